/*
 * Connects a MePackSteamFragment's fields to views in an inflated layout and releases them again.
 * The constructor looks up each view by id in the given root and casts it to the field's type, and
 * unbind clears the fields and can run only once per binding.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.steamfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;

public class MePackSteamFragment_ViewBinding implements Unbinder {
  private MePackSteamFragment target;

  @UiThread
  public MePackSteamFragment_ViewBinding(MePackSteamFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from source or the view has another type, so the
    // layout must contain all five views.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.mTextviewPullContent = Utils.findRequiredViewAsType(source, R.id.tv_nodeal_number, "field 'mTextviewPullContent'", TextView.class);
    target.mMessageRecyclerviwe = Utils.findRequiredViewAsType(source, R.id.ll_message_container, "field 'mMessageRecyclerviwe'", RecyclerView.class);
    target.mNoDealContent = Utils.findRequiredViewAsType(source, R.id.ll_nodeal_content, "field 'mNoDealContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MePackSteamFragment target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mTextviewPullContent = null;
    target.mMessageRecyclerviwe = null;
    target.mNoDealContent = null;
  }
}
