/*
 * Exercises the backpack screens while signed in (setUp calls StandIn.signIn after the rule),
 * comparing rows on screen with server counts from Screens.items. The cash-out test returns result
 * code 10000 from the cash-out screen to the backpack, which then reloads and opens the trade log.
 * The Steam test moves an item into the backpack and back through trade offers, counting pending
 * offers along the way. Every list is read through SwipeRecyclerViewNew's inner RecyclerView, and
 * waits stand in for the asynchronous loads.
 */
package com.solvovo.mobile.niugame.backpack;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.backpack.Screens.count;
import static com.solvovo.mobile.niugame.backpack.Screens.items;
import static com.solvovo.mobile.niugame.backpack.Screens.pull;
import static com.solvovo.mobile.niugame.backpack.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.InventoryRecordActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgNoSteamBackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgSteamDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.StockDiscountActivity;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The backpack with and without a linked Steam account, an item's detail, cashing out, the trade log. */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Before
    public void setUp() {
        StandIn.signIn();
    }

    /** Opened from the personal centre's grid, which sends no extras. */
    private static RecyclerView noSteamPack(NgNoSteamBackActivity activity, int rows) {
        // The rows live in the RecyclerView inside SwipeRecyclerViewNew, not in the wrapper view
        // itself.
        RecyclerView rv = ((SwipeRecyclerViewNew) activity.findViewById(R.id.rv_pack)).getRecyclerView();
        // Loading is asynchronous, so this waits until the row count equals the expected number; a
        // count that never matches makes the wait fail.
        StandIn.waitFor("the backpack", () -> count(rv) == rows);
        return rv;
    }

    @Test
    public void backpackWithoutSteamListsItemsAndOpensAnItemsDetail() {
        NgNoSteamBackActivity pack = Robolectric.buildActivity(NgNoSteamBackActivity.class).setup().get();
        RecyclerView rv = noSteamPack(pack, items("pack"));
        // Without Steam, the tip is shown and rows have no move button.
        assertEquals(View.VISIBLE, pack.findViewById(R.id.tv_pack_tip).getVisibility());
        View first = row(rv, 0);
        assertEquals(View.GONE, first.findViewById(R.id.bt_pack_move).getVisibility());
        String name = ((TextView) first.findViewById(R.id.tv_pack_name)).getText().toString();

        first.performClick();
        NgBackpackDetailActivity detail = follow(pack, NgBackpackDetailActivity.class);
        TextView game = detail.findViewById(R.id.tv_game_name);
        // A non-empty game name marks the detail as loaded; the item name must match the tapped
        // row, and the price starts with the yuan sign.
        StandIn.waitFor("the detail", () -> game.getText().length() > 0);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_article_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_price)).getText().toString().startsWith("￥"));
        assertTrue(((ViewGroup) detail.findViewById(R.id.ll_bottom_descripe)).getChildCount() > 0);
    }

    @Test
    public void cashingOutPaysTheItemAndTheTradeLogShowsIt() {
        NgNoSteamBackActivity pack = Robolectric.buildActivity(NgNoSteamBackActivity.class).setup().get();
        int before = items("pack");
        RecyclerView rv = noSteamPack(pack, before);
        row(rv, 0).findViewById(R.id.bt_pack_discount).performClick();
        StockDiscountActivity discount = follow(pack, StockDiscountActivity.class);
        // The Inventory passed in "backpack_detail" gives the item's id, which is used to check
        // the item on the server afterwards.
        String id = ((Inventory) discount.getIntent().getSerializableExtra("backpack_detail")).getId();
        TextView total = discount.findViewById(R.id.tv_tmoney);
        // The total is read only once it shows digits and dots, so BigDecimal can parse it below.
        StandIn.waitFor("the cash value", () -> total.getText().toString().matches("[0-9.]+"));
        // The balance of niutest is read before cashing out, to compare with the balance
        // afterwards.
        BigDecimal money = new BigDecimal(StandIn.serverUser("niutest").getString("money"));

        discount.findViewById(R.id.bt_discount).performClick();
        StandIn.waitFor("the cash-out", discount::isFinishing);
        assertEquals(10000, shadowOf(discount).getResultCode());
        assertEquals("gone", Screens.item(id).getString("place"));
        // The new balance must equal the old one plus the shown total. BigDecimal.equals also
        // compares scale, so 100.00 + 12.50 must come back as "112.50", not "112.5".
        assertEquals(money.add(new BigDecimal(total.getText().toString())), new BigDecimal(StandIn.serverUser("niutest").getString("money")));

        // back on the backpack, which reloads and keeps the new log for the trade-log screen
        shadowOf(pack).receiveResult(discount.getIntent(), 10000, null);
        // After the result, the list reloads with one row fewer than before.
        noSteamPack(pack, before - 1);
        pack.findViewById(R.id.iv_right).performClick();
        InventoryRecordActivity log = follow(pack, InventoryRecordActivity.class);
        RecyclerView records = log.findViewById(R.id.rv_match);
        assertTrue(count(records) > 0);
        // The footer repeats the number of records shown, and the first record carries the
        // cash-out type.
        assertEquals("近期的" + count(records) + "条交易日志，如果有疑问，请联系",
                ((TextView) log.findViewById(R.id.tv_bottom_remind)).getText().toString());
        assertEquals("折现", ((TextView) row(records, 0).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void steamBackpackDepositsAndTakesOutThroughTrades() {
        NgBackpackActivity pack = Robolectric.buildActivity(NgBackpackActivity.class).setup().get();
        ViewPager pager = pack.findViewById(R.id.vp);
        // Page 1 holds the Steam inventory, page 0 the backpack and page 2 the trade URL field.
        pager.setCurrentItem(1);
        RecyclerView steam = ((SwipeRecyclerViewNew) pager.getChildAt(1).findViewById(R.id.rv_pack)).getRecyclerView();
        int inSteam = items("steam");
        StandIn.waitFor("the Steam inventory", () -> count(steam) == inSteam);

        // a Steam item's detail
        row(steam, 0).performClick();
        NgSteamDetailActivity detail = follow(pack, NgSteamDetailActivity.class);
        assertEquals(((TextView) row(steam, 0).findViewById(R.id.tv_pack_name)).getText().toString(),
                ((TextView) detail.findViewById(R.id.tv_article_name)).getText().toString());
        assertTrue(((ViewGroup) detail.findViewById(R.id.ll_bottom_descripe)).getChildCount() > 0);

        // deposit: a trade offer, shown in the pending panel
        int inPack = items("pack");
        // A deposit sends a trade offer. The Steam list loses one row, the server's pack gains one
        // item, and the pending counter shows one.
        row(steam, 0).findViewById(R.id.bt_pack_move).performClick();
        toast("已发出交易报价，请在Steam中确认");
        StandIn.waitFor("the Steam list", () -> count(steam) == inSteam - 1);
        assertEquals(inPack + 1, items("pack"));
        TextView pending = pack.findViewById(R.id.tv_nodeal_number);
        assertEquals(View.VISIBLE, pending.getVisibility());
        assertEquals("1条未处理", pending.getText().toString());
        // Clicking the counter opens the panel listing one pending offer; the second click on the
        // same counter follows it.
        pending.performClick();
        assertEquals(1, count(pack.findViewById(R.id.ll_message_container)));
        pending.performClick();

        // take out: refused without a trade URL, done once it is saved
        pager.setCurrentItem(0);
        SwipeRecyclerViewNew mineList = pager.getChildAt(0).findViewById(R.id.rv_pack);
        RecyclerView mine = mineList.getRecyclerView();
        // The backpack page is pulled to refresh so the deposited item appears in it.
        pull(mineList);
        StandIn.waitFor("the backpack", () -> count(mine) == inPack + 1);
        // The trade URL is removed on the server, so taking out is refused until a URL is saved on
        // page 2.
        StandIn.serverUser("niutest").remove("trade_url");
        row(mine, 0).findViewById(R.id.bt_pack_move).performClick();
        toast("请先设置交易URL");
        pager.setCurrentItem(2);
        ((EditText) pack.findViewById(R.id.et_steam_url)).setText("https://steamcommunity.com/tradeoffer/new/?partner=1");
        pack.findViewById(R.id.bt_save_steamurl).performClick();
        toast("设置成功");
        pager.setCurrentItem(0);
        row(mine, 0).findViewById(R.id.bt_pack_move).performClick();
        toast("已发出交易报价，请在Steam中接受");
        // Once taken out, the backpack is back to its first count, Steam is back to its first
        // count, and the counter shows two pending offers.
        StandIn.waitFor("the backpack", () -> count(mine) == inPack);
        assertEquals(inSteam, items("steam"));
        assertEquals("2条未处理", pending.getText().toString());
    }

    @Test
    public void anExpiredLoginIsRefused() {
        // With the login expired, just opening the backpack shows the expired-login toast.
        StandIn.expireLogin();
        Robolectric.buildActivity(NgNoSteamBackActivity.class).setup();
        toast("登录已失效，请重新登录");
    }
}
