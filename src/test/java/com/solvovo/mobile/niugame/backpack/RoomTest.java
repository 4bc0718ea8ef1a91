/*
 * Drives the room screens under Robolectric against an in-process server whose JSON lists the
 * tests seed and read back directly. Each test opens a screen, taps through it, and checks the
 * shown text or toasts and then the server's rooms and items. setUp signs in before every test,
 * and the helpers look for user 10001 in a room's players and items. Rooms and items a test adds
 * go into the server lists before any screen is built, because the screens read those lists when
 * they open.
 */
package com.solvovo.mobile.niugame.backpack;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.backpack.Screens.count;
import static com.solvovo.mobile.niugame.backpack.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.ApplyRoomActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.CreateRollRoomActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.EditRollRoomActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PlayerALLshowActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PrizemAllShowActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PropsMainActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RollBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RoomDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.WinnersShowActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import niuserver.NiuServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A room's detail, its lists, joining it, the owner's edit and cancel, and creating a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Before
    public void setUp() {
        // Runs before each test, so every screen below starts signed in;
        // anExpiredLoginCannotCreateOrJoin expires this login instead of skipping it.
        StandIn.signIn();
    }

    /** Opened from a room list with the room's id. */
    private static RoomDetailActivity detail(String id) {
        // The room id travels as the "id" extra, the same extra a row tap on the room list
        // carries, as the end of the create test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class).putExtra("id", id);
        // setup() drives the activity through create, start and resume, so the screen has already
        // begun loading when this returns.
        RoomDetailActivity detail = Robolectric.buildActivity(RoomDetailActivity.class, intent).setup().get();
        // The explanation text stays empty until the room's reply is shown, so a non-empty text
        // marks the room as loaded and callers can read its fields without waiting again.
        StandIn.waitFor("the room", () -> ((TextView) detail.findViewById(R.id.tv_activity_explain)).getText().length() > 0);
        return detail;
    }

    private static JSONObject room(String id) {
        return NiuServer.find(StandIn.server.list("rooms"), "id", id);
    }

    private static int players(String id) {
        // The number of entries in the room's players array; the detail screen is expected to show
        // this same count.
        return room(id).getJSONArray("players").size();
    }

    private static boolean joined(String id) {
        // Looks for the quoted text "10001" in the array's JSON, so only an entry stored as that
        // string matches; the quotes also keep an id such as 100012 from matching.
        return room(id).getJSONArray("players").toString().contains("\"10001\"");
    }

    /** A new item in the seeded user's backpack. */
    private static JSONObject newItem(String place, String price) {
        // Starts from a clone of seeded item 9101, so every field not set below stays as that
        // item's.
        JSONObject it = (JSONObject) Screens.item("9101").clone();
        // A fresh id from the server keeps the new item apart from the seeded ones.
        it.put("id", StandIn.server.nextId());
        it.put("user_id", "10001");
        // The place shows where the item is: the create test starts it in "pack" so it can be
        // picked, the owner test in "room" because it is already a prize.
        it.put("place", place);
        // The create test picks backpack rows by this price text, so any other row showing the
        // same price would be picked as well.
        it.put("price", price);
        // Appended before any screen opens, so the backpack and room screens see it on their first
        // load.
        StandIn.server.list("items").add(it);
        return it;
    }

    @Test
    public void roomDetailShowsPrizesAndPlayersAndJoinsDirectly() {
        // Read before the screen opens, because the join at the end adds one player and the last
        // wait expects before + 1.
        int before = players("1001");
        RoomDetailActivity detail = detail("1001");
        assertEquals("3", text(detail, R.id.tv_prize_count));
        RecyclerView prizes = detail.findViewById(R.id.rv_prize_list);
        assertEquals(3, count(prizes));
        // The player count arrives after the room text, so it is waited for rather than read at
        // once.
        StandIn.waitFor("the players", () -> text(detail, R.id.tv_insert_count).equals(String.valueOf(before)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_count_timer).getVisibility());
        TextView countdown = detail.findViewById(R.id.second_view);
        String left = countdown.getText().toString();
        // One or two whole days left means the seeded room ends between one and three days after
        // the test's clock.
        assertTrue(left, left.matches("[12]天 \\d\\d:\\d\\d:\\d\\d"));
        // Idling the main looper for two seconds runs the countdown's ticks, so the next assertion
        // expects different text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(left, countdown.getText().toString());

        // prizes: a real one has no detail, a Steam item opens its detail
        row(prizes, 2).performClick();
        toast("实物暂无详情");
        row(prizes, 0).performClick();
        // The item screen fills from its own request, so its game name is awaited before the
        // article name is compared.
        NgBackpackDetailActivity item = follow(detail, NgBackpackDetailActivity.class);
        StandIn.waitFor("the item", () -> text(item, R.id.tv_game_name).length() > 0);
        assertEquals("烈焰之翼", text(item, R.id.tv_article_name));

        // all prizes and all players
        tap(detail.findViewById(R.id.tv_prize_more));
        PrizemAllShowActivity all = follow(detail, PrizemAllShowActivity.class);
        assertEquals(3, count(((SwipeRecyclerViewNew) all.findViewById(R.id.rc_all_prize)).getRecyclerView()));
        // The detail stays under the screens it opens, so both "more" taps and the join below all
        // use the same detail.
        tap(detail.findViewById(R.id.tv_insert_more));
        PlayerALLshowActivity everyone = follow(detail, PlayerALLshowActivity.class);
        RecyclerView playerRows = ((SwipeRecyclerViewNew) everyone.findViewById(R.id.rc_all_player)).getRecyclerView();
        StandIn.waitFor("all players", () -> count(playerRows) == before);

        // Room 1001 has no password, so this button joins at once instead of opening the apply
        // screen as it does for room 1002.
        tap(detail.findViewById(R.id.bt_insert));
        toast("参加活动成功");
        assertTrue(joined("1001"));
        StandIn.waitFor("the joined room", () -> text(detail, R.id.bt_insert).equals("已经参加"));
        // Once joined the button is disabled, so the user cannot join the same room twice.
        assertFalse(detail.findViewById(R.id.bt_insert).isEnabled());
        StandIn.waitFor("the players", () -> text(detail, R.id.tv_insert_count).equals(String.valueOf(before + 1)));
    }

    @Test
    public void passwordRoomJoinsWithPasswordAndCaptcha() {
        RoomDetailActivity detail = detail("1002");
        // Room 1002 asks for a password, so the join button below opens the apply screen instead
        // of joining.
        assertEquals("参与条件：等级≥1,房间密码", text(detail, R.id.tv_limit_level));
        tap(detail.findViewById(R.id.bt_insert));
        ApplyRoomActivity apply = follow(detail, ApplyRoomActivity.class);
        // The server keeps each captcha under the login token, so the token the app saved is the
        // key for the expected code.
        String token = PreferenceHelper.readString(apply, SystemConfig.ACCOUNT, "token");
        JSONObject codes = StandIn.server.state.getJSONObject("verify_codes");
        // the captcha image shows the code the server keeps for this login
        BooleanSupplier captcha = () -> codes.getString(token) != null
                && codes.getString(token).equals(ReflectionHelpers.getField(apply, "code"));
        // Passes only once the app's "code" field equals the code the server holds for this token,
        // that is, once the captcha reply has arrived.
        StandIn.waitFor("the captcha", captcha);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.iv_verify).getVisibility());
        EditText code = apply.findViewById(R.id.ed_Verify);
        EditText password = apply.findViewById(R.id.ed_password);
        View submit = apply.findViewById(R.id.bnt_save_all);

        // Each tap stops at the first field that fails, in the order captcha empty, captcha wrong,
        // password empty, password wrong.
        tap(submit);
        toast("请输入验证码");
        code.setText("----");
        tap(submit);
        toast("输入的验证码有误，请确认");
        String first = codes.getString(token);
        // The lower-cased code is accepted, so the captcha check ignores case.
        code.setText(first.toLowerCase());
        tap(submit);
        toast("请输入ROLL密码");
        password.setText("wrong");
        tap(submit);
        toast("ROLL密码错误");
        // The refused password reloads the captcha, so the test waits until the app and the server
        // agree again.
        StandIn.waitFor("a new captcha", captcha);
        assertFalse(joined("1002"));

        // The code is read again rather than reusing first, since the reload may have changed it.
        code.setText(codes.getString(token));
        password.setText("niu888");
        tap(submit);
        toast("参加活动成功");
        // On success the apply screen finishes itself and sets RESULT_OK for the screen that
        // started it.
        StandIn.waitFor("the screen to close", apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(joined("1002"));
    }

    @Test
    public void endedRoomShowsItsWinners() {
        // Room 1000 is seeded as ended with one winner, so the join button is disabled and the
        // winners block is shown.
        RoomDetailActivity detail = detail("1000");
        assertEquals("活动已结束", text(detail, R.id.bt_insert));
        assertFalse(detail.findViewById(R.id.bt_insert).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_winner).getVisibility());
        StandIn.waitFor("the winners", () -> text(detail, R.id.tv_winner_number).equals("1"));
        tap(detail.findViewById(R.id.tv_winner_more));
        WinnersShowActivity winners = follow(detail, WinnersShowActivity.class);
        RecyclerView rows = ((SwipeRecyclerViewNew) winners.findViewById(R.id.rc_all_player)).getRecyclerView();
        StandIn.waitFor("all winners", () -> count(rows) == 1);
    }

    @Test
    public void ownerEditsAndCancelsTheRoom() {
        JSONObject prize = newItem("room", "15.00");
        // Cloning room 1002 keeps its password niu888 and its description, which the edit form is
        // checked to prefill.
        JSONObject r = (JSONObject) room("1002").clone();
        r.put("id", StandIn.server.nextId());
        // The signed-in user as owner, the new item as the only prize and no players make this a
        // fresh room of the user's own.
        r.put("user_id", "10001");
        r.put("items", new JSONArray().fluentAdd(prize.getString("id")));
        r.put("players", new JSONArray());
        StandIn.server.list("rooms").add(r);

        RoomDetailActivity detail = detail(r.getString("id"));
        // For the owner the join button becomes the edit button and the cancel link is shown.
        assertEquals("修改ROLL房间", text(detail, R.id.bt_insert));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
        tap(detail.findViewById(R.id.bt_insert));
        EditRollRoomActivity edit = follow(detail, EditRollRoomActivity.class);
        EditText desc = edit.findViewById(R.id.et_new_descripe);
        assertEquals(r.getString("desc"), desc.getText().toString());
        assertEquals("niu888", ((EditText) edit.findViewById(R.id.et_new_psw)).getText().toString());
        desc.setText("");
        tap(edit.findViewById(R.id.bnt_edit_roll));
        toast("请输入房间描述");
        desc.setText("今晚八点开奖");
        ((EditText) edit.findViewById(R.id.et_new_psw)).setText("niu999");
        tap(edit.findViewById(R.id.bnt_edit_roll));
        toast("修改成功");
        // r is the same object the server holds in its list, so these asserts read the server's
        // state after the save.
        assertEquals("今晚八点开奖", r.getString("desc"));
        assertEquals("niu999", r.getString("password"));
        // Robolectric does not pass results between screens by itself, so the edit screen's result
        // is handed to the detail here, and the detail then shows the new description.
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("今晚八点开奖", text(detail, R.id.tv_activity_explain));

        tap(detail.findViewById(R.id.tv_cancel));
        // Cancel first asks in a dialog, and only its positive button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
        toast("撤销房间成功");
        assertTrue(detail.isFinishing());
        // The room is kept but marked with is_del 1, and its prize goes back to the backpack.
        assertEquals("1", r.getString("is_del"));
        assertEquals("pack", prize.getString("place"));
    }

    @Test
    public void createRoomChecksItsFormAndTheNewRoomIsListed() {
        JSONObject prize = newItem("pack", "77.70");
        // The room list is opened first so that, at the end, its reload can show the new room.
        PropsMainActivity main = Robolectric.buildActivity(PropsMainActivity.class).setup().get();
        RecyclerView rooms = ((SwipeRecyclerViewNew) main.findViewById(R.id.lv_room)).getRecyclerView();
        StandIn.waitFor("the rooms", () -> count(rooms) > 0);
        tap(main.findViewById(R.id.rb_room));
        CreateRollRoomActivity create = follow(main, CreateRollRoomActivity.class);
        // These rows show only after the screen's own load, and their fields are filled further
        // down.
        StandIn.waitFor("the level and password rows", () -> create.findViewById(R.id.rl_lever).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, create.findViewById(R.id.rl_psw).getVisibility());
        View submit = create.findViewById(R.id.bnt_create_rollroom);
        tap(submit);
        toast("请添加饰品");

        // picking the prize from the backpack
        tap(row(create.findViewById(R.id.rc_have_chioce), 0).findViewById(R.id.rl_add_inventory));
        RollBackpackActivity pick = follow(create, RollBackpackActivity.class);
        ViewPager tabs = pick.findViewById(R.id.vp);
        // The first page of the pager is the DOTA2 tab; its row count must equal the user's
        // backpack items of game type 1.
        RecyclerView dota = ((SwipeRecyclerViewNew) tabs.getChildAt(0).findViewById(R.id.rv_match)).getRecyclerView();
        StandIn.waitFor("the DOTA2 items", () -> count(dota) == Screens.packOf("1"));
        // Every row with the new item's price is ticked, not just the first.
        for (int i = 0; i < count(dota); i++) {
            if ("77.70".equals(((TextView) row(dota, i).findViewById(R.id.tv_props_price)).getText().toString())) {
                row(dota, i).findViewById(R.id.rl_add_inventory).performClick();
            }
        }
        tap(pick.findViewById(R.id.bnt_save_all));
        // The pick screen returns 1000 rather than RESULT_OK, and the create screen is handed that
        // same code.
        assertEquals(1000, shadowOf(pick).getResultCode());
        shadowOf(create).receiveResult(pick.getIntent(), 1000, null);
        assertEquals(2, count(create.findViewById(R.id.rc_have_chioce)));
        assertEquals("77.70", text(create, R.id.tv_prize_price));
        // picking again, the phone turned, then saved: the prize stays chosen
        tap(row(create.findViewById(R.id.rc_have_chioce), 0).findViewById(R.id.rl_add_inventory));
        // StandIn.next gives the intent the create screen started, so a controller can be built on
        // it, and recreate then rebuilds the pick screen as a rotation would.
        ActivityController<RollBackpackActivity> again =
                Robolectric.buildActivity(RollBackpackActivity.class, StandIn.next(create, RollBackpackActivity.class)).setup();
        StandIn.settle();
        again.recreate();
        tap(again.get().findViewById(R.id.bnt_save_all));
        shadowOf(create).receiveResult(again.get().getIntent(), 1000, null);
        // Saving from the rebuilt screen kept the choice, so the chosen list still has two rows.
        assertEquals(2, count(create.findViewById(R.id.rc_have_chioce)));

        EditText winners = create.findViewById(R.id.et_winer_nmber);
        tap(submit);
        toast("请输入中奖人数");
        winners.setText("2");
        tap(submit);
        // Two winners with only one chosen prize is refused, because there may not be fewer prizes
        // than winners.
        toast("饰品个数不能小于中奖人数");
        winners.setText("1");
        tap(submit);
        toast("请输入Roll房间描述信息");
        ((EditText) create.findViewById(R.id.et_roll_descripe)).setText("开黑福利");
        tap(submit);
        toast("请输入活动结束时间");
        // An end date of today is refused as less than an hour from now; one day ahead passes that
        // check.
        pickTime(create, R.id.rl_end_time, 0);
        tap(submit);
        toast("结束时间必须大于现在1小时");
        pickTime(create, R.id.rl_end_time, 1);
        // Picking the end also fills in a start time.
        assertNotEquals("", text(create, R.id.tv_create_start_time));
        // the start then moved to the latest it may take, a day from now: not before the end
        pickTime(create, R.id.rl_start_time, 1);
        tap(submit);
        toast("结束时间必须大于开始时间");
        // Moving the start back to today puts it before the end again.
        pickTime(create, R.id.rl_start_time, 0);

        EditText lever = create.findViewById(R.id.et_roll_lever);
        // 15 is brought down to 12 with a toast while typing, before any submit.
        lever.setText("15");
        toast("等级不能大于12");
        assertEquals("12", lever.getText().toString());
        lever.setText("2");
        ((EditText) create.findViewById(R.id.et_roll_psw)).setText("kaihei");
        tap(submit);
        toast("创建房间成功");
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("room", prize.getString("place"));
        JSONArray all = StandIn.server.list("rooms");
        // The new room is read as the last entry of the list.
        JSONObject created = all.getJSONObject(all.size() - 1);
        assertEquals("开黑福利", created.getString("desc"));
        assertEquals("kaihei", created.getString("password"));
        assertEquals("2", created.getString("min_lever"));

        // back on the list, the newest tab shows it first
        Object shown = ReflectionHelpers.getField(main, "mBean");
        shadowOf(main).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        StandIn.waitFor("the reload", () -> ReflectionHelpers.getField(main, "mBean") != shown);
        tap(main.findViewById(R.id.tv_newest));
        // The newest tab loads asynchronously, so the first row is tapped again on each try until
        // the started intent carries the new room's id.
        StandIn.waitFor("the newest rooms", () -> {
            row(rooms, 0).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            return opened != null && created.getString("id").equals(opened.getStringExtra("id"));
        });
    }

    /** Opens the start- or end-time picker of this row, moves it the given days from now and confirms. */
    private static void pickTime(CreateRollRoomActivity create, int row, int days) {
        tap(create.findViewById(row));
        // The row's tap opens a popup; its root view also holds the confirm button used below.
        View picker = StandIn.popup(R.id.pop_datepicker).getRootView();
        Calendar day = Calendar.getInstance();
        // Only the date moves: 0 days keeps today and 1 means tomorrow.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) picker.findViewById(R.id.pop_datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_right_date).performClick();
    }

    @Test
    public void anExpiredLoginCannotCreateOrJoin() {
        // Expires the login that setUp made, so both the join and the create below meet a login
        // that is no longer valid.
        StandIn.expireLogin();
        RoomDetailActivity detail = detail("1001");
        // Even the direct join of room 1001 is refused with the expired-login toast.
        tap(detail.findViewById(R.id.bt_insert));
        toast("登录已失效，请重新登录");

        CreateRollRoomActivity create = Robolectric.buildActivity(CreateRollRoomActivity.class).setup().get();
        // The create screen checks the login when it opens and closes itself.
        StandIn.waitFor("the screen to close", create::isFinishing);
        toast("登录已失效，请重新登录");
    }
}
