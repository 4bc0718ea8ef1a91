/*
 * Shows a sports match page in a web view after asking the server for its address. initData reads
 * the saved token and sets a company header, then getData posts the token. The response becomes a
 * Message handed to urlHandler, which either loads the returned URL with the token appended or
 * shows the failure layout, toasts and closes. The reload button repeats getData, and the title
 * back button returns RESULT_OK with the launching intent, as a final hardware back does.
 */
package com.solvovo.mobile.niugame.ngpe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SportsActivity extends BaseActivity {
    /**
     * Set to this in initData and used as the context for the HUD and preferences.
     */
    SportsActivity aty;
    @BindView(id = R.id.titlebar_sport)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(id = R.id.wv_sports)
    private ProgressWebView wvSports;
    @BindView(id = R.id.ll_sport)
    private LinearLayout llSport;
    @BindView(id = R.id.rl_fail_request_pe)
    private RelativeLayout rlFail;
    @BindView(id = R.id.tv_fail_data_pe)
    private TextView tvFail;
    @BindView(click = true, id = R.id.bt_reload_pe)
    private Button btReload;
    private WebSettings webSettings;
    CookieManager cookieManager;
    /**
     * Last page address returned by the server, without the token query.
     */
    private String url;
    private String token;
    /**
     * Extra HTTP headers for the page load, holding company=ng.
     */
    private Map<String, String> map;

    @Override
    protected void initData() {
        super.initData();
        aty = this;
        // Must be read before getData, which posts it and later appends it to the page URL.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        cookieManager = CookieManager.getInstance();
        map = new HashMap<>();
        map.put("company", "ng");
        getData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.pe_match));
        // Settings are fetched here but configured only once the URL arrives in urlHandler.
        webSettings = wvSports.getSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean m = false;
        // Back steps through web history first. Back with no history left closes the screen with
        // RESULT_OK and the original intent; other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvSports.canGoBack()) {
            wvSports.goBack();
            m = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent it = getIntent();
                setResult(RESULT_OK, it);
                finish();
            }
            m = super.onKeyDown(keyCode, event);
        }
        return m;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sports);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                Intent it = getIntent();
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.bt_reload_pe:
                getData();
                break;
        }
    }

    @RequiresApi(api = 21)
    private class NgWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            // Where the platform calls this overload, returning true claims the navigation and
            // nothing here loads it, so a tapped link keeps the current page.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Third-party cookies are allowed per view, before each page load begins.
            cookieManager.setAcceptThirdPartyCookies(view, true);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The cookie string for the finished page is logged only when one exists.
            String CookieStr = cookieManager.getCookie(url);
            if (CookieStr != null) {
                Log.i("cookie", CookieStr);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * 获取体育类型信息页面URL
     */
    private void getData() {
        final String url = SystemConfig.getApiUrl(ApiUrl.SPORTS_MATHCH_MAIN_POST);
        final HttpConfig config = new HttpConfig();
        final NGHttp np = new NGHttp(config);
        final StringParams params = new StringParams();
        params.put("token", token);
        // The HUD is dismissed in both callbacks; a parse failure in onSuccess still dismisses it
        // but sends no message.
        NGHud.showLoadingMessage(aty, "加载中...", true);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    String data = jobj.getString("data");
                    jobj.getString("message");
                    // Unboxing a missing status throws, which lands in the catch and only prints
                    // the trace.
                    int status = (int) jobj.getInteger("status");
                    Message msg = Message.obtain();
                    // Status 1 carries the page URL in data and any other status carries the
                    // message, e.g. status 0 reaches the failure branch with its text, while
                    // status 2 matches no case and nothing changes on screen.
                    if (status == 1) {
                        msg.what = 1;
                        msg.obj = data;
                        urlHandler.sendMessage(msg);
                    } else {
                        msg.what = status;
                        msg.obj = jobj.getString("message");
                        urlHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                Message msg = Message.obtain();
                msg.what = 0;
                // No obj is set here, so the failure branch gets null as its toast text.
                urlHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the activity, so network callbacks reach the
     * views through it.
     */
    private Handler urlHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    llSport.setVisibility(View.GONE);
                    rlFail.setVisibility(View.VISIBLE);
                    String error = (String) msg.obj;
                    ViewInject.toast(SportsActivity.this, error);
                    SportsActivity.this.finish();
                    break;
                case 1:
                    url = (String) msg.obj;
                    llSport.setVisibility(View.VISIBLE);
                    rlFail.setVisibility(View.GONE);
                    // The token rides as a query parameter, e.g. data P and token T give
                    // P?token=T.
                    String getUrl = url + "?token=" + token;
                    wvSports.requestFocus();
                    wvSports.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
                    wvSports.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
                    // JavaScript, zoom and wide-viewport settings are applied before loadUrl so
                    // the first load uses them.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setSaveFormData(true);
                    // map goes out as extra request headers on this load only.
                    wvSports.loadUrl(getUrl, map);
                    // The client is set after loadUrl is called, so its cookie hooks run for the
                    // page callbacks that follow.
                    wvSports.setWebViewClient(new SportsActivity.NgWebViewClient());
                    break;
            }
        }
    };
}
