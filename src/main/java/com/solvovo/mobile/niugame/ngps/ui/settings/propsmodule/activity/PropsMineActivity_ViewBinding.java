/*
 * Connects a PropsMineActivity to its layout. It finds each required view by id, stores it in the
 * activity's public fields, and routes clicks on iv_right, btn_left and ll_create_room to the
 * activity's onClick. Those clicks go through DebouncingOnClickListener. unbind undoes this by
 * nulling the fields and detaching the three listeners, and it works only once: a second call
 * throws IllegalStateException.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

public class PropsMineActivity_ViewBinding implements Unbinder {
  private PropsMineActivity target;

  /**
   * Keep the three clickable views so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View view2131296675;
  private View view2131296390;
  private View view2131296757;

  @UiThread
  public PropsMineActivity_ViewBinding(PropsMineActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropsMineActivity_ViewBinding(final PropsMineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewpager'", NoScrollViewPager.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    // Found and cast in two steps so the same view both fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    view2131296675 = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so onClick is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_room, "field 'mCreateRoomLinearLayout' and method 'onClick'");
    target.mCreateRoomLinearLayout = Utils.castView(view, R.id.ll_create_room, "field 'mCreateRoomLinearLayout'", LinearLayout.class);
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PropsMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call stops at the guard above.
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.mCreateRoomLinearLayout = null;

    // Each anonymous listener holds the activity; removing it lets the view stop referencing the
    // activity.
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
  }
}
