/*
 * Shows inventory items in a RecyclerView where any number of them can be marked as selected.
 * Selection lives in the caller's HashMap keyed by inventory id. onBindViewHolder only reads that
 * map, so the caller must update it and then rebind to change a row's marker. Taps go to an
 * optional OnItemClickLitener along with the row view and its bound position.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class DotaRollAdapter extends RecyclerView.Adapter<DotaRollAdapter.RollHolder> {

    private Context context;
    private List<Inventory> data;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The map is shared with the caller, not copied; null means no row is shown as selected.
     */
    private HashMap<String,Inventory> hashMap;

    public DotaRollAdapter(Context context, List<Inventory> data, HashMap<String,Inventory> hashMap) {
        this.context = context;
        this.data = data;
        this.hashMap = hashMap;
    }

    /**
     * Must be set before rows are bound. Rows bound earlier get no click handler until they are
     * rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public RollHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RollHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycleview_item_create_roll, parent, false));
    }

    @Override
    public void onBindViewHolder(final RollHolder holder, final int position) {
        Inventory inventory = data.get(position);

        ApplicationHelper.showImage(inventory.getIcon_url(),holder.ivProps,ApplicationHelper.getInstance().options);
        // A null or non-numeric price throws from Float.parseFloat. The "0.00" pattern turns
        // "15.5" into "15.50".
        float price = Float.parseFloat(inventory.getPrice());
        holder.tvPrice.setText(""+new DecimalFormat("0.00").format(price));

        if(mOnItemClickLitener != null) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.item,position);
                }
            });
        }
        //已选中的物品显示选中标记和背景
        if(hashMap != null && hashMap.get(inventory.getId()) != null) {
            // A row counts as selected when the map holds any non-null value for its id; the value
            // itself is not read.
            holder.ivSel.setVisibility(View.VISIBLE);
            holder.ivSelBg.setVisibility(View.VISIBLE);
        }else{
            // Both markers are hidden explicitly because recycled holders may still show them from
            // an earlier selected item.
            holder.ivSel.setVisibility(View.GONE);
            holder.ivSelBg.setVisibility(View.GONE);
        }
        //物品名称前两个字绿色，其余白色
        String name = inventory.getMarket_name();
        // For names over two characters the split comes after index 2, so "Dragon" gives a green
        // "Dr" and a white "agon". Names of one or two characters are all green, and a null name
        // throws.
        if (name.length() > 2) {
            String str1 = name.substring(0, 2);
            String str2 = name.substring(2,name.length());
            String htmlStringSub = "<font color='#A7CC41' size='20'>"+str1+"</font>" + "<font color='#FFFFFF' size='20'>"+str2+"</font>";
            holder.tvName.setText(Html.fromHtml(htmlStringSub));
        } else {
            String htmlStringSub = "<font color='#A7CC41' size='20'>"+name+"</font>";
            holder.tvName.setText(Html.fromHtml(htmlStringSub));
        }
        // The tag keeps the bound position on the row view for any handler that reads it.
        holder.item.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the same row layout used by CreateRollAdapter, plus the selection background view.
     */
    class RollHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;
        public RelativeLayout item;
        public ImageView ivProps;
        public ImageView ivSel;
        public TextView tvPrice;
        public TextView tvName;
        public View ivSelBg;

        public RollHolder(View itemView) {
            super(itemView);
            mLinearLayout= (LinearLayout) itemView.findViewById(R.id.ll_props_insert);
            item = (RelativeLayout) itemView.findViewById(R.id.rl_add_inventory);
            ivProps = (ImageView) itemView.findViewById(R.id.iv_props_insert);
            ivSel = (ImageView) itemView.findViewById(R.id.iv_selected);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_props_price);
            tvName = (TextView) itemView.findViewById(R.id.tv_props_name);
            ivSelBg = itemView.findViewById(R.id.view_select_bg);
        }
    }

}
