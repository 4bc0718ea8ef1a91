/*
 * Drives EsportMainActivity under Robolectric and compares what the match list shows with
 * matchesOn, which rebuilds the expected left-team names straight from the StandIn server's
 * "matches" data. The day changes through tap (the previous and next buttons) and pickDay (the
 * date popup). Both helpers end with Esports.done(), so the assertions that follow run only after
 * it. Each test runs under the rule from StandIn.eachTest(). One test replaces the JVM-wide
 * default time zone and puts it back in a finally block.
 */
package com.solvovo.mobile.niugame.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;


import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.nges.ui.BettingListActivity;
import com.solvovo.mobile.niugame.nges.ui.EsportMainActivity;
import com.solvovo.mobile.niugame.nges.ui.QuizBettingActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.swiperecyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The esports match list: days, handicaps, the date picker, the filter, paging, the more menu. */
@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The left teams of the server's matches on a day (days from today), earliest first. */
    private static List<String> matchesOn(int days) {
        // Calendar.getInstance() uses the default time zone, so "today" here is the local day; the
        // zone test depends on this.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Days are compared as yyyy-MM-dd strings, so the time of day never matters: with days =
        // -1, every match whose start falls anywhere in local yesterday is kept.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        List<JSONObject> on = new ArrayList<>();
        for (Object o : StandIn.server.list("matches")) {
            JSONObject m = (JSONObject) o;
            // start holds seconds, so it is multiplied by 1000; DateFormat.format(Object) accepts
            // a Number as epoch milliseconds.
            if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(m.getLongValue("start") * 1000))) {
                on.add(m);
            }
        }
        // Ascending start order matches the screen's earliest-first order. List.sort is stable, so
        // matches with equal starts keep the server's order.
        on.sort((a, b) -> Long.compare(a.getLongValue("start"), b.getLongValue("start")));
        // Only team_name_1 is collected. A day with no matches gives an empty list.
        List<String> teams = new ArrayList<>();
        for (JSONObject m : on) {
            teams.add(m.getString("team_name_1"));
        }
        return teams;
    }

    private static void tap(EsportMainActivity list, int id) {
        // The click is made only once the view reports clickable; waitFor fails the test if it
        // never does.
        StandIn.waitFor("enabled", list.findViewById(id)::isClickable);
        list.findViewById(id).performClick();
        Esports.done();
    }

    /** Picks a day (days from today) in the date picker and commits. */
    private static void pickDay(EsportMainActivity list, int days) {
        // Opens the date popup.
        list.findViewById(R.id.tv_selector_date).performClick();
        DatePicker picker = StandIn.popup(R.id.pop_datepicker);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // DatePicker.updateDate takes a zero-based month, which is what Calendar.MONTH returns, so
        // no +1 is needed.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        StandIn.popup(R.id.tv_right_date).performClick();
        Esports.done();
    }

    @Test
    public void showsEachDaysMatchesUpToTheLastDayAndFiltersThem() {
        EsportMainActivity list = Esports.openList();
        // The whole of today's list is compared, including its order.
        assertEquals(matchesOn(0), Esports.shownMatches(list));
        // a match opens to its handicaps with their odds, round and countdown
        Esports.tapMatch(list, "Iron Wolves");
        View handicap = Esports.firstHandicap(list, "Iron Wolves");
        assertEquals("全场获胜", StandIn.text(handicap, R.id.tv_betting_point));
        assertEquals("1.75", StandIn.text(handicap, R.id.tv_left_odds));
        assertEquals("2.05", StandIn.text(handicap, R.id.tv_right_odds));
        // Only the hh:mm:ss shape is checked, because the countdown's value depends on the clock.
        assertTrue(StandIn.text(handicap, R.id.tv_point_left_time).matches("\\d\\d:\\d\\d:\\d\\d"));

        tap(list, R.id.tv_before_day);
        assertEquals(Arrays.asList("Niu Tigers", "Red Line"), Esports.shownMatches(list));
        assertEquals("已结束", StandIn.text(Esports.matchRow(list, "Red Line"), R.id.tv_match_status));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // startsWith is used because the label carries more after MM-dd; the zone test shows the
        // full "MM-dd   E" form.
        assertTrue(StandIn.text(list.getWindow().getDecorView(), R.id.tv_selector_date).startsWith(new SimpleDateFormat("MM-dd").format(yesterday.getTime())));
        Esports.tapMatch(list, "Niu Tigers");
        View settled = Esports.firstHandicap(list, "Niu Tigers");
        assertEquals("已结算", StandIn.text(settled, R.id.tv_point_left_time));
        assertEquals(View.VISIBLE, settled.findViewById(R.id.iv_winner_left).getVisibility());

        // From yesterday, two taps go through today to tomorrow (-1 → 0 → +1).
        tap(list, R.id.tv_after_day);
        tap(list, R.id.tv_after_day);
        assertEquals(Arrays.asList("Blue Fox"), Esports.shownMatches(list));
        tap(list, R.id.tv_after_day);
        // Day +2 can span more than one page, so only its first match is compared.
        assertEquals(matchesOn(2).get(0), Esports.shownMatches(list).get(0));
        // the server's last day: no next day, and the picker goes no further
        assertFalse(list.findViewById(R.id.tv_after_day).isClickable());
        list.findViewById(R.id.tv_selector_date).performClick();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 2);
        DatePicker picker = StandIn.popup(R.id.pop_datepicker);
        // Both sides are formatted as yyyy-MM-dd, so the picker's max date only has to fall on day
        // +2, at any hour.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()),
                new SimpleDateFormat("yyyy-MM-dd").format(picker.getMaxDate()));
        StandIn.popup(R.id.btn_left_date).performClick();

        // "今天", then another day: that day is loaded
        list.findViewById(R.id.tv_selector_date).performClick();
        // The "今天" button is pressed first; the picker is then looked up again before another day
        // is set.
        StandIn.popup(R.id.bt_date_ensure).performClick();
        picker = StandIn.popup(R.id.pop_datepicker);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        StandIn.popup(R.id.tv_right_date).performClick();
        Esports.done();
        assertEquals(Arrays.asList("Niu Tigers", "Red Line"), Esports.shownMatches(list));
        // Together, the two filter choices narrow yesterday's two matches to the single one that
        // is CS:GO and ended.
        list.findViewById(R.id.tv_filter_match).performClick();
        Esports.tapChoice(R.id.rv_type_choice, "CS:GO");
        Esports.tapChoice(R.id.rv_match_state, "已结束");
        StandIn.popup(R.id.tv_window_ensure).performClick();
        Esports.done();
        assertEquals(Arrays.asList("Red Line"), Esports.shownMatches(list));
    }

    @Test
    public void thePickedDayIsLoadedAndNamedInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        // a day behind China time at every hour
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-16:00"));
        try {
            EsportMainActivity list = Esports.openList();
            pickDay(list, -1);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // The label is expected with the weekday in Chinese, because Locale.CHINA formats the
            // E field.
            assertEquals(new SimpleDateFormat("MM-dd   E", Locale.CHINA).format(yesterday.getTime()),
                    StandIn.text(list.getWindow().getDecorView(), R.id.tv_selector_date));
            // containsAll only proves that nothing from another local day is shown; it does not
            // require every one of yesterday's matches.
            assertTrue(matchesOn(-1).containsAll(Esports.shownMatches(list)));
        } finally {
            // TimeZone.setDefault affects the whole JVM, so the zone is restored even if an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void opensOnTheHomePagesMatchThenPagesAndRefreshes() {
        // the home page's hot match opens the list on that match alone
        Intent fromHome = new Intent().putExtra("gameId", "506");
        // The activity is built with the home page's gameId extra rather than through
        // Esports.openList().
        EsportMainActivity list = Robolectric.buildActivity(EsportMainActivity.class, fromHome).setup().get();
        Esports.done();
        assertEquals(Arrays.asList("Sky Lancers"), Esports.shownMatches(list));

        // Two taps from today reach day +2, the day with more than one page.
        tap(list, R.id.tv_after_day);
        tap(list, R.id.tv_after_day);
        RecyclerView rv = Esports.matches(list);
        // ten matches a page, and the load-more footer
        assertEquals(11, rv.getAdapter().getItemCount());
        // Clearing the toasts stops an earlier toast from satisfying the end-of-data check below.
        ShadowToast.reset();
        rv.scrollBy(0, 100000);
        // After the second page the count is every match of day +2 plus the footer, taken from
        // matchesOn(2).
        StandIn.waitFor("the second page", () -> rv.getAdapter().getItemCount() == matchesOn(2).size() + 1);
        // Scrolling up and back down is repeated until the latest toast reports that there is no
        // more data.
        StandIn.waitFor("the end", () -> {
            rv.scrollBy(0, -100000);
            rv.scrollBy(0, 100000);
            return "已无更多数据".equals(ShadowToast.getTextOfLatestToast());
        });
        // a fling to the end loads nothing more and leaves no loading label
        rv.scrollBy(0, -300);
        rv.smoothScrollBy(0, 100000);
        // The main looper is paused under Robolectric, so it is advanced two seconds to let the
        // smooth scroll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(StandIn.withText(list.findViewById(R.id.rv_match), "正在加载…"));

        rv.scrollToPosition(0);
        // The scroll to the top is applied before the pull.
        shadowOf(Looper.getMainLooper()).idle();
        pullDown((SwipeRecyclerView) list.findViewById(R.id.rv_match));
        // A count of 11 again means the refresh replaced the list with page 1 instead of adding to
        // it.
        StandIn.waitFor("the first page again", () -> rv.getAdapter().getItemCount() == 11);
        assertEquals(matchesOn(2).get(0), Esports.shownMatches(list).get(0));
    }

    /** Pulls the list down: the spinner's end (an animation Robolectric does not finish) calls the listener. */
    private static void pullDown(SwipeRecyclerView list) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getSwipeRefreshLayout(), "mListener")).onRefresh();
    }

    @Test
    public void anExpiredLoginIsLoggedOutAndListsEachMatchOnce() throws InterruptedException {
        // A signed-in player whose login is then expired, so the first request finds the login
        // invalid.
        Esports.signIn();
        StandIn.expireLogin();
        EsportMainActivity list;
        synchronized (StandIn.server) { // no reply before the screen is up
            list = Robolectric.buildActivity(EsportMainActivity.class).setup().get();
        }
        // the replies one by one until the logout has asked for page 1 again and a first page is in;
        // that short page is laid out (and asks for page 2) before the other reply for page 1 lands
        RecyclerView rv = Esports.matches(list);
        // The loop runs for at most 10 seconds. It sleeps 1 ms between checks so background
        // replies can arrive, and stops once the stored user is cleared and the list holds at
        // least one row beyond the footer.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (Utils.getObjectFromPreferences() != null || rv.getAdapter().getItemCount() < 2); Thread.sleep(1)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // Posted tasks run one at a time, so replies are handled in the order the comment
                // above describes rather than in one batch.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The list is measured and laid out at its current size, so that short page is laid out
        // now.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        Esports.done();
        StandIn.toast("登录已失效，请重新登录");
        assertNull(Utils.getObjectFromPreferences());
        // After the logout the settlement bar is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.ll_settlement).getVisibility());
        assertEquals(matchesOn(0), Esports.shownMatches(list));
        // and the list holds each match once, with the load-more row
        assertEquals(matchesOn(0).size() + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void theMoreMenuOpensTheGuideAndTheRecords() {
        Esports.signIn();
        EsportMainActivity list = Esports.openList();
        // The right-hand icon opens the more menu.
        list.findViewById(R.id.iv_right).performClick();
        StandIn.popup(R.id.ll_guide).performClick();
        Intent guide = StandIn.next(list, ServiceWebActivity.class);
        // The guide's URL is the server's base plus /page/guide.
        assertEquals(StandIn.server.base() + "/page/guide", guide.getStringExtra("url"));
        assertEquals("新手指南", guide.getStringExtra("title"));

        list.findViewById(R.id.iv_right).performClick();
        StandIn.popup(R.id.ll_record).performClick();
        StandIn.next(list, QuizBettingActivity.class);
        // the settled and unsettled bets
        list.findViewById(R.id.tv_settlement).performClick();
        // The settled list is asked for with type "1" and the unsettled list with "0".
        assertEquals("1", StandIn.next(list, BettingListActivity.class).getStringExtra("type"));
        list.findViewById(R.id.tv_not_settlement).performClick();
        assertEquals("0", StandIn.next(list, BettingListActivity.class).getStringExtra("type"));

        // without a login the menu has no records
        StandIn.signOut();
        // A new list is opened after signing out, so the screen is built without a login.
        list = Esports.openList();
        assertEquals(View.GONE, list.findViewById(R.id.ll_settlement).getVisibility());
        list.findViewById(R.id.iv_right).performClick();
        // The guide item is looked up first, so the popup is known to be open before the records
        // item is found missing.
        StandIn.popup(R.id.ll_guide);
        assertNull(StandIn.inPopup(R.id.ll_record));
    }
}
