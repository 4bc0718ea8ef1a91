/*
 * A focusable dropdown that holds a plain ListView. addItem must run before showPopwindow, because
 * the click handler reads the list stored there. Each show replaces the click listener with one
 * bound to the new target. The background drawable together with setOutsideTouchable lets a tap
 * outside the popup close it.
 */
package com.solvovo.mobile.niugame.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 国家区号下拉菜单。每项为 "国家    区号"，选中后把区号（最后一个空格后的部分）写入目标 TextView。
 */
public class AreaPopupMenu extends PopupWindow {
	private Context context;
	private ListView listView;
	private List<String> items;

	public AreaPopupMenu(Context context, int width) {
		super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		setContentView(listView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void addItem(List<String> items) {
		this.items = items;
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
	}

	public void showPopwindow(View parent, final TextView target) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String item = items.get(position).trim();
				// Example: "中国    +86" is trimmed, and the text after its last space, "+86", is
				// written. An item with no space is written whole, because lastIndexOf returns -1.
				target.setText(item.substring(item.lastIndexOf(' ') + 1));
				dismiss();
			}
		});
		showAsDropDown(parent);
	}
}
