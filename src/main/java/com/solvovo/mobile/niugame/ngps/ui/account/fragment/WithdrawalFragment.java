/*
 * Drives a withdrawal form inside a lazily loaded fragment. onCreateView inflates the layout, and
 * initData binds views and listeners and uses the stored user's flags to show one of three panels:
 * bind a card, set a transaction password, or the form itself. fetchData, onResume and
 * AccountFragmentIndex events post two requests. The withdrawal info goes to dataHandler, which
 * stores mBean, the card list, the default card and the cap maxValue; the total balance goes to
 * allHandler. The amount watcher holds input to maxValue and two decimals, and the submit tap
 * checks the amount against mBean before opening ShowWithdrawActivity with card, password and
 * amount.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.AccountFragmentIndex;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.niugame.ngps.model.WithDraw;
import com.solvovo.mobile.niugame.ngps.ui.settings.InsertBankCardActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.PwdTransitActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.ShowWithdrawActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransferPwdActivity;
import com.solvovo.mobile.niugame.ngps.widget.BankWindow;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.util.StringUtils;
import com.solvovo.mobile.yplaf.util.ViewFindUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页面
 */

public class WithdrawalFragment extends LazyFragment implements View.OnClickListener {

	ScrollView mSroll;
	LinearLayout llCard;
	LinearLayout llPwd;
	TextView tvCommonAmount;
	TextView tvCommonAmountTxt;
	ImageView ivRefreshCommon;

	TextView tvLeftAmount;
	TextView tvLeftTxt;
	TextView tvRightAmount;
	TextView tvRightTxt;

	TextView tvTip;
	EditText etWithdraw;
	TextView tvWithdrawalTip;
	RadioButton rbQuick1Withdraw;
	RadioButton rbQuick2Withdraw;
	RadioButton rbQuick3Withdraw;

	TextView tvPay;
	EditText etPwd;
	LinearLayout llTrans;
	TextView tvSet;
	Button btEnsure;
	ImageView ivCardIcon;

