/*
 * Shows a list of JumpBean entries fetched from the server and opens either an activity or a web
 * page when one is tapped. onCreateView binds views with ButterKnife and builds the list through
 * initView. fetchData and the retry button both call getData, which either shows the error layout
 * at once when there is no network or hands mHandler to a request. The handler owns the shared
 * data list: on what 1 it refills the list and refreshes the adapter, and on what 0 it toasts and
 * shows the error layout. onDestroyView clears the bound views, which is why the handler checks
 * for null first.
 */
package com.solvovo.mobile.niugame.mian;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.mian.adapter.DiscoveryAdapter;
import com.solvovo.mobile.niugame.mian.model.JumpBean;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;


public class DiscoveryFragment extends LazyFragment {
    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    public Unbinder unbinder;
    public View view;

    @BindView(R.id.rv_recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;
    @BindView(R.id.tv_create_room_dscripe)
    TextView noDataDescripe; //加载为数据显示描述
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;  //无数据显示按钮描述
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mRelativeLayout;  //无数据显示按钮

    private DiscoveryAdapter adapter;
    /**
     * Shared by the adapter and the click listener; in this class only mHandler changes it, so
     * click positions index the same list the adapter shows.
     */
    private List<JumpBean> data = new ArrayList<>();


    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment; getData passes it to AnalyzeUtils.postGetListData to receive results.
     */
    private Handler mHandler = new Handler() {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after onDestroyView has unbound the views and set them to
            // null; returning here keeps the handler from touching views that are gone.
            if (mRoomNoDataShowLayout == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message what 1 carries a list of JumpBean; the cast is unchecked, hence the
                    // annotation on the method.
                    List<JumpBean> homeBean = (List<JumpBean>) msg.obj;
                    // Clearing before the size check means an empty response also empties the
                    // list, so old rows disappear and the error layout shows instead; for example,
                    // 3 rows followed by an empty reply leaves 0 rows.
                    data.clear();
                    if (homeBean.size() > 0) {
                        data.addAll(homeBean);
                        adapter.notifyDataSetChanged();
                        hideErrorLayout();
                    } else {
                        adapter.notifyDataSetChanged();
                        showErrorLayout();
                    }

                    break;
                case 0:
                    // Message what 0 carries an optional message; an empty or null one skips the
                    // toast, but the error layout is still shown.
                    String msgstr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgstr)) {
                        ViewInject.toast(getActivity(), msgstr);
                    }
                    showErrorLayout();
                    break;

            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }


    @Override
    public void fetchData() {
        getData();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        titleBar.setTitleText("发现");
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.service);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new DiscoveryAdapter(getActivity(), data, R.layout.item_discovery_layout);
        mRecyclerView.setLayoutManager(manager);
        // Each row gets 10 dp, converted to pixels, on its left, right and top.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10), 1));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter supplies position and it indexes data directly, which relies on the
                // adapter showing this same list.
                JumpBean jumpBean = data.get(position);
                if (jumpBean != null) {
                    // goap wins over url. It is used as a class name inside the
                    // com.solvovo.mobile.niugame package. When both are empty, the click does
                    // nothing.
                    if (!TextUtils.isEmpty(jumpBean.getGoap())) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.solvovo.mobile.niugame", jumpBean.getGoap()));
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(jumpBean.getUrl())) {
                        Intent intent = new Intent();
                        intent.putExtra("url", jumpBean.getUrl());
                        intent.putExtra("title", "活动");
                        intent.putExtra("discover",true);
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 获取网络数据
     *
     */
    private void getData() {
        // Without a network no request is sent; the toast and error layout leave the user the
        // retry button instead.
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(getActivity(), ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
            showErrorLayout();
        } else {
            String url = SystemConfig.getApiUrl(ApiUrl.ACTIVE_INDEX);

            StringParams params = new StringParams();
            // Sends empty params; the outcome reaches mHandler as a message rather than as a
            // return value.
            AnalyzeUtils.postGetListData(getActivity(), url, params, mHandler, JumpBean.class, true);
        }
    }

    /**
     * 显示网络错误界面
     */
    private void showErrorLayout() {
        // mRelativeLayout is the retry button bound to rl_back_bnt; tapping it calls getData again
        // through widgetClick.
        mRelativeLayout.setVisibility(View.VISIBLE);
        noDataDescripe.setText("数据加载失败，点击重试~~");
        bntDescripe.setText("加载数据");
        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误界面
     */
    private void hideErrorLayout() {
        // Called only after a non-empty response, so the retry button and its texts are hidden
        // while rows are shown.
        mRelativeLayout.setVisibility(View.GONE);
        noDataDescripe.setText("");
        bntDescripe.setText("");
        mRoomNoDataShowLayout.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which the null check in handleMessage
        // relies on; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_right, R.id.rl_back_bnt})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Opens the in-app chat screen, passing the group id and licence number read from
                // string resources.
                Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
                intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                getActivity().startActivity(intent);
                break;

            case R.id.rl_back_bnt: // 重新加载数据
                getData();
                break;
        }
    }


    /**
     * Adds space to the left, right and top of every child, including the first, so the list has a
     * gap above the first row but none below the last.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int number;

        public SpaceItemDecoration(int space, int number) {
            this.space = space;
            this.number = number;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
        }
    }
}
