/*
 * Shows a paged news list that loads lazily: fetchData requests the current page, pull-to-refresh
 * reloads page one, and load-more asks for the next page until totalPage is passed. Each request
 * goes through AnalyzeUtils.postBean with mHandler. The handler treats what 0 as an error carrying
 * optional text and what 1 as a NewsInfo. The listeners set isRefresh and currentPage before each
 * request, which tells the handler whether to replace or append rows. Tapping a row opens its URL
 * in WebViewActivity.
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

public class NewsFragment extends LazyFragment {

	private NewsAdapter adapter;

	private Unbinder unbinder;
	@BindView(R.id.tv_create_room_dscripe)
	TextView tvCreateRoomDscripe;
	@BindView(R.id.tv_create_room)
	TextView tvCreateRoom;
	@BindView(R.id.rl_back_bnt)
    RelativeLayout rlBackBnt;
	@BindView(R.id.swipe_view)
	SwipeRecyclerViewNew mRecyclerView;


	/**
	 * Filled only by mHandler and read by the item click listener by position.
	 */
	private List<NewsBean> data = new ArrayList<NewsBean>();

	/**
	 * Parsed from the latest response's page count. It stays 0 until a response carries one, so a
	 * load-more before then goes to 2 <= 0 and takes the no-more-data branch.
	 */
	private int totalPage;
	private boolean isRefresh = true;
	private int currentPage = 1;   //当前页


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
		unbinder = ButterKnife.bind(this, view);
        // initView must run before initListner, because initListner sets the click listener on the
        // adapter that initView creates.
        initView();
		initListner();
		return view;
	}

	private void initListner() {
		mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				currentPage = 1;
				mRecyclerView.setLoadMoreEnable(true);
				getMsgList(currentPage, false);

			}

			@Override
			public void onLoadMore() {
				currentPage++;
				isRefresh = false;
				if (currentPage <= totalPage) {
					getMsgList(currentPage, false);
				}else {
					ViewInject.toast(getActivity(),"没有更多数据");
					mRecyclerView.setLoadMoreEnable(false);
				}
			}
		});

		// The row position indexes data directly; the page opens with its url and a fixed title.
		adapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				NewsBean message = data.get(position);
				if (message != null) {
					Intent intent = new Intent();
					intent.putExtra("url",message.getUrl());
					intent.putExtra("title","新闻");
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
		adapter = new NewsAdapter(getActivity(),data,R.layout.item_news_layout);
		mRecyclerView.getRecyclerView().setLayoutManager(manager);
		mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(
				getActivity(), R.color.inventory_record, Utils.dp2px(1)));
		((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
		mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
		mRecyclerView.setAdapter(adapter);

	}

	private Handler mHandler = new Handler() {


		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Returns early once the views have been unbound, so a response arriving after
			// onDestroy does not touch them.
			if (mRecyclerView == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					if (isRefresh) {
						mRecyclerView.complete();
					} else {
						// Undoes the increment made by onLoadMore, so the failed page is requested
						// again on the next load-more.
						currentPage--;
						mRecyclerView.stopLoadingMore();
					}
					if (!TextUtils.isEmpty((String) msg.obj)) {
						ViewInject.toast(getActivity(),(String) msg.obj);
					}
					break;
				case 1:

					if (isRefresh) {
						mRecyclerView.complete();
					} else {
						mRecyclerView.stopLoadingMore();
					}
					//处理数据
					NewsInfo info = (NewsInfo) msg.obj;
					if (info != null) {
						if (!TextUtils.isEmpty(info.getPageCount())) {
							// pageCount arrives as a string; a non-numeric value makes parseInt
							// throw.
							totalPage = Integer.parseInt(info.getPageCount());
						}
						//处理数据，分下拉刷新（替换列表）和上拉加载（追加到末尾）
						if (isRefresh) {
							// A refresh with an empty or missing list keeps the old rows instead
							// of clearing them; load-more appends whatever arrives.
							if ((info.getList() != null) && info.getList().size() > 0) {
								data.clear();
								data.addAll(info.getList());
							}
						} else if (info.getList() != null) {
							data.addAll(info.getList());
						}
						adapter.notifyDataSetChanged();
					}

					break;

			}
		}
	};

	/**
	 * isLoading is passed through to postBean: fetchData sends true, while the refresh and
	 * load-more listeners send false.
	 */
	private void getMsgList(int page,boolean isLoading) {
		String url = SystemConfig.getApiUrl(ApiUrl.GET_NEWS_AND_PUBLISH);

		StringParams params = new StringParams();
		params.put("page",""+page);
		params.put("type","1");

		AnalyzeUtils.postBean(getActivity(), url, params, mHandler, NewsInfo.class, isLoading);
	}

	@Override
	public void fetchData() {
		// isRefresh starts true, so this first response is handled as a refresh and replaces the
		// list.
		getMsgList(currentPage,true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the ButterKnife-bound views; a second unbind would throw IllegalStateException
		// from the binding.
		unbinder.unbind();
	}
}
