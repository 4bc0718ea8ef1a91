/*
 * Shows a web page in a WebView whose address, title and options arrive as Intent extras, and
 * sends a fixed extra header map with every load it starts. A WebViewClient keeps navigation
 * inside the view by reloading each link with that header, except one exchange-center address that
 * closes the screen and posts an EventBus event. The showError flag is cleared when a page starts
 * and set by main-frame load or HTTP errors, then read in onPageFinished to choose between the
 * error panel and the page. When the hide extra is set, a five-second timer and two animators
 * slide the top section up by 40 dp and back, toggled from the pull-down view. EventBus
 * registration runs from onStart to onStop, during which WebViewJump events can trigger a login
 * check and an activity launch.
 */
package com.solvovo.mobile.niugame.mian;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.AndroidtoJs;
import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.WebViewJump;
import com.solvovo.mobile.niugame.ngps.model.Wallet;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends FragmentActivity
{
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.wb_webview)
    ProgressWebView web;
    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;
    @BindView(R.id.tv_create_room_dscripe)
    TextView noDataDescripe;
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.ll_content)
    LinearLayout mLinearLayoutContent;
    @BindView(R.id.view_pull_down)
    ImageView ivPullDown;
    @BindView(R.id.rl_content)
    RelativeLayout contentView;
    /**
     * Extra HTTP headers passed to every loadUrl call this activity makes; filled once in onCreate
     * with a single entry.
     */
    private Map<String, String> map;
    private WebSettings webSettings;
    private CountDownTimer timer;
    private String url;
    private int goactive;
    private CookieManager cookieManager;
    private boolean isopen = true;//控制头部的开合
    private ValueAnimator animatorHide;
    private ValueAnimator animatorOpen;
    private String title;
    /**
     * Set from the hide extra; only when true does a finished page start the auto-hide timer and
     * does the pull-down click toggle the header.
     */
    private boolean needhideTitle = false;
    /**
     * Cleared in onPageStarted and set again by main-frame errors, so its value when
     * onPageFinished runs describes the most recent load.
     */
    private boolean showError=true;//如果网络出错 进行显示错误页面
    private boolean dialogShow=false;
    /**
     * From the discover extra; when true the page's own title replaces the title bar text after
     * each load, unless that title is empty or contains .com.
     */
    private boolean isComeFromDiscovery=false;

    @SuppressLint({ "JavascriptInterface" })
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        ButterKnife.bind(this);
        // Process-wide cookie store, used to allow third-party cookies for this view and to log
        // the cookies of each finished page.
        cookieManager = CookieManager.getInstance();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        goactive = getIntent().getIntExtra("goactive", 0);
        needhideTitle = getIntent().getBooleanExtra("hide", false);
        isComeFromDiscovery = getIntent().getBooleanExtra("discover",false);
        webSettings = web.getSettings();
        map = new HashMap<>();
        map.put("company", "ng");
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back);
        titleBar.setTextColor(R.id.tv_title, getResources().getColor(R.color.bet_tip));
        titleBar.setTitleText(title);
        // Fires once after 5000 ms and its ticks do nothing. If the header is still open when it
        // ends, it marks it closed and runs the hide animation; when isopen is already false, a
        // finish call has no effect.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isopen) {
                    isopen = false;
                    animatorHide.start();
                }
            }
        };
        //隐藏
        animatorHide = ValueAnimator.ofInt(0, 40);
        animatorHide.setDuration(300);
        // Each frame sets the content view's top margin to minus the animated value converted from
        // dp to pixels, so at 20 the margin is -dp2px(20) and at 40 the section sits 40 dp above
        // its place; the pull-down view becomes visible on the frame whose value is 40.
        animatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                setMargins(contentView, 0, -Utils.dp2px(curValue), 0, 0);
                if (curValue == 40) {
                    ivPullDown.setVisibility(View.VISIBLE);
                }
            }
        });
        //打开
        animatorOpen = ValueAnimator.ofInt(40, 0);
        animatorOpen.setDuration(300);
        // Runs the same margin update in reverse over 300 ms, moving the top margin from -40 dp
        // back to 0.
        animatorOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                setMargins(contentView, 0, -Utils.dp2px(curValue), 0, 0);
                if (curValue == 40) {
                    ivPullDown.setVisibility(View.INVISIBLE);
                }
            }
        });
        // JavaScript is on, caching is off so each load goes to the network, and DOM storage,
        // zoom, plugins and geolocation are allowed.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        webSettings.setSupportZoom(true);         //是否支持缩放，更改其缩放模式是setBuiltInZoomControls
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);
        // Lets page media start without a tap; guarded because the setter needs API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // From API 21, lets HTTPS pages load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //增加自适应属性
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Exposes an AndroidtoJs instance to page scripts under the global name test.
        web.addJavascriptInterface(new AndroidtoJs(), "test");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.contains("Deposit/ExchangeCenter.html")) {
                        WebViewActivity.this.finish();
                        EventBus.getDefault().post(new ChangeViewpagerIndex(1));
                    } else
                        view.loadUrl(url, map);
                }
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                cookieManager.setAcceptThirdPartyCookies(view, true);
                WebViewActivity.this.showError=false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String CookieStr = cookieManager.getCookie(url);
                if (CookieStr != null) {
                    Log.e("cookie", CookieStr);
                }
                //获取页面的title
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)&&!title.contains(".com")&& WebViewActivity.this.isComeFromDiscovery){
                    titleBar.setTitleText(title);
                }
                if(WebViewActivity.this.showError){
                    showErrorPage();
                }else {
                    hideErrorPage();
                    if (needhideTitle) {
                        timer.start();
                    }
                }
                NGHud.dismiss();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    WebViewActivity.this.showError = true;
                }
            }

            //处理图标请求
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext()
                                        .getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext()
                                        .getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            //处理网络错误
            @RequiresApi(21)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {
                    int httpcode = errorResponse.getStatusCode();
                    if (httpcode <= 403 && httpcode != 401 && httpcode != 402 && httpcode != 400) {
                        hideErrorPage();
                    } else {
                        WebViewActivity.this.showError = true;
                        showErrorPage();
                        Log.e("xxxx", "错误状态码 = httpcode =" + errorResponse.getStatusCode());
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

        });
        // First load of the Intent's url, with the header map.
        web.loadUrl(url, map);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.btn_left, R.id.rl_back_bnt, R.id.view_pull_down})
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.rl_back_bnt:
                dialogShow = true;
                if (dialogShow){
                    NGHud.showErrorMessage(this, "加载中...");
                    dialogShow = false;
                }
                web.loadUrl(url, map);
                break;
            case R.id.view_pull_down:
                // Toggling works only in hide mode. Closing sets isopen false before calling
                // timer.onFinish, so that call finds the header closed and adds nothing; opening
                // restarts the 5 s timer so the header hides again.
                if (needhideTitle) {
                    if (isopen) {
                        animatorHide.start();
                        isopen = false;
                        timer.onFinish();
                    } else {
                        animatorOpen.start();
                        isopen = true;
                        timer.start();
                    }
                }
                break;
        }
    }


    /**
     * Shows the reload area and the no-data layout with their texts; a click on the reload area is
     * handled in widgetClick.
     */
    private void showErrorPage() {
        mRelativeLayout.setVisibility(View.VISIBLE);
        noDataDescripe.setText("你的页面丢失了哦，点击重新加载~~");
        bntDescripe.setText("重新加载");
        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Hides both views and empties their texts.
     */
    private void hideErrorPage() {
        mRelativeLayout.setVisibility(View.GONE);
        noDataDescripe.setText("");
        bntDescripe.setText("");
        mRoomNoDataShowLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserLoginStatus(WebViewJump isLoginIn) {
        if (Utils.checkIsLoginIn(this)) {
            checkLoginStatus();
            String clazz = isLoginIn.getActivity_all_name();
            if (!StringUtils.isEmpty(clazz) && clazz.startsWith("com")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.solvovo.mobile.niugame", clazz));
                startActivity(intent);
            }
        }
    }

    /**
     * Posts the stored token to the balance endpoint through AnalyzeUtils, which reports back to
     * this handler. A message with what 0 and arg2 1002 means the login expired: it shows a toast,
     * opens HomeActivity and then LoginActivity from the application context, hence NEW_TASK, and
     * clears the stored login data. Other messages are ignored.
     */
    private void checkLoginStatus() {
        Handler checkLoginStatusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (1002 == msg.arg2) {
                            ViewInject.toast(WebViewActivity.this, "登录已经失效");
                            Intent homeIntent = new Intent(ApplicationHelper.getInstance(), HomeActivity.class);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            ApplicationHelper.getInstance().startActivity(homeIntent);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setClass(ApplicationHelper.getInstance(), LoginActivity.class);
                            ApplicationHelper.getInstance().startActivity(intent);
                            ApplicationHelper.getInstance().mRemoveLoginData(ApplicationHelper.getInstance());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String token = PreferenceHelper.readString(this, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
        AnalyzeUtils.postSingleBean(this, url, token, checkLoginStatusHandler, Wallet.class, false);
    }

    @Override
    public void onStart() {
        // The check is needed because onStart runs again after each onStop, and EventBus throws
        // when the same subscriber registers twice.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Cancelling the timer keeps the header from hiding while the screen is not visible;
        // unregistering here pairs with the registration in onStart.
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Changes the margins only when the view's layout params support them, otherwise does nothing;
     * requestLayout makes the new margins take effect.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


}
