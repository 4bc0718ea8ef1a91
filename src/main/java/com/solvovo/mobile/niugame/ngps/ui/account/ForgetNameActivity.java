/*
 * Handles the first step of password recovery, where the user types an account name. The Next
 * button trims the entry and, when it is not empty, posts it with the action "check" and the
 * current token. The JSON reply saves its token and shows its message, and a data object in it
 * becomes a User. A status of 1 travels through the handler, which opens ForgetPasswordActivity
 * with the server's user name and closes this screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.service.impl.BusinessService;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/*忘记密码第一步，输入账户*/
public class ForgetNameActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_name)
    private TitleBar titleBar;
    @BindView(id = R.id.et_username_name)
    private EditText etName;
    @BindView(id = R.id.iv_account_watch_name, click = true)
    private ImageView watch;
    @BindView(id = R.id.bt_next, click = true)
    private Button btNext;
    @BindView(id = R.id.btn_left, click = true)
    private Button btnLeft;
    @BindView(id = R.id.iv_account_name)
    private ImageView ivAccount;

    private String userName;
    /**
     * Sent as the action value with every request from this screen; nothing here changes it.
     */
    private String step = "check";
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_name);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTextColor(R.id.tv_title, getResources().getColor(R.color.input_black));
        titleBar.setTitleText(getResources().getString(R.string.input_account));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back);
        etName.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the new text so afterTextChanged can choose the icons; the clear icon
                // appears only while the field holds at least one character.
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text != null && text.length() > 0) {
                    watch.setVisibility(View.VISIBLE);
                    ivAccount.setBackgroundResource(R.mipmap.ic_user_input);
                } else {
                    watch.setVisibility(View.GONE);
                    ivAccount.setBackgroundResource(R.mipmap.ic_user);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_next:
                // Input made only of whitespace trims to empty and shows a toast without sending
                // any request.
                userName = etName.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    ViewInject.toast(getResources().getString(R.string.account_reg));
                } else {
                    setNext(userName, step);
                }

                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_account_watch_name:
                // Clearing the field fires the text watcher, which hides this icon again.
                etName.setText("");
                break;
        }
    }

    private void setNext(String userName, String act) {

        // Every response path below dismisses the progress indicator, whether parsing succeeds,
        // throws, or the request fails.
        String url = SystemConfig.getApiUrl(ApiUrl.RESET_PASSWORD_POST_TEST);
        BusinessService businessService = new BusinessService();

        businessService.postVistorData(url, aty, userName, act, ApplicationHelper.token, new ServiceCallback() {

            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                try {
                    NGHud.dismiss();
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // A missing status unboxes from null and throws into the catch block, so
                    // neither the token nor the message is applied.
                    int status = jobj.getInteger("status");
                    String token = jobj.getString("token");
                    String message = jobj.getString("message");
                    // The token from any parsed reply is saved here, before status is checked; the
                    // in-memory ApplicationHelper.token changes only when status is 1.
                    SystemConfig.setToken(aty, token);
                    // Without a data object no message is posted, so the screen stays open even
                    // when the status is 1.
                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        Object bean = FastJsonUtils.getSingleBean(obj.toString(), User.class);
                        // Both branches post the status and bean; only the handler decides what to
                        // do with them.
                        if (status == 1) {
                            ApplicationHelper.token = token;
                            Message msg = Message.obtain();
                            msg.what = status;
                            msg.obj = bean;

                            if (handler != null) {
                                handler.sendMessage(msg);
                            }

                        } else {
                            Message msg = Message.obtain();
                            msg.what = status;
                            msg.obj = bean;
                            handler.sendMessage(msg);
                        }


                    }
                    if (!StringUtils.isEmpty(message)) {

                        ViewInject.toast(aty, message);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    NGHud.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                NGHud.dismiss();
            }
        });


    }

    /**
     * Created while the activity is constructed, so it uses the main thread's looper and
     * handleMessage runs on the UI thread, where starting an activity and finishing belong.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the User built from the data object; its name, not the typed
                    // text, is passed on as the "userName" extra, and finish closes this step.
                    user = (User) msg.obj;
                    userName = user.getUserName();
                    Intent intent = new Intent(aty, ForgetPasswordActivity.class);
                    intent.putExtra("userName", userName);
                    startActivity(intent);
                    finish();
                    break;
                // Any other status leaves the user on this screen, with the server message toast
                // as the only feedback.
                default:
                    break;

            }

        }
    };




}
