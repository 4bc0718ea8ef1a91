/*
 * Connects the views of InventoryRecordActivity's layout to its annotated fields and routes clicks
 * on the back button and the support text to its widgetClick method; unbind undoes all of it. The
 * constructor fills every field once and keeps the two clickable views so their listeners can be
 * removed later.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class InventoryRecordActivity_ViewBinding implements Unbinder {
  private InventoryRecordActivity target;

  private View view2131296390;

  private View view2131297448;

  @UiThread
  public InventoryRecordActivity_ViewBinding(InventoryRecordActivity target) {
    // With only an activity given, views are looked up under its window's decor view, the root of
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventoryRecordActivity_ViewBinding(final InventoryRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the id is missing or
    // the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_msg_detail, "field 'titleBar'", TitleBar.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view2131296390 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread
    // re-enables clicks, so a quick double tap reaches widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'recyclerView'", RecyclerView.class);
    target.mBottomRemind = Utils.findRequiredViewAsType(source, R.id.tv_bottom_remind, "field 'mBottomRemind'", TextView.class);
    target.mRelativeNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRelativeNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_online_customer_service, "field 'mTextViewtvOnlineService' and method 'widgetClick'");
    target.mTextViewtvOnlineService = Utils.castView(view, R.id.tv_online_customer_service, "field 'mTextViewtvOnlineService'", TextView.class);
    view2131297448 = view;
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
    InventoryRecordActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.recyclerView = null;
    target.mBottomRemind = null;
    target.mRelativeNoData = null;
    target.mTextViewtvOnlineService = null;

    // Removing the listeners drops the anonymous classes' hold on the target activity.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
  }
}
