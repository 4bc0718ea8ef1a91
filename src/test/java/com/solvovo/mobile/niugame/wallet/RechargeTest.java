/*
 * Walks recharge from the wallet through the method list to each payment form and on to the order
 * screen, using users made by WalletSteps.newUser. method finds the list row whose type_id matches
 * in the server's recharge_methods and returns the Intent that row starts, which a test opens as
 * the form. Submitting a form makes an order, read back through lastOrder, and starts
 * ShowRechargeActivity. Orders are checked for type, amount and unpaid status, the balance for
 * staying unchanged. Form checks are followed through the messages tapFor waits for; some refusals
 * come from the server, including those caused by an expired token.
 */
package com.solvovo.mobile.niugame.wallet;

import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.screen;
import static com.solvovo.mobile.niugame.StandIn.tapFor;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.type;
import static com.solvovo.mobile.niugame.wallet.WalletSteps.newUser;
import static com.solvovo.mobile.niugame.wallet.WalletSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.model.Format;
import com.solvovo.mobile.niugame.ngps.ui.recharge.AlipayActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.NetBankActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.RechargeMethodActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.ShowRechargeActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.WechatActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountAmountActivity;

import java.io.File;

import niuserver.NiuServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Recharge: the method list, the forms and their checks, and the deposit order they lead to (never paid). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /**
     * The gallery insert reads the saved JPEG back through ImageDecoder, which Robolectric's legacy
     * graphics cannot do from a file; here it only answers the new entry's address.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryInsert {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            // A fixed content address lets the save report success; the tests check only the file
            // written to disk.
            return "content://media/external/images/media/1";
        }
    }

    /** The form the method list opens for the method of this type_id, reached from the wallet. */
    static Intent method(String typeId) {
        AccountAmountActivity wallet = open(AccountAmountActivity.class, new Intent());
        // WalletSteps.tap returns the Intent the wallet's recharge button starts, which opens the
        // method list.
        RechargeMethodActivity list = open(RechargeMethodActivity.class, tap(wallet, R.id.tv_recharge_amount));
        ListView lv = list.findViewById(R.id.lv_method);
        // The adapter is set once the methods arrive, so the wait ends only with at least one row.
        StandIn.waitFor("the methods", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // One row per server method, in the same order, lets list index i match server entry i
        // below.
        assertEquals(StandIn.server.list("recharge_methods").size(), lv.getAdapter().getCount());
        assertEquals(StandIn.string(R.string.recharge_method), text(list, R.id.tv_title));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (typeId.equals(StandIn.server.list("recharge_methods").getJSONObject(i).getString("type_id"))) {
                // A real row view is passed so the click reaches the list as a tap on that row.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return next(list);
            }
        }
        // Reached only when no server method has this type_id.
        throw new AssertionError("no method " + typeId);
    }

    private static JSONObject lastOrder(JSONObject u) {
        // Each test makes at most one order, so entry 0 is the one just made.
        return NiuServer.list(u, "orders").getJSONObject(0);
    }

    @Test
    @Config(shadows = GalleryInsert.class)
    public void alipayOrderShowsItsQrCodeToSave() {
        JSONObject u = newUser("pass123", "");
        Intent form = method("3");
        assertEquals(AlipayActivity.class.getName(), screen(form));
        // Type 3 opens AlipayActivity with the ALI type extra.
        assertEquals(RechargeMethodActivity.ALI, form.getIntExtra("type", 0));
        AlipayActivity ali = open(AlipayActivity.class, form);
        // This line hides the name field; the to-bank method, type 5, requires a name.
        assertEquals(View.GONE, ali.findViewById(R.id.ll_name).getVisibility());
        type(ali, R.id.et_recharge_amount_alipay, "50");
        ali.findViewById(R.id.bt_recharge_alipay).performClick();
        Intent show = next(ali);
        assertEquals(StandIn.string(R.string.alipay), show.getStringExtra("title"));
        JSONObject order = lastOrder(u);
        // Submitting 50 makes an order of type 8 for that amount.
        assertEquals("8", order.getString("order_type_id"));
        assertEquals("50", order.getString("amount"));
        // made, never paid
        assertEquals("0", order.getString("status"));
        // The balance stays at 1000.00, since an unpaid order takes nothing.
        assertEquals("1000.00", u.getString("money"));

        ShowRechargeActivity qr = open(ShowRechargeActivity.class, show);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.ll_qrcode).getVisibility());
        assertEquals("二维码有效期为20分钟", text(qr, R.id.tv_qrcode));
        qr.findViewById(R.id.tv_right_show).performClick();
        // Saving the QR code asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
        StandIn.toast("图片保存成功");
        // Exactly one non-empty JPEG ends up in the niugame folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "niugame").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void alipayToBankShowsTheTransferDetails() {
        JSONObject u = newUser("pass123", "");
        AlipayActivity ali = open(AlipayActivity.class, method("5"));
        // Type 5 reuses AlipayActivity under the to-bank title.
        assertEquals(StandIn.string(R.string.recharge_alitobank), text(ali, R.id.tv_title));
        type(ali, R.id.et_recharge_name_alipay, "张三");
        type(ali, R.id.et_recharge_amount_alipay, "200");
        ali.findViewById(R.id.bt_recharge_alipay).performClick();
        ShowRechargeActivity order = open(ShowRechargeActivity.class, next(ali));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_redetail).getVisibility());
        assertEquals("中国建设银行", text(order, R.id.tv_receipt_bank_txt));
        assertEquals("6217001234567890", text(order, R.id.tv_receipt_account_txt));
        assertEquals("牛游戏收款", text(order, R.id.tv_receipt_name_txt));
        assertEquals("200", text(order, R.id.tv_recharge_money_txt));
        assertEquals("备注", text(order, R.id.tv_postscript));
        // The order number is shown as the transfer note.
        assertEquals(lastOrder(u).getString("order_no"), text(order, R.id.tv_postscript_txt));
        assertTrue(text(order, R.id.tv_tips_recharge).startsWith("1.请按订单金额付款"));
        assertEquals(View.GONE, order.findViewById(R.id.tv_account_diff).getVisibility());
        order.findViewById(R.id.bt_back_recharge).performClick();
        assertTrue(order.isFinishing());
    }

    @Test
    public void alipayChecksNameAndAmount() {
        newUser("pass123", "");
        AlipayActivity ali = open(AlipayActivity.class, method("5"));
        tapFor(ali, R.id.bt_recharge_alipay, "请输入支付宝姓名");
        type(ali, R.id.et_recharge_name_alipay, "张三");
        tapFor(ali, R.id.bt_recharge_alipay, "请填写充值金额");
        type(ali, R.id.et_recharge_amount_alipay, "50");
        // 50 is under this line's minimum, so the client refuses it.
        tapFor(ali, R.id.bt_recharge_alipay, "金额不得低于最小金额");
        type(ali, R.id.et_recharge_amount_alipay, "99999");
        // An amount over the maximum is capped in the field itself: 99999 becomes 50000.
        assertEquals("50000", text(ali, R.id.et_recharge_amount_alipay));
        // With an invalid token the server refuses the order and the form shows its generic
        // failure.
        SystemConfig.setToken(ali, "expired");
        tapFor(ali, R.id.bt_recharge_alipay, "提交失败，请稍后再试");
    }

    @Test
    public void alipayLinesTwoAndThreeTakeTheirOwnLimits() {
        JSONObject u = newUser("pass123", "");
        AlipayActivity ali = open(AlipayActivity.class, method("3"));
        ali.findViewById(R.id.rb_line3_alipay).performClick();
        assertEquals("单笔金额2000元至50000元", ((TextView) ali.findViewById(R.id.et_recharge_amount_alipay)).getHint().toString());
        ali.findViewById(R.id.rb_line2_alipay).performClick();
        type(ali, R.id.et_recharge_amount_alipay, "8000");
        ali.findViewById(R.id.bt_recharge_alipay).performClick();
        next(ali);
        assertEquals("8000", lastOrder(u).getString("amount"));
    }

    @Test
    public void netBankOrderWithItsBankOpensThePaymentForm() {
        JSONObject u = newUser("pass123", "");
        Intent form = method("4");
        assertEquals(NetBankActivity.class.getName(), screen(form));
        NetBankActivity bank = open(NetBankActivity.class, form);
        assertEquals(StandIn.string(R.string.recharge_netbank), text(bank, R.id.tv_title));
        tapFor(bank, R.id.bt_recharge_netbank, "请填写充值金额");
        bank.findViewById(R.id.rb_quick2_netbank).performClick();
        // The second quick amount fills in 500.
        assertEquals("500", text(bank, R.id.et_recharge_amount_netbank));
        // below the line's minimum (50) the amount is raised to it
        type(bank, R.id.et_recharge_amount_netbank, "20");
        tapFor(bank, R.id.bt_recharge_netbank, "请选择充值银行");
        // Submitting 20 raised the field to the 50 minimum before stopping for the missing bank.
        assertEquals("50", text(bank, R.id.et_recharge_amount_netbank));
        bank.findViewById(R.id.tv_choice_bank_netbank).performClick();
        // Position 1 in the bank popup is shown as 招商银行 and sent as the code CMB.
        WalletSteps.pickInPopup(R.id.lv_data, 1);
        assertEquals("招商银行", text(bank, R.id.tv_choice_bank_netbank));
        bank.findViewById(R.id.bt_recharge_netbank).performClick();
        Intent show = next(bank);
        assertEquals("银行卡充值", show.getStringExtra("title"));
        // The order reaches the next screen as a Format of type form whose params carry the bank
        // and order number, shown in the web view rather than as a QR code.
        Format f = (Format) show.getSerializableExtra("bean");
        assertEquals("form", f.getType());
        assertEquals("CMB", f.getParams().get("bank"));
        assertEquals(lastOrder(u).getString("order_no"), f.getParams().get("order_no"));
        assertEquals("50", lastOrder(u).getString("amount"));
        ShowRechargeActivity order = open(ShowRechargeActivity.class, show);
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_wv).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_qrcode).getVisibility());
    }

    @Test
    public void wechatOrderShowsItsQrCodeAndTheServersRefusals() {
        JSONObject u = newUser("pass123", "");
        Intent form = method("1");
        assertEquals(WechatActivity.class.getName(), screen(form));
        WechatActivity we = open(WechatActivity.class, form);
        assertEquals("微信支付", text(we, R.id.tv_title));
        tapFor(we, R.id.bt_recharge_wechat, "请填写充值金额");
        type(we, R.id.et_recharge_amount_wechat, "99999");
        // Capped at this form's maximum of 3000.
        assertEquals("3000", text(we, R.id.et_recharge_amount_wechat));
        // no minimum check on this form: the server refuses
        type(we, R.id.et_recharge_amount_wechat, "5");
        tapFor(we, R.id.bt_recharge_wechat, "单笔充值金额为10-3000元");
        SystemConfig.setToken(we, "expired");
        type(we, R.id.et_recharge_amount_wechat, "30");
        // An expired token brings the login message, and no order is made.
        tapFor(we, R.id.bt_recharge_wechat, "登录已失效，请重新登录");
        assertTrue(NiuServer.list(u, "orders").isEmpty());

        // Signing in again with the same user restores a valid token, so the same form goes
        // through with 30 still typed.
        StandIn.signIn(u.getString("username"), "pass123");
        we.findViewById(R.id.bt_recharge_wechat).performClick();
        Intent show = next(we);
        assertEquals("微信支付", show.getStringExtra("title"));
        assertEquals("30", lastOrder(u).getString("amount"));
        ShowRechargeActivity order = open(ShowRechargeActivity.class, show);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_qrcode).getVisibility());
    }

    @Test
    public void wechatLinesThreeAndFourTakeTheirOwnLimits() {
        JSONObject u = newUser("pass123", "");
        WechatActivity we = open(WechatActivity.class, method("1"));
        we.findViewById(R.id.rb_line4_wechat).performClick();
        assertEquals("单笔金额500元至20000元", ((TextView) we.findViewById(R.id.et_recharge_amount_wechat)).getHint().toString());
        we.findViewById(R.id.rb_line3_wechat).performClick();
        type(we, R.id.et_recharge_amount_wechat, "8000");
        we.findViewById(R.id.bt_recharge_wechat).performClick();
        next(we);
        assertEquals("8000", lastOrder(u).getString("amount"));
    }
}
