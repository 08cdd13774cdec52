// Stand-in for a bitmap form of confetti's CommonConfetti.explosion (not served: confetti 1.1.2 has colours only): a burst of bitmap confetti from a point, handed on to confetti 1.1.2.
package com.github.jinatonic.confetti;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.confetto.BitmapConfetto;

public class BitmapConfetti {

    private final ConfettiManager manager;

    private BitmapConfetti(ConfettiManager manager) {
        this.manager = manager;
    }

    /** An explosion at (x, y) in the container, each piece one of the bitmaps. */
    public static BitmapConfetti explosion(ViewGroup container, int x, int y, Bitmap[] bitmaps) {
        ConfettoGenerator generator = random -> new BitmapConfetto(bitmaps[random.nextInt(bitmaps.length)]);
        float density = container.getResources().getDisplayMetrics().density;
        int velocity = (int) (200 * density);
        int radius = (int) (100 * density);
        ConfettiManager manager = new ConfettiManager(container.getContext(), generator, new ConfettiSource(x, y), container);
        manager.setTTL(1000)
                .setBound(new Rect(x - radius, y - radius, x + radius, y + radius))
                .setVelocityX(0, velocity)
                .setVelocityY(0, velocity)
                .setInitialRotation(180, 180)
                .setRotationalAcceleration(360, 180)
                .setTargetRotationalVelocity(360);
        return new BitmapConfetti(manager);
    }

    /** Fires the burst once. */
    public ConfettiManager oneShot() {
        return manager.setNumInitialCount(100).setEmissionDuration(0).animate();
    }
}
