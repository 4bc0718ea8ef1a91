/*
 * Shows a popup with a title, from and to labels, an amount field and a confirm button, and limits
 * what can be typed as the amount. The constructor inflates the layout and creates the popup;
 * showPopupWindow fills in the labels through initWidget, attaches the input watcher, schedules
 * the soft keyboard and displays the popup beside an anchor view. Callers read the typed text with
 * getAmout, react to the button through setCommit and react to closing through
 * setOnDismissListener.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Package : com.solvovo.mobile.niugame.ngps.ui.account.view
 */
public class TransferWindow {
    private PopupWindow popupWindow;
    private WindowManager wm;
    private View view;
    private Context context;
    EditText etAmount;
    Button btEnsure;
    /**
     * 最大值
     */
    private Double maxValue;
    TextView tvTitle, tvFrom, tvTo;
    private String title, left, right, money;


    public TransferWindow(Context context, Double maxValue, String title, String left, String right) {
        this.context = context;
        this.maxValue = maxValue;
        this.title = title;
        this.left = left;
        this.right = right;
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // popup supplies width and height instead.
        view = LayoutInflater.from(context).inflate(R.layout.view_transfer_window, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_transfer);
        tvFrom = (TextView) view.findViewById(R.id.tv_from_window);
        tvTo = (TextView) view.findViewById(R.id.tv_to_window);
        etAmount = (EditText) view.findViewById(R.id.et_transfer_window);
        btEnsure = (Button) view.findViewById(R.id.bt_ensure_transfer_window);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A measure spec of 0 means unspecified, which gives the content view a measured size
        // before it is shown.
        popupWindow.getContentView().measure(0, 0);
        // 半透明背景
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View v) {
        initWidget();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The popup is offset from the anchor sideways by the full display width and upward by the
        // display height less 100dp.
        int h = display.getHeight() - Utils.dp2px(100);
        int w = display.getWidth();
        popupWindow.setAnimationStyle(R.style.pulltopAnimation);
        popupWindow.showAsDropDown(v, w, -h);
        // Focusable and outside-touchable are set after showing, so update() is needed to apply
        // them to the visible popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void initWidget() {
        tvTitle.setText(title);
        tvFrom.setText(left);
        tvTo.setText(right);

        etAmount.setFocusable(true);
        etAmount.setFocusableInTouchMode(true);
        etAmount.requestFocus();
        // The keyboard request waits 998 ms on the Timer's thread and is skipped if the popup is
        // no longer showing by then; the timer cancels itself on its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                if (!popupWindow.isShowing()) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) etAmount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etAmount, 0);
            }
        }, 998);

        etAmount.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
                //判断小数点后只能输入两位
                if (text.contains(".")) {
                    // Counts digits after the point: for 12.345 the point is at index 2, and 6 - 1
                    // - 2 = 3 exceeds 2, so the text is cut to 12.34 and the cursor moved to its
                    // end.
                    if (s.length() - 1 - text.indexOf(".") > 2) {
                        s = text.subSequence(0,
                                text.indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }
                //只输入点时，前面补0
                if (text.trim().substring(0)
                        .equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    // Index 2 places the cursor right after the inserted "0.".
                    etAmount.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (text.startsWith("0")
                        && text.trim().length() > 1) {
                    // For 05 the second character is 5, so the text is reset to 0; 0.5 passes
                    // because its second character is the point.
                    if (!text.substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // text holds the last value seen in onTextChanged; a number above maxValue is
                // replaced by maxValue, so 150 with a maximum of 100.0 becomes 100.0.
                if (!StringUtils.isEmpty(text))
                    if (Double.parseDouble(text) > maxValue) {
                        etAmount.setText(String.valueOf(maxValue));
                    }
                etAmount.setSelection(text.length());
            }
        });
    }

    /**
     * 取值
     */
    public String getAmout() {
        // Returns the raw field text, which may be empty; it is not parsed or checked against
        // maxValue here.
        return etAmount.getText().toString();
    }

    public void setCommit(View.OnClickListener listener) {
        btEnsure.setOnClickListener(listener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
