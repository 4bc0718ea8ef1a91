/*
 * Drives the app's launch sequence under Robolectric and checks which screen each step starts and
 * which API host SystemConfig ends up holding. The first-launch test follows the splash into the
 * guide and then home. The later-launch and fallback tests check the two-second delay and the use
 * of a stored host when the lookup fails. The last test checks home's tab bar.
 * SystemConfig.URL_API_HOST is static and outlives a test, so setUp clears it and any test that
 * needs a host sets one itself.
 */
package com.solvovo.mobile.niugame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start path: splash, host lookup, guide, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The application context Robolectric gives the activities, so preferences written or read
     * through it are the same ones the splash sees.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /**
     * A host left by the rule or by an earlier test would let the splash skip the lookup these
     * tests observe.
     */
    @Before
    public void setUp() {
        // no host known yet: the splash looks it up
        SystemConfig.URL_API_HOST = null;
    }

    /** A later launch: home opens 2 s after the lookup has answered. */
    private static Intent homeAfterTwoSeconds(SplashActivity splash) {
        // The static host is set only once the lookup has answered or fallen back, so this waits
        // for the splash's decision rather than for a fixed time.
        StandIn.waitFor("the lookup", () -> SystemConfig.URL_API_HOST != null);
        // Nothing may be started at the moment of the answer, which proves that home is delayed
        // and not opened at once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advances the paused main-looper clock by exactly 2000 ms, so work posted with a delay of
        // up to two seconds runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return StandIn.next(splash);
    }

    @Test
    public void firstLaunchLooksUpTheHostAndGuidesToHome() {
        // setup() runs create, start and resume, so the splash begins its host lookup before this
        // line returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guideIntent = StandIn.next(splash);
        assertEquals(NiuGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The host is checked in two places, the static field and the GLOBAL "host" preference,
        // and the fallback test later relies on that stored preference.
        assertEquals(StandIn.server.base(), SystemConfig.URL_API_HOST);
        assertEquals(StandIn.server.base(), PreferenceHelper.readString(app, SystemConfig.GLOBAL, "host"));

        // The guide is built from the splash's own intent, so any extras the splash added reach
        // it.
        NiuGuideActivity guide = Robolectric.buildActivity(NiuGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2);
        View jump = null;
        // Several pages can be attached to the pager at once, and child order need not follow page
        // order, so every attached page is searched for a visible jump icon.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.iv_jump_icon);
            if (candidate.getVisibility() == View.VISIBLE) {
                jump = candidate;
            }
        }
        assertNotNull("the third page's jump button", jump);
        jump.performClick();
        assertEquals(HomeActivity.class.getName(), StandIn.next(guide).getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensHomeAfterTwoSeconds() {
        // With is_first_run false under "app_info", the splash takes the later-launch path to home
        // instead of the guide.
        PreferenceHelper.write(app, "app_info", "is_first_run", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), homeAfterTwoSeconds(splash).getComponent().getClassName());
        assertEquals(StandIn.server.base(), SystemConfig.URL_API_HOST);
    }

    @Test
    public void failedLookupFallsBackToTheStoredHost() {
        PreferenceHelper.write(app, "app_info", "is_first_run", false);
        // Storing the server's address gives the fallback something to restore, and the assertion
        // below shows that the static host came from this stored value.
        PreferenceHelper.write(app, SystemConfig.GLOBAL, "host", StandIn.server.base());
        // nothing listens on port 9 of this machine, so the lookup fails; a web page is no answer either
        for (String lookup : new String[]{"http://127.0.0.1:9/About/getApiurl/", StandIn.server.base() + "/page/about"}) {
            // Cleared on each pass so that the wait in homeAfterTwoSeconds waits for this splash
            // and doesn't return at once on the previous pass's host.
            SystemConfig.URL_API_HOST = null;
            // DEFAULT_URL is the address the splash looks the host up from, so swapping it makes
            // the lookup fail in a different way on each pass.
            SystemConfig.DEFAULT_URL = lookup;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(HomeActivity.class.getName(), homeAfterTwoSeconds(splash).getComponent().getClassName());
            assertEquals(StandIn.server.base(), SystemConfig.URL_API_HOST);
        }
    }

    @Test
    public void homeShowsFiveTabsAndTheAccountTabAsksForLogin() {
        // Home is built without the splash, so the host the splash would have found is set here.
        SystemConfig.URL_API_HOST = StandIn.server.base();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.main_tabbar);
        ViewPager pager = home.findViewById(R.id.vp_main_viewpager);
        // Expected titles in bar order, left to right; index 1 is the account tab tapped below.
        String[] titles = {"首页", "账户", "发现", "消息", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabTitle(bar, i).getText().toString());
        }
        // The fourth tab selects pager item 3, so bar index and page index line up for this tab.
        bar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // While no one is signed in, the account tab starts LoginActivity instead of only
        // switching pages.
        bar.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), StandIn.next(home).getComponent().getClassName());
    }

    /**
     * A tab is either a TextView itself or a group whose first TextView child is its title. For
     * example, a tab made of an icon followed by a label returns the label.
     */
    private static TextView tabTitle(ViewGroup bar, int index) {
        View tab = bar.getChildAt(index);
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        ViewGroup group = (ViewGroup) tab;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        // Reached only when a tab group holds no TextView at all.
        throw new AssertionError("tab " + index + " has no title");
    }
}
