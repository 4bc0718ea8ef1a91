/*
 * Verifies a saved bank card by collecting the account holder's name and card number and posting
 * them, with the stored token, to the card-insert-check endpoint. The card field gets a spacing
 * text watcher in initWidget, and those spaces are stripped before sending. When the server
 * returns status 1, the check value from its data object is passed to InsertBankCardActivity and
 * this screen closes. Any other status shows the server's message. Every parsed response also
 * saves its token through SystemConfig.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AddSpaceTextWatcher;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/**
 * 验证已存卡
 */

public class VerificationCardActivity extends BaseActivity {

    @BindView(id = R.id.title_vercard)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(click = true, id = R.id.bt_next_step)
    private Button btNext;
    @BindView(id = R.id.et_account_name)
    private EditText etName;
    @BindView(id = R.id.et_account_card_number)
    private EditText etNumber;
    private AddSpaceTextWatcher spaceTextWatcher;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_card_verification);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.verification_card));
        // 显示左侧按钮
        titleBar.showButton(R.id.btn_left);
        // 设置按钮背景
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // Inserts bank-card-style spaces into etNumber as the user types, limited by
        // ApplicationHelper.maxCardLenght.
        spaceTextWatcher = new AddSpaceTextWatcher(etNumber, ApplicationHelper.maxCardLenght);
        spaceTextWatcher.setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the next-step and back buttons are handled here. Any other clicked id does nothing.
        switch (v.getId()) {
            case R.id.bt_next_step:
                postData();
                break;
            case R.id.btn_left:
                //结束该Activity
                finish();
                break;
        }
    }

    /**
     * 下一步
     */
    private void postData() {
        // The token comes from the account preferences. It is sent with the request and then
        // replaced by the token the server returns.
        String token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");

        String url = SystemConfig.getApiUrl(ApiUrl.CARD_INSERT_CHECK_POST);
        String name;
        String number;
        name = etName.getText().toString().trim();
        number = etNumber.getText().toString().trim();
        // Fields are checked name first, then number, and only the first missing one is reported.
        // For example, if both are empty, only the name prompt is shown.
        if (StringUtils.isEmpty(name)) {
            ViewInject.toast(aty, "请输入开户人姓名");
        } else if (StringUtils.isEmpty(number)) {
            ViewInject.toast(aty, "请输入银行卡号");
        } else {
            // The network check runs only after both fields pass. An offline user with an empty
            // field sees the field prompt, not the network message.
            if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
                ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
                return;
            }
            HttpConfig config = new HttpConfig();
            NGHttp fh = new NGHttp(config);
            StringParams ajaxParams = new StringParams();
            ajaxParams.put("token", token);
            ajaxParams.put("account_name", name);
            // Removes the spaces the watcher added for display, so "6222 0200 1234" is sent as
            // "622202001234".
            ajaxParams.put("account", number.replace(" ", ""));
            fh.urlPost(url, ajaxParams, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jobj = JSON.parseObject(s);
                        JSONObject obj = jobj.getJSONObject("data");
                        int status = jobj.getInteger("status");
                        String message = jobj.getString("message");
                        String token = jobj.getString("token");
                        // The token is saved before the status is checked, so a rejected card
                        // still refreshes the stored token.
                        SystemConfig.setToken(aty, token);
                        if (status == 1) {
                            int check = obj.getInteger("check");
                            Intent intent = new Intent();
                            // The server's check value is forwarded as an int extra under the same
                            // key.
                            intent.putExtra("check",check);
                            intent.setClass(aty,InsertBankCardActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ViewInject.toast(aty, message);
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed. No toast appears, and the user stays on
                        // this screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Transport failures show a fixed network message, and strMsg is not shown to
                    // the user.
                    ViewInject.toast(aty, "网络异常，请检查您的网络");
                }

            });
        }
    }
}
