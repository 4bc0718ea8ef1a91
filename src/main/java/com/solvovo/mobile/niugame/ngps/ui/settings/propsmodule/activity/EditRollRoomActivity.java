/*
 * Lets the user change the description and, for private rooms, the password of an existing roll
 * room, then returns the new description to the caller. onCreate reads a RoomInfo extra and keeps
 * its inner RInfo and the stored password. It then binds the views and fills them from that data.
 * The edit button checks the input and posts it to the edit endpoint with mHandler as the
 * callback. The handler shows the outcome; on success it hands back the descripe field that
 * onClickbnt set before the request and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.RInfo;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;
import com.solvovo.mobile.niugame.ngps.model.room.CreateRollBean;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

public class EditRollRoomActivity extends FragmentActivity {

    @BindView(R.id.et_new_psw)
    public EditText mRollPassword;

    @BindView(R.id.rl_psw)
    public LinearLayout mRelativePasswordLayout;


    @BindView(R.id.et_new_descripe)
    public EditText mRollDescripe;

    @BindView(R.id.titlebar_apply)
    public TitleBar titleBar;

    @BindView(R.id.iv_right)
    public ImageView ivRight;

    private RoomInfo mRoomBean;
    private String password;
    private String descripe;
    private RInfo roomInfo;
    /**
     * Receives the request outcome. what 0 carries a message text in obj, shown as a toast. what 1
     * means the edit succeeded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = msg.arg2;
                    ViewInject.toast(EditRollRoomActivity.this, (String) msg.obj);
                    break;
                case 1:
                    //提交修改
                    ViewInject.toast(EditRollRoomActivity.this, "修改成功");
                    Intent intent = new Intent();
                    // descripe was set in onClickbnt just before posting, so the caller receives
                    // exactly the text that was sent, under the key "DESCRIPE".
                    intent.putExtra("DESCRIPE", descripe);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_roll_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRoomBean = (RoomInfo) bundle.get("RoomInfo");
            roomInfo = mRoomBean.getInfo();
            // The password starts as the stored one, so leaving the password field blank keeps it
            // unchanged on submit.
            password = roomInfo.getPassword();
        }

        // Bound after setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
        initWidget();
    }

    private void initWidget() {
        // Only a value of exactly 1 shows the password row filled with the current password; every
        // other value hides it.
        if (mRoomBean.getPassAvalible() == 1) {  //是否是私密房间
            mRelativePasswordLayout.setVisibility(View.VISIBLE);
            mRollPassword.setText(roomInfo.getPassword());
        } else {
            mRelativePasswordLayout.setVisibility(View.GONE);
        }
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText("修改ROLL房间");
        mRollDescripe.setText(roomInfo.getDesc());
    }


    @OnClick({R.id.btn_left, R.id.bnt_edit_roll})
    public void onClickbnt(View view) {
        switch (view.getId()) {
            case R.id.bnt_edit_roll:
                // The description is not trimmed, so text made only of spaces passes the emptiness
                // check.
                descripe = mRollDescripe.getText().toString();
                if (TextUtils.isEmpty(descripe)) {
                    ViewInject.toast(this, "请输入房间描述");
                    return;
                }
                // A blank or all-space password entry keeps the previous value; for example, a
                // stored "abc" and an empty field still send "abc".
                String editePsw = mRollPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(editePsw)) {
                    password = editePsw;
                }
                Utils.closeKeyboard(this);
                postData(descripe, password);

                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    //网络请求
    private void postData(String desc, String pass) {

        // Sends the room id, description and password; the response is parsed as CreateRollBean
        // and reported to mHandler.
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_ROOM_EDIT_POST);
        StringParams params = new StringParams();
        params.put("id", roomInfo.getId());
        params.put("desc", desc);
        params.put("pass", pass);

        AnalyzeUtils.postGetListData(this, url, params, mHandler, CreateRollBean.class, true);
    }
}
