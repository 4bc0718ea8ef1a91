package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

/** 答题指南*/
public class QuizGuideActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_web)
	private TitleBar titleBar;
	@BindView(id = R.id.ll_body)
	private LinearLayout llBody;

	@BindView(click = true, id = R.id.btn_left)
	private Button btnLeft;
	@BindView(id = R.id.wv_terms)
	private ProgressWebView webView;

	private String title;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_service_web);
	}

	@Override
	protected void initData() {
		super.initData();
		// The guide's address comes from the same list as the other guide links (group 0, first).
		String url = SystemConfig.getSimpleUrl(SystemConfig.getApiUrl(ApiUrl.ACCOUNT_AGREEMENT_TEST), ApplicationHelper.token);
		AnalyzeUtils.getUrl(aty, url, urlHandler, 0, 0);
	}

	private Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty, "地址错误");
				break;
			case 1:
				// The reply is quoted; the first and last characters are dropped.
				String url = (String) msg.obj;
				webView.loadUrl(url.substring(1, url.length() - 1));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initWidget() {
		super.initWidget();
		// Uses the service web layout but hides its title bar and back button, so the Back key is
		// the only way out.
		titleBar.setVisibility(View.GONE);
		btnLeft.setVisibility(View.GONE);
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with web history steps back inside the page instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back without web history returns the launching intent with RESULT_OK before
			// finishing. The super call after this block still runs.
			Intent intent = getIntent();
			setResult(Activity.RESULT_OK, intent);

			finish();
		}
		return super.onKeyDown(keyCode, event);
		
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			
		default:
			break;
		}
	}
}
