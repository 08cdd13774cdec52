/*
 * Robolectric tests for the task screens: the daily task list, watch and earn, the extra task
 * tiles, the install countdown and the spin wheel. Each test signs in, seeds counters and settings
 * through mApp, builds the screen with start, clicks its views and moves the main looper on with
 * idleFor or idleUntil. It then checks the stub server's records, the values mApp holds
 * afterwards, the views' text and visibility, and the intent the screen started, read through
 * next. The shared prefs and the server start from a fresh sign-in in each test, which is why a
 * balance of 1000 is the baseline.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellabex.iPhones.activitys.ExtraTaskActivity;
import com.pellabex.iPhones.activitys.HomeActivity;
import com.pellabex.iPhones.activitys.HomeMenuActivity;
import com.pellabex.iPhones.activitys.InstallDisplayActivity;
import com.pellabex.iPhones.activitys.InsuranceTypeActivity;
import com.pellabex.iPhones.activitys.MyTaskActivity;
import com.pellabex.iPhones.activitys.SpinGameActivity;
import com.pellabex.iPhones.activitys.Task3Activity;
import com.pellabex.iPhones.activitys.WatchAndEarnActivity;
import com.pellabex.iPhones.utils.mApp;
import com.pellabex.iPhones.widget.CircleCountDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rubikstudio.library.LuckyWheelView;
import stubserver.StubServer;

/** Today's tasks, watch and earn, the extra tasks, the install task and the spin wheel. */
public class TasksTest extends AppTestBase {

    /**
     * Slot prizes in wheel order, so index n is the prize of slot n: target 4 gives "90" and
     * target 3 gives "0", the losing slot.
     */
    private static final List<String> PRIZES = List.of("100", "50", "150", "0", "90", "250", "200", "350");

    // ---- Today's tasks (MyTaskActivity with PrefsHolder) ----

