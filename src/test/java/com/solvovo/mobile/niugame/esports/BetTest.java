/*
 * Tests betting on an esports match under Robolectric on a 1200dp-tall screen, using the shared
 * Esports helpers and an in-process server whose users and bets lists are read back. betOnAlpha
 * moves the list on two days, opens the Alpha match and then the Charlie match, and taps the left
 * odds of Alpha's first handicap, which leaves the bet popup open. Each test then types amounts,
 * taps the bet button and checks the toast, the popup, the balances and the stored bet. Two tests
 * sign in first; the third does not, so it meets the login check.
 */
package com.solvovo.mobile.niugame.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.nges.ui.EsportMainActivity;
import com.solvovo.mobile.niugame.nges.ui.QuizBettingActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Placing a bet from the match list: the popup, its amount checks, the login check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BetTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /**
     * The list on the server's last day, where every match is open: the first match opened, then
     * the rolling one below it, and the bet popup of the first one's left side.
     */
    private static EsportMainActivity betOnAlpha() {
        EsportMainActivity list = Esports.openList();
        Esports.nextDay(list);
        Esports.nextDay(list);
        Esports.tapMatch(list, "Alpha");
        Esports.tapMatch(list, "Charlie");
        // firstHandicap scrolls Alpha's first handicap row into view if it is off screen; its left
        // odds are Alpha's side, which the popup then names.
        Esports.firstHandicap(list, "Alpha").findViewById(R.id.tv_left_odds).performClick();
        // Fails if the popup did not open, so every caller starts with the popup shown.
        StandIn.popup(R.id.et_bet_amount);
        return list;
    }

    /**
     * setText runs the field's text watchers, so the popup's limits and profit react as they would
     * to typing.
     */
    private static void amount(String text) {
        ((EditText) StandIn.popup(R.id.et_bet_amount)).setText(text);
    }

    private static String popupText(int id) {
        return StandIn.text(StandIn.popup(id), id);
    }

    @Test
    public void aBetTakesTheStakeAndShowsInTheRecords() {
        // Signs in before the balance is read, since the balance is the server's value for user
        // 10016.
        Esports.signIn();
        BigDecimal money = Esports.balance("money");
        betOnAlpha();
        assertEquals("周末杯", popupText(R.id.tv_match_name_txt));
        assertEquals("Alpha", popupText(R.id.tv_team1));
        assertEquals("Bravo", popupText(R.id.tv_team2));
        assertEquals("第一局  地图获胜", popupText(R.id.tv_team_bet_state));
        assertEquals("Alpha@1.80", popupText(R.id.tv_team_bet_odds));
        assertEquals("投注成功后不可撤销，请确认后投注", popupText(R.id.tv_tips));
        assertEquals("可用余额" + money.toPlainString(), popupText(R.id.tv_amount_tip));
        assertTrue(((RadioButton) StandIn.popup(R.id.rb_rmb)).isChecked());
        assertEquals("限额10至5000", ((EditText) StandIn.popup(R.id.et_bet_amount)).getHint().toString());
        amount("100");
        // At odds 1.80 a stake of 100 can win 100 × 0.80 = 80, which is the profit shown.
        assertEquals("可盈额:80", popupText(R.id.tv_profit));

        StandIn.popup(R.id.bt_bet_now).performClick();
        StandIn.toast("投注成功");
        // After a successful bet the popup is closed.
        assertNull(StandIn.inPopup(R.id.bt_bet_now));
        assertEquals(money.subtract(new BigDecimal(100)), Esports.balance("money"));
        JSONObject bet = (JSONObject) StandIn.server.list("bets").get(StandIn.server.list("bets").size() - 1);
        // The stored bet holds the player, point 5111, team 1 (Alpha on the left), a stake of 100
        // and money type 1 while RMB is chosen.
        assertEquals(Esports.USER_ID + " 5111 1 100 1", bet.getString("user_id") + " " + bet.getString("point_id") + " "
                + bet.getString("team") + " " + bet.getString("money") + " " + bet.getString("money_type"));

        // The records screen is opened fresh, and done waits for its replies before the newest row
        // is read.
        QuizBettingActivity records = Robolectric.buildActivity(QuizBettingActivity.class).setup().get();
        Esports.done();
        View newest = Esports.rows(records, R.id.rv_record).get(0);
        assertEquals("地图获胜 Alpha", StandIn.text(newest, R.id.tv_bet_detail));
        assertEquals("未结算", StandIn.text(newest, R.id.tv_bet_state));
    }

    @Test
    public void theAmountIsCheckedInThePopupAndByTheServer() {
        Esports.signIn();
        BigDecimal money = Esports.balance("money");
        BigDecimal coins = Esports.balance("virtual_money");
        betOnAlpha();
        StandIn.popup(R.id.bt_bet_now).performClick();
        StandIn.toast("请输入投注金额");

        // another currency clears the amount and shows its limits: nothing to bet yet
        amount("50");
        StandIn.popup(R.id.rb_nb).performClick();
        assertEquals("", ((EditText) StandIn.popup(R.id.et_bet_amount)).getText().toString());
        assertEquals("限额10至10000", ((EditText) StandIn.popup(R.id.et_bet_amount)).getHint().toString());
        // Clears earlier toasts, so the next check can pass only on a new toast with the same
        // text.
        ShadowToast.reset();
        StandIn.popup(R.id.bt_bet_now).performClick();
        StandIn.toast("请输入投注金额");

        // above the limit the amount becomes the limit
        amount("99999");
        assertEquals("10000", ((EditText) StandIn.popup(R.id.et_bet_amount)).getText().toString());
        // and so does an amount too long for a number
        amount("99999999999");
        // 99999999999 is larger than the int maximum of 2147483647, yet the field still shows the
        // cap.
        assertEquals("10000", ((EditText) StandIn.popup(R.id.et_bet_amount)).getText().toString());
        // below the minimum the server refuses it
        amount("5");
        StandIn.popup(R.id.bt_bet_now).performClick();
        // 5 passes the popup's check but the server refuses it; the popup closes and neither
        // balance changes.
        StandIn.toast("投注金额需在10到10000之间");
        assertNull(StandIn.inPopup(R.id.bt_bet_now));
        assertEquals(money, Esports.balance("money"));
        assertEquals(coins, Esports.balance("virtual_money"));
    }

    @Test
    public void aBetAsksForTheLogin() {
        // There is no sign-in here, so the popup has no balance to show and hides the balance tip.
        EsportMainActivity list = betOnAlpha();
        // the limits without a balance
        assertEquals(View.GONE, StandIn.inPopup(R.id.tv_team1).getRootView().findViewById(R.id.tv_amount_tip).getVisibility());
        amount("100");
        StandIn.popup(R.id.bt_bet_now).performClick();
        StandIn.toast("您还没有登录");
        StandIn.next(list, LoginActivity.class);
    }
}
