/*
 * Shows, in a four-column grid, the players taking part in the item whose id arrives in the
 * intent, loading them page by page. The list supports pull-to-refresh and load-more. The load
 * listener and mHandler share page, isRefresh and count_all. Each request first sets isRefresh,
 * which tells the handler whether to replace or append the list. On a failed load-more, the
 * handler rolls page back, so the next attempt asks for the same page again.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Apply;
import com.solvovo.mobile.niugame.ngps.model.Player;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.AllPlayerAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.SpaceItemDecoration;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PlayerALLshowActivity extends FragmentActivity {
    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;

    @BindView(R.id.rc_all_player)
    SwipeRecyclerViewNew recyclerView;

    private List<Player> data = new ArrayList<>();

    /**
     * Page number sent to the server, starting at 1; refresh resets it and load-more advances it.
     */
    private int page = 1;//数据的页数
    /**
     * Decides what the handler does with the next result: replace the list and end the refresh
     * spinner, or append and end the loading footer. It stays false for the first load, so the
     * first page is appended to the empty list.
     */
    private boolean isRefresh; //是否刷新 true刷新 false加载更多
    private AllPlayerAdapter mAdapter;
    /**
     * Total player count reported by the server on each success; load-more stops once the list
     * holds this many.
     */
    private int count_all; //总的数据数量
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.acitvity_player_allshow_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleBar.setTitleText("参与玩家");
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);

        mAdapter = new AllPlayerAdapter(this, data, R.layout.list_players_item);
        // Four columns, matching the span count given to the spacing decoration below.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount() - 1);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10), 4));
        ((SimpleItemAnimator) (recyclerView.getRecyclerView().getItemAnimator())).setSupportsChangeAnimations (false);
        recyclerView.setAdapter(mAdapter);
        //下拉刷新
        recyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Re-enables load-more, which an earlier end of data may have turned off.
                recyclerView.setLoadMoreEnable(true);
                isRefresh = true;

                postData(page + "", false);
            }

            //加载更多
            @Override
            public void onLoadMore() {
                page += 1;
                isRefresh = false;

                // For example, with count_all 30: a list of 20 requests the next page, while a
                // list of 30 shows a toast and disables load-more until the next refresh.
                if (data.size() < count_all) {
                    postData(page + "", false);
                } else {
                    ViewInject.toast(PlayerALLshowActivity.this, "没有更多数据");
                    recyclerView.setLoadMoreEnable(false);
                }
            }
        });

        postData(page + "", true);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 网络请求
     */
    private void postData(String page, boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_USER_LIST_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        params.put("page", page);

        // Parses the response as Apply and posts the outcome to mHandler.
        AnalyzeUtils.postBean(this, url, params, mHandler, Apply.class, show);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isRefresh) {
                        recyclerView.complete();
                    } else {
                        // Undoes the increment from onLoadMore, so a failed page 3 sets page back
                        // to 2 and the next load-more asks for 3 again; a failed first load leaves
                        // page at 0, so the retry asks for page 1.
                        page -= 1;
                        recyclerView.stopLoadingMore();
                    }
                    int code = msg.arg2;
                    ViewInject.toast(PlayerALLshowActivity.this, (String) msg.obj);
                    break;
                case 1:
                    Apply apply = (Apply) msg.obj;
                    // The count arrives as a string; a value that is not numeric makes parseInt
                    // throw.
                    count_all = Integer.parseInt(apply.getCount());
                    if (isRefresh) {
                        data.clear();
                        data.addAll(apply.getList());
                        recyclerView.complete();
                    } else {
                        data.addAll(apply.getList());
                        recyclerView.stopLoadingMore();
                    }
                    // Redraws the whole list, because items were either replaced or appended.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


}
