/*
 * Logs a user in with a phone number and an SMS code. Every click goes through widgetClick, which
 * re-reads the phone field and the area code before it branches, so getVercode and the login
 * request always send the values on screen at that moment. A code request asks the server to send
 * an SMS and, on status 1, starts a 60-second countdown on the code button; onDestroy cancels it.
 * The login reply comes back to loginHandler, which on success stores the User in memory and in
 * preferences, posts a login event and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.CountDownTimerUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.service.impl.BusinessService;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/*手机号短信验证码登录*/
public class LoginMsgActivity extends BaseActivity {
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.tv_code_msg)
    private TextView tvCode;
    @BindView(id = R.id.et_phone_num_msg)
    private EditText etPhone;
    @BindView(id = R.id.et_vcode_msg)
    private EditText etVcode;
    @BindView(click = true, id = R.id.bt_vcode_msg)
    private Button btVcode;
    @BindView(click = true, id = R.id.bt_login_msg)
    private Button btLogin;

    /**
     * Phone and prefix as read at the latest click; getVercode reads these fields rather than the
     * views.
     */
    private String phone;
    private String prefix;
    /**
     * Countdown on the code button; null until a code request succeeds, and each successful
     * request creates a new timer here.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login_msg);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The area code shown comes from ApplicationHelper.areaCode; widgetClick sends it without
        // its '+', so '+86' goes out as '86'.
        tvCode.setText(ApplicationHelper.areaCode);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        phone = etPhone.getText().toString().trim();
        // 区号去掉前面的 "+" 再发送，与注册页一致
        prefix = tvCode.getText().toString().replace("+", "");
        // Back just closes the screen. Both other buttons need a non-empty phone, and login also
        // needs a non-empty code; a blank field shows a toast and sends no request.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_vcode_msg:
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast(getResources().getString(R.string.input_phone_number));
                } else {
                    getVercode();
                }
                break;
            case R.id.bt_login_msg:
                String verCode = etVcode.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast(getResources().getString(R.string.input_phone_number));
                } else if (StringUtils.isEmpty(verCode)) {
                    ViewInject.toast(getResources().getString(R.string.input_vercode));
                } else {
                    // Posts phone, prefix and code; the reply is parsed into a User and handed to
                    // loginHandler.
                    String url = SystemConfig.getApiUrl(ApiUrl.MESSAGE_LOGIN_TEST);
                    StringParams params = new StringParams();
                    params.put("phone", phone);
                    params.put("prefix", prefix);
                    params.put("code", verCode);
                    AnalyzeUtils.postBean(aty, url, params, loginHandler, User.class, true);
                }
                break;
        }
    }

    /**
     * Asks the server to send an SMS code to phone with prefix, passing the current
     * ApplicationHelper.token; the empty strings fill the other parameters of visitorGetData.
     */
    private void getVercode() {
        String url = SystemConfig.getApiUrl(ApiUrl.LOGIN_VERIFY_CODE_POST_TEST);
        new BusinessService().visitorGetData(url, aty, phone, prefix, "", ApplicationHelper.token, "", "",
                new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        super.onSuccessJson(json);
                        try {
                            com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
                            // Only status 1 starts the countdown, 60000 ms long and ticking every
                            // 1000 ms. The server's message is shown whatever the status, so a
                            // refused request also reaches the user.
                            if (jobj.getIntValue("status") == 1) {
                                countDownTimer = new CountDownTimerUtils(btVcode, 60000L, 1000L);
                                countDownTimer.start();
                            }
                            ViewInject.toast(aty, jobj.getString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer from ticking on the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * what 0 carries an error text and what 1 the parsed User; other codes do nothing.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(aty, (String) msg.obj);
                    break;
                case 1:
                    User user = (User) msg.obj;
                    // The user is kept in ApplicationHelper and in preferences, and subscribers
                    // get LoginoutOrin(true) before this screen finishes.
                    ApplicationHelper.user = user;
                    Utils.saveObjectToPreferences(user);
                    EventBus.getDefault().post(new LoginoutOrin(true));
                    ViewInject.toast(aty, getResources().getString(R.string.login_success));
                    finish();
                    break;
            }
        }
    };
}
