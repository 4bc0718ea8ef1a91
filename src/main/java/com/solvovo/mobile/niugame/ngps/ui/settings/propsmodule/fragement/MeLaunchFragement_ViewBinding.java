/*
 * Connects MeLaunchFragement's annotated fields to views in its inflated layout and sends clicks
 * on rl_back_bnt to the fragment's onClick. unbind reverses this, nulling each field and detaching
 * the listener.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;

public class MeLaunchFragement_ViewBinding implements Unbinder {
  private MeLaunchFragement target;

  /**
   * Keeps the clickable view so that unbind can remove its listener.
   */
  private View view2131297006;

  @UiThread
  public MeLaunchFragement_ViewBinding(final MeLaunchFragement target, View source) {
    this.target = target;

    View view;
    target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mina_room_recycleview, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
    // The view is fetched once and used both for the field and as the click source.
    view = Utils.findRequiredView(source, R.id.rl_back_bnt, "field 'mBackRelativeLayout' and method 'onClick'");
    target.mBackRelativeLayout = Utils.castView(view, R.id.rl_back_bnt, "field 'mBackRelativeLayout'", RelativeLayout.class);
    view2131297006 = view;
    // DebouncingOnClickListener passes a click through only when no other click is already being
    // handled, which stops rapid taps from opening room creation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
    target.mNodataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'mNodataDescripe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeLaunchFragement target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoomNoDataShowLayout = null;
    target.mRecyclerView = null;
    target.mBackRelativeLayout = null;
    target.bntDescripe = null;
    target.mNodataDescripe = null;

    view2131297006.setOnClickListener(null);
    view2131297006 = null;
  }
}
