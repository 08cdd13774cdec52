/*
 * Checks the share, Telegram, YouTube, team and profile screens against the stub server. member
 * signs in and sets the ad values that the splash would store, and start builds each screen with
 * the same intent flags the home screens use. Expected texts and links are read by data() from the
 * same data file the server serves, so the assertions follow that file. For pictures, pick drives
 * the chooser dialog and feeds back a camera or gallery result, and assertPictureStoredAndShown
 * decodes the Base64 string kept in mApp and compares it pixel for pixel with the source bitmap;
 * this needs the native graphics mode set on the class.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.iPhones.activitys.HomeActivity;
import com.pellabex.iPhones.activitys.MyTeamActivity;
import com.pellabex.iPhones.activitys.ProfileActivity;
import com.pellabex.iPhones.activitys.ShareActivity;
import com.pellabex.iPhones.activitys.TelegramActivity;
import com.pellabex.iPhones.activitys.YoutubeActivity;
import com.pellabex.iPhones.activitys.YoutubeWebviewActivity;
import com.pellabex.iPhones.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Share, Telegram, YouTube, team and profile screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real picture encoding and decoding
public class SocialScreensTest extends AppTestBase {

    // ---- Share the app (ShareActivity) ----

    @Test
    public void shareSendsTheServersTextWithTheReferralCodeAndTapCopiesTheCode() throws Exception {
        member("Share Friend");
        // Only created at first, so the share button can be tapped before the server's share text
        // arrives; that tap must only toast and start nothing.
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, intent(ShareActivity.class)).create();
        ShareActivity share = screen.get();
        share.findViewById(R.id.tvShareAppData).performClick(); // before the reply
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        assertNull(next(share));
        // The rest of the lifecycle runs next; the test then waits for the progress dialog to
        // close before sharing.
        screen.start().resume().visible();
        assertEquals("₹ 1000", text(share, R.id.tvBalance));
        assertEquals(mApp.getPin(), text(share, R.id.tvRefferCode));
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        share.findViewById(R.id.tvShareAppData).performClick();
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        JSONObject text = data().getJSONObject("share");
        // The expected text is the server's template with {code} replaced by the referral code and
        // {link} by the share link.
        assertEquals(text.getString("text").replace("{code}", mApp.getPin()).replace("{link}", text.getString("link")), sent);

        // Tapping the code puts it on the clipboard as the first item of the primary clip.
        share.findViewById(R.id.tvRefferCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(mApp.getPin(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- Join Telegram (TelegramActivity) ----

    @Test
    public void telegramShowsTheAccountOpensTheChannelAndTakesACameraPicture() throws Exception {
        member("Telegram Friend");
        JSONObject join = data().getJSONObject("menu").getJSONObject("join_app"); // as the splash stored it
        mApp.setJoinLogo(join.getString("join_logo"));
        mApp.setJoinDescription(join.getString("join_description"));
        // An empty stored picture means the later check can only pass on the picture picked in
        // this test.
        mApp.setProfilePicBitmap("");
        TelegramActivity telegram = start(TelegramActivity.class);
        TextView name = telegram.findViewById(R.id.tvTitle);
        assertEquals("Name : Telegram Friend", name.getText().toString());
        assertEquals("PIN No : " + mApp.getPin(), text(telegram, R.id.tvMyPin));
        assertEquals("Mo. No : " + mApp.getMobileNo(), text(telegram, R.id.tvMobileNumber));
        // The title is drawn in a typeface other than the default.
        assertFalse(Typeface.DEFAULT.equals(name.getTypeface()));
        assertEquals(join.getString("join_description"), text(telegram, R.id.tvJoinDesc));
        ImageView logo = telegram.findViewById(R.id.ivJoinIcon);
        // The join logo is fetched from its address, so the test idles until a drawable is set.
        assertTrue(idleUntil(() -> logo.getDrawable() != null));

        telegram.findViewById(R.id.tvJoinLink).performClick();
        assertTrue(idleUntil(() -> shadowOf(telegram).peekNextStartedActivity() != null));
        Intent view = next(telegram);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(data().getString("telegram"), view.getDataString());

        // A 12 × 9 blue bitmap is returned as the camera's "data" extra.
        Bitmap photo = Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        pick(telegram, R.id.ivProfilePic, "Take Photo", new Intent().putExtra("data", photo));
        assertPictureStoredAndShown(telegram, photo);
    }

    // ---- YouTube (YoutubeActivity, YoutubeWebviewActivity) ----

    @Test
    public void youtubePlayStoresTheChannelAndTheWebViewLoadsIt() throws Exception {
        member("Youtube Friend");
        YoutubeActivity youtube = start(YoutubeActivity.class);
        youtube.findViewById(R.id.ivYoutubePlay).performClick();
        assertTrue(idleUntil(() -> shadowOf(youtube).peekNextStartedActivity() != null));
        Intent page = next(youtube);
        assertEquals(YoutubeWebviewActivity.class.getName(), page.getComponent().getClassName());
        // Play stores the channel address before opening the web view, which loads that stored
        // address.
        assertEquals(data().getString("youtube"), mApp.getShareYoutube());

        YoutubeWebviewActivity web = Robolectric.buildActivity(YoutubeWebviewActivity.class, page).setup().get();
        assertEquals(data().getString("youtube"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- My team (MyTeamActivity, TeamAdapter) ----

    @Test
    public void teamListsTheUsersWhoJoinedWithTheCodeAndAnEmptyTeamOnlyTheMessage() throws Exception {
        String leader = member("Team Leader");
        String code = mApp.getPin();
        MyTeamActivity empty = start(MyTeamActivity.class);
        // With no team, only the message appears and the list never gets an adapter.
        assertTrue(idleUntil(() -> text(empty, R.id.tvMyteaMessage).length() > 0));
        assertEquals("No one has joined with your code " + code + " yet", text(empty, R.id.tvMyteaMessage));
        assertNull(((RecyclerView) empty.findViewById(R.id.rcvMyFAQ)).getAdapter());

        // Each STAData post signs up a user whose referral field is the leader's code, so both
        // join that team.
        post("STAData/", "stam1", "9811100001", "stau2", "Team Ann", "stae3", "team.ann@example.com", "star4", code);
        post("STAData/", "stam1", "9811100002", "stau2", "Team Bob", "stae3", "team.bob@example.com", "star4", code);
        assertEquals(2, server.team(leader).size());
        MyTeamActivity team = start(MyTeamActivity.class);
        RecyclerView list = team.findViewById(R.id.rcvMyFAQ);
        // Two laid-out rows show that both members arrived; texts then reads them along with the
        // summary line.
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        assertEquals("₹ " + mApp.getBalance(), text(team, R.id.tvBalance));
        String shown = texts(team);
        assertTrue(shown, shown.contains("2 friends joined with your code " + code));
        assertTrue(shown, shown.contains("Team Ann\n"));
        assertTrue(shown, shown.contains("9811100002\n"));
        assertTrue(shown, shown.contains("Joined : 0\nTeam : 0\nAll : 2\n"));
    }

    // ---- Profile (ProfileActivity) ----

    @Test
    public void profileShowsTheAccountTakesAGalleryPictureAndBackHandsItToTheTileHome() throws Exception {
        member("Profile Friend");
        mApp.setProfilePicBitmap("");
        // The tile home is built first, so that after back it can be checked for the new picture.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ProfileActivity profile = start(ProfileActivity.class);
        String shown = texts(profile);
        assertTrue(shown, shown.contains("₹ 1000\n"));
        assertTrue(shown, shown.contains("Name : Profile Friend\nEmail Id : profile.friend@example.com\nPIN No : "
                + mApp.getPin() + "\nMo. No : " + mApp.getMobileNo() + "\n"));

        // The provider is registered under the media authority, so picking image 7 from external
        // storage yields a file path.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        pick(profile, R.id.ivProfilePic, "Choose From Gallery", new Intent().setData(picked));
        // The expected bitmap is read through the same resolver the screen uses.
        Bitmap photo = MediaStore.Images.Media.getBitmap(profile.getContentResolver(), picked);
        assertPictureStoredAndShown(profile, photo);

        profile.findViewById(R.id.ivBack).performClick();
        assertTrue(profile.isFinishing());
        assertTrue(photo.sameAs(((BitmapDrawable) ((ImageView) home.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap()));
    }

    // ---- Replies other than success ----

    @Test
    public void aReplyOtherThanSuccessShowsTheServersMessage() throws Exception {
        member("Gone Friend");
        // An id the server does not know makes every screen's request come back with the error
        // message.
        mApp.setUserId("no-such-user");
        String message = "User not found, please sign in again";
        start(ShareActivity.class);
        assertTrue(idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast())));

        TelegramActivity telegram = start(TelegramActivity.class);
        telegram.findViewById(R.id.tvJoinLink).performClick();
        // Tapping join first shows a wait toast; the server's error toast then replaces it, and no
        // intent is started.
        assertEquals("Wait for JOIN CHANNEL Button...Click on it to earn money.", ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(next(telegram));

        YoutubeActivity youtube = start(YoutubeActivity.class);
        youtube.findViewById(R.id.ivYoutubePlay).performClick();
        assertEquals("Wait for Subscribe Button...Click on it to earn money.", ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(next(youtube));
        // A failed play leaves the stored channel empty.
        assertEquals("", mApp.getShareYoutube());

        MyTeamActivity team = start(MyTeamActivity.class);
        // The team screen shows the error in an alert dialog instead of a toast.
        assertTrue(idleUntil(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertNull(((RecyclerView) team.findViewById(R.id.rcvMyFAQ)).getAdapter());
    }

    // ---- A request that fails on the network ----

    @Test
    public void aFailedRequestHidesTheProgressAndSaysSo() throws Exception {
        member("Offline Friend");
        // The screens run one after another, and assertFailureShown dismisses each notice so that
        // the next check sees a new one.
        networkDown(() -> {
            start(ShareActivity.class);
            assertFailureShown();
            start(MyTeamActivity.class);
            assertFailureShown();
            start(TelegramActivity.class).findViewById(R.id.tvJoinLink).performClick();
            assertFailureShown();
            start(YoutubeActivity.class).findViewById(R.id.ivYoutubePlay).performClick();
            assertFailureShown();
        });
    }

    @Test
    public void telegramLinkThatNoAppOpensLeavesTheScreenUp() throws Exception {
        member("Link Friend");
        // With checkActivities on, an intent that no app can handle fails to start, and the screen
        // must toast and stay up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TelegramActivity telegram = start(TelegramActivity.class);
        telegram.findViewById(R.id.tvJoinLink).performClick();
        assertTrue(idleUntil(() -> "No app can open this link".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(telegram.isFinishing());
    }

    @Test
    public void aPictureWithoutAFilePathIsStoredAndShownAndBackLeaves() throws Exception {
        member("Cloud Friend");
        // The cloud authority answers queries with a null path, so the picture has to be read from
        // the content stream instead.
        Robolectric.setupContentProvider(Gallery.class, "cloud");
        Uri picked = Uri.parse("content://cloud/photo/3");
        Bitmap green = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // An 8 × 6 green bitmap is encoded as PNG, and those bytes are served for the picked
        // address.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        Bitmap photo = MediaStore.Images.Media.getBitmap(RuntimeEnvironment.getApplication().getContentResolver(), picked);
        HomeActivity.profileImage = null; // the tile home not opened yet, as when the menu starts the profile
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ProfileActivity.class, TelegramActivity.class)) {
            // The stored picture is reset for each screen so that each one must store its own.
            mApp.setProfilePicBitmap("");
            Activity activity = start(screen);
            pick(activity, R.id.ivProfilePic, "Choose From Gallery", new Intent().setData(picked));
            assertPictureStoredAndShown(activity, photo);
            activity.findViewById(R.id.ivBack).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    // ---- helpers ----

    /** The phone's media store, as the gallery hands a picked picture over: its file path (none from "cloud"). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns a single-column cursor with one row: the media authority gets a file path,
            // and any other authority gets null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"media".equals(uri.getAuthority()) ? "/sdcard/DCIM/IMG_7.png" : null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every address reports a PNG type, which matches the bytes served for cloud pictures.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; only query and getType are used by the
            // picture flows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the picture, chooses the option, and hands the camera's or gallery's result back. */
    private static void pick(Activity activity, int picture, String option, Intent result) {
        // Tapping the picture must open a support AlertDialog, whose list offers the camera and
        // gallery choices.
        activity.findViewById(picture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        android.widget.ListView options = ((AlertDialog) dialog).getListView();
        // The choice is found by its label, not its position, so a change in option order does not
        // break the test.
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i).toString())) {
                options.performItemClick(null, i, i);
            }
        }
        // Idling lets the chosen option start its activity for result, whose intent is then
        // answered with RESULT_OK and the given result.
        idleFor(10);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The progress dialog of the failed request closes and the no-connection notice shows. */
    private static void assertFailureShown() {
        // Waits until no ProgressDialog among all shown dialogs is still up, then expects the
        // no-connection notice.
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing())));
        android.app.AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("No Internet Connection", String.valueOf(shadowOf(notice).getTitle()));
        // Dismissing the notice lets a later call wait on, and read, a fresh notice.
        notice.dismiss();
    }

    private static void assertPictureStoredAndShown(Activity activity, Bitmap photo) {
        // The stored string is decoded from Base64 and then decoded as a bitmap, and must match
        // the source pixel for pixel.
        byte[] png = Base64.decode(mApp.getProfilePicBitmap(), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(photo.sameAs(stored));
        // The picture shown in the view is checked only for its width and height.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivProfilePic)).getDrawable()).getBitmap();
        assertEquals(photo.getWidth(), shown.getWidth());
        assertEquals(photo.getHeight(), shown.getHeight());
    }

    /** A signed-in user, with the ad settings the splash stores from menu/. */
    private static String member(String name) throws Exception {
        // The ad type and banner id stand in for what the splash stores from the menu reply.
        String id = signIn(name, "");
        mApp.setAdType("admob");
        mApp.setAdmobBanner("stub-admob-banner-1");
        return id;
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(screen)).setup().get();
    }

    /** As the home screens start them. */
    private static Intent intent(Class<? extends Activity> screen) {
        // NEW_TASK and CLEAR_TOP are set together, as the home screens do when they start these
        // screens.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject data() throws Exception {
        // Reads the stub server's data file as UTF-8 from the working directory, anew on each
        // call.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
    }
}
