/*
 * Fills and clears the four view fields of PrizemAllShowActivity. The constructor looks up each id
 * in the source view, which is the window's decor view by default, and findRequiredViewAsType
 * throws if a view is absent or of the wrong type. unbind sets the fields and the stored target to
 * null.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class PrizemAllShowActivity_ViewBinding implements Unbinder {

  private PrizemAllShowActivity target;

  @UiThread
  public PrizemAllShowActivity_ViewBinding(PrizemAllShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizemAllShowActivity_ViewBinding(PrizemAllShowActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_all_prize, "field 'recyclerView'",
        SwipeRecyclerViewNew.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizemAllShowActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of failing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
  }
}
