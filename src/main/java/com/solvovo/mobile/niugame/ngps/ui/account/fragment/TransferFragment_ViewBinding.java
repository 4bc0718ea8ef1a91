/*
 * Binds the views of a transfer fragment's layout into its fields and wires the refresh icon's
 * click to the fragment's onViewClicked method. The constructor looks up each view by id in the
 * given source view, failing if any is missing or of the wrong type, and unbind later clears every
 * field and the click listener. Unbind may run only once per binding.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;

public class TransferFragment_ViewBinding implements Unbinder {
    private TransferFragment target;

    /**
     * Kept so unbind can detach the click listener; the fragment's own ivRefresh field is cleared
     * separately.
     */
    private View ivRefreshView;

    @UiThread
    public TransferFragment_ViewBinding(final TransferFragment target, View source) {
        this.target = target;

        View view;
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'llMain'", LinearLayout.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_common_amount_title, "field 'tvAmount'", TextView.class);
        target.tvAmountTxt = Utils.findRequiredViewAsType(source, R.id.tv_common_amount_txt_title, "field 'tvAmountTxt'", TextView.class);
        // One lookup serves both the ivRefresh field and the click handler, so the view is found
        // as a plain View and cast afterwards.
        view = Utils.findRequiredView(source, R.id.iv_refresh_common_title, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.iv_refresh_common_title, "field 'ivRefresh'", ImageView.class);
        ivRefreshView = view;
        // The debouncing listener drops clicks that arrive in rapid succession, so a quick double
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvTransferType = Utils.findRequiredViewAsType(source, R.id.rv_transfer_type, "field 'rvTransferType'", RecyclerView.class);
        target.mError = Utils.findRequiredViewAsType(source, R.id.rl_transfer_error, "field 'mError'", LinearLayout.class);
        target.noDataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'noDataDescripe'", TextView.class);
        target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_back_bnt, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a second unbind call hit the exception above.
        this.target = null;

        target.llMain = null;
        target.tvAmount = null;
        target.tvAmountTxt = null;
        target.ivRefresh = null;
        target.rvTransferType = null;
        target.mError = null;
        target.noDataDescripe = null;
        target.bntDescripe = null;
        target.mRelativeLayout = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
    }
}
