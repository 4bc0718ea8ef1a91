/*
 * Shows one checkbox per ApplyTags entry, labelled with its tag name. A tap hands the view, the
 * current position, the tag and the checkbox to an optional OnTagCheckboxChangeListner, which
 * decides what the tap means. The adapter keeps no checked state of its own.
 */
package com.solvovo.mobile.niugame.ngps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.ngps.model.room.ApplyTags;

import java.util.List;

/**
 * 可申请的标签，每个一个复选框，点击交给OnTagCheckboxChangeListner
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {
    private Context context;
    private List<ApplyTags> data;
    private OnTagCheckboxChangeListner listener;

    public interface OnTagCheckboxChangeListner {
        /**
         * The checkBox argument lets the listener read or reset the checked state; a CheckBox
         * toggles before its click listener runs, so isChecked already shows the new value.
         */
        void onCheckboxClick(View view, int position, ApplyTags applyTags, CheckBox checkBox);
    }

    public TagsAdapter(Context context, List<ApplyTags> data) {
        this.context = context;
        this.data = data;
    }

    public void setCheckedChangeListener(OnTagCheckboxChangeListner listener) {
        this.listener = listener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_apply_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        holder.cbTag.setText(data.get(position).getTag_name());
        holder.cbTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and the tag are read at click time, so they match the list as it is
                // now rather than as it was at bind.
                int pos = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onCheckboxClick(v, pos, data.get(pos), holder.cbTag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // 偏好里存的是"null"时列表为空
        return data == null ? 0 : data.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {
        private CheckBox cbTag;

        public TagHolder(View itemView) {
            super(itemView);
            cbTag = (CheckBox) itemView.findViewById(R.id.cb_apply_tag);
        }
    }
}
