/*
 * Binds each Winner to a BaseAdp list row. The user's avatar and the prize icon load through the
 * shared ImageLoader, and the level label takes the winner's color.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Winner;
import com.solvovo.mobile.yplaf.adapter.BaseAdp;
import com.solvovo.mobile.yplaf.adapter.BaseHolder;

import java.util.List;

/**
 * 中奖用户适配adapter
 */
public class AllWinnerAdapter extends BaseAdp<Winner> {

    /**
     * This references the list passed to the base class. onBind reads its row from here by
     * position rather than using the winner argument.
     */
    private List<Winner> data;

    public AllWinnerAdapter(Context ctx, List<Winner> data, int layout) {
        super(ctx, data, layout);
        this.data = data;
    }


    @Override
    public void onBind(BaseHolder holder, Winner winner, int position) {
        Winner bean = data.get(position);
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_winner_photo);
        ImageView ivProps = (ImageView) holder.getView(R.id.iv_winner_props);
        TextView tvLvl = (TextView) holder.getView(R.id.tv_winner_level);
        TextView tvName = (TextView) holder.getView(R.id.tv_winner_name);
        ImageLoader.getInstance().displayImage(bean.getHead_image(),ivPhoto, ApplicationHelper.getInstance().loadOptions );
        // The prize icon is configured through picOptions, while the avatar above uses
        // loadOptions.
        ImageLoader.getInstance().displayImage(bean.getIcon_url(),ivProps, ApplicationHelper.getInstance().picOptions );
        // A null or empty color means white. An unreadable color string makes Color.parseColor
        // throw IllegalArgumentException.
        if(!TextUtils.isEmpty(bean.getColor())){
            tvLvl.setTextColor(Color.parseColor(bean.getColor()));
        }else{
            tvLvl.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The level is shown with an "LV." prefix, so a level of 12 reads "LV.12".
        tvLvl.setText("LV." + bean.getUser_lever());
        tvName.setText(bean.getUsername());
    }
}
