/*
 * Finds the views of the roll-room creation layout, stores them in the activity's fields and sends
 * clicks on five of them to the activity's single onClickbnt method. The constructor does every
 * lookup and attaches every listener in one pass. unbind reverses this: it nulls the activity's
 * fields and then detaches the listeners. It reaches the clickable views through copies kept in
 * this object, because the activity's own fields are already cleared at that point.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class CreateRollRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as released, so a
   * second unbind call fails instead of running again.
   */
  private CreateRollRoomActivity target;

  /**
   * Each of these view fields holds a view that carries a click listener, kept only so unbind can
   * remove that listener later.
   */
  private View rightView;

  private View btnLeftView;

  private View startTimeView;

  private View endTimeView;

  private View createRollRoomView;

  @UiThread
  public CreateRollRoomActivity_ViewBinding(CreateRollRoomActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window; the content view must already be set, or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRollRoomActivity_ViewBinding(final CreateRollRoomActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_have_chioce, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    // One lookup serves two purposes: the view is cast into the field and also gets the click
    // listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'right' and method 'onClickbnt'");
    target.right = Utils.castView(view, R.id.iv_right, "field 'right'", ImageView.class);
    rightView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onClickbnt once; the
    // activity tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClickbnt'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'mRelativeStartTime' and method 'onClickbnt'");
    target.mRelativeStartTime = Utils.castView(view, R.id.rl_start_time, "field 'mRelativeStartTime'", RelativeLayout.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'mRelativeEndTime' and method 'onClickbnt'");
    target.mRelativeEndTime = Utils.castView(view, R.id.rl_end_time, "field 'mRelativeEndTime'", RelativeLayout.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
    target.mTextviewendTime = Utils.findRequiredViewAsType(source, R.id.tv_create_start_time, "field 'mTextviewendTime'", TextView.class);
    target.mTextviestartTime = Utils.findRequiredViewAsType(source, R.id.tv_create_end_time, "field 'mTextviestartTime'", TextView.class);
    target.mWinerNumberEditText = Utils.findRequiredViewAsType(source, R.id.et_winer_nmber, "field 'mWinerNumberEditText'", EditText.class);
    target.mPswEditext = Utils.findRequiredViewAsType(source, R.id.et_roll_psw, "field 'mPswEditext'", EditText.class);
    target.mRollDscripeEdittext = Utils.findRequiredViewAsType(source, R.id.et_roll_descripe, "field 'mRollDscripeEdittext'", EditText.class);
    target.mRelativeRollLevel = Utils.findRequiredViewAsType(source, R.id.rl_lever, "field 'mRelativeRollLevel'", RelativeLayout.class);
    target.mRelativeRollPsw = Utils.findRequiredViewAsType(source, R.id.rl_psw, "field 'mRelativeRollPsw'", RelativeLayout.class);
    target.mRollRoomLever = Utils.findRequiredViewAsType(source, R.id.et_roll_lever, "field 'mRollRoomLever'", EditText.class);
    target.mTextviewPrice = Utils.findRequiredViewAsType(source, R.id.tv_prize_price, "field 'mTextviewPrice'", TextView.class);
    // The create button has no field on the activity, only a click handler, so its reference lives
    // only in createRollRoomView.
    view = Utils.findRequiredView(source, R.id.bnt_create_rollroom, "method 'onClickbnt'");
    createRollRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRollRoomActivity target = this.target;
    // Guards against a double unbind; without it the listener cleanup below would dereference
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBar = null;
    target.right = null;
    target.btnLeft = null;
    target.mRelativeStartTime = null;
    target.mRelativeEndTime = null;
    target.mTextviewendTime = null;
    target.mTextviestartTime = null;
    target.mWinerNumberEditText = null;
    target.mPswEditext = null;
    target.mRollDscripeEdittext = null;
    target.mRelativeRollLevel = null;
    target.mRelativeRollPsw = null;
    target.mRollRoomLever = null;
    target.mTextviewPrice = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer point back to the released activity.
    rightView.setOnClickListener(null);
    rightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    createRollRoomView.setOnClickListener(null);
    createRollRoomView = null;
  }
}
