/*
 * Shows the user's inventory items for game type 1 in a three-column grid and lets the user pick
 * items into a selection map keyed by item id. On view creation it restores a saved selection from
 * preferences, builds the adapter over the shared datas list and selection map, and requests the
 * item list. The result comes back through mSignHandler, which refills datas and toggles the
 * empty-state layout. Header taps select all or none, or re-request the list sorted by time or
 * price. A sort flips its direction only when it is tapped while already active.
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
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.HideCreateRollEvent;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RollDoTAFragement extends Fragment {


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
    // 全选 按钮
    public boolean isAllChose;

    public DotaRollAdapter mAdapter;

    /**
     * Backing list handed to the adapter by reference; the handler clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current items.
     */
    public ArrayList<Inventory> datas = new ArrayList<>();
    /**
     * Selected items by Inventory id. The adapter receives this map instance in initData, so later
     * code only mutates it with put, remove and clear; reassigning the field after that would
     * leave the adapter reading a different map.
     */
    public HashMap<String, Inventory> selectHashMapDota2 = new HashMap<>();



    /**
     * Chooses how the handler ends a failed request: true calls complete(), false calls
     * stopLoadingMore(). This class never assigns false to it.
     */
    public boolean isRefresh = true;
    private Unbinder unbinder;
    public View view;


    /**
     * Sent as the game_type request parameter, converted to the string "1".
     */
    public final int GAME_TYPE_NUMBER = 1;

    /**
     * Set by the handler after each successful response; true when the returned list was empty.
     */
    public boolean IS_NO_DATA = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_roll_pack__layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData reads the bound views, so it must run after ButterKnife.bind.
        initData();
        return view;
    }

    private void initData() {

        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        // The type token lets Gson build a HashMap whose values are Inventory objects rather than
        // generic maps.
        Type type = new TypeToken<HashMap<String, Inventory>>() {
        }.getType();
        String dotaJson = PreferenceHelper.readString(getActivity(), "ROLL_CREATE_CHOICE", "DOTA", "");
        HashMap<String, Inventory> map1 = gson.fromJson(dotaJson, type);
        // 只有保存过选择时才恢复
        if (map1 != null && map1.size() > 0) {
            // This must happen before the adapter is built below, because the adapter keeps
            // whichever map instance it is given.
            selectHashMapDota2 = map1;
        }

        mNodataDescripe.setText("你的背包空空如也~~");
        bntDescripe.setText("前往存入");


        // Three columns; SpaceItemDecoration assumes this same count when it decides which items
        // get a right margin.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAdapter = new DotaRollAdapter(getActivity(), datas, selectHashMapDota2);
        recyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount() - 1);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(Utils.dp2px(10)));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator();
        // Turns off change animations, so the notifyDataSetChanged calls made on every selection
        // toggle redraw items without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mAdapter);
        // 默认获取数据
        postMePackData("", "");
        recyclerView.setRefreshEnable(false);
        recyclerView.setLoadMoreEnable(false);

        // 监听事件
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 查看是否包含
                Inventory inventory = datas.get(position);
                // Selection is keyed by id, so two list entries with the same id share one
                // selected state.
                String id = inventory.getId();
                if (selectHashMapDota2.get(id) == null) {
                    // 如果为空,则代表没选中,
                    selectHashMapDota2.put(id, inventory);
                } else {
                    // 如果不为空,取消选择
                    selectHashMapDota2.remove(id);
                }
                // Redraws every item so that each one reflects the changed map.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }


    /**
     * Receives the results of postGetListData on the looper of the thread that created the
     * fragment. what 1 carries an ArrayList of Inventory in obj; what 0 carries an error message
     * string in obj.
     */
    private Handler mSignHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // unbind in onDestroy nulls the bound views, so a response that arrives after that is
            // dropped here instead of touching released views.
            if (recyclerView == null) {
                return;
            }
            switch (msg.what) {

                case 1:

                    ArrayList<Inventory> list = (ArrayList<Inventory>) msg.obj;
                    if (list.size() > 0) {
                        mRoomNoDataShowLayout.setVisibility(View.GONE);
                        IS_NO_DATA = false;
                    } else {

                        // 如果没有数据
                        // 隐藏创建赛事的描述
                        EventBus.getDefault().post(new HideCreateRollEvent());

                        mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                        IS_NO_DATA = true;
                    }
                    // clear and addAll keep the list instance the adapter holds. The selection map
                    // is not pruned, so selected ids that are missing from the new list stay
                    // selected.
                    datas.clear();
                    datas.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    break;
                case 0:

                    // This only ends the swipe view's refresh or load-more state and shows the
                    // error; datas keeps its previous contents.
                    if (isRefresh) {
                        recyclerView.complete();
                    } else {
                        recyclerView.stopLoadingMore();
                    }
                    int code = msg.arg2;
                    String error = (String) msg.obj;
                    ViewInject.toast(getActivity(), error);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The generated binding class wires each listed id to this method through a debouncing
     * listener.
     */
    @OnClick({R.id.rl_back_bnt, R.id.ll_all_choice, // 全选
            R.id.ll_all_time, R.id.ll_all_price,})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back_bnt:

                Intent intent = new Intent(getActivity(), NgBackpackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_all_choice:
                // performClick toggles the checkbox first, so the branch below reads the new
                // state: an unchecked box becomes checked and selects everything.
                checkBoxAllChoice.performClick();
                // 只能选 或者 全不选
                if (checkBoxAllChoice.isChecked()) {
                    mTextViewAll.setEnabled(true);
                    all();
                } else {
                    cancel();
                    mTextViewAll.setEnabled(false);
                }

                break;
            case R.id.ll_all_time:
                // A tap on the time sort flips its direction only if time was already the active
                // sort; a first tap keeps the checkbox's current state. Example: with price active
                // and time unchecked, a tap on time does not flip and sends sort=time, desc=0; a
                // second tap flips and sends desc=1.
                if (mTextViewTime.isEnabled()) {
                    checkBoxTime.performClick();
                }
                mTextViewTime.setEnabled(true);
                mTextviewPrice.setEnabled(false);
                // Unchecking price means the next switch back to price starts from desc 0.
                checkBoxPrice.setChecked(false);

                if (checkBoxTime.isChecked()) {
                    postMePackData("time", "1");
                } else {
                    postMePackData("time", "0");
                }

                break;
            case R.id.ll_all_price:
                // Mirrors the time case, with the roles of time and price swapped.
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
            default:
                break;
        }
    }

    /**
     * 全选
     */
    public void all() {
        // Clears first so that ids selected earlier but no longer in datas are dropped; afterwards
        // the map holds exactly the ids of the current list.
        selectHashMapDota2.clear();
        isAllChose = true;
        for (int i = 0; i < datas.size(); i++) {
            Inventory bean = datas.get(i);
            selectHashMapDota2.put(bean.getId(), bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 反选
     */
    public void inverse() {
        // Flips each listed item's membership; selected ids that are not in datas are left
        // untouched.
        for (int i = 0; i < datas.size(); i++) {
            Inventory bean = datas.get(i);
            if (selectHashMapDota2.get(bean.getId()) != null) {
                selectHashMapDota2.remove(bean.getId());
            } else {
                selectHashMapDota2.put(bean.getId(), bean);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 取消
     */
    public void cancel() {
        selectHashMapDota2.clear();
        isAllChose = false;
        mAdapter.notifyDataSetChanged();
    }


    // 获取用户背包
    private void postMePackData(String sort, String desc) {
        // The request carries game_type, sort and desc. The initial load sends empty strings for
        // both sort and desc. Results arrive in mSignHandler.
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_USER_PACKAGE_POST);
        StringParams params = new StringParams();
        params.put("game_type", GAME_TYPE_NUMBER + "");
        params.put("sort", sort);
        params.put("desc", desc);

        AnalyzeUtils.postGetListData(getActivity(), url, params, mSignHandler, Inventory.class, true);
    }

    /**
     * @param outRect outRect : 分割线，需要在outRect中设置left,top,right,bottom，RecyclerView才会开辟相应的空间来
     *                view : 该ConerView的Item对应的View
     *                parent : RecyclerView
     *                state : RecyclerView的状态
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels; initData passes 10dp converted by Utils.dp2px.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets a left and a bottom gap; only the last column also gets a right gap,
            // which closes the grid on its right edge.
            outRect.left = space;
            outRect.bottom = space;
            //每行最后一项需要 right
            if ((parent.getChildLayoutPosition(view) + 1) % 3 == 0) {
                outRect.right = space;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views and click listeners; the binding throws IllegalStateException
        // if unbind runs a second time.
        unbinder.unbind();
    }
}
