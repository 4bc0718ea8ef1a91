/*
 * Shows a full-screen popup with a date picker and a 24-hour time picker, limited to
 * minDay..maxDay in epoch milliseconds. The constructor only inflates and finds the views.
 * showPopupwindow clamps the caller's Calendar, loads its fields into the pickers, wires the
 * cancel handlers and then creates the PopupWindow. The picker listeners copy each change into
 * mYear..mMinute, and getCalender writes those back into the caller's own Calendar object and
 * clamps it again. dismiss dereferences popupWindow, so it also needs showPopupwindow to have run
 * first.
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
import android.widget.TimePicker;

import com.solvovo.mobile.niugame.R;

import java.util.Calendar;

/**
 * desc   : Date and time (to the minute) pickup window
 */
public class DatePopupwindowMin {
    private View view;
    private View shadow;
    private PopupWindow popupWindow;
    private Calendar calendar;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private Button btn_left, btNow;
    private TextView tv_title;
    private TextView tv_right;

    /**
     * mMonth is zero-based, as Calendar.MONTH and DatePicker both are: January is 0.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * The same value is passed to DatePicker.setMaxDate and to inRange, so it is both the picker's
     * day limit and the clamp for the final time.
     */
    private long maxDay;  //最晚时间限制
    private long minDay;  //最早时间限制

    /**
     * @param context   上下文
     * @param mCalendar 初始化日历
     * @param maxDay    最晚可选时间 timeinmills
     * @param minDay    最早可选时间 timeinmills
     */
    public DatePopupwindowMin(Context context, Calendar mCalendar, long maxDay, long minDay) {
        this.calendar = mCalendar;
        this.maxDay = maxDay;
        this.minDay = minDay;
        // Inflating with a null root means the layout's own root parameters are not applied; the
        // PopupWindow sets the size instead.
        view = LayoutInflater.from(context).inflate(R.layout.datepick_popupwindow, null);
        shadow = view.findViewById(R.id.view_shadow_date);

        btn_left = (Button) view.findViewById(R.id.btn_left_date);
        tv_title = (TextView) view.findViewById(R.id.tv_title_date);
        tv_right = (TextView) view.findViewById(R.id.tv_right_date);
        btNow = (Button) view.findViewById(R.id.bt_date_ensure);
        datePicker = (DatePicker) view.findViewById(R.id.pop_datepicker);
        timePicker = (TimePicker) view.findViewById(R.id.pop_timepicker);
        // The confirm button is hidden, so the title bar's right text, wired through setCommit, is
        // the only way to commit.
        btNow.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);
        // 24-hour mode makes the hour values 0..23, which match HOUR_OF_DAY directly.
        timePicker.setIs24HourView(true);
    }

    /**
     * Both cancel paths, the left button and a tap on the shadow, only close the popup. Neither of
     * them reads the picked values.
     */
    private void initWidget() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_title.setText("选择时间");
    }

    private void initData() {
        // Clamping comes first so the values loaded into the pickers already lie between minDay
        // and maxDay.
        inRange();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // The limits are set before init so the starting date is applied inside the allowed day
        // range.
        datePicker.setMinDate(minDay);    //允许选择的最早时间
        datePicker.setMaxDate(maxDay);    //允许选择的最晚时间
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        // The listener is attached after the starting hour and minute are set, and the fields
        // already hold those values, so the starting state needs no callback.
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
            }
        });
    }

    /**
     * The picker limits only the day, so a time outside minDay..maxDay is moved to the nearest end.
     */
    private void inRange() {
        // For example, if minDay is today at 12:00 and the calendar holds today at 09:00, it
        // becomes 12:00. A time between the limits is left unchanged.
        if (calendar.getTimeInMillis() < minDay) {
            calendar.setTimeInMillis(minDay);
        } else if (calendar.getTimeInMillis() > maxDay) {
            calendar.setTimeInMillis(maxDay);
        }
    }

    public void setCommit(View.OnClickListener listener) {
        // The popup does not close itself on commit. If the listener wants it closed, it must call
        // dismiss, usually after reading getCalender.
        tv_right.setOnClickListener(listener);
    }

    /**
     * Writes the picked day, hour and minute into the caller's Calendar and returns it.
     */
    public Calendar getCalender() {
        // set(y, m, d, h, min) leaves SECOND and MILLISECOND as they were. Picking maxDay's date
        // at a later hour is pulled back to maxDay by the clamp below.
        calendar.set(mYear, mMonth, mDay, mHour, mMinute);
        inRange();
        return calendar;
    }

    public void dismiss() {
        // popupWindow is assigned only in showPopupwindow, so this call needs that method to have
        // run first.
        popupWindow.dismiss();
    }

    /**
     * popupWindow exists only after showPopupwindow.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void showPopupwindow(View parent) {
        // initData runs before the window is built so the pickers show clamped values. Both init
        // methods run again on every show, which resets the values and the listeners.
        initData();
        initWidget();
        // MATCH_PARENT in both directions lets the shadow view cover the screen, so tapping
        // outside the picker area reaches the shadow's dismiss handler.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable and outside-touchable are changed after showAtLocation, and the update call
        // below applies them to the window already shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
}
