/*
 * Binds RoomInfo search results to a row layout chosen by the caller. Each row shows the avatar,
 * owner name, room number, item count with price, and end time, all taken from the room's RInfo.
 * One click listener supplied by the caller is shared by every row.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.nges.model.RInfo;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;

import java.util.List;

/**
 * 搜索到的Roll房间：房主、房间号、奖品件数、总价、结束时间；点击交给传入的监听
 */
public class SearchRoomAdapter extends RecyclerView.Adapter<SearchRoomAdapter.SearchHolder> {
    private Context context;
    private List<RoomInfo> data;
    /**
     * The inflated layout must contain the five view ids that SearchHolder looks up.
     */
    private int layoutId;
    /**
     * Set on every item view at bind time, so recycled holders keep it. It receives only the
     * clicked view, not the position.
     */
    private View.OnClickListener listener;

    public SearchRoomAdapter(Context context, List<RoomInfo> data, int layoutId, View.OnClickListener listener) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // Each room's details come from its nested RInfo object, not from RoomInfo itself.
        RInfo info = data.get(position).getInfo();
        ApplicationHelper.showImage(info.getHead_image(), holder.ivPhoto, ApplicationHelper.getInstance().loadOptions);
        holder.tvName.setText(info.getUsername());
        holder.tvRoom.setText(context.getResources().getString(R.string.room_num_txt) + info.getId());
        // For example, count 3 and price 50 show as "3件  50 ¥".
        holder.tvCount.setText(info.getCount() + "件  " + info.getPrice() + " ¥");
        holder.tvTime.setText("ROLL时间：" + Utils.strParseDate1(info.getEnd_time()));
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvName, tvRoom, tvCount, tvTime;

        /**
         * Views are looked up once per holder, so onBindViewHolder only sets values.
         */
        public SearchHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_search_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_search_name);
            tvRoom = (TextView) itemView.findViewById(R.id.tv_search_room);
            tvCount = (TextView) itemView.findViewById(R.id.tv_search_count);
            tvTime = (TextView) itemView.findViewById(R.id.tv_search_time);
        }
    }
}
