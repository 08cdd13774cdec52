/*
 * Exercises the payout and wallet screens against the stub server. Each test calls home to sign
 * in, choose AdMob with an interstitial id and open HomeMenuActivity, then opens screens with
 * start. Results are checked on two sides: the screen's text views and dialogs, and the server's
 * payout records and balance. Failure paths run inside networkDown and wait on dropNoticed, which
 * needs the progress dialog closed and the retry message showing. tapRow and field reach list rows
 * and private state that plain clicks and public getters cannot.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellabex.iPhones.activitys.BalanceHistoryActivity;
import com.pellabex.iPhones.activitys.CashBackCoinOffer;
import com.pellabex.iPhones.activitys.CustomPaymentRequestActivity;
import com.pellabex.iPhones.activitys.HomeActivity;
import com.pellabex.iPhones.activitys.HomeMenuActivity;
import com.pellabex.iPhones.activitys.NotUseBalanceRequestActivity;
import com.pellabex.iPhones.activitys.RequestActivity;
import com.pellabex.iPhones.activitys.TransferchatActivity;
import com.pellabex.iPhones.activitys.WalletActivity;
import com.pellabex.iPhones.activitys.WinActivity;
import com.pellabex.iPhones.fragments.BalanceHistoryFragment;
import com.pellabex.iPhones.models.TransactionItem;
import com.pellabex.iPhones.utils.AppConstants;
import com.pellabex.iPhones.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Payouts and wallet: payout request and history, request tabs, own-mobile transfer, wallet, vouchers, win. */
public class PayoutsTest extends AppTestBase {

