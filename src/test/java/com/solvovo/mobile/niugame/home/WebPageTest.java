package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.mian.WebViewActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-app web page. Robolectric's WebView loads nothing, so the test tells the page's
 * WebViewClient what the engine would (started, finished, a 404, a link followed) and calls the
 * script bridge as the served page does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The page the first entry without goap of a list opens: a home tile or a discover entry. */
    private static WebViewActivity open(HomeActivity home, RecyclerView list, JSONArray entries) {
        int i = 0;
        while (!entries.getJSONObject(i).getString("goap").isEmpty()) {
            i++;
        }
        Ui.row(list, i).performClick();
        return StandIn.follow(home, WebViewActivity.class);
    }

    /** The help tile's page (its title bar hides itself). */
    private static WebViewActivity helpPage() {
        HomeActivity home = Ui.home().get();
        return open(home, home.findViewById(R.id.re_list), StandIn.server.list("tiles"));
    }

    /** The discover tab's web activity page. */
    private static WebViewActivity activityPage() {
        HomeActivity home = DiscoverTest.discover();
        RecyclerView list = DiscoverTest.entries(home);
        StandIn.waitFor("the activities", () -> list.getAdapter().getItemCount() > 0);
        return open(home, list, StandIn.server.list("active"));
    }

    private static WebView web(WebViewActivity page) {
        return page.findViewById(R.id.wb_webview);
    }

    private static WebViewClient client(WebViewActivity page) {
        return shadowOf(web(page)).getWebViewClient();
    }

    /** The page has loaded its last URL. */
    private static void loaded(WebViewActivity page) {
        String url = shadowOf(web(page)).getLastLoadedUrl();
        client(page).onPageStarted(web(page), url, null);
        client(page).onPageFinished(web(page), url);
    }

    /** The screens started since the last look, whichever order their starts came in. */
    private static List<String> started(WebViewActivity page) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(page).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The Back key pressed and released; the release is a back press only if the press was tracked. */
    private static void back(WebViewActivity page) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        int tracked = (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0 ? KeyEvent.FLAG_TRACKING : 0;
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, tracked));
    }

    /** The page loads, and one of its requests (the page itself, or a part of it) answers 404. */
    private static void loadedWith404(WebViewActivity page, String url, String failing, boolean mainFrame) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebPageTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(failing) : mainFrame);
        client(page).onPageStarted(web(page), url, null);
        client(page).onReceivedHttpError(web(page), request, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        client(page).onPageFinished(web(page), url);
    }

    private static int topMargin(View v) {
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
    }

    @Test
    public void aPageLoadsWithItsHeaderHidesItsTitleBarAndGoesBackThroughItsHistory() {
        StandIn.signIn();
        WebViewActivity page = helpPage();
        Map<String, String> header = Collections.singletonMap("company", "ng");
        String url = page.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(header, shadowOf(web(page)).getLastAdditionalHttpHeaders());
        assertTrue(StandIn.withText(page.findViewById(R.id.titlebar), "帮助中心") != null);
        // the page's icon comes from the app's assets
        assertEquals("image/png", client(page).shouldInterceptRequest(web(page), StandIn.server.base() + "/favicon.ico").getMimeType());
        loaded(page);

        // the title bar slides up 5 s after the page has loaded; the pull-down handle brings it back
        View content = page.findViewById(R.id.rl_content);
        Ui.idle(5400);
        assertEquals(-Utils.dp2px(40), topMargin(content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_pull_down).getVisibility());
        page.findViewById(R.id.view_pull_down).performClick();
        Ui.idle(400);
        assertEquals(0, topMargin(content));

        // a link is loaded with the header too, and Back goes through the history first
        String link = StandIn.server.base() + "/page/guide";
        client(page).shouldOverrideUrlLoading(web(page), link);
        assertEquals(link, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(header, shadowOf(web(page)).getLastAdditionalHttpHeaders());
        shadowOf(web(page)).pushEntryToHistory(url);
        shadowOf(web(page)).pushEntryToHistory(link);
        back(page);
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());

        // the exchange centre is the account tab of the main screen
        HomeActivity home = Ui.mainScreen().get();
        WebViewActivity other = helpPage();
        client(other).shouldOverrideUrlLoading(web(other), StandIn.server.base() + "/Deposit/ExchangeCenter.html");
        assertTrue(other.isFinishing());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main_viewpager)).getCurrentItem());
    }

    @Test
    public void aPageThatFailsShowsTheErrorPageAndReloads() {
        WebViewActivity page = activityPage();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        View block = page.findViewById(R.id.ll_room_nodata_linearlayout);
        // a missing picture on the page does not fail the page
        loadedWith404(page, url, StandIn.server.base() + "/img/missing.png", false);
        assertEquals(View.GONE, block.getVisibility());

        loadedWith404(page, url, url, true);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals("你的页面丢失了哦，点击重新加载~~", StandIn.text(block, R.id.tv_create_room_dscripe));
        assertEquals("重新加载", StandIn.text(block, R.id.tv_create_room));

        // the engine has moved on to its own error page; the reload asks for the page again
        web(page).loadUrl("about:blank");
        block.findViewById(R.id.rl_back_bnt).performClick();
        assertEquals("加载中...", StandIn.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_hud_message));
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        loaded(page);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void theBridgeOpensAnAppScreenAfterTheSessionCheck() throws Exception {
        StandIn.signIn();
        WebViewActivity page = activityPage();
        // the call the served page makes on the bridge the app hands it as "test"
        String html;
        try (InputStream in = new URL(page.getIntent().getStringExtra("url")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("test\\.(\\w+)\\('([^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        Object bridge = shadowOf(web(page)).getJavascriptInterface("test");
        Method method = bridge.getClass().getMethod(call.group(1), String.class);
        Runnable tap = () -> {
            // pages call the bridge on a thread of their own
            Thread t = new Thread(() -> {
                try {
                    method.invoke(bridge, call.group(2));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        };

        ShadowToast.reset();
        tap.run();
        long settled = System.currentTimeMillis() + 500;
        StandIn.waitFor("the session check", () -> System.currentTimeMillis() > settled);
        assertEquals(Collections.singletonList(call.group(2)), started(page));
        assertNull(ShadowToast.getTextOfLatestToast());

        // a login the server no longer knows: to the login screen, logged out
        StandIn.expireLogin();
        tap.run();
        StandIn.waitFor("the session check", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已经失效", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList(call.group(2), HomeActivity.class.getName(), LoginActivity.class.getName())),
                new HashSet<>(started(page)));
        assertNull(Utils.getObjectFromPreferences());

        // logged out: the login screen, not the app screen
        tap.run();
        StandIn.waitFor("the login check", () -> "您还没有登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), started(page));
    }
}
