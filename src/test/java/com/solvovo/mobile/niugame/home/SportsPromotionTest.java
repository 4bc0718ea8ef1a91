/*
 * Opens SportsActivity the way a home tile does, and PromotionActivity directly. It checks the
 * sports web view's URL, extra header and title, the page closing when the login is refused, and
 * the promotion link, counts and copy button. Expected values come from StandIn.server and the
 * signed-in account; any entry a test adds is removed in a finally block.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngpe.SportsActivity;
import com.solvovo.mobile.niugame.ngps.ui.PromotionActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sports page and the promotion page. */
@RunWith(RobolectricTestRunner.class)
public class SportsPromotionTest {

    /**
     * JUnit applies the rule from StandIn.eachTest around every test method of this class.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The sports tile's screen, as the home page opens it. */
    private static SportsActivity sports() {
        HomeActivity home = Ui.home().get();
        JSONArray tiles = StandIn.server.list("tiles");
        int i = 0;
        // Finds the tile whose goap names SportsActivity. The tap on that row is then followed
        // into the started screen.
        while (!SportsActivity.class.getName().equals(tiles.getJSONObject(i).getString("goap"))) {
            i++;
        }
        Ui.row(home.findViewById(R.id.re_list), i).performClick();
        return StandIn.follow(home, SportsActivity.class);
    }

    @Test
    public void theSportsPageLoadsTheServersPageWithTheLogin() {
        StandIn.signIn();
        SportsActivity page = sports();
        WebView web = page.findViewById(R.id.wv_sports);
        // The token is read from the same preferences that signIn filled, and the sports URL must
        // carry it.
        String token = PreferenceHelper.readString(page, SystemConfig.ACCOUNT, "token");
        StandIn.waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(StandIn.server.base() + "/page/sports?token=" + token, shadowOf(web).getLastLoadedUrl());
        // The load must carry exactly one extra header, so the whole header map is compared.
        assertEquals(Collections.singletonMap("company", "ng"), shadowOf(web).getLastAdditionalHttpHeaders());
        assertEquals(page.getString(R.string.pe_match), StandIn.text(page.findViewById(R.id.titlebar_sport), R.id.tv_title));
    }

    @Test
    public void theSportsPageClosesWithTheServersReasonWhenRefused() {
        SportsActivity page = sports();
        // Without signIn the server refuses, and the page is expected to show the expected toast
        // and finish. isFinishing is polled until that happens.
        StandIn.waitFor("the refusal", page::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePromotionPageShowsTheUsersLinkAndCountsAndCopiesTheLink() {
        StandIn.signIn();
        // One user whose referrer is 10001 makes the registration count 1, while the recharge
        // count stays 0.
        JSONObject friend = new JSONObject().fluentPut("user_id", "j12-friend").fluentPut("referrer", "10001");
        StandIn.server.list("users").add(friend);
        try {
            // opened from the person tab's "my team", with no extras
            PromotionActivity page = Robolectric.buildActivity(PromotionActivity.class, new Intent()).setup().get();
            TextView link = page.findViewById(R.id.tv_link);
            StandIn.waitFor("the promotion", () -> link.getText().length() > 0);
            // The link ends in the signed-in user's id as the ref parameter.
            assertEquals(StandIn.server.base() + "/page/register?ref=10001", link.getText().toString());
            assertEquals("1", StandIn.text(page.getWindow().getDecorView(), R.id.tv_count_register));
            assertEquals("0", StandIn.text(page.getWindow().getDecorView(), R.id.tv_count_recharge));
            assertTrue(StandIn.text(page.getWindow().getDecorView(), R.id.tv_share_tip).length() > 0);

            page.findViewById(R.id.bt_copy_link).performClick();
            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts the link text as the first clip item and shows the expected
            // toast.
            assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        } finally {
            StandIn.server.list("users").remove(friend);
        }
    }
}
