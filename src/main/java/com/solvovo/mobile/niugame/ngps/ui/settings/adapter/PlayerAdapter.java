/*
 * Lists players with avatar, coloured level and name, and caps the number of rows at the limit
 * passed to the constructor. Avatars are loaded directly through the Universal Image Loader
 * singleton with the app's shared loadOptions. The list is held by reference and read on each
 * bind.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Player;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerHolder> {
    private int count;
    private Context context;
    private List<Player> data;

    /**
     * count is fixed at construction and there is no setter here, so changing the cap needs a new
     * adapter.
     */
    public PlayerAdapter(Context context, List<Player> data, int count) {
        this.context = context;
        this.data = data;
        this.count = count;
    }

    @Override
    public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerHolder(LayoutInflater.from(context).inflate(R.layout.list_players_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerHolder holder, int position) {
        Player bean = data.get(position);
        ImageLoader.getInstance().displayImage(bean.getHead_image(), holder.ivPlayer, ApplicationHelper.getInstance().loadOptions);
        // The colour string is parsed as given, so it must include its own '#'; an empty or null
        // value falls back to white.
        if (!TextUtils.isEmpty(bean.getColor())) {
            holder.tvLvl.setTextColor(Color.parseColor(bean.getColor()));
        } else {
            holder.tvLvl.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.tvLvl.setText("LV." + bean.getUser_lever());
        holder.tvName.setText(bean.getUsername());
    }

    /**
     * Returns the smaller of the list size and count, and 0 for a null list: 10 players with a
     * count of 6 give 6 rows, 3 players give 3. Positions at or past the cap are never bound, so
     * data.get in onBindViewHolder stays in range.
     */
    @Override
    public int getItemCount() {
        // At most count players are shown
        return data == null ? 0 : (data.size() >= count ? count : data.size());
    }

    class PlayerHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvLvl;
        private ImageView ivPlayer;

        public PlayerHolder(View itemView) {
            super(itemView);
            this.tvLvl = (TextView) itemView.findViewById(R.id.tv_player_lvl);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_players_name);
            this.ivPlayer = (ImageView) itemView.findViewById(R.id.iv_players_icon);
        }
    }
}
