/*
 * Collects selections across three game tabs (DOTA2, CSGO and other) and saves them. Three
 * fragments sit in a ViewPager with a tab strip. The activity keeps references to them, which the
 * adapter's instantiateItem refreshes, and reads each one's IS_NO_DATA flag on page change to show
 * or hide the save-all button. Saving turns each fragment's selection map into JSON with Gson,
 * writes it through PreferenceHelper under "ROLL_CREATE_CHOICE" with the keys DOTA, CSGO and
 * OTHER, then finishes with result code 1000. Back finishes with the same code without saving, and
 * a HideCreateRollEvent hides the save button.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnMessageEventListner;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.HideCreateRollEvent;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.RollCSGOFragment;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.RollDoTAFragement;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.RollOtherFragment;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RollBackpackActivity extends FragmentActivity {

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
    @BindView(R.id.bnt_save_all)
    public Button bntSave;

    MyPagerAdapter mAdapter;
    /**
     * Page order is DOTA2, CSGO, other, matching mTitles; instantiateItem replaces entries with
     * the fragment instances actually shown.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "DOTA2",
            "CSGO",
            "其他"
    };

    /**
     * First set in initWidget, then overwritten by instantiateItem with whatever instance the
     * FragmentManager holds, so the flags and maps read later come from the visible fragments.
     */
    RollDoTAFragement rolldota;
    RollCSGOFragment rollcsgo;
    RollOtherFragment rollother;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_backpack);
        ButterKnife.bind(this);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    protected void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.my_packge));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);
        rolldota = new RollDoTAFragement();
        rollcsgo = new RollCSGOFragment();
        rollother = new RollOtherFragment();
        mFragments.add(rolldota);
        mFragments.add(rollcsgo);
        mFragments.add(rollother);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        viewpager.setNoScroll(true);
        tabLayout.setViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // Three pages with a limit of 2: from page 0, pages 1 and 2 both fall within 2, so all
        // three fragments stay instantiated and keep their selections across tab changes.
        viewpager.setOffscreenPageLimit(2);
        // Added after setCurrentItem(0), so it does not fire for the first page; the save button
        // keeps its existing visibility until the user changes tab.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll step, so the soft keyboard is closed as soon as a page
                // starts moving.
                Utils.closeKeyboard(RollBackpackActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                // getItem reads mFragments, which instantiateItem keeps pointing at the shown
                // instances.
                Fragment fragment = mAdapter.getItem(position);
                if (fragment instanceof RollDoTAFragement) {
                    if (rolldota.IS_NO_DATA) {
                        bntSave.setVisibility(View.GONE);
                    } else {
                        bntSave.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fragment instanceof RollCSGOFragment) {
                        if (rollcsgo.IS_NO_DATA) {
                            bntSave.setVisibility(View.GONE);
                        } else {
                            bntSave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any fragment that is neither DOTA nor CSGO lands here, which with this
                        // page list is the third tab.
                        if (rollother.IS_NO_DATA) {
                            bntSave.setVisibility(View.GONE);
                        } else {
                            bntSave.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public static OnMessageEventListner listner;

    /**
     * Hides the button only until the next page change, since onPageSelected sets it VISIBLE again
     * for a tab whose IS_NO_DATA is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideCreateRollEvent hideCreateRollLayout) {
        bntSave.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_left, R.id.bnt_save_all})
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:

                // Same result code as the save path, and no data Intent is attached in either
                // case.
                setResult(1000);
                finish();
                break;


            case R.id.bnt_save_all:
                // Runs before finish so the choices are written before the caller receives the
                // result.
                saveChioceToPreference();
                setResult(1000);
                finish();
                break;
            default:
                break;
        }
    }

    private void saveChioceToPreference() {

        // Each map is serialized with its own Gson; Gson writes a null map as the string "null".
        String hashMapDota = new Gson().toJson(rolldota.selectHashMapDota2);
        String hashMapCSGO = new Gson().toJson(rollcsgo.selectHashMapCSGO);
        String hashMapOther = new Gson().toJson(rollother.selectHashMapOther);

        // Writes all three keys on every save, replacing earlier values even for tabs the user did
        // not touch.
        PreferenceHelper.write(this, "ROLL_CREATE_CHOICE", "DOTA", hashMapDota);
        PreferenceHelper.write(this, "ROLL_CREATE_CHOICE", "CSGO", hashMapCSGO);
        PreferenceHelper.write(this, "ROLL_CREATE_CHOICE", "OTHER", hashMapOther);
    }

    /**
     * Besides serving pages from mFragments, this adapter syncs the activity's fragment references
     * in instantiateItem.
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns the fragment already in the FragmentManager for this
            // position, if there is one, instead of calling getItem, for example after the
            // activity is recreated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Keeps mFragments, and through it getItem and onPageSelected, pointing at the
            // instance on screen.
            mFragments.set(position, fragment);
            if (fragment instanceof RollDoTAFragement) {
                rolldota = (RollDoTAFragement) fragment;
            } else if (fragment instanceof RollCSGOFragment) {
                rollcsgo = (RollCSGOFragment) fragment;
            } else if (fragment instanceof RollOtherFragment) {
                rollother = (RollOtherFragment) fragment;
            }
            return fragment;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Balanced by unregister in onStop; registering the same subscriber twice makes EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
