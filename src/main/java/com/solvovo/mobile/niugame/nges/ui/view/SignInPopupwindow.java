/*
 * Builds a full-screen sign-in reward popup from a day string. It shows three consecutive day
 * numbers with their NB amounts and one highlighted circle, and dims the host activity's window
 * while the popup exists. The constructor does all view setup and dims the window straight away,
 * so the dimming starts at construction rather than at showPopupwindow. Tapping the content area
 * dismisses the popup, and the dismiss listener set here restores full window opacity through
 * showNuomel.
 */
package com.solvovo.mobile.niugame.nges.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

import java.util.ArrayList;

public class SignInPopupwindow {
	private Activity context;
	private int height;
	private View view;
	private PopupWindow popupWindow;
	private RelativeLayout rlpopwindcontent;
	/**
	 * Three day labels, three circle backgrounds and three NB amount labels, matched by suffix 1
	 * to 3 from left to right.
	 */
	private TextView tv_umber1, tv_umber2, tv_umber3, tv_bg_1, tv_bg_2, tv_bg_3, tv_nb_number1, tv_nb_number2, tv_nb_number3;
	private int money;
	private WindowManager wm;
	private ArrayList<NbInfo> list = new ArrayList<>();

	public SignInPopupwindow(Activity context,String day) {
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(R.layout.sign_in_popupwindow, null);
		tv_umber1 = (TextView) view.findViewById(R.id.tv_umber1);
		tv_umber2 = (TextView) view.findViewById(R.id.tv_umber2);
		tv_umber3 = (TextView) view.findViewById(R.id.tv_umber3);
		tv_bg_1 = (TextView) view.findViewById(R.id.tv_bg_1);
		tv_bg_2 = (TextView) view.findViewById(R.id.tv_bg_2);
		tv_bg_3 = (TextView) view.findViewById(R.id.tv_bg_3);
		tv_nb_number1 = (TextView) view.findViewById(R.id.tv_nb_number1);
		tv_nb_number2 = (TextView) view.findViewById(R.id.tv_nb_number2);
		tv_nb_number3 = (TextView) view.findViewById(R.id.tv_nb_number3);
		// An empty or null day leaves the day labels and circles as the layout defines them; a
		// non-numeric day makes Integer.parseInt throw NumberFormatException out of the
		// constructor.
		if(!TextUtils.isEmpty(day)){
			int days=Integer.parseInt(day);
			// Day 1 highlights the first circle and any higher day highlights the second; days 1
			// and 2 show 25, 50 and 100NB, while day 3 and beyond show 100NB in all three slots.
			switch (days) {
			case 1:
				tv_bg_1.setBackgroundResource(R.drawable.sign_in_popupwindow_circle);
				tv_bg_2.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_bg_3.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_nb_number1.setText("25NB");
				tv_nb_number2.setText("50NB");
				tv_nb_number3.setText("100NB");
				break;
			case 2:
				tv_bg_1.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_bg_2.setBackgroundResource(R.drawable.sign_in_popupwindow_circle);
				tv_bg_3.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_nb_number1.setText("25NB");
				tv_nb_number2.setText("50NB");
				tv_nb_number3.setText("100NB");
				break;
			case 3:
				tv_bg_1.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_bg_2.setBackgroundResource(R.drawable.sign_in_popupwindow_circle);
				tv_bg_3.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_nb_number1.setText("100NB");
				tv_nb_number2.setText("100NB");
				tv_nb_number3.setText("100NB");
				break;
			default:
				tv_bg_1.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_bg_2.setBackgroundResource(R.drawable.sign_in_popupwindow_circle);
				tv_bg_3.setBackgroundResource(R.drawable.sign_in_popupwindow_circle_normal);
				tv_nb_number1.setText("100NB");
				tv_nb_number2.setText("100NB");
				tv_nb_number3.setText("100NB");
				break;
			}
			// Labels are the given day and the next two, e.g. day "4" takes the default branch and
			// shows 4, 5, 6 with 100NB each.
			tv_umber1.setText(""+days);
			days++;
			tv_umber2.setText(""+(days));
			days++;
			tv_umber3.setText(""+(days));
		}
		rlpopwindcontent = (RelativeLayout) view.findViewById(R.id.rl_popwind_content);
		// Both dimensions fill the parent, so the popup spans the screen and a tap on the content
		// area is what closes it.
		this.popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		// Measuring with 0 specs, which is UNSPECIFIED mode, gives the content's natural height,
		// kept in height.
		this.popupWindow.getContentView().measure(0, 0);
		height = this.popupWindow.getContentView().getMeasuredHeight();
		/**
		 * 设置背景色
		 */
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// Alpha 0.4 makes the whole activity window translucent, which serves as the dimmed
		// backdrop behind the popup.
		lp.alpha = 0.4f;
		context.getWindow().setAttributes(lp);
		popupWindow.setOutsideTouchable(true);
		/**
		 * 点击监听隐藏
		 */
		rlpopwindcontent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SignInPopupwindow.this.popupWindow != null) {
					SignInPopupwindow.this.popupWindow.dismiss();
				}
			}
		});
		/**
		 * 背景色调为不透明
		 */
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores window alpha to 1.0 before the dismiss call.
				SignInPopupwindow.this.showNuomel();
				SignInPopupwindow.this.popupWindow.dismiss();
			}
		});

	}

	private void initWidget() {
	}
	/*
	 * 背景色调为不透明
	 */
	private void showNuomel() {

		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1.0f;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Replaces the constructor's listener, since PopupWindow holds only one; a caller's listener
	 * must restore the window alpha itself or the activity stays at 0.4.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.popupWindow.setOnDismissListener(listener);
	}
	/**
	 * 关闭
	 */
	public void dismiss() {
		this.popupWindow.dismiss();
	}
	/**
	 * 显示
	 * @param parent 
	 */
	public void showPopupwindow(View parent) {
		initWidget();
		// Measured sizes are 0 until the parent has been laid out; this local height shadows the
		// field.
		int height = parent.getMeasuredHeight();
		int width = parent.getMeasuredWidth();
		this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.popupWindow.setAnimationStyle(R.style.pulltopAnimation); // 设置动画
		// Offsets from the anchor's bottom-left corner by its full width to the right and its full
		// height upward, e.g. a 200x80 anchor gives offsets (200, -80).
		this.popupWindow.showAsDropDown(parent, width, -height); // 设置布局
		// Focus and outside touch are set after showing, so update() is needed to apply them to
		// the already-shown window.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}
	/**
	 * Plain holder for one day's label, amount text, drawable id and colour string, with no
	 * accessors.
	 */
	class NbInfo {
		private String day;
		private String nb_nmber;
		private int res;
		private String cclor;

		public NbInfo(String day, String nb_nmber, int res, String cclor) {
			this.day = day;
			this.nb_nmber = nb_nmber;
			this.res = res;
			this.cclor = cclor;
		}
	}
}
