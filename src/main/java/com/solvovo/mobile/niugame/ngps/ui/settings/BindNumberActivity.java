/*
 * A screen for binding a new phone number to the signed-in account. The area-code picker is filled
 * from the shared ApplicationHelper.areaList, or from an asynchronous fetch whose result comes
 * back through areaCodeHandler. Requesting a verification code validates the number, calls the
 * code service, and starts a 60-second countdown on the code button when the reply status is 1.
 * Saving posts token, number, code and area code, then stores any returned token. A status-1 reply
 * is routed through reqHandler, which confirms the binding and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.model.AreaCode;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.CountDownTimerUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.AreaPopupMenu;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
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

/**
 * 修改绑定手机
 */

public class BindNumberActivity extends BaseActivity {


    @BindView(id = R.id.titlebar_bind)
    private TitleBar titleBar;

    @BindView(click = true,id = R.id.btn_left)
    private Button btnLeft;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.et_phone_num_bind)
    private EditText etPhone;

    @BindView(id = R.id.et_vcode_bind)
    private EditText etVcode;

    @BindView(click = true,id = R.id.bt_save_bind)
    private Button btSave;

    @BindView(click = true,id = R.id.tv_code_bind)
    private TextView tvCode;

    @BindView(click = true,id = R.id.bt_vcode_bind)
    private Button btVcode;

    @BindView(id = R.id.tv_vcode_bind)
    private TextView tvVcode;

    @BindView(id = R.id.ll_bind)
    private LinearLayout llBind;

    /**
     * Tapping this icon only clears the phone field; it does not touch the chosen area code.
     */
    @BindView(click = true,id = R.id.iv_phone_watch_bind)
    private ImageView watch;

    private CountDownTimer countDownTimer;

    /**
     * verify, phone, prefix and token are scratch copies that each click handler overwrites from
     * the widgets or preferences just before use.
     */
    private String verify;//验证碼

    private String phone;//电话号码

    private String prefix;//国家区号

    private String token;//用户凭证

    /**
     * Popup display strings, one per AreaCode in the same order as ApplicationHelper.areaList,
     * formatted as the country name, four spaces and the number.
     */
    private List<String> popList;

    private AreaPopupMenu popupMenu;


    /**
     * The loader used by getAreaCode reports through this handler: what 0 only closes the loading
     * hud, and what 1 carries the fetched list in msg.obj.
     */
    private Handler areaCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    NGHud.dismiss();
                    break;
                case 1:
                    NGHud.dismiss();
                    // The fetched list replaces the shared one, so a later instance of this screen
                    // builds its popup in initData without fetching again.
                    ApplicationHelper.areaList = (List<AreaCode>) msg.obj;
                    if (ApplicationHelper.areaList!=null
                            &&ApplicationHelper.areaList.size()>0){
                        for (int i = 0;i < ApplicationHelper.areaList.size();i++){
                            String item = ApplicationHelper.areaList.get(i).getCn()+"    "+ApplicationHelper.areaList.get(i).getNumber();
                            // Entries are appended rather than replacing the list; initData only
                            // fetches when the shared list is empty, so popList is still empty at
                            // this point.
                            popList.add(item);
                        }
                    }else{
                        System.out.print("--------国家区号列表为空---------");
                    }
                    break;
            }

        }
    };


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bind_number);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is created before any fetch starts because areaCodeHandler appends to it.
        popList = new ArrayList<String>();
        if (ApplicationHelper.areaList!=null&&
                ApplicationHelper.areaList.size()>=1){
            for (int i = 0;i < ApplicationHelper.areaList.size();i++){
                String item = ApplicationHelper.areaList.get(i).getCn()+"    "+ApplicationHelper.areaList.get(i).getNumber();
                popList.add(item);
            }
        }else{
            getAreaCode();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.person_bind));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // The area-code view starts with the app-wide default code, and the click handlers later
        // strip its first character to get the digits sent to the server.
        tvCode.setText(ApplicationHelper.areaCode);
        btSave.setText(getResources().getString(R.string.person_save));

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_code_bind://国家区号
                // While the list is still empty, for example during the first fetch, tapping the
                // area code does nothing.
                if (popList!=null&&popList.size()>=1){
                    WindowManager wm = (WindowManager) aty
                            .getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    // The popup is half the screen width, so a 1080-pixel-wide display gives a
                    // 540-pixel menu.
                    popupMenu=new AreaPopupMenu(aty,width/2);
                    popupMenu.addItem(popList);
                    popupMenu.showPopwindow(llBind,tvCode);

                }
                break;
            case R.id.bt_save_bind ://修改手机号
                postData();
                break;
            case R.id.bt_vcode_bind://获取验证码
                phone = etPhone.getText().toString().trim();
                prefix = tvCode.getText().toString();
                // Assumes the area-code text has at least one leading character to drop, so "+86"
                // would become "86", the form passed to the phone check and the code request.
                String code = prefix.substring(1,prefix.length());  // 获取区域码
                if (StringUtils.isEmpty(phone)) {
                    ViewInject.toast("请输入正确的手机号码");
                    return;
                }

                // The phone format check is done per area code, so the same digits can pass for
                // one country and fail for another.
                if (!StringUtils.isPhone(phone, code)){
                    ViewInject.toast(getResources().getString(R.string.input_phone_number));
                } else {
                    getVercode(phone,code);
                }

                break;
            case R.id.iv_phone_watch_bind://清空手机号码
                etPhone.setText("");
                break;
        }
    }



    //设置手机绑定
    private void postData(){
        // Connectivity is checked before any field is read, so offline taps show only the network
        // error.
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())){
            ViewInject.toast(aty,ApplicationHelper.getInstance().getResources().
                    getString(R.string.the_net_connect_is_fail));
        }else {
            String  url = SystemConfig.getApiUrl(ApiUrl.PERSON_BIND_PHONE);
            phone = etPhone.getText().toString().trim();
            prefix = tvCode.getText().toString();
            verify = etVcode.getText().toString();
            String code = prefix.substring(1,prefix.length());
            // Fields are checked in the order phone, area code, verification code, and only the
            // first empty one is reported.
            if (StringUtils.isEmpty(phone)) {
                ViewInject.toast(getResources().getString(R.string.input_phone_number));
            } else if(StringUtils.isEmpty(prefix)) {
                ViewInject.toast("请选择国家区号");
            } else if(StringUtils.isEmpty(verify)) {
                ViewInject.toast(getResources().getString(R.string.input_vercode));
            }else{
                // The session token is read fresh from the account preferences rather than from
                // ApplicationHelper.token, which getVercode uses.
                token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
                HttpConfig config=new HttpConfig();
                NGHttp http=new NGHttp(config);
                StringParams params=new StringParams();
                params.put("token", token);
                params.put("tel",phone);
                params.put("verify",verify);
                params.put("prefix",code);

                NGHud.showLoadingMessage(aty, ApplicationHelper.getInstance().getResources().
                        getString(R.string.saving), true);
                http.urlPost(url, params, new StringCallback(){
                    @Override
                    public void onSuccess(String json) {
                        NGHud.dismiss();
                        try {
                            JSONObject jobj = JSON.parseObject(json);
                            // If "status" is missing, unboxing throws. The catch below shows a
                            // failure toast, and no message is sent.
                            int status = jobj.getInteger("status");
                            Message msg = Message.obtain();
                            String message = jobj.getString("message");
                            String token = jobj.getString("token");
                            // Whatever token the reply carries is stored before the status is
                            // inspected, so it is saved on failures as well as successes.
                            SystemConfig.setToken(aty,token);
                            // Both branches post the status code to reqHandler, but reqHandler
                            // acts only on 1; for other codes the server's message is shown here
                            // instead.
                            if (status==1){
                                msg.what=status;
                                reqHandler.sendMessage(msg);
                            }else{
                                msg.what=status;
                                reqHandler.sendMessage(msg);
                                ViewInject.toast(aty,message);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parsing failures, including a reply that is not JSON, end with the
                            // generic failure toast; the hud has already been closed above.
                            ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        NGHud.dismiss();
                        ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
                    }
                });
            }
        }

    }

    /**
     * 设置倒计时
     */
    public void startCount() {
        // 60000 ms total with a 1000 ms interval gives 60 ticks driving the code button.
        countDownTimer = new CountDownTimerUtils(btVcode, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so it stops ticking against this screen's views after the
        // screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     * @param prefix 区域
     *
     */
    private void getVercode(String phone, String prefix) {
        // The bind flag "1" and an empty type are passed to the shared verification-code service;
        // the prefix argument here is the area code without its first character.
        String url = SystemConfig.getApiUrl(ApiUrl.LOGIN_VERIFY_CODE_POST_TEST);
        String type = "";
        String bind = "1";
        BusinessService businessService = new BusinessService();
        businessService.visitorGetData(url, aty, phone, prefix, type, ApplicationHelper.token,"",bind, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                super.onSuccessJson(json);
                // The reply is parsed twice: org.json supplies the status and fastjson the
                // message. If the first parse yields null, nothing is shown and no countdown
                // starts.
                org.json.JSONObject result = JSONUtil.getJsonObject(json);
                if (result != null) {
                    try {
                        String message = JSON.parseObject(json).getString("message");
                        int status = result.getInt("status");
                        if (status == 1) {
                            // The countdown starts only after the server accepts the request, so a
                            // rejected number leaves the button usable right away.
                            startCount();

                        } else {
                            ViewInject.toast(aty, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewInject.toast(aty, getResources().getString(R.string.apply_failed_tips));
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                // A transport failure is left entirely to the base callback; this screen shows
                // nothing extra.
                super.onFailure(msg);
            }
        });


    }
    //获取国家列表
    private void getAreaCode(){
        // The request URL carries the app-wide token, and the cached loader delivers the decoded
        // AreaCode list to areaCodeHandler.
        String url =SystemConfig.getSimpleUrl(SystemConfig.getApiUrl(ApiUrl.COUNTRY_CODE_GET_TEST), ApplicationHelper.token);
        AnalyzeUtils.getCacheBeanList(aty, url, areaCodeHandler, AreaCode.class);
    }


    /**
     * Receives the status code posted from postData's success callback on the main thread.
     */
    private Handler reqHandler=new Handler()
    {
        public void handleMessage(Message msg)

        {
            super.handleMessage(msg);

            switch (msg.what)

            {

                case 1:
                    // Status 1 means the binding succeeded, so the user is told and the screen
                    // closes, returning to the previous settings page.
                    ViewInject.toast(aty, "绑定成功");
                    finish();
                    return;

                default:
                    // Other status codes need no work here because postData has already shown the
                    // server's message.
                    return;

            }

        }

    };
}
