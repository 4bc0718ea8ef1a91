/*
 * Sets a first transaction password, or changes an existing one, depending on the boolean extra
 * "isTransfer". That extra decides which of two layouts shows, and each layout has its own confirm
 * button. A click reads that layout's fields into frist, second and curpwd and checks them. It
 * then calls updatePwd, which posts all three with the stored token. The reply's token is always
 * saved, and a status of 1 marks the user as having a transaction password and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

public class TransferPwdActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_trans)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    //首次设置交易密码
    @BindView(id = R.id.ll_first_set)
    private LinearLayout llNew;
    @BindView(id = R.id.tv_transfer_pwd_txt)
    private TextView tvTransfer;
    @BindView(id = R.id.et_transaction_pwd)
    private EditText etTrans;
    @BindView(id = R.id.tv_repeat_pwd_txt)
    private TextView tvRepeat;
    @BindView(id = R.id.et_repeat_pwd)
    private EditText etRepeat;
    @BindView(id = R.id.bt_transfer_ensure, click = true)
    private Button btEnsure;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    //已有交易密码、修改交易密码
    @BindView(id = R.id.ll_update_set)
    private LinearLayout llUpdate;
    @BindView(id = R.id.tv_repeat_trans)
    private TextView tvRe;
    @BindView(id = R.id.et_repeat_trans)
    private EditText etRe;
    @BindView(id = R.id.tv_new_trans)
    private TextView tvNew;
    @BindView(id = R.id.et_new_trans)
    private TextView etNew;
    @BindView(id = R.id.tv_cur_trans)
    private TextView tvCur;
    @BindView(id = R.id.et_cur_trans)
    private EditText etCur;
    @BindView(id = R.id.bt_transfer_define, click = true)
    private Button btDefine;

    private String token;
    /**
     * New, repeated and current passwords from the last confirm click. updatePwd sends them, so it
     * must run only after they are assigned.
     */
    private String frist, second, curpwd;

    //true:已设置过交易密码  false:未设置交易密码
    private boolean isSet = false;

    public void setRootView() {
        setContentView(R.layout.activity_transcation_password);
    }
    @Override
    protected void initData() {
        super.initData();
        // The starting intent must carry extras, or getExtras() returns null and this throws. A
        // missing key reads as false, which selects the first-time layout.
        isSet = getIntent().getExtras().getBoolean("isTransfer");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //标题栏
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // Only one of the two layouts is visible, so only that layout's confirm button can be
        // pressed.
        if (!isSet) {   //设置交易密码布局
            llNew.setVisibility(View.VISIBLE);
            llUpdate.setVisibility(View.GONE);
            titleBar.setTitleText(getResources().getString(R.string.trans_pwd));
            tvTransfer.setText(getResources().getString(R.string.trans_pwd));
            tvRepeat.setText(getResources().getString(R.string.ensure_pwd));
            btEnsure.setText(getResources().getString(R.string.ensure));
        } else { //修改交易密码布局
            llNew.setVisibility(View.GONE);
            llUpdate.setVisibility(View.VISIBLE);
            titleBar.setTitleText(getResources().getString(R.string.update_transpwd));
            tvCur.setText(getResources().getString(R.string.update_cur));
            tvNew.setText(getResources().getString(R.string.update_new));
            tvRe.setText(getResources().getString(R.string.update_repeat));
            btDefine.setText(getResources().getString(R.string.person_save));
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_transfer_ensure:  //设置
                // The first-time path checks that both entries are present, equal and at least 6
                // characters. The Chinese-character check runs only on the change path. curpwd is
                // reset to "" so oldPassword is sent empty.
                frist = etTrans.getText().toString();
                second = etRepeat.getText().toString();
                curpwd = "";
                // break leaves the switch, so nothing is sent when either field is empty or the
                // two differ.
                if (StringUtils.isEmpty(frist) || StringUtils.isEmpty(second)) {
                    ViewInject.toast(aty, "请输入相应密码");
                    break;
                }
                if (!frist.equals(second)) {
                    ViewInject.toast(aty, getResources().getString(R.string.input_samepwd));
                    break;
                } else if (frist.length() < 6) {
                    ViewInject.toast(aty, "密码长度不能小于6位数");
                } else {
                    //设置交易密码
                    updatePwd();
                }
                break;
            case R.id.bt_transfer_define:  //修改
                frist = etNew.getText().toString();
                second = etRe.getText().toString();
                curpwd = etCur.getText().toString();
                // Checks run in this order: current password present, both new entries present,
                // the entries equal, the new one different from the current one, at least 6
                // characters, and no Chinese characters in any of the three.
                if (StringUtils.isEmpty(curpwd)) {
                    ViewInject.toast(aty, getResources().getString(R.string.current_pwd));
                } else {
                    if (StringUtils.isEmpty(frist) || StringUtils.isEmpty(second)) {
                        ViewInject.toast(aty, "请输入相应密码");
                    } else {
                        if (!frist.equals(second)) {
                            ViewInject.toast(aty, getResources().getString(R.string.input_samepwd));
                        } else {
                            // Rejects reuse of the current password. return leaves widgetClick at
                            // once.
                            if (frist.equals(second) && frist.equals(curpwd)) {
                                ViewInject.toast(aty, "新密码不能与原密码相同");
                                return;
                            }
                            if (frist.length() < 6) {
                                ViewInject.toast(aty, "密码长度不能小于6位数");
                            } else {
                                // On this path, Chinese characters are rejected in the current,
                                // new and repeated entries alike.
                                if (Utils.isChinese(curpwd) || Utils.isChinese(frist) || Utils.isChinese(second)) {
                                    ViewInject.toast(aty, "输入的内容不能包含汉字");
                                } else {
                                    updatePwd();
                                }
                            }

                        }
                    }
                }
                break;
            case R.id.btn_left:  //返回
                finish();
                break;
        }
    }

    //首次设置交易密码\修改交易密码
    private void updatePwd() {
        // Both flows post to the same endpoint. In the first-time flow oldPassword goes out as the
        // empty string set in widgetClick.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_TRANSFER_PASSWORD_TEST);
        StringParams params = new StringParams();
        params.put("oldPassword", curpwd);
        params.put("newPassword", frist);
        params.put("reNewPassword", second);
        params.put("token", token);
        // A new NGHttp client is built for each request.
        NGHttp http = new NGHttp(new HttpConfig());

        NGHud.showLoadingMessage(aty, getResources().getString(R.string.post_txt), true);
        http.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject obj = JSON.parseObject(json);
                    // The token is saved before status is checked, so a rejected reply still
                    // replaces the stored one. A missing status makes the unboxing throw, which
                    // the catch turns into the failed toast.
                    int status = obj.getInteger("status");
                    String token = obj.getString("token");
                    SystemConfig.setToken(aty, token);
                    // Checks the serialized reply object for emptiness before acting on status.
                    if (!StringUtils.isEmpty(obj.toString())) {
                        if (status == 1) { //设置成功返回上一页
                            ViewInject.toast(getResources().getString(R.string.post_success));
                            // Marks the cached user, and the stored one, as having a transaction
                            // password. This runs on success of either flow.
                            ApplicationHelper.user.setHassecuritypwd(1);
                            Utils.saveObjectToPreferences(ApplicationHelper.user);
                            finish();
                        } else {
                            ViewInject.toast(getResources().getString(R.string.post_failed));
                        }
                    } else {
                        ViewInject.toast(getResources().getString(R.string.post_failed));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ViewInject.toast(getResources().getString(R.string.post_failed));
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                ViewInject.toast(getResources().getString(R.string.post_failed));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
