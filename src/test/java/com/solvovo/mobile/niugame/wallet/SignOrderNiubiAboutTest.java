/*
 * Robolectric tests that drive the signature editor, the order list and detail, the NiuBi exchange
 * and the About page against server state reached through StandIn and NiuServer. Each test creates
 * a user with WalletSteps.newUser, opens screens with StandIn.open, and then checks what the
 * screen shows or toasts. Most tests also check the user's JSON record, which changes in place as
 * the screens talk to the server. The About test also answers permission requests and completes
 * downloads through Robolectric shadows. It changes the server's shared version entry inside a try
 * whose finally block sets it back to 1.0.0.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.WechatActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AboutActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.EditSignActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.ExchangeDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.ExchangeNiubiActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingsActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransDetailActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import niuserver.NiuServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import pulltorefresh.library.PullToRefreshListView;

/** The signature, an order's detail, the NiuBi exchange and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SignOrderNiubiAboutTest {

    /**
     * JUnit applies this rule around each test method of the class, before the test creates its
     * own user.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Test
    public void editingTheSignatureSavesIt() {
        // The record u is the server's JSON object for this user; it starts with the signature 加油,
        // as the failed save below confirms.
        JSONObject u = newUser("pass123", "");
        EditSignActivity sign = open(EditSignActivity.class, new Intent());
        // Saving the untouched text is refused with 请修改签名, and saving an emptied field is refused
        // with 请输入签名.
        tapFor(sign, R.id.tv_save, "请修改签名");
        type(sign, R.id.et_person_sign, "");
        tapFor(sign, R.id.tv_save, "请输入签名");
        type(sign, R.id.et_person_sign, "今晚必胜");
        // With the four characters of 今晚必胜 typed, the counter shows 26.
        assertEquals("26", text(sign, R.id.tv_input_num_watch));
        // An invalid token makes the save fail on the server: the toast is 保存失败 and u keeps its
        // old signature.
        SystemConfig.setToken(sign, "expired");
        tapFor(sign, R.id.tv_save, "保存失败");
        assertEquals("加油", u.getString("sign"));

        // Signing in again replaces the token, so the same screen's next save succeeds, finishes
        // the screen and writes the new text both to u and to the locally stored user object.
        StandIn.signIn(u.getString("username"), "pass123");
        tapFor(sign, R.id.tv_save, "修改成功");
        assertTrue(sign.isFinishing());
        assertEquals("今晚必胜", u.getString("sign"));
        assertEquals("今晚必胜", Utils.getObjectFromPreferences().getSpecific_sign());
    }

    @Test
    public void anOrderFromTheListShowsItsSteps() {
        JSONObject u = newUser("pass123", "");
        // A WeChat recharge of 66 creates the one order this user has; next consumes the screen
        // that the recharge button starts.
        WechatActivity we = open(WechatActivity.class, RechargeTest.method("1"));
        type(we, R.id.et_recharge_amount_wechat, "66");
        we.findViewById(R.id.bt_recharge_wechat).performClick();
        StandIn.next(we);

        TransDetailActivity orders = open(TransDetailActivity.class, new Intent());
        ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.lv_order)).getRefreshableView();
        // The list counts header and footer views too, so exactly one order row means the count
        // equals headers plus footers plus one.
        StandIn.waitFor("the orders", () -> lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 1);
        // Adapter rows come after the header views, so the first order's list position equals the
        // header count.
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent open = StandIn.next(orders);
        // The detail intent carries the id of the first order the server stores for u.
        assertEquals(NiuServer.list(u, "orders").getJSONObject(0).getString("id"), open.getStringExtra("id"));
        ExchangeDetailActivity detail = open(ExchangeDetailActivity.class, open);
        // The detail fills in after loading; an unpaid order shows the submit and await-payment
        // steps, an empty third step and no more button.
        StandIn.waitFor("the detail", () -> text(detail, R.id.tv_amount).equals("66"));
        assertEquals("微信支付充值", text(detail, R.id.tv_orderdetail_title));
        assertEquals("提交订单", text(detail, R.id.tv_step1_txt));
        assertEquals("等待支付", text(detail, R.id.tv_step2_txt));
        assertEquals("", text(detail, R.id.tv_step3_txt));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_more).getVisibility());
        // The wallet link returns to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set, so screens
        // above home are dropped.
        Intent home = tap(detail, R.id.tv_wallet);
        assertEquals(HomeActivity.class.getName(), screen(home));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // An id the server does not know ends in the apply_failed_tips toast.
        open(ExchangeDetailActivity.class, new Intent().putExtra("id", "no-such-order"));
        StandIn.toast(string(R.string.apply_failed_tips));
    }

    @Test
    public void exchangingBalanceIntoNiuBi() {
        JSONObject u = newUser("pass123", "");
        ExchangeNiubiActivity ex = open(ExchangeNiubiActivity.class, new Intent());
        // A new user has a quota of 10000 and 500 NiuBi, and the ratio is shown as 10:1.
        StandIn.waitFor("the quota", () -> text(ex, R.id.tv_total_amount).equals("10000"));
        assertEquals("500", text(ex, R.id.tv_nb_amount));
        assertEquals("牛币兑换比例10:1", text(ex, R.id.tv_niubi_exchange_percent));
        // Each tap shows the next refusal in turn: an empty field, 0.5 as an incorrect amount, 50
        // below the 100 minimum, then 250 as not a multiple of 100.
        tapFor(ex, R.id.bt_ensure_exchange, "请输入兑换金额");
        type(ex, R.id.et_exchange_sum_input, "0.5");
        tapFor(ex, R.id.bt_ensure_exchange, "请输入正确兑换金额");
        type(ex, R.id.et_exchange_sum_input, "50");
        tapFor(ex, R.id.bt_ensure_exchange, "最少一次兑换100.0牛币哦");
        type(ex, R.id.et_exchange_sum_input, "250");
        tapFor(ex, R.id.bt_ensure_exchange, "请输入100的倍数");
        // Typing more than the quota rewrites the field to the quota itself, so 99999 becomes
        // 10000.
        type(ex, R.id.et_exchange_sum_input, "99999");
        assertEquals("10000", text(ex, R.id.et_exchange_sum_input));
        type(ex, R.id.et_exchange_sum_input, "300");
        // Exchanging 300 NiuBi at 10:1 costs 30. virtual_money goes from 500 to 800 and money from
        // 1000.00 to 970.00, and the screen finishes.
        tapFor(ex, R.id.bt_ensure_exchange, "兑换成功");
        assertTrue(ex.isFinishing());
        assertEquals("800", u.getString("virtual_money"));
        assertEquals("970.00", u.getString("money"));
    }

    @Test
    public void aboutOpensItsPagesAndChecksForUpdates() throws IOException {
        newUser("pass123", "");
        // The About screen is built from the intent that tapping About in Settings starts; the
        // controller is kept so the screen can be destroyed at the end.
        ActivityController<AboutActivity> aboutScreen =
                Robolectric.buildActivity(AboutActivity.class, tap(open(SettingsActivity.class, new Intent()), R.id.tv_settings_about)).setup();
        AboutActivity about = aboutScreen.get();
        // The label is the version string resource followed by 1.0.0, the same value the server's
        // version entry is restored to afterwards.
        assertEquals(string(R.string.version) + "1.0.0", text(about, R.id.tv_version));
        int[] rows = {R.id.tv_about_txt, R.id.tv_service_item, R.id.tv_private_txt, R.id.tv_contact_txt};
        String[] pages = {"about", "service", "private", "contact"};
        // Rows and page names are matched by index: each row opens ServiceWebActivity with the
        // server's /page/ URL for its page and the row's own text as title.
        for (int i = 0; i < rows.length; i++) {
            Intent page = tap(about, rows[i]);
            assertEquals(ServiceWebActivity.class.getName(), screen(page));
            assertEquals(StandIn.server.base() + "/page/" + pages[i], page.getStringExtra("url"));
            assertEquals(text(about, rows[i]), page.getStringExtra("title"));
        }

        // With the server's version equal to the app's, checking for updates shows the
        // already-latest dialog, which its positive button dismisses.
        about.findViewById(R.id.tv_check_txt).performClick();
        StandIn.waitFor("the dialog", () -> "当前已是最新版本".equals(dialogText(R.id.tv_alert_msg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();

        // as on a device, the public Download folder lies in the storage root (FileProvider's external-path);
        // an earlier package lies there
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A stale niugame.apk is written into Download so the test can later check that the update
        // removed it.
        File earlier = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "niugame.apk");
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), "niugame 1.0.0".getBytes(StandardCharsets.UTF_8));
        // a newer version (fewer parts than "1.0.0", but higher): "update now" asks for the storage
        // permission; refused, then granted on mobile data, twice
        JSONObject version = StandIn.server.state.getJSONObject("version");
        version.put("android_version", "1.1");
        // The finally block restores the shared version entry even when an assertion in the loop
        // fails.
        try {
            // There are three rounds, one refusal and two grants, and each answers the permission
            // request directly through onRequestPermissionsResult.
            for (int grant : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}) {
                about.findViewById(R.id.tv_check_txt).performClick();
                StandIn.waitFor("the update", () -> "发现新版本是否更新".equals(dialogText(R.id.tv_alert_msg)));
                ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
                assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
                // Both slots of the result array get the same answer.
                about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {grant, grant});
                // A refusal ends in a toast asking for the permission; a grant on mobile data
                // first shows the 当前处于移动网络 warning, and confirming it starts the download.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    StandIn.toast("请授权相关权限，更新文件下载");
                } else {
                    assertEquals("当前处于移动网络", dialogText(R.id.tv_alert_msg));
                    ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
                }
            }
        } finally {
            version.put("android_version", "1.0.0");
        }
        // By this point the update has deleted the stale package.
        assertFalse(earlier.exists());
        DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // The screen keeps its download id in the download preferences; the request with that id
        // points at the server's /download/niugame.apk.
        DownloadManager.Request req = shadowOf(dm).getRequest(about.getSharedPreferences("download", 0).getLong("downloadId", -1));
        assertEquals(StandIn.server.base() + "/download/niugame.apk", shadowOf(req).getUri().toString());
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Earlier started intents are cleared so the next one seen is the one the completion
        // broadcast causes.
        shadowOf(about).clearNextStartedActivities();
        // Once the request is marked successful and completion is broadcast, the screen launches
        // the installer for the file through the app's FileProvider content URI.
        about.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent install = StandIn.next(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.solvovo.mobile.niugame.fileprovider/download/niugame.apk", install.getData().toString());
        // installed once, though the download was started twice; once the screen is gone, nothing more
        assertNull(shadowOf(about).getNextStartedActivity());
        // After the screen is destroyed, a further completion broadcast starts nothing.
        aboutScreen.destroy();
        about.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        StandIn.idle();
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** The text of the latest dialog's view, null while no such dialog shows. */
    private static String dialogText(int id) {
        // A dismissed latest dialog counts as none, which stops a wait from matching the text of a
        // dialog an earlier step already closed.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView v = d == null || !d.isShowing() ? null : (TextView) d.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
