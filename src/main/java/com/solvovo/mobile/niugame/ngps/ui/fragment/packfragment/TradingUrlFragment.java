/*
 * Lets the user enter, check and save a trade URL, and opens a browser on a trade-offer privacy
 * page built from a stored user id. onCreateView binds the views through ButterKnife, and init
 * then styles the input, sets the hint texts and builds the jump URL; onResume reloads the last
 * saved URL into the input. A save click checks the text and posts it through AnalyzeUtils, and
 * the reply arrives on mSteamURLHandler. Only a success reply stores the value and updates
 * oldSteamUrl, so the "unchanged" check compares against the last URL the server accepted.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment.packfragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradingUrlFragment extends Fragment {
    @BindView(R.id.et_steam_url)
    public EditText mEditText;
    @BindView(R.id.tv_jump)
    public TextView mShowTopTextView;
    @BindView(R.id.tv_bottom)
    public TextView mShowBottomTextview;
    @BindView(R.id.bt_save_steamurl)
    public Button mButtonSave;

    /**
     * Html.fromHtml turns the font tag into styled spans, so only the trailing phrase shows in the
     * accent colour.
     */
    private final String topShowTextURL = "请将Steam官网的个人交易URL填写下方输入框，并点击保存<font color='#FE754A' size='20'>点击查看Steam交易URL</font>";
    private final String bottomShowText = "我的背包中，可以查看您在Niugame网站获得的物品奖励，您还可以将物品转至已绑定的<font color='#FE754A' size='20'>Steam</font>账户中";
    private String mUserUUid;
    private String mJumpUrl;
    private Unbinder unbinder;
    private String newSteamUrl;
    private String oldSteamUrl;

    private String reg = "[a-zA-Z]+://[^\\s]*";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trading_layout, container, false);
        // The Unbinder is kept for onDestroy, and init must run after bind because it reads the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {
        // setFlags replaces every existing paint flag with the underline alone, so anti-aliasing
        // is turned back on right after.
        Paint paint = mEditText.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);

        mShowTopTextView.setText(Html.fromHtml(topShowTextURL));
        mShowBottomTextview.setText(Html.fromHtml(bottomShowText));
        // An empty default leaves mUserUUid empty, which makes the jump click do nothing.
        mUserUUid = PreferenceHelper.readString(getActivity(), SystemConfig.ACCOUNT, "steam_uuid", "");

        mJumpUrl = "http://steamcommunity.com/profiles/" + mUserUUid + "/tradeoffers/privacy";
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is re-read on every resume, and the empty default keeps oldSteamUrl non-null for
        // the equals call in the save branch.
        oldSteamUrl = PreferenceHelper.readString(getActivity(), SystemConfig.ACCOUNT, "steam_url", "");
        if (!TextUtils.isEmpty(oldSteamUrl)) {
            mEditText.setText(oldSteamUrl);
            // Puts the cursor after the restored text.
            mEditText.setSelection(oldSteamUrl.length());
        }
        Log.e("ggggg", "come--------------");
    }

    @OnClick({
        R.id.tv_jump,
        R.id.bt_save_steamurl
    })
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.bt_save_steamurl:

            Utils.closeKeyboard(getActivity());

            Editable editable = mEditText.getText();
            // This is kept in a field, not a local, because the handler stores this same text
            // after the asynchronous reply.
            edtitStr = editable.toString().trim();
            if (TextUtils.isEmpty(edtitStr)) {
                ViewInject.toast(getActivity(), "输入的交易URL为空");
                return;
            }
            // The comparison uses the trimmed text, so an edit that only adds surrounding spaces
            // counts as unchanged.
            if (oldSteamUrl.equals(edtitStr)) {
                ViewInject.toast(getActivity(), "交易的URL未发生改变，不需要保存");
                return;
            }

            Pattern pattern = Pattern.compile(reg);
            Matcher matchResult = pattern.matcher(edtitStr);
            if (!matchResult.matches()) {
                ViewInject.toast(getActivity(), "输入的交易Url格式不正确");
                return;
            }
            setSteamUrl(edtitStr);
            break;
        case R.id.tv_jump:
            if (!TextUtils.isEmpty(mUserUUid)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(mJumpUrl);
                intent.setData(uri);
                // resolveActivity returns null when no app handles VIEW for this URI, and starting
                // the intent then would throw ActivityNotFoundException.
                ComponentName cn = intent.resolveActivity(getActivity().getPackageManager());
                if (cn != null) {
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    ViewInject.toast(getActivity(), "手机无浏览器，无法打开网页");
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private String edtitStr = "";

    /**
     * A Handler built without a Looper binds to the looper of the thread that builds the fragment,
     * and its messages run there. Case 0 shows the failure text carried in msg.obj, and case 1
     * stores the URL.
     */
    private Handler mSteamURLHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            // request failed
            case 0:
                int errorCode = msg.arg2;
                // The reply can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    ViewInject.toast(getActivity(), (String) msg.obj);
                }
                NGHud.dismiss();
                break;
            // request succeeded
            case 1:
                if (getActivity() != null) {
                    ViewInject.toast(getActivity(), "设置成功");
                }
                // The application context is used, so the URL is still stored when the fragment is
                // detached.
                PreferenceHelper.write(ApplicationHelper.getInstance(), SystemConfig.ACCOUNT, "steam_url", edtitStr);
                // This makes a second submit of the same text get rejected as unchanged.
                oldSteamUrl = edtitStr;
                NGHud.dismiss();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Shows the loading HUD, which both reply branches of mSteamURLHandler dismiss, and then posts
     * the URL under the "url" parameter.
     */
    private void setSteamUrl(String steamurl) {
        //弹出等待提示
        NGHud.showLoadingMessage(getActivity(), ApplicationHelper.getInstance().getResources().getString(R.string.load_txt), true);
        //URL
        String url = SystemConfig.getApiUrl(ApiUrl.SAVE_TRADEURL);
        StringParams params = new StringParams();
        params.put("url", steamurl);
        //执行
        AnalyzeUtils.postNoData(getActivity(), url, params, mSteamURLHandler, true);

    }

    /**
     * Returns the UTF-8 form encoding of the text, such as "a b" becoming "a+b" and "/" becoming
     * "%2F", or an empty string if the encoding throws.
     */
    public String string2Unicode(String string) {
        String str = "";
        try {
            str = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
}
