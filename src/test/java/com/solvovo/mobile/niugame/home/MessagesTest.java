/*
 * Exercises the messages tab of HomeActivity: the site-message, notice and news sub-tabs, paging
 * by a drag past the list end, the unread dot, the login prompt and the screens that rows open.
 * Tests grow the server lists through add so that a second page exists, and tearDown removes
 * exactly those entries afterwards. Sub-tab views are found by fragment class across the
 * activity's fragments and one level of child fragments. Expected row counts come from the server
 * lists themselves.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.mian.MessageFragment;
import com.solvovo.mobile.niugame.mian.WebViewActivity;
import com.solvovo.mobile.niugame.mian.message.NewsFragment;
import com.solvovo.mobile.niugame.mian.message.NoticeFragment;
import com.solvovo.mobile.niugame.mian.message.StationMessageFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.MessageDetailActivity;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SegmentTabLayout;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The messages tab: site messages, notices and news, paged. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Entries the tests add to the server's lists, taken out again afterwards. */
    private final List<Object[]> added = new ArrayList<>();

    /**
     * JUnit applies the rule from StandIn.eachTest around every test method of this class.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @After
    public void tearDown() {
        // Removes each recorded entry from its list by object. This runs after every test,
        // including a failing one, so added rows do not carry into the next test.
        for (Object[] a : added) {
            StandIn.server.list((String) a[0]).remove(a[1]);
        }
    }

    /** Adds n entries to a server list (one more page than the first), made from the template. */
    private void add(String list, int n, JSONObject template) {
        // Titles get a 1-based suffix so the entries differ; for example, template title T with n
        // = 3 gives T1, T2 and T3.
        for (int i = 1; i <= n; i++) {
            // Each entry is a cloned object, so the put on the clone leaves the template's title
            // unchanged for the next suffix.
            JSONObject e = (JSONObject) template.clone();
            e.put("title", template.getString("title") + i);
            StandIn.server.list(list).add(e);
            // The list name and the exact object are kept so tearDown can remove precisely these
            // entries.
            added.add(new Object[]{list, e});
        }
    }

    /** The main screen turned to the messages tab. */
    private static HomeActivity messages() {
        // Uses mainScreen, not home, so it does not wait for the home tiles before switching tabs.
        HomeActivity home = Ui.mainScreen().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(3).performClick();
        return home;
    }

    /** The view of a sub-tab's page (the sub-tabs live in MessageFragment's own manager). */
    private static View page(HomeActivity home, Class<? extends Fragment> page) {
        // Checks top-level fragments first, then one level into each fragment's child manager.
        // Deeper nesting is not searched.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static SwipeRecyclerViewNew list(HomeActivity home, Class<? extends Fragment> page) {
        return page(home, page).findViewById(R.id.swipe_view);
    }

    private static int rows(SwipeRecyclerViewNew list) {
        // Counts the adapter's items, not the laid-out child views, so rows scrolled off screen
        // are included.
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    /** Drags the list up past its end and lets go, where the next page loads. */
    private static void loadMore(SwipeRecyclerViewNew list) {
        RecyclerView rv = list.getRecyclerView();
        // Starts 10 px above the bottom with no press hold and moves up by the full scroll range,
        // then holds 200 ms before lifting. For example, a 3000 px range is dragged up in 15 px
        // steps, which over-pulls the end of the list wherever it is scrolled.
        Ui.drag(rv, rv.getWidth() / 2f, rv.getHeight() - 10, 0, -rv.computeVerticalScrollRange(), 200);
    }

    @Test
    public void siteMessagesArePagedMarkedAndOpened() {
        // The signed-in user is the one whose user_id, 10001, the mine count filters on.
        StandIn.signIn();
        JSONArray all = StandIn.server.list("messages");
        add("messages", 10, new JSONObject().fluentPut("user_id", "10001").fluentPut("id", "m12")
                .fluentPut("title", "系统消息").fluentPut("content", "内容").fluentPut("time_format", "2026-12-03 09:00").fluentPut("is_read", "1"));
        // mine counts every message of that user, seeded plus the ten added. The list after the
        // second page must equal it; for example, two seeded messages give 12, split as 10 then 2.
        long mine = all.stream().filter(m -> "10001".equals(((JSONObject) m).getString("user_id"))).count();
        HomeActivity home = messages();
        assertTrue(StandIn.withText(page(home, MessageFragment.class).findViewById(R.id.titlebar), "消息") != null);
        SegmentTabLayout tabs = home.findViewById(R.id.tl_4);
        for (String tab : new String[]{"站内信", "公告", "新闻"}) {
            assertTrue(tab, StandIn.withText(tabs, tab) != null);
        }
        SwipeRecyclerViewNew list = list(home, StationMessageFragment.class);
        // The first page holds exactly ten rows.
        StandIn.waitFor("the first page", () -> rows(list) == 10);
        loadMore(list);
        StandIn.waitFor("the second page", () -> rows(list) == (int) mine);
        loadMore(list);
        // A third pull finds nothing more, so it only shows a toast and the row count stays at
        // mine.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(mine, rows(list));

        // the seeded unread message carries the red dot until it is opened
        int unread = -1;
        // Keeps the first index whose is_read is "0". The loop stops once unread is set, so a
        // later match cannot overwrite it. That server index is then used as the row position.
        for (int i = 0; i < all.size() && unread < 0; i++) {
            unread = "0".equals(all.getJSONObject(i).getString("is_read")) ? i : -1;
        }
        View row = Ui.row(list.getRecyclerView(), unread);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_red_dot).getVisibility());
        row.findViewById(R.id.ll_message_layout).performClick();
        Intent detail = StandIn.next(home);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(all.getJSONObject(unread).getString("id"), detail.getStringExtra("id"));
        // The row is fetched again after the click, because the adapter may have rebound it.
        assertEquals(View.GONE, Ui.row(list.getRecyclerView(), unread).findViewById(R.id.view_red_dot).getVisibility());
    }

    @Test
    public void siteMessagesAskForALoginThatIsMissingOrExpired() {
        HomeActivity home = messages();
        View prompt = page(home, StationMessageFragment.class);
        // While logged out, the site-message page shows a login prompt in place of rows.
        StandIn.waitFor("the login prompt", () -> StandIn.withText(prompt, "查看站内消息需要先登录哦~~") != null);
        assertTrue(StandIn.withText(prompt, "点击登陆") != null);
        prompt.findViewById(R.id.rl_back_bnt).performClick();
        Intent loginIntent = StandIn.next(home);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // logging in from there fills the list
        LoginActivity login = StandIn.open(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.et_username_login)).setText("niutest");
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText("test123");
        // Logging in on the screen the prompt started fills the list on the same HomeActivity.
        login.findViewById(R.id.bt_login).performClick();
        SwipeRecyclerViewNew list = list(home, StationMessageFragment.class);
        StandIn.waitFor("the messages", () -> rows(list) > 0);
        assertEquals(View.GONE, prompt.findViewById(R.id.ll_room_nodata_linearlayout).getVisibility());

        // a login the server no longer knows gets the prompt again
        StandIn.expireLogin();
        // A new main screen loads the list again, this time with the expired login.
        HomeActivity again = messages();
        View prompt2 = page(again, StationMessageFragment.class);
        StandIn.waitFor("the login prompt", () -> StandIn.withText(prompt2, "查看站内消息需要先登录哦~~") != null);
    }

    @Test
    public void noticesAndNewsArePagedAndOpenTheirPages() {
        // Ten extra notices and ten extra news items, so each list has a second page.
        add("notices", 10, new JSONObject().fluentPut("title", "公告").fluentPut("create_time", "1797200000")
                .fluentPut("content", "公告内容").fluentPut("url", "/page/notice"));
        add("news", 10, new JSONObject().fluentPut("title", "新闻").fluentPut("create_time", "1797200000")
                .fluentPut("content", "新闻内容").fluentPut("url", "/page/news"));
        HomeActivity home = messages();
        ViewGroup tabs = home.findViewById(R.id.tl_4);
        // Each row holds the sub-tab index, the server list name, the fragment class and the title
        // expected on the opened page.
        Object[][] kinds = {{1, "notices", NoticeFragment.class, "公告"}, {2, "news", NewsFragment.class, "新闻"}};
        for (Object[] kind : kinds) {
            JSONArray all = StandIn.server.list((String) kind[1]);
            tabs.getChildAt((Integer) kind[0]).performClick();
            @SuppressWarnings("unchecked")
            SwipeRecyclerViewNew list = list(home, (Class<? extends Fragment>) kind[2]);
            StandIn.waitFor("the first page", () -> rows(list) == 10);
            loadMore(list);
            // The second page must hold the whole list, so the seeded entries plus ten must fit in
            // two pages.
            StandIn.waitFor("the second page", () -> rows(list) == all.size());

            View row = Ui.row(list.getRecyclerView(), 0);
            assertEquals(all.getJSONObject(0).getString("title"), StandIn.text(row, R.id.tv_message_title));
            row.findViewById(R.id.ll_message_layout).performClick();
            Intent page = StandIn.next(home);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // Unlike web tiles on the home page, no token is appended to these URLs.
            assertEquals(StandIn.server.base() + all.getJSONObject(0).getString("url"), page.getStringExtra("url"));
            // The page title is the sub-tab's name, not the entry's own title.
            assertEquals(kind[3], page.getStringExtra("title"));
        }
    }
}
