/*
 * Lets the user join a room's activity by entering a verification code and a password. onCreate
 * reads the RoomInfo extra, binds the views, sets up the title bar and at once asks the server for
 * a code. verHandler stores the returned code in the code field and draws it as an image, and
 * tapping that image fetches a new one. Submitting compares the typed code with the stored one,
 * ignoring case, and requires a non-empty password before it posts the room id, code and password.
 * applyHandler returns RESULT_OK and closes the screen on success; on failure it fetches a fresh
 * code and shows the server's message.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.Code;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

/**
 * 申请房间
 */
public class ApplyRoomActivity extends FragmentActivity{
    @BindView(R.id.titlebar_apply)
    public TitleBar titleBar;
    @BindView(R.id.btn_left)
    public ImageView btLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.iv_verify)
    public ImageView ivCode;
    @BindView(R.id.rl_psw_relativelayout)
    public RelativeLayout mVerifyRelative;
    @BindView(R.id.rl_top)
    public RelativeLayout mPasswordRelative;
    @BindView(R.id.ed_Verify)
    public EditText mVerifyEditext;
    @BindView(R.id.ed_password)
    public EditText mPasswordEditext;
    /**
     * Holds the last code delivered to verHandler. It is null until the first request succeeds and
     * keeps its old value when a later request fails.
     */
    private String code;
    /**
     * Read from the "RoomInfo" extra and stays null when the intent has no extras. submitApply
     * reads its id, so the screen expects this extra to be present.
     */
    private RoomInfo roomInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            roomInfo = (RoomInfo) bundle.get("RoomInfo");
        }
        // The layout must be set before ButterKnife.bind, and the bind must run before initWidget
        // and the handlers use the bound fields.
        setContentView(R.layout.activity_applyroom_layout);
        ButterKnife.bind(this);
        initWidget();
        getVerify();
    }

    private void initWidget() {
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left,R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.participate_activity));
    }

    private void getVerify() {
        String url = SystemConfig.getApiUrl(ApiUrl.POST_VERIFY);
        StringParams params=new StringParams();
        // The request sends no parameters; the outcome arrives on verHandler.
        AnalyzeUtils.postNoData(this, url, params, verHandler, true);
    }

    private void submitApply(String pass,String verify) {
        String url = SystemConfig.getApiUrl(ApiUrl.APPLY_ROOM_POST);
        StringParams params=new StringParams();
        // The room id comes from the RoomInfo passed in, and the typed code and the password are
        // sent along with it.
        params.put("room_id",roomInfo.getInfo().getId());
        params.put("verify",verify);
        params.put("pass",pass);
        AnalyzeUtils.postNoData(this, url, params, applyHandler, true);

    }

    private Handler verHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 成功
                case 1:
                    // Both the check in widgetClick and the image use this string, so a new image
                    // always matches the code that will be checked.
                    code = (String) msg.obj;
                    ivCode.setVisibility(View.VISIBLE);
                    // Code builds the bitmap shown in ivCode from the received string.
                    Code c=new Code(code);
                    ivCode.setImageBitmap(c.getBitmap());
                    break;
                // 失败
                case 0:
                    // The image is hidden, but code keeps any earlier value, so an older code can
                    // still pass the local check.
                    ivCode.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private Handler applyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 成功
                case 1:
                    String s = (String) msg.obj;
                    ViewInject.toast(ApplyRoomActivity.this,"参加活动成功");
                    // This tells a caller that started the screen for a result that joining
                    // succeeded.
                    setResult(RESULT_OK);
                    finish();
                    break;
                // 失败
                case 0:
                    // After a failed submit a new code is requested, so a retry must use the code
                    // in the new image.
                    getVerify();
                    ViewInject.toast(ApplyRoomActivity.this,(String) msg.obj);
                    break;
            }
        }
    };
    @OnClick({R.id.btn_left,R.id.iv_verify,R.id.bnt_save_all})
    public void widgetClick(View v){
        switch (v.getId()){
            case R.id.btn_left:
                ApplyRoomActivity.this.finish();
                break;
            case R.id.bnt_save_all:
                // Input is trimmed before the empty check, so a field holding only spaces counts
                // as empty.
                String inputcode = mVerifyEditext.getText().toString().trim();
                if (TextUtils.isEmpty(inputcode)){
                    ViewInject.toast(ApplyRoomActivity.this,"请输入验证码");
                    return;
                }
                // The check is local and ignores case: a stored "aB3x" matches a typed "AB3X".
                // While code is still null, every input is rejected.
                if (code == null || !code.equalsIgnoreCase(inputcode)){
                    ViewInject.toast(ApplyRoomActivity.this,"输入的验证码有误，请确认");
                    return;
                }
                // The password is not trimmed, so surrounding spaces are sent as typed; only a
                // fully empty field is rejected.
                String password = mPasswordEditext.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ViewInject.toast(ApplyRoomActivity.this,"请输入ROLL密码");
                    return;
                }
                submitApply(password,inputcode);
                break;
            case R.id.iv_verify:
                // Tapping the image fetches a new code and replaces the stored one.
                getVerify();
                break;
            default:
                break;
        }
    }


}
