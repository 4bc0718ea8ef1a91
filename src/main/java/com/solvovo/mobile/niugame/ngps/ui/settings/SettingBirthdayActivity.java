/*
 * Lets the user pick a birthday within a fixed range and send it to the server. initData sets the
 * range from 1960-01-01 to 2010-12-31 and starts a Calendar at 1960-01-01. Tapping the date row
 * opens DatePopupwindow with that Calendar and range, and its commit button writes the chosen date
 * into tvSet as yyyy-MM-dd. Save posts tvSet's current text as "date" through AnalyzeUtils, which
 * reports back to postHandler: code 1 shows a success toast and closes, code 0 shows the text
 * carried in msg.obj.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.nges.ui.view.DatePopupwindow;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @Info:设置生日
 */
public class SettingBirthdayActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_birthday_back)
    private TextView tvBack;
    @BindView(click = true, id = R.id.tv_birthday_save)
    private TextView tvSave;
    @BindView(id = R.id.tv_title_birthday)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_set_birthday)
    private TextView tvSet;
    @BindView(id = R.id.ll_set_main)
    private LinearLayout llMain;

    /**
     * Starting date for the picker. mMonth is one-based here and is converted when the Calendar is
     * set.
     */
    private int mYear = 1960;
    private int mMonth = 1;              //注意月份是从0开始的
    private int mDay = 1;
    private String token;
    private DatePopupwindow popupwindow;
    private String maxDay;
    private String minDay;
    private String time;
    private Calendar cl;
    private SimpleDateFormat sdf;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set_birthday);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void initData() {
        super.initData();
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        minDay = "1960-01-01";
        maxDay = "2010-12-31";
        // Same pattern as minDay and maxDay, so a picked date is shown in the format of those
        // bounds, for example 1985-07-09.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        cl = Calendar.getInstance();
        // Subtracting one turns the one-based mMonth into the zero-based Calendar month, so 1
        // becomes January.
        cl.set(mYear, mMonth - 1, mDay);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText("设置生日");
        tvSave.setText(getResources().getString(R.string.person_save));
        tvBack.setText(getResources().getString(R.string.cancel));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_birthday_back:
                finish();
                break;
            case R.id.tv_birthday_save:
                // Whatever text the row shows is sent as is; this class does not check it.
                String str = tvSet.getText().toString();
                postData(str);
                break;
            case R.id.tv_set_birthday:
                showWindow();
                break;
        }

    }

    private void showWindow() {
        try {
            // Both bounds go through Utils.dateParseStr. The numeric strings it returns are parsed
            // and multiplied by 1000 before they are passed to the picker as the maximum and
            // minimum.
            popupwindow = new DatePopupwindow(aty, cl, Long.parseLong(Utils.dateParseStr(maxDay)) * 1000,
                    Long.parseLong(Utils.dateParseStr(minDay)) * 1000);
            popupwindow.showPopupwindow(llMain);
            popupwindow.setCommit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's Calendar is formatted with sdf, so the row always holds a
                    // yyyy-MM-dd string after a commit.
                    tvSet.setText(sdf.format(popupwindow.getCalender().getTime()));
                    popupwindow.dismiss();
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateShadow(popupwindow);
    }

    /**
     * @Info:阴影
     */
    private void dateShadow(DatePopupwindow popupwindow) {
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to alpha 0.7 while the picker is open; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * @Info:修改生日
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ViewInject.toast(aty, "设置成功");
                    finish();
                    break;
                case 0:
                    // On failure the message object carries the text to show.
                    String str = (String) msg.obj;
                    ViewInject.toast(aty, str);
                    break;
            }
        }
    };

    public void postData(String str) {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_SET_BIRTHDAY);
        StringParams params = new StringParams();
        params.put("date", str);
        AnalyzeUtils.postNoDataForm(aty, url, params, postHandler, true);
    }
}
