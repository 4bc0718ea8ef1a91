/*
 * Finds three views of HomeActivity's layout and stores them in its fields, then clears those
 * fields again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root. Each lookup throws if the id is absent or the view has
 * another type. unbind may run only once: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.solvovo.mobile.niugame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovo.mobile.yplaf.ui.widget.navigationbar.NavigateTabBar;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.mNavigateTabBar = Utils.findRequiredViewAsType(source, R.id.main_tabbar, "field 'mNavigateTabBar'", NavigateTabBar.class);
        target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
        target.mTabMoreIv = Utils.findRequiredViewAsType(source, R.id.tab_more_iv, "field 'mTabMoreIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigateTabBar = null;
        target.mNoScrollViewPager = null;
        target.mTabMoreIv = null;
    }
}
