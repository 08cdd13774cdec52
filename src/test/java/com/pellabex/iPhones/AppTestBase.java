/*
 * Shared base for Robolectric tests that run the app against a local stub server. The static field
 * starts the server once, on a free port with data from the JSON file, and sets the app.base_url
 * property before any test body builds an activity. The helpers drive the main looper in two ways:
 * by real time until a condition holds, or by looper time alone. networkDown closes and reopens
 * the same port to simulate a dropped network. The other helpers post forms directly, create an
 * account and copy it into mApp, and read the visible text and the next started intent.
 */
package com.pellabex.iPhones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellabex.iPhones.utils.mApp;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server once and points the app at it; helpers for driving screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set during class initialisation, so the server is listening and the base URL is fixed before
     * any subclass test runs.
     */
    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        try {
            // Port 0 lets the OS pick a free port, which is then read back through port(). The
            // trailing slash lets callers append paths such as "STAData/" directly.
            StubServer s = StubServer.start(0, Paths.get("stubs/server/data.json"));
            System.setProperty("app.base_url", "http://127.0.0.1:" + s.port() + "/");
            return s;
        } catch (Exception e) {
            // A static initialiser cannot throw checked exceptions, so a start failure makes the
            // class fail to initialise and every test in it errors.
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds; false after 5 s. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, because the replies arrive on real
        // threads. Each round runs the posted main-thread work, checks the condition and then
        // sleeps 20 ms, so there are at most about 250 rounds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure, and the interrupt flag is not restored.
                return false;
            }
        }
        return false;
    }

    /** Runs the action with the server's port closed, so requests fail as on a dropped network. */
    protected static void networkDown(Runnable action) {
        // The port is saved before stopping, so the server reopens on the same number and the base
        // URL stays valid. The finally block restarts it even when the action's assertions throw.
        // If listen fails, its exception replaces any error thrown by the action.
        int port = server.port();
        server.stop();
        try {
            action.run();
        } finally {
            try {
                server.listen(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper's clock forward, as the screens' delayed posts need. */
    protected static void idleFor(long millis) {
        // Advances only the scheduler's clock and runs the tasks that fall due within it. No real
        // time passes, so replies from background threads are not waited for.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Posts a form to the stub server as the app would, and returns the reply. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        // Fields alternate name and value, and an odd count throws at fields[i + 1]. Only values
        // are URL-encoded, so post("x/", "a", "1", "b", "c d") sends "a=1&b=c+d".
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("app.base_url") + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // A reply that is not a JSON object throws JSONException, which fails the calling test.
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** Creates an account on the server and stores it as the sign-in screen does; returns its id. */
    protected static String signIn(String name, String referralCode) throws Exception {
        JSONObject r = post("STAData/", "stam1", "98" + Math.abs(name.hashCode() % 100000000), "stau2", name,
                "stae3", name.toLowerCase().replace(' ', '.') + "@example.com", "star4", referralCode,
                "stai5", "device", "stav6", "1", "staip7", "127.0.0.1");
        mApp.setUserId(r.getString("user_id"));
        mApp.setUsername(r.getString("name"));
        mApp.setEmail(r.getString("email"));
        mApp.setMobileNo(r.getString("mobile"));
        mApp.setPin(r.getString("referral_code"));
        mApp.setBalance(r.getString("balance"));
        mApp.prefsEditor.putString("totalSpin", r.getString("totalSpin"));
        mApp.prefsEditor.putString("DispNoAds", r.getString("DispNoAds"));
        mApp.setRemainSpin(r.getString("remainSpin"));
        mApp.setSuccessSpin(r.getString("successSpin"));
        // The sign-in flag is set only after every account field has been stored.
        mApp.setCheckLogin(true);
        return r.getString("user_id");
    }

    /**
     * Joins the text of every visible, non-empty TextView, depth first in child order, with a
     * newline after each. A check such as contains("Chennai\n") therefore matches a view whose
     * text ends in Chennai.
     */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Each call removes one intent from the shadow's queue of started activities and returns null
     * when the queue is empty. Later checks see only the intents that are still queued.
     */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
