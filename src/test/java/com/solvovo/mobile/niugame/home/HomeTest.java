/*
 * Drives HomeActivity's home page under Robolectric and checks it against the lists held by
 * StandIn.server. It covers the tile, banner and notice counts, where each tile and banner leads,
 * the login gate on one banner, drag reordering, the notice popup, the chat icon and the retry
 * block. Expected values are read from the same server lists through seed and StandIn.server.list,
 * so changing seeded data moves the expectations with it. Tests that edit a seeded list copy it
 * first and refill it in a finally block, so it is restored even when an assertion fails.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.widgets.VerticalTextview;
import com.solvovo.mobile.niugame.mian.WebViewActivity;
import com.solvovo.mobile.niugame.ngps.ui.PromotionActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.QuizGuideActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.banner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home page: tiles, banner, notices, reordering, customer service. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Application context, used to read string resources and the connectivity service.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    /**
     * JUnit applies the rule from StandIn.eachTest around every test method of this class.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /**
     * Returns entry i of a named server list. getJSONObject throws once i is past the end, so
     * tests need the seeded lists to be long enough; for example, seed("advs", 1) needs at least
     * two banners.
     */
    private static JSONObject seed(String list, int i) {
        return StandIn.server.list(list).getJSONObject(i);
    }

    /** Taps the banner's page at a position. */
    private static void tapBanner(HomeActivity home, int position) {
        // The banner widget wraps a ViewPager, and it is that pager's pages that take the click.
        ViewPager pager = ((ConvenientBanner<?>) home.findViewById(R.id.convenientBanner)).getViewPager();
        // The jump is made without animation so the page lands at once. The 50 ms of idle then
        // lets the pager lay out its children.
        pager.setCurrentItem(position, false);
        Ui.idle(50);
        // A pager can hold neighbouring pages as children in any order, so the wanted page is
        // found by its left edge. Page p starts at p times the pager width; for example, page 2 of
        // a 1080-wide pager starts at 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        // This is reached when no child sits at that offset, for example when the position is
        // beyond the banner count.
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void homeShowsTheServersTilesBannerAndNotices() {
        HomeActivity home = Ui.home().get();
        RecyclerView tiles = home.findViewById(R.id.re_list);
        assertEquals(StandIn.server.list("tiles").size(), tiles.getAdapter().getItemCount());
        ConvenientBanner<?> banner = home.findViewById(R.id.convenientBanner);
        assertEquals(StandIn.server.list("advs").size(), banner.getViewPager().getAdapter().getCount());
        VerticalTextview ticker = home.findViewById(R.id.tv_news);
        // Advances the main looper 100 ms so the ticker has applied its notices before its current
        // view is read.
        Ui.idle(100);
        assertEquals(seed("notices", 0).getString("title"), ((TextView) ticker.getCurrentView()).getText().toString());
    }

    @Test
    public void tilesAndBannersOpenAppScreensAndWebPages() {
        // Signing in first stores a token, and web-page tiles append that token to their URL.
        StandIn.signIn();
        ActivityController<HomeActivity> c = Ui.home();
        HomeActivity home = c.get();
        String token = PreferenceHelper.readString(home, SystemConfig.ACCOUNT, "token");
        RecyclerView tiles = home.findViewById(R.id.re_list);
        JSONArray seedTiles = StandIn.server.list("tiles");
        // Each tile either names an activity class in goap, which the tap must start directly, or
        // has an empty goap and opens WebViewActivity. In that case the URL is base + url +
        // "?token=" + token, the title is the tile's title, and hide is true only when the tile's
        // hide is the string "1". Every tile needs a goap string, even an empty one, for isEmpty
        // to be called.
        for (int i = 0; i < seedTiles.size(); i++) {
            JSONObject tile = seedTiles.getJSONObject(i);
            Ui.row(tiles, i).performClick();
            // Each tap's started intent is taken before the next tap, so intents pair up with
            // their tiles in order.
            Intent opened = StandIn.next(home);
            if (!tile.getString("goap").isEmpty()) {
                assertEquals(tile.getString("goap"), opened.getComponent().getClassName());
            } else {
                assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(StandIn.server.base() + tile.getString("url") + "?token=" + token, opened.getStringExtra("url"));
                assertEquals(tile.getString("title"), opened.getStringExtra("title"));
                assertEquals("1".equals(tile.getString("hide")), opened.getBooleanExtra("hide", false));
            }
        }

        tapBanner(home, 0);
        assertEquals(seed("advs", 0).getString("goap"), StandIn.screen(StandIn.next(home)));
        // the second banner is a web page that also turns the main screen to the discover tab
        tapBanner(home, 1);
        // The second banner opens a web page whose URL carries the token, the same as web tiles.
        Intent page = StandIn.next(home);
        assertEquals(StandIn.server.base() + seed("advs", 1).getString("url") + "?token=" + token, page.getStringExtra("url"));
        assertEquals(1, page.getIntExtra("goactive", 0));
        // The tab switch the web banner asked for only shows after a pause and resume of the main
        // screen. After that, the main pager is expected at index 2.
        c.pause().resume();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_main_viewpager)).getCurrentItem());
    }

    @Test
    public void theQuizGuideTileShowsTheGuidePage() {
        HomeActivity home = Ui.home().get();
        int i = 0;
        // Scans the tiles for code "guide". If there is none, seed throws past the end of the list
        // instead of looping forever.
        while (!"guide".equals(seed("tiles", i).getString("code"))) {
            i++;
        }
        Ui.row(home.findViewById(R.id.re_list), i).performClick();
        WebView page = StandIn.follow(home, QuizGuideActivity.class).findViewById(R.id.wv_terms);
        // The guide web view's last loaded URL is polled with waitFor instead of read once, and
        // must equal base + "/page/guide".
        StandIn.waitFor("the guide", () -> (StandIn.server.base() + "/page/guide").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void thePromotionBannerAsksALoggedOutUserToLogIn() {
        HomeActivity home = Ui.home().get();
        // Position 2 is the third banner. While logged out, it shows the expected toast and starts
        // LoginActivity instead of the promotion.
        tapBanner(home, 2);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), StandIn.screen(StandIn.next(home)));
        // Nothing else may be queued after the login screen, so the promotion was not started as
        // well.
        assertEquals(null, shadowOf(home).peekNextStartedActivity());

        StandIn.signIn();
        // the replies the login sets off land before the banner is laid out and tapped
        StandIn.settle();
        // Once signed in and settled, the same banner starts PromotionActivity.
        tapBanner(home, 2);
        assertEquals(PromotionActivity.class.getName(), StandIn.screen(StandIn.next(home)));
    }

    @Test
    public void draggingATileReordersTheHomeForTheNextVisit() {
        JSONArray seedTiles = StandIn.server.list("tiles");
        // A snapshot of the seeded order, taken because the app's save reorders the server list
        // itself. The finally block restores the list from this snapshot.
        List<Object> before = new ArrayList<>(seedTiles);
        try {
            HomeActivity home = Ui.home().get();
            RecyclerView tiles = home.findViewById(R.id.re_list);
            Ui.idle(100);
            // long-press the first tile and drag it down past the second one
            View first = tiles.getChildAt(0);
            // Presses at the middle of the first tile and holds 1000 ms so the long press starts a
            // drag. It then moves down 1.2 tile heights and lifts at once, since holdMs is 0. For
            // example, 200 px tiles make a 240 px move.
            Ui.drag(tiles, tiles.getWidth() / 2f, first.getTop() + first.getHeight() / 2f, 1000, first.getHeight() * 1.2f, 0);
            // The wait ends once the list's first element is no longer the original first object.
            // The checks that follow require the old second tile to lead and the old first tile to
            // sit later.
            StandIn.waitFor("the new order", () -> seedTiles.get(0) != before.get(0));
            assertEquals(before.get(1), seedTiles.get(0));
            assertTrue(seedTiles.indexOf(before.get(0)) > 0);

            // the next visit shows the kept order
            HomeActivity again = Ui.home().get();
            // A fresh main screen reads the saved order, so its first row opens the old second
            // tile's goap screen.
            Ui.row(again.findViewById(R.id.re_list), 0).performClick();
            assertEquals(((JSONObject) before.get(1)).getString("goap"), StandIn.screen(StandIn.next(again)));
        } finally {
            // Refilled from the snapshot whether or not the test passed, so other tests see the
            // seeded order.
            seedTiles.clear();
            seedTiles.addAll(before);
        }
    }

    @Test
    public void aTickerNoticeOpensInAPopupAndTheNoticeIconOpensTheNotices() {
        HomeActivity home = Ui.home().get();
        Ui.idle(100);
        home.findViewById(R.id.tv_news).performClick();
        // As used here, StandIn.inPopup finds the view with that id in a shown popup, and returns
        // null once the popup is closed.
        View popup = StandIn.inPopup(R.id.tv_news_title);
        assertNotNull(popup);
        JSONObject notice = seed("notices", 0);
        assertEquals(notice.getString("title"), StandIn.text(popup, R.id.tv_news_title));
        // The details are read from the popup's root view, because they are not inside the title
        // view.
        assertEquals(notice.getString("content"), StandIn.text(popup.getRootView(), R.id.tv_news_details));
        // The window is dimmed to alpha 0.7 while the popup is up and goes back to 1 after cancel.
        // The 0.01 delta absorbs float rounding.
        assertEquals(0.7f, home.getWindow().getAttributes().alpha, 0.01);
        popup.getRootView().findViewById(R.id.iv_news_cancel).performClick();
        assertNull(StandIn.inPopup(R.id.tv_news_title));
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0.01);

        home.findViewById(R.id.iv_news).performClick();
        // The notice icon turns the main pager to index 3 and the messages pager to index 1. The
        // first notice's title must then appear there.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_main_viewpager)).getCurrentItem());
        ViewPager messages = home.findViewById(R.id.vp_message_pager);
        assertEquals(1, messages.getCurrentItem());
        StandIn.waitFor("the notices", () -> StandIn.withText(messages, notice.getString("title")) != null);
    }

    @Test
    public void theServiceIconOpensTheLiveChat() {
        HomeActivity home = Ui.home().get();
        home.findViewById(R.id.iv_right).performClick();
        Intent chat = StandIn.next(home);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The group id and licence number passed to the chat come from string resources, not from
        // the server.
        assertEquals(app.getString(R.string.groupid), chat.getStringExtra("KEY_GROUP_ID"));
        assertEquals(app.getString(R.string.license_number), chat.getStringExtra("KEY_LICENCE_NUMBER"));
    }

    @Test
    public void aFailedLoadShowsTheRetryBlockAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be put back before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the main screen's first load fails, which shows the retry block
        // and the connection-failure toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Ui.mainScreen().get();
        View block = home.findViewById(R.id.ll_room_nodata_linearlayout);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(app.getString(R.string.the_net_connect_is_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("数据加载失败，点击重试~~", StandIn.text(block, R.id.tv_create_room_dscripe));
        assertEquals("加载数据", StandIn.text(block, R.id.tv_create_room));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, tapping the block's button loads again. The block must be
        // gone once tiles arrive.
        home.findViewById(R.id.rl_back_bnt).performClick();
        RecyclerView tiles = home.findViewById(R.id.re_list);
        StandIn.waitFor("the tiles", () -> tiles.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void anEmptyLoadIsRetriedAndTheTickerStillOpensItsNotices() {
        JSONArray seedTiles = StandIn.server.list("tiles");
        List<Object> before = new ArrayList<>(seedTiles);
        // Emptying the tiles makes the main screen show the same retry block it shows for a failed
        // load.
        seedTiles.clear();
        try {
            HomeActivity home = Ui.mainScreen().get();
            StandIn.settle();
            assertEquals(View.VISIBLE, home.findViewById(R.id.ll_room_nodata_linearlayout).getVisibility());
            // Refilled before the retry so the second load finds tiles.
            seedTiles.addAll(before);
            home.findViewById(R.id.rl_back_bnt).performClick();
            RecyclerView tiles = home.findViewById(R.id.re_list);
            StandIn.waitFor("the tiles", () -> tiles.getAdapter().getItemCount() > 0);

            // the ticker moves on every 4 s; two moves on, it is back at the first of the two notices
            Ui.idle(2 * 4000 + 100);
            home.findViewById(R.id.tv_news).performClick();
            assertEquals(seed("notices", 0).getString("title"), StandIn.text(StandIn.popup(R.id.tv_news_title), R.id.tv_news_title));
        } finally {
            // Restores the seeded tiles even if an assertion above failed.
            seedTiles.clear();
            seedTiles.addAll(before);
        }
    }
}
