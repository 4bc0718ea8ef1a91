/*
 * Finds the title bar, both title buttons and the swipe list in the PlayerALLshowActivity window
 * and assigns them to its fields. unbind clears them again. No click listeners are attached here;
 * the activity sets its own back-button listener.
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

public class PlayerALLshowActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private PlayerALLshowActivity target;

  @UiThread
  public PlayerALLshowActivity_ViewBinding(PlayerALLshowActivity target) {
    // Looks up ids across the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerALLshowActivity_ViewBinding(PlayerALLshowActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_all_player, "field 'recyclerView'", SwipeRecyclerViewNew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerALLshowActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.recyclerView = null;
  }
}
