/*
 * Binds each JumpBean row to an SWImageView the same way as the discovery list: the image URL is
 * loaded with the shared optionsmain options, and image taps are reported with the row position
 * when a listener is set.
 */
package com.solvovo.mobile.niugame.mian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.mian.model.JumpBean;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.yplaf.adapter.BaseAdp;
import com.solvovo.mobile.yplaf.adapter.BaseHolder;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

import java.util.List;

public class HomeAdapter extends BaseAdp<JumpBean> {
    private OnItemClickLitener mOnItemClickLitener;
    private   List<JumpBean> data;
    private   Context context;

    /**
     * Call this before binding; a listener set later only reaches rows that are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public HomeAdapter(Context context, List<JumpBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
        this.data =data;
    }
    @Override
    public void onBind(final BaseHolder holder, final JumpBean jumpBean, final int position) {
        // A null bean leaves the row untouched, with no image load and no click handler.
        if (jumpBean != null){
            SWImageView imageView= (SWImageView) holder.getView(R.id.m_iv_jump);
            if (mOnItemClickLitener!=null){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view passed on is looked up again from the holder by the same id as
                        // the clicked image; position is the value captured when this row was
                        // bound.
                        mOnItemClickLitener.onItemClick(holder.getView(R.id.m_iv_jump),position);
                    }
                });
            }
            // A null or empty URL skips the load.
            if (!TextUtils.isEmpty(jumpBean.getImg())){
                ApplicationHelper.showImage(jumpBean.getImg(),imageView,ApplicationHelper.getInstance().optionsmain);
            }

        }
    }

}
