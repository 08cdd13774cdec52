/*
 * Drives the launch path end to end under Robolectric against the stub server. signIn seeds the
 * stored account, launch builds the splash the way the launcher would, and idleFor or idleUntil
 * advance the scheduler until the menu reply lands in mApp or a dialog appears. The splash's 3 s
 * timer is probed on both sides, at 2.9 s and then 3.1 s, so the next screen opening too early or
 * too late both fail. The remaining tests cover the sign-in form's own checks and the server's
 * replies, and the start screen's balance, FAQ list, navigation and exit prompt.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pellabex.iPhones.activitys.HomeMenuActivity;
import com.pellabex.iPhones.activitys.LoginWithGoogle;
import com.pellabex.iPhones.activitys.SplashScreenActivity;
import com.pellabex.iPhones.activitys.StartActivity;
import com.pellabex.iPhones.adapters.FaqAdapter;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Launch (mApp, SplashScreenActivity), sign in (LoginWithGoogle) and the start screen, against the stub server. */
public class LaunchAndSignInTest extends AppTestBase {

    @Test
    public void launchSignedInStoresMenuThenOpensStartScreen() throws Exception {
        String id = signIn("Launch Lena", "");
        // Clearing the stored balance first means the later equality passes only if the splash
        // wrote it from the server's reply.
        mApp.setBalance("");
        SplashScreenActivity splash = launch();

        // A non-empty native id is taken as the sign that the menu reply has been stored, so the
        // assertions below read the rest of it without further idling.
        assertTrue(idleUntil(() -> mApp.getFbNative().length() > 0));
        assertEquals(String.valueOf(server.balance(id)), mApp.getBalance());
        assertEquals("stub-admob-banner-2", mApp.getAdmobBanner());
        assertEquals("stub-admob-interstitial-2", mApp.getAdmobInterstitial());
        assertEquals("stub-admob-rewarded-2", mApp.getAdmobRewardedVideo());
        assertEquals("admob", mApp.getAdType());
        assertEquals("https://example.com/iphones/facebook", AppConstants.facebookUrl);
        assertEquals("https://example.com/iphones/telegram", mApp.prefs.getString("JoinLink", ""));
        assertTrue(mApp.getJoinDescription().startsWith("Join our Telegram"));
        assertEquals("stub-fb-banner", mApp.getFbBanner());
        assertEquals("stub-fb-interstitial", mApp.getFbInterstitial());

        // Nothing has started at 2900 ms, and StartActivity has started by 3100 ms, which pins the
        // delay to the 3 s window.
        idleFor(2900);
        assertNull(next(splash));
        idleFor(200);
        assertEquals(StartActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithAnotherVersionAsksToUpdate() throws Exception {
        signIn("Update Uma", "");
        // The host has another version of the app installed than the server's version_code.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SplashScreenActivity splash = launch();

        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(update).getTitle().toString());
        // The positive button starts a market VIEW intent for this package; next reads it from the
        // splash's shadow.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        Intent install = next(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("market://details?id=com.pellabex.iPhones", install.getDataString());
        // No app takes the link: the tap does nothing more.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, the second tap's intent has no target, and the test only
        // requires that nothing crashes.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        // The negative button finishes the splash.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(1);
        assertTrue(splash.isFinishing());
        // Idling past the 3 s timer confirms that the update path leaves no timed navigation
        // queued.
        idleFor(3100);
        assertNull(next(splash));
    }

    @Test
    public void launchSignedOutOrUnknownUserOpensSignIn() {
        // Signed out: no request, the sign-in screen after 3 s.
        SplashScreenActivity splash = launch();
        idleFor(2900);
        assertNull(next(splash));
        idleFor(200);
        assertEquals(LoginWithGoogle.class.getName(), next(splash).getComponent().getClassName());

        // A user the server doesn't know: its message, signed out, the sign-in screen.
        mApp.setUserId("unknown-user");
        mApp.setCheckLogin(true);
        SplashScreenActivity again = launch();
        // checkLogin flipping to false marks the error as handled: a toast is shown, the member id
        // is cleared and the sign-in screen opens.
        assertTrue(idleUntil(() -> !mApp.getCheckLogin()));
        assertEquals("User not found, please sign in again", ShadowToast.getTextOfLatestToast());
        assertEquals("", mApp.getMemberId());
        assertEquals(LoginWithGoogle.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void launchOfflineShowsOnlyTheNotice() throws Exception {
        signIn("Offline Olga", "");
        mApp.setBalance("");
        // A null active network makes the splash show its notice straight away, so the dialog is
        // read right after launch without idling.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("No Internet Connection", shadowOf(notice).getTitle().toString());
        // Four seconds is past the 3 s timer, yet no screen opens, the balance stays empty and the
        // splash stays up.
        idleFor(4000);
        assertNull(next(splash));
        assertEquals("", mApp.getBalance());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void droppedNetworkOrAMenuLackingAFieldLeavesNoScreenStuck() throws Exception {
        signIn("Drop Dora", "");
        // Inside networkDown the launch request fails and shows the no-connection dialog; a
        // StartActivity built afterwards must close its own progress dialog rather than leave it
        // up.
        networkDown(() -> {
            launch();
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            Robolectric.buildActivity(StartActivity.class).setup();
            assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        });
        // Kept so that the wait further down can tell a newer dialog from this one.
        AlertDialog spinner = ShadowAlertDialog.getLatestAlertDialog();

        // A server whose data file has no "facebook_ad" in its menu.
        Path data = Files.createTempFile("data", ".json");
        // Renaming the key removes facebook_ad from the menu, and the splash must then treat the
        // reply like a failed request.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json")).replace("\"facebook_ad\"", "\"fb\""));
        // The replacement server listens on the same port so the app's base address still reaches
        // it.
        int port = server.port();
        server.stop();
        StubServer other = StubServer.start(port, data);
        try {
            signIn("Field Fay", "");
            launch();
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != spinner));
            assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            other.stop();
            server.listen(port);
        }
    }

    @Test
    public void signInCreatesAccountAndOpensSplash() {
        LoginWithGoogle login = Robolectric.buildActivity(LoginWithGoogle.class).setup().get();
        fill(login, "Sita Sign", "sita.sign@example.com", "9811100001", "");
        login.findViewById(R.id.tvSignIn).performClick();

        // Waits for checkLogin to turn true, which happens once the sign-in reply has been stored.
        assertTrue(idleUntil(mApp::getCheckLogin));
        StubServer.User u = server.userByEmail("sita.sign@example.com");
        assertEquals(u.id(), mApp.getMemberId());
        assertEquals("Sita Sign", mApp.getUsername());
        assertEquals("9811100001", mApp.getMobileNo());
        assertEquals(u.referralCode(), mApp.getPin());
        assertEquals(String.valueOf(server.balance(u.id())), mApp.getBalance());
        // Spin and ad counts come from the sign-in reply; remaining and successful spins are
        // joined into one string so that one assertion covers both.
        assertEquals("20", mApp.getTotalSpin());
        assertEquals("5", mApp.getDispNoAds());
        assertEquals("20 0", mApp.getRemainSpin() + " " + mApp.getSuccessSpin());
        Intent splash = next(login);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void signInRefusesEmptyFieldAndShowsServerMessage() throws Exception {
        LoginWithGoogle login = Robolectric.buildActivity(LoginWithGoogle.class).setup().get();
        fill(login, "", "nameless@example.com", "9811100002", "");
        login.findViewById(R.id.tvSignIn).performClick();
        // The name check runs before any progress dialog or request, so no dialog exists at all.
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A real 200 ms pause gives any stray request time to reach the server thread before the
        // check that no account was made.
        Thread.sleep(200);
        assertNull(server.userByEmail("nameless@example.com"));

        // Another status: the server's message, still signed out.
        fill(login, "Rita Ref", "rita.ref@example.com", "9811100003", "NOSUCHCODE");
        login.findViewById(R.id.tvSignIn).performClick();
        // The refusal toast repeats the unknown code it was sent.
        assertTrue(idleUntil(() -> "Invalid referral code NOSUCHCODE".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(mApp.getCheckLogin());
        assertNull(next(login));
    }

    @Test
    public void startScreenShowsBalanceAndFaqThenOpensHomeAndAsksBeforeExit() throws Exception {
        signIn("Start Sam", "");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView faq = start.findViewById(R.id.rcvMyFAQ);

        // The balance appears as the rupee symbol string, a space, then the stored balance.
        assertTrue(texts(start).contains(start.getString(R.string.ruppies_symbol) + " " + mApp.getBalance()));
        // The FAQ list is filled from a reply with three items; the extra 100 ms lets the
        // RecyclerView lay out rows so that texts can see them.
        assertTrue(idleUntil(() -> faq.getAdapter() instanceof FaqAdapter && faq.getAdapter().getItemCount() == 3));
        idleFor(100);
        assertTrue(texts(start).contains("How do I earn points?"));

        start.findViewById(R.id.llStart).performClick();
        assertEquals(HomeMenuActivity.class.getName(), next(start).getComponent().getClassName());

        // Back does not finish at once but opens a confirmation; only its positive button finishes
        // the screen.
        start.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(1);
        assertTrue(start.isFinishing());
    }

    /**
     * The launcher as the host starts it. Robolectric runs a started view animation by moving its
     * clock past the animation's end (5 s for the splash's endless spinner), past the 3 s timed
     * here, so the spinner is stopped first.
     */
    private static SplashScreenActivity launch() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create();
        splash.get().findViewById(R.id.ivRotate).clearAnimation();
        // The rest of the lifecycle runs in launcher order once the spinner is stopped.
        return splash.start().postCreate(null).resume().visible().get();
    }

    /**
     * Sets the four sign-in fields; empty strings exercise the required-field checks.
     */
    private static void fill(LoginWithGoogle login, String name, String email, String mobile, String referral) {
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etReferralCode)).setText(referral);
    }
}
