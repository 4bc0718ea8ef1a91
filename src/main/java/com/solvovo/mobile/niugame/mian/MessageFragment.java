/*
 * Shows a message screen with three child pages behind a segmented tab bar. Views are bound in
 * onCreateView, but the pages and the adapter are built only in fetchData, which overrides
 * LazyFragment. Tab taps and JumpMsgPublish events from EventBus both set the pager's current
 * item, and the event always selects the second page. EventBus registration happens in onStart
 * when not already registered, and it is undone in onDestroyView together with the view bindings.
 */
package com.solvovo.mobile.niugame.mian;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.eventbus.JumpMsgPublish;
import com.solvovo.mobile.niugame.mian.message.NewsFragment;
import com.solvovo.mobile.niugame.mian.message.NoticeFragment;
import com.solvovo.mobile.niugame.mian.message.StationMessageFragment;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SegmentTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener.OnTabSelectListener;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends LazyFragment {


    @BindView(R.id.tl_4)
    SegmentTabLayout mTabLayout;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.vp_message_pager)
    NoScrollViewPager mViewPager;
    /**
     * Titles and mFragments share indexes, so title i labels page i, and both must keep the same
     * length and order.
     */
    private String[] mTitles = {"站内信", "公告", "新闻"};
    /**
     * Filled by initView; the adapter reads this list on each call for its count and items.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private StationMessageFragment stationMessageFragment;
    private NoticeFragment noticeFragment;
    private NewsFragment newsFragment;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_message_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void fetchData() {
        initView();
    }

    /**
     * Needs the views bound in onCreateView; pages are added in the order of mTitles, so index 1
     * is the NoticeFragment page that JumpPublish opens.
     */
    private void initView() {


        titlebar.setTitleText("消息");
        stationMessageFragment = new StationMessageFragment();
        noticeFragment = new NoticeFragment();
        newsFragment = new NewsFragment();

        mFragments.add(stationMessageFragment);
        mFragments.add(noticeFragment);
        mFragments.add(newsFragment);


        mTabLayout.setTabData(mTitles);

        // With three pages, a limit of 2 keeps every other page alive on either side of the
        // current one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setNoScroll(true);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the tab-to-pager direction is wired here; nothing in this class moves the
                // tab bar when the pager changes.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null until onCreateView binds again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    //接收跳转事件。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpPublish(JumpMsgPublish jump) {
        // Both the tab bar and the pager are set to index 1, because no pager listener here would
        // update the tab highlight.
        mTabLayout.setCurrentTab(1);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids EventBus's error on a second registration when onStart runs again
        // before onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
            // position ranges from 0 to getCount() minus 1, which matches mTitles only while
            // mFragments holds exactly three pages.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
