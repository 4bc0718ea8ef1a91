/*
 * A full-screen popup at the bottom lists strings under a title and lets the user pick one into a
 * given TextView. The PopupWindow is built in the constructor, so listeners can be set before
 * showing. addItem replaces the list and resizes it. showPopwindow installs the default pick
 * handler, which records the index, copies the text into the TextView and dismisses. A handler set
 * earlier through setOnItemClickListener is replaced by it.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionWindow {
	private PopupWindow popupWindow;
	private WindowManager wm;
	private View view;
	private int height;
	private ArrayList<String> data = new ArrayList<String>();
	private Context context;
	private View shadow;
	private ListView listView;
	private DataAdapter dataAdapter;
	private TextView tv_title;
	private ImageView iv_cancel;
	/**
	 * Index of the last picked row; 0 until a pick or a setItemIndex call.
	 */
	private int itemIndex = 0;

	public QuestionWindow(Context context, String str) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.data_popupwindow, null);
		shadow = view.findViewById(R.id.view_bankline);
		listView = (ListView) view.findViewById(R.id.lv_data);
		tv_title = (TextView) view.findViewById(R.id.tv_data_title);
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		dataAdapter = new DataAdapter();
		listView.setAdapter(dataAdapter);
		dataAdapter.refresh();
		tv_title.setText(str);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.getContentView().measure(0, 0);
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int index) {
		itemIndex = index;
	}

	/**
	 * Each call rebinds the handlers, so picks go to the textview passed in the latest call.
	 */
	public void showPopwindow(View parent, TextView textview, Context ctx) {
		initWidget(textview, ctx);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private void initWidget(TextView textview, Context context) {
		iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setItemIndex(position);
				textview.setText(data.get(position));
				popupWindow.dismiss();
			}
		});
		shadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * items must be an ArrayList or the cast throws ClassCastException. More than five items fix
	 * the list at 720 pixels so it scrolls; six items, for example, give 720. Five or fewer, or
	 * null, wrap the content.
	 */
	public void addItem(List<String> items) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		data = (ArrayList<String>) items;
		if (data != null && data.size() > 5) {
			params.height = 720;
			listView.setLayoutParams(params);
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			listView.setLayoutParams(params);
		}
		dataAdapter.refresh();
	}

	class ViewHolder {
		TextView tvItem;
	}

	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Signals both a data change and an invalidation so the ListView redraws its rows from the
		 * new list.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row brings its holder through the view tag, so the text view is looked up
			// only when a row is first inflated.
			ViewHolder holder = new ViewHolder();
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.simpledata_item, null);
				holder.tvItem = (TextView) v.findViewById(R.id.cb_data);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvItem.setText(data.get(position));
			return v;
		}
	}
}
