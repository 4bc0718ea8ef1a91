/*
 * Edits one text field of the cached user, chosen by the "type" intent extra: 0 edits the nickname
 * and 5 the user name. initData copies the current value into the input. Save trims the text,
 * rejects empty input with a toast that depends on type, and otherwise posts it with the token and
 * type through AnalyzeUtils.postSingleData. handler receives the result: on code 1 it writes the
 * new value into ApplicationHelper.user, saves that object and closes; on code 0 it shows a
 * failure toast and stays open.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/**
 * @Info:设置昵称
 */
public class SettingNicknameActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_nickname_back)
    private TextView tvBack;
    @BindView(click = true, id = R.id.tv_nickname_save)
    private TextView tvSave;
    //    昵称
    @BindView(id = R.id.et_input_nickname)
    private EditText etInput;
    private String token;

    private String input_name;
    @BindView(id = R.id.tv_title_nickname)
    private TextView tvTitle;
    /**
     * Defaults to -1 when the extra is missing. Any value other than 0 or 5 leaves the input blank
     * at start, shows no toast on empty input and changes no user field on success.
     */
    private int type;
    private String title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_nickname);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type",-1);
        // The title comes from the caller, so the same screen labels itself for either field.
        title = getIntent().getStringExtra("title");
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        switch (type){
            case 0 :
                input_name = ApplicationHelper.user.getNickName();
                break;
            case 5:
                input_name = ApplicationHelper.user.getUserName();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvBack.setText(getResources().getString(R.string.cancel));
        tvTitle.setText(title);
        tvSave.setText(getResources().getString(R.string.person_save));
        etInput.setText(input_name);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_nickname_back:
                finish();
                break;
            case R.id.tv_nickname_save:
                setData();
                break;

        }
    }

    private void setData() {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_INFO_UPDATE_TEST);
        // Trimmed before the empty check, so "  abc " is sent as "abc" and an all-space entry
        // counts as empty.
        input_name = etInput.getText().toString().trim();
        if (StringUtils.isEmpty(input_name)) {
            switch (type){
                case 0:
                    ViewInject.toast(aty, "请输入昵称");
                    break;
                case 5:
                    ViewInject.toast(aty, "请输入用户名");
                    break;
                default:
                    break;
            }

        } else {
            // type is sent with the value so the request names which field is being updated.
            AnalyzeUtils.postSingleData(aty,url,token,input_name,type,handler);
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ViewInject.toast(aty, "修改成功");
                    switch (type){
                        case 0:
                            // input_name already holds the trimmed value that was sent, so the
                            // cached user matches the server.
                            ApplicationHelper.user.setNickName(input_name);
                            break;
                        case 5:
                            ApplicationHelper.user.setUserName(input_name);
                            break;
                        default:
                            break;
                    }
                    // The updated user object is saved through Utils after either field changes,
                    // before the screen closes.
                    Utils.saveObjectToPreferences(ApplicationHelper.user);
                    finish();
                    break;
                case 0:
                    ViewInject.toast(aty, "保存失败");
                    break;
            }
        }
    };
}
