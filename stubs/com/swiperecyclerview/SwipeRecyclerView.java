// Stand-in for com.swiperecyclerview.SwipeRecyclerView, which Maven Central does not serve; only the members this app calls.
package com.swiperecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SwipeRefreshLayout 包着的 RecyclerView：下拉回调 onRefresh，滑到底停下时回调 onLoadMore，
 * 加载中在列表下面显示提示。complete 结束刷新，stopLoadingMore 结束加载。
 */
public class SwipeRecyclerView extends LinearLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView loadingView;
    private OnLoadListener listener;
    boolean loadMoreEnable = true;
    private boolean loadingMore;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loadingView = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        loadingView.setPadding(0, pad, 0, pad);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setText("正在加载…");
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // 停在底部（列表不能再往下滚）时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)
                        && rv.getLayoutManager() != null && rv.getLayoutManager().getItemCount() > 0
                        && listener != null && loadMoreEnable && !loadingMore
                        && !swipeRefreshLayout.isRefreshing()) {
                    loadingMore = true;
                    loadingView.setVisibility(VISIBLE);
                    listener.onLoadMore();
                    // 本类的监听（电竞列表）开始加载就当场 stopLoadingMore，到底了什么也不开始，
                    // 所以回调返回后就不再加载中。SwipeRecyclerViewNew 的监听在回复里才
                    // stopLoadingMore，到底时 setLoadMoreEnable(false)，提示留到那时。
                    if (!(SwipeRecyclerView.this instanceof SwipeRecyclerViewNew)) {
                        stopLoadingMore();
                    }
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /** 结束刷新（和加载） */
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
        stopLoadingMore();
    }

    /** 结束加载更多 */
    public void stopLoadingMore() {
        loadingMore = false;
        loadingView.setVisibility(GONE);
    }
}
