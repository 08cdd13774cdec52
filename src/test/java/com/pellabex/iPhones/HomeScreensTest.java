/*
 * Tests the two home screens (the drawer menu and the tiles), the notifications list and the
 * policies list. Each test signs in or stays a guest, sets ad options in mApp, builds the screen,
 * and follows each tap to the intent it starts. With an interstitial unit set and loaded, the tap
 * starts nothing until one more idle runs the ad's posts. Offline, or with no unit, the screen
 * opens at once. On the tile home, a second tap within about a second is ignored.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.iPhones.activitys.BalanceHistoryActivity;
import com.pellabex.iPhones.activitys.CustomPaymentRequestActivity;
import com.pellabex.iPhones.activitys.HomeActivity;
import com.pellabex.iPhones.activitys.HomeMenuActivity;
import com.pellabex.iPhones.activitys.InsurancePolicyActivity;
import com.pellabex.iPhones.activitys.LoginWithGoogle;
import com.pellabex.iPhones.activitys.MyCricketActivity;
import com.pellabex.iPhones.activitys.MyFAQDetailsActivity;
import com.pellabex.iPhones.activitys.MyTaskActivity;
import com.pellabex.iPhones.activitys.MyTeamActivity;
import com.pellabex.iPhones.activitys.ProfileActivity;
import com.pellabex.iPhones.activitys.ReadPolicyActivity;
import com.pellabex.iPhones.activitys.ShareActivity;
import com.pellabex.iPhones.activitys.SpinGameActivity;
import com.pellabex.iPhones.activitys.TelegramActivity;
import com.pellabex.iPhones.activitys.WalletActivity;
import com.pellabex.iPhones.activitys.WatchAndEarnActivity;
import com.pellabex.iPhones.activitys.YoutubeActivity;
import com.pellabex.iPhones.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** The drawer home, the tile home, notifications and policies. */
public class HomeScreensTest extends AppTestBase {

    /**
     * Used to build the expected store and share links.
     */
    private static final String PKG = "com.pellabex.iPhones";

    // ---- Drawer home (HomeMenuActivity) ----

