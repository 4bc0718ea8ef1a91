/*
 * Shows each AccountRecharge entry as a ListView row with an icon loaded from its source URL and
 * its type name. Views are inflated once per row and cached in a holder stored as the view's tag,
 * so recycled rows only reload the image and text.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;

import java.util.ArrayList;

public class MethodAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AccountRecharge> data;

    public MethodAdapter(Context context, ArrayList<AccountRecharge> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Sends both the data-changed and invalidated notifications so the ListView rebuilds its rows.
     */
    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null list yields an empty ListView instead of an exception.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        MethodViewHolder holder;
        if (v == null) {
            holder = new MethodViewHolder();
            v = View.inflate(context, R.layout.item_recharge_method, null);
            holder.ivIcon = (ImageView) v.findViewById(R.id.iv_method);
            holder.tvMethod = (TextView) v.findViewById(R.id.tv_method);
            v.setTag(holder);
        } else {
            holder = (MethodViewHolder) v.getTag();
        }
        // Icons use miniOptions from the shared helper, which is configured separately from the
        // options used by the other adapters.
        ImageLoader.getInstance().displayImage(data.get(position).getSrc(), holder.ivIcon, ApplicationHelper.getInstance().miniOptions);
        holder.tvMethod.setText(data.get(position).getType_name());

        return v;
    }

    class MethodViewHolder{
        private ImageView ivIcon;
        private TextView tvMethod;
    }

}
