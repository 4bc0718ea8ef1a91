/*
 * Shows the user's exchangeable balance for the niubi exchange and submits one exchange request.
 * initWidget disables the confirm button, then getData posts the saved token. handler fills the
 * labels from the returned NewMoney, sets the upper bound maxValue and the lower bound minValue,
 * and re-enables the button. A text watcher keeps the amount field within two decimals and within
 * maxValue. On confirm, postExchange checks the amount against both bounds and sends it, and
 * postHandler reports the result.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.NewMoney;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

public class ExchangeNiubiActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_niubi)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.btn_left)
	private Button btBack;
	@BindView(id = R.id.tv_total_amount)
	private TextView tvTotal;
	@BindView(id = R.id.tv_nb_amount)
	private TextView tvNb;
	@BindView(id = R.id.tv_esport_numamount)
	private TextView tvEsport;
	@BindView(id = R.id.tv_exchange_sum)
	private TextView tvSum;
	@BindView(id = R.id.et_exchange_sum_input)
	private EditText etInput;
	@BindView(id = R.id.tv_niubi_exchange_percent)
	private TextView tvPercent;
	@BindView(click = true, id = R.id.bt_ensure_exchange)
	private Button btSure;
	@BindView(id = R.id.tv_exchange_explain)
	private TextView tvExplain;
	@BindView(id = R.id.tv_total_amount_txt)
	private TextView tvTotalTxt;
	@BindView(id = R.id.tv_nb_amount_txt)
	private TextView tvNbTxt;
	@BindView(id = R.id.tv_esport_amount_txt)
	private TextView tvEsportTxt;
	/**
	 * Read from preferences in getData and reused unchanged by postExchange, so the exchange is
	 * posted with the token that loaded the page.
	 */
	private String token;
	private NewMoney bean;
	/**
	 * Whole-number cap parsed from can_change in handler. It stays 0 until the response arrives or
	 * when can_change is empty, and postExchange refuses every amount while it is 0.
	 */
	private int maxValue;
	private String maxVal;
	/**
	 * Lower bound from virtual_exchange_min. Before the response arrives it is 0.0, so that check
	 * passes any amount.
	 */
	private Double minValue = 0.0;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_niubi_exchange);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The button only becomes clickable in handler case 1, so without a loaded response
		// nothing can be submitted.
		btSure.setClickable(false);
		getData();
		etInput.addTextChangedListener(new TextWatcher() {
			private String text;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s.toString();
				// Cuts input to two decimals. For "12.345", the dot is at 2 and 6 - 1 - 2 = 3 > 2,
				// so the text becomes "12.34" and the cursor moves to its end.
				if ((text.contains(".")) && (s.length() - 1 - text.indexOf(".") > 2)) {
					s = text.subSequence(0, text.indexOf(".") + 3);
					etInput.setText(s);
					etInput.setSelection(s.length());
				}
				
				// A lone "." becomes "0." with the cursor after it.
				if (text.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etInput.setText(s);
                    etInput.setSelection(2);
                }
				
				// A leading zero not followed by a dot is cut back to "0", so "05" becomes "0".
				if (text.startsWith("0")&&text.trim().length()>1&&!text.substring(
                        1, 2).equals(".")) {
                    etInput.setText(s.subSequence(0, 1));
                    etInput.setSelection(1);
                    return;
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps to the cap. With maxValue 500, typing "800" replaces the field with
				// "500".
				if(!StringUtils.isEmpty(text)&&Double.parseDouble(text)>maxValue){
					etInput.setText(String.valueOf(maxValue));
				}
				etInput.setSelection(text.length());
			}
		});

	}

	/** 获取牛币页面数据 */
	private void getData() {
		String url = SystemConfig.getApiUrl(ApiUrl.DISPLAY_NIUBI_EXCHANGE);
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		AnalyzeUtils.postSingleBean(aty, url, token, handler, NewMoney.class,
				true);
	}

	/**
	 * Receives the page data from AnalyzeUtils.postSingleBean. Only what == 1 is acted on, and
	 * msg.obj then holds a NewMoney.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				btSure.setClickable(true);
				bean = (NewMoney) msg.obj;
				maxValue = StringUtils.isEmpty(bean.getCan_change()) ? 0 : Integer.parseInt(bean.getCan_change());
				titleBar.setTitleText(getResources().getString(
						R.string.niubi_exchange_txt));
				titleBar.showButton(R.id.btn_left);
				// 设置返回键
				titleBar.setBtBackground(R.id.btn_left,R.mipmap.ic_back_light);
				tvTotalTxt
						.setText(getResources().getString(R.string.usable_amount));
				tvNbTxt
						.setText(getResources().getString(R.string.niubi_amount));
				tvEsportTxt
						.setText(getResources().getString(R.string.person_es));
				tvSum.setText(getResources()
						.getString(R.string.exchange_amount));
				tvTotal.setText(StringUtils.isEmpty(bean.getCan_change()) ? "0.00" : bean
						.getCan_change());
				tvNb.setText(StringUtils.isEmpty(bean.getAvailable_virtual_balance()) ? "0.00" : bean
						.getAvailable_virtual_balance());
				tvEsport.setText(StringUtils.isEmpty(bean.getAvailable_balance()) ? "0.00" : bean
						.getAvailable_balance());
				// The hint is cleared only when can_change is above 100, which matches the rule in
				// postExchange that amounts must be multiples of 100.
				if(!StringUtils.isEmpty(bean.getCan_change())&&Integer.parseInt(bean.getCan_change())>100){
					etInput.setHint("");
				}else
					etInput.setHint("兑换额度不足");
				maxVal = bean.getVirtual_exchange_min();
				// Throws if virtual_exchange_min is missing or not numeric, because there is no
				// empty check here.
				minValue = Double.parseDouble(maxVal);
				tvPercent.setText("牛币兑换比例"+bean.getVirtualChange()+":1");
				btSure.setText(getResources().getString(
						R.string.exchange_ensure));
				tvExplain.setText(getResources().getString(
						R.string.exchange_explain));
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_ensure_exchange:
			postExchange();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Result of the exchange post: 0 shows a failure toast, and 1 shows success and closes the
	 * screen.
	 */
	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty,"兑换失败");
				break;
			case 1:
				ViewInject.toast(aty,"兑换成功");
				finish();
				break;
			default:
				break;
			}
		}

	};
	

	private void postExchange() {
		String url = SystemConfig.getApiUrl(ApiUrl.NIUBI_EXCHANGE_POST);
		String data = etInput.getText().toString().trim();
		// Checks run in this order, and the first failure shows its toast: empty input, cap 0, a
		// value strictly between 0 and 1, below minValue, not a multiple of 100. With minValue
		// 100, "250" fails the last check because 250 % 100 = 50, while "300" is posted as typed.
		if(StringUtils.isEmpty(data)){
			ViewInject.toast(aty,"请输入兑换金额");
		}else if(maxValue==0)
			ViewInject.toast(aty,"额度不足");
		else if(Double.parseDouble(data)<1&&Double.parseDouble(data)>0)
			ViewInject.toast(aty,"请输入正确兑换金额");
		else if(Double.parseDouble(data)<minValue)
			ViewInject.toast(aty,"最少一次兑换"+minValue+"牛币哦");
		else if(Double.parseDouble(data)%100!=0)
			ViewInject.toast(aty,"请输入100的倍数");
		else
		AnalyzeUtils
				.postSingleData(aty, url, token, data, postHandler);
	}


}
