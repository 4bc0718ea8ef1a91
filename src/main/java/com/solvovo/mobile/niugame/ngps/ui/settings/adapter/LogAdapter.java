/*
 * Lists login records in a ListView with an extra header row at position 0, so every data index is
 * the list position minus one. getView reuses one row layout for both kinds of row. The header
 * gets a gray background and gray captions. Data rows get alternating backgrounds and the text
 * colors captured from the layout when the row was first inflated.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.LoginInfo;

import java.util.List;

public class LogAdapter extends BaseAdapter{

    private List<LoginInfo> data;
    private Context context;

    public LogAdapter(Context ctx,List<LoginInfo> data){
        this.context = ctx;
        this.data = data;
    }


    @Override
    public int getCount() {
        // One extra slot is reserved for the header. With null data the count is 0, so not even
        // the header appears.
        return data!=null?data.size()+1:0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header, so callers must pass positions from 1 upward; getItem(0) would
        // ask the list for index -1.
        return data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    public void refresh(){
        // Both notifications are sent, so the ListView redraws its rows and also treats the old
        // data as no longer valid.
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        LogViewHolder holder;
        if(v == null){
            holder = new LogViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_log_list,null);
            holder.llItem = (LinearLayout) v.findViewById(R.id.ll_log_item);
            holder.tvTime = (TextView) v.findViewById(R.id.tv_login_time);
            holder.tvIp = (TextView) v.findViewById(R.id.tv_login_ip);
            holder.tvAttr = (TextView) v.findViewById(R.id.tv_login_attr);
            // These colors are read from the freshly inflated layout, before the row can have been
            // turned into a header, so they are the layout's own defaults.
            holder.defaultColors = new ColorStateList[]{holder.tvTime.getTextColors(), holder.tvIp.getTextColors(), holder.tvAttr.getTextColors()};
            v.setTag(holder);
        }else{
            holder = (LogViewHolder) v.getTag();
        }
        if(position == 0) {
            holder.llItem.setBackgroundResource(R.drawable.half_gray_shape);
            holder.tvTime.setText("登录时间");
            holder.tvTime.setTextColor(ApplicationHelper.getInstance().getResources().getColor(R.color.input_gray));
            holder.tvIp.setText("IP");
            holder.tvIp.setTextColor(ApplicationHelper.getInstance().getResources().getColor(R.color.input_gray));
            holder.tvAttr.setText("归属地");
            holder.tvAttr.setTextColor(ApplicationHelper.getInstance().getResources().getColor(R.color.input_gray));
        }else{
            // Data rows alternate by list position: position 1, the first record, is white,
            // position 2 is green_light, and position 3 is white again.
            if(position % 2 == 0){
                holder.llItem.setBackgroundResource(R.color.green_light);
            }else{
                holder.llItem.setBackgroundResource(R.color.textcolor_white);
            }
            // Restores the default colors because this view may earlier have been the header,
            // which sets them to gray.
            holder.tvTime.setTextColor(holder.defaultColors[0]);
            holder.tvIp.setTextColor(holder.defaultColors[1]);
            holder.tvAttr.setTextColor(holder.defaultColors[2]);
            holder.tvTime.setText(data.get(position - 1).getTime());
            holder.tvIp.setText(data.get(position - 1).getReal_ip());
            holder.tvAttr.setText(data.get(position - 1).getArea_info());
        }

        return v;
    }

    class LogViewHolder{
        private LinearLayout llItem;
        private TextView tvTime;
        private TextView tvIp;
        private TextView tvAttr;
        private ColorStateList[] defaultColors;
    }

}
