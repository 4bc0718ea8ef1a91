/*
 * Fills one list row per Player through the BaseAdp base class, which calls onBind for each
 * position with a holder that looks up the row's views by id. Each row shows the avatar, a level
 * label tinted by the player's color, and the username.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Player;
import com.solvovo.mobile.yplaf.adapter.BaseAdp;
import com.solvovo.mobile.yplaf.adapter.BaseHolder;

import java.util.List;

public class AllPlayerAdapter extends BaseAdp<Player>{

    /**
     * This is the same list handed to the base class, kept so onBind can read each row's player by
     * position.
     */
    private List<Player> data;

    public AllPlayerAdapter(Context ct, List<Player> data, int itemLayoutId) {
        super(ct, data, itemLayoutId);
        this.data = data;

    }

    @Override
    public void onBind(BaseHolder holder, Player bean, int position) {
        TextView tvLvl = (TextView) holder.getView(R.id.tv_player_lvl);
        TextView tvName = (TextView) holder.getView(R.id.tv_players_name);
        ImageView ivPlayer = (ImageView) holder.getView(R.id.iv_players_icon);

        Player player = data.get(position);
        ImageLoader.getInstance().displayImage(player.getHead_image(), ivPlayer, ApplicationHelper.getInstance().loadOptions);
        // A null or empty color falls back to white. A non-empty value that Color.parseColor
        // cannot read throws IllegalArgumentException.
        if(!TextUtils.isEmpty(player.getColor())){
            tvLvl.setTextColor(Color.parseColor(player.getColor()));
        }else{
            tvLvl.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // The level is shown with an "LV." prefix, so a level of 7 reads "LV.7".
        tvLvl.setText("LV." + player.getUser_lever());
        tvName.setText(player.getUsername());
    }
}
