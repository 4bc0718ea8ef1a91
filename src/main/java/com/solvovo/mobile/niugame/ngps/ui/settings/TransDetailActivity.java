/*
 * Shows a paged list of transaction records from the order-list API and opens a detail screen for
 * a tapped row. initWidget wires the pull-to-refresh list and fetches page 1. getOrders posts the
 * current page number, and dataHandler merges the reply into orderList and records the page count.
 * Pull-down resets to page 1, and pull-up advances one page only while totalPage is larger than
 * currentPage. currentPage and totalPage are shared between the refresh callbacks and the handler,
 * and the page is changed before the request that uses it.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.util.ArrayList;

import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

/**
 * 交易记录列表，点击一条进入交易详情
 */
public class TransDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @BindView(id = R.id.titlebar_trans_detail)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    @BindView(id = R.id.lv_order)
    private PullToRefreshListView lvOrder;
    @BindView(id = R.id.rl_empty_data)
    private RelativeLayout noContentView;

    /**
     * Rows as sent by the server: id, title, amount, time, status_name.
     */
    private ArrayList<JSONObject> orderList = new ArrayList<>();
    /**
     * Created in initWidget. It reads orderList directly, so every change to orderList must be
     * followed by notifyDataSetChanged.
     */
    private OrderAdapter mAdapter;
    private int currentPage = 1;
    /**
     * Taken from the reply's pageCount. It stays 0 until the first successful reply, so a pull-up
     * before that only shows the no-data toast.
     */
    private int totalPage;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_trans_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.trans_record));
        mAdapter = new OrderAdapter();
        lvOrder.setAdapter(mAdapter);
        lvOrder.setEmptyView(noContentView);
        // BOTH enables pull-down (reload) and pull-up (next page), which arrive in
        // onPullDownToRefresh and onPullUpToRefresh.
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrder.setOnRefreshListener(this);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the list's own header rows.
                JSONObject order = (JSONObject) parent.getItemAtPosition(position);
                // A position with no data object gives null and is ignored instead of opening a
                // detail screen.
                if (order == null) {
                    return;
                }
                Intent intent = new Intent(aty, ExchangeDetailActivity.class);
                // The detail screen receives the record's id as a string under the extra key "id".
                intent.putExtra("id", order.getString("id"));
                startActivity(intent);
            }
        });
        getOrders();
    }

    /**
     * Page 1 replaces the list, later pages are appended, so currentPage is set before the call.
     */
    private void getOrders() {
        StringParams params = new StringParams();
        params.put("page", currentPage + "");
        AnalyzeUtils.postBean(aty, SystemConfig.getApiUrl(ApiUrl.ORDER_LIST_POST), params, dataHandler, JSONObject.class, true);
    }

    /**
     * Receives the postBean result on the main thread. what == 1 carries the reply JSONObject in
     * obj; any other value carries an error message string.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                // A failed page is given back, so the next pull-up asks for it again. For example,
                // a failure while loading page 3 leaves currentPage at 2. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                ViewInject.toast(aty, (String) msg.obj);
                return;
            }
            JSONObject data = (JSONObject) msg.obj;
            // Only a page-1 reply clears the old rows; later pages append after them.
            if (currentPage == 1) {
                orderList.clear();
            }
            JSONArray list = data.getJSONArray("list");
            // A missing list array adds no rows, but totalPage and the adapter are still updated.
            for (int i = 0; list != null && i < list.size(); i++) {
                orderList.add(list.getJSONObject(i));
            }
            // getIntValue yields 0 for a missing pageCount, and that value then blocks further
            // pull-ups.
            totalPage = data.getIntValue("pageCount");
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the handler clear orderList when the reply arrives.
        currentPage = 1;
        getOrders();
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With totalPage 4, a pull-up from page 3 loads page 4, and a pull-up from page 4 only
        // shows the toast.
        if (totalPage > currentPage) {
            currentPage++;
            getOrders();
        } else {
            ViewInject.toast(getString(R.string.no_data));
        }
        refreshView.onRefreshComplete();
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. The four text views are
            // looked up and rebound on every call.
            if (v == null) {
                v = LayoutInflater.from(aty).inflate(R.layout.item_order_list, parent, false);
            }
            JSONObject order = orderList.get(position);
            ((TextView) v.findViewById(R.id.tv_order_title)).setText(order.getString("title"));
            ((TextView) v.findViewById(R.id.tv_order_amount)).setText(order.getString("amount"));
            ((TextView) v.findViewById(R.id.tv_order_time)).setText(order.getString("time"));
            ((TextView) v.findViewById(R.id.tv_order_status)).setText(order.getString("status_name"));
            return v;
        }
    }
}