    @Test
    public void todaysTasksShowTheCountersAndOpenTheVideoAndInstallTasks() throws Exception {
        // The counters are seeded before start because the screen reads them while it is created.
        signIn("Task Lister", "");
        mApp.setBalance("1040");
        mApp.setTotalVideo("3");
        mApp.setSuccessVideo("2");
        mApp.setFailVideo("1");
        MyTaskActivity tasks = start(MyTaskActivity.class);

        assertEquals("₹ 1040", text(tasks, R.id.tvBalance));
        // The four counters are joined with spaces so one assertion covers them all; nothing seeds
        // an install total, so it shows 0.
        assertEquals("3 2 1 0", text(tasks, R.id.tvVideoTotal) + " " + text(tasks, R.id.tvVideoSuccess) + " "
                + text(tasks, R.id.tvVideoFail) + " " + text(tasks, R.id.tvInstallTotal));

        tasks.findViewById(R.id.llVideoTask).performClick();
        assertEquals(WatchAndEarnActivity.class.getName(), next(tasks).getComponent().getClassName());
        // Each tile stores its own position before opening its screen: 0 for the video task and 2
        // for the install task.
        assertEquals(0, (int) mApp.getCurrentPosition());
        tasks.findViewById(R.id.llInstallTask).performClick();
        assertEquals(InstallDisplayActivity.class.getName(), next(tasks).getComponent().getClassName());
        assertEquals(2, (int) mApp.getCurrentPosition());

        tasks.onBackPressed();
        assertEquals(HomeMenuActivity.class.getName(), next(tasks).getComponent().getClassName());
        // Up, as the drawer home opens it: the action bar's arrow opens the tile home once.
        MyTaskActivity again = Robolectric.buildActivity(MyTaskActivity.class, new Intent(tasks, MyTaskActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        ActionBar bar = again.getSupportActionBar();
        assertTrue(bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The up arrow has no id of its own, so every ImageButton in the action bar's toolbar is
        // clicked; the arrow is among them.
        Toolbar toolbar = again.findViewById(android.support.v7.appcompat.R.id.action_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
        // A second null read shows that the up click started exactly one activity.
        assertNull(next(again));
        assertTrue(again.isFinishing());
    }

    // ---- Watch and earn ----

    @Test
    public void watchAndEarnCreditsTheRewardedVideo() throws Exception {
        String id = signIn("Video Watcher", "");
        mApp.setAdType("admob");
        mApp.setTaskName("Task1");
        WatchAndEarnActivity watch = start(WatchAndEarnActivity.class);

        watch.findViewById(R.id.ivPlayMeNow).performClick();
        // The reward is credited after a server round trip, so the test polls until the success
        // counter reaches "1" instead of waiting a fixed time.
        assertTrue(idleUntil(() -> "1".equals(mApp.getSuccessVideo())));

        StubServer.Video video = server.videos(id).get(0);
        assertTrue(video.rewarded());
        assertEquals("Task1", video.task());
        // 1000 after sign-in plus the 20 points from the toast gives 1020, both on the server and
        // in mApp.
        assertEquals(1020, server.balance(id));
        assertEquals("1020", mApp.getBalance());
        assertEquals("₹ 1020", text(watch, R.id.tvBalance));
        assertEquals("1 0", mApp.getTotalVideo() + " " + mApp.getFailVideo());
        assertEquals("You earned 20 points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardWhoseCreditFailsOnTheNetworkIsReportedAndUnblocksTheScreen() throws Exception {
        String id = signIn("Dropped Watcher", "");
        mApp.setAdType("admob");
        WatchAndEarnActivity watch = start(WatchAndEarnActivity.class);
        ExtraTaskActivity task = start(ExtraTaskActivity.class);
        String notice = "Reward not credited, please check your connection";
        networkDown(() -> {
            watch.findViewById(R.id.ivPlayMeNow).performClick();
            assertTrue(idleUntil(() -> notice.equals(ShadowToast.getTextOfLatestToast())));
            // The progress dialog must be hidden again after the failure, or the screen stays
            // blocked.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Clearing the toasts makes the second wait need a new notice from the extra task
            // rather than the one watch and earn already showed.
            ShadowToast.reset();
            task.findViewById(R.id.tvPlayVideo).performClick();
            assertTrue(idleUntil(() -> notice.equals(ShadowToast.getTextOfLatestToast())));
        });
        // Neither failed attempt left a video record on the server.
        assertTrue(server.videos(id).isEmpty());
    }

    // ---- Extra task and tasks 1 to 5 ----

    @Test
    public void aTaskTileOpensTheExtraTaskWhoseVideoIsCreditedUnderTheTaskName() throws Exception {
        String id = signIn("Extra Tasker", "");
        mApp.setAdType("admob");
        InsuranceTypeActivity tiles = start(InsuranceTypeActivity.class);
        tiles.findViewById(R.id.ivTask3).performClick();
        Intent open = next(tiles);
        assertEquals(Task3Activity.class.getName(), open.getComponent().getClassName());

        Task3Activity task = Robolectric.buildActivity(Task3Activity.class, open).setup().get();
        // The short idle lets the tile's background load before the test checks that it is a
        // bitmap.
        idleFor(100);
        assertTrue(task.findViewById(R.id.glLayout).getBackground() instanceof BitmapDrawable);
        task.findViewById(R.id.tvPlayVideo).performClick();
        assertTrue(idleUntil(() -> "1".equals(mApp.getSuccessVideo())));

        StubServer.Video video = server.videos(id).get(0);
        assertTrue(video.rewarded());
        // The extra task reports the video under the name of the tile that opened it, here Task3.
        assertEquals("Task3", video.task());
        assertEquals(String.valueOf(server.balance(id)), mApp.getBalance());
        assertEquals(1020, server.balance(id));

        task.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(task).getComponent().getClassName());
    }

    @Test
    public void aVideoClosedWithoutRewardIsOnlyToastedOnWatchAndEarnButReportedAsFailedOnAnExtraTask() throws Exception {
        String id = signIn("Video Skipper", "");
        mApp.setAdType("admob");
        mApp.setTaskName("Task1");
        WatchAndEarnActivity watch = start(WatchAndEarnActivity.class);
        watch.onRewardedVideoAdClosed(); // the video closed before its reward
        // There is nothing to poll for here, so a fixed idle lets the close handler run before the
        // toast and the server are checked.
        idleFor(500);
        assertEquals("Video not view completely", ShadowToast.getTextOfLatestToast());
        assertTrue(server.videos(id).isEmpty());

        ExtraTaskActivity task = start(ExtraTaskActivity.class);
        task.onRewardedVideoAdClosed();
        // On an extra task the early close is still sent, marked not rewarded, so the fail counter
        // rises and the balance stays at 1000.
        assertTrue(idleUntil(() -> "1".equals(mApp.getFailVideo())));
        StubServer.Video video = server.videos(id).get(0);
        assertFalse(video.rewarded());
        assertEquals(1000, server.balance(id));
    }

    @Test
    public void offlineTheTaskTilesShowTheNetworkNotice() throws Exception {
        signIn("Offline Tasker", "");
        offline();
        InsuranceTypeActivity tiles = start(InsuranceTypeActivity.class);
        // The network check runs as the tile screen starts and shows its alert before any click.
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tiles.findViewById(R.id.ivTask1).performClick();
        // While offline a tile click starts nothing.
        assertNull(next(tiles));

        // offline the install task never counts down, so back leaves it
        InstallDisplayActivity install = start(InstallDisplayActivity.class);
        install.onBackPressed();
        assertEquals(MyTaskActivity.class.getName(), next(install).getComponent().getClassName());
    }

    // ---- Install task ----

    @Test
    public void installTaskCountsDownThenAnInstalledAppMarksItDone() throws Exception {
        signIn("App Installer", "");
        mApp.setAdType("admob");
        ShadowChoreographer.setPaused(true); // frames of the spinning image don't move the clock on
        InstallDisplayActivity install = start(InstallDisplayActivity.class);
        assertEquals("10", mApp.getImpressionTime()); // none stored: 10 s is stored and counted
        CircleCountDownView countDown = install.findViewById(R.id.circle_count_down_view);
        View goBack = install.findViewById(R.id.tvGoBack);
        assertEquals(10, countDown.getElapsedTime()); // ImpressionTime's 10 s, counted from 10
        assertEquals(28, install.getApplicationInfo().targetSdkVersion); // the receiver registers as written
        // The impression container holds exactly one ad view while the countdown runs.
        assertEquals(1, ((ViewGroup) install.findViewById(R.id.rel_impression_add1)).getChildCount());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, goBack.getVisibility());

        // The broadcast comes from the application context, so the install screen's receiver gets
        // it while the countdown is still running.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // At 9 of the 10 seconds the install is already recorded as done, but the go back view
        // stays hidden until the countdown ends.
        idleFor(9_000);
        assertEquals("2", mApp.getPkgInstall100());
        assertEquals("Success", mApp.prefs.getString("InstallStatus", ""));
        assertEquals(View.GONE, goBack.getVisibility());
        // The last second ends the countdown: the circle hides and go back appears.
        idleFor(1_000);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.VISIBLE, goBack.getVisibility());

        // Position is reset to 0 first, so the later check shows that back sets it to 2.
        mApp.setCurrentPosition(0);
        install.onBackPressed();
        assertEquals(MyTaskActivity.class.getName(), next(install).getComponent().getClassName());
        assertEquals(2, (int) mApp.getCurrentPosition());
    }

    @Test
    public void installTaskRefusesBackWhileCountingAndWarnsWhenLeftWithoutAnInstall() throws Exception {
        signIn("Install Quitter", "");
        mApp.setAdType("admob");
        mApp.setImpressionTime("10");
        ActivityController<InstallDisplayActivity> controller =
                Robolectric.buildActivity(InstallDisplayActivity.class, new Intent()).setup();
        InstallDisplayActivity install = controller.get();

        // While counting, back is refused; the toast shows the ImpressionTime of 10 set above.
        install.onBackPressed();
        assertEquals("Please wait for 10 seconds ", ShadowToast.getTextOfLatestToast());
        assertFalse(install.isFinishing());

        // Driving the screen through stop and back to resume, with no install broadcast, counts
        // the task as failed.
        controller.pause().stop().restart().start().resume();
        assertEquals("Install task has been not completely!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) mApp.getCurrentPosition());
        assertEquals("Fail", mApp.prefs.getString("InstallStatus", ""));
    }

    // ---- Spin the wheel ----

    @Test
    public void spinTheWheelAddsTheSlotsPrizeAndCountsTheSpin() throws Exception {
        String id = signIn("Wheel Spinner", "");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial(""); // the tile home opens the wheel at once
        HomeActivity home = start(HomeActivity.class);
        // The idle lets the home's startup work run before the wheel tile is clicked.
        idleFor(1100);
        home.findViewById(R.id.ivTask105).performClick();
        // The interstitial id is set only after the home has opened the wheel, so the home's own
        // opening is not held back by it.
        mApp.setAdmobInterstitial("inter");
        SpinGameActivity spin = Robolectric.buildActivity(SpinGameActivity.class, next(home)).setup().get();
        assertEquals("₹ 1000", text(spin, R.id.tvBalanceSPin));
        assertEquals("00", text(spin, R.id.tvTotalCoin));
        // The spin energy shows 20 with two leading spaces.
        assertEquals("  20", text(spin, R.id.tvSpinEnergy));

        spin.findViewById(R.id.btn_play).performClick();
        assertFalse(spin.findViewById(R.id.btn_play).isClickable()); // no interstitial: the wheel turns
        idleFor(6000); // the wheel's 4 s turn, the 1.5 s before the spin is sent
        // The remaining spins fall to 19 only after the server accepts the spin, so the test polls
        // for it.
        assertTrue(idleUntil(() -> "19".equals(mApp.getRemainSpin())));

        assertEquals(1, server.spins(id).size());
        // The server balance goes from 1000 to 1010 after one spin, separately from the coin prize
        // checked below.
        assertEquals(1010, server.balance(id));
        assertEquals("₹ 1010", text(spin, R.id.tvBalanceSPin));
        assertEquals("19", text(spin, R.id.tvSpinEnergy));
        assertEquals("1", mApp.getSuccessSpin());
        // The slot is random: a positive prize must be one of PRIZES, and zero must have raised
        // the losing toast.
        int coins = Integer.parseInt(mApp.getTotCoin());
        assertTrue(coins > 0 ? PRIZES.contains(String.valueOf(coins))
                : "Try Again \uD83D\uDC4D".equals(ShadowToast.getTextOfLatestToast()));
        // The coin view mirrors the stored coin total.
        assertEquals(mApp.getTotCoin(), text(spin, R.id.tvTotalCoin));
    }

    @Test
    public void aSpinWhoseSubmissionFailsHidesTheProgressAndNoAdsPerSpinStillSpins() throws Exception {
        signIn("Dropped Spinner", "");
        // With DispNoAds at 0 the play click still turns the wheel and sends the spin.
        mApp.prefsEditor.putString("DispNoAds", "0").commit();
        View play = start(SpinGameActivity.class).findViewById(R.id.btn_play);
        networkDown(() -> {
            play.performClick();
            idleFor(6000);
            // After the 6 s of turning and waiting, the latest dialog is the progress shown while
            // the spin is submitted.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(idleUntil(() -> !progress.isShowing()));
        });
        // The failed submission leaves the remaining spins at 20.
        assertEquals("20", mApp.getRemainSpin());
    }

    @Test
    public void theWheelCreditsThePrizeOfTheSlotItStopsAt() throws Exception {
        signIn("Slot Checker", "");
        SpinGameActivity spin = start(SpinGameActivity.class);
        LuckyWheelView wheel = spin.findViewById(R.id.luckyWheel);

        wheel.startLuckyWheelWithTargetIndex(4);
        // 4500 ms covers the wheel's 4 s turn, after which the slot's prize is applied.
        idleFor(4500);
        // Target index 4 is the "90" slot in PRIZES, so 90 coins are stored and shown.
        assertEquals("90", mApp.getTotCoin());
        assertEquals("90", text(spin, R.id.tvTotalCoin));

        wheel.startLuckyWheelWithTargetIndex(3);
        idleFor(4500);
        // Index 3 is the "0" slot: only the losing toast appears, and the total stays at 90.
        assertEquals("Try Again \uD83D\uDC4D", ShadowToast.getTextOfLatestToast());
        assertEquals("90", mApp.getTotCoin());
    }

    @Test
    public void noSpinsLeftShowsTheDialogAndEveryIncrThSpinWaitsForTheInterstitial() throws Exception {
        signIn("Spin Counter", "");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("inter");
        mApp.setRemainSpin("0");
        SpinGameActivity spin = start(SpinGameActivity.class);
        View play = spin.findViewById(R.id.btn_play);
        play.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no spins left the click opens the no-spin dialog instead of turning the wheel.
        assertTrue(dialog instanceof SpinGameActivity.NoSpinDialog && dialog.isShowing());
        // The button stays clickable because the wheel never started.
        assertTrue(play.isClickable());

        // totalSpin 20 / DispNoAds 5: the 4th successful spin is followed by the interstitial
        mApp.setRemainSpin("16");
        mApp.setSuccessSpin("4");
        play.performClick();
        assertTrue(play.isClickable()); // waiting for the ad
        idleFor(100);
        // After the idle the interstitial has closed, so the wheel starts and the button locks.
        assertFalse(play.isClickable()); // the ad closed, the wheel turns

        // 5 is not a multiple of 20 / 5 = 4, so a fresh screen turns the wheel at once without
        // waiting for the ad.
        mApp.setSuccessSpin("5");
        SpinGameActivity other = start(SpinGameActivity.class);
        other.findViewById(R.id.btn_play).performClick();
        assertFalse(other.findViewById(R.id.btn_play).isClickable());
    }

    @Test
    public void backLeavesTheWheelOnlyWhenPressedTwiceWithin2sAndNotWhileSpinning() throws Exception {
        signIn("Spin Leaver", "");
        mApp.setSuccessSpin("1");
        SpinGameActivity spin = start(SpinGameActivity.class);

        spin.findViewById(R.id.btn_play).performClick();
        spin.onBackPressed();
        // Both presses come while the wheel turns, so even a quick second press is refused.
        spin.onBackPressed();
        assertEquals("Please wait until stop your spin. ", ShadowToast.getTextOfLatestToast());
        assertFalse(spin.isFinishing());
        // The idle lets the spin finish so back is handled normally again.
        idleFor(6000);

        spin.onBackPressed();
        assertEquals("press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press expire, so the next press counts as a first press
        // again.
        idleFor(2100);
        spin.onBackPressed();
        assertFalse(spin.isFinishing());
        // This press comes within 2 s of the previous one, so the wheel closes and opens the tile
        // home.
        spin.onBackPressed();
        assertTrue(spin.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(spin).getComponent().getClassName());
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> type) {
        // An empty intent is enough because these screens read their inputs from mApp; setup
        // drives the activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // The short idle runs work the screen posted while starting, such as network checks and
        // counters.
        idleFor(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Only for views that are TextViews; any other view makes the cast throw.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity checks see the device as offline until
        // the test ends.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
