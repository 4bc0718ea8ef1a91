/*
 * Backpack list for users without a linked Steam account: clearing canTakeOut before the view is
 * made hides the take-out button on every row and shows the tip.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.nobinding;

import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.MePackFragment;

/**
 * 没有绑定Steam账号时的背包：同我的背包，但不能取回到Steam
 */
public class MePacknoSteamFragment extends MePackFragment {

    public MePacknoSteamFragment() {
        canTakeOut = false;
    }
}
