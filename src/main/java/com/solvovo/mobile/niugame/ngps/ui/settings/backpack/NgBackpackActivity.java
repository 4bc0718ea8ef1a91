/*
 * Hosts the backpack screen: three tabbed pages in a view pager, above a bar listing trade orders
 * that still need handling, which a tap expands or collapses with a height animation. Pending
 * orders arrive through needDealOder, an OnMessageEventListner method reachable through the static
 * field that onCreate sets. They are counted into the bar and posted on the EventBus, and a
 * five-minute timer then posts a HintMessage. Finished orders reach checkTradeStatus, which sends
 * their trade ids to the server as one comma-separated parameter. isOpen, nodealList and
 * haveMessage are shared between the click handler, the page listener and the animation helpers.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnMessageEventListner;
import com.solvovo.mobile.niugame.ngps.adapter.pack.TreadAdapter;
import com.solvovo.mobile.niugame.ngps.model.pack.PackOderBean;
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;
import com.solvovo.mobile.niugame.ngps.ui.fragment.HintMessage;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.MePackFragment;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.SteamFragment;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.TradingUrlFragment;
import com.solvovo.mobile.niugame.ngps.utils.DensityUtils;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NgBackpackActivity extends FragmentActivity implements OnMessageEventListner {
    /**
     * Set true the first time the pending bar's count text is tapped; nothing in this class sets
     * it back.
     */
    public static boolean showMore = false;
    /**
     * Points at the most recently created instance, set in onCreate and cleared when that instance
     * is destroyed.
     */
    public static OnMessageEventListner listner;
    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.vp)
    public NoScrollViewPager viewpager;
    @BindView(R.id.sliding_tab)
    public SlidingTabLayout tabLayout;
    MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MePackFragment mePackFragment;
    private SteamFragment steamFragment;
    @BindView(R.id.ll_message_container)
    RecyclerView mMessageRecyclerviwe;
    @BindView(R.id.ll_nodeal_content)
    LinearLayout mNoDealContent;
    @BindView(R.id.tv_nodeal_number)
    TextView mTextviewPullContent;

    private TreadAdapter adapter;
    private CountDownTimer timer;
    private final String[] mTitles = {"我的背包", "Steam库存", "交易URL设置"};

    private TradingUrlFragment tradingUrlFragment;
    private ArrayList<TradeOrderBean> nodealList = new ArrayList<>();
    private ArrayList<TradeOrderBean> nodealAdapterList = new ArrayList<>();
    /**
     * Layout heights are in pixels; these two values are the ends of the bar's height animation,
     * expanded and collapsed.
     */
    private int mOpenViewMeasureHeight, mCloseViewMeasureHeight;

    boolean isAnimating = false;
    private boolean isOpen = false;
    /**
     * Set once the first batch of pending orders arrives, and used to decide whether the count
     * text reappears when leaving the third page.
     */
    private boolean haveMessage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ng_backpack);
        // Set before binding and setup, so the newest instance replaces any earlier one as the
        // listener.
        listner = this;
        ButterKnife.bind(this);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    protected void initWidget() {
        mOpenViewMeasureHeight = DensityUtils.dip2px(this, 200);
        mCloseViewMeasureHeight = DensityUtils.dip2px(this, 55);
        titleBar.setTitleText(getResources().getString(R.string.my_packge));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.nbp_calendar_backpack);

        mePackFragment = new MePackFragment();
        steamFragment = new SteamFragment();
        tradingUrlFragment = new TradingUrlFragment();
        mFragments.add(mePackFragment);
        mFragments.add(steamFragment);
        mFragments.add(tradingUrlFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        viewpager.setNoScroll(true);
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // With three pages, keeping two off screen keeps all three fragments alive whichever tab
        // is selected.
        viewpager.setOffscreenPageLimit(2);
        // The adapter shares nodealAdapterList, which stays empty until the count text is tapped
        // and is then refilled from nodealList.
        adapter = new TreadAdapter(this, nodealAdapterList);
        mMessageRecyclerviwe.setLayoutManager(new LinearLayoutManager(this));
        mMessageRecyclerviwe.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll step, so the keyboard is closed as soon as a page change
                // starts.
                Utils.closeKeyboard(NgBackpackActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                // Page 2 is the trade URL tab; its onResume is called by hand, and the pending bar
                // and count are hidden there. Other pages show the bar again, and show the count
                // only once an order batch has arrived.
                if (position == 2){
                    mFragments.get(position).onResume();
                    mNoDealContent.setVisibility(View.GONE);
                    mTextviewPullContent.setVisibility(View.GONE);
                }else {
                    mNoDealContent.setVisibility(View.VISIBLE);
                    if (haveMessage){
                        mTextviewPullContent.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.btn_left, R.id.tv_nodeal_number, R.id.iv_right})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_nodeal_number:
            /*
             * 点击切换长条大小
             */
                showMore = true;
                if (adapter != null) {
                    // The list is rebuilt from nodealList on every tap, so rows added by later
                    // batches appear when the bar is opened or closed.
                    nodealAdapterList.clear();
                    nodealAdapterList.addAll(nodealList);
                    adapter.notifyDataSetChanged();
                    // isOpen is flipped inside createDropAnimator through showIbtn, so it changes
                    // when the animation is created, not when it ends.
                    if (!isOpen) {
                        animateOpen(mNoDealContent);
                    } else {
                    /*
                     * 再次点击收起
                     */
                        animateClose(mNoDealContent);
                    }
                }
                break;
            case R.id.iv_right:
                // The calendar icon on the right opens the trade record list.
                startActivity(new Intent(this,InventoryRecordActivity.class));
                break;
        }
    }


    /*
     * 获取未处理的集合
     */
    @Override
    public void needDealOder(ArrayList<TradeOrderBean> tradeOrders) {
        // Shows the pending count, forwards the pending orders by event, then starts a five-minute
        // timer.
        nodealList.addAll(tradeOrders);
        // nodealList accumulates across calls, so after batches of 3 and 2 orders the text shows
        // 5, while the posted event carries only the latest 2.
        haveMessage = true;
        mTextviewPullContent.setText(nodealList.size() + "条未处理");
        mTextviewPullContent.setVisibility(View.VISIBLE);
        PackOderBean packOderBean = new PackOderBean();
        packOderBean.setData(tradeOrders);
        EventBus.getDefault().post(packOderBean);
        // Ticks every 1000 ms do nothing; only onFinish acts. A later call replaces this field
        // with a new timer, and onDestroy cancels whichever timer the field holds at that point.
        timer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
            /*
             * 关闭长条，五分钟之后关闭
             */
                EventBus.getDefault().post(new HintMessage());
            }
        };
        timer.start();
    }

    //隐藏列表的头部
    public static void hiddenRecycleviewHead() {
        // Posts the same HintMessage that the timer and onDestroy send, so callers can hide the
        // list head without an instance.
        EventBus.getDefault().post(new HintMessage());
    }
    /*
     * 将交易完成的tradeid传给服务器
     */

    @Override
    public void checkTradeStatus(ArrayList<TradeOrderBean> tradeOrders) {
        sendTradeId(tradeOrders);
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // mTitles has three entries, one per fragment added in initWidget, so positions 0 to 2
            // are valid.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }



	/*
     * 三个方法都是和展开、收起动画有关
	 */

    private void animateOpen(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
        // Grows from the collapsed height to the expanded one, whatever the bar's current height
        // is.
        ValueAnimator animator = createDropAnimator(view, mCloseViewMeasureHeight, mOpenViewMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            /*
             * 设置正在动画为false
			 */
                isAnimating = false;
            }
        });
        animator.start();
    }

    private void animateClose(LinearLayout view) {
        // Starts from the current measured height rather than the expanded constant.
        int origHeight = view.getHeight();
        // Scrolls the list back to its first row before shrinking, so the first row is what
        // remains in the shorter bar.
        mMessageRecyclerviwe.smoothScrollToPosition(0);
        ValueAnimator animator = createDropAnimator(view, origHeight, mCloseViewMeasureHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            /*
             * 设置正在动画为false
			 */
                isAnimating = false;
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // When isOpen is false, the label switches to the collapse prompt and isOpen becomes true;
        // the next call puts the pending count back and sets it false.
        showIbtn();
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Height is set through layout params on each frame, so the bar is laid out again
                // at every animated value.
                layoutParams.height = value;
            /*
			 * 设置新的高度
			 */
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void showIbtn() {
        if (isOpen) {
            mTextviewPullContent.setText(nodealList.size() + "条未处理");
        } else {
            mTextviewPullContent.setText("点击收起");
        }
    /*
     * 切换展开状态
	 */
        isOpen = !isOpen;
    }

    private Handler mSendIdToServer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No message code has a case, so replies delivered here cause no action.
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /*
     * 交易完成之后，将交易id传给服务器
     */
    public void sendTradeId(ArrayList<TradeOrderBean> data) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_STEAM_TRADE_STATUS);
        StringParams params = new StringParams();
        //trade_id字符串
        StringBuilder strids = new StringBuilder();
        // Ids are joined with commas and no trailing one: ids a, b and c give "a,b,c", one id
        // gives just that id, and an empty list gives an empty string.
        for (int i = 0; i < data.size(); i++) {
            strids.append(data.get(i).getTradeofferid());
            //如果遍历到最后一个元素，则不需要加逗号
            if (i != data.size() - 1) {
                strids.append(",");
            }
        }
        params.put("trade_id", strids.toString());
        AnalyzeUtils.postBean(NgBackpackActivity.this, url, params, mSendIdToServer, null, false);
    }

    //取消计时并隐藏提示
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Clears the static field only if it still points here, so destroying an older instance
        // does not clear a newer one's registration.
        if (listner == this) {
            listner = null;
        }
        // Posted on every destroy, so the hint is hidden even if the timer was cancelled above
        // before it finished.
        EventBus.getDefault().post(new HintMessage());
    }

}
