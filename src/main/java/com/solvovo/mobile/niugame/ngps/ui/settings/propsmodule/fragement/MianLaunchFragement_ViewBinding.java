/*
 * Looks up the four views the fragment needs by id when constructed and assigns them to its
 * fields; unbind nulls them again and clears the target, so a second unbind throws.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;

public class MianLaunchFragement_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private MianLaunchFragement target;

  @UiThread
  public MianLaunchFragement_ViewBinding(MianLaunchFragement target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type; the quoted
    // field name appears in that error.
    target.mBntCreateRoom = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'mBntCreateRoom'", TextView.class);
    target.mCreateRoomDscripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'mCreateRoomDscripe'", TextView.class);
    target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mina_room_recycleview, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MianLaunchFragement target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBntCreateRoom = null;
    target.mCreateRoomDscripe = null;
    target.mRoomNoDataShowLayout = null;
    target.mRecyclerView = null;
  }
}
