/*
 * Assigns the fragment's four view fields to the layout views with matching ids, and sends clicks
 * on the back button to target.onClick through a debouncing listener. unbind clears those fields
 * and removes the click listener; a second call throws IllegalStateException.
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

public class MianParticipateInFragement_ViewBinding implements Unbinder {
  private MianParticipateInFragement target;

  /**
   * Keeps the back-button view so unbind can remove its click listener.
   */
  private View view7f0902ee;

  @UiThread
  public MianParticipateInFragement_ViewBinding(final MianParticipateInFragement target,
      View source) {
    this.target = target;

    View view;
    target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mina_room_recycleview, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
    // The back view is looked up once and used for both the field and the click listener; each
    // findRequired call throws with the quoted description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.rl_back_bnt, "field 'mBackRelativeLayout' and method 'onClick'");
    target.mBackRelativeLayout = Utils.castView(view, R.id.rl_back_bnt, "field 'mBackRelativeLayout'", RelativeLayout.class);
    view7f0902ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNodataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'mNodataDescripe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MianParticipateInFragement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mRoomNoDataShowLayout = null;
    target.mRecyclerView = null;
    target.mBackRelativeLayout = null;
    target.mNodataDescripe = null;

    view7f0902ee.setOnClickListener(null);
    view7f0902ee = null;
  }
}
