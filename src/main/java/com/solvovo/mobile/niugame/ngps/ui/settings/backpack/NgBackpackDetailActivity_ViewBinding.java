/*
 * Binds ten views of an NgBackpackDetailActivity's layout into its fields and sends clicks on the
 * back button to widgetClick; unbind clears them again. Only btn_left gets a listener, so it alone
 * is kept in a private field for unbind to detach. A binding can be unbound only once; a second
 * call throws.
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

public class NgBackpackDetailActivity_ViewBinding implements Unbinder {
  private NgBackpackDetailActivity target;

  private View btnLeftView;

  @UiThread
  public NgBackpackDetailActivity_ViewBinding(NgBackpackDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first;
    // NgBackpackDetailActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NgBackpackDetailActivity_ViewBinding(final NgBackpackDetailActivity target, View source)
  {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // string names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_msg_detail, "field 'titleBar'",
        TitleBar.class);
    // iv_right is bound as a field only; no click listener is set on it here.
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // Debounced, so a quick second tap does not call widgetClick, and so finish, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.swImageView = Utils.findRequiredViewAsType(source, R.id.swimage_view, "field 'swImageView'",
        SWImageView.class);
    target.game_image = Utils.findRequiredViewAsType(source, R.id.swimage_view_game,
        "field 'game_image'", SWImageView.class);
    target.borderTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'borderTextView'",
        TextView.class);
    target.tarticleName = Utils.findRequiredViewAsType(source, R.id.tv_article_name, "field 'tarticleName'",
        TextView.class);
    target.myLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_descripe, "field 'myLayout'",
        LinearLayout.class);
    target.game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'game_name'",
        TextView.class);
    target.game_descripe = Utils.findRequiredViewAsType(source, R.id.tv_game_descripe,
        "field 'game_descripe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NgBackpackDetailActivity target = this.target;
    // target is cleared first, so a repeated unbind fails instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.swImageView = null;
    target.game_image = null;
    target.borderTextView = null;
    target.tarticleName = null;
    target.myLayout = null;
    target.game_name = null;
    target.game_descripe = null;

    // Detaching the listener drops the anonymous class, which holds a reference to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
