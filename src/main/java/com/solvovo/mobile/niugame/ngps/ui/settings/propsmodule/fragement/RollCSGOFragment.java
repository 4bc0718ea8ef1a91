/*
 * Shows the user's backpack items for game type 2 in a three-column grid and tracks which items
 * are selected, in a map keyed by item id. initData restores an earlier selection from
 * preferences, hands the list and the map to the adapter, and requests the item list. The reply
 * reaches mSignHandler, which refills the list and shows or hides the empty-state layout. The
 * select-all, time and price headers either change the selection or re-request the list with a
 * sort field and direction, and every change to the list or map is followed by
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

public class RollCSGOFragment extends Fragment {

    public View view;
    @BindView(R.id.rv_match)
    public SwipeRecyclerViewNew recyclerView;
    /**
     * The handler clears and refills this same list object instead of assigning a new one, so the
     * instance passed to the adapter in initData stays the one being updated.
     */
    public ArrayList<Inventory> datas = new ArrayList<Inventory>();//仓金道具的列表数据
    public DotaRollAdapter mAdapter;//Rull房-列表的数据适配器
    @BindView(R.id.ll_all_choice)
    public LinearLayout mLinerLayoutAllChioce;
    /**
     * An id present as a key means that item is selected. initData may replace this object with
     * the restored map before the adapter is built, so the adapter receives whichever map is
     * current at that point.
     */
    public HashMap<String, Inventory> selectHashMapCSGO = new HashMap<>();//用于存放CSGO的已选择值
    @BindView(R.id.checkbox_all)
    public CheckBox checkBoxAllChoice;
    @BindView(R.id.checkbox_time)
    public CheckBox checkBoxTime;
    @BindView(R.id.checkbox_price)
    public CheckBox checkBoxPrice;
    /**
     * all() sets this to true and cancel() sets it to false.
     */
    public boolean isAllChose; //是否点击全选或者选满
    public boolean isRefresh = true;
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
    /**
     * Sent as the game_type parameter of every list request.
     */
    public final int GAME_TYPE_NUMBER = 2; // 请求后台需要的GameType
    /**
     * Set by the handler after each successful reply: true when the reply held no items.
     */
    public boolean IS_NO_DATA = false; //背包是否没有数据


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_roll_pack__layout, container, false);
        // bind fills the @BindView fields and attaches the click handlers; it must run before
        // initData, which uses those views at once.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<HashMap<String, Inventory>>() {
        }.getType();
        // Loads the selection saved as JSON under "CSGO" in "ROLL_CREATE_CHOICE"; map2 is null
        // when nothing usable was stored.
        String csgoJson = PreferenceHelper.readString(getActivity(), "ROLL_CREATE_CHOICE", "CSGO", "");
        HashMap<String, Inventory> map2 = gson.fromJson(csgoJson, type);
        // Only a non-empty restored map replaces the field; a missing or empty one leaves the
        // default empty HashMap in place.
        if (map2 != null && map2.size() > 0) {
            selectHashMapCSGO = gson.fromJson(csgoJson, type);
        }
        mNodataDescripe.setText("你的背包空空如也~~");
        bntDescripe.setText("前往存入");
        // Three columns, the same count SpaceItemDecoration uses to find the last cell of a row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAdapter = new DotaRollAdapter(getActivity(), datas, selectHashMapCSGO);
        recyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount() - 1);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10)));
        ((SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);
        // The first request sends empty sort and desc values; later requests come from the time
        // and price headers.
        postMePackData("", ""); //获取信息
        recyclerView.setLoadMoreEnable(false); //不加载更多
        recyclerView.setRefreshEnable(false); //不可刷新
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes datas, the list the adapter was built with.
                Inventory mBean = datas.get(position);
                String mId = mBean.getId();
                // Toggles membership: an absent id is added and a present id is removed, then the
                // whole grid is redrawn.
                if (selectHashMapCSGO.get(mId) == null) {
                    selectHashMapCSGO.put(mId, mBean);
                } else {
                    selectHashMapCSGO.remove(mId);
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });


    }


    @OnClick({R.id.ll_all_choice, R.id.ll_all_time, R.id.ll_all_price, R.id.rl_back_bnt})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_all_choice:
                // performClick toggles the checkbox first, so isChecked below reads the new state
                // and picks all() or cancel().
                checkBoxAllChoice.performClick();
                if (checkBoxAllChoice.isChecked()) {
                    mTextViewAll.setEnabled(true);
                    all();
                } else {
                    cancel();
                    mTextViewAll.setEnabled(false);
                }
                break;
            case R.id.ll_all_price:
                // An enabled price label means price is already the active sort, so only a repeat
                // click flips the direction. Trace: after a time click the price box is unchecked,
                // so the next price click sends ("price", "0") and a second one toggles it and
                // sends ("price", "1").
                if (mTextviewPrice.isEnabled()) {
                    checkBoxPrice.performClick();
                }
                // Unchecking the time box means a later switch back to time starts from desc "0".
                checkBoxTime.setChecked(false);
                mTextviewPrice.setEnabled(true);
                mTextViewTime.setEnabled(false);
                if (checkBoxPrice.isChecked()) {
                    postMePackData("price", "1");
                } else {
                    postMePackData("price", "0");
                }
                break;
            case R.id.ll_all_time:
                // Same rule as price: the direction flips only when time is already the active
                // sort.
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
            case R.id.rl_back_bnt:
                startActivity(new Intent(getActivity(), NgBackpackActivity.class));
                break;
        }
    }

    /**
     * 全选
     */
    public void all() {
        // The selection becomes exactly the loaded list; restored ids that are not in datas are
        // dropped by the clear.
        selectHashMapCSGO.clear();
        isAllChose = true;
        for (int position = 0; position < datas.size(); position++) {
            Inventory mBean = datas.get(position);
            selectHashMapCSGO.put(mBean.getId(), mBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 反选
     */
    public void inverse() {
        // Flips membership for each loaded item; ids in the map that are not in datas stay as they
        // are.
        for (int position = 0; position < datas.size(); position++) {
            Inventory mBean = datas.get(position);
            if (selectHashMapCSGO.get(mBean.getId()) != null) {
                selectHashMapCSGO.remove(mBean.getId());
            } else {
                selectHashMapCSGO.put(mBean.getId(), mBean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Clears every selected id, including restored ones not in the current list.
        selectHashMapCSGO.clear();
        isAllChose = false;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Gives every cell a left and bottom gap and adds a right gap only at positions 2, 5, 8 and so
     * on; with space 10 dp, position 2 gives (2 + 1) % 3 == 0 and gets a right gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // 每行3个，每行最后一个加上右边距
            if ((parent.getChildLayoutPosition(view) + 1) % 3 == 0) {
                outRect.right = space;
            }
        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment, and runs each reply that
     * AnalyzeUtils posts to it.
     */
    private Handler mSignHandler = new Handler() {
        @Override
        public void  handleMessage(Message msg) {
            super.handleMessage(msg);
            // After unbind the bound views are null, so a reply that arrives after onDestroy is
            // dropped here.
            if (mRoomNoDataShowLayout == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // what 1 carries the item list in obj, and what 0 carries an error message
                    // string in obj.
                    ArrayList<Inventory> listItem = (ArrayList<Inventory>) msg.obj;
                    // An empty reply shows the empty-state layout and still clears datas below, so
                    // old items do not remain on screen.
                    if (listItem.size() > 0) {
                        mRoomNoDataShowLayout.setVisibility(View.GONE);
                        IS_NO_DATA = false; //有数据
                    } else {
                        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                        IS_NO_DATA = true;
                    }
                    datas.clear();
                    datas.addAll(listItem);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 0: // 请求失败
                    int what = msg.arg2;
                    String errorMsg = (String) msg.obj;
                    // Failure leaves datas and the current selection unchanged.
                    ViewInject.toast(getActivity(), errorMsg);
                    break;
            }
        }
    };

    // 获取背包数据
    private void postMePackData(final String sort, String des) {
        // Posts game_type, sort and desc to the package endpoint and passes mSignHandler along
        // with Inventory.class as the item type of the list it expects back.
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_USER_PACKAGE_POST);
        StringParams params = new StringParams();
        params.put("game_type", GAME_TYPE_NUMBER + "");
        params.put("sort", sort);
        params.put("desc", des);
        AnalyzeUtils.postGetListData(getActivity(), url, params, mSignHandler, Inventory.class, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields, which is what the null check in mSignHandler relies on.
        unbinder.unbind();
    }
}
