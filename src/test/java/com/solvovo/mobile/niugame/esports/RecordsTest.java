/*
 * Tests the bet-record screens against the StandIn server: QuizBettingActivity's game and date
 * filters, BettingDetailActivity's team change, and BettingListActivity's unsettled and settled
 * lists. Expected counts come from the server's "bets" data through betsThisMonth. descs reads
 * each record row's description, in screen order. When the filter or detail screen finishes,
 * returnTo delivers its result to the records through Robolectric shadows, so the records update
 * only after that hand-back.
 */
package com.solvovo.mobile.niugame.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.nges.ui.BettingDetailActivity;
import com.solvovo.mobile.niugame.nges.ui.BettingListActivity;
import com.solvovo.mobile.niugame.nges.ui.ConditionFilterActivity;
import com.solvovo.mobile.niugame.nges.ui.EsportMainActivity;
import com.solvovo.mobile.niugame.nges.ui.QuizBettingActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bet records with their filters, a bet's detail, the settled and unsettled lists, changing a team. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The records as the personal centre and the match list's menu open them (no extras). */
    private static QuizBettingActivity records() {
        // Built without an intent, the way the personal centre and the match list's menu open it.
        QuizBettingActivity records = Robolectric.buildActivity(QuizBettingActivity.class).setup().get();
        Esports.done();
        return records;
    }

    private static List<String> descs(Activity records) {
        List<String> descs = new ArrayList<>();
        for (View row : Esports.rows(records, R.id.rv_record)) {
            descs.add(StandIn.text(row, R.id.tv_bet_detail));
        }
        return descs;
    }

    /** The player's bets on the server since the first of this month. */
    private static int betsThisMonth() {
        // Local midnight on the first of this month; bets written at or after that moment count.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        int n = 0;
        for (Object o : StandIn.server.list("bets")) {
            JSONObject b = (JSONObject) o;
            // Only bets of Esports.USER_ID are counted. writetime holds seconds, so it is scaled
            // to milliseconds before the comparison.
            n += Esports.USER_ID.equals(b.getString("user_id")) && b.getLongValue("writetime") * 1000 >= first.getTimeInMillis() ? 1 : 0;
        }
        return n;
    }

    /** Sets the open tab of the date-range popup to a day (days from today). */
    private static void pick(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) StandIn.popup(R.id.pop_datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static void returnTo(Activity opener, Intent request, Activity opened) {
        // Hands the finished screen's result code and intent to the opener as its result for that
        // request.
        shadowOf(opener).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Esports.done();
    }

    @Test
    public void recordsFilterByGameAndDates() {
        Esports.signIn();
        QuizBettingActivity records = records();
        assertEquals(betsThisMonth(), descs(records).size());

        // the first filter opens the filter screen with the games of the records
        records.findViewById(R.id.tv_date).performClick();
        Intent request = StandIn.next(records, ConditionFilterActivity.class);
        // The filter is built from the captured request, so it receives the same extras the
        // records sent.
        ConditionFilterActivity filter = Robolectric.buildActivity(ConditionFilterActivity.class, request).setup().get();
        RecyclerView games = filter.findViewById(R.id.rv_type);
        // rv_type holds three games, and child 2 is the third.
        assertEquals(3, games.getChildCount());
        games.getChildAt(2).findViewById(R.id.rb_item).performClick();
        // Choosing a game finishes the filter at once, without a confirm step.
        assertTrue(filter.isFinishing());
        returnTo(records, request, filter);
        assertEquals(2, descs(records).size());
        assertEquals("英雄联盟", StandIn.text(records.getWindow().getDecorView(), R.id.tv_type_condition));

        // then the date button picks the range: a start after the end is refused
        records.findViewById(R.id.tv_date).performClick();
        // A start of tomorrow is committed first and refused.
        pick(1);
        StandIn.popup(R.id.tv_right_date).performClick();
        StandIn.toast("请重新选择时间");
        pick(-1);
        // tv_to_date switches the popup to the end tab before the end is set to yesterday.
        StandIn.popup(R.id.tv_to_date).performClick();
        pick(-1);
        StandIn.popup(R.id.tv_right_date).performClick();
        Esports.done();
        // 86,400,000 ms is 24 hours, so this is yesterday's local date.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86400000L);
        assertEquals(yesterday, StandIn.text(records.getWindow().getDecorView(), R.id.tv_start_date_condition));
        assertEquals(yesterday, StandIn.text(records.getWindow().getDecorView(), R.id.tv_end_date_condition));
        // The chosen game has no records in that one-day range, so the empty block is shown.
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_no_data).getVisibility());

        // and the game popup widens it to all games again: yesterday's two settled bets
        records.findViewById(R.id.tv_type_condition).performClick();
        Esports.tapChoice(R.id.rv_game_type, "全部");
        StandIn.popup(R.id.view_shadow_type).performClick();
        Esports.done();
        assertEquals(2, descs(records).size());
        assertEquals("全部", StandIn.text(records.getWindow().getDecorView(), R.id.tv_type_condition));
    }

    @Test
    public void aBetsDetailChangesItsTeam() {
        Esports.signIn();
        QuizBettingActivity records = records();
        // indexOf gives -1 if the description is missing, and the get that follows then throws.
        int row = descs(records).indexOf("一血 Sky Lancers");
        Esports.tapRow(records, R.id.rv_record, Esports.rows(records, R.id.rv_record).get(row));
        Intent request = StandIn.next(records, BettingDetailActivity.class);
        BettingDetailActivity detail = Robolectric.buildActivity(BettingDetailActivity.class, request).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Sky Lancers vs Niu Tigers", StandIn.text(screen, R.id.tv_match_team));
        assertEquals("等待开奖", StandIn.text(screen, R.id.tv_quiz_state));
        assertEquals("牛币", StandIn.text(screen, R.id.tv_currency_txt));
        assertEquals("20", StandIn.text(screen, R.id.tv_amount_quiz_txt));
        assertEquals("1.85", StandIn.text(screen, R.id.tv_odds_quiz_txt));
        // The bet is still waiting for its result, so no settlement odds are shown.
        assertEquals("--", StandIn.text(screen, R.id.tv_settlement_odds_txt));

        // a change the server refuses: the login has expired
        String token = PreferenceHelper.readString(detail, SystemConfig.ACCOUNT, "token");
        StandIn.expireLogin();
        detail.findViewById(R.id.tv_change_team).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_change_yes).getVisibility());
        detail.findViewById(R.id.tv_change_yes).performClick();
        Esports.done();
        // The refused change leaves the button clickable and bet 19's team on the server
        // unchanged.
        StandIn.toast("请求失败，请稍后重试");
        assertTrue(detail.findViewById(R.id.tv_change_team).isClickable());
        assertEquals("1", Esports.bet("19").getString("team"));

        // Writing the saved token back makes the next change succeed.
        PreferenceHelper.write(ApplicationProvider.getApplicationContext(), SystemConfig.ACCOUNT, "token", token);
        detail.findViewById(R.id.tv_change_team).performClick();
        detail.findViewById(R.id.tv_change_yes).performClick();
        Esports.done();
        StandIn.toast("换队成功");
        assertFalse(detail.findViewById(R.id.tv_change_team).isClickable());
        // After the change, bet 19 is on team 2 at odds 1.95.
        assertEquals("2 1.95", Esports.bet("19").getString("team") + " " + Esports.bet("19").getString("odds"));

        detail.findViewById(R.id.btn_left).performClick();
        // The detail's result is handed back, so the records show the new team.
        returnTo(records, request, detail);
        assertTrue(descs(records).contains("一血 Niu Tigers"));
    }

    @Test
    public void theUnsettledListChangesATeamAndSwitchesToTheSettled() {
        Esports.signIn();
        EsportMainActivity matches = Esports.openList();
        matches.findViewById(R.id.tv_not_settlement).performClick();
        BettingListActivity list = StandIn.follow(matches, BettingListActivity.class);
        Esports.done();
        View screen = list.getWindow().getDecorView();
        assertEquals("未结算", StandIn.text(screen, R.id.tv_title));
        View bet = row(list, "全场获胜");
        assertEquals("Sky Lancers @1.90", StandIn.text(bet, R.id.tv_team_odds));
        // The amount and the currency are split by "\r\n" within one text view.
        assertEquals("30\r\nRMB", StandIn.text(bet, R.id.tv_quiz_amount));
        bet.findViewById(R.id.tv_quiz_status).performClick();
        assertEquals(View.VISIBLE, bet.findViewById(R.id.ll_change).getVisibility());
        bet.findViewById(R.id.tv_button_yes).performClick();
        // The toast is checked before Esports.done().
        StandIn.toast("换队成功");
        Esports.done();
        assertEquals("Niu Tigers @1.90", StandIn.text(row(list, "全场获胜"), R.id.tv_team_odds));
        assertEquals("2", Esports.bet("18").getString("team"));

        list.findViewById(R.id.tv_change_list).performClick();
        Esports.done();
        assertEquals("已结算", StandIn.text(screen, R.id.tv_title));
        // Settled gains and losses are shown with a sign and two decimals.
        assertEquals("+85.00\r\nRMB", StandIn.text(row(list, "一血"), R.id.tv_quiz_status_txt));
        assertEquals("大 @1.95", StandIn.text(row(list, "总回合数"), R.id.tv_team_odds));
        assertEquals("-50.00\r\n牛币", StandIn.text(row(list, "总回合数"), R.id.tv_quiz_status_txt));
    }

    /** The row of the list whose play name is this. */
    private static View row(BettingListActivity list, String play) {
        // Returns the first row whose play name matches.
        for (View row : Esports.rows(list, R.id.lv_settlement)) {
            if (play.equals(StandIn.text(row, R.id.tv_play_name))) {
                return row;
            }
        }
        throw new AssertionError("no " + play);
    }
}
