/*
 * Binds NgNoSteamBackActivity's title bar, two image buttons and fragment container, and sends
 * clicks on both buttons to widgetClick, which tells them apart by id. Both clickable views are
 * kept privately so unbind can remove their listeners after nulling the activity's fields. unbind
 * works only once.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class NgNoSteamBackActivity_ViewBinding implements Unbinder {
  private NgNoSteamBackActivity target;

  private View rightView;
  private View btnLeftView;

  @UiThread
  public NgNoSteamBackActivity_ViewBinding(NgNoSteamBackActivity target) {
    // Searches the window's decor view, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NgNoSteamBackActivity_ViewBinding(final NgNoSteamBackActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    View view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'widgetClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    rightView = view;
    // Debounced, so rapid taps call widgetClick once rather than opening InventoryRecordActivity
    // twice.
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
    // Only the container is bound here; the fragment inside it is added by the activity.
    target.mRelative_content = Utils.findRequiredViewAsType(source, R.id.rl_fragment_content, "field 'mRelative_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NgNoSteamBackActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.mRelative_content = null;

    rightView.setOnClickListener(null);
    rightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
