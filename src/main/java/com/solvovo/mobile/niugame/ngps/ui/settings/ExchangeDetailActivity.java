/*
 * Shows the details of one order, whose id comes from the intent extra "id". getData posts the
 * token and id to the order-detail API and parses the JSON reply. It stores the refreshed token
 * and hands an OrderDetail to dataHandler in a Message. The handler records the order type and
 * picks one of four layouts: withdraw (5, 6, 7), recharge (8), transfer (15, 16) or exchange (any
 * other type). The withdraw and recharge layouts also draw a three-step progress strip through
 * dealStatus. The "more" and wallet buttons return to HomeActivity after posting EventBus index
 * events.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.eventbus.AccountViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.ngps.model.OrderDetail;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易详情页面
 */
public class ExchangeDetailActivity extends BaseActivity {
	
	@BindView(id = R.id.bt_back, click = true)
	private Button btBack; // 后退页面
	
	@BindView(id = R.id.bt_more, click = true)
	private Button btMore; // 更多操作
	
	@BindView(id = R.id.tv_orderdetail_title) 
	private TextView tvTitle; // 标题
	
	@BindView(id = R.id.tv_number)
	private TextView tvNumber; // 订单号
	
	@BindView(id = R.id.tv_time)
	private TextView tvTime; // 时间
	
	@BindView(id = R.id.tv_contact_tip)
	private TextView tvTip; // 客服
	
	@BindView(id = R.id.tv_wallet, click = true)
	private TextView tvWallet; // 前往钱包
	
	@BindView(id = R.id.tv_amount)
	private TextView tvAmount;
	
	@BindView(id = R.id.tv_trans_status)
	private TextView tvStatus; // 交易状态
	
	@BindView(id = R.id.iv_status_trans)
	private ImageView ivTrans; // 交易状态icon
	
	@BindView(id = R.id.ll_withdraw_status)
	private LinearLayout llWithdraw; // 转出选项
	
	@BindView(id = R.id.tv_withdraw_to)
	private TextView tvTo; // 转入账户详情
	
	@BindView(id = R.id.tv_order_number)
	private TextView tvOrderNumer; // 订单号
	
	@BindView(id = R.id.tv_time_txt)
	private TextView tvTimeTxt; // 时间标签
	
	@BindView(id = R.id.tv_exchange_status)
	private TextView tvExchange; // 兑换状态
	
	@BindView(id = R.id.iv_exchange_status)
	private ImageView ivExchange;
	
	@BindView(id = R.id.ll_exchange)
	private LinearLayout llExchange;

	@BindView(id = R.id.ll_trans)
	private LinearLayout llTrans;
	
	@BindView(id = R.id.tv_trans_done)
	private TextView tvTrans;
	
	@BindView(id = R.id.ll_trans_inner)
	private LinearLayout llInner;
	
	@BindView(id = R.id.bt_step1)
	private TextView btStep1;
	
	@BindView(id = R.id.bt_step2)
	private TextView btStep2;
	
	@BindView(id = R.id.bt_step3)
	private TextView btStep3;
	
	@BindView(id = R.id.tv_step1_time)
	private TextView tvTime1;
	
	@BindView(id = R.id.tv_step3_time)
	private TextView tvTime3;
	
	@BindView(id = R.id.tv_step1_txt)
	private TextView tvStep1;
	
	@BindView(id = R.id.tv_step2_txt)
	private TextView tvStep2;
	
	@BindView(id = R.id.tv_step3_txt)
	private TextView tvStep3;
	
	/**
	 * Read once in initData and sent unchanged as the "id" request parameter.
	 */
	private String id; // 订单id
	/**
	 * Stays null until a successful load sets it in dataHandler. widgetClick's bt_more branch
	 * compares against it.
	 */
	private String type; // 订单类型
	/**
	 * Read from the ACCOUNT preferences before each request. The token returned in the reply is
	 * written back through SystemConfig.setToken.
	 */
	private String token; // 验证
	private String title; // 标题
	private OrderDetail orderBean; // 订单详情
	
