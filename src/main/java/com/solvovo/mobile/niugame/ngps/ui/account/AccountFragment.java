/*
 * Hosts the account screen: a four-tab strip over a pager that cannot be swiped, whose pages are
 * the transfer, exchange, recharge and withdrawal fragments. onCreateView inflates and binds the
 * layout, then fetchData fills the tab entities, builds the child fragments in init and attaches
 * the adapter, so it needs the inflated view first. A tab tap moves the pager, and each page
 * change moves the tab back and asks the selected child to reload. An EventBus event can also jump
 * to a page, so registration lasts from onCreate to onDestroy.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.TabEntity;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.AccountViewpagerIndex;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.ExchangeFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.RechargeFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.TransferFragment;
import com.solvovo.mobile.niugame.ngps.ui.account.fragment.WithdrawalFragment;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransDetailActivity;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.CommonTabLayout;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener.CustomTabEntity;
import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener.OnTabSelectListener;
import com.solvovo.mobile.yplaf.ui.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends LazyFragment {

	@BindView(R.id.ll_account_main)
	LinearLayout llMain;

	@BindView(R.id.tv_account_title)
	TextView tvTitle;

	@BindView(R.id.tv_record)
	TextView tvRecord;

	@BindView(R.id.tl_top)
	CommonTabLayout tlTop;


	/**
	 * Child pages in tab order; the adapter's count and items both read this list, so init must
	 * fill it before the adapter is set.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	/**
	 * Typed references to the same instances held in mFragments, so the page callbacks can call
	 * each child's own methods.
	 */
	private TransferFragment tFragment;
	private ExchangeFragment eFragment;
	private RechargeFragment rFragment;
	private WithdrawalFragment wFragment;

	private NoScrollViewPager mViewPager;
	private CommonTabLayout mTabLayout_1;

	/**
	 * Titles, unselected icons and selected icons are read by the same index in fetchData, so the
	 * three arrays must keep equal length and matching order.
	 */
	private String[] mTitles = { "转账","兑换","充值","提款" };
	private int[] mIconUnselectIds = {
			R.mipmap.ic_transfer_default,R.mipmap.ic_exchange_default,R.mipmap.ic_recharge_default, R.mipmap.ic_withdraw_default};
	private int[] mIconSelectIds = {
			R.mipmap.ic_transfer_select,R.mipmap.ic_exchange_select,R.mipmap.ic_recharge_select, R.mipmap.ic_withdraw_select};

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	@BindView(R.id.vp_content)
	NoScrollViewPager vpContent;

	private View view;
	/**
	 * Set to the most recently created view's fragment in onCreateView and not cleared anywhere in
	 * this class.
	 */
	public static AccountFragment fragment;
	Unbinder unbinder;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws when an object registers twice, so this check keeps a repeated onCreate
		// from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void fetchData() {
		// Each call appends four entries; they must exist before init runs, because init hands
		// them to the tab layout.
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}

		// The pager is looked up here rather than through vpContent; swiping is turned off so
		// pages change only through tab taps or the event handler.
		mViewPager = (NoScrollViewPager) view.findViewById(R.id.vp_content);
		mViewPager.setNoScroll(true);
		mTabLayout_1 = (CommonTabLayout) view.findViewById(R.id.tl_top);
		init();
		mTabLayout_1.setTabData(mTabEntities);
		mTabLayout_1.setIconGravity(3);
		mTabLayout_1.setIconHeight(Utils.dp2px(8));
		mTabLayout_1.setIconWidth(Utils.dp2px(8));

		// Set after init so mFragments already holds its four pages when the adapter first asks
		// for the count.
		mViewPager.setAdapter(new TitleAdapter(getChildFragmentManager()));
		tvTitle.setText(getResources().getString(R.string.account_txt));
		tvRecord.setText(getResources().getString(R.string.transaction_record));

		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),TransDetailActivity.class);
				startActivity(intent);
			}
		});
	}


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main_account, container, false);
		unbinder = ButterKnife.bind(this, view);
		fragment = this;
		return view;
	}


	private void init() {
		tFragment = new TransferFragment();
		eFragment = new ExchangeFragment();
		rFragment = new RechargeFragment();
		wFragment = new WithdrawalFragment();

		mFragments.add(tFragment);
		mFragments.add(eFragment);
		mFragments.add(rFragment);
		mFragments.add(wFragment);

		mTabLayout_1.setTabData(mTabEntities);

		//切换监听
		mTabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});

		//ViewPager滑动监听
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab strip in step with any page change, including the event-driven
				// jump; for example an event with index 3 selects the withdrawal page, highlights
				// tab 3, reloads it and scrolls it to the top.
				mTabLayout_1.setCurrentTab(position);
				if (mFragments.get(position) instanceof TransferFragment) {
					tFragment.loadData();
				}
				if (mFragments.get(position) instanceof ExchangeFragment) {
					eFragment.loadData();
				}
				if (mFragments.get(position) instanceof RechargeFragment) {
					rFragment.loadData();
				}
				if (mFragments.get(position) instanceof WithdrawalFragment) {
					wFragment.loadData();
					wFragment.scrollTop();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mViewPager.setCurrentItem(0);
		// With four pages, a limit of four keeps every child alive once created, so switching back
		// does not recreate them.
		mViewPager.setOffscreenPageLimit(4);
	}

	/**
	 * Lets outside callers refresh only the transfer page; it does nothing before init has created
	 * that fragment.
	 */
	public void LoadData() {
		if (tFragment != null) {
			tFragment.loadData();
		}
	}

	private class TitleAdapter extends FragmentPagerAdapter {
		public TitleAdapter(FragmentManager fm) {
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
			// Returns the prebuilt instance; FragmentPagerAdapter asks for an item only when the
			// child manager holds none for that position, so later visits reuse the attached
			// fragment.
			Fragment fragment = mFragments.get(position);

			return fragment;

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the ButterKnife-bound fields; mViewPager and mTabLayout_1, found through
		// findViewById, keep their references.
		unbinder.unbind();
	}

	/*收到通知后切换到指定页面*/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Aconte(AccountViewpagerIndex accountViewpagerIndex) {
		// Ignored until fetchData() has run, since mViewPager is assigned there. The index is passed
		// on without a range check.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(accountViewpagerIndex.getIndexPage());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
