/*
 * Connects RollCSGOFragment's bound fields and click handlers to a given root view and undoes both
 * in unbind. The constructor looks up each required view by id, assigns it to the fragment's
 * field, and routes clicks on four views to OnClickView through debouncing listeners. It keeps
 * those four views so unbind can detach their listeners later. unbind nulls every bound field and
 * stored view, and a second call throws because target is already null.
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

public class RollCSGOFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private RollCSGOFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View llAllChoiceView;
  private View llAllTimeView;
  private View llAllPriceView;
  private View rlBackBntView;

  @UiThread
  public RollCSGOFragment_ViewBinding(final RollCSGOFragment target, View source) {
    this.target = target;

    // ll_all_choice is both a bound field and a click source, so one lookup serves both. The
    // description string names the field and the method in the error raised when the id is
    // missing.
    View view = Utils.findRequiredView(source, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce' and method 'OnClickView'");
    target.mLinerLayoutAllChioce = Utils.castView(view, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce'", LinearLayout.class);
    llAllChoiceView = view;
    // The debouncing listener filters rapid repeat clicks before passing the click on to
    // OnClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    // findRequiredViewAsType also casts the view to the given class and reports the field name if
    // the type does not match.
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
    // The last three ids are click sources only, with no fragment field assigned.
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
    // Copies target into a local and nulls the field before clearing, so a repeat call hits the
    // guard and throws.
    RollCSGOFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's code checks mRoomNoDataShowLayout for null to tell that these views are
    // released.
    target.mLinerLayoutAllChioce = null;
    target.recyclerView = null;
    target.checkBoxAllChoice = null;
    target.checkBoxTime = null;
    target.checkBoxPrice = null;
    target.bntDescripe = null;
    target.mNodataDescripe = null;
    target.mRoomNoDataShowLayout = null;
    target.mTextviewPrice = null;
    target.mTextViewTime = null;
    target.mTextViewAll = null;

    // Detaching each listener stops these views from keeping a reference to the fragment.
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
