/*
 * Shows a list of Prize items in a RecyclerView, one inflated row per entry, each with an icon, a
 * price and a market name. An optional OnItemClickLitener, registered with setOnItemClickLitener,
 * receives the clicked row view and its position. Each row also carries its position as a tag.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.nges.model.Prize;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;

import java.text.DecimalFormat;
import java.util.List;

public class AllPrizeAdapter extends RecyclerView.Adapter<AllPrizeAdapter.RollHolder> {

    private Context context;
    private List<Prize> data;
    private OnItemClickLitener mOnItemClickLitener;

    public AllPrizeAdapter(Context context, List<Prize> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only rows bound after this call get the click handler. Rows already bound keep their earlier
     * state until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RollHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RollHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_all_prize_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RollHolder holder, final int position) {
        Prize prizeBox = data.get(position);

        ApplicationHelper.showImage(prizeBox.getIcon_url(), holder.ivProps, ApplicationHelper.getInstance().options);
        // The price arrives as a string, and null or non-numeric text makes Float.parseFloat
        // throw. The "0.00" pattern pads to two decimals, so "12.5" shows as "12.50" and "3" as
        // "3.00", using the default locale's decimal separator.
        float price = Float.parseFloat(prizeBox.getPrice());
        holder.tvPrice.setText("" + new DecimalFormat("0.00").format(price));

        if (mOnItemClickLitener != null) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This passes the position captured when the row was bound, not a fresh
                    // lookup.
                    mOnItemClickLitener.onItemClick(holder.item, position);
                }
            });
        }
        holder.tvName.setText(prizeBox.getMarket_name());
        holder.item.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class RollHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;
        public RelativeLayout item;
        public ImageView ivProps;
        public TextView tvPrice;
        public TextView tvName;

        public RollHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_props_insert);
            item = (RelativeLayout) itemView.findViewById(R.id.rl_add_inventory);
            ivProps = (ImageView) itemView.findViewById(R.id.iv_props_insert);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_props_price);
            tvName = (TextView) itemView.findViewById(R.id.tv_props_name);
        }
    }

}
