/*
 * Date picker shown in a full-screen popup anchored to the bottom of the screen. A constructor
 * fixes the initial date and the allowed range. Each showPopupwindow runs initData, then
 * initWidget, then builds a new PopupWindow. The picker's change listener keeps mYear, mMonth and
 * mDay current, and getCalender writes them into the calendar passed to the constructor. dismiss
 * and setOnDismissListener use popupWindow, which exists only after the first showPopupwindow
 * call.
 */
package com.solvovo.mobile.niugame.nges.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

import java.util.Calendar;

/**
 * desc   : Date pickup window
 */
public class DatePopupwindow {
    private Context context;
    private DatePicker datePicker;
    private View view;
    private View shadow;
    private PopupWindow popupWindow;
    private Calendar calendar;

    private Button btn_left,btNow;
    private TextView tv_title;
    private TextView tv_right;

    /**
     * mMonth is zero-based, like Calendar.MONTH and DatePicker.
     */
    private int mYear, mMonth, mDay;
    private WindowManager wm;
    /**
     * Both bounds are epoch milliseconds.
     */
    private long maxDay;  //最晚天数限制
    private long minDay;  //最早天数限制
    private Calendar nowCalender;     //显示当前日期

    /**
     * Date pickup window(包含最小限制时间)
     * @param context 上下文
     * @param mCalendar 初始化日历, calender.getTimeInMillis()时间戳
     * @param maxDay 最近可选时间 timeinmills
     * @param minDay 最久可选时间 timeinmills
     */
    public DatePopupwindow(Context context, Calendar mCalendar,
                           long maxDay, long minDay){
        this.context=context;
        this.calendar=mCalendar;
        this.maxDay = maxDay;
        this.minDay = minDay;
        view = LayoutInflater.from(context).inflate(R.layout.datepick_popupwindow, null);
        shadow = view.findViewById(R.id.view_shadow_date);

        btn_left = (Button)view.findViewById(R.id.btn_left_date);
        tv_title = (TextView)view.findViewById(R.id.tv_title_date);
        tv_right = (TextView)view.findViewById(R.id.tv_right_date);
        btNow = (Button)view.findViewById(R.id.bt_date_ensure);
        datePicker = (DatePicker)view.findViewById(R.id.pop_datepicker);
        // This constructor hides the button that jumps to today.
        btNow.setVisibility(View.GONE);
    }

    /**
     * Date pickup window(不包含最小限制时间)
     * @param context 上下文
     * @param mCalendar 初始化日历
     * @param maxDay 最近可选时间 timeinmills
     */
    public DatePopupwindow(Context context,Calendar mCalendar,long maxDay){
        this.context=context;
        this.calendar=mCalendar;
        this.maxDay = maxDay;

        view = LayoutInflater.from(context).inflate(R.layout.datepick_popupwindow, null);
        shadow = view.findViewById(R.id.view_shadow_date);

        btn_left = (Button)view.findViewById(R.id.btn_left_date);
        tv_title = (TextView)view.findViewById(R.id.tv_title_date);
        tv_right = (TextView)view.findViewById(R.id.tv_right_date);
        btNow = (Button)view.findViewById(R.id.bt_date_ensure);
        datePicker = (DatePicker)view.findViewById(R.id.pop_datepicker);
        // Blocking descendant focus stops the picker's fields from taking keyboard input.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//设置datePicker不可编辑状态
        // Only this constructor sets nowCalender. The button that reads it stays hidden under the
        // other constructor.
        nowCalender = Calendar.getInstance();
    }


    private void initWidget(){
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Moves the picker to today. The change listener then updates mYear, mMonth and mDay to
        // match.
        btNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mYear = nowCalender.get(Calendar.YEAR);
                mMonth = nowCalender.get(Calendar.MONTH);
                mDay = nowCalender.get(Calendar.DAY_OF_MONTH);
                datePicker.updateDate(mYear, mMonth, mDay);
            }
        });

        // A tap on the shaded area outside the picker closes the window.
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_title.setText("选择时间");
    }

    private void initData() {
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.setMaxDate(maxDay);    //允许选择的最晚时间
        // A minDay of 0 means no lower bound. The three-argument constructor leaves it 0.
        if (minDay != 0){
            datePicker.setMinDate(minDay);    //允许选择的最早时间
        }

        // The picker starts at the supplied calendar's date. After that, every change is mirrored
        // into the fields that getCalender reads.
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
    }

    public void setCommit(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public Calendar getCalender() {
        // Only year, month and day are changed, so the time of day already in the caller's
        // calendar is kept. The caller's own Calendar object is modified and returned.
        calendar.set(mYear, mMonth, mDay);
        return calendar;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * The bounds are re-applied and a new window is built on every show.
     */
    public void showPopupwindow(View parent) {
        initData();
        initWidget();
        // set view
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.getContentView().measure(0, 0);
        // set animation
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // show at bottom
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // With ADJUST_RESIZE, the popup shrinks instead of being covered when a soft keyboard
        // appears.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // set modal
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
}
