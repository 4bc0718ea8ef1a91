/*
 * Robolectric tests for the settings screens that list data: messages and the login log, a
 * message's detail, the order list, the task centre and the quiz guide. Each test seeds the
 * signed-in user's data on the StandIn server, either as messages built by message or as orders on
 * the user object. It then opens a screen and waits for the replies through waitRows or waitFor.
 * Finally it acts with item clicks, radio buttons or pull gestures, and checks rows, texts, toasts
 * and the user's fields. The rows, waitRows and pull helpers all find a PullToRefreshListView by
 * id and work on its inner ListView.
 */
package com.solvovo.mobile.niugame.settings;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.StandIn.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.ui.settings.ExchangeDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.MessageDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.MessageNLogActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.QuizGuideActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.taskcenter.MissionCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pulltorefresh.library.PullToRefreshListView;

/** Messages and the login log, a message's detail, the order list, the task centre, the quiz guide. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * Each test runs inside the rule that StandIn.eachTest returns.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** Rows of a pull-to-refresh list, its header not counted. */
    private static int rows(Activity a, int id) {
        // The inner ListView's adapter also counts the header views added to the list, so these
        // are subtracted to leave only data rows.
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Waits for the rows once the screen's replies are in (it asks for the first page on create and on resume). */
    private static void waitRows(Activity a, int id, int count) {
        // Settling first lets the replies already asked for come in, so the count is checked
        // against the final list rather than a passing one.
        StandIn.settle();
        StandIn.waitFor(count + " rows", () -> rows(a, id) == count);
    }

    /** Drags the list by dy pixels (down > 0 refreshes, up < 0 loads the next page). */
    private static void pull(Activity a, int id, float dy) {
        PullToRefreshListView list = a.findViewById(id);
        // a user pulls up at the list's end
        ListView rows = list.getRefreshableView();
        // Selecting the first or last row scrolls the list to the edge where the drag starts, and
        // idling the main looper applies that scroll before the touches arrive.
        rows.setSelection(dy > 0 ? 0 : rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // An upward pull starts lower so that it ends at y = 50. For dy = -600 the touches go 650,
        // 350, 50, and a downward pull of 600 goes 50, 350, 650.
        float y = dy > 0 ? 50 : 50 - dy;
        // The gesture is a down, two moves (half, then the full distance) and an up, each 100 ms
        // apart, so the release comes at the full drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /**
     * The message is put on the server's "messages" list by reference, so later changes to the
     * returned object, such as is_read, show in later replies.
     */
    private static JSONObject message(JSONObject user, int i, String read) {
        // The true flag makes the fastjson object keep its fields in insertion order.
        JSONObject m = new JSONObject(true);
        m.put("user_id", user.getString("user_id"));
        m.put("id", StandIn.server.nextId());
        m.put("title", "通知" + i);
        m.put("content", "第" + i + "条通知");
        // The minute is 10 + i, so message 1 is stamped "10:11", as the detail test expects.
        m.put("add_time", "2026-12-03 10:" + (10 + i));
        m.put("is_read", read);
        StandIn.server.list("messages").add(m);
        return m;
    }

    @Test
    public void messagesPageFilterAndOpen() {
        JSONObject user = signIn(newUser("money", "0.00"));
        JSONObject[] sent = new JSONObject[12];
        for (int i = 0; i < sent.length; i++) {
            // Every third message (i = 0, 3, 6, 9) is read: 4 read and 8 unread out of 12.
            sent[i] = message(user, i, i % 3 == 0 ? "1" : "0");
        }
        MessageNLogActivity m = open(MessageNLogActivity.class);
        // The first page holds 10 rows, and pulling up at the end loads the other 2.
        waitRows(m, R.id.rv_message, 10);
        pull(m, R.id.rv_message, -600);
        waitRows(m, R.id.rv_message, 12);
        // The toasts are reset so that the toast checked next can only come from this second pull,
        // made with all 12 rows already shown.
        ShadowToast.reset();
        pull(m, R.id.rv_message, -600);
        toast("没有更多数据了");

        ((RadioButton) m.findViewById(R.id.rb_unread)).setChecked(true);
        // The unread filter shows the 8 unread messages, and the read filter shows 4.
        waitRows(m, R.id.rv_message, 8);
        ((RadioButton) m.findViewById(R.id.rb_read)).setChecked(true);
        waitRows(m, R.id.rv_message, 4);
        // read elsewhere meanwhile: pulling down shows it
        sent[1].put("is_read", "1");
        pull(m, R.id.rv_message, 600);
        // After the pull-down refresh, message 1 joins the read list: 4 + 1 = 5 rows.
        waitRows(m, R.id.rv_message, 5);

        ListView list = ((PullToRefreshListView) m.findViewById(R.id.rv_message)).getRefreshableView();
        // Item positions count the list's one header view, since position 1 opens the only row in
        // the next test. Position 3 is therefore the third read row, message 3.
        list.performItemClick(null, 3, 3);
        MessageDetailActivity detail = follow(m, MessageDetailActivity.class);
        waitText(detail, R.id.tv_msg_title, "通知3");
        assertEquals("第3条通知", text(detail, R.id.tv_msg_content));

        // the login log: a header row, then this session's login
        ((RadioButton) m.findViewById(R.id.rb_log)).setChecked(true);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_log).getVisibility());
        // The log list counts two data rows: the adapter's own header row and one login.
        assertEquals(2, rows(m, R.id.lv_log));
        ListView log = ((PullToRefreshListView) m.findViewById(R.id.lv_log)).getRefreshableView();
        // Skipping the header views and the adapter's header row leaves the login row.
        View row = log.getAdapter().getView(log.getHeaderViewsCount() + 1, null, log);
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tv_login_ip)).getText().toString());
    }

    @Test
    public void anOpenedMessageIsReadAndAnExpiredLoginClosesIt() {
        JSONObject user = signIn(newUser("money", "0.00"));
        JSONObject unread = message(user, 1, "0");
        MessageNLogActivity m = open(MessageNLogActivity.class);
        waitRows(m, R.id.rv_message, 1);
        ((PullToRefreshListView) m.findViewById(R.id.rv_message)).getRefreshableView().performItemClick(null, 1, 1);
        MessageDetailActivity detail = follow(m, MessageDetailActivity.class);
        waitText(detail, R.id.tv_msg_time, "2026-12-03 10:11");
        // The same object sits on the server's list, so this shows that opening the detail marked
        // the message read on the server.
        assertEquals("1", unread.getString("is_read"));

        StandIn.expireLogin();
        ShadowToast.reset();
        // With the login expired, opening the detail directly toasts and closes the screen.
        MessageDetailActivity again = open(MessageDetailActivity.class,
                new Intent().putExtra("id", unread.getString("id")));
        toast("登录失效请重新登录");
        assertTrue(again.isFinishing());
    }

    @Test
    public void anOrderOpensItsDetail() {
        JSONObject user = signIn(newUser("money", "0.00"));
        // Two orders are placed on the user object; the first, newer one is the sports transfer of
        // 88.00.
        user.put("orders", JSON.parseArray("[{\"id\":\"" + StandIn.server.nextId() + "\",\"order_type_id\":\"15\",\"title\":\"主账户转入体育\","
                + "\"status\":\"1\",\"amount\":\"88.00\",\"time\":\"2026-12-03 10:00:00\",\"order_no\":\"2026120300001\",\"process\":[]},"
                + "{\"id\":\"" + StandIn.server.nextId() + "\",\"order_type_id\":\"9\",\"title\":\"兑换100牛币\","
                + "\"status\":\"1\",\"amount\":\"10.00\",\"time\":\"2026-12-02 09:00:00\",\"order_no\":\"2026120200002\",\"process\":[]}]"));
        TransDetailActivity orders = open(TransDetailActivity.class);
        waitRows(orders, R.id.lv_order, 2);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_order)).getRefreshableView();
        // Position 1 is the first data row after the header, the 88.00 order.
        list.performItemClick(null, 1, 1);
        ExchangeDetailActivity detail = follow(orders, ExchangeDetailActivity.class);
        waitText(detail, R.id.tv_amount, "88.00");
        assertEquals("主账户转入体育", text(detail, R.id.tv_orderdetail_title));
        assertEquals("2026120300001", text(detail, R.id.tv_number));
    }

    /**
     * A fresh row view is built from the adapter each time, so the button reflects the adapter's
     * current data.
     */
    private static Button taskButton(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.bt_mission_get);
    }

    @Test
    public void aFinishedTaskPaysItsPrizeOnce() {
        JSONObject user = newUser("money", "10.00");
        // The user is given a phone number, so the phone task at position 2 is ready to claim.
        user.put("phone", "139" + user.getString("user_id"));
        signIn(user);
        MissionCenterActivity tasks = open(MissionCenterActivity.class);
        ListView list = tasks.findViewById(R.id.lv_mission);
        StandIn.waitFor("the tasks", () -> list.getAdapter().getCount() == 3);
        View sign = list.getAdapter().getView(0, null, list);
        // The first task shows 0/3 progress and cannot be claimed yet.
        assertEquals("0/3", ((TextView) sign.findViewById(R.id.tv_mission_progress)).getText().toString());
        assertFalse(taskButton(list, 0).isEnabled());
        Button phone = taskButton(list, 2);
        assertEquals("领取", phone.getText().toString());

        phone.performClick();
        toast("领取成功");
        // After the claim the list reloads: the button reads as claimed and is disabled, and the
        // balance goes from 10.00 to 12.00.
        StandIn.waitFor("the reload", () -> "已领取".equals(taskButton(list, 2).getText().toString()));
        assertFalse(taskButton(list, 2).isEnabled());
        assertEquals("12.00", user.getString("money"));
    }

    @Test
    public void quizGuideReturnsOnBack() {
        QuizGuideActivity guide = open(QuizGuideActivity.class);
        assertEquals(View.GONE, guide.findViewById(R.id.titlebar_web).getVisibility());
        // Only a key-down is sent, so the guide already finishes on the press, with RESULT_OK.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }
}
