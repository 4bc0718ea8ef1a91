/*
 * Builds the home screen: an ad banner, a notice ticker and a reorderable list of entries, all
 * filled from one server request. onCreateView binds the views, initView wires the list, its drag
 * helper and the banner, and initData calls getData, which posts the request; the reply comes back
 * through mHandler, which refills the shared lists data, adList and notices. Dragging a row swaps
 * items through the adapter and sets gameSort, and when the drag ends clearView calls
 * postGameSort, which uploads the new order once. Taps on rows and banner pages either open an
 * in-app activity by class name or a web view with the stored token appended.
 */
package com.solvovo.mobile.niugame.mian;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.Notice;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.common.widgets.VerticalTextview;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.JumpMsgPublish;
import com.solvovo.mobile.niugame.mian.adapter.HomeAdapter;
import com.solvovo.mobile.niugame.mian.adapter.NetworkImageHolderView;
import com.solvovo.mobile.niugame.mian.model.AdvsBean;
import com.solvovo.mobile.niugame.mian.model.HomeBean;
import com.solvovo.mobile.niugame.mian.model.JumpBean;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.widget.NewsPopupwindow;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.banner.ConvenientBanner;
import com.solvovo.mobile.yplaf.ui.banner.holder.CBViewHolderCreator;
import com.solvovo.mobile.yplaf.ui.banner.listener.OnItemClickListener;
import com.wraprecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMainFragment extends BaseFragment {

    /**
     * Retry area: the failure paths in getData and mHandler make it visible, and a tap on it runs
     * getData again through widgetClick.
     */
    @BindView( R.id.rl_back_bnt )
    RelativeLayout mRelativeLayout;
    @BindView( R.id.tv_create_room_dscripe )
    TextView noDataDescripe;
    @BindView( R.id.tv_create_room )
    TextView bntDescripe;
    @BindView( R.id.ll_room_nodata_linearlayout )
    LinearLayout mRoomNoDataShowLayout;
    @BindView( R.id.scroll_view )
    ScrollView mScrollView;
    @BindView( R.id.ll_home_main )
    LinearLayout llMain;
    public Unbinder unbinder;
    @BindView( R.id.re_list )
    WrapRecyclerView reList;
    public HomeAdapter homeAdapter;
    @BindView( R.id.titlebar )
    public TitleBar titleBar;
    @BindView( R.id.btn_left )
    public ImageView btnLeft;
    @BindView( R.id.iv_right )
    public ImageView right;
    /**
     * Rows shown by the list, handed to HomeAdapter at construction; mHandler replaces its
     * contents and item clicks index into it by adapter position.
     */
    private List<JumpBean> data = new ArrayList<>();
    @BindView( R.id.convenientBanner )
    ConvenientBanner convenientBanner;
    @BindView( R.id.tv_news )
    VerticalTextview tvNews;
    @BindView( R.id.iv_news )
    ImageView mImageNews;
    private NewsPopupwindow popupwindow;
    private String token;
    /**
     * Banner pages; setHeaderView seeds one empty AdvsBean so the banner has a page before any
     * reply arrives.
     */
    private List<AdvsBean> adList = new ArrayList<>();
    /**
     * Ticker titles, kept in the same order as the reply's notices so a ticker position also
     * indexes homeBean.getNotices().
     */
    private ArrayList<String> notices = new ArrayList<>();
    public View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mian_home_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;

    }

    private void initData() {
        token = PreferenceHelper.readString(getActivity(), SystemConfig.ACCOUNT, "token");
        getData();
    }

    private void initView() {
        titleBar.setTitleText("牛竞技");
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.service);
        // Each ticker line stays on screen for 4000 ms before scrolling.
        tvNews.setTextStillTime(4000);
        tvNews.setAnimTime(500, 100);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        reList.setLayoutManager(linearLayoutManager);
        homeAdapter = new HomeAdapter(getActivity(), data, R.layout.item_home_recycle_layout);
        reList.setAdapter(homeAdapter);
        reList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Applies a 10 dp gap around every row (see SpaceItemDecoration).
        reList.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10), 1));
        // Lets the user long-press and drag rows to reorder them; the callback writes the new
        // order back and triggers the upload.
        final ItemTouchHelper helper = new ItemTouchHelper(new MyItemTouchCallback(homeAdapter));
        helper.attachToRecyclerView(reList);
        homeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                JumpBean jumpBean = data.get(position);
                jumpPage(jumpBean);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The banner must be set up here, before the request, because mHandler calls
        // convenientBanner.notifyDataSetChanged on the reply.
        setHeaderView();
    }

    private void getData() {
        // With no network no request is sent; the same retry UI as a failed reply is shown
        // instead.
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(getActivity(), ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
            mRelativeLayout.setVisibility(View.VISIBLE);
            noDataDescripe.setText("数据加载失败，点击重试~~");
            bntDescripe.setText("加载数据");
            mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
        } else {
            String url = SystemConfig.getApiUrl(ApiUrl.MAIN_INDEXNEW_PAGE);
            StringParams params = new StringParams();
            params.put("client", "1");
            params.put("unique", ApplicationHelper.deviceUUid);
            // The reply is delivered to mHandler: what 0 carries an error message string, what 1
            // carries the parsed HomeBean.
            AnalyzeUtils.postBean(getActivity(), url, params, mHandler, HomeBean.class, false);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply can arrive after the view is destroyed; ButterKnife's unbind clears bound
            // fields, so a null mRelativeLayout means there is nothing left to update.
            if (getActivity() == null || mRelativeLayout == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    String msgstr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgstr)) {
                        ViewInject.toast(getActivity(), msgstr);
                    }
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    noDataDescripe.setText("数据加载失败，点击重试~~");
                    bntDescripe.setText("加载数据");
                    mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    final HomeBean homeBean = (HomeBean) msg.obj;
                    if (homeBean == null) {
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        noDataDescripe.setText("数据加载失败，点击重试~~");
                        bntDescripe.setText("加载数据");
                        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing list is handled like a failure; data is not cleared
                        // in that case, so any rows from an earlier load stay visible.
                        if (homeBean.getList() != null && homeBean.getList().size() > 0) {
                            //刷新
                            data.clear();
                            data.addAll(homeBean.getList());
                            homeAdapter.notifyDataSetChanged();
                            mRelativeLayout.setVisibility(View.GONE);
                            noDataDescripe.setText("");
                            bntDescripe.setText("");
                            mRoomNoDataShowLayout.setVisibility(View.GONE);
                        } else {
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            noDataDescripe.setText("数据加载失败，点击重试~~");
                            bntDescripe.setText("加载数据");
                            mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                        }
                        // A non-empty ad list replaces everything, including the placeholder page.
                        if (homeBean.getAdvs() != null && homeBean.getAdvs().size() > 0) {
                            adList.clear();
                            adList.addAll(homeBean.getAdvs());
                            convenientBanner.notifyDataSetChanged();
                        } else {
                            // Reached for a null or empty ad list, so nothing is actually added;
                            // e.g. an empty advs list leaves adList holding just the single empty
                            // placeholder.
                            if (homeBean.getAdvs() != null) {
                                adList.addAll(homeBean.getAdvs());
                            }
                            convenientBanner.notifyDataSetChanged();
                        }
                        //跑马灯数据
                        if (homeBean.getNotices() != null) {
                            notices.clear();
                            // Each notice is cast to Notice and its title copied in order, keeping
                            // ticker positions aligned with the notice list.
                            for (int j = 0; j < homeBean.getNotices().size(); j++) {
                                notices.add(((Notice) homeBean.getNotices().get(j)).getTitle());
                            }
                            // The text list is only replaced when there is at least one title;
                            // auto-scroll is started either way.
                            if (null != notices && notices.size() > 0) {
                                tvNews.setTextList(notices);
                            }
                            tvNews.startAutoScroll();
                            if (null != notices) {
                                tvNews.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // homeBean is captured as final, so a click looks up the
                                        // notice from the reply that built this listener, using
                                        // the ticker position as the index.
                                        popupwindow = new NewsPopupwindow(getActivity(), (Notice) homeBean.getNotices().get(position));
                                        popupwindow.showPopupwindow(llMain);
                                        OutShadow(popupwindow);
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Dirty flag for the row order: set by onMoved during a drag, cleared and acted on by
     * postGameSort.
     */
    private boolean gameSort = false;
    /**
     * Receives the result of the order upload; its switch has no cases, so every message is
     * dropped after the superclass call.
     */
    private Handler mSortHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * Adds space on the left, right and top of each row, so neighbouring rows are separated by one
     * gap; the last row also gets a 4 dp bottom margin so the list does not end flush.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int number;

        public SpaceItemDecoration(int space, int number) {
            this.space = space;
            this.number = number;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Last item check: with 5 items, only the child at layout position 4 gets the extra
            // bottom offset.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = space;
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = Utils.dp2px(4);
            } else {
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
            }
        }
    }

    /**
     * Uploads the current row order as a comma-joined list of codes, e.g. rows with codes 3, 1, 2
     * send index "3,1,2". The flag is cleared first, so a later clearView with no move in between
     * sends nothing; with no rows it returns without a request.
     */
    private void postGameSort() {
        if (gameSort) {
            gameSort = false;
            StringBuilder builder = new StringBuilder();
            if (data.size() != 0) {
                for (int i = 0; i < data.size(); i++) {
                    builder.append(data.get(i).getCode());
                    if (i < data.size() - 1) {
                        builder.append(",");
                    }
                }
            } else {
                return;
            }
            String url = SystemConfig.getApiUrl(ApiUrl.UPLOAD_GAME_SORT);
            StringParams params = new StringParams();
            params.put("client", "1");
            params.put("unique", ApplicationHelper.deviceUUid);
            params.put("index", builder.toString());
            AnalyzeUtils.postNoData(getActivity(), url, params, mSortHandler, false);
        }
    }

    private void setHeaderView() {
        // Placeholder page so the banner is never built with an empty list; mHandler later swaps
        // in the real ads.
        adList.add(new AdvsBean());
        convenientBanner.getViewPager().setPageTransformer(true, new DefaultTransformer());
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, adList);
        convenientBanner.setPageIndicator(new int[]{R.drawable.banner_point_index_select, R.drawable.banner_point_index_unselect});
        //设置ConvenientBanner的OnItemClickListener
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AdvsBean jumpBean = adList.get(position);
                if (!TextUtils.isEmpty(jumpBean.getGoap())) {
                    // For this one target, a failed login check returns at once, which also skips
                    // the goactive event below.
                    if (jumpBean.getGoap().equals("com.solvovo.mobile.niugame.ngps.ui.PromotionActivity") && !Utils.checkIsLoginIn(getActivity())) {
                        return;
                    } else {
                        Intent intent = new Intent();
                        // goap holds a full class name inside the app's package, so the activity
                        // is started by explicit component.
                        intent.setComponent(new ComponentName("com.solvovo.mobile.niugame", jumpBean.getGoap()));
                        startActivity(intent);
                    }
                } else {
                    if (!TextUtils.isEmpty(jumpBean.getUrl())) {//goto Web H5
                        // The stored token is read again at click time and appended with
                        // "?token=", so the url is expected to carry no query of its own.
                        String url = jumpBean.getUrl() + "?token=" + PreferenceHelper.readString(HomeMainFragment.this.getContext(), SystemConfig.ACCOUNT, "token");
                        Intent intent = new Intent();
                        intent.putExtra("url", url);
                        intent.putExtra("title", jumpBean.getTitle());
                        intent.putExtra("goactive", jumpBean.getGoactive());
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                }
                // Runs after either branch above (unless the login check returned): goactive 1
                // also asks EventBus subscribers to switch the pager to index 2.
                if (1 == jumpBean.getGoactive()) {
                    EventBus.getDefault().post(new ChangeViewpagerIndex(2));
                }
            }
        });
    }

    /**
     * Same routing as a banner tap, but with no login check and no goactive event; a hide value of
     * "1" adds the hide extra for the web view.
     */
    public void jumpPage(JumpBean jumpBean) {
        if (!TextUtils.isEmpty(jumpBean.getGoap())) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.solvovo.mobile.niugame", jumpBean.getGoap()));
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(jumpBean.getUrl())) {//goto Web H5
                String url = jumpBean.getUrl() + "?token=" + PreferenceHelper.readString(getContext(), SystemConfig.ACCOUNT, "token");
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", jumpBean.getTitle());
                if (!TextUtils.isEmpty(jumpBean.getHide()) && "1".equals(jumpBean.getHide())) {
                    intent.putExtra("hide", true);
                }
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Drag handler for the list: keeps the backing data in step with each move, widens the margins
     * of the lifted row, and starts the order upload when the drag ends.
     */
    public class MyItemTouchCallback extends ItemTouchHelper.Callback {
        private HomeAdapter adapter;

        public MyItemTouchCallback(HomeAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * 设置滑动类型标记
         *
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid layout may drag in all four directions; this fragment uses a
            // LinearLayoutManager, so rows drag only up and down.
            int dragFlag;
            int swipeFlag;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlag = 0;
            } else {
                dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                // A swipe direction is declared, but isItemViewSwipeEnabled returns false, so
                // swipes never start and onSwiped has no effect.
                swipeFlag = ItemTouchHelper.END;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /**
         * 当Item被拖动的时候，回调
         *
         * @param recyclerView
         * @param viewHolder   拖动的ViewHolder
         * @param target       目标位置的ViewHolder
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item by adjacent swaps, which shifts the rows in between by one. Example:
            // from 1 to 4 swaps (1,2), (2,3), (3,4); the dragged item ends at 4 and the items that
            // were at 2 to 4 move up to 1 to 3.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // Tells the adapter about the single move so the row animates; returning true lets
            // ItemTouchHelper call onMoved.
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // Only called after onMove returned true, so the flag marks a real reorder for
            // postGameSort.
            gameSort = true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            viewHolder.getAdapterPosition();
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // When a drag starts, animates the row's left and right margins from 0 to 10 dp over
            // 100 ms; clearView puts them back to 0.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                final View view = viewHolder.itemView;
                ValueAnimator animatorOpen = ValueAnimator.ofInt(0, 10);
                animatorOpen.setDuration(100);//设置动画的播放时常
                animatorOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {//ValueAnimator根据Interpolator的算法来获取值，算法是：Interpolator+TypeEvaluator
                        int curValue = (int) animation.getAnimatedValue();
                        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            p.setMargins(Utils.dp2px(curValue), 0, Utils.dp2px(curValue), 0);
                            view.requestLayout();
                        }
                    }
                });
                animatorOpen.start();

            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the drag interaction ends: margins are reset, the whole list is rebound,
            // and the order is uploaded if a move happened.
            super.clearView(recyclerView, viewHolder);
            final View view = viewHolder.itemView;
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                view.requestLayout();
            }
            adapter.notifyDataSetChanged();
            postGameSort();
        }
    }

    /**
     * One click handler for three views: retry reloads the data, the right icon opens the support
     * chat, and the news icon hands off to another page through EventBus.
     */
    @OnClick( {R.id.iv_news, R.id.iv_right, R.id.rl_back_bnt})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_bnt:
                getData();
                break;
            case R.id.iv_right://在线客服
                Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
                // Chat group id and licence number both come from string resources.
                intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                getActivity().startActivity(intent);
                break;
            case R.id.iv_news:
                // Switches the pager to index 3 and then posts JumpMsgPublish for its subscribers.
                EventBus.getDefault().post(new ChangeViewpagerIndex(3));
                EventBus.getDefault().post(new JumpMsgPublish());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and sets them to null, which the guard in mHandler relies on.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (convenientBanner != null)
            convenientBanner.startTurning(4000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }

    /**
     * Dims the whole activity window to 0.7 alpha while the notice popup is showing and restores
     * full opacity from its dismiss listener; each ticker tap creates a new popup and registers a
     * new listener.
     */
    private void OutShadow(NewsPopupwindow popupwindow) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });
    }
}
