/*
 * Shows the user's pack items in a three-column grid, lets the user pick items, and keeps the
 * picks in a map keyed by item id. On view creation it restores earlier picks from preferences,
 * builds the adapter over the item list and pick map, and requests the item list from the server.
 * The reply arrives through a Handler that refills the list in place and shows or hides the
 * empty-state layout. Header taps switch between time and price sorting, each sending a new
 * request, or select or clear every loaded item; each change to the list or map is followed by
 * notifyDataSetChanged.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.DotaRollAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class RollOtherFragment extends Fragment {


    @BindView(R.id.ll_all_choice)
    public LinearLayout mLinerLayoutAllChioce;
    @BindView(R.id.rv_match)
    public SwipeRecyclerViewNew recyclerView;
    @BindView(R.id.checkbox_all)
    public CheckBox checkBoxAllChoice;
    @BindView(R.id.checkbox_time)
    public CheckBox checkBoxTime;
    @BindView(R.id.checkbox_price)
    public CheckBox checkBoxPrice;
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;
    @BindView(R.id.tv_create_room_dscripe)
    TextView mNodataDescripe;
    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;
    @BindView(R.id.tv_textprice)
    TextView mTextviewPrice;
    @BindView(R.id.tv_texttime)
    TextView mTextViewTime;
    @BindView(R.id.tv_textall)
    TextView mTextViewAll;


    private Unbinder unbinder;
    public View view;
    /**
     * Filled only by the success branch of mSignHandler, which clears and refills this same
     * instance rather than assigning a new list.
     */
    public ArrayList<Inventory> datas = new ArrayList<>();
    /**
     * Picks keyed by Inventory id; an id present in the map means that item is selected, so two
     * items sharing an id count as one pick.
     */
    public HashMap<String, Inventory> selectHashMapOther = new HashMap<>();
    public boolean isRefresh = true;
    /**
     * Sent as the game_type request parameter, which gives the string "0".
     */
    public final int GAME_TYPE_NUMBER = 0;
    /**
     * Mirrors the last successful response: true when it held no items, matching the visible
     * empty-state layout.
     */
    public boolean IS_NO_DATA = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_roll_pack__layout, container, false);
        // Binding must come before initData, which writes to the bound views; the Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<HashMap<String, Inventory>>() {
        }.getType();
        String otherJson = PreferenceHelper.readString(getActivity(), "ROLL_CREATE_CHOICE", "OTHER", "");
        // Gson yields null for an empty stored string, so both a null result and an empty map fall
        // through to clearing the existing map.
        HashMap<String, Inventory> map3 = gson.fromJson(otherJson, type);
        if (map3 != null && map3.size() > 0) {
            selectHashMapOther = (HashMap<String, Inventory>) gson.fromJson(otherJson, type);
        } else {
            selectHashMapOther.clear();
        }
        mNodataDescripe.setText("你的背包空空如也~~");
        bntDescripe.setText("前往存入");
        //创建三列的网格LayoutManager
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The adapter gets the same list and map objects that the item click handler, all,
        // inverse, cancel and mSignHandler later change in place.
        mAdapter = new DotaRollAdapter(getActivity(), datas, selectHashMapOther);
        recyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount() - 1);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        /*** 添加分割线*/
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10)));
        ((SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);
        // Empty sort and desc values request the list in its default order; the reply is handled
        // by mSignHandler.
        postMePackData("", "");
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes datas directly, so it must match the order the adapter shows
                // that list in.
                Inventory bean = datas.get(position);
                String id = bean.getId();
                // Toggle: an id not yet in the map is added with its item, otherwise its entry is
                // removed.
                if (selectHashMapOther.get(id) == null) {
                    selectHashMapOther.put(id, bean);
                } else {
                    selectHashMapOther.remove(id);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which makes any later mSignHandler message return
        // early.
        unbinder.unbind();

    }

    /***
     * 点击相应的按钮
     *
     * @param view
     */
    @OnClick({R.id.ll_all_choice, R.id.ll_all_time, R.id.ll_all_price, R.id.rl_back_bnt})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_all_choice:   //按钮全选
                // performClick flips the checkbox first, so the branch below reads the new checked
                // state.
                checkBoxAllChoice.performClick();
                if (checkBoxAllChoice.isChecked()) {
                    mTextViewAll.setEnabled(true);
                    all();
                } else {
                    cancel();
                    mTextViewAll.setEnabled(false);
                }

                break;
            case R.id.ll_all_time:  //按照时间排序
                // Only a tap while time sorting is already active flips the direction. Example:
                // after a price sort, checkBoxTime is unchecked and the time label disabled, so
                // the first tap sends sort=time, desc=0, and a second tap flips the box and sends
                // desc=1.
                if (mTextViewTime.isEnabled()) {
                    checkBoxTime.performClick();
                }
                mTextViewTime.setEnabled(true);
                mTextviewPrice.setEnabled(false);
                checkBoxPrice.setChecked(false);
                if (checkBoxTime.isChecked()) {
                    postMePackData("time", "1");
                } else {
                    postMePackData("time", "0");
                }
                break;
            case R.id.ll_all_price:  //按照价格排序
                // Same rule as the time case: the first tap after a time sort only switches to
                // price with desc=0, and later taps alternate between 1 and 0.
                if (mTextviewPrice.isEnabled()) {
                    checkBoxPrice.performClick();
                }
                checkBoxTime.setChecked(false);
                mTextviewPrice.setEnabled(true);
                mTextViewTime.setEnabled(false);
                if (checkBoxPrice.isChecked()) {
                    postMePackData("price", "1");
                } else {
                    postMePackData("price", "0");
                }
                break;
            case R.id.rl_back_bnt: //去背包
                startActivity(new Intent(getActivity(), NgBackpackActivity.class));
                break;
        }
    }

    public boolean isAllChose;

    /***
     * 全选
     */
    public void all() {
        // Clearing first drops restored picks whose items are not in the current list, so
        // afterwards the map holds exactly the loaded items.
        selectHashMapOther.clear();
        isAllChose = true;
        for (int i = 0; i < datas.size(); i++) {
            Inventory bean = datas.get(i);
            selectHashMapOther.put(bean.getId(), bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /***
     * 反选
     */
    public void inverse() {
        // Flips each loaded item's membership; picks for ids not in datas stay as they are.
        for (int i = 0; i < datas.size(); i++) {
            Inventory bean = datas.get(i);
            if (selectHashMapOther.get(bean.getId()) != null) {
                selectHashMapOther.remove(bean.getId());
            } else {
                selectHashMapOther.put(bean.getId(), bean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /***
     * 取消全选
     */
    public void cancel() {
        selectHashMapOther.clear();
        isAllChose = false;
        mAdapter.notifyDataSetChanged();
    }

    private void postMePackData(String sort, String desc) {
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_USER_PACKAGE_POST);
        StringParams params = new StringParams();
        params.put("game_type", GAME_TYPE_NUMBER + "");
        params.put("sort", sort);
        params.put("desc", desc);

        // The result reaches mSignHandler: what 1 carries an ArrayList of Inventory, and what 0
        // carries an error message string.
        AnalyzeUtils.postGetListData(getActivity(), url, params, mSignHandler, Inventory.class, true);
    }

    /***
     * 获取我的背包数据
     */
    private Handler mSignHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are unbound in onDestroy; a late response has nothing to update.
            if (mRoomNoDataShowLayout == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A zero-length list shows the empty-state layout; either way datas is
                    // refilled in place so the adapter sees the new items.
                    ArrayList<Inventory> successAls = (ArrayList<Inventory>) msg.obj;
                    if (successAls.size() > 0) {
                        mRoomNoDataShowLayout.setVisibility(View.GONE);
                        IS_NO_DATA = false;
                    } else {
                        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                        IS_NO_DATA = true;
                    }
                    datas.clear();
                    datas.addAll(successAls);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    // isRefresh chooses which loading indicator of the swipe list is ended.
                    if (isRefresh) {
                        recyclerView.complete();
                    } else {
                        recyclerView.stopLoadingMore();
                    }
                    int code = msg.arg2;
                    ViewInject.toast(getActivity(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    public DotaRollAdapter mAdapter;

    /* *
     * 设置item的间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets left and bottom spacing; the divisor 3 below must match the
            // three-column span set in initData.
            outRect.left = space;
            outRect.bottom = space;
            // Add right margin only for the last item of each row of three
            if ((parent.getChildLayoutPosition(view) + 1) % 3 == 0) {
                // For example, layout positions 2, 5 and 8 give 3, 6 and 9, so they end their rows
                // and get a right gap, while 0, 1, 3 and 4 do not.
                outRect.right = space;
            }
        }
    }


}
