/*
 * A bottom popup that lists bound bank cards, each with a logo and its name plus card text. An
 * optional add-card entry closes the popup and opens InsertBankCardActivity. The owner fills the
 * list with addItem, picks showBottom or hideBottom for the add entry, sets item and dismiss
 * listeners, and then calls showPopwindow.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.niugame.ngps.ui.settings.InsertBankCardActivity;

import java.util.ArrayList;

/**
 * 选银行卡的底部弹窗：列出已绑定的卡（图标、银行名、卡号），底部可显示“添加银行卡”，点它打开添加银行卡页面
 */
public class BankWindow {
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private View tvAdd;
	/**
	 * Replaced, not copied, by addItem. BankAdapter reads this field on every call, so it picks up
	 * the new list.
	 */
	private ArrayList<Bank> data = new ArrayList<Bank>();
	private BankAdapter adapter = new BankAdapter();

	public BankWindow(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_bank_window, null);
		listView = (ListView) view.findViewById(R.id.lv_bank_window);
		tvAdd = view.findViewById(R.id.tv_bank_window_add);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable, so taps outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void showBottom() {
		tvAdd.setVisibility(View.VISIBLE);
	}

	public void hideBottom() {
		tvAdd.setVisibility(View.GONE);
	}

	public void addItem(ArrayList<Bank> banks) {
		// Keeps the caller's own list, so later edits by the caller appear after another
		// notifyDataSetChanged.
		data = banks;
		adapter.notifyDataSetChanged();
	}

	public void showPopwindow(View parent, final Context ctx) {
		// The click handler is set at show time, so the popup is dismissed and the add-card screen
		// is started with the context passed here.
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				ctx.startActivity(new Intent(ctx, InsertBankCardActivity.class));
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.item_bank_window, parent, false);
			}
			// Row text is the bank name followed by show_acount in parentheses. The logo loads
			// through the shared ImageLoader with the app's display options.
			Bank bank = data.get(position);
			((TextView) v.findViewById(R.id.tv_bank_window_name)).setText(bank.getBank_name() + "(" + bank.getShow_acount() + ")");
			ImageLoader.getInstance().displayImage(bank.getLogo(), (ImageView) v.findViewById(R.id.iv_bank_window_logo),
					ApplicationHelper.getInstance().options);
			return v;
		}
	}
}
