/*
 * Exercises the four pages of the account hub reached through home's second tab. Each test gets a
 * user from StandIn, signs in, opens one page with openTab, and checks both the screen and the
 * user's JSON record. The tests read balances from the JSONObject that signIn or newUser returns
 * and expect it to change after each successful request, so setting a field on it changes what the
 * next request finds. Validation is checked by typing bad input and reading the latest toast. A
 * screen that a tap opens is checked through the intent that StandIn.next returns for home.
 */
package com.solvovo.mobile.niugame.account;

import static com.solvovo.mobile.niugame.StandIn.addCard;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.screen;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.niugame.ngps.ui.account.AccountFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.ExchangeFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.RechargeFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.TransferFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.WithdrawalFragment;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account hub's four tabs: transfer, NiuBi exchange, recharge methods, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class AccountHubTest {

    /**
     * Set by openTab and used by tests for next(home), so it holds an activity only after openTab
     * has run.
     */
    private HomeActivity home;

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** Home's "账户" tab, then the hub's tab; returns that tab's page. */
    private View openTab(int tab, Class<? extends Fragment> page) {
        // Each call builds a new HomeActivity and replaces the field, which lets a test sign in a
        // second user and open a page again.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(1).performClick();
        // The hub's tab strip fills in later, so the click waits until all four tabs exist;
        // otherwise getChildAt(tab) could return null.
        StandIn.waitFor("the hub's tabs", () -> ((ViewGroup) home.findViewById(R.id.tl_top)).getChildCount() == 4);
        ((ViewGroup) home.findViewById(R.id.tl_top)).getChildAt(tab).performClick();
        // The hub's child fragments are matched by type, not by position, and the view of the
        // first match is returned.
        for (Fragment f : AccountFragment.fragment.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The open TransferWindow. */
    private static View window() {
        // popup returns a view from the open popup window, and getRootView climbs to that window's
        // root so its title, target and confirm button can be found.
        return popup(R.id.et_transfer_window).getRootView();
    }

    /** Types into the open TransferWindow and confirms. */
    private static void transfer(String amount) {
        // The window is looked up afresh on each call, so this also works after a transfer has
        // closed it and a new one has opened.
        View window = window();
        type(window, R.id.et_transfer_window, amount);
        window.findViewById(R.id.bt_ensure_transfer_window).performClick();
    }

    @Test
    public void transferInAndOutOfTheSportsWallet() {
        JSONObject u = signIn(newUser());
        View page = openTab(0, TransferFragment.class);
        // A new user starts with 1000.00 in the main account, and every later balance here is
        // derived from that.
        StandIn.waitFor("the total", () -> "1000.00".equals(text(page, R.id.tv_common_amount_title)));
        RecyclerView wallets = page.findViewById(R.id.rv_transfer_type);
        // Waits for both a single wallet row and its "out" button being unclickable, which is how
        // the page shows an empty wallet.
        StandIn.waitFor("the empty wallet", () -> wallets.getChildCount() == 1
                && !wallets.getChildAt(0).findViewById(R.id.tv_out).isClickable());
        View row = wallets.getChildAt(0);
        assertEquals("0.00", text(row, R.id.tv_wallet_amount));

        row.findViewById(R.id.tv_in).performClick();
        assertEquals("体育转入", text(window(), R.id.tv_title_transfer));
        transfer("");
        assertEquals("请输入您要转账的金额", ShadowToast.getTextOfLatestToast());
        transfer("0");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // The amount is capped as it is typed: 2000 is more than the 1000.00 available, so the
        // field shows 1000.0.
        type(window(), R.id.et_transfer_window, "2000");
        assertEquals("1000.0", text(window(), R.id.et_transfer_window));
        // Moves 120.5 in: 1000.00 − 120.50 leaves 879.50 in the main account and puts 120.50 in
        // the sports wallet.
        transfer("120.5");
        toast("转账成功");
        assertEquals(new BigDecimal("879.50"), new BigDecimal(u.getString("money")));
        assertEquals(new BigDecimal("120.50"), new BigDecimal(u.getString("gbb_money")));
        StandIn.waitFor("the new balances", () -> "879.50".equals(text(page, R.id.tv_common_amount_title))
                && wallets.getChildCount() == 1 && "120.50".equals(text(wallets.getChildAt(0), R.id.tv_wallet_amount)));

        // Clears earlier toasts so that the next success check can only be met by the transfer
        // out, not by the first transfer's toast.
        ShadowToast.reset();
        wallets.getChildAt(0).findViewById(R.id.tv_out).performClick();
        assertEquals("主账户", text(window(), R.id.tv_to_window));
        // The trailing point is accepted as 20: 879.50 + 20 = 899.50 in the main account, and
        // 120.50 − 20 = 100.50 left in the wallet.
        transfer("20.");
        toast("转账成功");
        assertEquals(new BigDecimal("899.50"), new BigDecimal(u.getString("money")));
        assertEquals(new BigDecimal("100.50"), new BigDecimal(u.getString("gbb_money")));

        // spent elsewhere after the page reloaded: the server refuses
        StandIn.settle();
        u.put("gbb_money", "0.00");
        wallets.getChildAt(0).findViewById(R.id.tv_out).performClick();
        transfer("50");
        toast(StandIn.string(R.string.request_fail));
        // The refused transfer leaves the main balance at 899.50.
        assertEquals(new BigDecimal("899.50"), new BigDecimal(u.getString("money")));
    }

    @Test
    public void exchangeNiuBiInHundredsAboveTheMinimum() {
        JSONObject u = signIn(newUser());
        View page = openTab(1, ExchangeFragment.class);
        // The quota is shown in the right-hand figure once the page has loaded.
        StandIn.waitFor("the quota", () -> "10000".equals(text(page, R.id.tv_right_amount)));
        assertEquals("牛币兑换比例10:1", text(page, R.id.tv_niubi_exchange_percent));
        // One input per rule, in the order the checks run: empty, not a whole number, below the
        // 100 minimum, and not a multiple of 100.
        String[][] refused = {{"", "请输入兑换金额"}, {"0.5", "请输入正确兑换金额"}, {"50", "最少一次兑换100牛币哦"},
                {"150", "请输入100的倍数"}};
        for (String[] c : refused) {
            type(page, R.id.et_exchange_sum_input, c[0]);
            page.findViewById(R.id.bt_ensure_exchange).performClick();
            // The typed input is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // At the shown 10:1 rate, 300 NiuBi costs 30, so the main balance goes from 1000.00 to
        // 970.00.
        type(page, R.id.et_exchange_sum_input, "300");
        page.findViewById(R.id.bt_ensure_exchange).performClick();
        toast("兑换成功");
        assertEquals("300", u.getString("virtual_money"));
        assertEquals(new BigDecimal("970.00"), new BigDecimal(u.getString("money")));
        StandIn.waitFor("the new NiuBi balance", () -> "300".equals(text(page, R.id.tv_left_amount)));
        // After a successful exchange the input field is emptied.
        assertEquals("", text(page, R.id.et_exchange_sum_input));
    }

    @Test
    public void eachRechargeMethodOpensItsScreen() {
        StandIn.signIn();
        View page = openTab(2, RechargeFragment.class);
        ListView methods = page.findViewById(R.id.lv_recharge_method);
        // Waits for an adapter with all four methods, because the list is filled only after the
        // page has loaded.
        StandIn.waitFor("the methods", () -> methods.getAdapter() != null && methods.getAdapter().getCount() == 4);
        // Each row holds the method's type_id, the simple name of the screen it opens and its int
        // "type" extra. The two Alipay rows open the same screen and differ only by type, 1002
        // against 1003.
        String[][] expected = {{"1", "WechatActivity", "0"}, {"3", "AlipayActivity", "1002"},
                {"4", "NetBankActivity", "1000"}, {"5", "AlipayActivity", "1003"}};
        for (int i = 0; i < expected.length; i++) {
            shadowOf(methods).performItemClick(i);
            Intent intent = next(home);
            // The leading dot makes this match a whole simple class name, not just the end of a
            // longer one.
            assertTrue(screen(intent).endsWith("." + expected[i][1]));
            AccountRecharge method = (AccountRecharge) intent.getExtras().getSerializable(RechargeFragment.METHOD_BEAN);
            assertEquals(expected[i][0], method.getType_id());
            assertEquals(Integer.parseInt(expected[i][2]), intent.getExtras().getInt("type"));
        }
    }

    @Test
    public void withdrawalChecksThenShowsTheOrderWithThePickedCard() {
        // newUser takes extra field and value pairs. This user gets a trade password, which the
        // final withdrawal must match.
        JSONObject u = newUser("security_pwd", "654321");
        // Card numbers end in the user id, so each user's cards differ from any other user's.
        addCard(u, "1", "622202000001" + u.getString("user_id"), true);
        addCard(u, "2", "622202000002" + u.getString("user_id"), false);
        signIn(u);
        View page = openTab(3, WithdrawalFragment.class);
        // The card section is visible because the user has cards.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_card_main).getVisibility());
        StandIn.waitFor("the withdrawal data", () -> text(page, R.id.tv_pay_bank).startsWith("中国工商银行(6222"));
        // Each row holds amount, password and expected toast, checked in order: no amount, zero
        // taken as too little balance, 50 refused as an amount, no password, and a password
        // containing Chinese characters.
        String[][] refused = {{"", "", "请输入提现金额"}, {"0", "", "余额不足"}, {"50", "", "请输入正确的金额"},
                {"200", "", "请输入交易密码"}, {"200", "密码", "输入的内容不能包含汉字"}};
        for (String[] c : refused) {
            type(page, R.id.et_withdraw, c[0]);
            type(page, R.id.et_pwd_card, c[1]);
            page.findViewById(R.id.bt_ensure_withdrawal).performClick();
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // The second quick-amount button fills in 500.
        page.findViewById(R.id.rb_quick2_withdraw).performClick();
        assertEquals("500", text(page, R.id.et_withdraw));

        page.findViewById(R.id.tv_pay_bank).performClick();
        // The card list opens in a popup holding both cards and an entry for adding another.
        View window = popup(R.id.lv_bank_window).getRootView();
        ListView cards = window.findViewById(R.id.lv_bank_window);
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_bank_window_add).getVisibility());
        // Picks the second card, so the bank shown on the page changes to that card's bank.
        shadowOf(cards).performItemClick(1);
        assertTrue(text(page, R.id.tv_pay_bank).startsWith("中国农业银行"));

        type(page, R.id.et_pwd_card, "654321");
        page.findViewById(R.id.bt_ensure_withdrawal).performClick();
        // A correct password opens ShowWithdrawActivity, carrying the picked card, the password
        // and the amount as extras.
        Intent show = next(home);
        assertTrue(screen(show).endsWith(".ShowWithdrawActivity"));
        // Compares against the id of the user's second card, which proves that the pick at
        // position 1, not the first card, was sent on.
        assertEquals(u.getJSONArray("cards").getJSONObject(1).getString("id"), ((Bank) show.getSerializableExtra("bank")).getId());
        assertEquals("654321", show.getStringExtra("password"));
        assertEquals("500", show.getStringExtra("money"));
        // The password field is cleared once the order screen has opened.
        assertEquals("", text(page, R.id.et_pwd_card));
    }

    @Test
    public void withdrawalAsksForACardThenForAPassword() {
        signIn(newUser());
        View page = openTab(3, WithdrawalFragment.class);
        // With no card, only the prompt to bind one shows and the card section stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_card_main).getVisibility());
        page.findViewById(R.id.bt_goto_bind).performClick();
        assertTrue(screen(next(home)).endsWith(".InsertBankCardActivity"));

        // another user, afresh
        StandIn.fresh();
        JSONObject u = newUser();
        addCard(u, "1", "622202000001" + u.getString("user_id"), true);
        signIn(u);
        page = openTab(3, WithdrawalFragment.class);
        // This user has a card but no trade password, so the page asks for the password.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pwd).getVisibility());
        page.findViewById(R.id.bt_goto_setting).performClick();
        Intent pwd = next(home);
        assertTrue(screen(pwd).endsWith(".TransferPwdActivity"));
        // The default of true makes the check fail if the isTransfer extra is missing, not only if
        // it is true.
        assertFalse(pwd.getExtras().getBoolean("isTransfer", true));
    }
}
