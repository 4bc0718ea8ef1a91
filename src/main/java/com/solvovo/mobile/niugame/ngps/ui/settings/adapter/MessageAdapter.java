/*
 * Binds a list of UserMessage objects to rows that show the title, the add time and an unread dot.
 * The list is shared with its owner by reference, so the owner edits that list and then calls
 * refresh().
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.ngps.model.UserMessage;

import java.util.ArrayList;

/**
 * 站内信列表：标题、时间，未读的显示红点
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list the activity fills; refresh() redraws from it.
     */
    private ArrayList<UserMessage> data;

    public MessageAdapter(Context context, ArrayList<UserMessage> data) {
        this.context = context;
        this.data = data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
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
        MessageViewHolder holder;
        // Views are looked up once per inflated row and kept in a holder stored as the view's tag,
        // so recycled rows skip findViewById.
        if (v == null) {
            holder = new MessageViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
            holder.tvTitle = (TextView) v.findViewById(R.id.tv_msg_item_title);
            holder.tvTime = (TextView) v.findViewById(R.id.tv_msg_item_time);
            holder.dot = v.findViewById(R.id.view_msg_dot);
            v.setTag(holder);
        } else {
            holder = (MessageViewHolder) v.getTag();
        }
        // Every field is rebound on each call because a recycled row still holds the previous
        // message. The dot uses INVISIBLE rather than GONE, so it keeps its space whether shown or
        // hidden. Any is_read other than "0", null included, hides it.
        UserMessage message = data.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvTime.setText(message.getAdd_time());
        // is_read "0" 未读
        holder.dot.setVisibility("0".equals(message.getIs_read()) ? View.VISIBLE : View.INVISIBLE);
        return v;
    }

    class MessageViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private View dot;
    }
}
