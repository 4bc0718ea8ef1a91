/*
 * Connects AuthenticationActivity's annotated fields and its widgetClick method to views found
 * under a root view, which defaults to the window's decor view. Each required view is looked up by
 * id and type, and a missing or wrongly typed view stops binding with an error that names the
 * field. The submit button and the back button get debouncing click listeners that forward to
 * widgetClick. unbind may run once; it sets the bound fields to null and removes both listeners.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AuthenticationActivity target;

  /**
   * This view and the back button below are kept only so that unbind can remove their listeners.
   */
  private View viewBntSaveAll;

  private View viewBtnLeft;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_apply, "field 'titleBar'", TitleBar.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    View view;
    // The submit button is stored in mButton and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.bnt_save_all, "field 'mButton' and method 'widgetClick'");
    target.mButton = Utils.castView(view, R.id.bnt_save_all, "field 'mButton'", Button.class);
    viewBntSaveAll = view;
    // DebouncingOnClickListener drops further taps that come in quick succession, so a quick
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mContactEditext = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mContactEditext'", EditText.class);
    target.mLinkEditext = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'mLinkEditext'", EditText.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.rl_tags, "field 'recyclerViewTags'", RecyclerView.class);
    // The back button has no field in the activity; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'widgetClick'");
    viewBtnLeft = view;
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
    AuthenticationActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivRight = null;
    target.mButton = null;
    target.mContactEditext = null;
    target.mLinkEditext = null;
    target.recyclerViewTags = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    viewBntSaveAll.setOnClickListener(null);
    viewBntSaveAll = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
