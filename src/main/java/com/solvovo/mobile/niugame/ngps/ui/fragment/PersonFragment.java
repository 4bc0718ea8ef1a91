/*
 * Shows the personal-center screen inside HomeActivity. It switches between a logged-out panel and
 * a logged-in panel with profile, level ring, daily sign-in row, wallet amounts and three shortcut
 * grids. getUserInfo posts to the account-info endpoint, and handler merges the reply into the
 * stored user and redraws the profile. getAccountAmount feeds esportHandler, which then starts
 * getSportAmount so that sportHandler can build the total from the balance already saved. EventBus
 * registration in onStart and login events keep the panel in step with login changes, and
 * onDestroy unbinds the views, so late handler replies check for null views first.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.AccountViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.ChangeIndex;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.LoginInvalid;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.nges.ui.QuizBettingActivity;
import com.solvovo.mobile.niugame.nges.ui.view.SignInPopupwindow;
import com.solvovo.mobile.niugame.ngps.adapter.SimpleItemAdapter;
import com.solvovo.mobile.niugame.ngps.model.SignInfo;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.model.Wallet;
import com.solvovo.mobile.niugame.ngps.ui.PromotionActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.RegisterActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountAmountActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountSafeActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.CardOperateActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.PersonInfoActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingsActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgNoSteamBackActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.PropsMainActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.taskcenter.MissionCenterActivity;
import com.solvovo.mobile.niugame.ngps.utils.FastBlurUtil;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.ui.widget.progress.CircleProgressView;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonFragment extends LazyFragment {
	
	/**
	 * ButterKnife fills these in onCreateView and clears them in onDestroy; handlers that can run
	 * after that test one of them for null before touching views.
	 */
	@BindView(R.id.iv_person_refresh)
	public ImageView ivRefresh;
	@BindView(R.id.tv_niubi_wallet)
	public TextView tvNiubi;
	@BindView(R.id.scroll_view)
	public ScrollView mSroll;
	@BindView(R.id.ll_account_detail)
	public LinearLayout ll_account_detail;
	@BindView(R.id.tv_esport_wallet)
	public TextView tvEsport;
	@BindView(R.id.tv_sport_wallet)
	public TextView tvSport;
	@BindView(R.id.tv_esport_wallet_amount)
	public TextView tvEsportAmount;
	@BindView(R.id.tv_niubi_wallet_amount)
	public TextView tvNiubiAmount;
	@BindView(R.id.tv_sport_wallet_amount)
	public TextView tvSportAmount;
	@BindView(R.id.tv_person_name)
	public TextView tvName;
	@BindView(R.id.tv_person_id)
	public TextView tvId;
	@BindView(R.id.tv_person_sign)
	public TextView tvSign;
	@BindView(R.id.tv_person_edit)
	public TextView tvEdit;
	@BindView(R.id.tv_title_money)
	public TextView tvMoney;
	@BindView(R.id.tv_person_application)
	public TextView tvApp;
	@BindView(R.id.tv_recommend)
	public TextView tvRecommend;
	@BindView(R.id.iv_person_avatar)
	public ImageView ivAvatar;
	@BindView(R.id.tv_person_login)
	public TextView tvLogin;
	@BindView(R.id.tv_person_register)
	public TextView tvRegister;
	@BindView(R.id.ll_account_unlogin)
	public RelativeLayout llUnlogin;
	@BindView(R.id.ll_account_info)
	public RelativeLayout llAccountInfo;
	@BindView(R.id.rv_money_manage)
	public RecyclerView rvManage;
	@BindView(R.id.rv_person_application)
	public RecyclerView rvApplication;
	@BindView(R.id.rv_recommend)
	public RecyclerView rvRecommend;
	@BindView(R.id.tv_account_total_title)
	public TextView tvTotal;
	@BindView(R.id.tv_account_total_amount)
	public TextView tvTotalAmount;
	@BindView(R.id.circle_view)
	CircleProgressView mCircleProgressView;
	@BindView(R.id.tv_user_lever)
	public TextView mTextviewUserLever;
	@BindView(R.id.iv_top_bg)
	ImageView mTopBgImageview;
	@BindView(R.id.iv_sign_icon)
	ImageView mImageViewSignIcon;
	@BindView(R.id.ll_sign_linearlayout)
	LinearLayout mSigLinearlayout;
	@BindView(R.id.tv_sign_text)
	TextView mTextviewSign;
	private Unbinder unbinder;
	/**
	 * Mirrors setUserVisibleHint so onResume refetches only while this page is the one shown.
	 */
	private boolean isVisible = false;
	private View view;
	/**
	 * Raw balance string from the last wallet reply; sportHandler formats it into the total label,
	 * so esportHandler must set it before getSportAmount is started.
	 */
	private String balance;
	private double sport_balance;
	/**
	 * Set in onAttach by casting the host; used for resources, intents and requests from
	 * onCreateView on.
	 */
	private HomeActivity mContext;
	/**
	 * Last wallet reply; sportHandler falls back to its balance when the sport request fails.
	 */
	private Wallet wallet; //余额信息
	/**
	 * Re-read from preferences before each request, so a token written after login is picked up
	 * without recreating the fragment.
	 */
	private String token;//token唯一标识
	/**
	 * Built in initData as an endless 1000 ms rotation; the refresh tap starts or resumes it and a
	 * 1200 ms timer pauses it.
	 */
	private ObjectAnimator mIvRefreshAnimation;//刷新动画  
	
	private SimpleItemAdapter moneyAdapter;
	private SimpleItemAdapter myAdapter;
	private SimpleItemAdapter reAdapter;
	
	private String[] moneyList;
	private String[] myList;
	private String[] reList;
	
	private GridLayoutManager layoutManager1;
	private GridLayoutManager layoutManager2;
	private GridLayoutManager layoutManager3;
	
	/**
	 * Order must match the case numbers in the money grid's click listener (0 deposit through 5
	 * bank card); the other two icon arrays likewise match their listeners.
	 */
	private int[] moneyIcons = new int[]{
			R.mipmap.ic_recharge,R.mipmap.ic_transfer,R.mipmap.ic_withdraw,
			R.mipmap.ic_exchange,R.mipmap.ic_transcation,R.mipmap.ic_card
			};
	
	private int[] myIcons = new int[]{
			R.mipmap.ic_quiz,R.mipmap.ic_backpack,R.mipmap.ic_logcat,
			R.mipmap.icon_roll,R.mipmap.ic_task
	};
	
	private int[] reIcons = new int[]{
			R.mipmap.ic_promotions,R.mipmap.ic_share,R.mipmap.ic_settings
	};
	
	/**
	 * Written by checkLoginStatus's handler: 1 when the balance check succeeds, 0 when it fails,
	 * -1 before any check.
	 */
	private int LoginStuts  = -1;	//用于判断用户登录状态
	private boolean flag;
	private String user_name;
	private String user_id;
	private String sign;
	private String img_path;
	/**
	 * Set by fetchData so that onResume refetches only after the first lazy load has run.
	 */
	private boolean needRefresh = false;
	private User user;
	
	/**
	 * Created in onCreateView; sportHandler caps it at two fraction digits before formatting the
	 * total.
	 */
	NumberFormat nf;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Order matters: views are bound before initWidget uses them, and the three string arrays
		// are read before initWidget passes them to the adapters. mContext is already set because
		// onAttach runs before onCreateView.
		view = inflater.inflate(R.layout.fragment_person, container, false);
		unbinder = ButterKnife.bind(this, view);
		nf = NumberFormat.getNumberInstance();
		moneyList = mContext.getResources().getStringArray(R.array.person_manage_item_txt);
		myList = mContext.getResources().getStringArray(R.array.person_application_item_txt);
		reList = mContext.getResources().getStringArray(R.array.person_recommend_item_txt);
		initWidget(view);
		// initData builds the rotation on the bound refresh icon, then loadInfo chooses the
		// logged-in or logged-out panel.
		initData();
		loadInfo();
		return view;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a HomeActivity; any other context throws ClassCastException here.
		mContext = (HomeActivity) context;
	}
	
	@Override
	public void fetchData() {
		getUserInfo();
		getAccountAmount();
		needRefresh = true;
	}

	/**
	 * 刷新数据
	 */
	public void loadData() {
		getUserInfo();
		getAccountAmount();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart can run many times while unregistration waits for onDestroy, so the
		// scroll-to-top runs only on the first start. Posting it to the scroll view delays it
		// until layout has run.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
			mSroll.post(new Runnable() {
				@Override
				public void run() {
					mSroll.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void UserLoginStatus(LoginoutOrin isLoginIn) {
		loadInfo();
		if (isLoginIn.isLoginIn()) {
			getUserInfo();
			getAccountAmount();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void LoginInvalidMssage(LoginInvalid invalid) {
		loadInfo();
	}

	@Override
	public void onResume(){
		super.onResume();
		if (needRefresh && isVisible){
			getUserInfo();
			getAccountAmount();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
		} else {
			isVisible = false;
		}
	}

	protected void initData() {
		// One full turn per second at constant speed, repeating until paused in the refresh timer.
		mIvRefreshAnimation = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
		mIvRefreshAnimation.setDuration(1000);
		mIvRefreshAnimation.setInterpolator(new LinearInterpolator());    // 匀速 
		mIvRefreshAnimation.setRepeatCount(ObjectAnimator.INFINITE);  
		token = PreferenceHelper.readString(mContext, SystemConfig.ACCOUNT, "token");
		// A stored user means an earlier login, so the profile is fetched at once.
		if (Utils.getObjectFromPreferences() != null) {
			getUserInfo();
		}
	}

	protected void initWidget(View parentView) {
		flag = true;
		tvEdit.setText(mContext.getResources().getString(R.string.person_edit));
		tvMoney.setText(mContext.getResources().getString(R.string.person_manage_money));
		tvApp.setText(mContext.getResources().getString(R.string.person_mine_app));
		tvRecommend.setText(mContext.getResources().getString(R.string.person_recommend));
		// All three grids are three columns wide and do not scroll vertically, so the outer
		// ScrollView handles all vertical scrolling.
		layoutManager1 = new GridLayoutManager(mContext, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager2 = new GridLayoutManager(mContext, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager3 = new GridLayoutManager(mContext, 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		rvManage.setLayoutManager(layoutManager1);
		rvManage.setHasFixedSize(true);
		moneyAdapter = new SimpleItemAdapter(mContext, moneyList, moneyIcons);
		rvManage.setAdapter(moneyAdapter);
		
		rvApplication.setLayoutManager(layoutManager2);
		rvApplication.setHasFixedSize(true);
		myAdapter = new SimpleItemAdapter(mContext, myList, myIcons);
		rvApplication.setAdapter(myAdapter);
		
		rvRecommend.setLayoutManager(layoutManager3);
		rvRecommend.setHasFixedSize(true);
		reAdapter = new SimpleItemAdapter(mContext, reList, reIcons);
		rvRecommend.setAdapter(reAdapter);
		
		moneyAdapter.setOnItemClickListener(new SimpleItemAdapter.OnItemClickListener() {
			
			@Override
			public void onClick(int position) {
				// Needs login. checkLoginStatus sends a background token check and does not wait
				// for it, so navigation goes ahead at once. Positions 0 to 3 move HomeActivity to
				// page 1 and pick the account sub-page; for example, withdraw (2) posts
				// ChangeViewpagerIndex(1) and then AccountViewpagerIndex(3).
				if(Utils.checkIsLoginIn(mContext)){
					checkLoginStatus();
					Intent intent = new Intent();
					switch (position) {
						case 0: // 存款
							EventBus.getDefault().post(new ChangeViewpagerIndex(1));
							EventBus.getDefault().post(new AccountViewpagerIndex(2));
							break;
						case 1: // 转账
							EventBus.getDefault().post(new ChangeViewpagerIndex(1));
							EventBus.getDefault().post(new AccountViewpagerIndex(0));
							break;
						case 2: // 取款
							EventBus.getDefault().post(new ChangeViewpagerIndex(1));
							EventBus.getDefault().post(new AccountViewpagerIndex(3));
							break;
						case 3: // 兑换
							EventBus.getDefault().post(new ChangeViewpagerIndex(1));
							EventBus.getDefault().post(new AccountViewpagerIndex(1));
							break;
						case 4: // 交易
							intent.setClass(mContext, TransDetailActivity.class);
							startActivity(intent);
							break;
						case 5: // 银行卡
							intent.setClass(mContext, CardOperateActivity.class);
							startActivity(intent);
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onLongClick(int position) {
			}
		});

		myAdapter.setOnItemClickListener(new SimpleItemAdapter.OnItemClickListener() {

			@Override
			public void onClick(int position) {
				// Position 3 (props) opens even when logged out; every other position stops here
				// without a login.
				if(position != 3) 
				{
					if(!Utils.checkIsLoginIn(mContext)){
						return;
					}
					else 
					{
						checkLoginStatus();
					}
				}
				Intent intent = new Intent();
				switch (position) {
					case 0: // 我的竞猜
						intent.setClass(mContext, QuizBettingActivity.class);
						startActivity(intent);
						break;
					case 1: // 我的背包
						// A uuid of "0" or empty opens the no-Steam screen. Any other uuid is
						// saved under "steam_uuid" before the backpack screen opens.
						String userUuid = ApplicationHelper.user.getUuid();
						if("0".equals(userUuid) || TextUtils.isEmpty(userUuid))
						{
							intent.setClass(mContext, NgNoSteamBackActivity.class);
						}
						else 
						{
							PreferenceHelper.write(mContext, SystemConfig.ACCOUNT, "steam_uuid", userUuid);
							intent.setClass(mContext, NgBackpackActivity.class);
						}
						startActivity(intent);
						break;
					case 2: // 日志
						// The log entry switches HomeActivity to page 3 rather than opening an
						// activity.
						EventBus.getDefault().post(new ChangeViewpagerIndex(3));
						break;
					case 3: // 提升卡道具
						intent.setClass(mContext, PropsMainActivity.class);
						startActivity(intent);
						break;
					case 4: // 任务中心
						intent.setClass(mContext, MissionCenterActivity.class);
						startActivity(intent);
						break;
					default:
						break;
				}
			}

			@Override
			public void onLongClick(int position) {
			}
		});

		reAdapter.setOnItemClickListener(new SimpleItemAdapter.OnItemClickListener() {

			@Override
			public void onClick(int position) {
				Intent intent = new Intent();
				switch (position) {
					case 0: // 优惠彩金
						// Promotions need no login and post ChangeIndex(2); team and settings
						// below check login first.
						EventBus.getDefault().post(new ChangeIndex(2));
						break;
					case 1: // 我的团队
						if (Utils.checkIsLoginIn(mContext)) {
							checkLoginStatus();
							intent.setClass(mContext, PromotionActivity.class);
							startActivity(intent);
						}
						break;
					case 2: // 设置
						if (Utils.checkIsLoginIn(mContext)) {
							checkLoginStatus();
							intent.setClass(mContext, SettingsActivity.class);
							startActivity(intent);
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onLongClick(int position) {
			}
		});
	}

	/**
	 * 初始化用户信息数据
	 */
	private void initInfo() {
		// Copies the global user into the display fields, using "" or the signature prompt when a
		// value is empty. It also sets the sign row from signInfo, where "1" means already signed
		// today and the row is disabled. With no user, only the fields are reset and no view
		// changes.
		if (ApplicationHelper.user != null) {
			user_name = StringUtils.isEmpty(ApplicationHelper.user.getNickName()) ? "" : ApplicationHelper.user.getNickName();
			user_id = StringUtils.isEmpty(ApplicationHelper.user.getUserName()) ? "" : ApplicationHelper.user.getUserName();
			sign = StringUtils.isEmpty(ApplicationHelper.user.getSpecific_sign()) ? "请编辑个性签名" : ApplicationHelper.user.getSpecific_sign();
            img_path = StringUtils.isEmpty(ApplicationHelper.user.getHeadimage()) ? "" : ApplicationHelper.user.getHeadimage();
            tvName.setText(user_name);
            tvId.setText(user_id);
            tvSign.setText(sign);
            ImageLoader.getInstance().displayImage(img_path, ivAvatar, ApplicationHelper.getInstance().loadOptions);
			if("1".equals(ApplicationHelper.user.getSignInfo()))
			{
				mTextviewSign.setText("已签到");
				mSigLinearlayout.setEnabled(false);
			}
			else
			{
				mSigLinearlayout.setEnabled(true);
				mTextviewSign.setText("签到");
			}
        } else {
            user_name = "";
            user_id = "";
            sign = "请编辑个性签名";
            img_path = "";
        }
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// After unbind the bound views are null, so handler replies that arrive later take their
		// null-check early exits.
		super.onDestroy();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * API 19 is required because the refresh path calls Animator pause and resume.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@OnClick({R.id.iv_person_refresh, 
		R.id.tv_esport_wallet, R.id.tv_sport_wallet, R.id.ll_niu_money, R.id.ll_sign_linearlayout,
		R.id.tv_esport_wallet_amount, R.id.tv_sport_wallet_amount, R.id.tv_niubi_wallet, R.id.tv_niubi_wallet_amount,
		R.id.tv_person_edit, R.id.tv_person_login, R.id.tv_person_register,
		R.id.tv_account_total_title, R.id.tv_account_total_amount })
	protected void widgetClick(View v) {
		
		Intent intent = new Intent();

		switch (v.getId()) {
			case R.id.iv_person_refresh:
				// Fades the four amounts out over 200 ms and spins the icon. It blocks further
				// taps for 1200 ms, then pauses the spin, re-enables the icon and fades the
				// amounts back in over 500 ms. The fade-in follows the timer, not the balance
				// reply.
				checkLoginStatus();
				v.clearAnimation();
				v.setClickable(false);
				// A paused animator still reports isStarted, so every tap after the first resumes
				// the rotation instead of restarting it from 0°.
				if(mIvRefreshAnimation.isStarted()){
					mIvRefreshAnimation.resume();
				}
				else 
				{
					mIvRefreshAnimation.start();
				}

				new CountDownTimer(1200, 100) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@RequiresApi(api = Build.VERSION_CODES.KITKAT)
					@Override
					public void onFinish() {
						mIvRefreshAnimation.pause();
						ivRefresh.setClickable(true);
						
						ObjectAnimator animatorEsport = ObjectAnimator.ofFloat(tvEsportAmount, "alpha", 0f, 1f);
						ObjectAnimator animatorNiubi = ObjectAnimator.ofFloat(tvNiubiAmount, "alpha", 0f, 1f);
						ObjectAnimator animatorTotal = ObjectAnimator.ofFloat(tvTotalAmount, "alpha", 0f, 1f);
						ObjectAnimator animatorSport = ObjectAnimator.ofFloat(tvSportAmount, "alpha", 0f, 1f);
						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(animatorEsport,animatorNiubi,animatorTotal,animatorSport);
						animatorSet.setDuration(500);
						animatorSet.start();
					}
				}.start();
				
				ObjectAnimator animatorEsport = ObjectAnimator.ofFloat(tvEsportAmount, "alpha", 1f, 0f);
				ObjectAnimator animatorNiubi = ObjectAnimator.ofFloat(tvNiubiAmount, "alpha", 1f, 0f);
				ObjectAnimator animatorTotal = ObjectAnimator.ofFloat(tvTotalAmount, "alpha", 1f, 0f);
				ObjectAnimator animatorSport = ObjectAnimator.ofFloat(tvSportAmount, "alpha", 1f, 0f);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorEsport,animatorNiubi,animatorTotal,animatorSport);
				animatorSet.setDuration(200);
				animatorSet.start();

				getAccountAmount();
				break;
			// Both wallet labels open the same amount screen; the token check is sent even when
			// the login check fails.
			case R.id.tv_esport_wallet:
			case R.id.tv_esport_wallet_amount:
				checkLoginStatus();
				if (Utils.checkIsLoginIn(mContext)) {
					intent.setClass(mContext, AccountAmountActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_sport_wallet:
			case R.id.tv_sport_wallet_amount:
				checkLoginStatus();
				if (Utils.checkIsLoginIn(mContext)) {
					intent.setClass(mContext, AccountAmountActivity.class);
					startActivity(intent);
				}
				break; 
			case R.id.tv_niubi_wallet:
			case R.id.tv_niubi_wallet_amount:
			case R.id.ll_niu_money: //牛币详情，跳转账户
				checkLoginStatus();
				if (Utils.checkIsLoginIn(mContext)) 
				{
					EventBus.getDefault().post(new ChangeViewpagerIndex(1));
					EventBus.getDefault().post(new AccountViewpagerIndex(1));
				}
				break; 
			case R.id.tv_account_total_title:
			case R.id.tv_account_total_amount:

				// The total opens account sub-page 0 without a login check.
				EventBus.getDefault().post(new ChangeViewpagerIndex(1));
				EventBus.getDefault().post(new AccountViewpagerIndex(0));
				break;
				//签到
			case R.id.ll_sign_linearlayout:   
				if (Utils.checkIsLoginIn(mContext))
				{
					// The row is disabled first to block repeated taps. After posting the sign-in
					// it stays disabled until the reply; a failed reply re-enables it. Otherwise it
					// stays disabled until initInfo or loadInfo sets it again.
					mSigLinearlayout.setEnabled(false);
					checkLoginStatus();
					// Sign-in requires a bound bank card (have_bank == 1), then a phone number,
					// then no sign-in today. A failed condition shows a toast and opens the
					// matching setup screen, with the row still disabled.
					if(ApplicationHelper.user != null && 1 == ApplicationHelper.user.getHave_bank()) //绑定银行卡
					{
						if(ApplicationHelper.user != null &&  !TextUtils.isEmpty(ApplicationHelper.user.getTel())) //手机号
						{
							if("1".equals(ApplicationHelper.user.getSignInfo()))
							{
								ViewInject.toast(mContext,"今天已经签到，明天再签");
							}
							else
							{
								postSignInData();
							}
						}
						else
						{
							ViewInject.toast(mContext,"签到请绑定手机号");
							intent.setClass(mContext, AccountSafeActivity.class);
							startActivity(intent);
						}
						
					}
					else
					{
						ViewInject.toast(mContext,"签到请先绑定银行卡");
						intent.setClass(mContext, CardOperateActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.tv_person_edit:
				if (Utils.checkIsLoginIn(mContext)) {
					checkLoginStatus();
					Intent editIntent = new Intent();
					editIntent.setClass(mContext, PersonInfoActivity.class);
					startActivity(editIntent);
				}
				break;

			// Login and register start from the host activity and need no login state.
			case R.id.tv_person_login:
				intent.setClass(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				break;

			case R.id.tv_person_register:
				intent.setClass(mContext, RegisterActivity.class);
				mContext.startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取用户信息，以展示
	 */
	private void loadInfo() {
		// Logged in: hides the logged-out panel, sets the wallet labels and fills the profile. The
		// background is the default image, or the blurred avatar when an avatar path exists, and
		// the level ring is animated. Logged out: resets the background and the sign row to
		// enabled, grey text and the unsigned icon.
		if (ApplicationHelper.checkLogin()) {
			llUnlogin.setVisibility(View.GONE);
			llAccountInfo.setVisibility(View.VISIBLE);
			ll_account_detail.setVisibility(View.VISIBLE);
			tvEsport.setText(mContext.getResources().getString(R.string.person_es));
			tvSport.setText(mContext.getResources().getString(R.string.person_pe));
			tvNiubi.setText(mContext.getResources().getString(R.string.person_niubi));
			// initInfo also writes name, id, signature and avatar; the lines below write the same
			// field values again.
			initInfo();
			tvName.setText(user_name);
			tvId.setText(user_id);
			tvSign.setText(sign);
			ImageLoader.getInstance().displayImage(img_path, ivAvatar, ApplicationHelper.getInstance().loadOptions);
			if (TextUtils.isEmpty(img_path)) {
				mTopBgImageview.setImageResource(R.mipmap.preson_bg);
			} else {
				// Blur degree 2 becomes the scale ratio passed to FastBlurUtil on a worker thread.
				imageToBlur(2, img_path, mTopBgImageview, R.mipmap.preson_bg);
			}
			showUserLever(ApplicationHelper.user.getUser_points(), ApplicationHelper.user.getLeverMax());
		} else {
			mTopBgImageview.setImageResource(R.mipmap.preson_bg);
            ll_account_detail.setVisibility(View.GONE);
			llAccountInfo.setVisibility(View.GONE);
			llUnlogin.setVisibility(View.VISIBLE);
            tvName.setText("个人中心");
            tvLogin.setText(mContext.getResources().getString(R.string.person_login));
            tvRegister.setText(mContext.getResources().getString(R.string.person_register));
			mTextviewSign.setTextColor(Color.parseColor("#cccccc"));
            mTextviewSign.setText("签到");
            mSigLinearlayout.setEnabled(true);
			mImageViewSignIcon.setImageResource(R.mipmap.persion_nosign_icon);
		}
	}
	/**
	 * 获取正在使用钱包余额
	 */
	private void getAccountAmount() {
		// Runs only when a user is stored in preferences. The reply goes to esportHandler, which
		// on success starts the sport-wallet request.
		User user = (User) Utils.getObjectFromPreferences();
		if(user != null) 
		{
			token = PreferenceHelper.readString(mContext, SystemConfig.ACCOUNT, "token");
			String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
			AnalyzeUtils.postSingleBean(mContext, url, token, esportHandler, Wallet.class, false);
		}
	}
	/**
	 * 获取体育钱包余额
	 */
	private void getSportAmount() {
		
		// Reply goes to sportHandler, which expects a Double in msg.obj on success.
		token = PreferenceHelper.readString(mContext, SystemConfig.ACCOUNT, "token");
		String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_SPORT_TEST);
		AnalyzeUtils.postSimpleData(mContext, url, token, sportHandler, false);
	}

	/**
	 * 检查是否错误1002
	 */
	private void checkLoginStatus(){
	    // Each call makes its own handler and posts to the same balance endpoint as
	    // getAccountAmount, but only to read the status. A failure with arg2 1002 shows a toast,
	    // starts HomeActivity and then LoginActivity, and clears stored login data.
	    Handler checkLoginStatusHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        LoginStuts = 0;

                        if (1002 == msg.arg2) {
                            ViewInject.toast(mContext, "登录已经失效");
                            Intent intent = new Intent(ApplicationHelper.getInstance(), HomeActivity.class);
                            // NEW_TASK is required because these activities start from the
                            // application context, not an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            ApplicationHelper.getInstance().startActivity(intent);
                            Intent intent2 = new Intent();
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent2.setClass(ApplicationHelper.getInstance(), LoginActivity.class);
                            ApplicationHelper.getInstance().startActivity(intent2);
                            ApplicationHelper.getInstance().mRemoveLoginData(ApplicationHelper.getInstance());
                        }
                        break;
                    case 1:
                        LoginStuts = 1;
                        break;
                    default:
                        break;
                }

            }
        };

        token = PreferenceHelper.readString(mContext, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
        AnalyzeUtils.postSingleBean(mContext, url, token, checkLoginStatusHandler, Wallet.class, false);
    }

	/**
	 * Handler:获取正在使用钱包余额
	 */
	private Handler esportHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Skips replies that arrive after the views were unbound.
			if (tvTotalAmount == null) {
				return;
			}
			switch (msg.what) {
			// A failed request blanks the total and coin amounts, but leaves the other two amounts
			// unchanged.
			case 0:
				tvTotalAmount.setText("");
				tvNiubiAmount.setText("");
				break;
			case 1:
				wallet = (Wallet) msg.obj;
				balance = wallet.getBalance();
				String virtualBalance = wallet.getVirtual_balance();
				// Labels change only when both balances are non-empty; the sport request below
				// still runs either way.
				if(!StringUtils.isEmpty(balance) && !StringUtils.isEmpty(virtualBalance)) 
				{
					tvTotalAmount.setText(balance);
					tvEsportAmount.setText(balance);
					tvNiubiAmount.setText(virtualBalance);
				}
				// Starting the sport request here keeps the order fixed: balance is always set
				// before sportHandler formats the total.
				getSportAmount();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Handler:获取体育和可用余额钱包余额
	 */
	private Handler sportHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (tvSportAmount == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				tvSportAmount.setText("");
				tvTotalAmount.setText("");
				// After a sport failure the total falls back to the raw main balance, unformatted.
				if(wallet != null) {
					tvTotalAmount.setText(wallet.getBalance());
				}
				break;
			case 1:
				// The sport amount is shown unformatted (12.5 shows "12.5"). The total shows only
				// the formatted main balance, with the sport amount not added; for example,
				// "1234.5678" shows as "1,234.57" in an English locale.
				sport_balance = (double) msg.obj;
				nf.setMaximumFractionDigits(2);
				tvSportAmount.setText(String.valueOf(sport_balance));
				if (!StringUtils.isEmpty(balance)) {
					tvTotalAmount.setText(String.valueOf(nf.format(Double.parseDouble(balance))));
				} else {
					tvTotalAmount.setText("");
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 展示用户等级
	 */
	private void showUserLever(String levercurrent,String levermax) {
		// Both strings must be non-empty and numeric, or Float.parseFloat throws. For example,
		// points "30" with max "120" gives (30/120)*100 = 25, and the ring animates from 0 to 25
		// over 2 s. A max of "0" makes the float division Infinity, or NaN for 0/0, which the int
		// cast turns into Integer.MAX_VALUE or 0.
		if(!TextUtils.isEmpty(levercurrent) && !TextUtils.isEmpty(levermax))
		{
			float num1 = Float.parseFloat(levercurrent);
			float num2 = Float.parseFloat(levermax);

			int value = (int)((num1/num2)*100);
			ValueAnimator animator = ValueAnimator.ofFloat(0,value);
			animator.setDuration(2000);
			animator.setInterpolator(new LinearInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float current = (float) animation.getAnimatedValue();
					mCircleProgressView.setmCurrent((int)current);
				}
			});
			animator.start();
			mCircleProgressView.setOnLoadingCompleteListener(new CircleProgressView.OnLoadingCompleteListener() {

				@Override
				public void complete() {

				}
			});
		}
	}
	/**
	 * @param fuzzy_degree 模糊度
	 * @function:个人中心顶部背景处理
	 */
	private void imageToBlur(final int fuzzy_degree, final String img_path, final ImageView blur_image , final int defimage) {
		// fuzzy_degree becomes a string and then is parsed back, so 2 gives pattern "2" and
		// scaleRatio 2.
		final String pattern = "" + fuzzy_degree;
		final String url = img_path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int scaleRatio = 0;
				if (TextUtils.isEmpty(pattern)) {
					scaleRatio = 0;
				} else if (scaleRatio < 0) {
					scaleRatio = 10;
				} else {
					scaleRatio = (int) Integer.parseInt(pattern);
				}
				// 调用算法 获得模糊bitmap
				final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(url, scaleRatio);// 模糊度，采样率
				ApplicationHelper.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						blur_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// A null bitmap, for example from a failed fetch, falls back to the
						// default header image.
						if (blurBitmap == null) {
							blur_image.setImageResource(R.mipmap.preson_bg);
						} else {
							blur_image.setImageBitmap(blurBitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * post：签到数据提交
	 */
	private void postSignInData()
	{
		// Sent with no parameters; the reply goes to mSignHandler, which alone decides whether the
		// row is enabled again.
		String url = SystemConfig.getApiUrl(ApiUrl.SININ_DAY);
		AnalyzeUtils.postBean(mContext, url, null, mSignHandler, SignInfo.class, false);
	}

	/**
	 * Handler:签到结果
	 */
	private Handler mSignHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// A failed sign-in re-enables the row so the user can retry, and shows the server
				// message when one is present.
				case 0:
					if (mSigLinearlayout != null) {
						mSigLinearlayout.setEnabled(true);
					}
					if (!TextUtils.isEmpty((String)msg.obj)) {
						ViewInject.toast(mContext, (String)msg.obj);
					}
					break;
				case 1:
					// Marks the row as signed and sets the global user's signInfo to "1". initInfo
					// then keeps the row disabled, and later taps get the already-signed toast.
					// The popup shows the day value from the reply, anchored to the scroll view.
					SignInfo signInfo = (SignInfo) msg.obj;
					if (signInfo != null && mTextviewSign != null) {
						mTextviewSign.setText("已签到");
						mTextviewSign.setTextColor(Color.parseColor("#666666"));
						mImageViewSignIcon.setImageResource(R.mipmap.persion_alreadysign_icon);
						mTextviewSign.setEnabled(false);
						ApplicationHelper.user.setSignInfo("1");
						String day = signInfo.getDay();
						SignInPopupwindow signInPopupwindow = new SignInPopupwindow(mContext,day);
						signInPopupwindow.showPopupwindow(mSroll);
						initInfo();
					}
					break;
			}

		}
	};

	/**
	 * Handler:获取用户信息
	 */
	private Handler handler = new Handler() {
		// Failure shows the server message if there is one. Success merges the reply with the
		// stored user through Utils.combineSydwCore, and a non-null result is saved to preferences
		// and set as ApplicationHelper.user. The view updates are skipped when the views are
		// already unbound, but the merged user is still stored.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (!TextUtils.isEmpty((String)msg.obj)) {
						ViewInject.toast(mContext, (String)msg.obj);
					}
					break;
				case 1:
					// 获取服务器传过来的用户信息并 给本地赋值
					user = (User) msg.obj;
					User aUser = (User) Utils.getObjectFromPreferences();
					if (user != null && aUser != null) {

						User MergeUser = (User) Utils.combineSydwCore(user, aUser);
						if (MergeUser != null) {
							Utils.saveObjectToPreferences(MergeUser);
							ApplicationHelper.user = MergeUser;
							user = MergeUser;
						}

						if (mTextviewUserLever == null) {
							break;
						}
						mTextviewUserLever.setText(user.getUser_lever());
						showUserLever(user.getUser_points(), user.getLeverMax());
						initInfo();
					}
					break;
			}
		}
	};

	/**
	 * @function:获取用户信息
	 */
	public void getUserInfo() {
		// Runs only when a user is stored; the request carries an empty StringParams, and the
		// reply goes to handler.
		User aUser = (User) Utils.getObjectFromPreferences();
		if (aUser != null) {
			String url = SystemConfig.getApiUrl(ApiUrl.PERSON_ACCOUNT_INFO_TEST);
			StringParams params = new StringParams();
			AnalyzeUtils.postBean(mContext, url, params, handler, User.class, false);
		}
	}

}
