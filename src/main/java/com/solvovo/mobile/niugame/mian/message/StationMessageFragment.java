/*
 * Shows a paged list of messages from the message-log API, with pull-to-refresh, load-more, and a
 * placeholder panel. The panel either reports an empty list or offers a login button. fetchData
 * sets state to -1 and loads the current page. The swipe listeners reuse state as the status
 * parameter while moving currentPage. Replies land in mHandler, which shares isRefresh,
 * currentPage, totalPage and data with the listeners and toggles the placeholder. A LoginoutOrin
 * event from EventBus restarts paging or empties the list. Tapping a row opens its detail screen
 * and marks it read.
 */
package com.solvovo.mobile.niugame.mian.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.swiperecyclerview.itemdecoration.SimpleDividerDecoration;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.mian.adapter.StationMessageAdapter;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.MessageCount;
import com.solvovo.mobile.niugame.ngps.model.UserMessage;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.MessageDetailActivity;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StationMessageFragment extends LazyFragment {
    @BindView(R.id.swipe_view)
    SwipeRecyclerViewNew mRecyclerView;
    private StationMessageAdapter adapter;
    /**
     * Backing list for the adapter. The handler and the logged-out event branch change it in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private List<UserMessage> data = new ArrayList<>();
    /**
     * True for a refresh, first load or login reload, and false for load-more. It picks complete()
     * or stopLoadingMore() and decides between replacing rows and appending them.
     */
    private boolean isRefresh = true;
    /**
     * Page count from the last reply. The login event resets it to 1.
     */
    private int totalPage;
    private int currentPage = 1;
    private Unbinder unbinder;
    /**
     * Sent as the status parameter of every request. It is 0 until initData sets it to -1, so a
     * refresh before fetchData sends 0.
     */
    private int state;
    @BindView(R.id.tv_create_room_dscripe)
    TextView noDataDescripe;
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    @Override
    public void fetchData() {
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_message_layout, container, false);
        // Views must be bound before initView and initListner use mRecyclerView and the adapter.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListner();
        return view;
    }

    private void initData() {
        state = -1;
        getMsgList(state,currentPage, true);
    }

    private void initListner() {
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // Turns load-more back on after onLoadMore has disabled it at the last page.
                mRecyclerView.setLoadMoreEnable(true);
                getMsgList(state,currentPage, false);
            }

            @Override
            public void onLoadMore() {
                // Example: totalPage 2 and currentPage 2 give 3. No request is sent, a toast is
                // shown and load-more is disabled.
                currentPage++;
                isRefresh = false;
                if (currentPage <= totalPage) {
                    getMsgList(state,currentPage, false);
                } else {
                    ViewInject.toast(getActivity(), "没有更多数据");
                    mRecyclerView.setLoadMoreEnable(false);
                }
            }
        });
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                UserMessage message = data.get(position);
                if (message != null) {
                    Intent intent = new Intent();
                    intent.putExtra("id", message.getId());
                    intent.setClass(getActivity(), MessageDetailActivity.class);
                    startActivity(intent);
                    // Marks the row read locally and redraws it at once, without waiting for a new
                    // reply.
                    message.setIs_read("1");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new StationMessageAdapter(getActivity(), data, R.layout.item_station_message_layout);
        mRecyclerView.getRecyclerView().setLayoutManager(manager);
        mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(getActivity(), R.color.inventory_record, Utils.dp2px(1)));
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 点击控件时的触发事件
     *
     * @param view
     */
    @OnClick(R.id.rl_back_bnt)
    public void viewClick(View view) {
        // Only rl_back_bnt is routed here, through the generated binding. It opens LoginActivity.
        switch (view.getId()) {
            case R.id.rl_back_bnt:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws when the same subscriber registers
        // twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Pairs with onStart. Only onDestroy unregisters, so events still arrive while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views and data can be touched directly. Paging resets to
     * page 1 with totalPage 1 in both branches, so load-more stops at page 2 until a reply sets
     * the real count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserLoginStatus(LoginoutOrin isLoginIn) {
        currentPage = 1;
        totalPage = 1;
        isRefresh = true;
        if (isLoginIn.isLoginIn()) {
            // Reloads with show true. Since isRefresh is true, a non-empty reply replaces the
            // list.
            getMsgList(state,currentPage, true);
        } else {
            // Empties the list and turns the placeholder into the login prompt with its button
            // visible, which leads to LoginActivity through viewClick.
            data.clear();
            adapter.notifyDataSetChanged();
            mRelativeLayout.setVisibility(View.VISIBLE);
            noDataDescripe.setText("查看站内消息需要先登录哦~~");
            bntDescripe.setText("点击登陆");
            mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (isRefresh) {
                        mRecyclerView.complete();
                    } else {
                        mRecyclerView.stopLoadingMore();
                        // Undoes the load-more increment, so the same page is asked for again next
                        // time.
                        currentPage--;
                    }
                    // arg2 holds a numeric code. 1002 and 1999 switch the placeholder to the login
                    // prompt. Other codes show the message text with the code appended, e.g.
                    // "error" and 500 give "error500".
                    int errorcode=msg.arg2;
                    if (errorcode==1002||errorcode==1999){
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        noDataDescripe.setText("查看站内消息需要先登录哦~~");
                        bntDescripe.setText("点击登陆");
                        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                    }else {
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            ViewInject.toast(getActivity(), (String) msg.obj+errorcode);
                        }
                    }

                    break;
                case 1:
                    if (isRefresh) {
                        mRecyclerView.complete();
                    } else {
                        mRecyclerView.stopLoadingMore();
                    }
                    MessageCount messageCount = (MessageCount) msg.obj;
                    if (messageCount != null) {
                        if (!TextUtils.isEmpty(messageCount.getPageCount())) {
                            // Example: "3" gives totalPage 3. An empty count keeps the old value,
                            // and a non-numeric one makes parseInt throw NumberFormatException.
                            totalPage = Integer.parseInt(messageCount.getPageCount());
                        }
                        if (isRefresh) {
                            if (messageCount.getList() != null && messageCount.getList().size() > 0) {
                                // Rows arrived, so the placeholder is hidden.
                                mRoomNoDataShowLayout.setVisibility(View.GONE);
                                data.clear();
                                data.addAll(messageCount.getList());
                            }else {
                                // Empty first page: the placeholder shows with the button hidden
                                // and both texts blanked, while data keeps any earlier rows.
                                mRelativeLayout.setVisibility(View.GONE);
                                noDataDescripe.setText("");
                                bntDescripe.setText("");
                                mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (messageCount.getList() != null) {
                            // An empty load-more page appends nothing, but the adapter is still
                            // notified.
                            data.addAll(messageCount.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private void getMsgList(int type, int currentPage, boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.MESSAGE_LOG_POST);
        StringParams params = new StringParams();
        params.put("page", currentPage + "");
        // Sends state as a decimal string, e.g. -1 becomes "-1".
        params.put("status", type + "");
        // Passes mHandler so the reply can reach handleMessage. show is true only for fetchData
        // and the login reload.
        AnalyzeUtils.postBean(getActivity(), url, params, mHandler, MessageCount.class, show);
    }
}
