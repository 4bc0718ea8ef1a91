/*
 * Registers a user by phone number and SMS code, then stores the resulting session. initData fills
 * popList with area-code labels from ApplicationHelper.areaList, or fetches them so
 * areaCodeHandler can append them. Taps arrive in widgetClick: the code button calls getVercode,
 * which starts a 60-second countdown on success, and the submit button copies the fields into
 * phone, prefix and verCode before reqQuickreg validates and posts them. Network callbacks hand
 * their results to Handler fields (regHandler, areaCodeHandler, urlHandler, pathHandler) by
 * message code. The static fields areaList, areaCode, token and user on ApplicationHelper are
 * shared with the rest of the app.
 */
package com.solvovo.mobile.niugame.ngps.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.AreaCode;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.CountDownTimerUtils;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.AreaPopupMenu;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.ngps.model.LoginPath;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.service.impl.BusinessService;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.yplaf.JSONUtil;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {
    /**
     * Views are bound by id from activity_register; the ones marked click = true include every id
     * that widgetClick switches on.
     */
    @BindView(id = R.id.et_phone_num_reg)
    private EditText etPhone;
    @BindView(id = R.id.et_vcode_reg)
    private EditText etVcode;
    @BindView(click = true, id = R.id.tv_code_reg)
    private TextView tvCode;
    @BindView(id = R.id.iv_vcode_reg)
    private ImageView ivVcode;
    @BindView(click = true, id = R.id.bt_vcode_reg)
    private Button btVcode;
    @BindView(click = true, id = R.id.bt_login_reg)
    private Button btLogin;
    @BindView(click = true, id = R.id.cb_readed)
    private CheckBox cbReaded;
    @BindView(click = true, id = R.id.iv_phone_watch_reg)
    private ImageView watch1;
    @BindView(click = true, id = R.id.bt_back_reg)
    private Button btBack;
    @BindView(id = R.id.ll_reg_menu)
    private LinearLayout llMenu;
    @BindView(id = R.id.et_invite)
    private EditText etInvite;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView mbackBnt;
    @BindView(click = true, id = R.id.tv_service)
    private TextView tvService;

    /**
     * phone, verCode and prefix are snapshots taken in widgetClick; reqQuickreg reads these fields
     * rather than the views, so they must be set before it runs.
     */
    private String phone;
    private String verCode;
    /**
     * Holds the running resend countdown so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private String prefix;
    private String inviteStr;
    private AreaPopupMenu popupMenu;
    /**
     * Area labels shown by the area popup; filled by initData from the cached list, or later by
     * areaCodeHandler after a fetch.
     */
    private List<String> popList;
    /**
     * Starts true and changes only on a check-state change event, so it follows the checkbox only
     * after the first toggle.
     */
    private boolean isReaded = true;
    /**
     * steamUrl, serviceUrl and path keep the last values delivered to pathHandler and urlHandler.
     */
    private String steamUrl;
    private String serviceUrl;
    private LoginPath path;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        // Each label is the area's cn value, four spaces, then its number, for example "X" and
        // "86" give "X    86"; areaCodeHandler builds labels the same way.
        super.initData();
        popList = new ArrayList<>();
        if (ApplicationHelper.areaList != null && ApplicationHelper.areaList.size() >= 1) {
            for (int i = 0; i < ApplicationHelper.areaList.size(); i++) {
                String str = ApplicationHelper.areaList.get(i).getCn() + "    "
                        + ApplicationHelper.areaList.get(i).getNumber();
                popList.add(str);
            }

        } else {
            // With no cached areas popList stays empty until areaCodeHandler receives the list,
            // and the area picker does nothing in the meantime.
            getAreaCode();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The area label starts from the global ApplicationHelper.areaCode; its first character is
        // dropped whenever a prefix is sent.
        tvCode.setText(ApplicationHelper.areaCode);
        // onTextChanged stores the new text and afterTextChanged reads it, so the clear icon
        // watch1 is visible only while the phone field has content; tapping watch1 empties the
        // field.
        etPhone.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text != null && text.length() > 0) {
                    watch1.setVisibility(View.VISIBLE);
                } else {
                    watch1.setVisibility(View.GONE);
                }
            }
        });
        // Swaps the code-field icon between its input and empty images depending on whether the
        // field holds any text.
        etVcode.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text != null && text.length() > 0) {
                    ivVcode.setBackgroundResource(R.mipmap.ic_msg_input);
                } else {
                    ivVcode.setBackgroundResource(R.mipmap.ic_msg);
                }
            }
        });
        // Keeps isReaded in step with the agreement checkbox; reqQuickreg refuses to submit while
        // it is false.
        cbReaded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReaded = isChecked;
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
            case R.id.bt_login_reg:
                // Reads all three inputs at tap time; the phone is trimmed but the verification
                // code is taken as typed.
                phone = etPhone.getText().toString().trim();
                prefix = tvCode.getText().toString();
                verCode = etVcode.getText().toString();
                reqQuickreg(regHandler);
                break;
            case R.id.bt_vcode_reg:
                phone = etPhone.getText().toString().trim();
                prefix = tvCode.getText().toString();
                // Drops the first character of the area label, so "+86" is sent as "86"; the label
                // needs at least one character, or substring throws.
                String substring = prefix.substring(1, prefix.length());
                // A code is requested only for a non-empty phone; otherwise a toast asks for the
                // number.
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast(getResources().getString(R.string.input_phone_number));
                } else {
                    getVercode(phone, substring);
                }
                break;
            case R.id.bt_back_reg:
                // Returns to LoginActivity and closes this screen, whereas iv_back only closes it.
                showActivity(aty, LoginActivity.class);
                finish();
                break;
            case R.id.iv_phone_watch_reg:
                etPhone.setText("");
                break;
            case R.id.tv_service:
                getServiceUrl();
                break;
            case R.id.tv_code_reg:
                // The popup opens only when popList has entries; an empty list makes the tap do
                // nothing.
                if (popList == null || popList.size() < 1) {

                } else {
                    WindowManager wm = (WindowManager) aty
                            .getSystemService(Context.WINDOW_SERVICE);
                    // The popup is half the default display width, for example 540 px on a 1080 px
                    // wide display.
                    int width = wm.getDefaultDisplay().getWidth();
                    popupMenu = new AreaPopupMenu(aty, width / 2);
                    popupMenu.addItem(popList);
                    popupMenu.showPopwindow(llMenu, tvCode);
                    // Must be called after the popup is shown, because it dims the window and sets
                    // the dismiss listener that restores it.
                    popOutShadow(popupMenu);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Dims the whole window to alpha 0.7 while the area popup is open; the dismiss listener sets
     * alpha back to 1 so the screen is not left dimmed.
     */
    private void popOutShadow(AreaPopupMenu popupwindow) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Runs the resend countdown on btVcode for 60000 ms with 1000 ms ticks, which is 60 ticks; a
     * new timer is created on every call.
     */
    public void startCount() {

        countDownTimer = new CountDownTimerUtils(btVcode, 60000L, 1000L);
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating btVcode after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the stored preferences token to the Steam-register endpoint. For status 1 it sends
     * pathHandler what 1 with the parsed LoginPath, or what 0 when data is empty; any other status
     * sends nothing. A network failure shows the apply-failed toast.
     */
    private void getUrl() {
        String token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.STEAM_REGISTER_GET_URL);
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    int status = jobj.getInteger("status");

                    Message msg = Message.obtain();
                    if (status == 1) {
                        // Empty data sends what 0, which pathHandler shows as an address error,
                        // and returns before any LoginPath is parsed.
                        if (obj == null || StringUtils.isEmpty(obj.toString())) {
                            msg.what = 0;
                            pathHandler.sendMessage(msg);
                            return;
                        } else {
                            LoginPath data = (LoginPath) FastJsonUtils.getSingleBean(obj.toString(), LoginPath.class);
                            msg.what = 1;
                            msg.obj = data;
                            pathHandler.sendMessage(msg);
                        }
                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
            }
        });
    }

    /**
     * prefix here is the area number without its first character. The type argument is an empty
     * string, and the global ApplicationHelper.token is sent rather than the preferences token.
     */
    private void getVercode(String phone, String prefix) {
        String url = SystemConfig.getApiUrl(ApiUrl.LOGIN_VERIFY_CODE_POST_TEST);
        String type = "";
        BusinessService businessService = new BusinessService();
        businessService.visitorGetData(url, aty, phone, prefix, type,
                ApplicationHelper.token, "", "", new ServiceCallback() {
                    @Override
                    public void onSuccessJson(String json) {
                        super.onSuccessJson(json);
                        // The response is parsed twice: org.json supplies status and fastjson
                        // supplies message. A null parse result skips everything, including the
                        // toast.
                        org.json.JSONObject result = JSONUtil.getJsonObject(json);
                        if (result != null) {
                            try {
                                String message = JSON.parseObject(json).getString("message");
                                int status = result.getInt("status");
                                // Only status 1 starts the countdown; the server message is shown
                                // as a toast in both branches.
                                if (status == 1) {
                                    startCount();
                                    ViewInject.toast(aty, message);
                                } else {
                                    ViewInject.toast(aty, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    /**
     * Checks run in order (network, phone, code, agreement), and the first failure shows its toast
     * and stops. Only when all pass does it post phone, the stripped area number, code, invite
     * text, agreement flag and the preferences token. The result goes to vHandler as a message
     * code.
     */
    private void reqQuickreg(final Handler vHandler) {
        if (!SystemTool.checkNet(aty)) {
            ViewInject.toast(getResources().getString(R.string.the_net_connect_is_fail));
        } else if (StringUtils.isEmpty(phone)) {
            ViewInject.toast(getResources().getString(R.string.input_phone_number));
        } else if (StringUtils.isEmpty(verCode)) {
            ViewInject.toast(getResources().getString(R.string.input_vercode));
        } else if (!isReaded) {
            ViewInject.toast(getResources().getString(R.string.tip_read));
        } else {
            String url = SystemConfig.getApiUrl(ApiUrl.QUICK_REGISTER_MESSAGE_POST_TEST);
            // Uses the prefix snapshot from widgetClick, stripped of its first character as in the
            // code request.
            String substring = prefix.substring(1, prefix.length());
            inviteStr = etInvite.getText().toString();
            String token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
            BusinessService businessService = new BusinessService();
            // The loading HUD is dismissed on every callback path: success, parse exception and
            // network failure.
            NGHud.showLoadingMessage(aty, getResources().getString(R.string.load_txt), true);
            businessService.visitorGetData(url, aty, phone, substring,
                    verCode, inviteStr, isReaded, token, new ServiceCallback() {
                        @Override
                        public void onSuccessJson(String json) {
                            super.onSuccessJson(json);
                            NGHud.dismiss();
                            try {
                                com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
                                JSONObject obj = jobj.getJSONObject("data");
                                int status = jobj.getInteger("status");
                                String message = jobj.getString("message");
                                String token = jobj.getString("token");
                                User regBean = null;
                                // The user bean is parsed only when data is present, so status 1
                                // can deliver a null bean, which regHandler routes to
                                // LoginMsgActivity.
                                if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                                    regBean = (User) FastJsonUtils.getSingleBean(obj.toString(), User.class);
                                }
                                if (status == 1) {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = regBean;
                                    if (vHandler != null) {
                                        vHandler.sendMessage(msg);
                                    }
                                } else {
                                    Message msg = Message.obtain();
                                    // The raw status becomes the message code; regHandler acts
                                    // only on 0 and 1, so any other status leaves just the
                                    // server's toast.
                                    msg.what = status;
                                    msg.obj = regBean;
                                    vHandler.sendMessage(msg);
                                }
                                // The global token is overwritten whenever the response carries
                                // one, whatever the status. On success, regHandler later saves
                                // ApplicationHelper.token to preferences, so this assignment has
                                // to stay.
                                if (!StringUtils.isEmpty(token)) {
                                    ApplicationHelper.token = token;
                                }
                                // The server message is shown for every parsed response, success
                                // or not.
                                ViewInject.toast(aty, message);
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
    }

    /**
     * Builds the country-code URL with the global token; AnalyzeUtils delivers the AreaCode list
     * to areaCodeHandler.
     */
    private void getAreaCode() {
        String areaUrl = SystemConfig.getApiUrl(ApiUrl.COUNTRY_CODE_GET_TEST);
        String url = SystemConfig.getSimpleUrl(areaUrl, ApplicationHelper.token);
        AnalyzeUtils.getCacheBeanList(aty, url, areaCodeHandler, AreaCode.class);
    }

    /**
     * Fetches the service agreement URL with the global token, passing type 2 and 0 to
     * AnalyzeUtils; urlHandler receives the result.
     */
    public void getServiceUrl() {
        int type = 2;
        String proUrl = SystemConfig.getApiUrl(ApiUrl.ACCOUNT_AGREEMENT_TEST);
        String url = SystemConfig.getSimpleUrl(proUrl, ApplicationHelper.token);
        AnalyzeUtils.getUrl(aty, url, urlHandler, type, 0);
    }

    /**
     * Handles the area-code fetch started by initData: code 0 only dismisses the HUD, and code 1
     * stores the list globally and appends labels to popList.
     */
    private Handler areaCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    NGHud.dismiss();
                    break;
                case 1:
                    NGHud.dismiss();
                    // Storing the list globally lets later openings of this screen build popList
                    // in initData without fetching it again.
                    ApplicationHelper.areaList = (List<AreaCode>) msg.obj;
                    if (ApplicationHelper.areaList == null || ApplicationHelper.areaList.size() <= 0) {
                        System.out.print("--------国家区号列表为空---------");
                    } else {
                        for (int i = 0; i < ApplicationHelper.areaList.size(); i++) {
                            String str = ApplicationHelper.areaList.get(i).getCn() + "    "
                                    + ApplicationHelper.areaList.get(i).getNumber();
                            // Appends rather than replacing, with the same label format as
                            // initData.
                            popList.add(str);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Receives reqQuickreg results; code 0 only dismisses the HUD, and other codes besides 1 are
     * ignored.
     */
    private Handler regHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    NGHud.dismiss();
                    break;
                case 1:
                    NGHud.dismiss();
                    User bean = (User) msg.obj;
                    // A missing user or an empty user_id on a successful registration opens
                    // LoginMsgActivity instead of storing a session. Otherwise the user and token
                    // are saved before the screen closes.
                    if (bean == null || StringUtils.isEmpty(bean.getUser_id())) {
                        Intent intent = new Intent();
                        intent.setClass(aty, LoginMsgActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ApplicationHelper.user = bean;
                        Utils.saveObjectToPreferences(bean);
                        // Persists the token that reqQuickreg copied into ApplicationHelper.token,
                        // then posts LoginoutOrin(true) on the default EventBus before closing.
                        PreferenceHelper.write(aty, SystemConfig.ACCOUNT, "token", ApplicationHelper.token);
                        EventBus.getDefault().post(new LoginoutOrin(true));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Code 1 opens the agreement page in ServiceWebActivity, titled with the tv_service text; code
     * 0 toasts an address error.
     */
    private Handler urlHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(aty, "地址错误");
                    break;
                case 1:
                    serviceUrl = (String) msg.obj;
                    // Drops the first and last characters of the returned string, so a value of
                    // "x" in quotes becomes x; the string needs at least two characters, or
                    // substring throws.
                    String url = serviceUrl.substring(1, serviceUrl.length() - 1);
                    Intent intent = new Intent(aty, ServiceWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", tvService.getText().toString());
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Receives getUrl results: code 1 keeps the LoginPath and its URL, then opens that URL in
     * ServiceWebActivity with a fixed title; code 0 toasts an address error.
     */
    private Handler pathHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(aty, "地址错误");
                    break;
                case 1:
                    path = (LoginPath) msg.obj;
                    steamUrl = path.getUrl();
                    Intent intent = new Intent(aty, ServiceWebActivity.class);
                    intent.putExtra("url", steamUrl);
                    intent.putExtra("title", "steam注册");
                    startActivity(intent);
                    break;
            }
        }
    };


}
