/*
 * Wires the views of an NgBackpackActivity's layout into its fields and sends clicks on three of
 * them to its widgetClick method, then undoes all of it on unbind. The constructor looks up each
 * id under a source view and casts it to the field's type. For each clickable view it also keeps
 * the raw view in a private field, so unbind can detach the listener after the activity's fields
 * are nulled. A binding can be unbound only once, because unbind clears target first and a second
 * call throws.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

public class NgBackpackActivity_ViewBinding implements Unbinder {
  private NgBackpackActivity target;

  /**
   * Raw views kept only so unbind can remove their click listeners; the activity's own fields are
   * nulled separately.
   */
  private View rightView;
  private View btnLeftView;
  private View nodealNumberView;

  @UiThread
  public NgBackpackActivity_ViewBinding(NgBackpackActivity target) {
    // With no explicit source, the window's decor view is the root searched for every id, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NgBackpackActivity_ViewBinding(final NgBackpackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewpager'", NoScrollViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    View view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'widgetClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    rightView = view;
    // The debouncing listener ignores further clicks on debounced views until the current one has
    // been handled, so a quick double tap calls widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // The same widgetClick receives all three clickable views, so it has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_nodeal_number, "field 'mTextviewPullContent' and method 'widgetClick'");
    target.mTextviewPullContent = Utils.castView(view, R.id.tv_nodeal_number, "field 'mTextviewPullContent'", TextView.class);
    nodealNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mMessageRecyclerviwe = Utils.findRequiredViewAsType(source, R.id.ll_message_container, "field 'mMessageRecyclerviwe'", RecyclerView.class);
    target.mNoDealContent = Utils.findRequiredViewAsType(source, R.id.ll_nodeal_content, "field 'mNoDealContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NgBackpackActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.mTextviewPullContent = null;
    target.mMessageRecyclerviwe = null;
    target.mNoDealContent = null;

    // Removing the listeners drops the anonymous classes, each of which captures the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    nodealNumberView.setOnClickListener(null);
    nodealNumberView = null;
  }
}
