/*
 * Builds the form for creating a Roll room. The user picks items on a backpack screen and sets a
 * winner count, a description, an optional password and level, and start and end times; the form
 * is then posted to the server. On open it clears the ROLL_CREATE_CHOICE preference group and asks
 * the server which optional rows to show. Picked items come back through those preferences and are
 * read by getChioceFormPreference once the picker returns. dataList keeps an empty Inventory at
 * index 0, so real items start at index 1 and item counts subtract one. Two Handlers receive
 * server replies, where what 0 means failure and 1 means success.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.ui.view.DatePopupwindow;
import com.solvovo.mobile.niugame.nges.ui.view.DatePopupwindowMin;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.model.room.CreateRollBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.CreateRollAdapter;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as the click listener handed to CreateRollAdapter, so clicks inside the item grid
 * are routed to onClick below.
 */
public class CreateRollRoomActivity extends FragmentActivity implements View.OnClickListener {
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.rl_start_time)
    public RelativeLayout mRelativeStartTime;
    @BindView(R.id.rl_end_time)
    public RelativeLayout mRelativeEndTime;
    @BindView(R.id.tv_create_start_time)
    public TextView mTextviewendTime;

    @BindView(R.id.tv_create_end_time)
    public TextView mTextviestartTime;
    @BindView(R.id.et_winer_nmber)
    public EditText mWinerNumberEditText;
    @BindView(R.id.et_roll_descripe)
    public EditText mRollDscripeEdittext;
    @BindView(R.id.et_roll_psw)
    public EditText mPswEditext;
    @BindView(R.id.et_roll_lever)
    public EditText mRollRoomLever;
    @BindView(R.id.rl_psw)
    public RelativeLayout mRelativeRollPsw;
    @BindView(R.id.rl_lever)
    public RelativeLayout mRelativeRollLevel;
    @BindView(R.id.tv_prize_price)
    public TextView mTextviewPrice;

    private Calendar cl;
    /**
     * Epoch milliseconds; it defaults to the moment the screen opens and is replaced when the
     * start picker is committed.
     */
    private long startTime;
    /**
     * Stays 0 until the end picker is committed, which allConfig treats as not chosen.
     */
    private long endTime;
    /**
     * Upper bound in milliseconds passed to the date picker; it is recomputed each time a picker
     * opens.
     */
    private long maxDay;
    private DatePopupwindow datePopupwindow;
    private DatePopupwindowMin datePopupwindowMin;
    private SimpleDateFormat simplePostDate;
    /**
     * Backs the adapter; index 0 is a placeholder Inventory, so an empty selection has size 1.
     */
    private ArrayList<Inventory> dataList = new ArrayList<>();
    @BindView(R.id.rc_have_chioce)
    RecyclerView recyclerView;
    private CreateRollAdapter mAapter;
    /**
     * Stays empty unless the password row is visible when the form is submitted; an empty value is
     * left out of the request.
     */
    private String psw = "";
    /**
     * Like psw, but it is always sent as min_lever, even when empty.
     */
    private String lever = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_rollroom_layout);
        ButterKnife.bind(this);
        // Clears any picks left from an earlier session, so the grid and the stored selection both
        // start empty.
        PreferenceHelper.clean(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE");
        // Asynchronous; the reply in mCheckRollHandler may hide or show the password and level
        // rows after the view is set up.
        checkRollData();
        initView();
        initListerner();
    }

    private void initView() {
        cl = Calendar.getInstance();
        final String format = "yyyy-MM-dd HH:mm";
        simplePostDate = new SimpleDateFormat(format, Locale.CHINA);
        // With the start time defaulting to now, the form can be submitted without opening the
        // start picker.
        startTime = System.currentTimeMillis();
        mTextviestartTime.setText(simplePostDate.format(startTime));
        //默认在首位添加一个占位
        Inventory mInventory = new Inventory();
        // Keeps the placeholder at position 0 so the adapter has a first cell even before any item
        // is picked.
        dataList.add(mInventory);
        titleBar.setTitleText(getResources().getString(R.string.creat_room));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        right.setVisibility(View.VISIBLE);

        // The three columns must match the modulo 3 in SpaceItemDecoration, which adds right
        // padding only to the last column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mAapter = new CreateRollAdapter(CreateRollRoomActivity.this, dataList, this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10)));
        recyclerView.setAdapter(mAapter);
        mRollRoomLever.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    String str = s.toString();
                    // Only warns; a leading zero is left in the field.
                    if (str.indexOf('0') == 0) {
                        ViewInject.toast(CreateRollRoomActivity.this, "首位不能为0");
                    }
                    // Clamps values above 12 by replacing the text; the resulting "12" fires this
                    // watcher again but passes both checks.
                    if (Integer.valueOf(str) > 12) {
                        mRollRoomLever.setText("12");
                        ViewInject.toast(CreateRollRoomActivity.this, "等级不能大于12");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListerner() {
        // Returning true consumes the Enter key event, so pressing Enter does not trigger the
        // field's default action; every other action is left to the system.
        mRollRoomLever.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//如果点击了软键盘回车按钮
                    return true;
                }
                return false;
            }
        });
        mPswEditext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {//如果点击了软键盘回车按钮
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * rl_add_inventory is bound here but has no case, so that click does nothing in this method;
     * opening the picker happens in onClick.
     */
    @OnClick({R.id.bnt_create_rollroom, R.id.btn_left, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_add_inventory})
    public void onClickbnt(View view) {

        switch (view.getId()) {
            //创建Roll房间
            case R.id.bnt_create_rollroom:
                allConfig();
                break;
            case R.id.btn_left:
                // Discards the stored picks before leaving, so the next visit starts with an empty
                // selection.
                PreferenceHelper.clean(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE");
                finish();
                break;
            case R.id.rl_end_time:
                Utils.closeKeyboard(CreateRollRoomActivity.this);
                if (datePopupwindow != null) {
                    datePopupwindow.dismiss();
                }
                // The end time may be chosen from the current start time up to three days later:
                // 3*24*60*60*1000 = 259,200,000 ms, which fits in an int.
                maxDay = startTime + 3 * 24 * 60 * 60 * 1000;
                datePopupwindowMin = new DatePopupwindowMin(CreateRollRoomActivity.this, Calendar.getInstance(),
                        maxDay, startTime);
                datePopupwindowMin.showPopupwindow(mRelativeStartTime);
                // The chosen time is stored and formatted only on commit; dismissing the picker
                // any other way keeps the previous endTime.
                datePopupwindowMin.setCommit(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTime = datePopupwindowMin.getCalender()
                                .getTimeInMillis();
                        String showDate = simplePostDate.format(endTime);
                        mTextviewendTime.setText(showDate);
                        datePopupwindowMin.dismiss();
                    }
                });
                // Dims the window while the picker is shown and restores full opacity when it is
                // dismissed.
                dateShadow(datePopupwindowMin);
                break;
            case R.id.rl_start_time:
                Utils.closeKeyboard(CreateRollRoomActivity.this);
                if (datePopupwindow != null) {
                    datePopupwindow.dismiss();
                }
                // The start time may be chosen from now up to 24 hours ahead, which is 86,400,000
                // ms.
                maxDay = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                datePopupwindowMin = new DatePopupwindowMin(CreateRollRoomActivity.this, Calendar.getInstance(),
                        maxDay, System.currentTimeMillis());
                datePopupwindowMin.showPopupwindow(mRelativeStartTime);
                datePopupwindowMin.setCommit(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTime = datePopupwindowMin.getCalender()
                                .getTimeInMillis();
                        String showDate = simplePostDate.format(startTime);
                        mTextviestartTime.setText(showDate);
                        datePopupwindowMin.dismiss();
                    }
                });
                dateShadow2(datePopupwindowMin);
                break;
        }
    }

    /**
     * Validates in this order and stops at the first failure with a toast: items picked, winner
     * count, description, end time set, end time at least one hour from now, end after start. It
     * then joins the item ids and posts.
     */
    private void allConfig() {
        // A size of 1 means only the placeholder is present, so no items have been picked.
        if (dataList.size() <= 1) {
            ViewInject.toast(CreateRollRoomActivity.this, "请添加饰品");
            return;
        }
        String number = mWinerNumberEditText.getText().toString().trim();
        // A blank or zero winner count is rejected; this check must come first so parseInt is
        // never given an empty string.
        if (TextUtils.isEmpty(number) || Integer.parseInt(number) == 0) {
            ViewInject.toast(CreateRollRoomActivity.this, "请输入中奖人数");
            return;
        }
        // The winner count cannot exceed the number of real items. For example, a placeholder plus
        // 3 items and a count of 5 gives 5 > 3, which is rejected.
        if (Integer.parseInt(number) > dataList.size() - 1) {
            ViewInject.toast(CreateRollRoomActivity.this, "饰品个数不能小于中奖人数");
            return;
        }
        String descripe = mRollDscripeEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(descripe)) {
            ViewInject.toast(CreateRollRoomActivity.this, "请输入Roll房间描述信息");
            return;
        }
        //开房密码
        if (mRelativeRollPsw.getVisibility() == View.VISIBLE) {
            // The field is read only when the server enabled the row; otherwise psw keeps its
            // earlier value.
            psw = mPswEditext.getText().toString().trim();
        }
        //开房等级限制
        if (mRelativeRollLevel.getVisibility() == View.VISIBLE) {
            lever = mRollRoomLever.getText().toString().trim();
        }
        if (endTime <= 0) {
            ViewInject.toast(CreateRollRoomActivity.this, "请输入活动结束时间");
            return;
        }
        // For example, at 10:00 the end time must be 11:00 or later.
        long current = System.currentTimeMillis() + 60 * 60 * 1000;
        if (endTime < current) {
            ViewInject.toast(CreateRollRoomActivity.this, "结束时间必须大于现在1小时");
            return;
        }
        // The start time may have been moved past the end time after the end was picked.
        if (endTime <= startTime) {
            ViewInject.toast(CreateRollRoomActivity.this, "结束时间必须大于开始时间");
            return;
        }
        StringBuilder strids = new StringBuilder();
        // Starts at 1 to skip the placeholder and puts commas only between ids. For example, items
        // with ids 7, 9 and 12 give "7,9,12".
        for (int i = 1; i < dataList.size(); i++) {
            strids.append(dataList.get(i).getId());
            if (i != dataList.size() - 1) {
                strids.append(",");
            }
        }
        postCreateRollData(strids.toString(), simplePostDate.format(startTime), simplePostDate.format(endTime), number, descripe, psw, lever);
    }

    /**
     * The adapter calls this for its cells. rl_add_inventory opens the backpack picker with
     * request code 1000, and the picks are read back in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_inventory:
                Intent intent = new Intent(CreateRollRoomActivity.this, RollBackpackActivity.class);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下了返回键
            // Clears the stored picks, then lets the default back handling close the screen.
            PreferenceHelper.clean(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkMaxDay() {
    }

    /**
     * Lowers the window alpha to 0.7 while the popup is open; the dismiss listener sets it back to
     * 1.
     */
    private void dateShadow(DatePopupwindowMin datePopupwindowMin) {

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        datePopupwindowMin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the window like dateShadow and attaches the dismiss listener to the datePopupwindowMin
     * field; the parameter itself is not used.
     */
    private void dateShadow2(DatePopupwindowMin datePopupwindow) {

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        datePopupwindowMin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Rebuilds dataList from the DOTA, CSGO and OTHER maps stored as JSON, keeping the placeholder
     * first, and shows the total price. A missing map comes back null and is skipped, so the list
     * can end up holding only the placeholder.
     */
    private void getChioceFormPreference() {
        dataList.clear();
        dataList.add(new Inventory());
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        Type type = new TypeToken<HashMap<String, Inventory>>() {
        }.getType();
        String dotaJson = PreferenceHelper.readString(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE", "DOTA", "");
        String csgoJson = PreferenceHelper.readString(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE", "CSGO", "");
        String otherJson = PreferenceHelper.readString(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE", "OTHER", "");
        HashMap<String, Inventory> Dota = gson.fromJson(dotaJson, type);
        HashMap<String, Inventory> Csgo = gson.fromJson(csgoJson, type);
        HashMap<String, Inventory> Other = gson.fromJson(otherJson, type);

        // Summed as a float from each item's price string; for example, prices "1.50" and "2.25"
        // give 3.75, which is shown as "3.75".
        float toltlaPrice = 0;
        if (Dota != null) {
            Iterator<Map.Entry<String, Inventory>> iterDota = Dota.entrySet().iterator();
            while (iterDota.hasNext()) {
                Map.Entry<String, Inventory> entry = iterDota.next();
                dataList.add(entry.getValue());
                toltlaPrice += Float.parseFloat(entry.getValue().getPrice());
            }
        }

        if (Csgo != null) {
            Iterator<Map.Entry<String, Inventory>> iterCSGO = Csgo.entrySet().iterator();
            while (iterCSGO.hasNext()) {
                Map.Entry<String, Inventory> entry = iterCSGO.next();
                dataList.add(entry.getValue());
                toltlaPrice += Float.parseFloat(entry.getValue().getPrice());
            }
        }

        if (Other != null) {
            Iterator<Map.Entry<String, Inventory>> iterOther = Other.entrySet().iterator();
            while (iterOther.hasNext()) {
                Map.Entry<String, Inventory> entry = iterOther.next();
                dataList.add(entry.getValue());
                toltlaPrice += Float.parseFloat(entry.getValue().getPrice());
            }
        }
        // Must run after the list is rebuilt, because the adapter reads dataList directly.
        mAapter.notifyDataSetChanged();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String strSum = decimalFormat.format(toltlaPrice);

        mTextviewPrice.setText(strSum + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever the request or result code, so any return from the
        // picker reloads the selection from the preferences.
        getChioceFormPreference();
    }

    /**
     * update and end are yyyy-MM-dd HH:mm strings. The reply goes to mCreateRollHandler.
     */
    private void postCreateRollData(String strids, String update, String end, String number, String des, String psw, String lever) {
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_CREATE_ROOM);
        StringParams params = new StringParams();
        params.put("ids", strids + "");
        params.put("start", update);
        params.put("end", end);
        params.put("win", number);
        params.put("desc", des);
        // The pass key is added only when a password was entered.
        if (!TextUtils.isEmpty(psw)) {
            params.put("pass", psw);
        }
        params.put("min_lever", lever);
        AnalyzeUtils.postNoData(CreateRollRoomActivity.this, url, params, mCreateRollHandler, true);
    }

    private Handler mCreateRollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // code is read but not used in this branch; the server message in obj is shown
                    // as is.
                    int code = msg.arg2;
                    ViewInject.toast(CreateRollRoomActivity.this, (String) msg.obj);
                    break;
                case 1:
                    ViewInject.toast(CreateRollRoomActivity.this, "创建房间成功");
                    // On success the stored picks are cleared and RESULT_OK is returned to the
                    // caller before the screen closes.
                    PreferenceHelper.clean(CreateRollRoomActivity.this, "ROLL_CREATE_CHOICE");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * 查询当前是否可创建Roll房间，以及是否显示等级和密码设置
     */
    private void checkRollData() {
        // The reply is parsed into CreateRollBean and delivered to mCheckRollHandler.
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_ROOM_CREATE_POST);
        StringParams params = new StringParams();
        AnalyzeUtils.postBean(CreateRollRoomActivity.this, url, params, mCheckRollHandler, CreateRollBean.class, true);
    }

    /**
     * what 0 carries the error code in arg2 and the message in obj. what 1 carries the parsed
     * CreateRollBean.
     */
    private Handler mCheckRollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = msg.arg2;
                    String msgStr = (String) msg.obj;
                    //登录失效
                    if (1002 == code) {
                        ViewInject.toast(CreateRollRoomActivity.this, "登录已经失效");
                        ApplicationHelper.getInstance().mRemoveLoginData(ApplicationHelper.getInstance());
                        finish();
                    } else if (msgStr != null && msgStr.contains("不可以创建")) {
                        finish();
                    }
                    ViewInject.toast(ApplicationHelper.getInstance(), (String) msg.obj);
                    break;
                case 1:
                    CreateRollBean rollBean = (CreateRollBean) msg.obj;
                    if (rollBean != null) {
                        // The server sends "1" to enable a row. Any other value, including null,
                        // hides it, and allConfig then skips reading that field.
                        if ("1".equals(rollBean.getLever())) {
                            mRelativeRollLevel.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeRollLevel.setVisibility(View.GONE);
                        }
                        if ("1".equals(rollBean.getShowPassword())) {
                            mRelativeRollPsw.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeRollPsw.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Gives every cell left and bottom spacing. Only cells whose position plus one is divisible by
     * 3 (positions 2, 5, 8 and so on) also get right spacing, closing the last column of the
     * three-column grid.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            if ((parent.getChildLayoutPosition(view) + 1) % 3 == 0) {
                outRect.right = space;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
