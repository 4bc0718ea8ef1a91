/*
 * Shows two list fragments as tabs in a ViewPager with a sliding tab strip, and lets the user open
 * CreateRollRoomActivity from the create-room layout. onCreate sets the layout and binds views
 * with ButterKnife before initWidget runs, because initWidget reads the bound fields. While the
 * activity is started it is registered on the default EventBus. A HideCreateRollEvent turns room
 * creation off for the rest of this instance's life, after which the create-room layout only shows
 * a toast.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.HideCreateRollEvent;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.MeLaunchFragement;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.MianParticipateInFragement;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropsMineActivity extends FragmentActivity {

    @BindView(R.id.sliding_tab)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    public NoScrollViewPager viewpager;
    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.ll_create_room)
    public LinearLayout mCreateRoomLinearLayout;

    /**
     * Created in initWidget and handed to the ViewPager; it reads its pages and count from
     * mFragments.
     */
    MyPagerAdapter mAdapter;
    /**
     * Order here is page order: index 0 is the participated list, index 1 the launched list,
     * matching the titles at the same indexes in mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Indexed by page position in getPageTitle, so it needs at least as many entries as mFragments
     * or an ArrayIndexOutOfBoundsException follows.
     */
    private final String[] mTitles = {
            "我参与的", "我发起的"
    };


    private MianParticipateInFragement mianParticipateFragmnet;
    private MeLaunchFragement mainLaunchFragment;


    /**
     * Serves pages straight from mFragments; with FragmentPagerAdapter a page's fragment stays in
     * the FragmentManager once created.
     */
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minact_createroom_layout);
        // Must follow setContentView, since the views are looked up in the content just set, and
        // precede initWidget, which dereferences the bound fields.
        ButterKnife.bind(this);
        initWidget();
    }

    private void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.my_activity));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);

        // New instances on every onCreate; they become the adapter's pages through mFragments.
        mianParticipateFragmnet = new MianParticipateInFragement();
        mainLaunchFragment = new MeLaunchFragement();
        mFragments.add(mianParticipateFragmnet);
        mFragments.add(mainLaunchFragment);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        viewpager.setNoScroll(true);
        // Attached after setAdapter so the tab strip can take its titles from getPageTitle.
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewpager.setOffscreenPageLimit(2);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Starts true; onMessageEvent is the only writer and only sets it to false, so it never
     * returns to true.
     */
    private boolean canCreatRoom = true;

    /**
     * Runs on the main thread, and only between onStart and onStop because registration happens
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideCreateRollEvent hideCreateRollLayout) {
        canCreatRoom = false;
    }

    /**
     * A click on iv_right reaches the default branch and does nothing.
     */
    @OnClick({R.id.iv_right, R.id.ll_create_room, R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:

                finish();
                break;
            case R.id.ll_create_room:
                if (canCreatRoom) {
                    startActivity(new Intent(this,CreateRollRoomActivity.class));
                } else {
                    ViewInject.toast(this,"您还没有创建房间权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus throws if the same subscriber is registered
        // twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
