package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgSteamDetailActivity;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.util.ArrayList;

/**
 * Steam库存：绑定的Steam账户里的物品，可存入到我的背包
 */
public class SteamFragment extends Fragment {
    private SwipeRecyclerViewNew mRecyclerView;
    private View llNodata;
    private ArrayList<SteamBean> stockList = new ArrayList<>();
    private SteamAdapter mAdapter;
    /**
     * Trade offers made by deposits; each pull-down asks NgBackpackActivity to check them.
     */
    private ArrayList<TradeOrderBean> tradeOrders = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_pack, container, false);
        mRecyclerView = (SwipeRecyclerViewNew) view.findViewById(R.id.rv_pack);
        llNodata = view.findViewById(R.id.ll_pack_nodata);
        view.findViewById(R.id.tv_pack_tip).setVisibility(View.GONE);
        mAdapter = new SteamAdapter();
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                if (!tradeOrders.isEmpty() && NgBackpackActivity.listner != null) {
                    NgBackpackActivity.listner.checkTradeStatus(tradeOrders);
                }
                getData();
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.stopLoadingMore();
            }
        });
        getData();
        return view;
    }

    private void getData() {
        // The backpack tab beside it shows the loading dialog for the first load.
        AnalyzeUtils.postBean(getActivity(), SystemConfig.getApiUrl(ApiUrl.STEAM_STOCK), new StringParams(), stockHandler,
                SteamInfo.class, false);
    }

    private Handler stockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRecyclerView.complete();
            if (msg.what != 1) {
                ViewInject.toast(getActivity(), (String) msg.obj);
                return;
            }
            stockList.clear();
            stockList.addAll(((SteamInfo) msg.obj).getData());
            llNodata.setVisibility(stockList.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 存入背包，服务器发出交易报价
     */
    private void saveItem(SteamBean bean) {
        StringParams params = new StringParams();
        params.put("ids", bean.getAssetid());
        AnalyzeUtils.postGetListData(getActivity(), SystemConfig.getApiUrl(ApiUrl.STEAM_SAVE_ITEM), params, tradeHandler,
                TradeOrderBean.class, true);
    }

    private Handler tradeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                ViewInject.toast(getActivity(), (String) msg.obj);
                return;
            }
            ArrayList<TradeOrderBean> orders = (ArrayList<TradeOrderBean>) msg.obj;
            tradeOrders.addAll(orders);
            if (NgBackpackActivity.listner != null) {
                NgBackpackActivity.listner.needDealOder(orders);
            }
            ViewInject.toast(getActivity(), "已发出交易报价，请在Steam中确认");
            getData();
        }
    };

    private class SteamAdapter extends RecyclerView.Adapter<MePackFragment.PackHolder> {

        @Override
        public MePackFragment.PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MePackFragment.PackHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_pack_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MePackFragment.PackHolder holder, int position) {
            final SteamBean bean = stockList.get(position);
            ApplicationHelper.showImage(bean.getIcon_url(), holder.ivIcon, ApplicationHelper.getInstance().options);
            holder.tvName.setText(bean.getMarket_name());
            // name_color 不带'#'
            holder.tvName.setTextColor(!TextUtils.isEmpty(bean.getName_color()) ? Color.parseColor("#" + bean.getName_color())
                    : getResources().getColor(R.color.textcolor_dark));
            holder.tvPrice.setText(bean.getType());
            holder.btDiscount.setVisibility(View.GONE);
            holder.btMove.setText("存入");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NgSteamDetailActivity.class);
                    intent.putExtra("steam_detail", bean);
                    startActivity(intent);
                }
            });
            holder.btMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveItem(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stockList.size();
        }
    }
}
