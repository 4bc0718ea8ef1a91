/*
 * Lays out inventory items in a RecyclerView where the first row can act as an add slot. When a
 * click listener is given, row 0 shows the add panel and forwards taps to that listener. Every
 * other row shows the item's icon, price and two-tone name. Each bound row stores its position as
 * a tag so the shared listener can tell rows apart.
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
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;

import java.text.DecimalFormat;
import java.util.List;

public class CreateRollAdapter extends RecyclerView.Adapter<CreateRollAdapter.RollHolder> {

    private Context context;
    private List<Inventory> data;
    /**
     * This is the handler for the add slot; it is attached to row 0 and to no other row.
     */
    private View.OnClickListener listener;

    public CreateRollAdapter(Context context, List<Inventory> data, View.OnClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public RollHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RollHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycleview_item_create_roll, parent, false));
    }

    @Override
    public void onBindViewHolder(RollHolder holder, int position) {
        Inventory inventory = data.get(position);

        ApplicationHelper.showImage(inventory.getIcon_url(),holder.ivProps,ApplicationHelper.getInstance().options);

        // Without a listener, row 0 is rendered as an ordinary item, so the list then has no add
        // slot.
        if(listener != null && position == 0) {
            holder.mLinearLayout.setVisibility(View.VISIBLE);
            // The first entry's icon is still loaded into ivProps above, but its price and name
            // are not set for this row.
            holder.item.setOnClickListener(listener);
            holder.item.setTag(position);
        }else {
            holder.mLinearLayout.setVisibility(View.GONE);
            // Null or non-numeric price text makes Float.parseFloat throw. The "0.00" pattern
            // renders "7" as "7.00".
            float price = Float.parseFloat(inventory.getPrice());
            holder.tvPrice.setText(""+new DecimalFormat("0.00").format(price));
            //物品名称首字绿色，其余白色
            String name = inventory.getMarket_name();
            // Names longer than two characters are split after the first character, so "Knife"
            // gives a green "K" and a white "nife". One- or two-character names are all green, and
            // a null name throws on length().
            if (name.length() > 2) {
                String str1 = name.substring(0, 1);
                String str2 = name.substring(1, name.length());
                String htmlStringSub = "<font color='#A7CC41' size='20'>"+str1+"</font>" + "<font color='#FFFFFF' size='20'>"+str2+"</font>";
                holder.tvName.setText(Html.fromHtml(htmlStringSub));
            } else {
                String htmlStringSub = "<font color='#A7CC41' size='20'>"+name+"</font>";
                holder.tvName.setText(Html.fromHtml(htmlStringSub));
            }
            holder.item.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class RollHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;
        public RelativeLayout item;
        public ImageView ivProps;
        public ImageView ivSel;
        public TextView tvPrice;
        public TextView tvName;

        public RollHolder(View itemView) {
            super(itemView);
            mLinearLayout= (LinearLayout) itemView.findViewById(R.id.ll_props_insert);
            item = (RelativeLayout) itemView.findViewById(R.id.rl_add_inventory);
            ivProps = (ImageView) itemView.findViewById(R.id.iv_props_insert);
            ivSel = (ImageView) itemView.findViewById(R.id.iv_selected);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_props_price);
            tvName = (TextView) itemView.findViewById(R.id.tv_props_name);
        }
    }

}
