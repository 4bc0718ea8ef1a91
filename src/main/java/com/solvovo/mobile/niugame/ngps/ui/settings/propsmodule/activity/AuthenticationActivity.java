/*
 * Collects a verification application made of chosen tags, a contact and a link. initWidget reads
 * the tag list stored as JSON in preferences and shows it in a four-column grid. The grid's
 * adapter reports each checkbox change back through onCheckboxClick, which keeps selectList in
 * step with the checked boxes. Submitting requires at least one selected tag and a non-empty
 * contact and link, then joins the tag ids with commas and posts them with the other two values.
 * submitHandler acts only on failure, showing the server's message when there is one.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.adapter.TagsAdapter;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.model.room.ApplyTags;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证
 */
public class AuthenticationActivity extends FragmentActivity implements TagsAdapter.OnTagCheckboxChangeListner {
    @BindView(R.id.titlebar_apply)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.bnt_save_all)
    public Button mButton;
    @BindView(R.id.tv_contact)
    EditText mContactEditext;
    @BindView(R.id.tv_link)
    EditText mLinkEditext;
    @BindView(R.id.rl_tags)
    RecyclerView recyclerViewTags;
    /**
     * selectList holds the checked tags in the order they were checked; userTags holds every tag
     * read from preferences.
     */
    List<ApplyTags> selectList = new ArrayList<>();
    List<ApplyTags> userTags = new ArrayList<>();
    private TagsAdapter adapter;
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_layout);
        ButterKnife.bind(this);
        initWidget();
    }

    private void initWidget() {
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.authentication));

        // 初始化操作，获取标签数据
        String json = PreferenceHelper.readString(this, SystemConfig.ACCOUNT, "APPALY_TAGS", "[]");
        Gson gson = new Gson();
        userTags = gson.fromJson(
                json, new TypeToken<List<ApplyTags>>() {
                }.getType());
        adapter = new TagsAdapter(this, userTags);
        adapter.setCheckedChangeListener(this);
        // The grid lays the tags out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewTags.setLayoutManager(gridLayoutManager);
        recyclerViewTags.setAdapter(adapter);
    }

    // 收集标签选项操作
    @Override
    public void onCheckboxClick(View view, int position, ApplyTags applyTags, CheckBox checkBox) {
        // The branch follows the checkbox's new state: a checked box appends the tag, and an
        // unchecked box removes the first element equal to it under ApplyTags.equals.
        if (checkBox.isChecked()) {
            selectList.add(applyTags);
        } else {
            selectList.remove(applyTags);
        }
    }

    // 提交数据等待认证
    private void submitApply(String tag_ids, String contact, String authen_url) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_USER_APPLY_TAG);
        StringParams params = new StringParams();
        params.put("tag_ids", tag_ids);
        params.put("contact", contact);
        params.put("url", authen_url);
        // The result goes to submitHandler, and User.class is passed as the type of the response
        // bean.
        AnalyzeUtils.postBean(this, url, params, submitHandler, User.class, true);
    }

    @OnClick({R.id.btn_left, R.id.bnt_save_all})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                AuthenticationActivity.this.finish();
                break;
            case R.id.bnt_save_all:
                // An empty selection stops the submit before any text field is read.
                if (selectList.size() < 1) {
                    ViewInject.toast(AuthenticationActivity.this, "请选择至少一个标签");
                    return;
                }
                StringBuilder tagBuilder = new StringBuilder();
                // Ids are joined in selection order with a comma only between items: selecting
                // tags 3, 7 and 12 gives "3,7,12".
                for (int i = 0; i < selectList.size(); i++) {
                    ApplyTags tags = selectList.get(i);
                    tagBuilder.append(tags.getId());
                    if (i != selectList.size() - 1)
                        tagBuilder.append(",");
                }
                // The tag string is built before the contact and link are checked, so a missing
                // field throws it away and the next tap rebuilds it from selectList.
                String mContact = mContactEditext.getText().toString().trim();
                if (TextUtils.isEmpty(mContact)) {
                    ViewInject.toast(AuthenticationActivity.this, "请填写您的联系方式");
                    return;
                }
                String mLink = mLinkEditext.getText().toString().trim();
                if (TextUtils.isEmpty(mLink)) {
                    ViewInject.toast(AuthenticationActivity.this, "请填写您的认证链接");
                    return;
                }
                // The keyboard is closed before the request starts.
                Utils.closeKeyboard(AuthenticationActivity.this);
                submitApply(tagBuilder.toString(), mContact, mLink);
                break;
            default:
                break;
        }
    }

    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 has a case, so this handler shows nothing and leaves the screen open
            // after a successful submit.
            switch (msg.what) {
                // 失败
                case 0:
                    // TextUtils.isEmpty covers both null and "", so a failure without a message
                    // produces no toast.
                    if (!TextUtils.isEmpty((String) msg.obj))
                        ViewInject.toast(AuthenticationActivity.this, (String) msg.obj);
                    break;
            }
        }
    };
}
