/*
 * Signs a user in with a name and password. initWidget ties the clear icon's visibility to whether
 * the name field has text; the login button checks both fields and, if neither is empty, posts
 * them to the login URL and expects a User back. On success loginHandler keeps that user in
 * ApplicationHelper.user and in the preferences, broadcasts a LoginoutOrin(true) event on the
 * default EventBus and closes the screen; on failure it only shows the message as a toast.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/*账号密码登录*/
public class LoginActivity extends BaseActivity {
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.et_username_login)
    private EditText etName;
    @BindView(click = true, id = R.id.iv_account_watch_login)
    private ImageView watch;
    @BindView(id = R.id.et_pwd_login)
    private EditText etPwd;
    @BindView(click = true, id = R.id.bt_login)
    private Button btLogin;
    @BindView(click = true, id = R.id.tv_register)
    private TextView tvRegister;
    @BindView(click = true, id = R.id.tv_forget_pwd)
    private TextView tvForget;

    /**
     * Filled by the login click just before login() reads them; login() relies on both being
     * non-empty.
     */
    private String userName;
    private String password;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including setText("") from the clear icon, so clearing the
            // name also hides the icon.
            @Override
            public void afterTextChanged(Editable s) {
                // 有内容时才显示清除图标
                watch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_account_watch_login:
                // Triggers afterTextChanged with length 0, which sets the icon to GONE.
                etName.setText("");
                break;
            case R.id.bt_login:
                // The name is trimmed but the password is not, so spaces in a password are sent; "
                // bob " logs in as "bob".
                userName = etName.getText().toString().trim();
                password = etPwd.getText().toString();
                if (StringUtils.isEmpty(userName)) {
                    ViewInject.toast(getResources().getString(R.string.account_reg));
                } else if (StringUtils.isEmpty(password)) {
                    ViewInject.toast(getResources().getString(R.string.input_pwd));
                } else {
                    login();
                }
                break;
            case R.id.tv_register:
                // finish() removes login, so backing out of registration skips this screen.
                showActivity(aty, RegisterActivity.class);
                finish();
                break;
            case R.id.tv_forget_pwd:
                // Login is not finished here, so it stays below the reset screens and shows again
                // when they close.
                showActivity(aty, ForgetNameActivity.class);
                break;
        }
    }

    private void login() {
        String url = SystemConfig.getApiUrl(ApiUrl.DEVELOP_LOGIN_TEST);
        StringParams params = new StringParams();
        params.put("userName", userName);
        params.put("password", password);
        // 返回的 token 由 AnalyzeUtils 保存
        AnalyzeUtils.postBean(aty, url, params, loginHandler, User.class, true);
    }

    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // On failure obj is a message String shown as-is, and the screen stays open
                    // for another try.
                    ViewInject.toast(aty, (String) msg.obj);
                    break;
                case 1:
                    // 用户信息存到内存和偏好里，其他页面从这两处读登录状态
                    User user = (User) msg.obj;
                    ApplicationHelper.user = user;
                    Utils.saveObjectToPreferences(user);
                    // Posted after both stores, so a subscriber that reads ApplicationHelper.user
                    // or the preferences when it gets the event sees the new user.
                    EventBus.getDefault().post(new LoginoutOrin(true));
                    ViewInject.toast(aty, getResources().getString(R.string.login_success));
                    finish();
                    break;
            }
        }
    };
}
