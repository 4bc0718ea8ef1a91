/*
 * Robolectric tests for the wallet overview, the login password, account security, phone binding
 * and bank cards; they drive screens through StandIn and mostly check the user's JSON record on
 * the server afterwards. The static helpers chain together: openAddCard waits for area data before
 * opening the add-card screen, and addCard fills that screen field by field, using pickCity for
 * the city picker. Tests reuse these helpers wherever a card must be added through the UI. The
 * card-list test restarts its screen through an ActivityController so that it reloads cards the
 * test added to the server directly.
 */
package com.solvovo.mobile.niugame.wallet;

import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.screen;
import static com.solvovo.mobile.niugame.StandIn.string;
import static com.solvovo.mobile.niugame.StandIn.tapFor;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.type;
import static com.solvovo.mobile.niugame.wallet.WalletSteps.newUser;
import static com.solvovo.mobile.niugame.wallet.WalletSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountAmountActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountPwdActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountSafeActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.BindCardActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.BindNumberActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.CardOperateActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.InsertBankCardActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.PwdTransitActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingsActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransferPwdActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.WithdrawActivity;

import niuserver.NiuServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wallet overview, the login password, account security, the phone binding and the bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletSafetyTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** Adds a card on the add-card screen: name, bank from the list, the picker's city, the number twice. */
    static void addCard(InsertBankCardActivity add, String name, String number) {
        // Fields are filled in the same order the screen checks them in addCardChecks, ending with
        // the bind button.
        type(add, R.id.et_account_name, name);
        add.findViewById(R.id.tv_account_bank).performClick();
        // Row 5 of the bank list is the bank that the wallet test later finds stored as bank_id 6.
        WalletSteps.pickInPopup(R.id.lv_data, 5);
        pickCity(add);
        type(add, R.id.et_account_card_number, number);
        type(add, R.id.et_account_card_repeat, number);
        add.findViewById(R.id.bt_ensure_bind).performClick();
    }

    /** The city picker's first choice (the first province, its second city), confirmed. */
    static void pickCity(InsertBankCardActivity add) {
        add.findViewById(R.id.tv_account_city).performClick();
        // The city picker is taken to be the last child added to the content view; pressing its 确定
        // button without scrolling accepts the first province and its second city.
        ViewGroup content = add.findViewById(android.R.id.content);
        StandIn.withText(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        // The label joins province and city with a comma; for this choice the server stores the
        // codes 110000 and 110102.
        assertEquals("北京市,西城区", text(add, R.id.tv_account_city));
    }

    static InsertBankCardActivity openAddCard(Intent intent) {
        // The add-card screen opens only after readAreaState equals 2, the state this wait names
        // as areas and banks being ready.
        StandIn.waitFor("the areas and banks", () -> ApplicationHelper.readAreaState == 2);
        return open(InsertBankCardActivity.class, intent);
    }

    @Test
    public void walletShowsTheBalancesAndItsWithdrawFollowsTheNewCard() {
        JSONObject u = newUser("pass123", "");
        AccountAmountActivity wallet = open(AccountAmountActivity.class, new Intent());
        // A new user shows 1000.00 and 200.5 in the two balances and 500 NiuBi; both balances are
        // awaited together before anything is tapped.
        StandIn.waitFor("the balances", () -> text(wallet, R.id.tv_esport_amount).equals("1000.00")
                && text(wallet, R.id.tv_sport_amount).equals("200.5"));
        assertEquals("500", text(wallet, R.id.tv_niubi_amount));
        // The recharge, exchange and transfer buttons are checked only by how the name of the
        // screen they start ends.
        assertTrue(screen(tap(wallet, R.id.tv_recharge_amount)).endsWith(".RechargeMethodActivity"));
        assertTrue(screen(tap(wallet, R.id.iv_exchange_amount)).endsWith(".ExchangeNiubiActivity"));
        assertTrue(screen(tap(wallet, R.id.bt_transfer_amount)).endsWith(".TransferActivity"));
        // With no card bound yet, withdrawing leads to BindCardActivity rather than a withdraw
        // form.
        Intent bind = tap(wallet, R.id.tv_withdraw_amount);
        assertEquals(BindCardActivity.class.getName(), screen(bind));

        BindCardActivity bindCard = open(BindCardActivity.class, bind);
        InsertBankCardActivity add = openAddCard(tap(bindCard, R.id.bt_goto_bind));
        // The spaced number is stored with its spaces removed, so 6222 0000 1111 2222 becomes
        // 6222000011112222.
        addCard(add, "王五", "6222 0000 1111 2222");
        StandIn.waitFor("the card", add::isFinishing);
        JSONObject card = NiuServer.list(u, "cards").getJSONObject(0);
        assertEquals("6222000011112222", card.getString("account"));
        assertEquals("6", card.getString("bank_id"));
        assertEquals("110000", card.getString("province"));
        assertEquals("110102", card.getString("city"));
        // with a card and no withdrawal password, withdraw asks for that password first
        assertTrue(screen(tap(wallet, R.id.iv_withdraw_amount)).endsWith(".PwdTransitActivity"));
    }

    @Test
    public void withdrawOpensTheFormOnceTheTransactionPasswordIsSetOnTheWay() {
        JSONObject u = StandIn.newUser();
        // The card is put on the server directly and the user is signed in without the UI, so the
        // test starts at the withdraw step.
        StandIn.addCard(u, "1", "6222021234567890123", true);
        StandIn.signIn(u);
        AccountAmountActivity wallet = open(AccountAmountActivity.class, new Intent());
        // With a card but no transaction password, withdrawing leads to PwdTransitActivity, whose
        // button opens the password form.
        PwdTransitActivity transit = open(PwdTransitActivity.class, tap(wallet, R.id.tv_withdraw_amount));
        TransferPwdActivity set = open(TransferPwdActivity.class, tap(transit, R.id.bt_goto_set_pwd));
        type(set, R.id.et_transaction_pwd, "135790");
        type(set, R.id.et_repeat_pwd, "135790");
        // After 提交成功 the server holds 135790 as security_pwd, and a withdraw tap on the same
        // wallet screen now opens WithdrawActivity.
        tapFor(set, R.id.bt_transfer_ensure, "提交成功");
        assertEquals("135790", u.getString("security_pwd"));
        assertEquals(WithdrawActivity.class.getName(), screen(tap(wallet, R.id.tv_withdraw_amount)));
    }

    @Test
    public void addCardChecksItsFieldsAndShowsTheServersRefusal() {
        newUser("pass123", "");
        InsertBankCardActivity add = openAddCard(new Intent());
        // Each tap shows the next unmet check in order: real name, allowed characters (# is
        // refused), bank, city, card number, a matching repeat, then a valid number.
        tapFor(add, R.id.bt_ensure_bind, "请输入开户人真实姓名");
        type(add, R.id.et_account_name, "王五#");
        tapFor(add, R.id.bt_ensure_bind, "姓名包含非法字符");
        type(add, R.id.et_account_name, "王五");
        tapFor(add, R.id.bt_ensure_bind, "请选择开户银行");
        add.findViewById(R.id.tv_account_bank).performClick();
        WalletSteps.pickInPopup(R.id.lv_data, 0);
        tapFor(add, R.id.bt_ensure_bind, "请选择开户城市");
        pickCity(add);
        tapFor(add, R.id.bt_ensure_bind, "请输入银行卡号");
        type(add, R.id.et_account_card_number, "6222000011112222");
        type(add, R.id.et_account_card_repeat, "6222000011113333");
        tapFor(add, R.id.bt_ensure_bind, "请输入相同的银行卡号");
        // An eight-digit number that matches its repeat still fails the number check.
        type(add, R.id.et_account_card_number, "62220000");
        type(add, R.id.et_account_card_repeat, "62220000");
        tapFor(add, R.id.bt_ensure_bind, "请输入正确的银行卡号");
    }

    @Test
    public void cardListAddsACardAndSetsTheDefault() {
        JSONObject u = newUser("pass123", "");
        JSONArray cards = NiuServer.list(u, "cards");
        ActivityController<CardOperateActivity> ctl = Robolectric.buildActivity(CardOperateActivity.class).setup();
        CardOperateActivity list = ctl.get();
        RecyclerView rv = list.findViewById(R.id.rv_card_list);
        // The add-card row becomes clickable once the list has loaded, so the wait uses that as
        // its signal.
        StandIn.waitFor("the list", () -> list.findViewById(R.id.ll_add_card).isClickable());
        // Saving with no card bound is refused with 请先绑定银行卡.
        tapFor(list, R.id.tv_save, "请先绑定银行卡");
        InsertBankCardActivity add = openAddCard(tap(list, R.id.ll_add_card));
        addCard(add, "王五", "6222000011112222");
        StandIn.waitFor("the first card", add::isFinishing);
        // a second card, bound before (adding it here goes through VerificationCardActivity)
        JSONObject second = (JSONObject) cards.getJSONObject(0).clone();
        second.put("id", StandIn.server.nextId());
        second.put("account", "6222000011113333");
        second.put("setdefault", "0");
        cards.add(second);
        // Stopping and restarting the screen makes it fetch the list again, so the adapter grows
        // to two items.
        ctl.pause().stop().restart().start().resume();
        StandIn.waitFor("both cards", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // a card picked, the box unticked, then the list reloaded: the box alone picks no card
        CheckBox asDefault = list.findViewById(R.id.cb_default);
        // This tap puts the list into the mode where rows can be picked.
        list.findViewById(R.id.tv_save).performClick();
        // Measuring and laying the RecyclerView out on a 1080 by 1920 area creates its row views,
        // so child 1 is the second card.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(1).findViewById(R.id.cb_card_check).performClick();
        // The second card is picked, the default box unticked and the choice saved; after the
        // reload no card is picked, so ticking the box and saving leaves the second card at 0.
        asDefault.setChecked(false);
        list.findViewById(R.id.tv_save).performClick();
        ctl.pause().stop().restart().start().resume();
        StandIn.settle();
        list.findViewById(R.id.tv_save).performClick();
        asDefault.setChecked(true);
        list.findViewById(R.id.tv_save).performClick();
        StandIn.settle();
        assertEquals("0", second.getString("setdefault"));

        // In picking mode the button reads person_save, and the second row shows only the first
        // and last four digits, with the middle groups masked.
        list.findViewById(R.id.tv_save).performClick();
        assertEquals(string(R.string.person_save), text(list, R.id.tv_save));
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getChildAt(1);
        assertEquals("6222 **** **** 3333", ((TextView) row.findViewById(R.id.tv_card_num)).getText().toString());
        // Picking the row ticks the default box; saving makes that card the default (1 for the
        // second, 0 for the first) and returns the label to mange.
        row.findViewById(R.id.cb_card_check).performClick();
        assertTrue(((CheckBox) list.findViewById(R.id.cb_default)).isChecked());
        tapFor(list, R.id.tv_save, "设置成功");
        assertEquals("1", second.getString("setdefault"));
        assertEquals("0", cards.getJSONObject(0).getString("setdefault"));
        assertEquals(string(R.string.mange), text(list, R.id.tv_save));
    }

    @Test
    public void changingTheLoginPasswordAsksForTheCurrentOne() {
        JSONObject u = newUser("pass123", "");
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        AccountSafeActivity safe = open(AccountSafeActivity.class, tap(settings, R.id.tv_account_safe));
        // A user with a password shows protect; with no transaction password the state reads
        // unset, and with no phone it reads unbind.
        StandIn.waitFor("the state", () -> text(safe, R.id.tv_account_pwd_state).equals(string(R.string.protect)));
        assertEquals(string(R.string.unset), text(safe, R.id.tv_transfer_pwd_state));
        assertEquals(string(R.string.unbind), text(safe, R.id.tv_bind_number_state));
        Intent change = tap(safe, R.id.ll_account_pwd);
        // The change screen is opened with isPassword true, and its current-password row is
        // visible.
        assertTrue(change.getBooleanExtra("isPassword", false));
        AccountPwdActivity pwd = open(AccountPwdActivity.class, change);
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.ll_curpwd).getVisibility());
        // With every field empty, the empty current and new passwords compare equal, so the first
        // message says the new password may not equal the old.
        tapFor(pwd, R.id.bt_pwd_account_save, "新密码不能与原密码相同");
        type(pwd, R.id.et_cur_pwd, "pass123");
        tapFor(pwd, R.id.bt_pwd_account_save, "请输入相应密码");
        type(pwd, R.id.et_new_pwd_watch2, "newpass1");
        type(pwd, R.id.et_repeat_pwd_account, "newpass2");
        tapFor(pwd, R.id.bt_pwd_account_save, string(R.string.input_samepwd));
        type(pwd, R.id.et_repeat_pwd_account, "newpass1");
        // A wrong current password passes the local checks and is refused by the server with
        // post_failed.
        type(pwd, R.id.et_cur_pwd, "wrong12");
        tapFor(pwd, R.id.bt_pwd_account_save, string(R.string.post_failed));
        // The current password is still the wrong one here, yet the toast is about Chinese
        // characters, so this check runs before any server call.
        type(pwd, R.id.et_new_pwd_watch2, "新密码123");
        type(pwd, R.id.et_repeat_pwd_account, "新密码123");
        tapFor(pwd, R.id.bt_pwd_account_save, "输入的内容不能包含汉字");
        type(pwd, R.id.et_cur_pwd, "pass123");
        type(pwd, R.id.et_new_pwd_watch2, "newpass1");
        type(pwd, R.id.et_repeat_pwd_account, "newpass1");
        tapFor(pwd, R.id.bt_pwd_account_save, string(R.string.post_success));
        assertTrue(pwd.isFinishing());
        // The server record now holds newpass1 as the password.
        assertEquals("newpass1", u.getString("password"));
    }

    @Test
    public void aPhoneUserSetsALoginPasswordAndBindingShowsTheNumber() {
        // The user has no password and a phone number built from the server's next id between 139
        // and 00.
        JSONObject u = newUser("", "139" + StandIn.server.nextId() + "00");
        AccountSafeActivity safe = open(AccountSafeActivity.class, new Intent());
        // Without a password the state reads unprotect, the binding row shows the phone itself,
        // and tapping the binding row only shows the binded toast.
        StandIn.waitFor("the state", () -> text(safe, R.id.tv_account_pwd_state).equals(string(R.string.unprotect)));
        assertEquals(u.getString("phone"), text(safe, R.id.tv_bind_number_state));
        tapFor(safe, R.id.ll_account_bind, string(R.string.binded));
        // Tapping the password state opens the form without the current-password row, and an empty
        // save is refused with 请输入相应密码.
        Intent set = tap(safe, R.id.tv_account_pwd_state);
        AccountPwdActivity pwd = open(AccountPwdActivity.class, set);
        assertEquals(View.GONE, pwd.findViewById(R.id.ll_curpwd).getVisibility());
        tapFor(pwd, R.id.bt_pwd_account_save, "请输入相应密码");
        type(pwd, R.id.et_new_pwd_watch2, "first12");
        type(pwd, R.id.et_repeat_pwd_account, "first12");
        tapFor(pwd, R.id.bt_pwd_account_save, string(R.string.post_success));
        assertEquals("first12", u.getString("password"));
    }

    @Test
    public void bindingAPhoneNumberWithItsCode() {
        JSONObject u = newUser("pass123", "");
        // The phone number embeds the user id, so it differs from one user to the next.
        String phone = "137" + u.getString("user_id") + "00";
        AccountSafeActivity safe = open(AccountSafeActivity.class, new Intent());
        StandIn.waitFor("the state", () -> text(safe, R.id.tv_bind_number_state).equals(string(R.string.unbind)));
        BindNumberActivity bind = open(BindNumberActivity.class, tap(safe, R.id.ll_account_bind));
        assertEquals("+86", text(bind, R.id.tv_code_bind));
        // With no number typed, the send-code button shows 请输入正确的手机号码.
        tapFor(bind, R.id.bt_vcode_bind, "请输入正确的手机号码");
        type(bind, R.id.et_phone_num_bind, phone);
        bind.findViewById(R.id.bt_vcode_bind).performClick();
        StandIn.waitFor("the code", () -> StandIn.server.smsCodes.containsKey(phone));
        // Once the code is sent, the send button stays unclickable during its countdown.
        StandIn.waitFor("the countdown", () -> !bind.findViewById(R.id.bt_vcode_bind).isClickable());
        tapFor(bind, R.id.bt_save_bind, string(R.string.input_vercode));
        // The wrong code is chosen to differ from the one the server sent: 000000, or 111111 if
        // the server's code happens to be 000000.
        type(bind, R.id.et_vcode_bind, "000000".equals(StandIn.server.smsCodes.get(phone)) ? "111111" : "000000");
        tapFor(bind, R.id.bt_save_bind, "验证码错误");
        type(bind, R.id.et_vcode_bind, StandIn.server.smsCodes.get(phone));
        tapFor(bind, R.id.bt_save_bind, "绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals(phone, u.getString("phone"));
        // The prefix is stored as the digits of +86, without the plus sign.
        assertEquals("86", u.getString("prefix"));
    }

    @Test
    public void bindingAHongKongNumberWithItsAreaCode() {
        JSONObject u = newUser("pass123", "");
        String phone = "5" + u.getString("user_id") + "0";
        AccountSafeActivity safe = open(AccountSafeActivity.class, new Intent());
        StandIn.waitFor("the state", () -> text(safe, R.id.tv_bind_number_state).equals(string(R.string.unbind)));
        BindNumberActivity bind = open(BindNumberActivity.class, tap(safe, R.id.ll_account_bind));
        // The area-code list must be loaded before its popup opens; item 1 of that popup gives
        // +852.
        StandIn.waitFor("the area codes", () -> !ApplicationHelper.areaList.isEmpty());
        bind.findViewById(R.id.tv_code_bind).performClick();
        shadowOf((ListView) StandIn.popup(v -> v instanceof ListView)).performItemClick(1);
        assertEquals("+852", text(bind, R.id.tv_code_bind));
        type(bind, R.id.et_phone_num_bind, phone);
        bind.findViewById(R.id.bt_vcode_bind).performClick();
        StandIn.waitFor("the code", () -> StandIn.server.smsCodes.containsKey(phone));
        type(bind, R.id.et_vcode_bind, StandIn.server.smsCodes.get(phone));
        tapFor(bind, R.id.bt_save_bind, "绑定成功");
        assertEquals(phone, u.getString("phone"));
        // The Hong Kong number is saved with the prefix 852.
        assertEquals("852", u.getString("prefix"));
    }
}
