/*
 * Shows a grid of icon-and-label cells, taking the label and icon for position i from titles[i]
 * and icons[i]. Only titles sets the item count. Taps and long presses are passed on as positions
 * to an optional OnItemClickListener.
 */
package com.solvovo.mobile.niugame.ngps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

/**
 * 个人中心的九宫格：图标加文字，titles 与 icons 按位置对应
 */
public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ItemHolder> {
    private Context context;
    private String[] titles;
    private int[] icons;
    private OnItemClickListener listener;

    /**
     * Implementers get both callbacks; a long press reaches only onLongClick, because the
     * long-click handler reports the event as consumed.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public SimpleItemAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.tvItem.setText(titles[position]);
        // icons must hold at least as many entries as titles; if icons is shorter, binding a later
        // cell throws ArrayIndexOutOfBoundsException.
        holder.ivItem.setImageResource(icons[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it follows changes made to the list
                    // after binding.
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(holder.getAdapterPosition());
                }
                // The handler returns true even without a listener, so a long press never falls
                // through to the click handler.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null titles array gives an empty grid instead of failing.
        return titles == null ? 0 : titles.length;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private TextView tvItem;

        public ItemHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.iv_simple_item);
            tvItem = (TextView) itemView.findViewById(R.id.tv_simple_item);
        }
    }
}
