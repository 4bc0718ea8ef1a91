package com.solvovo.mobile.niugame.ngps.widget;

import android.widget.PopupWindow;

/**
 * 输入交易密码的弹窗
 */
public class PasswordWindow extends PopupWindow {
}
