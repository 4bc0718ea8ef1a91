/*
 * Finds each annotated view of the fragment in the inflated layout and sends clicks on the jump
 * text and the save button to widgetClick. unbind reverses all of this: it clears the fields and
 * removes both listeners.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;

public class TradingUrlFragment_ViewBinding implements Unbinder {
  private TradingUrlFragment target;

  /**
   * These two fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131297359;

  private View view2131296371;

  @UiThread
  public TradingUrlFragment_ViewBinding(final TradingUrlFragment target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_steam_url, "field 'mEditText'", EditText.class);
    // findRequiredView throws with this description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'mShowTopTextView' and method 'widgetClick'");
    target.mShowTopTextView = Utils.castView(view, R.id.tv_jump, "field 'mShowTopTextView'", TextView.class);
    view2131297359 = view;
    // The debouncing listener drops a second click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mShowBottomTextview = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mShowBottomTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save_steamurl, "field 'mButtonSave' and method 'widgetClick'");
    target.mButtonSave = Utils.castView(view, R.id.bt_save_steamurl, "field 'mButtonSave'", Button.class);
    view2131296371 = view;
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
    TradingUrlFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mShowTopTextView = null;
    target.mShowBottomTextview = null;
    target.mButtonSave = null;

    // Removing the listeners means the views no longer hold a reference to the fragment.
    view2131297359.setOnClickListener(null);
    view2131297359 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
