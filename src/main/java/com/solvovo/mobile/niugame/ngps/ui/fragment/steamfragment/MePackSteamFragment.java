/*
 * Hosts three tabs (backpack, Steam inventory, trade URL setting) in a ViewPager under a sliding
 * tab bar, plus a panel that lists unhandled trade orders. The three tab fragments are created
 * with this fragment and served by a FragmentPagerAdapter on the child fragment manager. From
 * onCreateView to onDestroyView it is registered on the default EventBus. A PackOderBean replaces
 * the unhandled list and shows the panel with its count, and a HintMessage hides the panel.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.steamfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.ngps.adapter.pack.TreadAdapter;
import com.solvovo.mobile.niugame.ngps.model.pack.PackOderBean;
import com.solvovo.mobile.niugame.ngps.model.pack.TradeOrderBean;
import com.solvovo.mobile.niugame.ngps.ui.fragment.HintMessage;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.MePackFragment;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.SteamFragment;
import com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment.TradingUrlFragment;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 背包的三个页签（我的背包、Steam库存、交易URL设置）和未处理交易的列表
 */
public class MePackSteamFragment extends Fragment {
    @BindView(R.id.sliding_tab)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.tv_nodeal_number)
    TextView mTextviewPullContent;
    @BindView(R.id.ll_message_container)
    RecyclerView mMessageRecyclerviwe;
    @BindView(R.id.ll_nodeal_content)
    LinearLayout mNoDealContent;

    /**
     * Titles by tab position; must stay in step with mFragments.
     */
    private final String[] mTitles = {"我的背包", "Steam库存", "交易URL设置"};
    /**
     * Built once with this fragment; getItem returns the same instance for a position every time.
     */
    private final Fragment[] mFragments = {new MePackFragment(), new SteamFragment(), new TradingUrlFragment()};
    /**
     * TreadAdapter reads this list directly, so it is cleared and refilled, never replaced.
     */
    private ArrayList<TradeOrderBean> nodealList = new ArrayList<>();
    private TreadAdapter adapter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_pack_steam, container, false);
        // Binding comes before any use of the views; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // A limit of 2 keeps all three tabs alive. The backpack and Steam lists start loading as
        // soon as the pager is set up and keep their state when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        adapter = new TreadAdapter(getActivity(), nodealList);
        mMessageRecyclerviwe.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessageRecyclerviwe.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so events only arrive while the views
        // exist; ThreadMode.MAIN runs both handlers on the main thread.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 有待处理的交易：显示列表和条数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackOder(PackOderBean packOderBean) {
        nodealList.clear();
        nodealList.addAll(packOderBean.getData());
        adapter.notifyDataSetChanged();
        // Three orders, for example, show '3条未处理'.
        mTextviewPullContent.setText(nodealList.size() + "条未处理");
        // Shown even when the list is empty; only a HintMessage hides it again.
        mNoDealContent.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHintMessage(HintMessage hintMessage) {
        mNoDealContent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind, so no event handler runs against released views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
