/*
 * Shows inventory items as selectable tiles with an icon, price and market name, and marks a tile
 * as selected when its id is a key in the caller's HashMap. The caller owns both the list and the
 * map and must keep them in step, because binding reads them directly; changes appear only after
 * the adapter is notified. Clicks go to the listener given to setOnItemClickLitener.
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

import java.util.HashMap;
import java.util.List;

public class OtherRollAdapter extends RecyclerView.Adapter<OtherRollAdapter.RollHolder> {
    private Context context;
    private List<Inventory> data;
    /**
     * Selection set keyed by Inventory id; only the presence of a key matters here, and a null map
     * means nothing is selected.
     */
    private HashMap<String, Inventory> hashMap;
    private OnItemClickLitener mOnItemClickLitener;

    public OtherRollAdapter(Context context, List<Inventory> data, HashMap<String, Inventory> hashMap) {
        this.context = context;
        this.data = data;
        this.hashMap = hashMap;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RollHolder(LayoutInflater.from(context).inflate(R.layout.recycleview_item_create_roll, parent, false));
    }

    @Override
    public void onBindViewHolder(final RollHolder holder, final int position) {
        final Inventory bean = data.get(position);
        ApplicationHelper.showImage(bean.getIcon_url(), holder.ivProps, ApplicationHelper.getInstance().options);
        holder.tvPrice.setText(bean.getPrice());
        if (mOnItemClickLitener != null) {
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time, so it matches the list only
                    // while the row has not moved without being rebound.
                    mOnItemClickLitener.onItemClick(holder.item, position);
                }
            });
        }
        if (hashMap != null && hashMap.get(bean.getId()) != null) {
            holder.ivSel.setVisibility(View.VISIBLE);
        } else {
            holder.ivSel.setVisibility(View.GONE);
        }
        // The first two characters of the market name are drawn in the accent colour and the rest
        // in white, e.g. "ABCDE" gives "AB" in #A7CC41 and "CDE" in white. A name of two
        // characters or fewer is all accent colour. The name must not be null, since length() is
        // called on it.
        String name = bean.getMarket_name();
        if (name.length() > 2) {
            String name0 = name.substring(0, 2);
            String name1 = name.substring(2, name.length());
            String sts = "<font color='#A7CC41' size='20'>" + name0 + "</font>" + "<font color='#FFFFFF' size='20'>" + name1 + "</font>";
            holder.tvName.setText(Html.fromHtml(sts));
        } else {
            String sts = "<font color='#A7CC41' size='20'>" + name + "</font>";
            holder.tvName.setText(Html.fromHtml(sts));
        }


        holder.item.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class RollHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;
        public RelativeLayout item;
        public ImageView ivProps, ivSel;
        public TextView tvPrice, tvName;

        /**
         * item is the tile's RelativeLayout found inside the inflated view, so clicks are caught
         * by it rather than by the root view.
         */
        public RollHolder(View itemView) {
            super(itemView);
            this.mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_props_insert);
            this.item = (RelativeLayout) itemView.findViewById(R.id.rl_add_inventory);
            this.ivProps = (ImageView) itemView.findViewById(R.id.iv_props_insert);
            this.ivSel = (ImageView) itemView.findViewById(R.id.iv_selected);
            this.tvPrice = (TextView) itemView.findViewById(R.id.tv_props_price);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_props_name);
        }
    }
}
