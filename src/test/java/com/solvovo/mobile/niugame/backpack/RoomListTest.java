/*
 * Exercises the roll room screens against the server's "rooms" list, which the tests read and
 * change directly through StandIn.server. Expected values are computed from that data, such as
 * visible rooms, the room with the most players, the latest created room, and the rooms joined or
 * launched by user 10001, and then compared with rows on screen. The list pages by ten, which the
 * waits for 10 and min(total, 20) rows rely on. Other tests cover search by room number, the tag
 * application's checks, a refresh that empties the launched list, and a logged-out visitor.
 */
package com.solvovo.mobile.niugame.backpack;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.backpack.Screens.count;
import static com.solvovo.mobile.niugame.backpack.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.AuthenticationActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PropsMainActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PropsMineActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RoomDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.SearchRoomActivity;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import niuserver.NiuServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The roll room list and its entries: search, my activities, the tag application, the create-room note. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** Opened from the personal centre's grid, which sends no extras. */
    private static PropsMainActivity roomList() {
        return Robolectric.buildActivity(PropsMainActivity.class).setup().get();
    }

    private static String openedRoom(PropsMainActivity main, RecyclerView rv, int position) {
        row(rv, position).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue and gives
        // null if the click started nothing, in which case getStringExtra throws.
        return shadowOf(main).getNextStartedActivity().getStringExtra("id");
    }

    @Test
    public void listShowsHotAndNewestRoomsPageByPage() {
        StandIn.signIn();
        // enough open rooms for two pages, the newest one last
        JSONArray rooms = StandIn.server.list("rooms");
        // Pads the list to twelve rooms by cloning room 0, and adds nothing if there are already
        // twelve or more. Each clone gets a new id and no players, and is created an hour ago plus
        // i, so later clones are newer. With seven rooms, i runs 7..11 and adds five. Clones keep
        // room 0's is_del and is_hide.
        for (int i = rooms.size(); i < 12; i++) {
            JSONObject r = (JSONObject) rooms.getJSONObject(0).clone();
            r.put("id", StandIn.server.nextId());
            r.put("players", new JSONArray());
            r.put("created", System.currentTimeMillis() / 1000 - 3600 + i);
            r.remove("drawn");
            rooms.add(r);
        }
        int listed = 0;
        JSONObject newest = null, hottest = null;
        for (Object o : rooms) {
            JSONObject r = (JSONObject) o;
            // Only rooms that are neither deleted nor hidden count. Strict comparisons keep the
            // earlier room on a tie, for both the newest and the hottest.
            if (!"1".equals(r.getString("is_del")) && !"1".equals(r.getString("is_hide"))) {
                listed++;
                newest = newest == null || r.getLongValue("created") > newest.getLongValue("created") ? r : newest;
                hottest = hottest == null || r.getJSONArray("players").size() > hottest.getJSONArray("players").size() ? r : hottest;
            }
        }
        // listed changes inside the loop, so it cannot be used in the lambda; the copy total can.
        int total = listed;

        PropsMainActivity main = roomList();
        SwipeRecyclerViewNew list = main.findViewById(R.id.lv_room);
        RecyclerView rv = list.getRecyclerView();
        StandIn.waitFor("the first page", () -> count(rv) == 10);
        // Under the default ordering, the first row shows the hottest room's player count.
        assertEquals(hottest.getJSONArray("players").size() + "人参与",
                ((TextView) row(rv, 0).findViewById(R.id.tv_room_person)).getText().toString());
        // a load-more without network fails, and the next one still brings the next page
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the load-more fail with the no-network toast. The original
        // network is put back so the next load-more brings page two.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.loadMore(list);
        toast(StandIn.string(R.string.analyze_no_net));
        shadowOf(cm).setActiveNetworkInfo(network);
        Screens.loadMore(list);
        // Page two brings the list up to twenty rooms, or to all of them if there are fewer.
        StandIn.waitFor("the next page", () -> count(rv) == Math.min(total, 20));
        // When every room is already shown, one more load-more gives only the no-more-data toast.
        if (total <= 20) {
            Screens.loadMore(list);
            assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        }

        // The newest tab reloads its first page, and its first row must open the room with the
        // highest created value.
        main.findViewById(R.id.tv_newest).performClick();
        StandIn.waitFor("the newest rooms", () -> count(rv) == 10);
        assertEquals(newest.getString("id"), openedRoom(main, rv, 0));
    }

    @Test
    public void searchFindsARoomByItsNumber() {
        StandIn.signIn();
        PropsMainActivity main = roomList();
        main.findViewById(R.id.rl_search).performClick();
        SearchRoomActivity search = follow(main, SearchRoomActivity.class);
        EditText input = search.findViewById(R.id.et_search_input);
        View confirm = search.findViewById(R.id.iv_search_confirm);

        // An empty search and an unknown number each give their own toast before a known number is
        // tried.
        confirm.performClick();
        toast("请输入搜索的房间号");
        input.setText("9999");
        confirm.performClick();
        toast("此房间号不存在，请确认输入是否正确");

        input.setText("1001");
        confirm.performClick();
        RecyclerView rv = search.findViewById(R.id.rc_search);
        StandIn.waitFor("the room", () -> count(rv) == 1);
        row(rv, 0).performClick();
        assertEquals("1001", follow(search, RoomDetailActivity.class).getIntent().getStringExtra("id"));

        // a number not found leaves the room listed, and a tap still opens that room
        input.setText("9999");
        // Clearing the toasts means the same not-found message must be shown again by this click.
        ShadowToast.reset();
        confirm.performClick();
        toast("此房间号不存在，请确认输入是否正确");
        // The failed search leaves room 1001 listed, and tapping it still opens that room.
        row(rv, 0).performClick();
        assertEquals("1001", follow(search, RoomDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void myActivitiesListJoinedAndLaunchedRoomsAndTheTagApplication() {
        StandIn.signIn();
        PropsMainActivity main = roomList();
        main.findViewById(R.id.rb_myactivity).performClick();
        PropsMineActivity mine = follow(main, PropsMineActivity.class);
        ViewPager pager = mine.findViewById(R.id.vp);
        int joined = 0, launched = 0;
        // Launched counts rooms whose owner is 10001. Joined counts every player entry with that
        // id, so a user listed twice in one room counts twice.
        for (Object o : StandIn.server.list("rooms")) {
            JSONObject r = (JSONObject) o;
            launched += "10001".equals(r.getString("user_id")) ? 1 : 0;
            for (Object p : r.getJSONArray("players")) {
                joined += "10001".equals(((JSONObject) p).getString("user_id")) ? 1 : 0;
            }
        }
        RecyclerView joinedRv = ((SwipeRecyclerViewNew) pager.getChildAt(0).findViewById(R.id.mina_room_recycleview)).getRecyclerView();
        RecyclerView launchedRv = ((SwipeRecyclerViewNew) pager.getChildAt(1).findViewById(R.id.mina_room_recycleview)).getRecyclerView();
        int joinedRows = joined + 1, launchedRows = launched + 1;  // the header above the rooms
        StandIn.waitFor("the joined rooms", () -> count(joinedRv) == joinedRows);
        StandIn.waitFor("the launched rooms", () -> count(launchedRv) == launchedRows);
        View header = row(joinedRv, 0);
        // The header shows the signed-in user's level and name.
        assertEquals("LV.6", ((TextView) header.findViewById(R.id.tv_account_level_myact)).getText().toString());
        assertEquals("牛玩家", ((TextView) header.findViewById(R.id.tv_account_name_myact)).getText().toString());

        // applying for tags: its checks, then the application reaches the server
        header.findViewById(R.id.tv_apply_tag).performClick();
        AuthenticationActivity apply = follow(mine, AuthenticationActivity.class);
        View submit = apply.findViewById(R.id.bnt_save_all);
        // The submit checks come in a fixed order: a tag, then the contact, then the link. Each
        // missing one stops at its own toast.
        submit.performClick();
        toast("请选择至少一个标签");
        RecyclerView tags = apply.findViewById(R.id.rl_tags);
        // One row is shown per tag in the server's roll_tags.
        assertEquals(StandIn.server.list("roll_tags").size(), count(tags));
        row(tags, 1).findViewById(R.id.cb_apply_tag).performClick();
        submit.performClick();
        toast("请填写您的联系方式");
        ((EditText) apply.findViewById(R.id.tv_contact)).setText("QQ 10001");
        submit.performClick();
        toast("请填写您的认证链接");
        ((EditText) apply.findViewById(R.id.tv_link)).setText("https://live.example/niu");
        submit.performClick();
        StandIn.waitFor("the application", () -> StandIn.server.list("tag_applies").size() == 1);
        JSONObject sent = StandIn.server.list("tag_applies").getJSONObject(0);
        // Ticking the row at position 1 is expected to send tag id "2", and the link is sent as
        // typed.
        assertEquals("2", sent.getString("tag_ids"));
        assertEquals("https://live.example/niu", sent.getString("url"));
        // Submitting again after the application reached the server gives the already-submitted
        // toast.
        tap(submit);
        toast("标签申请已经提交，请等待审核结果");
    }

    @Test
    public void anEmptyRefreshOfTheLaunchedRoomsLeavesNoRoomToTap() {
        // a user of its own with one launched room
        JSONObject user = StandIn.signIn(StandIn.newUser());
        JSONObject room = (JSONObject) NiuServer.find(StandIn.server.list("rooms"), "id", "1001").clone();
        room.put("id", StandIn.server.nextId());
        room.put("user_id", user.getString("user_id"));
        room.put("players", new JSONArray());
        StandIn.server.list("rooms").add(room);
        PropsMainActivity main = roomList();
        main.findViewById(R.id.rb_myactivity).performClick();
        View launched = ((ViewPager) follow(main, PropsMineActivity.class).findViewById(R.id.vp)).getChildAt(1);
        SwipeRecyclerViewNew list = launched.findViewById(R.id.mina_room_recycleview);
        RecyclerView rv = list.getRecyclerView();
        StandIn.waitFor("the launched room", () -> count(rv) == 2);
        row(rv, 1);  // the header and the room's row are shown

        // the room is gone on the server: a refresh leaves only the header, no row of it to tap
        StandIn.server.list("rooms").remove(room);
        Screens.pull(list);
        StandIn.waitFor("the empty list", () -> launched.findViewById(R.id.ll_room_nodata_linearlayout).isShown());
        row(rv, 0);
        assertEquals(1, rv.getChildCount());
    }

    @Test
    public void theCreateNoteShowsAndLoggedOutEntriesAskForLogin() {
        // No signIn here, so the entries that need an account send the visitor to login, while the
        // create note still shows in a popup.
        PropsMainActivity main = roomList();
        main.findViewById(R.id.iv_right).performClick();
        assertNotNull(StandIn.inPopup(R.id.tv_create_close));

        main.findViewById(R.id.rb_myactivity).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(follow(main, LoginActivity.class));
    }
}
