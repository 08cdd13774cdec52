/*
 * A Robolectric test that walks through the app starting from the splash screen. Each activity is
 * built and set up, then idled in 100 ms steps until next reports an intent it started. show
 * prints the screen and saves a picture of it, and the class named in that intent is built next,
 * with the intent passed along. The loop ends when the wait for a screen finishes with no intent.
 */
package com.pellabex.iPhones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pellabex.iPhones.activitys.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the host's part. Launches the app from its launcher, follows each screen
 * it opens by itself, prints its texts and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // Prints the base URL given to the test as a system property; it prints null if that
        // property was not set.
        System.out.println("Stub server: " + System.getProperty("app.base_url"));
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int step = 1; activity != null; step++) {
            // A one-element array so the lambda below can store the intent it finds.
            Intent[] started = new Intent[1];
            Activity current = activity;
            // The screen runs: its requests are answered and its delayed posts come due.
            idleUntil(() -> {
                idleFor(100);
                started[0] = next(current);
                return started[0] != null;
            });
            show(step, current);
            // The class is loaded from the intent's component name, and the intent itself is
            // passed in, so its extras reach the new screen.
            activity = started[0] == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0])
                    .setup().get();
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + step + ": " + name);
        System.out.print(texts(activity));
        // getTextOfLatestToast is the newest toast of the whole run so far, so a toast from an
        // earlier screen is printed again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // At least 1×1, because Bitmap.createBitmap rejects a width or height of 0 from a view
        // that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing if the folder already exists.
        dir.mkdirs();
        // Named by step and class, e.g. "1-SplashScreenActivity.png", so the files sort in
        // visiting order.
        File png = new File(dir, step + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + png + ")");
    }
}