    @Test
    public void drawerHomeShowsAccountAndOpensEachEntryAfterTheInterstitial() throws Exception {
        signIn("Drawer Member", "");
        mApp.setBalance("1234");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("inter");
        mApp.setAdmobBanner("banner");
        HomeMenuActivity home = startDrawerHome();

        assertEquals(mApp.getMobileNo(), text(home, R.id.tvMobNum));
        assertEquals("Attachment Code - " + mApp.getPin(), text(home, R.id.tvReferralCode));
        assertEquals("₹ 1234", text(home, R.id.tvHomeBalance));
        // With a banner unit set, the banner container gets exactly one child.
        assertEquals(1, ((RelativeLayout) home.findViewById(R.id.rel_impression_add2)).getChildCount());

        DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        RecyclerView list = home.findViewById(R.id.rvDrawerList);
        // Drawer positions paired with the screens they open. Positions 0 (Home) and 7 (Rate Us)
        // start no screen behind an ad, so they are checked after the loop.
        Object[][] entries = {{1, MyTaskActivity.class}, {2, CustomPaymentRequestActivity.class},
                {3, BalanceHistoryActivity.class}, {4, MyFAQDetailsActivity.class}, {5, MyTeamActivity.class},
                {6, ShareActivity.class}, {8, TelegramActivity.class}, {9, YoutubeActivity.class}};
        for (Object[] entry : entries) {
            idleFor(1100); // past the 1 s tap guard; the next interstitial has loaded
            openDrawer(home, drawer);
            clickItem(list, (Integer) entry[0]);
            // Positions are 1-based here because position 0 is Home.
            assertNull("the screen waits for the ad to close", next(home));
            // The condition is always true, so this runs the main looper exactly once, which lets
            // the ad's close work start the screen.
            idleUntil(() -> true);
            assertEquals(((Class<?>) entry[1]).getName(), next(home).getComponent().getClassName());
            // After a pick, the drawer must slide shut, and it only finishes closing once settled.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        // Rate Us: the store page; Home closes the drawer; back closes the drawer, then the screen.
        openDrawer(home, drawer);
        clickItem(list, 7);
        // Rate Us starts a store intent directly, with no interstitial.
        assertEquals("market://details?id=" + PKG, next(home).getDataString());
        settle(drawer);
        openDrawer(home, drawer);
        clickItem(list, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        openDrawer(home, drawer);
        // The first back closes the open drawer and keeps the screen; the second back finishes it.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerHomeFaqTapOpensTheAnswerOnlineAndOffline() throws Exception {
        signIn("Drawer Faq", "");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("inter");
        HomeMenuActivity home = startDrawerHome();
        RecyclerView faq = home.findViewById(R.id.rcvInsurancePolicy);
        // Four FAQ entries are shown on the drawer home itself.
        assertEquals(4, faq.getAdapter().getItemCount());

        clickItem(faq, 2);
        Intent read = next(home);
        assertEquals(ReadPolicyActivity.class.getName(), read.getComponent().getClassName());
        // The read screen, built from that intent, shows both the question and its answer.
        String shown = texts(Robolectric.buildActivity(ReadPolicyActivity.class, read).setup().get());
        assertTrue(shown, shown.contains("How do I get paid?"));
        assertTrue(shown, shown.contains("Open Redeem, enter the amount"));

        goOffline();
        clickItem(faq, 0);
        assertEquals(ReadPolicyActivity.class.getName(), next(home).getComponent().getClassName());
        // Offline, the tapped question is also stored in mApp, and the read screen still opens at
        // once.
        assertEquals("How do I earn points?", mApp.getReadQue());
    }

    @Test
    public void guestDrawerSharesRatesAndLogsIn() {
        // Without signIn, the guest drawer has four entries and no balance.
        HomeMenuActivity home = startDrawerHome();
        assertEquals("", text(home, R.id.tvHomeBalance));
        RecyclerView list = home.findViewById(R.id.rvDrawerList);
        assertEquals(4, list.getAdapter().getItemCount());

        clickItem(list, 1);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share action wraps a send intent in a chooser. Its text starts with the app
        // invitation and ends with the store link for this package.
        String shareText = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shareText, shareText.startsWith("Hey, Download Earn Points app"));
        assertTrue(shareText, shareText.endsWith("https://play.google.com/store/apps/details?id=" + PKG));

        clickItem(list, 2);
        assertEquals("market://details?id=" + PKG, next(home).getDataString());
        clickItem(list, 3);
        assertEquals(LoginWithGoogle.class.getName(), next(home).getComponent().getClassName());
    }

    // ---- Tile home (HomeActivity) ----

    @Test
    public void tileHomeShowsAccountAndEachTileOpensItsScreenAfterTheInterstitial() throws Exception {
        signIn("Tile Member", "");
        mApp.setBalance("250");
        mApp.setStaticMessage("Welcome to Earn Points");
        // A 7 x 5 PNG is stored as Base64. The width check at the end proves the stored picture is
        // decoded and shown rather than a default image.
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        mApp.setProfilePicBitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        mApp.setAdType(""); // the other network (Facebook stand-in)
        HomeActivity home = startTileHome();

        assertEquals("250", text(home, R.id.tvBalance11));
        assertEquals("₹ 250", text(home, R.id.tvHomeBalance));
        assertEquals("Tile Member", text(home, R.id.tvUserName));
        TextView title = home.findViewById(R.id.tvTitle);
        assertEquals("Welcome to Earn Points", title.getText().toString());
        assertEquals(Typeface.createFromAsset(home.getAssets(), "fonts/AQUATICO-REGULAR.OTF"), title.getTypeface());
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());

        // Tile ids paired with the screens they open. Every tap waits 1.1 s first to clear the
        // one-second guard.
        Object[][] tiles = {{R.id.rlProfile, ProfileActivity.class}, {R.id.ivDailyCheckIn, MyTaskActivity.class},
                {R.id.ivHome105, InsurancePolicyActivity.class}, {R.id.ivTask105, SpinGameActivity.class},
                {R.id.ivWatchVideo105, WatchAndEarnActivity.class}, {R.id.ivReedeem105, CustomPaymentRequestActivity.class},
                {R.id.ivHistory105, BalanceHistoryActivity.class}, {R.id.ivMyTeam105, MyTeamActivity.class},
                {R.id.ivNotification105, MyFAQDetailsActivity.class}, {R.id.ivTelegram105, TelegramActivity.class},
                {R.id.ivYoutube105, YoutubeActivity.class}, {R.id.ivShare105, ShareActivity.class},
                {R.id.rlCricketBattingList, MyCricketActivity.class}, {R.id.ivWallet105, WalletActivity.class}};
        for (Object[] tile : tiles) {
            idleFor(1100);
            home.findViewById((Integer) tile[0]).performClick();
            assertNull("the screen waits for the ad to close", next(home));
            idleUntil(() -> true);
            assertEquals(((Class<?>) tile[1]).getName(), next(home).getComponent().getClassName());
        }

        // Rate Us opens the store at once, with no interstitial.
        home.findViewById(R.id.ivRateUs105).performClick();
        assertEquals("market://details?id=" + PKG, next(home).getDataString());
    }

