/*
 * Checks HomeActivity's discover tab, reached as tab index 2 through discover(). Every entry of
 * the server's "active" list opens either the class named by its goap or, when goap is empty,
 * WebViewActivity with the server's URL, a title and a discover flag. A second test points the
 * static API host at a closed local port to bring up the retry block. It then restores the host
 * and retries.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.mian.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Used to read the expected failure text from resources.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The main screen turned to the discover tab. */
    static HomeActivity discover() {
        HomeActivity home = Ui.mainScreen().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(2).performClick();
        return home;
    }

    static RecyclerView entries(HomeActivity home) {
        return home.findViewById(R.id.rv_recycleview);
    }

    @Test
    public void discoverListsTheActivitiesAndOpensThem() {
        HomeActivity home = discover();
        RecyclerView list = entries(home);
        JSONArray active = StandIn.server.list("active");
        // Waits until the adapter holds one row for each server entry.
        StandIn.waitFor("the activities", () -> list.getAdapter().getItemCount() == active.size());
        View page = (View) list.getParent();
        assertTrue(StandIn.withText(page, "发现") != null);
        for (int i = 0; i < active.size(); i++) {
            JSONObject entry = active.getJSONObject(i);
            Ui.row(list, i).performClick();
            Intent opened = StandIn.next(home);
            // An empty goap marks an entry that opens as a web page.
            if (!entry.getString("goap").isEmpty()) {
                assertEquals(entry.getString("goap"), opened.getComponent().getClassName());
            } else {
                assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(StandIn.server.base() + entry.getString("url"), opened.getStringExtra("url"));
                assertEquals("活动", opened.getStringExtra("title"));
                assertTrue(opened.getBooleanExtra("discover", false));
            }
        }
        page.findViewById(R.id.iv_right).performClick();
        assertEquals(ChatWindowActivity.class.getName(), StandIn.screen(StandIn.next(home)));
    }

    @Test
    public void aFailedLoadShowsTheRetryBlockAndRetryLoads() {
        HomeActivity home = Ui.mainScreen().get();
        // the server cannot be reached: nothing listens on port 9 of this machine
        SystemConfig.URL_API_HOST = "http://127.0.0.1:9";
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(2).performClick();
        View page = (View) entries(home).getParent();
        View block = page.findViewById(R.id.ll_room_nodata_linearlayout);
        StandIn.waitFor("the failure", () -> block.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.analyze_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("数据加载失败，点击重试~~", StandIn.text(block, R.id.tv_create_room_dscripe));
        assertEquals("加载数据", StandIn.text(block, R.id.tv_create_room));

        // URL_API_HOST is static, so it is set back to the fixture server before the retry and for
        // later tests.
        SystemConfig.URL_API_HOST = StandIn.server.base();
        // rl_back_bnt acts as the retry button here.
        page.findViewById(R.id.rl_back_bnt).performClick();
        StandIn.waitFor("the activities", () -> entries(home).getAdapter().getItemCount() > 0);
        // Once the load succeeds, the retry block is hidden again.
        assertEquals(View.GONE, block.getVisibility());
    }
}
