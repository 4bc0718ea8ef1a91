/*
 * Shows the web page named by the intent extra "url" under the title from the extra "title", with
 * JavaScript enabled and a left title-bar button that closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

/*协议、关于、指南等网页：显示 "url"，标题为 "title"*/
public class ServiceWebActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_web)
    private TitleBar titleBar;
    @BindView(id = R.id.btn_left, click = true)
    private Button btnLeft;
    @BindView(id = R.id.wv_terms)
    private ProgressWebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_service_web);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getIntent().getStringExtra("title"));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页内链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The client is set before loadUrl, so the first page is already handled by it; the page
        // is loaded once, in initWidget.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
