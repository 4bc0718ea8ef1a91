/*
 * Confirmation screen for a withdrawal request. It takes a chosen Bank, a password and an amount
 * from the launching Intent, shows them read-only, and submits them when the user confirms.
 * postData first checks the network, then posts to the withdraw API behind a loading overlay. The
 * token returned in the reply is stored. Only a status of 1 is acted on by postHandler, which
 * shows a success toast and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

public class ShowWithdrawActivity extends BaseActivity
{
	@BindView(id = R.id.titlebar_withdraw_show)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.btn_left)
	private TextView btBack;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.ll_info_bank)
	private LinearLayout llBank;
	@BindView(id = R.id.ll_info_account)
	private LinearLayout llAccount;
	@BindView(id = R.id.ll_info_name)
	private LinearLayout llName;
	@BindView(id = R.id.ll_info_address)
	private LinearLayout llAddress;
	@BindView(id = R.id.ll_info_amount)
	private LinearLayout llAmount;

	@BindView(id = R.id.tv_withdraw_bank)
	private TextView tvBank;
	@BindView(id = R.id.tv_withdraw_bank_txt)
	private TextView tvBankTxt;

	@BindView(id = R.id.tv_withdraw_account)
	private TextView tvAccount;
	@BindView(id = R.id.tv_withdraw_account_txt)
	private TextView tvAccountTxt;

	@BindView(id = R.id.tv_withdraw_name)
	private TextView tvName;
	@BindView(id = R.id.tv_withdraw_name_txt)
	private TextView tvNameTxt;

	@BindView(id = R.id.tv_withdraw_address)
	private TextView tvAddress;
	@BindView(id = R.id.tv_withdraw_address_txt)
	private TextView tvAddressTxt;

	@BindView(id = R.id.tv_withdraw_amount)
	private TextView tvAmount;
	@BindView(id = R.id.tv_withdraw_amount_txt)
	private TextView tvAmountTxt;

	@BindView(click = true, id = R.id.bt_ensure_info)
	private Button btEnsure;

	@BindView(id = R.id.tv_tip1)
	private TextView tv1;
	@BindView(id = R.id.tv_tip2)
	private TextView tv2;

	/**
	 * Bank, password and money come from the Intent in initData and stay unchanged. setData and
	 * postData both read them, so initData must run first.
	 */
	private Bank bank;

	private String password;

	private String money;

	/**
	 * Read in initData and read again in postData just before the request is sent.
	 */
	private String token;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_show_wd);
	}

	@Override
	protected void initData()
	{
		super.initData();

		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		// getExtras() must return a Bundle holding a Serializable Bank under "bank". The password
		// and money extras may be absent, in which case they are null.
		bank = (Bank) getIntent().getExtras().getSerializable("bank");
		password = getIntent().getStringExtra("password");
		money = getIntent().getStringExtra("money");

	}

	@Override
	protected void initWidget()
	{
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.withdraw_txt));
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);

		btEnsure.setText("确认提交");

		tv1.setText(getResources().getString(R.string.withdraw_tip1));
		tv2.setText(getResources().getString(R.string.withdraw_tip2));

		// setData reads bank, so it runs only after initData has filled it.
		setData();

	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);

		switch (v.getId())
		{

			case R.id.bt_ensure_info:
				postData();
				break;

			case R.id.btn_left:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 选好银行卡后填充数据
	 * */
	private void setData()
	{
		tvBank.setText("提现银行");
		tvBankTxt.setText(bank.getBank_name());

		tvAccount.setText("提现账号");
		tvAccountTxt.setText(bank.getAccount());

		tvName.setText("提现账户名");
		tvNameTxt.setText(bank.getAccount_name());

		tvAddress.setText("账号归属地");
		// Province and city are joined with two spaces, for example "Hubei" and "Wuhan" become
		// "Hubei  Wuhan".
		String str = bank.getProvince() + "  " + bank.getCity();
		tvAddressTxt.setText(str);

		tvAmount.setText("提现金额");
		tvAmountTxt.setText(money);
	}

	/**
	 * Sends the withdrawal form. With no network it only shows a toast and sends no request.
	 */
	private void postData()
	{

		String url = SystemConfig.getApiUrl(ApiUrl.DEALT_WITHDRAW_POST);
		// Reads the token again so that the newest stored value is sent.
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		if (!SystemTool.checkNet(ApplicationHelper.getInstance()))
		{
			ViewInject.toast(
					aty,
					ApplicationHelper.getInstance().getResources()
							.getString(R.string.the_net_connect_is_fail));
		}
		else
		{
			HttpConfig config = new HttpConfig();
			NGHttp np = new NGHttp(config);
			StringParams params = new StringParams();
			params.put("token", token);
			// Sends the withdraw flag as the string "1" together with the amount, bank id and
			// password given in the Intent.
			params.put("withdraw", "1");
			params.put("money", money);
			params.put("bank_id", bank.getId());
			params.put("password", password);
			// The overlay is dismissed in both onSuccess and onFailure, so it stays up until the
			// server replies or the request fails.
			NGHud.showLoadingMessage(aty, getResources().getString(R.string.trans_ongoing), true);
			np.urlPost(url, params, new StringCallback()
			{

				@Override
				public void onSuccess(String json)
				{
					NGHud.dismiss();
					try
					{
						JSONObject jobj = JSON.parseObject(json);
						// Unboxing throws if "status" is missing. The catch below then shows the
						// failure toast.
						int status = jobj.getInteger("status");
						String message = jobj.getString("message");
						String token = jobj.getString("token");
						// The reply's token is saved before the status is checked, so a failed
						// withdrawal still updates the stored token.
						SystemConfig.setToken(aty, token);
						if (status == 1)
						{
							Message msg = Message.obtain();
							msg.what = status;
							postHandler.sendMessage(msg);
						}
						else
						{
							// A status other than 1 is posted too, but postHandler ignores it, so
							// the user sees only the server's message and stays on this screen.
							Message msg = Message.obtain();
							msg.what = status;
							postHandler.sendMessage(msg);
							ViewInject.toast(aty, message);
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
						ViewInject.toast(getResources().getString(R.string.trans_failed));
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					// Dismisses the overlay and shows the generic failure toast. The screen stays
					// open.
					super.onFailure(t, errorNo, strMsg);
					NGHud.dismiss();
					ViewInject.toast(getResources().getString(R.string.trans_failed));
				}

			});
		}

	}

	/**
	 * Only what 1 is handled: it shows a success toast and closes the screen. Every other status
	 * falls through to the default case.
	 */
	@SuppressLint("HandlerLeak")
	private Handler postHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{

				case 1:
					ViewInject.toast(aty, getResources().getString(R.string.trans_success));
					finish();
					break;

				default:
					break;
			}
		}
	};
}
