/*
 * Connects RollOtherFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it, stores it in the fragment's fields, and routes clicks from four container views
 * to OnClickView. It keeps its own references to those four views so unbind can detach their
 * listeners. It also drops the target, so a second unbind fails rather than running again.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;

public class RollOtherFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  private RollOtherFragment target;

  private View llAllChoiceView;
  private View llAllTimeView;
  private View llAllPriceView;
  private View rlBackBntView;

  @UiThread
  public RollOtherFragment_ViewBinding(final RollOtherFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once and used both as a field and as a click source; the description text names
    // both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce' and method 'OnClickView'");
    target.mLinerLayoutAllChioce = Utils.castView(view, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce'", LinearLayout.class);
    llAllChoiceView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the clicked view to
    // OnClickView, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, so a layout mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'recyclerView'", SwipeRecyclerViewNew.class);
    target.checkBoxAllChoice = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkBoxAllChoice'", CheckBox.class);
    target.checkBoxTime = Utils.findRequiredViewAsType(source, R.id.checkbox_time, "field 'checkBoxTime'", CheckBox.class);
    target.checkBoxPrice = Utils.findRequiredViewAsType(source, R.id.checkbox_price, "field 'checkBoxPrice'", CheckBox.class);
    target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
    target.mNodataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'mNodataDescripe'", TextView.class);
    target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
    target.mTextviewPrice = Utils.findRequiredViewAsType(source, R.id.tv_textprice, "field 'mTextviewPrice'", TextView.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.tv_texttime, "field 'mTextViewTime'", TextView.class);
    target.mTextViewAll = Utils.findRequiredViewAsType(source, R.id.tv_textall, "field 'mTextViewAll'", TextView.class);
    // This id and the next two are click sources only; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.ll_all_time, "method 'OnClickView'");
    llAllTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_price, "method 'OnClickView'");
    llAllPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back_bnt, "method 'OnClickView'");
    rlBackBntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RollOtherFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinerLayoutAllChioce = null;
    target.recyclerView = null;
    target.checkBoxAllChoice = null;
    target.checkBoxTime = null;
    target.checkBoxPrice = null;
    target.bntDescripe = null;
    target.mNodataDescripe = null;
    // Nulling this field is what the fragment's Handler checks to ignore server replies that
    // arrive after release.
    target.mRoomNoDataShowLayout = null;
    target.mTextviewPrice = null;
    target.mTextViewTime = null;
    target.mTextViewAll = null;

    // Detaching each listener stops these views from keeping the fragment reachable through the
    // anonymous listener classes.
    llAllChoiceView.setOnClickListener(null);
    llAllChoiceView = null;
    llAllTimeView.setOnClickListener(null);
    llAllTimeView = null;
    llAllPriceView.setOnClickListener(null);
    llAllPriceView = null;
    rlBackBntView.setOnClickListener(null);
    rlBackBntView = null;
  }
}
