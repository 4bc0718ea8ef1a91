/*
 * Lists the items in the user's backpack on the site. getData posts to the package endpoint.
 * packHandler saves the reply's records in preferences, refills packList from its list and redraws
 * through showList. Each row opens a detail screen, starts a discount through
 * StockDiscountActivity or, when canTakeOut is true, asks the server to send the item back with
 * trade. When the discount screen returns result code 10000, the list loads again.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.StockDiscountActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;

/**
 * 我的背包：在网站获得的物品，可查看详情、折现，或取回到绑定的Steam账户
 */
public class MePackFragment extends PackListFragment {
    // StockDiscountActivity 折现成功的结果码
    private static final int NEED_REFRESHE_DATA = 10000;
    /**
     * False hides the take-out button (no Steam account linked).
     */
    protected boolean canTakeOut = true;
    /**
     * Backing list of PackAdapter, read by position; cleared and refilled on each successful load,
     * and left as it was when a load fails.
     */
    private ArrayList<Inventory> packList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // canTakeOut must be set before this runs, as the subclass does in its constructor: it
        // decides the tip here and the button on each row.
        return createList(inflater, container, new PackAdapter(), !canTakeOut);
    }

    /**
     * data: {"list":[Inventory], "records":[RecordsBean]}; the records are kept for
     * InventoryRecordActivity.
     */
    @Override
    protected void getData() {
        AnalyzeUtils.postBean(getActivity(), SystemConfig.getApiUrl(ApiUrl.ME_PACKAGE), new StringParams(), packHandler,
                JSONObject.class, true);
    }

    private Handler packHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the pull-to-refresh animation whether the load worked or not.
            mRecyclerView.complete();
            if (msg.what != 1) {
                ViewInject.toast(getActivity(), (String) msg.obj);
                return;
            }
            JSONObject data = (JSONObject) msg.obj;
            // Stored under SystemConfig.ACCOUNT as the raw JSON text of records.
            PreferenceHelper.write(getActivity(), SystemConfig.ACCOUNT, "user_backpage_records", data.getString("records"));
            packList.clear();
            packList.addAll(FastJsonUtils.getBeanList(data.getString("list"), Inventory.class));
            showList(packList);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared. 10000 serves as both request code and success code,
        // and the discount screen is the only one this fragment starts for a result.
        if (resultCode == NEED_REFRESHE_DATA) {
            getData();
        }
    }

    /**
     * Binds rows from packList. Each click handler captures the Inventory bound to the row at that
     * time.
     */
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
            // The price gets a yuan sign in front, so a price of 12.5 shows as ￥12.5.
            holder.tvPrice.setText("￥" + inventory.getPrice());
            holder.btMove.setText("取回");
            // Set on every bind, because holders are reused between rows.
            holder.btMove.setVisibility(canTakeOut ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NgBackpackDetailActivity.class);
                    // The detail and discount screens read the item under the same key. Inventory
                    // goes in as an extra, so it has to be Serializable or Parcelable.
                    intent.putExtra("backpack_detail", inventory);
                    startActivity(intent);
                }
            });
            holder.btDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StockDiscountActivity.class);
                    intent.putExtra("backpack_detail", inventory);
                    // A matching result code from this screen makes onActivityResult reload the
                    // list.
                    startActivityForResult(intent, NEED_REFRESHE_DATA);
                }
            });
            holder.btMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取回到Steam，服务器发出交易报价
                    trade(ApiUrl.STEAM_GET_ITEM, inventory.getId(), "已发出交易报价，请在Steam中接受");
                }
            });
        }

        @Override
        public int getItemCount() {
            return packList.size();
        }
    }
}
