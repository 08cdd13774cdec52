/*
 * Tests the cricket screens against the stub server: the match list and its tabs, the bet screen,
 * the bet history, and behaviour when offline, when the network drops and when the session has
 * expired. Each test signs in, builds a screen, and waits with idleUntil for the asynchronous
 * server reply. It then taps views and checks toasts, dialogs, the next started intent, and the
 * bets and balance the server recorded. Bets are looked up on the server by the member id that
 * signIn stored.
 */
package com.pellabex.iPhones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pellabex.iPhones.activitys.BattingViewActivity;
import com.pellabex.iPhones.activitys.MyCricketActivity;
import com.pellabex.iPhones.activitys.MyCricketBattingHistoryActivity;
import com.pellabex.iPhones.utils.AppUtils;
import com.pellabex.iPhones.utils.mApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

public class CricketTest extends AppTestBase {

    /** The matches screen as the cricket tile opens it, with its lists filled from getScheduleList/. */
    private static MyCricketActivity openMatches(String name) throws Exception {
        // The AdMob type and a non-empty interstitial unit make the history button wait for an
        // interstitial before opening the history screen.
        signIn(name, "");
        mApp.setAdType("admob");
        mApp.setAdmobInterstitial("stub-admob-interstitial-1");
        MyCricketActivity a = Robolectric.buildActivity(MyCricketActivity.class).setup().get();
        RecyclerView upcoming = a.findViewById(R.id.rvUpcomingMatch);
        // Waiting for exactly three upcoming matches means the list has loaded before any tap;
        // tapping earlier would find no view holder.
        assertTrue(idleUntil(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getItemCount() == 3));
        return a;
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling and then idling lays out the row. Without this,
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.scrollToPosition(position);
        idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void matchesSplitIntoTabsAndTodaysMatchOpensTheBet() throws Exception {
        MyCricketActivity a = openMatches("Matches Fan");
        RecyclerView upcoming = a.findViewById(R.id.rvUpcomingMatch), completed = a.findViewById(R.id.rvCompletMatch);
        assertEquals(1, completed.getAdapter().getItemCount());
        assertTrue(texts(a).contains("Chennai\n"));
        assertTrue(texts(a).contains("Bet 100 / Win 190"));
        assertEquals("\u20B9 1000", ((TextView) a.findViewById(R.id.tvBalance)).getText().toString());

        // Row 1 is a match on another day and row 2 is already completed, so both only toast. Row
        // 0 is today's match and opens the bet screen.
        tap(upcoming, 1);
        assertEquals("Please check your today MATCH only!!!.", ShadowToast.getTextOfLatestToast());
        tap(upcoming, 2);
        assertEquals("Match Already Completed", ShadowToast.getTextOfLatestToast());
        tap(upcoming, 0);
        Intent bet = next(a);
        assertEquals(BattingViewActivity.class.getName(), bet.getComponent().getClassName());
        // The bet screen receives the whole match through extras, and the count pins that set at
        // 13. The play_date check holds only if the server dates schedule 1 to the day the test
        // runs.
        assertEquals(13, bet.getExtras().size());
        assertEquals("1", bet.getStringExtra("schedule_id"));
        assertEquals(LocalDate.now().toString(), bet.getStringExtra("play_date"));

        // The upcoming tab only toasts, while the completed tab reveals its list.
        a.findViewById(R.id.llUpcomingMatch).performClick();
        assertEquals("Upcoming Match", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.llCompletMatch).performClick();
        assertTrue(completed.isShown());
        tap(completed, 0);
        assertEquals("Match Already Completed", ShadowToast.getTextOfLatestToast());

        // The collapsed header shows the balance at the toolbar title's size.
        TextView balance = a.findViewById(R.id.tvMyBalance);
        ((AppBarLayout) a.findViewById(R.id.app_bar)).setExpanded(false, false);
        // Collapsing without animation still needs an idle so the offset listener can resize the
        // balance text.
        idleFor(100);
        assertEquals(((TextView) a.findViewById(R.id.toolbar_title)).getTextSize(), balance.getTextSize(), 0.01f);

        // A tap on the movable button (down and up in place) shows the interstitial, then the history.
        View fab = a.findViewById(R.id.fabHistory);
        // The down and up events are 1 px and 10 ms apart, so the button treats them as a tap
        // rather than a drag.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 6, 5, 0));
        // Nothing starts at once because the interstitial is shown first. The poll below consumes
        // any other queued intents while it waits for the history screen.
        assertNull(next(a));
        assertTrue(idleUntil(() -> {
            Intent intent = next(a);
            return intent != null && intent.getComponent().getClassName().equals(MyCricketBattingHistoryActivity.class.getName());
        }));
    }

    @Test
    public void offlineMatchesSayNoInternetAndHistoryOpensAtOnce() throws Exception {
        signIn("Offline Fan", "");
        // The network is cleared before the screen is built, so its first connectivity check
        // already sees no network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MyCricketActivity a = Robolectric.buildActivity(MyCricketActivity.class).setup().get();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Offline, the history button opens at once with no interstitial, and a plain click is
        // enough.
        a.findViewById(R.id.fabHistory).performClick();
        assertEquals(MyCricketBattingHistoryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void betOnTodaysMatchTakesTheStake() throws Exception {
        MyCricketActivity matches = openMatches("Bet Fan");
        String id = mApp.getMemberId();
        tap((RecyclerView) matches.findViewById(R.id.rvUpcomingMatch), 0);
        // Building from the intent the tap started gives the bet screen the same 13 extras the
        // list passed.
        BattingViewActivity a = Robolectric.buildActivity(BattingViewActivity.class, next(matches)).setup().get();
        assertTrue(texts(a).contains("* Chennai\n"));

        a.findViewById(R.id.llPlayCrickerNow).performClick();
        // Play with no team chosen only toasts.
        assertEquals("Select your team...", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.llTeam2).performClick();
        // A balance of 100 is refused for the 100-point stake. The refusal happens in the app, and
        // the server check after 200 ms confirms that no request was sent.
        mApp.setBalance("100");
        a.findViewById(R.id.llPlayCrickerNow).performClick();
        assertEquals("You don't have enough points. Please earn point and try again!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idleFor(200);
        assertEquals(0, server.bets(id).size());

        mApp.setBalance("1000");
        a.findViewById(R.id.llPlayCrickerNow).performClick();
        // After the stake is taken, the shown balance drops from 1000 to 900. The server's own
        // balance must match that number.
        assertTrue(idleUntil(() -> "\u20B9 900".equals(((TextView) a.findViewById(R.id.tvBalance)).getText().toString())));
        assertEquals("Mumbai", server.bets(id).get(0).team());
        assertEquals(900, server.balance(id));
        assertEquals("Your bet of 100 points on Mumbai is placed", ShadowToast.getTextOfLatestToast());

        // Back both finishes the bet screen and starts the match list again.
        a.findViewById(R.id.ic_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MyCricketActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void historyListsTheUsersBets() throws Exception {
        String id = signIn("History Fan", "");
        mApp.setAdType("admob");
        // The bet is placed straight on the server before the screen opens, so the history has one
        // entry and the server balance is 1000 - 100 = 900.
        post("saveIplTaskData/", "user_id", id, "schedule_id", "1", "team_name", "Chennai", "point", "100", "wifi_status", "0");
        MyCricketBattingHistoryActivity a = Robolectric.buildActivity(MyCricketBattingHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rvCompletMatch);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        idleFor(100);
        String shown = texts(a);
        assertTrue(shown, shown.contains("Chennai\nWin : 0\nLoss : 0\nPending"));
        assertEquals("\u20B9 900", ((TextView) a.findViewById(R.id.tvBalance)).getText().toString());
        // Bets settle from the match's result in the data file.
        assertEquals("Won", server.betStatus(new StubServer.Bet("t", id, "4", "Bangalore", 100, "")));
        // A bet on the other side of match 4 settles the opposite way.
        assertEquals("Lost", server.betStatus(new StubServer.Bet("t", id, "4", "Hyderabad", 100, "")));
    }

    @Test
    public void droppedNetworkHidesTheProgressAndPlayNowWorksAgain() throws Exception {
        MyCricketActivity matches = openMatches("Dropped Fan");
        String id = mApp.getMemberId();
        tap((RecyclerView) matches.findViewById(R.id.rvUpcomingMatch), 0);
        BattingViewActivity a = Robolectric.buildActivity(BattingViewActivity.class, next(matches)).setup().get();
        a.findViewById(R.id.llTeam1).performClick();
        View play = a.findViewById(R.id.llPlayCrickerNow);
        networkDown(() -> {
            // Each step waits for the newest dialog to hide. Every buildActivity replaces the
            // latest dialog, so all three screens are checked in turn.
            play.performClick();
            assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
            Robolectric.buildActivity(MyCricketActivity.class).setup();
            assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
            Robolectric.buildActivity(MyCricketBattingHistoryActivity.class).setup();
            assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        });
        // The failed request leaves play clickable again. Once the server is back, exactly one bet
        // lands, which shows the failed attempt recorded nothing.
        assertTrue(play.isClickable());
        play.performClick();
        assertTrue(idleUntil(() -> server.bets(id).size() == 1));
    }

    @Test
    public void sessionExpiredReplyWithoutBalanceShowsTheSessionDialog() throws Exception {
        signIn("Expired Fan", "");
        int port = server.port();
        networkDown(() -> {
            HttpServer http;
            try {
                // While the stub server is down, its port is free, so this server takes the same
                // base URL and answers every path with a session_expired reply that has no
                // balance.
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/", ex -> {
                byte[] body = "{\"status\":\"session_expired\",\"message\":\"Please sign in again\"}".getBytes();
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            http.start();
            try {
                for (Class<? extends Activity> screen : List.of(MyCricketBattingHistoryActivity.class, MyCricketActivity.class)) {
                    Activity a = Robolectric.buildActivity(screen).setup().get();
                    // Each screen must show the session dialog while its balance still shows the
                    // 1000 stored by signIn. Dismissing the dialog keeps the next screen's check
                    // from seeing a stale one.
                    assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AppUtils.SessionExpiredDialog
                            && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
                    assertEquals("\u20B9 1000", ((TextView) a.findViewById(R.id.tvBalance)).getText().toString());
                    ShadowAlertDialog.getLatestAlertDialog().dismiss();
                }
            } finally {
                // This server is stopped before networkDown reopens the stub server on the same
                // port; otherwise that listen would fail to bind.
                http.stop(0);
            }
        });
    }
}
