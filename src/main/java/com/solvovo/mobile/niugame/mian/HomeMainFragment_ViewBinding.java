/*
 * Wires HomeMainFragment's view fields to views found by id under a root view, and sends clicks on
 * three of those views to the fragment's widgetClick. The constructor does every lookup and
 * listener setup at once. unbind later nulls the fields and detaches the listeners, and it may run
 * only once per binding. Three private view fields keep the clickable views, so unbind can still
 * reach them after the fragment's own fields are cleared.
 */
package com.solvovo.mobile.niugame.mian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.common.widgets.VerticalTextview;
import com.solvovo.mobile.yplaf.ui.banner.ConvenientBanner;
import com.wraprecyclerview.WrapRecyclerView;

public class HomeMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private HomeMainFragment target;

  /**
   * This field and the next two hold the same views as right, mImageNews and mRelativeLayout, so
   * the listeners can be removed after those fragment fields are nulled.
   */
  private View view2131296632;

  private View view2131296675;

  private View view2131297006;

  @UiThread
  public HomeMainFragment_ViewBinding(final HomeMainFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    // The view is looked up untyped first, so the same View serves as the typed field, the kept
    // listener target and the click source.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'widgetClick'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    view2131296675 = view;
    // Each of the three listeners passes the clicked view to the same widgetClick, so widgetClick
    // must tell the sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    target.reList = Utils.findRequiredViewAsType(source, R.id.re_list, "field 'reList'", WrapRecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", VerticalTextview.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_home_main, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_news, "field 'mImageNews' and method 'widgetClick'");
    target.mImageNews = Utils.castView(view, R.id.iv_news, "field 'mImageNews'", ImageView.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
    target.noDataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'noDataDescripe'", TextView.class);
    target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back_bnt, "field 'mRelativeLayout' and method 'widgetClick'");
    target.mRelativeLayout = Utils.castView(view, R.id.rl_back_bnt, "field 'mRelativeLayout'", RelativeLayout.class);
    view2131297006 = view;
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
    HomeMainFragment target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as spent before the fields are cleared.
    this.target = null;

    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.reList = null;
    target.mScrollView = null;
    target.convenientBanner = null;
    target.tvNews = null;
    target.llMain = null;
    target.mImageNews = null;
    target.mRoomNoDataShowLayout = null;
    target.noDataDescripe = null;
    target.bntDescripe = null;
    target.mRelativeLayout = null;

    // Listeners are removed last, through the kept views, because the fragment fields that pointed
    // at them are already null.
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
  }
}
