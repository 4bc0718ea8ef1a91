/*
 * Fills StockDiscountActivity's title bar, back button, icon and price text fields from the
 * layout. It also routes two buttons: btn_left goes to widgetClick and bt_discount goes to
 * WidgetClick. Each lookup fails at once if the id is missing or has the wrong view type. unbind
 * nulls the fields and removes both listeners, and it may run only once.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

public class StockDiscountActivity_ViewBinding implements Unbinder {
  private StockDiscountActivity target;

  private View btnLeftView;

  /**
   * The discount button has no field on the activity; this reference exists only so unbind can
   * detach its listener.
   */
  private View discountView;

  @UiThread
  public StockDiscountActivity_ViewBinding(StockDiscountActivity target) {
    // Searches the whole window, so setContentView must have run first; onCreate calls
    // ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDiscountActivity_ViewBinding(final StockDiscountActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mSWImageView = Utils.findRequiredViewAsType(source, R.id.swi_dicount_imageview, "field 'mSWImageView'", SWImageView.class);
    target.mTextviewBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_showtext, "field 'mTextviewBottom'", TextView.class);
    target.mTextviwMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTextviwMoney'", TextView.class);
    target.mTextviewPremiumPrice = Utils.findRequiredViewAsType(source, R.id.tv_premium_price, "field 'mTextviewPremiumPrice'", TextView.class);
    target.mTextviewTmoney = Utils.findRequiredViewAsType(source, R.id.tv_tmoney, "field 'mTextviewTmoney'", TextView.class);
    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mMarketName'", TextView.class);
    // Only a method is bound here, so the view is not cast; the description string names the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.bt_discount, "method 'WidgetClick'");
    discountView = view;
    // In this library the debounce flag is shared by all DebouncingOnClickListeners, so tapping
    // back and discount in the same frame runs only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WidgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDiscountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second call fail the check above.
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.mSWImageView = null;
    target.mTextviewBottom = null;
    target.mTextviwMoney = null;
    target.mTextviewPremiumPrice = null;
    target.mTextviewTmoney = null;
    target.mMarketName = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    // Clearing both listeners drops the anonymous classes' references to the activity.
    discountView.setOnClickListener(null);
    discountView = null;
  }
}