    @Test
    public void tileHomeOpensAtOnceWithNoAdReadyAndIgnoresASecondTapWithinASecond() throws Exception {
        signIn("Tile Quick", "");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial(""); // no unit id: no interstitial ever loads
        HomeActivity home = startTileHome();
        // Idling first clears the guard window that starts with the screen.
        idleFor(1100);

        home.findViewById(R.id.ivHome105).performClick();
        assertEquals(InsurancePolicyActivity.class.getName(), next(home).getComponent().getClassName());
        // At 500 ms the tap falls inside the guard and is ignored. After 600 ms more, 1100 ms have
        // passed since the accepted tap, so the next tap opens the screen.
        idleFor(500);
        home.findViewById(R.id.ivShare105).performClick();
        assertNull(next(home));
        idleFor(600);
        home.findViewById(R.id.ivShare105).performClick();
        assertEquals(ShareActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void tileHomeIgnoresABackedOutPickAndTakesAPictureWithNoPath() throws Exception {
        signIn("Tile Picture", "");
        HomeActivity home = startTileHome();
        // A cancelled pick with request code 2 and null data must be ignored without throwing.
        home.onActivityResult(2, Activity.RESULT_CANCELED, null);

        // A document provider: the image, but no data column.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image bytes come only from the registered stream. The cursor has just a display name
        // column, so no file path can be found and the picture must be read through the stream.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        RoboCursor noData = new RoboCursor();
        noData.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        shadowOf(home.getContentResolver()).setCursor(uri, noData);
        home.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
        // A non-empty stored picture shows that the stream path was used.
        assertFalse(mApp.getProfilePicBitmap().isEmpty());
    }

    // ---- Notifications (MyFAQDetailsActivity) ----

    @Test
    public void notificationsListTheServersEntries() throws Exception {
        signIn("Notice Reader", "");
        mApp.setBalance("75");
        MyFAQDetailsActivity notices = Robolectric.buildActivity(MyFAQDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFAQDetailsActivity.class)).setup().get();
        RecyclerView list = notices.findViewById(R.id.rcvMyFAQ);
        // The three notices come from the server, and the extra idle lets the rows bind before the
        // text is read.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        idleFor(100);
        String shown = texts(notices);
        assertTrue(shown, shown.contains("₹ 75"));
        assertTrue(shown, shown.contains("When can I redeem?"));
        assertTrue(shown, shown.contains("Cricket bets are open"));
    }

    @Test
    public void notificationsOfflineShowTheNoInternetNotice() throws Exception {
        signIn("Notice Offline", "");
        goOffline();
        MyFAQDetailsActivity notices = Robolectric.buildActivity(MyFAQDetailsActivity.class).setup().get();
        idleFor(500);
        // Offline, no request is made, so the list never gets an adapter and the No Internet
        // dialog is shown instead.
        assertNull(((RecyclerView) notices.findViewById(R.id.rcvMyFAQ)).getAdapter());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void notificationsHideTheSpinnerWhenTheRequestFails() throws Exception {
        signIn("Notice Drop", "");
        networkDown(() -> {
            Robolectric.buildActivity(MyFAQDetailsActivity.class).setup();
            // The request fails on the closed port, and the spinner dialog must still be
            // dismissed.
            assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        });
    }

    // ---- Policies (InsurancePolicyActivity) ----

    @Test
    public void policyTapOpensTheReadingScreenAfterTheInterstitial() throws Exception {
        signIn("Policy Reader", "");
        mApp.setBalance("40");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("inter");
        InsurancePolicyActivity policies = Robolectric.buildActivity(InsurancePolicyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsurancePolicyActivity.class)).setup().get();
        idleFor(100);
        // The balance set in mApp appears on the policies screen.
        assertEquals("₹ 40", text(policies, R.id.tvBalance));
        RecyclerView list = policies.findViewById(R.id.rcvInsurancePolicy);
        assertEquals(4, list.getAdapter().getItemCount());

        clickItem(list, 3);
        // The tap waits for the interstitial, and one idle then starts the read screen.
        assertNull(next(policies));
        idleUntil(() -> true);
        Intent read = next(policies);
        assertEquals(ReadPolicyActivity.class.getName(), read.getComponent().getClassName());
        String shown = texts(Robolectric.buildActivity(ReadPolicyActivity.class, read).setup().get());
        assertTrue(shown, shown.contains("Where can I see my requests?"));
        assertTrue(shown, shown.contains("Payment History lists every request"));

        // Offline there is no ad: the answer opens at once.
        goOffline();
        clickItem(list, 1);
        // Offline, the answer opens at once and the tapped question is stored in mApp.
        assertEquals(ReadPolicyActivity.class.getName(), next(policies).getComponent().getClassName());
        assertEquals("How many spins do I get?", mApp.getReadQue());
    }

    // ---- helpers ----

    private static HomeMenuActivity startDrawerHome() {
        // Uses the same flags the app uses when it starts the home screen. The 100 ms idle runs
        // the work posted during startup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, intent).setup().get();
        idleFor(100);
        return home;
    }

    private static HomeActivity startTileHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Idling here runs the posted startup work, such as the picture and balance setup, before
        // the test asserts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idleFor(100);
        return home;
    }

    /** Opens the drawer from the toolbar's navigation button, as the user does. */
    private static void openDrawer(Activity activity, DrawerLayout drawer) {
        // Clicks every ImageButton child of the toolbar, which is where the navigation button
        // sits, and then asserts the drawer ended open.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide to its end: the frames that draw() would step under a real screen. */
    private static void settle(DrawerLayout drawer) {
        // There is no real draw pass, so computeScroll advances the slide by hand: 40 steps of 20
        // ms cover 800 ms of looper time.
        for (int i = 0; i < 40; i++) {
            idleFor(20);
            drawer.computeScroll();
        }
    }

    /**
     * Same as the cricket tap: scroll, idle 50 ms so the row is laid out, then click. A row that
     * is not bound makes the click throw.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void goOffline() {
        // Clearing the active network makes the app's connectivity checks report offline for the
        // rest of the test, including screens built later.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
