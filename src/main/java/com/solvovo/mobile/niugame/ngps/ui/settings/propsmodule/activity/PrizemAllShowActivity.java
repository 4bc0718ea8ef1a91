/*
 * Shows the prize list of a room passed in the launching intent as a three-column grid, and opens
 * a detail screen when an item is tapped. onCreate reads the RoomInfo extra, inflates the layout
 * and binds the annotated views. initView then copies the room's items into the list the adapter
 * shares, sets up the grid and wires the item and back-button clicks. The extra must be present,
 * because onCreate calls getExtras() and getSerializable without checks and initView reads
 * mBean.getItems().
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.Prize;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.AllPrizeAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement.SpaceItemDecoration;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PrizemAllShowActivity extends FragmentActivity {

  @BindView(R.id.rc_all_prize) public SwipeRecyclerViewNew recyclerView;
  @BindView(R.id.titlebar) public TitleBar titleBar;
  @BindView(R.id.iv_right) public ImageView right;

  /**
   * The adapter holds this same list, and click positions index into it, so its order must match
   * the rows on screen.
   */
  private List<Prize> data = new ArrayList<>();
  private AllPrizeAdapter adapter;
  RoomInfo mBean;
  @BindView(R.id.btn_left) public ImageView btnLeft;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // The room arrives as a Serializable under the key "ALL_PRIZE_LIST"; the cast fails if another
    // type is stored there.
    mBean = (RoomInfo) intent.getExtras().getSerializable("ALL_PRIZE_LIST");
    setContentView(R.layout.acitvity_roll_prize_allshow_layout);

    // Binding must follow setContentView because it looks the views up in the inflated layout;
    // initView relies on these fields being set.
    ButterKnife.bind(this);

    initView();
  }


  private void initView() {
    titleBar.setTitleText("全部奖品");
    titleBar.showButton(R.id.btn_left);
    titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
    right.setVisibility(View.VISIBLE);
    // The items are copied once; nothing later in this class adds to or reloads the list.
    data.addAll(mBean.getItems());
    adapter = new AllPrizeAdapter(this, data);
    // The grid's span count of 3 matches the column count given to SpaceItemDecoration below,
    // which spaces items 10dp apart.
    GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
    recyclerView.getRecyclerView().smoothScrollToPosition(adapter.getItemCount() - 1);
    recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
    recyclerView.getRecyclerView()
        .addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10), 3));
    ((SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setAdapter(adapter);
    // Paging and pull-to-refresh are turned off because the whole list comes from the intent
    // extra.
    recyclerView.setLoadMoreEnable(false);
    recyclerView.setRefreshEnable(false);
    adapter.setOnItemClickLitener(new OnItemClickLitener() {
      @Override public void onItemClick(View view, int position) {//点击跳转背包详情页面
       Prize prize=data.get(position);
       // A prize whose Is_other is "1" only shows a toast, and no detail screen opens; any other
       // value opens the backpack detail screen.
       if ("1".equals(prize.getIs_other())){
         ViewInject.toast(PrizemAllShowActivity.this, "实物暂无详情");
       }else {
         // Only the id is set on the Inventory, taken from the prize's steam item id, and it is
         // passed with "type" set to true.
         Inventory inventory = new Inventory();
         inventory.setId(prize.getSteam_item_id());
         Intent intent = new Intent(PrizemAllShowActivity.this, NgBackpackDetailActivity.class);
         intent.putExtra("backpack_detail",inventory);
         intent.putExtra("type",true);
         startActivity(intent);
       }

      }

      @Override public void onItemLongClick(View view, int position) {

      }
    });
    btnLeft.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
