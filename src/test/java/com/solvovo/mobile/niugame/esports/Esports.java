package com.solvovo.mobile.niugame.esports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.nges.ui.EsportMainActivity;
import com.swiperecyclerview.SwipeRecyclerView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import niuserver.NiuServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pulltorefresh.library.PullToRefreshListView;

/** What the esports tests share: the seeded player, the match list, popups, rows and waiting. */
final class Esports {

    /** The player of these tests (stubs/niuserver/seed.json, user 10016). */
    static final String USER_ID = "10016";

    private Esports() {
    }

    static void signIn() {
        StandIn.signIn("niubet", "bet2026");
    }

    /** The match list as a home tile opens it (no extras), once its first page is shown. */
    static EsportMainActivity openList() {
        EsportMainActivity list = Robolectric.buildActivity(EsportMainActivity.class).setup().get();
        done();
        return list;
    }

    /**
     * Waits until the loading overlay is down and no request of the app is on its way (the match
     * list's two first requests each close the overlay).
     */
    static void done() {
        StandIn.waitFor("the replies", () -> {
            StandIn.settle();
            Dialog hud = ShadowDialog.getLatestDialog();
            return hud == null || !hud.isShowing();
        });
    }

    /** Taps "next day" once it is enabled, and waits for that day's matches. */
    static void nextDay(EsportMainActivity list) {
        View after = list.findViewById(R.id.tv_after_day);
        StandIn.waitFor("next day enabled", after::isClickable);
        after.performClick();
        done();
    }

    static RecyclerView matches(EsportMainActivity list) {
        return ((SwipeRecyclerView) list.findViewById(R.id.rv_match)).getRecyclerView();
    }

    /** The match rows on screen, by their left team. */
    static List<String> shownMatches(EsportMainActivity list) {
        List<String> teams = new ArrayList<>();
        if (!list.findViewById(R.id.rv_match).isShown()) {
            return teams;
        }
        RecyclerView rv = matches(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView team = rv.getChildAt(i).findViewById(R.id.tv_match_left_es);
            if (team != null) {
                teams.add(team.getText().toString());
            }
        }
        return teams;
    }

    /** The row of the match with this left team. */
    static View matchRow(EsportMainActivity list, String leftTeam) {
        RecyclerView rv = matches(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView team = rv.getChildAt(i).findViewById(R.id.tv_match_left_es);
            if (team != null && leftTeam.equals(team.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(leftTeam + " not shown: " + shownMatches(list));
    }

    /** Taps a match row, which opens (or closes) its handicaps. */
    static void tapMatch(EsportMainActivity list, String leftTeam) {
        RecyclerView rv = matches(list);
        View row = matchRow(list, leftTeam);
        float x = row.getLeft() + 20, y = row.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The first handicap row under the match with this left team (opened), scrolled into view. */
    static View firstHandicap(EsportMainActivity list, String leftTeam) {
        RecyclerView rv = matches(list);
        View row = matchRow(list, leftTeam);
        if (rv.getChildAt(rv.indexOfChild(row) + 1) == null) {
            rv.scrollBy(0, row.getTop());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return rv.getChildAt(rv.indexOfChild(matchRow(list, leftTeam)) + 1);
    }

    /** The radio button with this text in a popup's grid. */
    static void tapChoice(int gridId, String text) {
        ViewGroup grid = StandIn.popup(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView choice = grid.getChildAt(i).findViewById(R.id.rb_item);
            if (text.equals(choice.getText().toString())) {
                choice.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** The rows of a pull-to-refresh list (its header left out), laid out tall enough for all. */
    static List<View> rows(Activity screen, int listId) {
        ListView lv = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < lv.getChildCount(); i++) {
            rows.add(lv.getChildAt(i));
        }
        return rows;
    }

    /** Taps a row of a pull-to-refresh list. */
    static void tapRow(Activity screen, int listId, View row) {
        ListView lv = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        int position = lv.getPositionForView(row);
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
    }

    /** The player's state on the server. */
    static JSONObject player() {
        return NiuServer.find(StandIn.server.list("users"), "user_id", USER_ID);
    }

    static BigDecimal balance(String field) {
        return new BigDecimal(player().getString(field));
    }

    /** The player's bet on the server. */
    static JSONObject bet(String id) {
        return NiuServer.find(StandIn.server.list("bets"), "id", id);
    }
}
