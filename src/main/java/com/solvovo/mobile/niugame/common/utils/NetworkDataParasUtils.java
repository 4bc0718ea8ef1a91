/*
 * Sends one POST request through UserService with a token and a data string, but only after
 * checking that the device has a network connection. With no connection it just shows an error
 * toast on ctx. On failure it dismisses NGHud and sends an empty Message to handler so the caller
 * can react.
 */
package com.solvovo.mobile.niugame.common.utils;

import android.content.Context;
import android.os.Message;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.niugame.service.impl.UserService;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.ui.ViewInject;

public class NetworkDataParasUtils {

	/**
	 * 获取网络数据
	 * 
	 * @param ctx
	 * @param url
	 * @param token
	 * @param data
	 * @param handler
	 */
	public static <T> void postSingleData(Context ctx, String url, String token, String data, final android.os.Handler handler) {
		// Connectivity is checked against the application object, not ctx, and handler gets no
		// message in this branch.
		if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
			ViewInject.toast(ctx, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
		} else {
			UserService userService = new UserService();
			userService.postSingleBean(url, token, data, new ServiceCallback() {

				@Override
				public void onSuccessJson(String data) {

				}

                @Override
                public void onFailure(String failMessage) {
                    super.onFailure(failMessage);
                    NGHud.dismiss();
                    // Message.obtain reuses a pooled message. It carries what 0 and no data, so
                    // the handler can only tell that a failure happened, and handler must not be
                    // null here.
                    Message message = Message.obtain();
                    handler.sendMessage(message);
                }


            });
		}
	}
}
