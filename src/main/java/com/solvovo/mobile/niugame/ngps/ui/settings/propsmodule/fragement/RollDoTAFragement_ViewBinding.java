/*
 * Binds the fragment's annotated view fields to views found in the inflated layout and routes
 * clicks on four views to OnClickView. The constructor looks up each required view, casts it and
 * stores it on the fragment. It keeps the clickable views in its own fields. unbind later nulls
 * the fragment's fields, detaches those listeners and clears the target; after that, a second
 * unbind fails.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;

public class RollDoTAFragement_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is what makes a repeat call throw.
     */
    private RollDoTAFragement target;

    /**
     * Views that received click listeners, held so that unbind can remove those listeners.
     */
    private View view2131296737;
    private View view2131296739;
    private View view2131296738;
    private View view2131297006;

    @UiThread
    public RollDoTAFragement_ViewBinding(final RollDoTAFragement target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler for this view. findRequiredView
        // throws if the id is absent from the layout, and the message names the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce' and method 'OnClickView'");
        target.mLinerLayoutAllChioce = Utils.castView(view, R.id.ll_all_choice, "field 'mLinerLayoutAllChioce'", LinearLayout.class);
        view2131296737 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click has
        // finished being handled, so a quick double tap reaches OnClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        // Views without click handlers are found and cast in one step.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'recyclerView'", SwipeRecyclerViewNew.class);
        target.checkBoxAllChoice = Utils.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkBoxAllChoice'", CheckBox.class);
        target.checkBoxTime = Utils.findRequiredViewAsType(source, R.id.checkbox_time, "field 'checkBoxTime'", CheckBox.class);
        target.checkBoxPrice = Utils.findRequiredViewAsType(source, R.id.checkbox_price, "field 'checkBoxPrice'", CheckBox.class);
        target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
        target.mNodataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'mNodataDescripe'", TextView.class);
        target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
        target.mTextviewPrice = Utils.findRequiredViewAsType(source, R.id.tv_textprice, "field 'mTextviewPrice'", TextView.class);
        target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.tv_texttime, "field 'mTextViewTime'", TextView.class);
        target.mTextViewAll = Utils.findRequiredViewAsType(source, R.id.tv_textall, "field 'mTextViewAll'", TextView.class);
        // The remaining three views are bound only for clicks. Each forwards the clicked view to
        // OnClickView, which switches on its id.
        view = Utils.findRequiredView(source, R.id.ll_all_time, "method 'OnClickView'");
        view2131296739 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_all_price, "method 'OnClickView'");
        view2131296738 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back_bnt, "method 'OnClickView'");
        view2131297006 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RollDoTAFragement target = this.target;
        // Guards against a second call after the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mSignHandler's null check on recyclerView relies on these fields being nulled when a
        // response arrives late.
        target.mLinerLayoutAllChioce = null;
        target.recyclerView = null;
        target.checkBoxAllChoice = null;
        target.checkBoxTime = null;
        target.checkBoxPrice = null;
        target.bntDescripe = null;
        target.mNodataDescripe = null;
        target.mRoomNoDataShowLayout = null;
        target.mTextviewPrice = null;
        target.mTextViewTime = null;
        target.mTextViewAll = null;

        // Detaching the listeners stops these views from calling back into the fragment after
        // unbind.
        view2131296737.setOnClickListener(null);
        view2131296737 = null;
        view2131296739.setOnClickListener(null);
        view2131296739 = null;
        view2131296738.setOnClickListener(null);
        view2131296738 = null;
        view2131297006.setOnClickListener(null);
        view2131297006 = null;
    }
}
