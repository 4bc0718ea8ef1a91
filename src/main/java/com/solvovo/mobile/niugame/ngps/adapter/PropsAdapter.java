/*
 * Binds a list of RoomBean records to rows inflated from a layout id the caller supplies. Each row
 * gets the avatar, name, colored level, end time, prize count and price, player count and an ended
 * badge. Row taps go to an optional OnItemClickLitener, along with the row's position at tap time.
 */
package com.solvovo.mobile.niugame.ngps.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.RoomBean;

import java.util.List;

/**
 * Roll房间列表：房主、等级、结束时间、奖品件数和总价、参与人数，已结束的房间标出
 */
public class PropsAdapter extends RecyclerView.Adapter<PropsAdapter.RoomHolder> {
    private Activity aty;
    private List<RoomBean> data;
    /**
     * The layout must contain every id that RoomHolder looks up; otherwise the holder's fields
     * stay null and binding fails.
     */
    private int layoutId;
    private OnItemClickLitener mOnItemClickLitener;

    public PropsAdapter(Activity aty, List<RoomBean> data, int layoutId) {
        this.aty = aty;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(aty).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RoomHolder holder, int position) {
        RoomBean bean = data.get(position);
        ApplicationHelper.showImage(bean.getHead_image(), holder.ivPhoto, ApplicationHelper.getInstance().loadOptions);
        holder.tvName.setText(bean.getUsername());
        // color 带'#'，为空用默认等级色
        holder.tvLevel.setTextColor(!TextUtils.isEmpty(bean.getColor()) ? Color.parseColor(bean.getColor())
                : aty.getResources().getColor(R.color.level_bg));
        // The level color above comes from Color.parseColor, which throws IllegalArgumentException
        // on a non-empty string it cannot parse, so the server value must be a valid color string.
        holder.tvLevel.setText("LV." + bean.getUser_lever());
        holder.tvTime.setText("ROLL时间：" + Utils.strParseDate1(bean.getEnd_time()));
        // Count and price are joined as given, with no number formatting: count 3 and price
        // "12.50" show as "3件  12.50 ¥".
        holder.tvCount.setText(bean.getCount() + "件  " + bean.getPrice() + " ¥");
        holder.tvPerson.setText(bean.getApply_total() + "人参与");
        // Only the exact text "1" shows the ended badge; null, "0" or any other value hides it.
        // Putting the constant first keeps a null is_end from throwing.
        holder.tvState.setVisibility("1".equals(bean.getIs_end()) ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at tap time rather than at bind, so a row shifted by
                    // later inserts or removals reports where it is now; it can be NO_POSITION
                    // (-1) while that position cannot be resolved.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row view once per holder, so binding only has to set values.
     */
    class RoomHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvName, tvLevel, tvTime, tvCount, tvPerson, tvState;

        public RoomHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_room_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_room_name);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_room_level);
            tvTime = (TextView) itemView.findViewById(R.id.tv_room_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_room_count);
            tvPerson = (TextView) itemView.findViewById(R.id.tv_room_person);
            tvState = (TextView) itemView.findViewById(R.id.tv_room_state);
        }
    }
}
