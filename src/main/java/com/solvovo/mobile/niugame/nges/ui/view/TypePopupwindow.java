/*
 * Shows a full-screen popup with a three-column radio grid of game types, shown at the bottom of a
 * parent view, and reports the chosen type's id and name. addItem must run before any other call,
 * because it creates the adapter and the PopupWindow; showPopupwindow, dismiss,
 * setOnDismissListener and the getters throw NullPointerException before that. Each addItem builds
 * a new adapter and window, so the selection goes back to the first item and a dismiss listener
 * set earlier stays on the old window. The adapter reads the outer data list directly.
 */
package com.solvovo.mobile.niugame.nges.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.nges.model.GameTypes;
import com.solvovo.mobile.niugame.nges.util.GridDividerItemDecoration;

import java.util.ArrayList;

public class TypePopupwindow {
	private Context context;
	private int height;
	private View view;
	private PopupWindow popupWindow;
	private View shadow;
	private RecyclerView recyclerView;
	private TypeAdapter tAdapter;
	private ArrayList<GameTypes> data;
	private WindowManager wm;
	/**
	 * Keeps repeated addItem calls from adding the grid divider again, which would stack the
	 * spacing.
	 */
	private boolean dividerAdded;

	public TypePopupwindow(Context context) {
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(R.layout.gametype_popupwindow, null);
		this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_type);
		this.shadow = view.findViewById(R.id.view_shadow_type);
		this.data = new ArrayList<>();
		// The shadow area around the grid closes the popup.
		this.shadow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	/**
	 * 显示类型列表
	 * @param parent
	 */
	public void showPopupwindow(View parent) {
		this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
		this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);// 设置布局
		this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}
	
	/**
	 * 获取选中类型id
	 * @return
	 */
	public String getSelectTypeId(){
		// Index is the adapter's single selection, 0 by default; an empty list makes data.get
		// throw IndexOutOfBoundsException.
		return data.get( tAdapter.getmSelectedItem()).getId();
	}
	/**
	 * 获取选中类型名称
	 * @return
	 */
	public String getSelectType(){
		return data.get( tAdapter.getmSelectedItem()).getGame_name();
	}
	/**
	 * 监听窗口影藏
	 * @param listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		this.popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}

	/**
	 * 加入数据
	 * 
	 * @param items
	 */
	public void addItem(ArrayList<GameTypes> items) {
		ViewGroup.LayoutParams params = this.recyclerView.getLayoutParams();
		// Keeps the caller's list itself, not a copy, so later changes to it show up on the next
		// bind.
		this.data = items;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.recyclerView.setLayoutParams(params);
		tAdapter = new TypeAdapter();
		// Three columns, so seven types fill three rows with one item in the last.
		this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
		if (!dividerAdded) {
			this.recyclerView.addItemDecoration(new GridDividerItemDecoration(18, -1));
			dividerAdded = true;
		}
		this.recyclerView.setAdapter(tAdapter);
		tAdapter.notifyDataSetChanged();
		// A fresh window on every call; FILL_PARENT sizes make it span the screen.
		this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.popupWindow.getContentView().measure(0, 0);
	}
	/**
	 * 类型选择适配器
	 *
	 */
	class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TViewHolder> {
		/**
		 * 单选标记位
		 */
		private int mSelectedItem = 0;

		public int getmSelectedItem() {
			return mSelectedItem;
		}

		public void setmSelectedItem(int mSelectedItem) {
			this.mSelectedItem = mSelectedItem;
		}

		@Override
		public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			return new TViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type, null));
		}

		@Override
		public void onBindViewHolder(TViewHolder holder, int position) {
			holder.rb.setText(data.get(position).getGame_name());
			// Only the row at mSelectedItem is checked, so a recycled row never keeps an old
			// check.
			holder.rb.setChecked(position == mSelectedItem);
			setmSelectedItem(mSelectedItem);
		}

		@Override
		public int getItemCount() {
			return data != null ? data.size() : 0;
		}

		/**
		 * 单选
		 *
		 */
		class TViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public RadioButton rb;

			public TViewHolder(View itemView) {
				super(itemView);
				this.rb = (RadioButton) itemView.findViewById(R.id.rb_item);
				this.rb.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Records the clicked row and rebinds every row so the previous choice is
				// unchecked, keeping a single selection.
				mSelectedItem = getAdapterPosition();
				notifyItemRangeChanged(0, data.size());
			}
		}
	}
}
