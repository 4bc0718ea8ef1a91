/*
 * Binds RollBackpackActivity's views by id into its public fields. Clicks on btn_left and
 * bnt_save_all go to widgetClick through debounced listeners, while iv_right is bound as a field
 * only, with no listener. unbind nulls the fields and detaches both listeners, and it can run once
 * only.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

public class RollBackpackActivity_ViewBinding implements Unbinder {
  private RollBackpackActivity target;

  /**
   * Kept so unbind can detach the listeners from these two views.
   */
  private View view2131296390;
  private View view2131296327;

  @UiThread
  public RollBackpackActivity_ViewBinding(RollBackpackActivity target) {
    // Searches from the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RollBackpackActivity_ViewBinding(final RollBackpackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewpager'", NoScrollViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    // Bound without a listener, so clicks on it never reach widgetClick.
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_save_all, "field 'bntSave' and method 'widgetClick'");
    target.bntSave = Utils.castView(view, R.id.bnt_save_all, "field 'bntSave'", Button.class);
    view2131296327 = view;
    // Debounced, so a rapid second tap on save does not run the save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RollBackpackActivity target = this.target;
    // Throws on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.bntSave = null;

    // Removing the listeners drops their hold on the activity.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
