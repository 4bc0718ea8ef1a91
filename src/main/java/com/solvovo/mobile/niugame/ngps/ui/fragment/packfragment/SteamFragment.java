/*
 * Lists the items in the user's linked Steam inventory. getData posts to the Steam stock endpoint,
 * and stockHandler refills stockList from the reply's data, then calls showList. Each row shows
 * the item's name in its Steam colour and its type, and opens a detail screen on tap. Its button
 * sends the item to the site backpack through trade, using the item's assetid. The discount button
 * is hidden on every row.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.model.pack.SteamBean;
import com.solvovo.mobile.niugame.ngps.model.pack.SteamInfo;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgSteamDetailActivity;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;

/**
 * Steam库存：绑定的Steam账户里的物品，可存入到我的背包
 */
public class SteamFragment extends PackListFragment {
    /**
     * Backing list of SteamAdapter; refilled on each successful load.
     */
    private ArrayList<SteamBean> stockList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // showTip is false, so the no-take-out tip never shows on this tab.
        return createList(inflater, container, new SteamAdapter(), false);
    }

    @Override
    protected void getData() {
        // The backpack tab beside it shows the loading dialog for the first load.
        AnalyzeUtils.postBean(getActivity(), SystemConfig.getApiUrl(ApiUrl.STEAM_STOCK), new StringParams(), stockHandler,
                SteamInfo.class, false);
    }

    private Handler stockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the success check, so a failed load also stops the refresh indicator.
            mRecyclerView.complete();
            if (msg.what != 1) {
                ViewInject.toast(getActivity(), (String) msg.obj);
                return;
            }
            stockList.clear();
            // The items are in SteamInfo's data. An error reply returns above and leaves the
            // previous list in place.
            stockList.addAll(((SteamInfo) msg.obj).getData());
            showList(stockList);
        }
    };

    private class SteamAdapter extends RecyclerView.Adapter<PackHolder> {

        @Override
        public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_pack_list, parent, false));
        }

        @Override
        public void onBindViewHolder(PackHolder holder, int position) {
            final SteamBean bean = stockList.get(position);
            ApplicationHelper.showImage(bean.getIcon_url(), holder.ivIcon, ApplicationHelper.getInstance().options);
            holder.tvName.setText(bean.getMarket_name());
            // name_color 不带'#'
            holder.tvName.setTextColor(!TextUtils.isEmpty(bean.getName_color()) ? Color.parseColor("#" + bean.getName_color())
                    : getResources().getColor(R.color.textcolor_dark));
            // The price slot shows the item's type instead of a price.
            holder.tvPrice.setText(bean.getType());
            // Hidden on every bind, since holders are reused.
            holder.btDiscount.setVisibility(View.GONE);
            holder.btMove.setText("存入");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NgSteamDetailActivity.class);
                    // SteamBean goes in as an extra, so it has to be Serializable or Parcelable.
                    intent.putExtra("steam_detail", bean);
                    startActivity(intent);
                }
            });
            holder.btMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 存入背包，服务器发出交易报价
                    trade(ApiUrl.STEAM_SAVE_ITEM, bean.getAssetid(), "已发出交易报价，请在Steam中确认");
                }
            });
        }

        @Override
        public int getItemCount() {
            return stockList.size();
        }
    }
}
