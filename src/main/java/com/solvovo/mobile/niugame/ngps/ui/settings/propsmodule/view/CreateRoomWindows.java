/*
 * Wraps a full-screen PopupWindow that shows the create-room notes; tapping its shadow view or its
 * close text dismisses it.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvovo.mobile.niugame.R;

/**
 * 创建Roll房间的说明弹窗，点关闭或阴影处收起
 */
public class CreateRoomWindows {
    private PopupWindow popupWindow;

    public CreateRoomWindows(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_create_room, null);
        // Sized to match the parent on both axes, and made focusable so it takes input while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // One listener is shared by the shadow view and the close view, and both only call
        // dismiss().
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.view_shadow_create).setOnClickListener(close);
        view.findViewById(R.id.tv_create_close).setOnClickListener(close);
    }

    public void showPopupwindow(View parent) {
        // Centered in the window that parent belongs to; parent serves only to locate that window.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
