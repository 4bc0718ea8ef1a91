/*
 * Lets a user pick a new password for the account name passed in the "userName" intent extra.
 * initData reads that extra, initWidget shows it and sets up the title bar, and a tap on the
 * confirm button checks the two password fields before posting them, with the act value in step,
 * to the reset URL. The reply comes back on handler: an error message is toasted, while success
 * shows a toast and closes this screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/*忘记密码第二步，为 userName 设置新密码*/
public class ForgetPasswordActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_forget_pwd)
    private TitleBar titleBar;
    @BindView(id = R.id.btn_left, click = true)
    private Button btnLeft;
    @BindView(id = R.id.tv_forget_name)
    private TextView tvName;
    @BindView(id = R.id.et_new_pwd_forget)
    private EditText etNewPwd;
    @BindView(id = R.id.et_repeat_pwd_forget)
    private EditText etRepeatPwd;
    @BindView(id = R.id.bt_ensure_forget, click = true)
    private Button btEnsure;

    /**
     * Set once in initData from the intent; it is null if the extra is missing, and nothing here
     * checks for that before it is displayed and posted.
     */
    private String userName;
    /**
     * 第二步的 act，第一步是 "check"
     */
    private String step = "reset";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initData() {
        super.initData();
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTextColor(R.id.tv_title, getResources().getColor(R.color.input_black));
        titleBar.setTitleText(getResources().getString(R.string.reset_pwd));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back);
        // Uses userName from initData, so this display depends on initData having run before
        // initWidget.
        tvName.setText(userName);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.bt_ensure_forget:
                String newPwd = etNewPwd.getText().toString();
                String repeatPwd = etRepeatPwd.getText().toString();
                // The checks run in order and the first failure wins: empty fields, then a
                // mismatch, then Chinese text. For "abc" and "abd" the mismatch toast shows and
                // nothing is sent.
                if (StringUtils.isEmpty(newPwd) || StringUtils.isEmpty(repeatPwd)) {
                    ViewInject.toast(getResources().getString(R.string.input_pwd));
                } else if (!newPwd.equals(repeatPwd)) {
                    ViewInject.toast(getResources().getString(R.string.input_samepwd));
                } else if (Utils.isChinese(newPwd)) {
                    ViewInject.toast("输入的内容不能包含汉字");
                } else {
                    String url = SystemConfig.getApiUrl(ApiUrl.RESET_PASSWORD_POST_TEST);
                    StringParams params = new StringParams();
                    params.put("userName", userName);
                    params.put("act", step);
                    params.put("password", newPwd);
                    params.put("repassword", repeatPwd);
                    // The result reaches handler as a message rather than as a return value.
                    AnalyzeUtils.postNoData(aty, url, params, handler, true);
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries a String in obj that is shown as-is; what 1 means the reset
            // succeeded. Other values are ignored.
            switch (msg.what) {
                case 0:
                    ViewInject.toast(aty, (String) msg.obj);
                    break;
                case 1:
                    // 重置成功回到登录页（登录页仍在下面）
                    ViewInject.toast(aty, getResources().getString(R.string.post_success));
                    finish();
                    break;
            }
        }
    };
}
