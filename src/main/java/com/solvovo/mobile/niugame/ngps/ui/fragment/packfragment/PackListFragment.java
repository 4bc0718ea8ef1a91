/*
 * Shared base of the backpack and Steam inventory tabs. createList inflates the list, links
 * pull-to-refresh to the subclass's getData and starts the first load. Subclass handlers refill
 * their own list and then call showList. trade posts an item id to a trade endpoint; tradeHandler
 * keeps the returned orders, passes them to NgBackpackActivity.listner and reloads. Each later
 * pull-down sends all kept orders to the listener to check. tradeDone carries the success text
 * from trade to tradeHandler.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包两个标签页共用的物品列表：下拉刷新，行上的按钮发起Steam交易
 */
abstract class PackListFragment extends Fragment {
    /**
     * Set in createList; subclass handlers call complete on it after each load.
     */
    protected SwipeRecyclerViewNew mRecyclerView;
    private View llNodata;
    /**
     * Trade offers made from this tab; each pull-down asks NgBackpackActivity to check them.
     */
    private ArrayList<TradeOrderBean> tradeOrders = new ArrayList<>();
    /**
     * The toast shown once the server has made the trade offers.
     */
    private String tradeDone;

    /**
     * Runs when the view is created, on each pull-down and after each successful trade.
     */
    protected abstract void getData();

    /**
     * fragment_me_pack with the list wired to the adapter; showTip shows the no-take-out hint.
     */
    protected View createList(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter adapter, boolean showTip) {
        View view = inflater.inflate(R.layout.fragment_me_pack, container, false);
        mRecyclerView = (SwipeRecyclerViewNew) view.findViewById(R.id.rv_pack);
        llNodata = view.findViewById(R.id.ll_pack_nodata);
        // The tip shows only when showTip is true; MePackFragment passes true when take-out is
        // off.
        view.findViewById(R.id.tv_pack_tip).setVisibility(showTip ? View.VISIBLE : View.GONE);
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is off and onLoadMore only stops its indicator, because each load replaces the
        // whole list.
        mRecyclerView.setLoadMoreEnable(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Orders are checked only after a trade from this tab and only if the activity's
                // listener is set; getData runs either way.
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
        // The first load starts as soon as the views are bound.
        getData();
        return view;
    }

    /**
     * Shows the reloaded list, or the empty view.
     */
    protected void showList(List<?> list) {
        // The adapter already reads the subclass's list, so the list passed here is only used for
        // the empty check.
        llNodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * 存入或取回：服务器发出交易报价，交给 NgBackpackActivity 显示待处理
     */
    protected void trade(ApiUrl api, String ids, String done) {
        tradeDone = done;
        StringParams params = new StringParams();
        params.put("ids", ids);
        // ids holds a single id, the Inventory id or the Steam assetid. The reply is parsed as a
        // list of TradeOrderBean.
        AnalyzeUtils.postGetListData(getActivity(), SystemConfig.getApiUrl(api), params, tradeHandler, TradeOrderBean.class, true);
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
            // Orders only build up in this class. Each pull-down sends every order made from this
            // tab since the fragment was created.
            tradeOrders.addAll(orders);
            if (NgBackpackActivity.listner != null) {
                NgBackpackActivity.listner.needDealOder(orders);
            }
            // Shows the text given to trade, then reloads the list.
            ViewInject.toast(getActivity(), tradeDone);
            getData();
        }
    };

    /**
     * Row of item_pack_list.
     */
    static class PackHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvPrice, btDiscount, btMove;

        PackHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_pack_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_pack_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_pack_price);
            btDiscount = (TextView) itemView.findViewById(R.id.bt_pack_discount);
            btMove = (TextView) itemView.findViewById(R.id.bt_pack_move);
        }
    }
}
