/*
 * Shows the signed-in user's profile and lets the user open screens that edit the avatar,
 * nickname, username, birthday and signature. On setup the row labels are filled and the value
 * views are made unclickable, then getUserInfo posts the stored token to the account-info endpoint
 * with handler as the reply target. The handler fills the value views from a User on message 1, or
 * blanks them on message 0, and decides which rows accept taps. widgetClick routes taps to the
 * edit screens, and onRestart fetches again so that edits made there show on return.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_profile)
    private TitleBar titleBar;

    @BindView(click = true, id = R.id.btn_left)
    private ImageView btnLeft;
    @BindView(id = R.id.tv_personinfo_time)
    private TextView tvTime;
    @BindView(id = R.id.tv_personinfo_id)
    private TextView tvId;
    @BindView(id = R.id.tv_info_name)
    private TextView tvName;
    @BindView(id = R.id.tv_info_sex)
    private TextView tvSex;
    @BindView(id = R.id.tv_info_area)
    private TextView tvArea;
    /**
     * The left-column labels get their text in initWidget; their ids have no case in widgetClick,
     * so a tap on a label does nothing here.
     */
    @BindView(click = true, id = R.id.tv_info_nickname)
    private TextView tvNickname;
    @BindView(click = true, id = R.id.tv_info_account)
    private TextView tvAccount;
    @BindView(click = true, id = R.id.tv_birthday)
    private TextView tvBirthday;
    @BindView(click = true, id = R.id.tv_info_sign)
    private TextView tvSign;


    @BindView(click = true, id = R.id.iv_personinfo_avatar)
    private ImageView ivAvatar;

    /**
     * Value views for each row; taps on them reach widgetClick only while the handler has left
     * them clickable.
     */
    @BindView(click = true, id = R.id.tv_info_nickname_state)
    private TextView tvNicknameState;
    @BindView(click = true, id = R.id.tv_info_account_state)
    private TextView tvAccountState;
    @BindView(click = true, id = R.id.tv_birthday_state)
    private TextView tvBirthdayState;
    @BindView(click = true, id = R.id.tv_info_sign_state)
    private TextView tvSignState;
    @BindView(click = true, id = R.id.tv_info_name_state)
    private TextView tvNameState;
    @BindView(click = true, id = R.id.tv_info_area_state)
    private TextView tvAreaState;
    @BindView(click = true, id = R.id.tv_info_sex_state)
    private TextView tvSexState;
    /**
     * img_path and userId are never null once a reply is handled, because empty server values
     * become "".
     */
    private String img_path, token;
    private String userId, time = "";

    /**
     * Right arrow shown at the end of editable rows; the same instance is attached to both the
     * account view and the birthday view.
     */
    private Drawable drawable;

    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_person_profile);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTextColor(R.id.tv_title, getResources().getColor(R.color.input_black));
        titleBar.setTitleText(getResources().getString(R.string.person_info));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back);

        tvNickname.setText(getResources().getString(R.string.person_info_nickname));
        tvAccount.setText(getResources().getString(R.string.person_info_account));
        tvBirthday.setText("设置生日");
        tvSign.setText(getResources().getString(R.string.person_info_sign));
        tvName.setText(getResources().getString(R.string.person_info_name));
        tvArea.setText(getResources().getString(R.string.person_info_area));
        tvSex.setText(getResources().getString(R.string.person_info_sex));

        // Value views start unclickable so that nothing opens an edit screen before the user data
        // arrives; the handler turns the needed ones back on.
        tvNicknameState.setClickable(false);
        tvAccountState.setClickable(false);
        tvSignState.setClickable(false);
        tvNameState.setClickable(false);
        tvAreaState.setClickable(false);
        tvSexState.setClickable(false);

        // The request uses token, which initData sets from preferences, and the reply needs
        // drawable, which initData also prepares.
        getUserInfo();

    }

    @Override
    protected void initData() {
        super.initData();

        // Read from preferences under SystemConfig.ACCOUNT with key "token"; it is sent with every
        // info request, including the refetch in onRestart.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");

        drawable = getResources().getDrawable(R.mipmap.right_arrow);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set once
        // here to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    private void getUserInfo() {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_ACCOUNT_INFO_TEST);
        // The reply arrives at handler: message 1 carries a User in obj, and message 0 carries no
        // data that is used.
        AnalyzeUtils.postSingleBean(aty, url, token, handler, User.class, false);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    user = (User) msg.obj;
                    img_path = StringUtils.isEmpty(user.getHeadimage()) ? "" : user.getHeadimage();
                    userId = StringUtils.isEmpty(user.getUserName()) ? "" : user.getUserName();
                    time = user.getRegistertime();
                    tvId.setText(userId);
                    tvTime.setText(time);
                    // Loads the avatar with the app-wide options from ApplicationHelper; with an
                    // empty path, what is shown depends on those options.
                    ImageLoader.getInstance().displayImage(img_path, ivAvatar,
                            ApplicationHelper.getInstance().loadOptions);
                    if (StringUtils.isEmpty(user.getNickName())) {
                        tvNicknameState.setText(getResources().getString(R.string.unset));
                    } else
                        tvNicknameState.setText(user.getNickName());
                    // The signature row shows only the "set" or "unset" text, never the signature
                    // itself, while the nickname row shows the actual nickname.
                    if (StringUtils.isEmpty(user.getSpecific_sign())) {
                        tvSignState.setText(getResources().getString(R.string.unset));
                    } else
                        tvSignState.setText(getResources().getString(R.string.setted));
                    // For example, an unchangeflag of 0 removes both account views from the layout
                    // with GONE; any other value, such as 1, shows them with the arrow and makes
                    // the state view clickable, which leads to the username editor.
                    if (user.getUnchangeflag() == 0) { // 如果此标志为0，则不显示账号
                        tvAccount.setVisibility(View.GONE);
                        tvAccountState.setVisibility(View.GONE);
                    } else {
                        tvAccount.setVisibility(View.VISIBLE);
                        tvAccountState.setVisibility(View.VISIBLE);
                        tvAccountState.setText("可修改");
                        tvAccountState.setClickable(true);
                        tvAccountState.setCompoundDrawables(null, null, drawable, null);
                    }
                    //如果该项服务端未返回，则为可设置状态
                    if (!StringUtils.isEmpty(user.getBirth())) {
                        // A returned birthday is shown as plain text with no arrow and cannot be
                        // tapped, so this screen offers no way to change it; with none, the row
                        // stays tappable and shows the arrow.
                        tvBirthdayState.setClickable(false);
                        tvBirthdayState.setText(user.getBirth());
                        tvBirthdayState.setCompoundDrawables(null, null, null, null);
                    } else {
                        tvBirthdayState.setClickable(true);
                        tvBirthdayState.setCompoundDrawables(null,null,drawable,null);
                    }
                    // Nickname and signature become editable whenever data arrives, whatever
                    // values were returned.
                    tvNicknameState.setClickable(true);
                    tvSignState.setClickable(true);
                    break;
                // On message 0 every value view is blanked and made clickable, so the edit screens
                // stay reachable even without data; the account views keep whatever visibility
                // they had.
                case 0:
                    tvNicknameState.setText("");
                    tvSignState.setText("");
                    tvNameState.setText("");
                    tvAccountState.setText("");
                    tvBirthdayState.setText("");
                    tvAreaState.setText("");
                    tvSexState.setText("");
                    tvBirthdayState.setClickable(true);
                    tvNicknameState.setClickable(true);
                    tvSignState.setClickable(true);
                    tvNameState.setClickable(true);
                    tvAreaState.setClickable(true);
                    tvSexState.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // One Intent is built for every click, but only the nickname and account branches use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_personinfo_avatar:
                showActivity(aty, SettingAvatarActivity.class);
                break;
            // The nickname and account taps both open SettingNicknameActivity and differ only in
            // the type extra (0 here, 5 for the account) and the title.
            case R.id.tv_info_nickname_state:
                intent.putExtra("type", 0);
                intent.putExtra("title", "修改昵称");
                intent.setClass(aty, SettingNicknameActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_birthday_state:
                showActivity(aty, SettingBirthdayActivity.class);
                break;
            case R.id.tv_info_sign_state:
                showActivity(aty, EditSignActivity.class);
                break;
            case R.id.tv_info_account_state:
                intent.putExtra("type", 5);
                intent.putExtra("title", "修改用户名");
                intent.setClass(aty, SettingNicknameActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this activity comes back after being stopped, for example on return
        // from an edit screen, so the info is fetched again; onResume adds nothing.
        getUserInfo();
    }
}
