/*
 * Shows a paged list of rooms fetched from the props room-list endpoint in a swipe-to-refresh
 * recycler view. onCreateView binds the views, builds the adapter around roomDatas, wires the
 * pull-to-refresh and load-more listeners, then requests page 1. getRollListData posts the request
 * through AnalyzeUtils, and results come back to mRollListHandler. The handler reads isRefresh,
 * which each listener sets before requesting, to decide whether to replace or append roomDatas.
 * crrentPage and totalPage limit further loading, and tapping a row opens RoomDetailActivity with
 * that room's id.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.RoomBean;
import com.solvovo.mobile.niugame.ngps.model.RoomItem;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MinaParticipateinAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RoomDetailActivity;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MianLaunchFragement extends Fragment {


    @BindView(R.id.tv_create_room)
    TextView mBntCreateRoom;

    @BindView(R.id.tv_create_room_dscripe)
    TextView mCreateRoomDscripe;

    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;

    @BindView(R.id.mina_room_recycleview)
    SwipeRecyclerViewNew mRecyclerView;

    private View view;
    private Unbinder unbinder;
    /**
     * The adapter gets this same list instance; the handler changes it in place and then notifies
     * the adapter, so it must never be reassigned.
     */
    private ArrayList<RoomBean> roomDatas = new ArrayList<>();
    private MinaParticipateinAdapter minaAdapter;
    /**
     * onLoadMore increments this before requesting, and a failed load-more decrements it again.
     */
    private int crrentPage = 1;//设置首页
    private int isRefresh =1;//下拉刷新 is 1，上拉加载 is 2
    /**
     * Set only by a successful refresh response; it stays 0 until then, so an early load-more
     * finds page 2 > 0 and stops.
     */
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mian_participatein_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initView must run first because it creates minaAdapter, which initListerner uses.
        initView();
        initListerner();
        initData();

        return view;
    }

    private void initListerner() {
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Marks refresh mode so the handler replaces the list, and re-enables load-more
                // that an earlier end of list may have turned off.
                isRefresh = 1;
                crrentPage = 1;
                mRecyclerView.setLoadMoreEnable(true);
                getRollListData(crrentPage,"");
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and crrentPage 3, the page becomes 4, which exceeds 3,
                // so it toasts, stops the spinner and disables load-more until the next refresh.
                crrentPage++;
                isRefresh = 2;
                if (crrentPage > totalPage){
                    ViewInject.toast(ApplicationHelper.getInstance(),"没有更多数据了");
                    mRecyclerView.stopLoadingMore();
                    mRecyclerView.setLoadMoreEnable(false);
                }else {
                    getRollListData(crrentPage,"");
                }
            }
        });

        minaAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes roomDatas directly, which relies on the adapter showing this
                // list in the same order.
                RoomBean roomBean = roomDatas.get(position);
                String roomId = roomBean.getId();
                Intent intent = new Intent();
                intent.putExtra("id",roomId);
                intent.setClass(getActivity(),RoomDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void initData() {
        getRollListData(crrentPage,"");
    }

    private void initView() {
        // The adapter shares roomDatas instead of holding its own copy.
        minaAdapter = new MinaParticipateinAdapter(roomDatas, getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.getRecyclerView().smoothScrollToPosition(minaAdapter.getItemCount() - 1);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(minaAdapter);

    }

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment, so the
     * list and views are updated on that thread.
     */
    private Handler mRollListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // unbind nulls the bound views, so a response that arrives after onDestroy returns
            // here without touching any view.
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                // Case 0 is treated as a failure whose obj holds the message text to show.
                case 0:
                    int status = msg.arg2;
                    ViewInject.toast(ApplicationHelper.getInstance(), (String) msg.obj);
                    if (isRefresh == 1) {
                        mRecyclerView.complete();
                    } else {
                        // Rolls back the increment from onLoadMore so the same page is requested
                        // again next time.
                        crrentPage--;
                        mRecyclerView.stopLoadingMore();
                    }
                    break;
                case 1:
                    // Case 1 is treated as success, with obj holding the parsed RoomItem.
                    RoomItem roomItem = (RoomItem) msg.obj;
                    List<RoomBean> list = roomItem.getList();
                    switch (isRefresh) {
                        case 1://下拉刷新
                            // The total page count comes from the response's num and is only
                            // refreshed on a pull-to-refresh.
                            totalPage = Integer.parseInt(roomItem.getNum());
                            roomDatas.clear();
                            mRecyclerView.complete();
                            // An empty first page still notifies the adapter so the cleared list
                            // is drawn, shows the no-data layout, and returns early.
                            if (list.size() == 0) {
                                minaAdapter.notifyDataSetChanged();
                                mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            mRoomNoDataShowLayout.setVisibility(View.GONE);
                            roomDatas.addAll(list);
                            minaAdapter.notifyDataSetChanged();
                            break;
                        case 2://上拉加载
                            // An empty page while loading more ends paging by disabling load-more.
                            if (list.size() == 0) {
                                mRecyclerView.setLoadMoreEnable(false);
                                ViewInject.toast(ApplicationHelper.getInstance(), "没有数据了");
                            } else {
                                mRoomNoDataShowLayout.setVisibility(View.GONE);
                                roomDatas.addAll(list);
                                minaAdapter.notifyDataSetChanged();
                            }
                            // Runs for both outcomes so the load-more spinner always stops.
                            mRecyclerView.stopLoadingMore();

                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Every shown caller passes an empty roomid; the page is sent as the string parameter p.
     */
    private void getRollListData(int page, String roomid) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_ROOMLIST_POST);
        StringParams params = new StringParams();
        params.put("type","4");
        params.put("p",page+"");
        params.put("room_id",roomid);
        // AnalyzeUtils parses the response as RoomItem and delivers the result to
        // mRollListHandler.
        AnalyzeUtils.postBean(getActivity(), url, params, mRollListHandler, RoomItem.class, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields, which the handler's null check relies on.
        unbinder.unbind();
    }
}
