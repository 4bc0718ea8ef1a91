/*
 * Sets StationMessageFragment's five annotated view fields by resource id and wires clicks on the
 * rl_back_bnt view to viewClick. unbind undoes both. The clickable view is also kept in its own
 * field, because unbind must detach its listener after nulling the fragment's field.
 */
package com.solvovo.mobile.niugame.mian.message;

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

public class StationMessageFragment_ViewBinding implements Unbinder {

    private StationMessageFragment target;

    /**
     * Holds the view that got the click listener, so unbind can remove it. It is null after
     * unbind.
     */
    private View view2131297006;

    @UiThread
    public StationMessageFragment_ViewBinding(final StationMessageFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException when the id is missing or the view has another
        // type, so the layout must contain all five ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'mRecyclerView'", SwipeRecyclerViewNew.class);
        target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source,R.id.ll_room_nodata_linearlayout,"field 'mRoomNoDataShowLayout'",LinearLayout.class);
        target.noDataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'noDataDescripe'", TextView.class);
        target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
        // One lookup feeds both the mRelativeLayout field and the click listener, so the
        // description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.rl_back_bnt, "field 'mRelativeLayout' and method 'viewClick'");
        target.mRelativeLayout = Utils.castView(view, R.id.rl_back_bnt, "field 'mRelativeLayout'", RelativeLayout.class);
        view2131297006 = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has handled it, so one quick double tap opens LoginActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StationMessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mRoomNoDataShowLayout = null;
        target.noDataDescripe = null;
        target.bntDescripe = null;
        target.mRelativeLayout = null;

        // Detaching the listener stops later taps from calling viewClick on a fragment whose views
        // are null by then.
        view2131297006.setOnClickListener(null);
        view2131297006 = null;
    }
}
