/*
 * Shows a three-column grid of winners for the item whose id comes from the launching intent.
 * onCreate reads the id, inflates the layout, binds the views and calls initView. initView sets up
 * the list and sends one POST request carrying that id. The response arrives through mHandler,
 * which either toasts an error or appends the returned winners to the data list that the adapter
 * displays. Pull-to-refresh and load-more are both switched off, so this single request is the
 * screen's only load.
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
import com.solvovo.mobile.niugame.ngps.model.Winner;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.AllWinnerAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.SpaceItemDecoration;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WinnersShowActivity extends FragmentActivity {


    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.rc_all_player)
    SwipeRecyclerViewNew recyclerView;
    private AllWinnerAdapter mAdapter;
    /**
     * Passed to the adapter when it is built. The handler only ever appends to this list and then
     * notifies the adapter, so entries accumulate across responses.
     */
    private List<Winner> data = new ArrayList();
    private int count_all;
    private int page = 1;
    private boolean isRefresh = false;

    private String id;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so that the id is already set when initView sends the request that uses it.
        id=getIntent().getStringExtra("id");
        setContentView(R.layout.acitvity_player_allshow_layout);
        // Must come after setContentView, because binding searches the inflated window, and before
        // initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }



    private void initView() {
        titleBar.setTitleText("获奖名单");
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);
        mAdapter = new AllWinnerAdapter(this, data, R.layout.item_all_winner_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this,3);
        recyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount()-1);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // The span count passed here must match the grid's three columns.
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10),3));
        ((SimpleItemAnimator)recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnable(false);


        postData(page + "");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }




    private void postData(String page) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_WINNER_LIST_POST);
        StringParams params = new StringParams();
        params.put("id", id);

        AnalyzeUtils.postGetListData(this, url, params, mHandler, Winner.class, true);
    }

    /**
     * Created on the main thread while the activity is being constructed, so it runs on the main
     * looper and may touch views. msg.what selects the outcome of the request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // On failure, obj holds the message text, which is shown as a toast.
                case 0:
                    int code = msg.arg2;
                    String err = (String) msg.obj;

                    ViewInject.toast(WinnersShowActivity.this, err);
                    break;
                case 1:

                    List<Winner> newList = (List<Winner>) msg.obj;

                    // A null or empty result leaves both the list and the display unchanged.
                    if (newList != null && newList.size() > 0) {

                        data.addAll(newList);
                        mAdapter.notifyDataSetChanged();

                    }

                    break;
            }
        }
    };

}
