/*
 * Binds the edit-roll-room layout to the EditRollRoomActivity fields and sends taps on the back
 * and submit buttons to onClickbnt. unbind clears those fields and detaches both listeners.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class EditRollRoomActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this lets a second unbind call be detected.
   */
  private EditRollRoomActivity target;

  private View btnLeftView;

  private View editRollView;

  @UiThread
  public EditRollRoomActivity_ViewBinding(EditRollRoomActivity target) {
    // Searches the whole window, so the activity must have set its content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRollRoomActivity_ViewBinding(final EditRollRoomActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_apply, "field 'titleBar'", TitleBar.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.mRollPassword = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mRollPassword'", EditText.class);
    target.mRollDescripe = Utils.findRequiredViewAsType(source, R.id.et_new_descripe, "field 'mRollDescripe'", EditText.class);
    target.mRelativePasswordLayout = Utils.findRequiredViewAsType(source, R.id.rl_psw, "field 'mRelativePasswordLayout'", LinearLayout.class);
    // The back and submit buttons get only listeners, no fields, so their views are kept here for
    // cleanup.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClickbnt'");
    btnLeftView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a double tap from submitting
    // the edit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbnt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnt_edit_roll, "method 'onClickbnt'");
    editRollView = view;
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
    EditRollRoomActivity target = this.target;
    // Throws on a second call rather than dereferencing the listener views that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivRight = null;
    target.mRollPassword = null;
    target.mRollDescripe = null;
    target.mRelativePasswordLayout = null;

    // Removing the listeners drops the captured target reference held by each anonymous class.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    editRollView.setOnClickListener(null);
    editRollView = null;
  }
}
