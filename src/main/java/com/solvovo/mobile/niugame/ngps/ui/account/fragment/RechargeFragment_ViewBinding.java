/*
 * Connects RechargeFragment's annotated fields to views in its inflated layout and routes clicks
 * on the refresh icon to onViewClicked; unbind reverses both steps. The constructor fails if a
 * required id is missing or has the wrong view type, and unbind throws on a second call.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  /**
   * Kept so that unbind can remove the click listener from the refresh icon.
   */
  private View view2131296671;

  @UiThread
  public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_common_amount_title, "field 'tvAmount'", TextView.class);
    target.tvAmountTxt = Utils.findRequiredViewAsType(source, R.id.tv_common_amount_txt_title, "field 'tvAmountTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh_common_title, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh_common_title, "field 'ivRefresh'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener drops rapid repeat taps before it calls the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_recharge_method, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    // target is cleared just below, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvAmountTxt = null;
    target.ivRefresh = null;
    target.listView = null;

    view2131296671.setOnClickListener(null);
    view2131296671 = null;
  }
}
