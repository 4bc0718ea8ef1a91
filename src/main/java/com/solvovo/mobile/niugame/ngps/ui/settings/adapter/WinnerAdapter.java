/*
 * Shows a list of winners in a RecyclerView, one row per entry, with avatar, item icon, level and
 * name, and never more rows than the limit given at construction. Each holder finds its views once
 * and saves the level text's layout colors, which binding falls back on when an entry has no color
 * of its own.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Winner;

import java.util.List;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerHolder> {

    private Context context;
    private List<Winner> data;
    /**
     * Upper bound on rows shown; getItemCount takes the smaller of this and the list size.
     */
    private int count;

    public WinnerAdapter(Context context, List<Winner> data, int count) {
        this.context = context;
        this.data = data;
        this.count = count;
    }

    @Override
    public WinnerAdapter.WinnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinnerAdapter.WinnerHolder(LayoutInflater.from(context).inflate(R.layout.item_winner_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WinnerAdapter.WinnerHolder holder, int position) {
        Winner bean = data.get(position);
        ImageLoader.getInstance().displayImage(bean.getHead_image(), holder.ivPhoto, ApplicationHelper.getInstance().loadOptions);
        ImageLoader.getInstance().displayImage(bean.getIcon_url(), holder.ivProps, ApplicationHelper.getInstance().picOptions);
        // Holders are recycled, so the color must be set on both branches, or a row would keep the
        // previous winner's color. Color.parseColor throws IllegalArgumentException on text it
        // cannot read.
        if (!TextUtils.isEmpty(bean.getColor())){
            holder.tvLvl.setTextColor(Color.parseColor(bean.getColor()));
        } else {
            holder.tvLvl.setTextColor(holder.defaultLvlColors);
        }
        holder.tvLvl.setText("LV." + bean.getUser_lever());
        holder.tvName.setText(bean.getUsername());
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        // For example, 10 winners with count 3 gives 3 rows, and 2 winners with count 3 gives 2.
        return data.size() >= count ? count : data.size();
    }

    class WinnerHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private ImageView ivProps;
        private TextView tvLvl;
        private TextView tvName;
        private ColorStateList defaultLvlColors;

        public WinnerHolder(final View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_winner_photo);
            ivProps = (ImageView) itemView.findViewById(R.id.iv_winner_props);
            tvLvl = (TextView) itemView.findViewById(R.id.tv_winner_level);
            // Read straight after inflating, so it holds the layout's own level colors before any
            // bind changes them.
            defaultLvlColors = tvLvl.getTextColors();
            tvName = (TextView) itemView.findViewById(R.id.tv_winner_name);
        }

    }
}
