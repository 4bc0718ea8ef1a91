/*
 * Shows the recent inventory trade records stored for the account as a list, or a no-data panel
 * when there are none, with a footer giving the record count and a link to the in-app support
 * chat. Records come from a JSON string in preferences, parsed once in onCreate into RecordsBean
 * objects. The nested adapter binds each one to a row showing its market name, type and a time
 * formatted from seconds. Clicks on the back button and the support text arrive through the
 * bindings made by ButterKnife.bind, and both go to widgetClick.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.pack.RecordsBean;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InventoryRecordActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.titlebar_msg_detail)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.rv_match)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_bottom_remind)
    public TextView mBottomRemind;
    @BindView(R.id.rl_no_data)
    public RelativeLayout mRelativeNoData;
    @BindView(R.id.tv_online_customer_service)
    public TextView mTextViewtvOnlineService;
    public ArrayList<RecordsBean> list = new ArrayList<>();
    public InventoryAdapter mInventoryAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_record);
        // Must run after setContentView, since the bound views are looked up in the inflated
        // layout, and before initWidget, which uses them.
        ButterKnife.bind(this);
        initWidget();
    }

    protected void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.inventory_record));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // If nothing has been saved under this key, the empty default is what gets parsed.
        String records = PreferenceHelper.readString(this, SystemConfig.ACCOUNT, "user_backpage_records", "");
        try {
            list = (ArrayList<RecordsBean>) FastJsonUtils.getBeanList(records, RecordsBean.class);
            mBottomRemind.setText("近期的" + list.size() + "条交易日志，如果有疑问，请联系");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when parsing failed and when the stored list is empty; the adapter and
        // layout manager are then never set.
        if (list == null || list.size() == 0) {
            mBottomRemind.setText("近期0条交易日志，如果有疑问，请联系");
            mRelativeNoData.setVisibility(View.VISIBLE);
        } else {
         /*
          * 传递list集合参数
          */
            mInventoryAdapter = new InventoryAdapter(list, (View.OnClickListener) this);
        /*
         * 为RecyclerView对象添加上下的分隔线
		 */
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        /*
         * 为recyclerView对象设置线性布局管理器
		 */
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        /*
         * 连接adapter
		 */
            recyclerView.setAdapter(mInventoryAdapter);
        }

    }

    public void getData() {
    }


    @OnClick({R.id.btn_left, R.id.tv_online_customer_service})
    public void widgetClick(View v) {
        // Back closes the screen; the support text opens the chat window with the group id and
        // licence number read from string resources.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_online_customer_service:
                Intent intent = new Intent(this, ChatWindowActivity.class);
                intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                startActivity(intent);
                break;
        }
    }

    /**
     * Receives taps on every record row through the adapter; the body is empty, so those taps have
     * no effect.
     */
    @Override
    public void onClick(View v) {

    }

    static class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.ViewHolder> {//RecyclerView的适配器
        /**
         * Formats in the device's default time zone and locale; the pattern has no year.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        /*
         * 存储显示内容对象－datas
		 */
        private ArrayList<RecordsBean> datas;
        /*
         * 存储点击事件对象 -listener
		 */
        private View.OnClickListener listener;

        /*
         * 适配器的构造方法
         */
        public InventoryAdapter(ArrayList<RecordsBean> datas, View.OnClickListener listener) {
            this.datas = datas;
            this.listener = listener;
        }

        /*
         * ViewHolder的子类
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public View item;            //RecyclerView的单项
            public TextView type;        //显示的类型
            public TextView name;        //显示文字
            public TextView time;        //显示时间

            public ViewHolder(View view) {
                super(view);
                item = view;
                name = (TextView) view.findViewById(R.id.tv_name);
                time = (TextView) view.findViewById(R.id.tv_time);
                type = (TextView) view.findViewById(R.id.tv_type);
            }
        }

        /*
         * 创建用于显示RecyclerView单项的View
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inventory_record_item,
                    parent, false);
            // Every row shares one listener, so the row's tag, set to its position in
            // onBindViewHolder, is how the listener can tell rows apart.
            v.setOnClickListener(listener);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /*
         * 将数据绑定到所创建的单项View中
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecordsBean bean = datas.get(position);
            // A null entry is skipped and its row's views are not updated.
            if (bean != null) {
                Date date = new Date();
                // The stored time is taken as seconds and turned into milliseconds by appending
                // three zeros, so "12" becomes 12000 ms. A non-numeric value makes Long.parseLong
                // throw NumberFormatException.
                String str = bean.getTime() + "000";
                date.setTime(Long.parseLong(str));
                holder.item.setTag(position);
                holder.name.setText(bean.getMarket_name());
                holder.time.setText(simpleDateFormat.format(date));
                holder.type.setText(bean.getRecord_type_name());
            }
        }

        /*
         * 获得适配器所持有数据的个数
         */
        @Override
        public int getItemCount() {
            return datas.size();
        }

        /*
         * 实现添加数据方法：分别通知适配器和RecyclerView数据更改
         */
        public void addItem(RecordsBean s, int position) {
            // datas is the list the activity passed in, so this changes that list too; position
            // must lie from 0 to size, or ArrayList throws IndexOutOfBoundsException.
            datas.add(position, s);
            notifyItemInserted(position);
        }

        /*
         * 实现删除数据方法：RecyclerView中的数据和适配器中的数据都要删除
         */
        public void removeItem(int position) {
            // Valid positions run from 0 to size minus 1; the notify call keeps the RecyclerView's
            // row count equal to the list's.
            datas.remove(position);
            notifyItemRemoved(position);
        }

        public interface OnRecyclerViewItemClickListener {
            void onItemClick(View view);
        }
    }
}
