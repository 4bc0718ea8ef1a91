/*
 * Binds each JumpBean row to an SWImageView: the bean's image URL is loaded into it and, when a
 * click listener has been set, taps on the image are forwarded with the row position.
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

public class DiscoveryAdapter extends BaseAdp<JumpBean> {
    /**
     * Optional; when it is null at bind time, images are still shown but taps are not forwarded.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public DiscoveryAdapter(Context context, List<JumpBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Set this before rows are bound, because onBind attaches the click handler only when the
     * listener is non-null; rows bound earlier stay without it until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }
    @Override
    public void onBind(final BaseHolder holder, final JumpBean jumpBean, final int position) {
        if (jumpBean != null){
            SWImageView imageView= (SWImageView) holder.getView(R.id.m_iv_jump);
            if (mOnItemClickLitener!=null){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.getView(R.id.m_iv_jump),position);
                    }
                });
            }
            // A null or empty image URL skips the load and leaves the view's current image
            // untouched.
            if (!TextUtils.isEmpty(jumpBean.getImg())){
                ApplicationHelper.showImage(jumpBean.getImg(),imageView,ApplicationHelper.getInstance().optionsmain);
            }

        }
    }

}
