/*
 * Shows a paged list of notices from the news-and-publish API, which always sends type 2, in a
 * swipe list with pull-to-refresh and load-more. fetchData asks for the current page. onRefresh
 * resets to page 1, and onLoadMore moves currentPage forward. Every request goes through
 * getMsgList, and its reply is read in mHandler. The listeners and the handler share isRefresh,
 * currentPage, totalPage and data. isRefresh decides whether a reply replaces the rows or adds to
 * them. Tapping a row opens WebViewActivity on that row's url.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.swiperecyclerview.itemdecoration.SimpleDividerDecoration;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.mian.WebViewActivity;
import com.solvovo.mobile.niugame.mian.adapter.NewsAdapter;
import com.solvovo.mobile.niugame.mian.model.NewsBean;
import com.solvovo.mobile.niugame.mian.model.NewsInfo;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends LazyFragment {
    @BindView(R.id.swipe_view)
    SwipeRecyclerViewNew mRecyclerView;
    private NewsAdapter adapter;
    /**
     * Backing list for the adapter. Only the handler changes it, in place, and each change is
     * followed by notifyDataSetChanged. Item clicks index into it by adapter position.
     */
    private List<NewsBean> data=new ArrayList<>();
    /**
     * True for a refresh or first load and false for load-more. The listener sets it before each
     * request. mHandler reads it to choose between complete() and stopLoadingMore(), and between
     * replacing rows and appending them.
     */
    private boolean isRefresh = true;
    /**
     * Page count from the last successful reply. It stays 0 until a reply arrives, so a load-more
     * before then stops at once, because page 2 exceeds 0.
     */
    private int totalPage;
    /**
     * 1-based number of the page last requested.
     */
    private int currentPage=1;
    @BindView(R.id.tv_create_room_dscripe)
    TextView tvCreateRoomDscripe;
    @BindView(R.id.tv_create_room)
    TextView tvCreateRoom;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout rlBackBnt;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_layout, container, false);
        // Binding must come before initView and initListner, which both dereference mRecyclerView.
        // The Unbinder is kept so onDestroy can release the views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Must follow initView, because it attaches a click listener to the adapter that initView
        // creates.
        initListner();
        return view;
    }

    private void initListner() {
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // Turns load-more back on after onLoadMore has switched it off at the last page.
                mRecyclerView.setLoadMoreEnable(true);
                getMsgList(currentPage, false);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and currentPage 3 this gives 4, which fails the check.
                // A toast is shown and load-more stays off until the next refresh.
                currentPage++;
                isRefresh = false;
                if (currentPage <= totalPage) {
                    getMsgList(currentPage, false);
                } else {
                    ViewInject.toast(getActivity(), "没有更多数据");
                    mRecyclerView.setLoadMoreEnable(false);
                }
            }
        });
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes data directly, so it relies on the adapter showing data in the
                // same order.
                NewsBean message=data.get(position);
                if (message !=null){
                    Intent intent=new Intent();
                    intent.putExtra("url",message.getUrl());
                    intent.putExtra("title","公告");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter = new NewsAdapter(getActivity(), data, R.layout.item_news_layout);
        mRecyclerView.getRecyclerView().setLayoutManager(manager);
        // Draws a 1dp divider between rows. The following cast turns off change animations so
        // redrawn rows do not cross-fade. The cast assumes the RecyclerView's default
        // SimpleItemAnimator is still installed.
        mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(getActivity(), R.color.inventory_record, Utils.dp2px(1)));
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(adapter);
    }
    /**
     * Reads request results. what 0 carries an error message string, and what 1 carries a parsed
     * NewsInfo or null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // unbind nulls the views in onDestroy, so a reply that arrives after that is dropped
            // here.
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (isRefresh) {
                        mRecyclerView.complete();
                    } else {
                        mRecyclerView.stopLoadingMore();
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again. Example: a failed page 2 leaves currentPage at 1.
                        currentPage--;
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        ViewInject.toast(getActivity(), (String) msg.obj);
                    }
                    break;
                case 1:
                    if (isRefresh) {
                        mRecyclerView.complete();
                    } else {
                        mRecyclerView.stopLoadingMore();
                    }
                 NewsInfo newsInfo = (NewsInfo) msg.obj;
                    if (newsInfo  != null) {
                        if (!TextUtils.isEmpty(newsInfo .getPageCount())) {
                            // Example: "4" gives totalPage 4. An empty count keeps the old value,
                            // and a non-numeric one makes parseInt throw NumberFormatException.
                            totalPage = Integer.parseInt(newsInfo .getPageCount());
                        }
                        if (isRefresh) {
                            // An empty first page leaves the earlier rows in place instead of
                            // clearing them.
                            if (newsInfo .getList() != null && newsInfo .getList().size() > 0) {
                                data.clear();
                                data.addAll(newsInfo .getList());
                            }
                        } else if (newsInfo .getList() != null) {
                            data.addAll(newsInfo .getList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    private void getMsgList(int currentPage, boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_NEWS_AND_PUBLISH);
        StringParams params = new StringParams();
        // The page number is sent as a decimal string, e.g. page 3 becomes "3".
        params.put("page", currentPage + "");
        params.put("type", "2");
        // Passes mHandler so the reply can reach handleMessage above.
        AnalyzeUtils.postBean(getActivity(), url, params, mHandler, NewsInfo.class, show);
    }
    @Override
    public void fetchData() {
        // Uses whatever currentPage holds, with show set to true. Refresh and load-more pass
        // false.
        getMsgList(currentPage, true);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreateView. After this, the handler's null check drops
        // late replies.
        unbinder.unbind();
    }
}
