/*
 * Shows one bet record handed in through the launching intent under the key "betprize", and lets
 * the user ask the server to change the team for that bet. initData reads the record and derives
 * isPrize and isChange from its string flags. initWidget then styles and fills the views from
 * those flags, so it depends on initData having run first and on mBean being non-null. Tapping the
 * change button reveals yes/no confirm views, and "yes" posts the project id with the stored
 * token. The response is sent as message 0 or 1 to dataHandler, which updates the change button.
 * Both the title-bar back button and the system back key return RESULT_OK with the original
 * intent.
 */
package com.solvovo.mobile.niugame.nges.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.ItemQuiz;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 投注详情
 */
public class BettingDetailActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_betting_detail)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.iv_match_type)
	private ImageView ivType;
	@BindView(id = R.id.tv_match_team)
	private TextView tvTeam;
	@BindView(id = R.id.tv_quiz_state)
	private TextView tvState;
	@BindView(id = R.id.tv_settlement_odds_txt)
	private TextView tvOdds;
	@BindView(id = R.id.tv_quiz_number_txt)
	private TextView tvQuizNumber;
	@BindView(id = R.id.tv_quiz_time_txt)
	private TextView tvQuizTime;
	@BindView(id = R.id.tv_type_quiz_txt)
	private TextView tvQuizType;
	@BindView(id = R.id.tv_detail_quiz_txt)
	private TextView tvQuizDetail;
	@BindView(id = R.id.tv_currency_txt)
	private TextView tvCurrency;
	@BindView(id = R.id.tv_amount_quiz_txt)
	private TextView tvQuizAmount;
	@BindView(id = R.id.tv_odds_quiz_txt)
	private TextView tvQuizOdds;
	@BindView(id = R.id.tv_change_team, click = true)
	private TextView tvChange;
	@BindView(id = R.id.tv_change_tips)
	private TextView tvChangeTips;
	@BindView(id = R.id.tv_change_yes, click = true)
	private TextView tvYes;
	@BindView(id = R.id.tv_change_no, click = true)
	private TextView tvNo;
	@BindView(id = R.id.tv_settlement_tips)
	private TextView tvTips;
	@BindView(id = R.id.btn_left, click = true)
	private Button btBack;
	/**
	 * Bet record read from the intent extras; initWidget and postChange read it without a null
	 * check, so the extra must be present.
	 */
	private ItemQuiz mBean;
	/**
	 * True whenever is_getprize is anything other than "0"; it picks the settled branch in
	 * initWidget.
	 */
	private boolean isPrize;
	/**
	 * True only when can_change is exactly "1"; dataHandler later sets it false after a successful
	 * change and true after a failed request.
	 */
	private boolean isChange;
	/**
	 * Reread from preferences on every postChange call rather than once at start-up.
	 */
	private String token;
	// 换队请求结果处理
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty, "请求失败，请稍后重试");
				// On failure the change button stays enabled so the user can retry, and the
				// confirm pair is hidden again.
				isChange = true;
				tvChange.setClickable(true);
				tvYes.setVisibility(View.INVISIBLE);
				tvNo.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ViewInject.toast(aty, "换队成功");
				isChange = false;
				tvYes.setVisibility(View.INVISIBLE);
				tvNo.setVisibility(View.INVISIBLE);
				// On success the change button is greyed out and disabled, so no second change can
				// be requested from this screen.
				tvChange.setTextColor(getResources().getColor(R.color.filter_item));
				tvChange.setBackgroundResource(R.drawable.txt_unchange_default);
				tvChange.setClickable(false);
				tvChangeTips.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_betting_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);// 左边按钮背景
		titleBar.setTitleText(getResources().getString(R.string.betting_detail));
		// The caller must put a Serializable ItemQuiz into the extras under "betprize".
		mBean = (ItemQuiz) getIntent().getExtras().getSerializable("betprize");
		if (mBean != null) {
			// Calls equals on the returned string, so a null flag would throw here.
			if (mBean.getIs_getprize().equals("0")) {
				isPrize = false;
			} else {
				isPrize = true;
			}
			if (mBean.getCan_change().equals("1")) {
				isChange = true;
			} else {
				isChange = false;
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// There are three display states: settled and cancelled, settled with a payout, and
		// unsettled.
		if (isPrize) {
			if (mBean.getIs_cancel().equals("1")) {
				tvState.setTextSize(14.0f);
				tvState.setTextColor(getResources().getColor(R.color.version_bg));
				tvState.setText(getResources().getString(R.string.already_cancel));
				tvQuizType.setTextColor(getResources().getColor(R.color.version_bg));
				tvQuizDetail.setTextColor(getResources().getColor(R.color.version_bg));
				tvCurrency.setTextColor(getResources().getColor(R.color.version_bg));
				tvQuizAmount.setTextColor(getResources().getColor(R.color.version_bg));
				tvQuizOdds.setTextColor(getResources().getColor(R.color.version_bg));
				tvOdds.setTextColor(getResources().getColor(R.color.version_bg));
				tvChange.setTextColor(getResources().getColor(R.color.gray));
				tvChange.setBackgroundResource(R.drawable.txt_unchange_default);
				tvChange.setClickable(false);
				tvTips.setVisibility(View.INVISIBLE);
			} else {
				tvState.setTextSize(22.0f);
				tvState.setTextColor(getResources().getColor(R.color.txt_black));
				// A positive win_money gains a plus sign, for example "12.5" shows "+12.5", while
				// "0" and "-3" are shown unchanged. A non-numeric value makes parseDouble throw
				// NumberFormatException.
				tvState.setText(Double.parseDouble(mBean.getWin_money()) > 0 ? "+" + mBean.getWin_money() : mBean
						.getWin_money());
				tvQuizType.setTextColor(getResources().getColor(R.color.txt_black));
				tvQuizDetail.setTextColor(getResources().getColor(R.color.txt_black));
				tvCurrency.setTextColor(getResources().getColor(R.color.txt_black));
				tvQuizAmount.setTextColor(getResources().getColor(R.color.textcolor_orange));
				tvQuizOdds.setTextColor(getResources().getColor(R.color.txt_black));
				tvOdds.setTextColor(getResources().getColor(R.color.txt_black));
				tvChange.setTextColor(getResources().getColor(R.color.gray));
				tvChange.setBackgroundResource(R.drawable.txt_unchange_default);
				tvChange.setClickable(false);
				tvTips.setVisibility(View.INVISIBLE);
			}
		} else {
			// For an unsettled bet the state line shows the betresult text, and the change button
			// is enabled only when isChange is true.
			tvState.setTextSize(14.0f);
			tvState.setTextColor(getResources().getColor(R.color.textcolor_orange));
			tvState.setText(mBean.getBetresult());
			tvQuizType.setTextColor(getResources().getColor(R.color.txt_black));
			tvQuizDetail.setTextColor(getResources().getColor(R.color.txt_black));
			tvCurrency.setTextColor(getResources().getColor(R.color.txt_black));
			tvQuizAmount.setTextColor(getResources().getColor(R.color.textcolor_orange));
			tvQuizOdds.setTextColor(getResources().getColor(R.color.txt_black));
			tvOdds.setTextColor(getResources().getColor(R.color.txt_black));
			tvTips.setVisibility(View.VISIBLE);
			if (isChange) {
				tvChange.setTextColor(getResources().getColor(R.color.textcolor_orange));
				tvChange.setBackgroundResource(R.drawable.btn_unchange_sel);
				tvChange.setClickable(true);
				tvChangeTips.setVisibility(View.VISIBLE);
			} else {
				tvChange.setTextColor(getResources().getColor(R.color.gray));
				tvChange.setBackgroundResource(R.drawable.txt_unchange_default);
				tvChange.setClickable(false);
				tvChangeTips.setVisibility(View.GONE);
			}
		}
		ImageLoader.getInstance().displayImage(mBean.getGame_type_logo(), ivType,
				ApplicationHelper.getInstance().options);
		// A missing team name becomes an empty string, so only one known team gives text like "A
		// vs ".
		tvTeam.setText((!StringUtils.isEmpty(mBean.getTeam_name_1()) ? mBean.getTeam_name_1() : "") + " vs "
				+ (!StringUtils.isEmpty(mBean.getTeam_name_2()) ? mBean.getTeam_name_2() : ""));
		tvQuizType.setText(mBean.getGame_name());
		// The description may contain "&nbsp;" entities; these are shown as plain spaces.
		tvQuizDetail.setText(mBean.getDesc().replace("&nbsp;", " "));
		tvCurrency.setText(mBean.getMoney_type_show());
		tvQuizAmount.setText(mBean.getAmount());
		tvQuizOdds.setText(StringUtils.isEmpty(mBean.getOdds()) ? "--" : mBean.getOdds());
		// Unlike isPrize, which treats any value other than "0" as settled, this shows settlement
		// odds only for exactly "1".
		if (mBean.getIs_getprize().equals("1")) {
			tvOdds.setText(mBean.getPoints_mobile());
		} else {
			tvOdds.setText("--");
		}
		tvQuizNumber.setText(mBean.getOrder_id());
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.CHINA);
		// writetime is taken as seconds since the epoch and multiplied by 1000 for milliseconds;
		// for example "1500000000" becomes 1500000000000. It is formatted in the device's default
		// time zone.
		tvQuizTime.setText(format.format(Long.parseLong(mBean.getWritetime()) * 1000L));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// The intent that started this screen is returned with RESULT_OK whether or not a
			// change was made.
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_change_team:
			// This only reveals the confirm pair. The request is sent from the yes branch, and
			// this case is reached only while the change button is clickable.
			tvYes.setVisibility(View.VISIBLE);
			tvNo.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_change_no:
			tvYes.setVisibility(View.INVISIBLE);
			tvNo.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_change_yes:
			postChange();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		finish();
	}

	private void postChange() {
		String url = SystemConfig.getApiUrl(ApiUrl.BETTING_CHANGE_PROJECT_POST);
		// The token is stored under the ACCOUNT preferences name.
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		// 参数
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("id", mBean.getProjectid());
		// 发送请求
		NGHud.showLoadingMessage(aty, getResources().getString(R.string.processing), true);
		np.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject(json);
					// getInteger returns an Integer, so a missing "status" fails on unboxing and
					// is caught below as a failure.
					int status = jobj.getInteger("status");// 状态码
					String token = jobj.getString("token");// token
					// The returned token is saved before the status is checked, so it is stored
					// even when the change is refused.
					SystemConfig.setToken(aty, token);
					// Any status other than 1 is reported to the handler as failure (message 0).
					if (status == 1) {
						Message msg = Message.obtain();
						msg.what = status;
						dataHandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 0;
						dataHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse error in the response is also reported as message 0.
					dataHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				NGHud.dismiss();
				// A network failure only shows a toast and sends nothing to dataHandler, so the
				// confirm pair stays visible and isChange keeps its value.
				ViewInject.toast(aty, "请检查您的网络，稍后重试");
			}
		});
	}
}
