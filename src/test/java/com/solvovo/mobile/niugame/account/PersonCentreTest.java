/*
 * Covers home's fifth tab, the personal centre, both logged out and logged in, and the trade-URL
 * page of the backpack screen. openPerson builds a new HomeActivity, taps tab index 4 and lets
 * StandIn settle, and the text, tap and tapGrid helpers act on that activity's views. As in the
 * hub tests, users are JSON records from StandIn: a test presets fields to shape what the screens
 * show and reads fields back to see what a request stored. StandIn.fresh lets a single test go on
 * with a second or third user.
 */
package com.solvovo.mobile.niugame.account;

import static com.solvovo.mobile.niugame.StandIn.addCard;
import static com.solvovo.mobile.niugame.StandIn.inPopup;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.screen;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.ui.account.AccountFragment;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal centre (home's "我的" tab) and the Steam trade URL page of the backpack. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    /**
     * Replaced by each openPerson call, so the helpers always act on the latest home.
     */
    private HomeActivity home;

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    private void openPerson() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(4).performClick();
        // Lets pending loads finish before a test reads the centre's views.
        StandIn.settle();
    }

    private String text(int id) {
        return StandIn.text(home, id);
    }

    private void tap(int id) {
        StandIn.tap(home, id);
    }

    /**
     * Idles the main looper first so the grid has laid out and bound its rows;
     * findViewHolderForAdapterPosition returns null for a position that has no bound holder.
     */
    private void tapGrid(int grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = home.findViewById(grid);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void loggedOutShowsTheLoginAndRegisterLinksAndANewAccountIsSignedIn() {
        openPerson();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_account_unlogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_account_info).getVisibility());
        tap(R.id.tv_person_login);
        assertTrue(screen(next(home)).endsWith(".LoginActivity"));
        tap(R.id.tv_person_register);
        assertTrue(screen(next(home)).endsWith(".RegisterActivity"));

        // The phone comes from SignInRegisterTest's helper with prefix 138, and registering signs
        // the new account in on the same home, which then shows the phone as the account id.
        String phone = SignInRegisterTest.newPhone("138");
        SignInRegisterTest.register(phone);
        assertEquals(View.GONE, home.findViewById(R.id.ll_account_unlogin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_account_info).getVisibility());
        assertEquals(phone, text(R.id.tv_person_id));
    }

    @Test
    public void loggedInShowsTheProfileAndRefreshesTheBalance() {
        // Points, NiuBi and sports-wallet amounts are preset so that each figure below comes from
        // a known value; the main balance stays at the new user's 1000.00.
        JSONObject u = signIn(newUser("nickname", "测试", "points", 250, "virtual_money", "700", "gbb_money", "250.50"));
        openPerson();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_account_info).getVisibility());
        assertEquals(u.getString("nickname"), text(R.id.tv_person_name));
        assertEquals(u.getString("username"), text(R.id.tv_person_id));
        // the total as the sports reply formats it, and each wallet
        StandIn.waitFor("the level and balances", () -> "3".equals(text(R.id.tv_user_lever))
                && "1,000".equals(text(R.id.tv_account_total_amount)) && "700".equals(text(R.id.tv_niubi_wallet_amount))
                && "1000.00".equals(text(R.id.tv_esport_wallet_amount)) && "250.5".equals(text(R.id.tv_sport_wallet_amount)));

        // shown to the cent (a float would make it 1,234,567.88)
        u.put("money", "1234567.89");
        // Refreshing reads the changed record again, so both the grouped total and the wallet
        // figure must show the new money.
        tap(R.id.iv_person_refresh);
        StandIn.waitFor("the new balance", () -> "1,234,567.89".equals(text(R.id.tv_account_total_amount))
                && "1234567.89".equals(text(R.id.tv_esport_wallet_amount)));
    }

    @Test
    public void theBackpackOfASteamUserLinksItsTradeOffers() {
        // A user with a Steam id set in uuid; the offers address below is built from that id.
        signIn(newUser("uuid", "76561198000000001"));
        openPerson();
        tapGrid(R.id.rv_person_application, 1);
        // StandIn.follow returns the backpack activity that the grid tap started from home.
        NgBackpackActivity pack = StandIn.follow(home, NgBackpackActivity.class);
        Intent offers = new Intent(Intent.ACTION_VIEW, Uri.parse("http://steamcommunity.com/profiles/76561198000000001/tradeoffers/privacy"));
        // Registers a browser-like app that resolves the offers intent, so the package manager has
        // a handler to offer for it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(pack.getPackageManager()).addResolveInfoForIntent(offers, browser);
        ((ViewGroup) pack.findViewById(R.id.sliding_tab)).getChildAt(2).performClick();
        pack.findViewById(R.id.tv_jump).performClick();
        // The started intent wraps the view intent under EXTRA_INTENT, the form a chooser intent
        // takes, and only the wrapped intent's address is compared.
        assertEquals(offers.getData(), ((Intent) next(pack).getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void anExpiredLoginIsSentToTheLoginScreen() {
        StandIn.signIn();
        openPerson();
        // The next request now finds the login expired, so the refresh below is expected to fail
        // with the expired-login toast.
        StandIn.expireLogin();
        tap(R.id.iv_person_refresh);
        toast("登录已经失效");
        Application app = ApplicationProvider.getApplicationContext();
        // the login screen on top of a new home
        assertTrue(screen(shadowOf(app).getNextStartedActivity()).endsWith(".LoginActivity"));
        assertTrue(screen(shadowOf(app).getNextStartedActivity()).endsWith(".HomeActivity"));
        // The cached user is cleared, and checkLogin now reports that no one is signed in.
        assertNull(ApplicationHelper.user);
        assertTrue(!ApplicationHelper.checkLogin());
    }

    @Test
    public void dailySignInNeedsACardAndAPhoneThenRewards() {
        signIn(newUser());
        openPerson();
        // With no card, signing in for the day shows a toast and opens the card screen.
        tap(R.id.ll_sign_linearlayout);
        assertEquals("签到请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(next(home)).endsWith(".CardOperateActivity"));

        // another user, afresh
        StandIn.fresh();
        JSONObject u = newUser();
        addCard(u, "1", "622202000001" + u.getString("user_id"), true);
        signIn(u);
        openPerson();
        tap(R.id.ll_sign_linearlayout);
        // With a card but no phone, the toast asks for a phone and the account-safety screen
        // opens.
        assertEquals("签到请绑定手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(next(home)).endsWith(".AccountSafeActivity"));

        StandIn.fresh();
        u = newUser();
        addCard(u, "1", "622202000001" + u.getString("user_id"), true);
        // The phone is built from the user id so that it is unique for each user.
        u.put("phone", "135" + u.getString("user_id") + "00");
        signIn(u);
        openPerson();
        // inPopup finds nothing before the tap, so the popup checked below comes from this
        // sign-in.
        assertNull(inPopup(R.id.rl_popwind_content));
        tap(R.id.ll_sign_linearlayout);
        popup(R.id.rl_popwind_content);
        assertEquals("已签到", text(R.id.tv_sign_text));
        // The user's sign_total count rises to 1 on the record.
        assertEquals(1, u.getIntValue("sign_total"));
        tap(R.id.ll_sign_linearlayout);
        // A second sign-in on the same day is refused, and the count stays at 1.
        toast("今天已经签到，明天再签");
        assertEquals(1, u.getIntValue("sign_total"));
    }

    @Test
    public void everyGridEntryOpensItsScreen() {
        StandIn.signIn();
        openPerson();
        ViewPager pages = home.findViewById(R.id.vp_main_viewpager);
        // Each pair is a position in the money grid and the hub page it should select; every tap
        // also moves home to page 1.
        int[][] tabs = {{0, 2}, {1, 0}, {2, 3}, {3, 1}};
        for (int[] t : tabs) {
            tapGrid(R.id.rv_money_manage, t[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, pages.getCurrentItem());
            assertEquals(t[1], ((ViewPager) AccountFragment.fragment.getView().findViewById(R.id.vp_content)).getCurrentItem());
            // Going back to page 4 returns to the centre, so the next grid tap lands on visible
            // rows.
            pages.setCurrentItem(4);
        }
        // Each row gives a grid's id name, a position in it and the simple name of the screen it
        // opens. This user has no uuid, so application position 1 opens NgNoSteamBackActivity
        // rather than the backpack opened in the Steam test.
        String[][] screens = {{"rv_money_manage", "4", "TransDetailActivity"}, {"rv_money_manage", "5", "CardOperateActivity"},
                {"rv_person_application", "0", "QuizBettingActivity"}, {"rv_person_application", "1", "NgNoSteamBackActivity"},
                {"rv_person_application", "3", "PropsMainActivity"}, {"rv_person_application", "4", "MissionCenterActivity"},
                {"rv_recommend", "1", "PromotionActivity"}, {"rv_recommend", "2", "SettingsActivity"}};
        for (String[] s : screens) {
            // Turns the grid's id name into its resource id, so one table can cover several grids.
            tapGrid(home.getResources().getIdentifier(s[0], "id", home.getPackageName()), Integer.parseInt(s[1]));
            assertTrue(s[2], screen(next(home)).endsWith("." + s[2]));
        }
        // Application position 2 and recommend position 0 switch home's pages (to 3 and to 2)
        // instead of starting a screen.
        tapGrid(R.id.rv_person_application, 2);
        assertEquals(3, pages.getCurrentItem());
        pages.setCurrentItem(4);
        tapGrid(R.id.rv_recommend, 0);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void tradeUrlIsCheckedThenSaved() {
        StandIn.signIn();
        // The backpack is built directly; StandIn.signIn() with no argument signs in the user that
        // serverUser("niutest") reads back below.
        NgBackpackActivity pack = Robolectric.buildActivity(NgBackpackActivity.class).setup().get();
        ((ViewGroup) pack.findViewById(R.id.sliding_tab)).getChildAt(2).performClick();
        String[][] refused = {{"", "输入的交易URL为空"}, {"steam trade", "输入的交易Url格式不正确"}};
        for (String[] c : refused) {
            type(pack, R.id.et_steam_url, c[0]);
            // Idles after typing so that any work the edit posts has run before save reads the
            // field.
            shadowOf(Looper.getMainLooper()).idle();
            pack.findViewById(R.id.bt_save_steamurl).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The nanoTime suffix makes the URL differ from any value already stored, so the first
        // save counts as a change.
        String url = "https://steamcommunity.com/tradeoffer/new/?partner=1&token=t" + System.nanoTime();
        type(pack, R.id.et_steam_url, url);
        shadowOf(Looper.getMainLooper()).idle();
        pack.findViewById(R.id.bt_save_steamurl).performClick();
        toast("设置成功");
        assertEquals(url, StandIn.serverUser("niutest").getString("trade_url"));
        shadowOf(Looper.getMainLooper()).idle();
        // Saving the same URL again is refused as unchanged, without a request.
        pack.findViewById(R.id.bt_save_steamurl).performClick();
        assertEquals("交易的URL未发生改变，不需要保存", ShadowToast.getTextOfLatestToast());
    }
}
