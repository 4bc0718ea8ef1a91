/*
 * Connects ApplyRoomActivity's annotated fields and its widgetClick method to views found under a
 * root view. The one-argument constructor uses the window's decor view as that root. The second
 * constructor looks up each id, stops with an error if a required view is missing or has the wrong
 * type, and stores the view in its field. The back button, the code image and the submit button
 * get debouncing click listeners that forward to widgetClick, and these three views are kept so
 * that unbind can detach the listeners. unbind may run only once; it sets the fields to null and
 * removes the listeners.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class ApplyRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ApplyRoomActivity target;

  /**
   * Along with the next two fields, this keeps a clickable view so that unbind can remove its
   * listener.
   */
  private View viewBtnLeft;

  private View viewIvVerify;

  private View viewBntSaveAll;

  @UiThread
  public ApplyRoomActivity_ViewBinding(ApplyRoomActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's layout can be
    // found below it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRoomActivity_ViewBinding(final ApplyRoomActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_apply, "field 'titleBar'", TitleBar.class);
    View view;
    // The description string names the field and method that need this view and is used in the
    // error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btLeft' and method 'widgetClick'");
    target.btLeft = Utils.castView(view, R.id.btn_left, "field 'btLeft'", ImageView.class);
    viewBtnLeft = view;
    // DebouncingOnClickListener drops further taps that come in quick succession, so a double tap
    // calls widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_verify, "field 'ivCode' and method 'widgetClick'");
    target.ivCode = Utils.castView(view, R.id.iv_verify, "field 'ivCode'", ImageView.class);
    viewIvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mVerifyRelative = Utils.findRequiredViewAsType(source, R.id.rl_psw_relativelayout, "field 'mVerifyRelative'", RelativeLayout.class);
    target.mPasswordRelative = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mPasswordRelative'", RelativeLayout.class);
    target.mVerifyEditext = Utils.findRequiredViewAsType(source, R.id.ed_Verify, "field 'mVerifyEditext'", EditText.class);
    target.mPasswordEditext = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'mPasswordEditext'", EditText.class);
    // The submit button has no field in the activity; it is looked up only so it can get the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bnt_save_all, "method 'widgetClick'");
    viewBntSaveAll = view;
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
    ApplyRoomActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btLeft = null;
    target.ivRight = null;
    target.ivCode = null;
    target.mVerifyRelative = null;
    target.mPasswordRelative = null;
    target.mVerifyEditext = null;
    target.mPasswordEditext = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewIvVerify.setOnClickListener(null);
    viewIvVerify = null;
    viewBntSaveAll.setOnClickListener(null);
    viewBntSaveAll = null;
  }
}
