/*
 * Shows a full-screen popup with a "from" tab, a "to" tab and one DatePicker that both tabs share.
 * setStatus hands in copies of the two calendars and the starting tab. showPopupwindow then wires
 * the listeners, loads that tab's day into the picker and opens the window. Each picker change is
 * written into the calendar of the current tab, and both tab labels are redrawn. The caller reads
 * the result through getFromCl and getToCl, from inside the listener it gave to setCommit.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * desc   : Date range pickup window (开始/结束两个标签共用一个日期选择器)
 */
public class FromToPopupwindow {
    private View view;
    private View shadow;
    private PopupWindow popupWindow;
    private DatePicker datePicker;

    private Button btn_left, btNow;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tvFrom, tvTo;

    private int status;   //0 开始时间, 1 结束时间
    private Calendar fromCl, toCl;
    /**
     * The pattern pads month and day to two digits, and the month shown is Calendar's zero-based
     * month plus one, so month index 0 prints "01".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public FromToPopupwindow(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.datepick_popupwindow, null);
        shadow = view.findViewById(R.id.view_shadow_date);

        btn_left = (Button) view.findViewById(R.id.btn_left_date);
        tv_title = (TextView) view.findViewById(R.id.tv_title_date);
        tv_right = (TextView) view.findViewById(R.id.tv_right_date);
        btNow = (Button) view.findViewById(R.id.bt_date_ensure);
        tvFrom = (TextView) view.findViewById(R.id.tv_from_date);
        tvTo = (TextView) view.findViewById(R.id.tv_to_date);
        datePicker = (DatePicker) view.findViewById(R.id.pop_datepicker);
        // The single confirm button is hidden and the from/to row is shown, so this layout works
        // as a range picker; committing is done through tv_right instead.
        btNow.setVisibility(View.GONE);
        view.findViewById(R.id.ll_from_to).setVisibility(View.VISIBLE);
    }

    /**
     * @param status 0 先选开始时间, 1 先选结束时间
     * @param from   开始时间
     * @param to     结束时间
     * The calendars are copied; the time of day of each is kept, only the day is picked.
     */
    public void setStatus(int status, Calendar from, Calendar to) {
        this.status = status;
        // Working on clones leaves the caller's calendars untouched. Both arguments must be
        // non-null, because calling clone on null throws NullPointerException.
        this.fromCl = (Calendar) from.clone();
        this.toCl = (Calendar) to.clone();
    }

    /**
     * This runs on every showPopupwindow call; each set*Listener call replaces the earlier
     * listener, so showing the window again does not stack handlers.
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
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tv_title.setText("选择时间");
    }

    /**
     * Shows the chosen tab's day in the picker; later picker changes go to that calendar.
     */
    private void selectTab(int tab) {
        // Any tab value other than 0 maps to toCl, both here and in the change listener, and a
        // value other than 0 or 1 leaves neither tab marked selected.
        status = tab;
        tvFrom.setSelected(tab == 0);
        tvTo.setSelected(tab == 1);
        Calendar cl = tab == 0 ? fromCl : toCl;
        // DatePicker and Calendar both count months from 0, so MONTH passes through without
        // adjustment; init also installs the change listener, replacing any earlier one.
        datePicker.init(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    // The listener reads status when a change arrives, not when it was installed,
                    // so switching tabs redirects later changes; set(year, month, day) leaves the
                    // calendar's hour and minute as they were.
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        (status == 0 ? fromCl : toCl).set(year, monthOfYear, dayOfMonth);
                        showDates();
                    }
                });
        // Refreshes both labels at once, so they match the calendars as soon as a tab opens,
        // before any picker change.
        showDates();
    }

    private void showDates() {
        tvFrom.setText("开始\n" + sdf.format(fromCl.getTime()));
        tvTo.setText("结束\n" + sdf.format(toCl.getTime()));
    }

    /**
     * Nothing in this class closes the window on commit; calling dismiss is left to the caller.
     */
    public void setCommit(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    /**
     * Returns the live copy that the picker writes into, not a new clone, so a reference kept by
     * the caller sees later picker changes.
     */
    public Calendar getFromCl() {
        return fromCl;
    }

    public Calendar getToCl() {
        return toCl;
    }

    /**
     * popupWindow exists only after showPopupwindow, so dismiss, and the cancel and shadow taps
     * that call it, work only once the window has been shown.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * setStatus must come first.
     */
    public void showPopupwindow(View parent) {
        initWidget();
        // Runs before the window is created, so the picker and labels already hold the starting
        // tab's dates when the window appears.
        selectTab(status);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The focus, outside-touch and soft-input settings come after showAtLocation, so update()
        // is needed to apply them to the window already on screen.
        popupWindow.update();
    }
}