	Button btBind;
	Button btGoto;
	RadioGroup rgQuickWithdraw;
	LinearLayout llMain;
	ImageView mwithdrawTriangle;
	private View view;
	private BankWindow popupwindow;
	private ArrayList<Bank> bankList;
	private boolean isAdd;
	/**
	 * Fixed amounts for the three quick-pick radio buttons; their labels are written only when
	 * withdrawal data arrives.
	 */
	private int min = 100;
	private int mid = 500;
	private int max = 1000;
	/**
	 * The card marked setdefault "1" in the server list, or the first card when none is marked;
	 * selCard, set from the card popup, takes precedence over it when the form is submitted.
	 */
	private Bank defult;
	private Bank selCard;
	private String money;
	private String bank_id;
	private WithDraw mBean;
	private String token;
	/**
	 * Upper bound the amount field is held to; it stays 0 until dataHandler computes it, so any
	 * positive entry typed before then is reset to "0".
	 */
	private int maxValue = 0;
	/**
	 * Becomes true once withdrawal data has been received; after that quick picks fill the amount,
	 * and loadData no longer fetches the balance.
	 */
	private boolean flag = false;
	/**
	 * True only until the first initData call clears it, so onResume reruns initData and getData
	 * only after the view has been created.
	 */
	private boolean isFlag = true;
	private TextWatcher withdrawWatcher;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated root must be assigned before initData, since every lookup there searches
		// it.
		view = inflater.inflate(R.layout.fragment_withdrawal_page, container, false);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFlag is already false on the first resume after onCreateView, so views and listeners
		// are rebound and withdrawal data is fetched again on every resume.
		if (!isFlag) {
			initData();
			getData(isFlag);
		}
	}

	private void initData() {
		isFlag = false;
		mSroll = ViewFindUtils.find(view, R.id.sl_withdraw);
		llMain = ViewFindUtils.find(view, R.id.ll_card_main);

		llCard = ViewFindUtils.find(view, R.id.ll_card);
		llPwd = ViewFindUtils.find(view, R.id.ll_pwd);
		tvCommonAmount = ViewFindUtils.find(view, R.id.tv_common_amount);
		tvCommonAmountTxt = ViewFindUtils.find(view, R.id.tv_common_amount_txt);
		ivRefreshCommon = ViewFindUtils.find(view, R.id.iv_refresh_common);
		tvLeftAmount = ViewFindUtils.find(view, R.id.tv_left_amount);
		tvLeftTxt = ViewFindUtils.find(view, R.id.tv_left_txt);
		tvRightAmount = ViewFindUtils.find(view, R.id.tv_right_amount);
		tvRightTxt = ViewFindUtils.find(view, R.id.tv_right_txt);

		mwithdrawTriangle = ViewFindUtils.find(view, R.id.iv_withdrawal_triangle);
		tvTip = ViewFindUtils.find(view, R.id.tv_withdrawal_content_tip);
		etWithdraw = ViewFindUtils.find(view, R.id.et_withdraw);
		tvWithdrawalTip = ViewFindUtils.find(view, R.id.tv_withdrawal_tip);
		rbQuick1Withdraw = ViewFindUtils.find(view, R.id.rb_quick1_withdraw);
		rbQuick2Withdraw = ViewFindUtils.find(view, R.id.rb_quick2_withdraw);
		rbQuick3Withdraw = ViewFindUtils.find(view, R.id.rb_quick3_withdraw);

		rgQuickWithdraw = ViewFindUtils.find(view, R.id.rg_quick_withdraw);

		tvPay = ViewFindUtils.find(view, R.id.tv_pay_bank);
		etPwd = ViewFindUtils.find(view, R.id.et_pwd_card);
		llTrans = ViewFindUtils.find(view, R.id.ll_transpwd);
		tvSet = ViewFindUtils.find(view, R.id.tv_set_pwd);
		ivCardIcon = ViewFindUtils.find(view, R.id.iv_card_icon);
		btEnsure = ViewFindUtils.find(view, R.id.bt_ensure_withdrawal);

		btBind = ViewFindUtils.find(view, R.id.bt_goto_bind);
		btGoto = ViewFindUtils.find(view, R.id.bt_goto_setting);
		btEnsure.setClickable(false);

		ivRefreshCommon.setOnClickListener(this);
		ivCardIcon.setOnClickListener(this);
		btEnsure.setOnClickListener(this);
		btBind.setOnClickListener(this);
		btGoto.setOnClickListener(this);
		tvSet.setOnClickListener(this);
		tvPay.setOnClickListener(this);

		// Quick picks write into etWithdraw, which then passes through the watcher below, so a
		// pick above maxValue is reduced to maxValue.
		rgQuickWithdraw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					case R.id.rb_quick1_withdraw:
						rgQuickWithdraw.check(R.id.rb_quick1_withdraw);
						if (flag) {
							etWithdraw.setText(String.valueOf(min));
							etWithdraw.setSelection(etWithdraw.getText().length());
						}
						break;
					case R.id.rb_quick2_withdraw:
						rgQuickWithdraw.check(R.id.rb_quick2_withdraw);
						if (flag) {
							etWithdraw.setText(String.valueOf(mid));
							etWithdraw.setSelection(etWithdraw.getText().length());
						}
						break;
					case R.id.rb_quick3_withdraw:
						rgQuickWithdraw.check(R.id.rb_quick3_withdraw);
						if (flag) {
							etWithdraw.setText(String.valueOf(max));
							etWithdraw.setSelection(etWithdraw.getText().length());
						}
						break;
				}
			}
		});

		// initData runs again on each resume, and removing the previous watcher first keeps a
		// second one from stacking on the same field.
		etWithdraw.removeTextChangedListener(withdrawWatcher);
		withdrawWatcher = new TextWatcher() {
			private String text;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The latest text is kept in a field for afterTextChanged. The setText calls below
				// re-enter this watcher, so the nested pass updates text before the outer
				// afterTextChanged reads it.
				text = s.toString();
				if (text.contains(".")){
					// Counts the digits after the point. For "12.345" it is 6 - 1 - 2 = 3, so the
					// field is cut to "12.34" and the cursor moved to its end.
					if(s.length()-1-text.indexOf(".")>2){
						 s = text.subSequence(0,text.indexOf(".")+3);
						etWithdraw.setText(s);
						etWithdraw.setSelection(s.length());
					}
				}
				// A lone point becomes "0." with the cursor after it.
				if (text.trim().substring(0).equals(".")) {
					s = "0" + s;
					etWithdraw.setText(s);
					etWithdraw.setSelection(2);
				}
				// A leading zero may only be followed by a point: "05" is cut back to "0", while
				// "0.5" stays.
				if (text.startsWith("0") && text.trim().length() > 1) {
					if (!text.substring(1, 2).equals(".")) {
						etWithdraw.setText(s.subSequence(0, 1));
						etWithdraw.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any value above the cap is replaced with the cap; with maxValue 2000, typing
				// "2500" leaves "2000". The cursor then moves to the end of the text as the
				// watcher last saw it.
				if (!StringUtils.isEmpty(text) && (Double.parseDouble(text) > maxValue)) {
					etWithdraw.setText(String.valueOf(maxValue));
				}
				etWithdraw.setSelection(text.length());
			}
		};
		etWithdraw.addTextChangedListener(withdrawWatcher);

		Drawable rightDrawable = getResources().getDrawable(R.mipmap.right_arrow);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to the
		// arrow's own size.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		tvPay.setCompoundDrawables(null, null, rightDrawable, null);

		// No bound card shows the bind panel, and a card but no transaction password shows the
		// password panel; otherwise the form is shown. Nothing changes when no user is stored.
		if (null != ApplicationHelper.user) {
			if (ApplicationHelper.user.getHave_bank() == 0) {
				llMain.setVisibility(View.GONE);
				llCard.setVisibility(View.VISIBLE);
				llPwd.setVisibility(View.GONE);
			} else {
				if (ApplicationHelper.user.getHassecuritypwd() == 0) {
					llMain.setVisibility(View.GONE);
					llCard.setVisibility(View.GONE);
					llPwd.setVisibility(View.VISIBLE);
				} else {
					llMain.setVisibility(View.VISIBLE);
					llCard.setVisibility(View.GONE);
					llPwd.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void loadData() {
		// Fetches only the total balance, and only while withdrawal data has not yet arrived.
		if (!flag) {
			getAllMoney(isFlag);
		}
	}

	public void scrollTop() {
		// Posting puts the scroll on the view's message queue, so it runs after the current pass
		// instead of inside it.
		mSroll.post(new Runnable() {
			@Override
			public void run() {
				mSroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.bt_ensure_withdrawal://立即提现
				money = etWithdraw.getText().toString().trim();
				// Checks run in order: amount present, non-zero, within the server's
				// single-withdrawal range, card available, then transaction password. Each failure
				// shows one toast and stops. Before the withdrawal data arrives the tap is ignored.
				if (StringUtils.isEmpty(money)) {
					ViewInject.toast(getActivity(), "请输入提现金额");
					break;
				} else if (Double.parseDouble(money) == 0) {
					ViewInject.toast(getActivity(), "余额不足");
					break;
				} else if (mBean == null) {
					break;
				} else if ((Double.parseDouble(money) < mBean.getWithdraw_min()) || (Double.parseDouble(money) > mBean.getWithdraw_max())) {
					ViewInject.toast(getActivity(), "请输入正确的金额");
					break;
				}
				// Only the default card is checked here: its getBank_id must be non-empty, and its
				// getId is stored in bank_id. With no cards at all the user is asked to bind one.
				if (bankList != null && bankList.size() > 0) {
					if (!StringUtils.isEmpty(defult.getBank_id())) {
						bank_id = defult.getId();
					} else {
						ViewInject.toast(getActivity(), "请选择银行卡");
						break;
					}
				} else {
					ViewInject.toast(getActivity(), "请绑定银行卡");
					break;
				}

				// The transaction password must be non-empty and must not contain Chinese
				// characters as judged by Utils.isChinese.
				String str = etPwd.getText().toString();
				if (StringUtils.isEmpty(str)) {
					ViewInject.toast("请输入交易密码");
					break;
				} else if(Utils.isChinese(str)){
					ViewInject.toast(getActivity(),"输入的内容不能包含汉字");
					break;
				}
				// The password field is cleared before leaving, so coming back to this screen
				// means typing it again.
				etPwd.setText("");
				Bundle bundle = new Bundle();
				// The card passed on is the one picked in the popup if there is one, otherwise the
				// default card.
				if (selCard == null) {
					bundle.putSerializable("bank", defult);
				} else {
					bundle.putSerializable("bank", selCard);
				}

				intent.putExtras(bundle);
				intent.putExtra("password", str);
				intent.putExtra("money", money);
				intent.setClass(getActivity(), ShowWithdrawActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_goto_bind://绑定银行卡
				intent.setClass(getActivity(), InsertBankCardActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_goto_setting://立即前往
				intent.putExtra("isTransfer", false);
				intent.setClass(getActivity(), TransferPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_card_icon://银行卡
			case R.id.tv_pay_bank://操作银行卡
				// The popup needs mBean and its card list, so taps before withdrawal data arrives
				// do nothing. A new BankWindow is built on each tap, and its bottom section is
				// shown only while isAdd is true.
				if (mBean != null) {

					popupwindow = new BankWindow(getActivity());
					if (isAdd) {
						popupwindow.showBottom();
					} else {
						popupwindow.hideBottom();
					}
					popupwindow.addItem(bankList);
					popupwindow.showPopwindow(llMain, getActivity());
					popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The chosen card becomes selCard, and its name, shown account and
							// logo replace the default card's in the row.
							selCard = bankList.get(position);
							String str = bankList.get(position).getBank_name() + "(" + bankList.get(position).getShow_acount() + ")";
							tvPay.setText(str);
							ImageLoader.getInstance().displayImage(bankList.get(position).getLogo(), ivCardIcon, ApplicationHelper.getInstance().options);
							popupwindow.dismiss();
						}
					});
					popOutShadow(popupwindow);
				}
				break;
			case R.id.iv_refresh_common://刷新余额
				// isFlag is false once the view exists, so the refresh passes true.
				getAllMoney(!isFlag ? true : false);
				break;
			case R.id.tv_set_pwd://设置密码
				intent.setClass(getActivity(), PwdTransitActivity.class);
				startActivity(intent);
				break;

		}
	}

	// 设置背景内容变暗变淡
	private void popOutShadow(BankWindow popupwindow) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// 设置透明度为0.7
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

	@Override
	public void fetchData() {
		getData(isFlag);
		getAllMoney(isFlag);
	}

	private void getData(boolean isFlag) {
		// No parameters are posted; dataHandler handles the parsed WithDraw when it arrives with
		// what == 1.
		String url = SystemConfig.getApiUrl(ApiUrl.DISPLAY_WITHDRAW_POST);
		StringParams params = new StringParams();
		AnalyzeUtils.postBean(getActivity(), url, params, dataHandler, WithDraw.class, isFlag);
	}

	private void getAllMoney(boolean isFlag) {
		String url = SystemConfig.getApiUrl(ApiUrl.GET_ALL_MONEY);
		StringParams params = new StringParams();
		// The result reaches allHandler as a String in msg.obj with what == 1.
		params.put("gameCode", "ALL");
		AnalyzeUtils.postNoData(getActivity(), url, params, allHandler, isFlag);

	}

	/**
	 * Both handlers are bound to the looper of the thread that builds the fragment, and their
	 * callbacks run there and write to views.
	 */
	private Handler allHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1://更新总额
					String total = (String) msg.obj;
					tvCommonAmount.setText(total);
					tvCommonAmountTxt.setText(getResources().getString(R.string.main_account_amount));
					// The submit button is made clickable once the total balance has been shown.
					btEnsure.setClickable(true);
					break;
			}
		}
	};
	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// From here on quick picks also fill the amount field.
					flag = true;
					mBean = (WithDraw) msg.obj;
					if (mBean != null) {
						bankList = mBean.getBanks();

						// isAdd is false only when the card count equals the server's bank limit,
						// which hides the popup's bottom section.
						if (bankList != null && bankList.size() == mBean.getBankLimit()) {
							isAdd = false;
						} else {
							isAdd = true;
						}

						if (bankList != null && bankList.size() > 0) {
							// 默认取标记为默认的卡，没有则取第一张
							defult = bankList.get(0);
							for (int i = 0; i < bankList.size(); i++) {
								if (bankList.get(i).getSetdefault().equals("1")) {
									defult = bankList.get(i);
									break;
								}
							}
							tvPay.setText(defult.getBank_name());
							tvPay.append("(" + defult.getShow_acount() + ")");
							ImageLoader.getInstance().displayImage(defult.getLogo(), ivCardIcon, ApplicationHelper.getInstance().options);
						}

						rbQuick1Withdraw.setText(min + getResources().getString(R.string.yuan));
						rbQuick2Withdraw.setText(mid + getResources().getString(R.string.yuan));
						rbQuick3Withdraw.setText(max + getResources().getString(R.string.yuan));
						// withSum and leftWith stay 0 unless the balance is positive and no
						// site-wide turnover requirement remains, and then maxValue is 0 and any
						// entered amount is held to 0.
						int withSum = 0;
						int leftWith = 0;
						if (Double.parseDouble(mBean.getUserMoney()) > 0) {
							// With a positive balance, an outstanding turnover requirement shows a
							// tip and a withdrawable amount of "0". The e-sports and sports figure
							// is added to the tip only when it is positive too.
							if (mBean.getLimitAmount() > 0) {
								tvTip.setVisibility(View.VISIBLE);
								mwithdrawTriangle.setVisibility(View.VISIBLE);
								tvLeftAmount.setText("0");
								tvLeftTxt.setText(getResources().getString(R.string.withdraw_balance) + "(¥)");
								tvTip.setText("您还需全站流水" + mBean.getLimitAmount() + "元");
								if (mBean.getLimitNewYearAmount() > 0) {
									tvTip.setText("您还需全站流水" + mBean.getLimitAmount() + "元,其中电竞、体育流水" + mBean.getLimitNewYearAmount() + "元");
								}
							} else {
								if (mBean.getLimitNewYearAmount() > 0) {
									tvTip.setText("您还需电竞、体育流水" + mBean.getLimitNewYearAmount() + "元");
									tvLeftAmount.setText("0");
									mwithdrawTriangle.setVisibility(View.VISIBLE);
									tvTip.setVisibility(View.VISIBLE);
								} else {
									// With no requirement, the withdrawable amount shown is the
									// smaller of balance and today's remaining allowance. For
									// example, balance 800 and allowance 2000 show "800.0".
									tvLeftAmount.setText(String.valueOf(Double.parseDouble(mBean.getUserMoney()) <= mBean.getTodayLeftWithdraw() ?
											Double.parseDouble(mBean.getUserMoney()) : mBean.getTodayLeftWithdraw()));
									tvTip.setVisibility(View.GONE);
									mwithdrawTriangle.setVisibility(View.GONE);
								}
								tvLeftTxt.setText(getResources().getString(R.string.withdraw_balance) + "(¥)");
								// Reached with or without the e-sports and sports requirement; the
								// cap computed below comes from these two values.
								withSum = mBean.getMaxWithdraw();
								leftWith = mBean.getTodayLeftWithdraw();
							}
						} else {
							tvTip.setVisibility(View.GONE);
							tvLeftAmount.setText(mBean.getUserMoney());
							tvLeftTxt.setText(getResources().getString(R.string.withdraw_balance) + "(¥)");
						}

						// maxValue is the smaller of withSum and leftWith, so maxWithdraw 5000 and
						// today's allowance 2000 give 2000.
						maxValue = withSum > leftWith ? leftWith : withSum;

						tvRightAmount.setText(String.valueOf(mBean.getTodayLeftWithdraw()));
						tvRightTxt.setText(getResources().getString(R.string.today_balance) + "(¥)");

						// When the cap is below the single-withdrawal minimum, only the cap is
						// shown; otherwise the tip shows the server's min-to-max range for one
						// withdrawal.
						if (maxValue < mBean.getWithdraw_min()) {
							tvWithdrawalTip.setText("提现额度" + maxValue);
						} else {
							tvWithdrawalTip.setText("单笔金额" + mBean.getWithdraw_min() + getResources().getString(R.string.yuan) + "至" + mBean.getWithdraw_max() + getResources().getString(R.string.yuan));
						}

						// Without a transaction password, the link to set one replaces the
						// password input row.
						if (mBean.getHasSecurityPwd() == 0) {
							tvSet.setVisibility(View.VISIBLE);
							llTrans.setVisibility(View.GONE);
						} else {
							tvSet.setVisibility(View.GONE);
							llTrans.setVisibility(View.VISIBLE);
						}
					}

					break;
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void swapIndex(AccountFragmentIndex index) {
		// Both branches pass false to both requests. isFlag is false once initData has run, and in
		// the other branch isFlag being true also yields false for each call.
		boolean reload = true;
		if (!isFlag) {
			getAllMoney(isFlag);
			getData(isFlag);
		} else {
			getAllMoney(!isFlag);
			getData(isFlag ? false : reload);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts until onDestroy, so a later onStart finds the fragment still
		// registered. The check keeps EventBus from rejecting a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
}
