/*
 * Shows a promotion sharing screen filled with a link, QR code image, register and deposit counts
 * and a tip. initWidget sets the title bar and fixed text, disables the link and copy button, then
 * calls getData, which hands the API url, stored token, handler and Promotion class to
 * AnalyzeUtils.postSingleBean. The handler fills the views when a what 1 message arrives, and only
 * then is the copy button made clickable. Copying puts the link text on the system clipboard.
 */
package com.solvovo.mobile.niugame.ngps.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Promotion;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

public class PromotionActivity extends BaseActivity {

	/**
	 * Set from the handler's message and null until the first what 1 message arrives.
	 */
	private Promotion bean;
	@BindView(id = R.id.titlebar_share)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_share_txt)
	private TextView tvShare;
	@BindView(id = R.id.iv_wechat, click = true)
	private ImageView ivWechat;
	@BindView(id = R.id.iv_qcode)
	private ImageView ivQcode;
	@BindView(id = R.id.tv_link_txt)
	private TextView tvLinkTxt;
	@BindView(id = R.id.tv_link, click = true)
	private TextView tvLink;
	@BindView(id = R.id.bt_copy_link, click = true)
	private Button btCopy;
	@BindView(id = R.id.iv_weibo, click = true)
	private ImageView ivWeibo;
	@BindView(id = R.id.iv_fb, click = true)
	private ImageView ivFb;
	@BindView(id = R.id.iv_twitter, click = true)
	private ImageView ivTwitter;
	@BindView(id = R.id.iv_ins, click = true)
	private ImageView ivIns;
	@BindView(id = R.id.iv_gplus, click = true)
	private ImageView ivPlus;
	@BindView(id = R.id.iv_py, click = true)
	private ImageView ivPy;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tv_count_recharge_txt)
	private TextView tvRechargeTxt;
	@BindView(id = R.id.tv_count_recharge)
	private TextView tvRecharge;
	@BindView(id = R.id.tv_count_register_txt)
	private TextView tvRegisterTxt;
	@BindView(id = R.id.tv_count_register)
	private TextView tvRegister;
	@BindView(id = R.id.tv_share_tip)
	private TextView tvTip;

	@BindView(id = R.id.btn_left, click = true)
	private Button btnBack;
	/**
	 * Built with no Looper argument while the activity is constructed, so it binds to that
	 * thread's Looper and its view updates run there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A what 1 message must carry a non-null Promotion in obj, since every getter below is
			// called on it; other what values are ignored.
			case 1:
				bean = (Promotion) msg.obj;
				tvLinkTxt.setText(getResources().getString(
						R.string.promotion_link));
				tvRechargeTxt.setText(getResources().getString(
						R.string.recharge_count));
				tvRegisterTxt.setText(getResources().getString(
						R.string.register_count));
				// Re-enables the copy button disabled in initWidget, so copying can happen only
				// after a link has been received.
				btCopy.setClickable(true);
				btCopy.setText(getResources().getString(
						R.string.copy_link));
				tvRegister.setText(bean.getRegisterCount());
				tvRecharge.setText(bean.getDepositCount());
				tvLink.setText(bean.getSeoUrl());
				tvTip.setText(bean.getSeo_top_tips());
				// The QR image loads asynchronously through the shared ImageLoader with the
				// application-wide display options.
				ImageLoader.getInstance().displayImage(bean.getShowQrcode(),
						ivQcode, ApplicationHelper.getInstance().options);
				
				break;
			}
		}

	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_promotion_share);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Returns nothing; the result reaches the views only through handler.
	 */
	private void getData() {
		String url = SystemConfig.getApiUrl(ApiUrl.PROMOTION_SHARE_TEST);
		String token = PreferenceHelper.readString(aty,
				SystemConfig.ACCOUNT, "token");
		AnalyzeUtils.postSingleBean(aty, url, token, handler, Promotion.class,
				true);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources()
				.getString(R.string.promotion_share));
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
		tvShare.setText(getResources().getString(R.string.application_share));
		// The link and copy button start unclickable so nothing is copied before data arrives; the
		// handler re-enables the copy button.
		tvLink.setClickable(false);
		btCopy.setClickable(false);
		getData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// Builds a plain-text clip with a null label from the link's current text and makes it the
		// primary clip.
		case R.id.bt_copy_link:
			ClipboardManager cm = (ClipboardManager) PromotionActivity.this
					.getSystemService(PromotionActivity.this.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(null, tvLink.getText()
					.toString()));
			// Reads the clipboard back and shows a confirmation toast only when it matches the
			// link text; otherwise no message appears.
			if (cm.getText().equals(tvLink.getText())) {
				ViewInject.toast(aty, "已复制到粘贴板");
			}
			break;
		}
	}

}
