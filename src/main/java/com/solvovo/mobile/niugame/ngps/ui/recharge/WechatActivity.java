/*
 * Lets the user pick one of up to four payment lines for a recharge type, enter an amount, and
 * submit it to the server. initData reads the recharge type from the launching intent. initWidget
 * builds the line radios, the amount filter and the help link. Selecting a radio fills bank_id and
 * the min/max limits that the hint and the amount clamp use. The recharge button calls postData,
 * whose HTTP callback parses the reply into a Format and passes it through postHandler, which
 * opens ShowRechargeActivity when the status is 1.
 */
package com.solvovo.mobile.niugame.ngps.ui.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Account;
import com.solvovo.mobile.niugame.ngps.model.BankInfo;
import com.solvovo.mobile.niugame.ngps.model.Format;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.Map;

public class WechatActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_wechat)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.rg_line_wechat)
	private RadioGroup rgLine;

	@BindView(id = R.id.rb_line1_wechat)
	private RadioButton rbLine1;

	@BindView(id = R.id.rb_line2_wechat)
	private RadioButton rbLine2;

	@BindView(id = R.id.rb_line3_wechat)
	private RadioButton rbLine3;

	@BindView(id = R.id.rb_line4_wechat)
	private RadioButton rbLine4;

	@BindView(id = R.id.et_recharge_amount_wechat)
	private EditText etAmount;

	@BindView(id = R.id.tv_recharge_tip_wechat)
	private TextView tvTip;

	@BindView(id = R.id.bt_recharge_wechat, click = true)
	private Button btRecharge;

	@BindView(id = R.id.btn_left, click = true)
	private Button btBack;

	/**
	 * Recharge type passed in by the launching screen; its bank list is indexed by the radio
	 * position held in mIndex.
	 */
	private AccountRecharge mBean;
	private int mIndex = 0;
	/**
	 * Set to "" in initData so postData refuses to submit until a line's radio has filled it.
	 */
	private String bank_id;
	private String type_id;
	private String type;
	private String money;
	private String token;
	private Format bean;
	/**
	 * Limits parsed from the selected bank's deposit strings; maxValue stays 0 until a line is
	 * chosen, and 0 turns off the amount clamp in afterTextChanged.
	 */
	private int minValue;
	private int maxValue;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_recharge_wechat);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle mBundle = getIntent().getExtras();
		// The extras must carry an AccountRecharge under this key; initWidget reads it straight
		// away for the title and the bank list.
		mBean = (AccountRecharge) mBundle.getSerializable(RechargeMethodActivity.METHOD_BEAN);
		bank_id = "";
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(mBean.getType_name());
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
		
		// Shows one radio per bank, in list order. For a list size outside 1 to 4, no branch runs
		// and the radios keep their layout visibility.
		switch (mBean.getBanks().size()) {
		case 1:
			rbLine1.setVisibility(View.VISIBLE);
			rbLine1.setText(getResources().getString(R.string.recharge_line1));
			rbLine2.setVisibility(View.GONE);
			rbLine3.setVisibility(View.GONE);
			rbLine4.setVisibility(View.GONE);
			
			break;
		case 2:
			rbLine1.setVisibility(View.VISIBLE);
			rbLine2.setVisibility(View.VISIBLE);
			rbLine1.setText(getResources().getString(R.string.recharge_line1));
			rbLine2.setText(getResources().getString(R.string.recharge_line2));
			rbLine3.setVisibility(View.GONE);
			rbLine4.setVisibility(View.GONE);
			break;
		case 3:
			rbLine1.setVisibility(View.VISIBLE);
			rbLine2.setVisibility(View.VISIBLE);
			rbLine3.setVisibility(View.VISIBLE);
			rbLine4.setVisibility(View.GONE);
			rbLine1.setText(getResources().getString(R.string.recharge_line1));
			rbLine2.setText(getResources().getString(R.string.recharge_line2));
			rbLine3.setText(getResources().getString(R.string.recharge_line3));
			break;
		case 4:
			rbLine1.setVisibility(View.VISIBLE);
			rbLine2.setVisibility(View.VISIBLE);
			rbLine3.setVisibility(View.VISIBLE);
			rbLine4.setVisibility(View.VISIBLE);
			rbLine1.setText(getResources().getString(R.string.recharge_line1));
			rbLine2.setText(getResources().getString(R.string.recharge_line2));
			rbLine3.setText(getResources().getString(R.string.recharge_line3));
			rbLine4.setText(getResources().getString(R.string.recharge_line4));
			break;
		default:
			break;
		}
		rgLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Each radio maps to the bank at the same list position (line1 to index 0, up to
				// line4 to index 3), so a visible radio always has a bank behind it.
				switch (checkedId) {
				case R.id.rb_line1_wechat:
					rgLine.check(R.id.rb_line1_wechat);
					mIndex = 0;
					bank_id = mBean.getBanks().get(mIndex).getBank_id();
					// The deposit limits arrive as strings and are parsed as whole numbers; for
					// example "100" and "5000" give the hint 单笔金额100元至5000元.
					minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
					maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
					etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
					break;
				case R.id.rb_line2_wechat:
					rgLine.check(R.id.rb_line2_wechat);
					mIndex = 1;
					bank_id = mBean.getBanks().get(mIndex).getBank_id();
					minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
					maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
					etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
					break;
				case R.id.rb_line3_wechat:
					rgLine.check(R.id.rb_line3_wechat);
					mIndex = 2;
					bank_id = mBean.getBanks().get(mIndex).getBank_id();
					minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
					maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
					etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
					break;
				case R.id.rb_line4_wechat:
					rgLine.check(R.id.rb_line4_wechat);
					mIndex = 3;
					bank_id = mBean.getBanks().get(mIndex).getBank_id();
					minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
					maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
					etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
					break;
				default:
					break;
				}
			}
		});
		// Checking the first radio here fires the listener above, so the first bank's id and
		// limits are in place before the user touches anything.
		rgLine.check(R.id.rb_line1_wechat);
		SpannableString span = new SpannableString(getString(R.string.recharge_tip));
		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.textcolor_orange));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(aty, ChatWindowActivity.class);
				intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
				intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
				aty.startActivity(intent);
			}
		}, span.length() - 9, span.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A highlight color of 0 is transparent, so pressing the link shows no highlight box.
		tvTip.setHighlightColor(0);
		tvTip.setText(span);
		// Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
		tvTip.setMovementMethod(LinkMovementMethod.getInstance());
		etAmount.addTextChangedListener(new TextWatcher() {
			private String text;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				text = s.toString();
				if (text.contains(".")) {
					// Keeps at most two decimals: for "12.345" the dot sits at index 2, 6-1-2 = 3
					// > 2, so the text becomes subSequence(0, 5) = "12.34".
					if (s.length() - 1 - text.indexOf(".") > 2) { // 如果"."后面的小数点大于两位
						s = text.subSequence(0, text.indexOf(".") + 3);
						etAmount.setText(s);
						etAmount.setSelection(s.length());
					}
				}
				// 如果.放在最前面,则最前面补"0".
				if (text.trim().substring(0).equals(".")) {
					s = ("0" + s);
					etAmount.setText(s);
					etAmount.setSelection(2);
				}

				// 如果0在最前面,而且长度大于1,而且0后面不是小数点
				if (text.startsWith("0") && text.trim().length() > 1) {
					if (!text.substring(1, 2).equals(".")) {
						// Keeps only the leading zero when another digit follows it, so typing
						// "05" leaves "0"; "0.5" is left alone.
						etAmount.setText(s.subSequence(0, 1));
						etAmount.setSelection(1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps anything above the line maximum; with maxValue 5000, typing "6000" is
				// replaced by "5000". The setText calls in this watcher fire it again, and that
				// nested pass updates text.
				if (!StringUtils.isEmpty(text) && maxValue != 0) {
					if (Double.parseDouble(text) > maxValue) {
						etAmount.setText(String.valueOf(maxValue));
					}
				}
				// Uses the text captured in the most recent onTextChanged to put the cursor at the
				// end.
				etAmount.setSelection(text.length());
			}
		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_recharge_wechat:
			postData();
			break;
		case R.id.btn_left:
			// No break follows, so control falls into default, which only breaks.
			finish();
		default:
			break;
		}
	}

	/**
	 * Receives the messages posted from postData's callback. msg.what carries the server status,
	 * and only status 1 with a non-null Format opens the result screen.
	 */
	@SuppressLint("HandlerLeak") private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				bean = (Format) msg.obj;
				if (bean == null) {
					break;
				}
				type = bean.getType();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// ShowRechargeActivity receives the parsed reply under "bean" and the recharge
				// type name as "title".
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				intent.putExtra("title", mBean.getType_name());
				intent.setClass(aty, ShowRechargeActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void postData() {

		String url = SystemConfig.getApiUrl(ApiUrl.RECHARGE_DEAL_WITH_POST);
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		type_id = mBean.getType_id();
		money = etAmount.getText().toString().trim();
		String user = "";
		type_id = mBean.getType_id();
		// Checks run in order: a non-empty amount, then a selected line, then network access. Only
		// when all three pass is a request sent.
		if (StringUtils.isEmpty(money)) {
			ViewInject.toast("请填写充值金额");
		}else if (StringUtils.isEmpty(bank_id)) {
			ViewInject.toast("请选择充值线路");
		} else {
			if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
				ViewInject.toast(aty,
						ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
			} else {
				HttpConfig config = new HttpConfig();
				NGHttp np = new NGHttp(config);
				StringParams params = new StringParams();
				params.put("token", token);
				params.put("type_id", type_id);
				params.put("bank_id", bank_id);
				params.put("money", money);
				// The bank name and the account holder name are sent as empty strings from this
				// screen.
				params.put("bank", "");
				params.put("user_account_name", user);
				// The loading overlay is dismissed in both onSuccess and onFailure.
				NGHud.showLoadingMessage(aty, getResources().getString(R.string.trans_ongoing), true);
				np.urlPost(url, params, new StringCallback() {
					@Override
					public void onSuccess(String json) {
						NGHud.dismiss();
						try {
							JSONObject jobj = JSON.parseObject(json);
							JSONObject obj = jobj.getJSONObject("data");
							int status = jobj.getInteger("status");
							String message = jobj.getString("message");
							// The reply's token replaces the stored one on every parsed reply,
							// before the status is checked.
							String token = jobj.getString("token");
							SystemConfig.setToken(aty, token);
							if (status == 1) {
								Format fBean = null;
								// The data object is mapped onto Format, and its nested bankinfo
								// is parsed separately and attached to it.
								if (obj != null && !StringUtils.isEmpty(obj.toString())) {
									fBean = (Format) FastJsonUtils.getSingleBean(obj.toString(), Format.class);
									String iStr = obj.getString("bankinfo");
									JSONObject iobj = JSON.parseObject(iStr);
									if (iobj != null && !StringUtils.isEmpty(iobj.toString())) {
										BankInfo iBean = (BankInfo) FastJsonUtils.getSingleBean(iobj.toString(), BankInfo.class);
										fBean.setBankInfo(iBean);
									}
									String aStr = obj.getString("account");
									String pStr = obj.getString("params");
									// A non-empty params object takes priority. When params is
									// present, account is not parsed, so the Format carries either
									// params or account.
									if(!StringUtils.isEmpty(pStr)){
										JSONObject pobj = JSON.parseObject(pStr);
										if (pobj  != null){
											Map pBean = (Map) FastJsonUtils.getSingleBean(pobj.toString(), Object.class);
											fBean.setParams(pBean);
										}
									} else {
										if(!StringUtils.isEmpty(aStr)){
											JSONObject aobj = JSON.parseObject(aStr);
											if (aobj  != null){
												Account aBean = (Account) FastJsonUtils.getSingleBean(aobj.toString(), Account.class);
												fBean.setAccount(aBean);
											}
										}
									}
								}
								Message msg = Message.obtain();
								msg.obj = fBean;
								msg.what = status;
								postHandler.sendMessage(msg);
							} else {
								Message msg = Message.obtain();
								msg.what = status;
								postHandler.sendMessage(msg);
							}
							// The server's message is shown for success and failure alike, unless
							// it is empty.
							if (!message.equals("")) {
								ViewInject.toast(aty, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						NGHud.dismiss();
						// Network or HTTP failures show a fixed retry message instead of any
						// server text.
						ViewInject.toast(aty, "提交失败，请稍后再试");
					}
				});
			}
		}
	}
}
