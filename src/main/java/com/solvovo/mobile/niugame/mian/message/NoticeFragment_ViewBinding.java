/*
 * Sets NoticeFragment's four annotated view fields from the inflated layout by resource id, and
 * clears them again in unbind. ButterKnife.bind in the fragment creates this object and returns it
 * as the Unbinder.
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

public class NoticeFragment_ViewBinding implements Unbinder {

    private NoticeFragment target;

    @UiThread
    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException when the id is missing from source or the view
        // has another type. The layout must therefore contain all four ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
        target.tvCreateRoomDscripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'tvCreateRoomDscripe'", TextView.class);
        target.tvCreateRoom = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'tvCreateRoom'", TextView.class);
        target.rlBackBnt = Utils.findRequiredViewAsType(source, R.id.rl_back_bnt, "field 'rlBackBnt'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        // Nulling mRecyclerView is what lets the fragment's handler tell that its views are gone.
        target.mRecyclerView = null;
        target.tvCreateRoomDscripe = null;
        target.tvCreateRoom = null;
        target.rlBackBnt = null;
    }
}