	/**
	 * Parsed from the order's status string. dealStatus draws status 0 as processing, 1 as
	 * complete and 2 as abnormal.
	 */
	private int orderStatus; // 订单状态
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_exchange_detail);
	}
	
	@Override
	protected void initData() {
		super.initData();
		id = getIntent().getStringExtra("id");
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		// Only the last four characters of the order_tip string become a clickable link. For a
		// 20-character string the span covers indices 16 to 20. Tapping it opens
		// ChatWindowActivity with the group id and licence number taken from resources.
		SpannableString span = new SpannableString(getResources().getString(R.string.order_tip));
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
		}, span.length() - 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// A transparent highlight keeps the tapped link from showing a background.
		// LinkMovementMethod is what lets the ClickableSpan receive taps at all.
		tvTip.setHighlightColor(Color.TRANSPARENT);
        tvTip.setText(span);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Loading starts only after the widgets are configured, because dataHandler writes into
        // them.
        getData();
	}
	
	/**
	 * 获取详情数据
	 */
	private void getData() {
		String url = SystemConfig.getApiUrl(ApiUrl.ORDER_DETAIL_POST);
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("id", id);
		// The loading HUD is dismissed in both onSuccess and onFailure.
		NGHud.showLoadingMessage(aty, getResources().getString(R.string.load_txt), true);
		np.urlPost(url, params, new StringCallback() {
			
			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {
					// The token is stored before status is checked, so it is updated even when
					// status is not 1. A missing "data" object or "status" field throws; the catch
					// turns that into what 0 (failure).
					JSONObject jobj = JSON.parseObject(json);
					JSONObject obj = jobj.getJSONObject("data");
					int status = jobj.getInteger("status");
					String token = jobj.getString("token");
					SystemConfig.setToken(aty, token);
					Message msg = Message.obtain();
					if (status == 1) {
						OrderDetail orderDetail = null;
						if (!StringUtils.isEmpty(obj.toString())) {
							orderDetail = (OrderDetail) FastJsonUtils.getSingleBean(obj.toString(), OrderDetail.class);
						}
						msg.what = 1;
						msg.obj = orderDetail;
						// The result goes through dataHandler rather than updating views here. The
						// handler was created with the activity, so its handleMessage runs on that
						// thread's looper.
						dataHandler.sendMessage(msg);
					} else {
						msg.what = 0;
						dataHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				NGHud.dismiss();
				ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// A single Intent is shared by the branches, and each branch sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
			
		case R.id.bt_more:
			// For recharge orders, the two index events are posted before HomeActivity is started.
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and removes the
			// activities above it. Withdraw types open WithdrawActivity while keeping this page.
			// Any other type does nothing.
			if (type.equals("8")) { // 充值
				EventBus.getDefault().post(new ChangeViewpagerIndex(1));
				EventBus.getDefault().post(new AccountViewpagerIndex(2));
				// 首界面清除栈顶，即销毁订单列表
				intent.setClass(aty, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (type.equals("5") || type.equals("6") || type.equals("7")) { // 提现
				intent.setClass(aty, WithdrawActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.tv_wallet:
			// Same return path as the recharge branch, but with account index 0 instead of 2.
			EventBus.getDefault().post(new ChangeViewpagerIndex(1));
			EventBus.getDefault().post(new AccountViewpagerIndex(0));
			// 首界面清除栈顶，即销毁订单列表
			intent.setClass(aty, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * what 0 shows the failure toast. what 1 stores the order, records its type and title, and
	 * dispatches to a layout method by order_type_id.
	 */
	private Handler dataHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
				break;
			case 1:
				orderBean = (OrderDetail) msg.obj;
				tvWallet.setText(getResources().getString(R.string.wallet));
				type = orderBean.getOrder_type_id();
				// A null or empty title is shown as an empty string.
				title = StringUtils.isEmpty(orderBean.getTitle()) ? "" : orderBean.getTitle();
				if (type.equals("5") || type.equals("6") || type.equals("7")) { // 提现操作
					showWithdraw();
				} else if (type.equals("8")) { // 充值
					showRecharge();
				} else if (type.equals("15") || type.equals("16")) { // 互转
					showTrans();
				} else { // 兑换
					showExchange();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 显示充值交易
	 */
	private void showRecharge() {
		// Integer.parseInt throws NumberFormatException on a non-numeric status. This call runs in
		// the handler, outside any try block.
		orderStatus = Integer.parseInt(orderBean.getStatus());
		
		tvTitle.setText(title);
		tvAmount.setText(orderBean.getAmount());
		dealStatus(orderStatus);
		// Status 1 shows the "more" button and hides the support tip. Any other status does the
		// reverse.
		if (orderStatus == 1) {
			btMore.setVisibility(View.VISIBLE);
			tvTip.setVisibility(View.GONE);
		} else {
			btMore.setVisibility(View.GONE);
			tvTip.setVisibility(View.VISIBLE);
		}
		llWithdraw.setVisibility(View.GONE);
		tvTimeTxt.setText(getResources().getString(R.string.recharge_time));
		tvOrderNumer.setText(getResources().getString(R.string.order_no));
		tvTime.setText(orderBean.getTime());
		tvNumber.setText(orderBean.getOrder_no());
	}
	
	/**
	 * 显示互兑交易
	 */
	private void showExchange() {
		// Exchange orders skip dealStatus, so the progress strip keeps its layout visibility. Only
		// llExchange is made visible.
		tvTitle.setText(title);
		tvAmount.setText(orderBean.getAmount());
		llExchange.setVisibility(View.VISIBLE);
		tvTimeTxt.setText(getResources().getString(R.string.exchange_time));
		tvOrderNumer.setText(getResources().getString(R.string.order_no));
		tvTime.setText(orderBean.getTime());
		tvNumber.setText(orderBean.getOrder_no());
		btMore.setVisibility(View.GONE);
		tvTip.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示提现交易
	 */
	private void showWithdraw() {
		orderStatus = Integer.parseInt(orderBean.getStatus());
		
		tvTitle.setText(title);
		tvAmount.setText(orderBean.getAmount());
		dealStatus(orderStatus);
		if (orderStatus == 1) {
			// Status 1 reads as success and 0 as processing; any other value, including 2, reads
			// as failed.
			tvStatus.setText("提现成功");
			btMore.setVisibility(View.VISIBLE);
			tvTip.setVisibility(View.GONE);
		} else {
			tvStatus.setText(orderStatus == 0 ? "提现处理中" : "提现失败");
			btMore.setVisibility(View.GONE);
			tvTip.setVisibility(View.VISIBLE);
		}
		llWithdraw.setVisibility(View.VISIBLE);
		// The destination is shown as "bankname (bankcardPart) realname", built from three fields
		// of the order.
		String str = orderBean.getBankname() + " (" + orderBean.getBankcardPart() + ") " + orderBean.getRealname();
		tvTo.setText(str);
		tvTimeTxt.setText(getResources().getString(R.string.transaction_time));
		tvOrderNumer.setText(getResources().getString(R.string.order_no));
		tvTime.setText(orderBean.getTime());
		tvNumber.setText(orderBean.getOrder_no());
	}
	
	/**
	 * Like showExchange, but it shows the llTrans panel and the transfer-time label instead.
	 */
	private void showTrans() {
		tvTitle.setText(title);
		tvAmount.setText(orderBean.getAmount());
		llTrans.setVisibility(View.VISIBLE);
		tvTimeTxt.setText(getResources().getString(R.string.transfer_time));
		tvOrderNumer.setText(getResources().getString(R.string.order_no));
		tvTime.setText(orderBean.getTime());
		tvNumber.setText(orderBean.getOrder_no());		
		btMore.setVisibility(View.GONE);
		tvTip.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each entry in the order's process list is cast to a String[] holding a label at [0] and a
	 * time at [1]. Status 0 reads two entries, while statuses 1 and 2 read three, so a shorter
	 * list throws IndexOutOfBoundsException. Other status values make the strip visible without
	 * filling it. The second step's time is never set.
	 */
	private void dealStatus(int status) {
		llInner.setVisibility(View.VISIBLE);
		switch (status) {
		case 0: // 处理中
			// Processing: the first two dots are green and the third stays gray, with no label or
			// time for step three.
			String[] strs1 = (String[]) orderBean.getProcess().get(0);
			String[] strs2 = (String[]) orderBean.getProcess().get(1);
			
			btStep1.setBackgroundResource(R.drawable.dot_green);
			btStep2.setBackgroundResource(R.drawable.dot_green);
			btStep3.setBackgroundResource(R.drawable.dot_gray);
			btStep1.setText("¥");
			btStep2.setText("···");
			
			btStep1.setTextColor(getResources().getColor(R.color.textcolor_white));
			btStep2.setTextColor(getResources().getColor(R.color.textcolor_white));
			tvStep1.setTextColor(getResources().getColor(R.color.green_point));
			tvStep2.setTextColor(getResources().getColor(R.color.green_point));
			
			tvStep1.setText(strs1[0]);
			tvStep2.setText(strs2[0]);
			tvStep3.setText("");
			tvTime1.setText(strs1[1]);
			break;
		case 1: // 完成
			// Complete: all three dots are green, and the third shows a check mark along with the
			// final step's label and time.
			String[] strs3 = (String[]) orderBean.getProcess().get(0);
			String[] strs4 = (String[]) orderBean.getProcess().get(1);
			String[] strs5 = (String[]) orderBean.getProcess().get(2);
			
			btStep1.setBackgroundResource(R.drawable.dot_green);
			btStep2.setBackgroundResource(R.drawable.dot_green);
			btStep3.setBackgroundResource(R.drawable.dot_green);
			btStep1.setText("¥");
			btStep2.setText("···");
			btStep3.setText("√");
			
			btStep1.setTextColor(getResources().getColor(R.color.textcolor_white));
			btStep2.setTextColor(getResources().getColor(R.color.textcolor_white));
			btStep3.setTextColor(getResources().getColor(R.color.textcolor_white));
			
			tvStep1.setTextColor(getResources().getColor(R.color.green_point));
			tvStep2.setTextColor(getResources().getColor(R.color.green_point));
			tvStep3.setTextColor(getResources().getColor(R.color.green_point));
			
			tvStep1.setText(strs3[0]);
			tvStep2.setText(strs4[0]);
			tvStep3.setText(strs5[0]);
			tvTime1.setText(strs3[1]);
			tvTime3.setText(strs5[1]);
			break;
		// Abnormal: like complete, but the third dot is red with a cross and its label is red.
		case 2: // 异常
			String[] strs6 = (String[]) orderBean.getProcess().get(0);
			String[] strs7 = (String[]) orderBean.getProcess().get(1);
			String[] strs8 = (String[]) orderBean.getProcess().get(2);
			
			btStep1.setBackgroundResource(R.drawable.dot_green);
			btStep2.setBackgroundResource(R.drawable.dot_green);
			btStep3.setBackgroundResource(R.drawable.red_dot);
			btStep1.setText("¥");
			btStep2.setText("···");
			btStep3.setText("×");
			
			btStep1.setTextColor(getResources().getColor(R.color.textcolor_white));
			btStep2.setTextColor(getResources().getColor(R.color.textcolor_white));
			btStep3.setTextColor(getResources().getColor(R.color.textcolor_white));
			tvStep1.setTextColor(getResources().getColor(R.color.green_point));
			tvStep2.setTextColor(getResources().getColor(R.color.green_point));
			tvStep3.setTextColor(getResources().getColor(R.color.red_point));
			
			tvStep1.setText(strs6[0]);
			tvStep2.setText(strs7[0]);
			tvStep3.setText(strs8[0]);
			tvTime1.setText(strs6[1]);
			tvTime3.setText(strs8[1]);
			break;
		default:
			break;
		}
	}
}
