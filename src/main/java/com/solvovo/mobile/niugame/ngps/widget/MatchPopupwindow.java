/*
 * A full-screen filter popup anchored at the bottom shows two three-column radio grids, one of
 * game types and one of match states, and reports the chosen type id and state code. addItem fills
 * both grids and creates the PopupWindow, so it must run before showPopupwindow,
 * setOnDismissListener or dismiss. Each adapter starts from the selection kept in
 * ApplicationHelper and copies its current choice into match_select or match_status whenever a row
 * is bound. getSelectType and getSelectState write those back to ApplicationHelper, so adapters
 * built by a later addItem start with the same rows checked.
 */
package com.solvovo.mobile.niugame.ngps.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.nges.model.GameTypes;
import com.solvovo.mobile.niugame.nges.util.GridDividerItemDecoration;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MatchPopupwindow {
	private PopupWindow popupWindow;
	private WindowManager wm;
	private View view;
	private int height;
	private Context context;
	private View shadow;
	private TextView tvEn;
	private ArrayList<GameTypes> data;
	private ArrayList<String> stateList;
	private TypeItemAdapter tAdapter;
	private StateItemAdapter sAdapter;
	private RecyclerView mRecyclerview;
	private RecyclerView sRecyclerview;
	private int match_select;
	private int match_status;

	/**
	 * Only inflates the layout and looks up its views. The lists stay empty and no window exists
	 * until addItem runs. Tapping the shadow view dismisses the popup.
	 */
	public MatchPopupwindow(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.filter_type_popupwindow, null);
		shadow = view.findViewById(R.id.view_shadow_match);
		mRecyclerview = (RecyclerView) view.findViewById(R.id.rv_type_choice);
		sRecyclerview = (RecyclerView) view.findViewById(R.id.rv_match_state);
		tvEn = (TextView) view.findViewById(R.id.tv_window_ensure);
		data = new ArrayList<GameTypes>();
		stateList = new ArrayList<String>();

		shadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Shows the window at the bottom of the parent's window with the mypopwindow animation style.
	 * Focusable and outside-touchable are set after showing, and update() applies them to the
	 * window already on screen.
	 */
	public void showPopupwindow(View parent) {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void setOnclickListener(View.OnClickListener listener) {
		tvEn.setOnClickListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Replaces both lists by reference. It stretches each grid to full width (-1 is MATCH_PARENT),
	 * gives it a three-column layout and a fresh adapter, then builds the PopupWindow around the
	 * content.
	 */
	public void addItem(ArrayList<GameTypes> items, ArrayList<String> list) {
		ViewGroup.LayoutParams params = mRecyclerview.getLayoutParams();
		data = items;
		params.width = -1;
		mRecyclerview.setLayoutParams(params);
		tAdapter = new TypeItemAdapter();
		mRecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
		mRecyclerview.addItemDecoration(new GridDividerItemDecoration(18, -1));
		mRecyclerview.setAdapter(tAdapter);
		tAdapter.notifyDataSetChanged();

		ViewGroup.LayoutParams params1 = sRecyclerview.getLayoutParams();
		stateList = list;
		params1.width = -1;
		sRecyclerview.setLayoutParams(params1);
		sAdapter = new StateItemAdapter();
		sRecyclerview.setLayoutManager(new GridLayoutManager(context, 3));
		sRecyclerview.addItemDecoration(new GridDividerItemDecoration(18, -1));
		sRecyclerview.setAdapter(sAdapter);
		sAdapter.notifyDataSetChanged();

		// The window takes the full parent size. The exposed shadow area is what dismisses it on
		// tap.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.getContentView().measure(0, 0);
		height = popupWindow.getContentView().getMeasuredHeight();
	}

	/**
	 * Returns an empty string when data is null or empty. Otherwise it stores the index and the id
	 * in ApplicationHelper and returns the id. It relies on the adapter's selected index lying
	 * within data.
	 */
	public String getSelectType() {
		String matchSelectId = "";
		if (data == null || data.size() == 0) {
			matchSelectId = "";
		} else {
			ApplicationHelper.matchSelect = match_select;
			ApplicationHelper.matchSelectId = data.get(tAdapter.getmSelectedItem()).getId();
			matchSelectId = ApplicationHelper.matchSelectId;
		}
		return matchSelectId;
	}

	/**
	 * Stores the status index in ApplicationHelper and maps the selected row to a code. Rows 0 to
	 * 3 give "0" to "3"; any other index, such as 5 or -1, gives "0".
	 */
	public String getSelectState() {
		String str = "";
		ApplicationHelper.matchStatus = match_status;
		switch (sAdapter.getmSelectedItem()) {
		case 0:
			str = "0";
			break;
		case 1:
			str = "1";
			break;
		case 2:
			str = "2";
			break;
		case 3:
			str = "3";
			break;
		default:
			str = "0";
			break;
		}
		return str;
	}

	/**
	 * Single-choice grid over stateList. mSelectedItem starts from ApplicationHelper.matchStatus,
	 * so the earlier choice is checked on first display.
	 */
	class StateItemAdapter extends RecyclerView.Adapter<StateItemAdapter.ItemViewHolder> {
		private int mSelectedItem = ApplicationHelper.matchStatus;

		public StateItemAdapter() {

		}

		public int getmSelectedItem() {
			return mSelectedItem;
		}

		public void setmSelectedItem(int mSelectedItem) {
			match_status = mSelectedItem;
			this.mSelectedItem = mSelectedItem;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_type, null);
			ItemViewHolder holder = new ItemViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position) {
			holder.rb.setText(stateList.get(position));
			holder.rb.setChecked(position == mSelectedItem);
			// Binding also copies the current choice into match_status, which is how a click
			// reaches getSelectState.
			setmSelectedItem(mSelectedItem);
		}

		class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
			public RadioButton rb;

			public ItemViewHolder(View itemView) {
				super(itemView);
				rb = (RadioButton) itemView.findViewById(R.id.rb_item);
				rb.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Records the tapped position, then rebinds every row so only that radio stays
				// checked. The rebind calls setmSelectedItem.
				mSelectedItem = getAdapterPosition();
				notifyItemRangeChanged(0, stateList.size());
			}
		}

		@Override
		public int getItemCount() {
			return stateList != null ? stateList.size() : 0;
		}
	}

	class TypeItemAdapter extends RecyclerView.Adapter<TypeItemAdapter.ItemViewHolder> {
		/**
		 * Starts from ApplicationHelper.matchSelect and copies the choice into match_select during
		 * binding, the same way the state grid does.
		 */
		private int mSelectedItem = ApplicationHelper.matchSelect;

		public TypeItemAdapter() {

		}

		public int getmSelectedItem() {
			return mSelectedItem;
		}

		public void setmSelectedItem(int mSelectedItem) {
			match_select = mSelectedItem;
			this.mSelectedItem = mSelectedItem;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_type, null);
			ItemViewHolder holder = new ItemViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position) {
			holder.rb.setText(data.get(position).getGame_name());
			holder.rb.setChecked(position == mSelectedItem);
			setmSelectedItem(mSelectedItem);
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			public RadioButton rb;

			public ItemViewHolder(View itemView) {
				super(itemView);
				rb = (RadioButton) itemView.findViewById(R.id.rb_item);
				// One listener serves both the whole cell and its radio button, so a tap anywhere
				// in the cell selects that row.
				OnClickListener cliclListener = new OnClickListener() {
					@Override
					public void onClick(View v) {

						mSelectedItem = getAdapterPosition();
						notifyItemRangeChanged(0, data.size());
					}
				};
				itemView.setOnClickListener(cliclListener);
				rb.setOnClickListener(cliclListener);
			}
		}

		@Override
		public int getItemCount() {
			return data != null ? data.size() : 0;
		}
	}
}
