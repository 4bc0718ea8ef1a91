/*
 * Wires NewsFragment's four @BindView fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.solvovo.mobile.niugame.mian.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails here, and the
        // field name appears in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
        target.tvCreateRoomDscripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'tvCreateRoomDscripe'", TextView.class);
        target.tvCreateRoom = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'tvCreateRoom'", TextView.class);
        target.rlBackBnt = Utils.findRequiredViewAsType(source, R.id.rl_back_bnt, "field 'rlBackBnt'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFragment target = this.target;
        // unbind may run once. target is cleared first so a second call throws, and the fields are
        // nulled so the fragment's handler can see the views are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvCreateRoomDscripe = null;
        target.tvCreateRoom = null;
        target.rlBackBnt = null;
    }
}
