package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.StockDiscountActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.swiperecyclerview.SwipeRecyclerViewNew;

import java.util.ArrayList;

/**
 * 我的背包：在网站获得的物品，可查看详情、折现，或取回到绑定的Steam账户
 */
public class MePackFragment extends Fragment {
    // StockDiscountActivity 折现成功的结果码
    private static final int NEED_REFRESHE_DATA = 10000;
    /**
     * False hides the take-out button (no Steam account linked).
     */
    protected boolean canTakeOut = true;
    private SwipeRecyclerViewNew mRecyclerView;
    private View llNodata;
    private ArrayList<Inventory> packList = new ArrayList<>();
    private PackAdapter mAdapter;
    /**
     * Trade offers made by take-outs; each pull-down asks NgBackpackActivity to check them.
     */
    private ArrayList<TradeOrderBean> tradeOrders = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_pack, container, false);
        mRecyclerView = (SwipeRecyclerViewNew) view.findViewById(R.id.rv_pack);
        llNodata = view.findViewById(R.id.ll_pack_nodata);
        view.findViewById(R.id.tv_pack_tip).setVisibility(canTakeOut ? View.GONE : View.VISIBLE);
        mAdapter = new PackAdapter();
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

    /**
     * data: {"list":[Inventory], "records":[RecordsBean]}; the records are kept for
     * InventoryRecordActivity.
     */
    private void getData() {
        AnalyzeUtils.postBean(getActivity(), SystemConfig.getApiUrl(ApiUrl.ME_PACKAGE), new StringParams(), packHandler,
                JSONObject.class, true);
    }

    private Handler packHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRecyclerView.complete();
            if (msg.what != 1) {
                ViewInject.toast(getActivity(), (String) msg.obj);
                return;
            }
            JSONObject data = (JSONObject) msg.obj;
            PreferenceHelper.write(getActivity(), SystemConfig.ACCOUNT, "user_backpage_records", data.getString("records"));
            packList.clear();
            packList.addAll(FastJsonUtils.getBeanList(data.getString("list"), Inventory.class));
            llNodata.setVisibility(packList.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 取回到Steam，服务器发出交易报价
     */
    private void takeOut(Inventory inventory) {
        StringParams params = new StringParams();
        params.put("ids", inventory.getId());
        AnalyzeUtils.postGetListData(getActivity(), SystemConfig.getApiUrl(ApiUrl.STEAM_GET_ITEM), params, tradeHandler,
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
            ViewInject.toast(getActivity(), "已发出交易报价，请在Steam中接受");
            getData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == NEED_REFRESHE_DATA) {
            getData();
        }
    }

    private class PackAdapter extends RecyclerView.Adapter<PackHolder> {

        @Override
        public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_pack_list, parent, false));
        }

        @Override
        public void onBindViewHolder(PackHolder holder, int position) {
            final Inventory inventory = packList.get(position);
            ApplicationHelper.showImage(inventory.getIcon_url(), holder.ivIcon, ApplicationHelper.getInstance().options);
            holder.tvName.setText(inventory.getMarket_name());
            holder.tvPrice.setText("￥" + inventory.getPrice());
            holder.btMove.setText("取回");
            holder.btMove.setVisibility(canTakeOut ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NgBackpackDetailActivity.class);
                    intent.putExtra("backpack_detail", inventory);
                    startActivity(intent);
                }
            });
            holder.btDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StockDiscountActivity.class);
                    intent.putExtra("backpack_detail", inventory);
                    startActivityForResult(intent, NEED_REFRESHE_DATA);
                }
            });
            holder.btMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeOut(inventory);
                }
            });
        }

        @Override
        public int getItemCount() {
            return packList.size();
        }
    }

    /**
     * Row of item_pack_list, shared with SteamFragment.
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
