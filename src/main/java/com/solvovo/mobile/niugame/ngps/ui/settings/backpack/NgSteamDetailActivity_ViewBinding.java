/*
 * Connects the detail screen's views to the activity's fields and sends back-button clicks to the
 * activity's widgetClick. The constructor looks up each view by id under a source view and fails
 * if any view is missing or has the wrong type. unbind reverses this: it nulls every field and
 * removes the back button's listener. unbind may run only once per binding.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

public class NgSteamDetailActivity_ViewBinding implements Unbinder {
  private NgSteamDetailActivity target;

  /**
   * Kept so unbind can remove the click listener, since the activity's btnLeft field is nulled
   * separately.
   */
  private View btnLeftView;

  @UiThread
  public NgSteamDetailActivity_ViewBinding(NgSteamDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NgSteamDetailActivity_ViewBinding(final NgSteamDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_msg_detail, "field 'titleBar'", TitleBar.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    // One lookup serves both the field and the click handler, so the listener sits on the same
    // view that is assigned to btnLeft.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the view's
    // queue runs, so a fast double tap calls widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.swImageView = Utils.findRequiredViewAsType(source, R.id.swimage_view, "field 'swImageView'", SWImageView.class);
    target.game_image = Utils.findRequiredViewAsType(source, R.id.swimage_view_game, "field 'game_image'", SWImageView.class);
    target.tarticleName = Utils.findRequiredViewAsType(source, R.id.tv_article_name, "field 'tarticleName'", TextView.class);
    target.myLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_descripe, "field 'myLayout'", LinearLayout.class);
    target.game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'game_name'", TextView.class);
    target.game_descripe = Utils.findRequiredViewAsType(source, R.id.tv_game_descripe, "field 'game_descripe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NgSteamDetailActivity target = this.target;
    // The first call nulls target, so a second call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.swImageView = null;
    target.game_image = null;
    target.tarticleName = null;
    target.myLayout = null;
    target.game_name = null;
    target.game_descripe = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