    /** Signs in and opens the drawer home, as the screens of these jobs are reached from it. */
    private static String home(String name) throws Exception {
        String id = signIn(name, "");
        // The ad type and interstitial id stand in for what the splash would store, so screens
        // that show an interstitial, such as the history link, have an id to load.
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("stub-admob-interstitial-1");
        // The menu home is built and then left running, and 100 ms of idling lets its startup
        // requests settle before the screen under test opens.
        Robolectric.buildActivity(HomeMenuActivity.class).setup();
        idleFor(100);
        return id;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // An explicit intent for the class is used, and 100 ms of idling afterwards lets the
        // screen's first requests start.
        T activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        idleFor(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown yet, so pollers that may run before a
        // reply check for null first.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Taps a list row as a finger does: down and up over its middle. */
    private static void tapRow(RecyclerView list, int position) {
        // findViewByPosition only finds laid-out rows, so the list gets time to lay out first.
        idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Both events aim at the row's centre, for example x = 0 + 1080 / 2 = 540 for a full-width
        // row at the left edge.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms later at the same point reads as a tap to touch-based item
        // listeners, which performClick on the row would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A failed request is over: no progress dialog left showing, and the network notice shown. */
    private static boolean dropNoticed() {
        // Every dialog shown so far is scanned, so any ProgressDialog still up fails the check,
        // and the latest alert must carry the retry message.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && "Please check your internet connection and try again.".equals(dialogMessage());
    }

    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity shadow report the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void payoutRequestRecordsPendingRequestAndShowsNewBalance() throws Exception {
        String id = home("Payout Pat");
        CustomPaymentRequestActivity activity = start(CustomPaymentRequestActivity.class);
        // A new account starts with 1000 welcome points and no earned credit, and the payout form
        // is filled in with the account's mobile number.
        assertTrue(idleUntil(() -> text(activity, R.id.tvWelcomeCoin).equals("1000")));
        assertEquals("0", text(activity, R.id.tvMyCredit));
        assertEquals(mApp.getMobileNo(), text(activity, R.id.mobedit_paytm));
        assertEquals("1000", text(activity, R.id.avlblnc));

        // An empty amount is refused on the spot.
        activity.findViewById(R.id.sendreq).performClick();
        assertEquals("Please enter your amount...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.payouts(id).isEmpty());

        ((EditText) activity.findViewById(R.id.amtedit_login)).setText("600");
        activity.findViewById(R.id.sendreq).performClick();
        // 1000 − 600 = 400, so waiting for the available balance to read 400 waits for the reply.
        assertTrue(idleUntil(() -> text(activity, R.id.avlblnc).equals("400")));
        StubServer.Payout p = server.payouts(id).get(0);
        assertEquals("paytm", p.name());
        assertEquals(600, p.point());
        assertEquals("Pending", p.status());
        assertEquals(400, server.balance(id));
        assertEquals("400", mApp.getBalance());
        assertEquals("400", text(activity, R.id.avlblnc1));
        // The success dialog names the amount, and the amount field is cleared for the next entry.
        assertTrue(dialogMessage().contains("600 points"));
        assertEquals("", text(activity, R.id.amtedit_login));

        // More than the balance: the server refuses and its message is shown.
        ((EditText) activity.findViewById(R.id.amtedit_login)).setText("5000");
        activity.findViewById(R.id.sendreq).performClick();
        assertTrue(idleUntil(() -> dialogMessage().startsWith("You don't have enough points")));
        // The refused request adds no second payout record.
        assertEquals(1, server.payouts(id).size());
    }

    @Test
    public void historyLinkOpensHistoryWithAdmobAndOffline() throws Exception {
        home("Link Lee");
        CustomPaymentRequestActivity activity = start(CustomPaymentRequestActivity.class);
        idleFor(1000); // a tap in the device's first second is taken for a double tap
        activity.findViewById(R.id.llHistory).performClick();
        // The interstitial loads, shows and closes; then History opens.
        assertTrue(idleUntil(() -> {
            idleFor(100);
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        assertEquals(BalanceHistoryActivity.class.getName(), next(activity).getComponent().getClassName());

        // Offline, History opens straight after the tap, with no idling and no ad.
        offline();
        CustomPaymentRequestActivity offlineScreen = start(CustomPaymentRequestActivity.class);
        offlineScreen.findViewById(R.id.llHistory).performClick();
        assertEquals(BalanceHistoryActivity.class.getName(), next(offlineScreen).getComponent().getClassName());
    }

    @Test
    public void payoutHistoryListsRequestsAndOpensTheirDetails() throws Exception {
        String id = home("History Hana");
        // A request of 700 points posted straight to the server leaves 1000 − 700 = 300 and one
        // history row.
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "700");
        BalanceHistoryActivity activity = start(BalanceHistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.cardList);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(text(activity, R.id.tvBalance).endsWith(" 300"));
        idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("paytm", ((TextView) row.findViewById(R.id.tvPaymentName)).getText().toString());
        assertEquals(mApp.getMobileNo(), ((TextView) row.findViewById(R.id.txt_number)).getText().toString());
        // The 700 points appear as 7.00, i.e. 100 points to a rupee.
        assertEquals("7.00", ((TextView) row.findViewById(R.id.txt_amount_t)).getText().toString());
        TextView status = row.findViewById(R.id.txt_status_t);
        assertEquals("Pending", status.getText().toString());
        // The Pending status is drawn in orange, #e67e22.
        assertEquals(Color.parseColor("#e67e22"), status.getCurrentTextColor());
        // charge_amount goes to the item's charge amount (it once went to its status).
        @SuppressWarnings("unchecked")
        List<TransactionItem> items = (List<TransactionItem>) field(activity, "items");
        // The trailing comma in the match stops a value such as 1 from passing against
        // chargeAmount=10.
        assertTrue(items.get(0).toString().contains("chargeAmount=" + server.payouts(id).get(0).chargeAmount() + ","));

        // The row is tapped with real touch events, and the resulting intent carries the request
        // into the details screen.
        tapRow(list, 0);
        Intent chat = next(activity);
        assertEquals(TransferchatActivity.class.getName(), chat.getComponent().getClassName());
        TransferchatActivity details = Robolectric.buildActivity(TransferchatActivity.class, chat).setup().get();
        // The details text is built from the same 7.00 amount and the account's mobile number.
        assertEquals("Your amount is 7.00 and Mobile is " + mApp.getMobileNo(), text(details, R.id.txt_ques));
        assertTrue(text(details, R.id.txt_answer).startsWith("We are working on your request"));
        assertEquals("Your Query Is Pending...!!!", text(details, R.id.txt_status_footer));
    }

    @Test
    public void requestTabsSendARequestAndOpenHistoryRows() throws Exception {
        String id = home("Tabs Toni");
        // The earlier request leaves 500 points; sending 500 more makes two payouts and a balance
        // of 0.
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "500");
        RequestActivity activity = start(RequestActivity.class);
        assertTrue(idleUntil(() -> text(activity, R.id.tvWelcomeCoin).equals("1000")));

        ((EditText) activity.findViewById(R.id.amtedit_login)).setText("500");
        activity.findViewById(R.id.sendreq).performClick();
        // The null check is needed because the poll can run before any alert exists.
        assertTrue(idleUntil(() -> server.payouts(id).size() == 2 && dialogMessage() != null
                && dialogMessage().contains("500 points")));
        assertEquals(0, server.balance(id));
        // A zero balance shows as the rupee sign followed by ".0".
        assertEquals("\u20B9.0", text(activity, R.id.avlblnc));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idleFor(100);
        BalanceHistoryFragment history = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BalanceHistoryFragment) {
                history = (BalanceHistoryFragment) f;
            }
        }
        RecyclerView list = history.getView().findViewById(R.id.cardList);
        // At least one row is enough, since two requests exist and row 0 is checked as Pending.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() >= 1));
        idleFor(100);
        TextView status = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_status_t);
        assertEquals("Pending", status.getText().toString());
        assertEquals(Color.parseColor("#e67e22"), status.getCurrentTextColor());
        tapRow(list, 0);
        Intent chat = next(activity);
        assertEquals(TransferchatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Pending", chat.getStringExtra("status"));
    }

    @Test
    public void ownMobileTransferPreviewsChecksAndSends() throws Exception {
        String id = home("Mobile Mo");
        // Charges not loaded (network down on the first visit): typing points must not crash.
        AppConstants.BalanceInfo.charge = "";
        networkDown(() -> ((EditText) start(NotUseBalanceRequestActivity.class).findViewById(R.id.etPaytmPaisa)).setText("1000"));

        NotUseBalanceRequestActivity activity = start(NotUseBalanceRequestActivity.class);
        // Waiting for the 2 % charge text waits for the charges reply on the second visit.
        assertTrue(idleUntil(() -> text(activity, R.id.tvTransferCharge).equals("Transaction Charge are 2 %")));
        assertEquals("1 Rupee = 100 Points", text(activity, R.id.tvRupeeToPaisa));
        EditText points = activity.findViewById(R.id.etPaytmPaisa);
        View submit = activity.findViewById(R.id.btnSubmitPaisa);

        // The checks run in order, empty, below the 500 minimum, then above the 1000 balance, and
        // none of them reaches the server.
        submit.performClick();
        assertEquals("Please enter Paytm paisa!!!", dialogMessage());
        points.setText("400");
        submit.performClick();
        assertEquals("Minimum Transfer Points is 500", dialogMessage());
        points.setText("1500");
        submit.performClick();
        assertEquals("You available Balance is 1000", dialogMessage());
        assertTrue(server.payouts(id).isEmpty());

        points.setText("1000");
        // 1000 points at 100 a rupee is 10.0; 2 % of that is 0.2, which leaves 9.8 rupees.
        assertEquals("1000 Points = 10.0 Rupee", text(activity, R.id.tvPaisaToRupee));
        // float sums: 0.19999999 on the screen
        String charge = text(activity, R.id.tvFinalCharge).replaceAll("[^0-9.]", "");
        assertEquals(0.2, Double.parseDouble(charge), 0.0001);
        assertTrue(text(activity, R.id.tvFinalAmount).contains("9.8 Rupee"));
        submit.performClick();
        assertTrue(idleUntil(() -> text(activity, R.id.tvBalance).equals("0")));
        StubServer.Payout p = server.payouts(id).get(0);
        assertEquals(1000, p.point());
        // The own-mobile transfer records the account's mobile number as the payout's account id.
        assertEquals(mApp.getMobileNo(), p.accountId());
        assertEquals(0, server.balance(id));
        assertTrue(dialogMessage().contains("1000 points"));
        // A second transfer is checked against the new balance.
        points.setText("500");
        submit.performClick();
        assertEquals("You available Balance is 0", dialogMessage());

        // Back leads to HomeActivity and finishes this screen.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payoutScreenHandlesNetworkDrops() throws Exception {
        home("Drop Dan");
        // Inside networkDown both the first wallet load and the send fail, and each must close its
        // progress dialog and show the retry message.
        networkDown(() -> {
            CustomPaymentRequestActivity activity = start(CustomPaymentRequestActivity.class);
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // wallet figures
            ((EditText) activity.findViewById(R.id.amtedit_login)).setText("600");
            activity.findViewById(R.id.sendreq).performClick();
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // the request
        });
    }

    @Test
    public void historyAndRequestTabsHandleNetworkDrops() throws Exception {
        home("Drop Dora");
        networkDown(() -> {
            // Each screen's failure is awaited before the next screen opens, so every wait sees a
            // fresh outcome.
            start(BalanceHistoryActivity.class);
            assertTrue(idleUntil(PayoutsTest::dropNoticed));
            RequestActivity tabs = start(RequestActivity.class);
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // the history tab's load
            ((EditText) tabs.findViewById(R.id.amtedit_login)).setText("500");
            tabs.findViewById(R.id.sendreq).performClick();
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // the request tab's transfer
        });
    }

    @Test
    public void walletShowsPointsComputedFromTheLedger() throws Exception {
        String id = home("Wallet Wu");
        // One video credit adds 20 earned points, and the 500 paid out brings the total to 1000 +
        // 20 − 500 = 520.
        post("STAVDOData/", "user_id", id, "stavs2", "1", "stanm4", "video1");
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "500");
        WalletActivity activity = start(WalletActivity.class);
        assertTrue(idleUntil(() -> text(activity, R.id.tvTotalCreadit).equals("Total Point : 520")));
        assertEquals("Earn Point : 20", text(activity, R.id.tvMyCredit));
        assertEquals("Welcome Point : 1000", text(activity, R.id.tvWelcomeCoin));
    }

    @Test
    public void giftVouchersRedeemFromSpinnersAndRows() throws Exception {
        String id = home("Voucher Vic");
        CashBackCoinOffer activity = start(CashBackCoinOffer.class);
        Spinner amounts = activity.findViewById(R.id.spinAmount);
        // Three vouchers fill both the amount spinner and the list; idling lets the list lay them
        // out before the count is read.
        assertTrue(idleUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleFor(100);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Amazon", ((Spinner) activity.findViewById(R.id.spinPaymentType)).getAdapter().getItem(1));
        assertEquals("2000", amounts.getAdapter().getItem(1));

        // The spinners' button: the first voucher (Paytm, 1000 points), asked and confirmed.
        activity.findViewById(R.id.btnPaymentRequest).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is sent until the confirmation, which shows 9.80, is accepted with its positive
        // button.
        assertTrue(shadowOf(ask).getMessage().toString().contains("9.80"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> text(activity, R.id.tvMyBalance).equals("0")));
        StubServer.Payout p = server.payouts(id).get(0);
        assertEquals("Paytm", p.name());
        assertEquals(1000, p.point());
        assertEquals(0, server.balance(id));

        // A row: now the Paytm voucher is more than the balance, and the server's refusal is shown.
        list.getLayoutManager().findViewByPosition(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> dialogMessage().startsWith("You don't have enough points")));
        assertEquals(1, server.payouts(id).size());
    }

    @Test
    public void giftVouchersHandleNetworkDrops() throws Exception {
        home("Drop Dee");
        // The vouchers are loaded while the network is up, so that inside networkDown the button
        // still has a voucher to request.
        CashBackCoinOffer loaded = start(CashBackCoinOffer.class);
        Spinner amounts = loaded.findViewById(R.id.spinAmount);
        assertTrue(idleUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3));
        networkDown(() -> {
            loaded.findViewById(R.id.btnPaymentRequest).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // the payment request
            // A screen opened with the network down loads no vouchers.
            CashBackCoinOffer empty = start(CashBackCoinOffer.class);
            assertTrue(idleUntil(PayoutsTest::dropNoticed)); // the voucher list
            // No vouchers to request: the button asks nothing.
            empty.findViewById(R.id.btnPaymentRequest).performClick();
            // The message is unchanged from the earlier notice, which shows that no new
            // confirmation dialog was opened.
            assertEquals("Please check your internet connection and try again.", dialogMessage());
        });
    }

    @Test
    public void winScreenShowsBalanceAndBackCloses() throws Exception {
        home("Winner Will");
        WinActivity activity = start(WinActivity.class);
        // The win screen shows the stored 1000 welcome balance, and its back button finishes it.
        assertEquals("1000", text(activity, R.id.tvBalance));
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField does not search superclasses, so the name must be declared on the
        // object's own class; setAccessible allows reading a private field.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
