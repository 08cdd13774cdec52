// Stand-in for com.github.a.a.a_2 (confetti helper, not served): a burst of bitmap confetti from a point, handed on to confetti 1.1.2.
package com.github.a.a;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;

public class a_2 {

    private final b_2 manager;

    private a_2(b_2 manager) {
        this.manager = manager;
    }

    /** An explosion at (x, y) in the container, each piece one of the bitmaps. */
    public static a_2 a(ViewGroup container, int x, int y, Bitmap[] bitmaps) {
        ConfettoGenerator generator = random -> new BitmapConfetto(bitmaps[random.nextInt(bitmaps.length)]);
        float density = container.getResources().getDisplayMetrics().density;
        int velocity = (int) (200 * density);
        int radius = (int) (100 * density);
        b_2 manager = new b_2(container, generator, new ConfettiSource(x, y));
        manager.setTTL(1000)
                .setBound(new Rect(x - radius, y - radius, x + radius, y + radius))
                .setVelocityX(0, velocity)
                .setVelocityY(0, velocity)
                .setInitialRotation(180, 180)
                .setRotationalAcceleration(360, 180)
                .setTargetRotationalVelocity(360);
        return new a_2(manager);
    }

    /** Fires the burst once. */
    public b_2 a() {
        manager.setNumInitialCount(100).setEmissionDuration(0).animate();
        return manager;
    }
}
