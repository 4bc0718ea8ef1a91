/*
 * Settings screen from which the user opens profile, account-security and about screens, views a
 * quiz guide page, or logs out. Clicks arrive in widgetClick, which either starts another screen
 * or begins an asynchronous request through AnalyzeUtils. Results come back as Messages on one of
 * two Handlers, keyed by msg.what (1 for success, 0 for failure). The quiz guide URL opens in
 * ServiceWebActivity. Logging out clears the stored session and returns to HomeActivity.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.niugame.ngps.widget.AlertDialog;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity
{
	@BindView(id = R.id.titlebar_settings)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.tv_person_info)
	private TextView tvInfo;

	@BindView(click = true, id = R.id.tv_account_safe)
	private TextView tvSafe;

	@BindView(click = true, id = R.id.tv_quiz_guide)
	private TextView tvQuiz;

	@BindView(click = true, id = R.id.tv_settings_about)
	private TextView tvAbout;
	@BindView(click = true, id = R.id.bt_settings_quit)
	private Button btQuit;

	@BindView(click = true, id = R.id.btn_left)
	private Button btnLeft;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	/**
	 * Set to this activity in initData and used as the Context for navigation, dialogs, toasts and
	 * requests, so it must be set before any click is handled.
	 */
	private Activity aty;

	/**
	 * Holds the last URL received by urlHandler, still wrapped in its first and last characters.
	 */
	private String serviceUrl;

	/**
	 * Caption of the tapped item, captured in widgetClick before the request so that urlHandler
	 * can pass it as the web page title.
	 */
	private String title;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_settings);
	}

	@Override
	protected void initData()
	{
		super.initData();
		aty = this;
	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
		titleBar.setTitleText(getResources().getString(R.string.person_settings));

		tvInfo.setText(getResources().getString(R.string.person_info));

		tvSafe.setText(getResources().getString(R.string.person_safe));
		tvQuiz.setText(getResources().getString(R.string.person_quiz));
		tvAbout.setText(getResources().getString(R.string.person_about));
		btQuit.setText(getResources().getString(R.string.person_quit));
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{

			case R.id.bt_settings_quit:
				showCommonDialog(aty);
				break;

			case R.id.btn_left:
				finish();
				break;

			case R.id.tv_person_info:
				showActivity(aty, PersonInfoActivity.class);
				break;

			case R.id.tv_account_safe:
				showActivity(aty, AccountSafeActivity.class);
				break;

			case R.id.tv_quiz_guide:
				// The title must be stored here because the URL result arrives later, on
				// urlHandler, with no link back to the view that was tapped.
				title = tvQuiz.getText().toString();
				getUrl(0);
				break;

			case R.id.tv_settings_about:
				showActivity(aty, AboutActivity.class);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds the agreement API address with the current ApplicationHelper token attached, then
	 * hands it to AnalyzeUtils, which reports back on urlHandler. The type is fixed at 0, and
	 * index is passed through unchanged.
	 */
	public void getUrl(int index)
	{
		int type = 0;
		String url = SystemConfig.getSimpleUrl(SystemConfig.getApiUrl(ApiUrl.ACCOUNT_AGREEMENT_TEST), ApplicationHelper.token);
		AnalyzeUtils.getUrl(aty, url, urlHandler, type, index);
	}


	/**
	 * Receives the result of getUrl. What 0 shows an address-error toast. What 1 carries the URL
	 * String in msg.obj and opens it. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler urlHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					ViewInject.toast(aty, "地址错误");
					break;

				case 1:
					serviceUrl = (String) msg.obj;
					Intent intent = new Intent(aty, ServiceWebActivity.class);
					// Drops the first and last character of the returned value, so a 12-character
					// value yields characters 1 through 10. The value must be at least two
					// characters long, or substring throws.
					intent.putExtra("url", serviceUrl.substring(1, serviceUrl.length() - 1));
					intent.putExtra("title", title);
					startActivity(intent);
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Asks the user to confirm logging out. Only the positive button starts logout(), and the
	 * negative button's listener does nothing, so the dialog just closes.
	 */
	private void showCommonDialog(Context ctx)
	{
		AlertDialog dialog = new AlertDialog(ctx);
		dialog.builder().setTitle("提示").setMsg("确定退出登录?")
				.setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						logout();
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				}).show();
	}

	/**
	 * Sends the token saved under SystemConfig.ACCOUNT to the logout API. The parsed User reply is
	 * delivered to handler.
	 */
	private void logout()
	{
		String token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		String url = SystemConfig.getApiUrl(ApiUrl.LOGOUT_TEST);
		AnalyzeUtils.getLogoutInfo(aty, url, token, handler, User.class);
	}

	/**
	 * Both codes end the local session in the same way, so the user is logged out on this device
	 * even when the server call fails. Code 0 also shows a failure toast first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{

				case 1:
					ApplicationHelper.user = null;
					clearUserInfo();
					// 发送事件通知界面 初始化 我的界面消息
					EventBus.getDefault().post(new LoginoutOrin(false));
					break;

				case 0:
					ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
					ApplicationHelper.user = null;
					clearUserInfo();
					EventBus.getDefault().post(new LoginoutOrin(false));
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Wipes the ACCOUNT and "userinfo" preference groups, then returns to HomeActivity and closes
	 * this screen.
	 */
	private void clearUserInfo()
	{
		PreferenceHelper.clean(this, SystemConfig.ACCOUNT);
		PreferenceHelper.clean(this, "userinfo");
		Intent intent = new Intent(this, HomeActivity.class);
		// REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new copy
		// on top of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
