/*
 * Robolectric tests of the wallet screens: moving money between the main and sports wallets,
 * withdrawing to a bound card, and verifying a bound card before adding another. Each test builds
 * its user with newUser, addCard and signIn. It reaches a screen from the account screen, opens it
 * directly, or follows it from another screen. It fills fields with type, taps with tap or tapFor,
 * then checks the screen's texts and the money, gbb_money and orders fields that the server
 * updated on the user object. openTransfer and openWithdraw wait for the server's balances before
 * a test reads or types anything.
 */
package com.solvovo.mobile.niugame.settings;

import static com.solvovo.mobile.niugame.StandIn.addCard;
import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static com.solvovo.mobile.niugame.StandIn.tapFor;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.type;
import static com.solvovo.mobile.niugame.StandIn.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountAmountActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.ExchangeDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.InsertBankCardActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.PwdTransitActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.ShowWithdrawActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransferActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransferPwdActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.VerificationCardActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.WithdrawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Transfer between the wallets, withdrawal, and verifying a bound card before adding one. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Each test runs inside the rule that StandIn.eachTest returns.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    private static TransferActivity openTransfer() {
        AccountAmountActivity account = open(AccountAmountActivity.class);
        tap(account, R.id.bt_transfer_amount);
        TransferActivity t = follow(account, TransferActivity.class);
        // Both balances arrive in replies after the screen opens, so a test that reads the texts
        // before they arrive would see them empty.
        StandIn.waitFor("both balances", () -> !text(t, R.id.tv_esport_wallet_num).isEmpty() && !text(t, R.id.tv_sport_num).isEmpty());
        return t;
    }

    private static void transfer(TransferActivity t, String amount) {
        type(t, R.id.et_transfer_amount, amount);
        // A successful transfer toasts and closes the screen; the caller then checks the user's
        // two wallet fields.
        tapFor(t, R.id.bt_ensure_transfer, "转账成功");
        assertTrue(t.isFinishing());
    }

    @Test
    public void moneyMovesBetweenTheWallets() {
        JSONObject user = signIn(newUser("money", "500.00"));
        TransferActivity t = openTransfer();
        assertEquals("500.00", text(t, R.id.tv_esport_wallet_num));
        assertEquals("可转余额500.00元", text(t, R.id.tv_maximum_value));
        transfer(t, "120");
        assertEquals("380.00", user.getString("money"));
        // Moving 120 from the main wallet of 500.00 leaves 380.00 there and puts 120.00 in
        // gbb_money.
        assertEquals("120.00", user.getString("gbb_money"));

        t = openTransfer();
        // The sports balance is shown with one decimal ("120.0"), unlike the main wallet's two.
        assertEquals("120.0", text(t, R.id.tv_sport_num));
        ((CheckBox) t.findViewById(R.id.cb_swipe)).setChecked(false);
        assertEquals("可转余额120.0元", text(t, R.id.tv_maximum_value));
        transfer(t, "50.5");
        assertEquals("430.50", user.getString("money"));
        // Moving 50.5 back gives 380 + 50.5 = 430.50 and 120 - 50.5 = 69.50.
        assertEquals("69.50", user.getString("gbb_money"));

        // the sports side picked before the balances arrive: the sports balance is the cap
        AccountAmountActivity account = open(AccountAmountActivity.class);
        tap(account, R.id.bt_transfer_amount);
        TransferActivity early;
        synchronized (StandIn.server) { // no reply before the switch
            early = follow(account, TransferActivity.class);
            ((CheckBox) early.findViewById(R.id.cb_swipe)).setChecked(false);
        }
        StandIn.waitFor("both balances", () -> !text(early, R.id.tv_esport_wallet_num).isEmpty() && !text(early, R.id.tv_sport_num).isEmpty());
        // The cap matches the sports balance even though the side was switched before the balances
        // came in. Moving all 69.5 empties gbb_money.
        assertEquals("可转余额69.5元", text(early, R.id.tv_maximum_value));
        transfer(early, "69.5");
        assertEquals("0.00", user.getString("gbb_money"));
    }

    @Test
    public void transferChecks() {
        signIn(newUser("money", "500.00"));
        TransferActivity t = openTransfer();
        // An empty amount and a zero amount are each refused with their own toast.
        tapFor(t, R.id.bt_ensure_transfer, "请输入您要转账的金额");
        type(t, R.id.et_transfer_amount, "0");
        tapFor(t, R.id.bt_ensure_transfer, "余额不足");
        assertEquals(1, ShadowToast.shownToastCount());
        // more than the wallet holds is cut to the balance
        type(t, R.id.et_transfer_amount, "9999");
        // An amount above the balance is rewritten to the balance, with one decimal, and nothing
        // is sent.
        assertEquals("500.0", text(t, R.id.et_transfer_amount));
        assertFalse(t.isFinishing());
    }

    /** A user with money, a transaction password and two cards, the second one the default. */
    private static JSONObject withdrawer() {
        JSONObject user = newUser("money", "1000.00");
        user.put("security_pwd", "654321");
        addCard(user, "1", "6222021234567890123", false);
        // The last flag marks this second card as the default, which the withdrawal form picks
        // first.
        addCard(user, "6", "6225880012345678", true);
        return signIn(user);
    }

    private static WithdrawActivity openWithdraw() {
        AccountAmountActivity account = open(AccountAmountActivity.class);
        tap(account, R.id.tv_withdraw_amount);
        WithdrawActivity w = follow(account, WithdrawActivity.class);
        // The balance text fills in only when the form's reply arrives.
        StandIn.waitFor("the form", () -> !text(w, R.id.tv_account_amount).isEmpty());
        return w;
    }

    @Test
    public void withdrawalGoesToThePickedCard() {
        JSONObject user = withdrawer();
        WithdrawActivity w = openWithdraw();
        assertEquals("1000.00", text(w, R.id.tv_account_amount));
        // The default card shows its bank and a masked number that keeps the first and last four
        // digits.
        assertEquals("招商银行(6225********5678)", text(w, R.id.tv_pay_card));

        tap(w, R.id.tv_pay_card);
        // The card popup offers an add entry and both cards; picking position 0 selects the first
        // card added.
        View window = popup(R.id.lv_bank_window).getRootView();
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_bank_window_add).getVisibility());
        ListView cards = window.findViewById(R.id.lv_bank_window);
        assertEquals(2, cards.getAdapter().getCount());
        cards.performItemClick(null, 0, 0);
        assertEquals("中国工商银行(6222***********0123)", text(w, R.id.tv_pay_card));

        type(w, R.id.et_withdraw, "200");
        type(w, R.id.et_transfer_pwd, "654321");
        tap(w, R.id.bt_ok);
        ShowWithdrawActivity show = follow(w, ShowWithdrawActivity.class);
        // The confirm screen shows the picked card's full number, its address and the amount as
        // typed.
        assertEquals("6222021234567890123", text(show, R.id.tv_withdraw_account_txt));
        assertEquals("广东省  广州市", text(show, R.id.tv_withdraw_address_txt));
        assertEquals("200", text(show, R.id.tv_withdraw_amount_txt));
        tapFor(show, R.id.bt_ensure_info, "提现申请已提交");
        assertTrue(show.isFinishing());
        // Submitting toasts and closes the screen, and the server takes 200 from 1000.00.
        assertEquals("800.00", user.getString("money"));
        // The new withdrawal is the first entry of the user's orders, and it keeps the picked
        // card's last four digits.
        JSONObject order = user.getJSONArray("orders").getJSONObject(0);
        assertEquals("0123", order.getString("bankcardPart"));
        // its detail shows it in progress
        ExchangeDetailActivity detail = open(ExchangeDetailActivity.class, new Intent().putExtra("id", order.getString("id")));
        waitText(detail, R.id.tv_amount, "200");
        assertEquals("提现处理中", text(detail, R.id.tv_trans_status));
    }

    @Test
    public void withdrawalChecks() {
        JSONObject user = withdrawer();
        WithdrawActivity w = openWithdraw();
        tapFor(w, R.id.bt_ok, "请输入提现金额");
        // Each case gives an amount, a password and the toast it should give. Both fields are
        // typed each time, so values never carry over from the case before.
        String[][] cases = {{"0", "", "余额不足"}, {"50", "", "请输入正确的金额"}, {"200", "", "请输入交易密码"},
                {"200", "密码", "输入的内容不能包含汉字"}};
        for (String[] c : cases) {
            type(w, R.id.et_withdraw, c[0]);
            type(w, R.id.et_transfer_pwd, c[1]);
            tapFor(w, R.id.bt_ok, c[2]);
        }
        // the most one can take today is the balance
        type(w, R.id.et_withdraw, "5000");
        // 5000 is cut to the balance of 1000, shown without decimals.
        assertEquals("1000", text(w, R.id.et_withdraw));

        type(w, R.id.et_withdraw, "200");
        type(w, R.id.et_transfer_pwd, "111111");
        tap(w, R.id.bt_ok);
        ShowWithdrawActivity show = follow(w, ShowWithdrawActivity.class);
        // A wrong transaction password passes the form's checks and is refused only on confirm:
        // the screen stays open and the balance is unchanged.
        tapFor(show, R.id.bt_ensure_info, "交易密码错误");
        assertFalse(show.isFinishing());
        assertEquals("1000.00", user.getString("money"));
    }

    @Test
    public void withdrawalAsksForCardAndPassword() {
        JSONObject user = signIn(newUser("money", "1000.00"));
        // The form is built with a controller so that it can be paused and resumed later, after
        // the card and password are set.
        ActivityController<WithdrawActivity> form = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity w = form.get();
        waitText(w, R.id.tv_account_amount, "1000.00");
        type(w, R.id.et_withdraw, "200");
        // With no card bound, the form refuses the withdrawal before asking for anything else.
        tapFor(w, R.id.bt_ok, "请绑定银行卡");
        // no transaction password yet: the link to set one instead of the field
        assertEquals(View.GONE, w.findViewById(R.id.ll_transfer_password).getVisibility());
        tap(w, R.id.tv_set_password);
        PwdTransitActivity transit = follow(w, PwdTransitActivity.class);
        tap(transit, R.id.bt_goto_set_pwd);
        Intent set = next(transit, TransferPwdActivity.class);
        // The extra defaults to true here, so the check only passes if isTransfer is present and
        // false.
        assertFalse(set.getBooleanExtra("isTransfer", true));

        // a card bound and the password set on the way: back on the form, one can withdraw
        addCard(user, "1", "6222021234567890123", true);
        TransferPwdActivity pwd = open(TransferPwdActivity.class, set);
        type(pwd, R.id.et_transaction_pwd, "135790");
        type(pwd, R.id.et_repeat_pwd, "135790");
        tapFor(pwd, R.id.bt_transfer_ensure, "提交成功");
        // Pausing and resuming the form makes it ask the server again, and it then shows the
        // password field.
        form.pause().resume();
        StandIn.waitFor("the password field", w.findViewById(R.id.ll_transfer_password)::isShown);
        type(w, R.id.et_transfer_pwd, "135790");
        tap(w, R.id.bt_ok);
        next(w, ShowWithdrawActivity.class);
    }

    @Test
    public void aBoundCardIsVerifiedBeforeAnother() {
        JSONObject user = signIn(newUser("money", "0.00"));
        addCard(user, "1", "6222021234567890123", true);
        VerificationCardActivity v = open(VerificationCardActivity.class);
        // The checks run in order: name, card number, then a number that matches the bound card.
        tapFor(v, R.id.bt_next_step, "请输入开户人姓名");
        type(v, R.id.et_account_name, "李四");
        tapFor(v, R.id.bt_next_step, "请输入银行卡号");
        type(v, R.id.et_account_card_number, "6222021234567890000");
        tapFor(v, R.id.bt_next_step, "银行卡信息不正确");

        type(v, R.id.et_account_card_number, "6222021234567890123");
        // The card number field groups the digits in fours as they are typed.
        assertEquals("6222 0212 3456 7890 123", text(v, R.id.et_account_card_number));
        tap(v, R.id.bt_next_step);
        Intent insert = next(v, InsertBankCardActivity.class);
        // The insert screen gets the user's bank_check value. Because the default is -1, the check
        // fails if the extra is missing, and the verification screen closes.
        assertEquals(user.getIntValue("bank_check"), insert.getIntExtra("check", -1));
        assertTrue(v.isFinishing());
    }
}
