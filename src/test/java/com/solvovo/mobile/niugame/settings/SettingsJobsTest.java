/*
 * Checks the settings menu's links and both logout paths, one accepted and one refused by the
 * server. Each test signs in a fresh user and opens SettingsActivity. It then inspects either the
 * Intents the menu starts, through next, or the global ApplicationHelper and preference state
 * after the logout dialog is confirmed. The refused case first builds a HomeActivity so its
 * account area can be checked switching to the logged-out layout.
 */
package com.solvovo.mobile.niugame.settings;

import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AboutActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountSafeActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.PersonInfoActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingsActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings menu: its quiz-guide link and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Test
    public void menuRowsOpenTheirPages() {
        signIn(newUser("money", "0.00"));
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings, R.id.tv_person_info);
        // Each row is checked only by the Intent it starts; the settings screen stays put for the
        // next tap.
        next(settings, PersonInfoActivity.class);
        tap(settings, R.id.tv_account_safe);
        next(settings, AccountSafeActivity.class);
        tap(settings, R.id.tv_settings_about);
        next(settings, AboutActivity.class);
        tap(settings, R.id.tv_quiz_guide);
        Intent web = next(settings, ServiceWebActivity.class);
        // The guide URL is the server's base address plus the page path, and the title travels as
        // an extra.
        assertEquals(StandIn.server.base() + "/page/guide", web.getStringExtra("url"));
        assertEquals("竞猜指南", web.getStringExtra("title"));
        // The left button closes the settings screen.
        tap(settings, R.id.btn_left);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutForgetsTheUserAndTheToken() {
        JSONObject user = signIn(newUser("money", "0.00"));
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings, R.id.bt_settings_quit);
        // Logout asks for confirmation first; the dialog's positive button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
        StandIn.waitFor("logout", settings::isFinishing);

        Intent home = next(settings, HomeActivity.class);
        // Home is brought forward with exactly the reorder-to-front flag and no other.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
        // Logging out clears the user in memory, the stored user object and the stored token; the
        // in-memory token may end as null or empty.
        assertNull(ApplicationHelper.user);
        assertNull(Utils.getObjectFromPreferences());
        assertNull(PreferenceHelper.readString(settings, SystemConfig.ACCOUNT, "token"));
        assertTrue(ApplicationHelper.token == null || ApplicationHelper.token.isEmpty());
    }

    @Test
    public void aLogoutTheServerRefusesStillLogsOut() {
        signIn(newUser("money", "0.00"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(4).performClick();
        StandIn.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_account_info).getVisibility());
        // With the login expired, the server refuses the logout.
        StandIn.expireLogin();
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings, R.id.bt_settings_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_pos).performClick();
        // The failure message shows, yet the screen still closes and the user is cleared.
        StandIn.toast(StandIn.string(R.string.apply_failed_tips));
        assertTrue(settings.isFinishing());
        assertNull(ApplicationHelper.user);
        // the personal centre offers the login again
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_account_unlogin).getVisibility());
    }
}
