/*
 * Lists roll rooms page by page, sorted hot or new, with pull-to-refresh, load-more and entry
 * points to search, joined rooms and room creation. getData posts the sort type, room_id and page
 * number to the room-list API, and the reply arrives on mainHandler. The handler replaces the list
 * on page 1 or appends to it otherwise, stores the total page count and refreshes the adapter.
 * currentPage is shared state: a tab change, a refresh, an activity result or the EventBus event
 * resets it to 1 before fetching, load-more increments it, and a failed later page decrements it.
 * The last reply is kept in mBean and gates the create-room button.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.swiperecyclerview.itemdecoration.SimpleDividerDecoration;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.adapter.PropsAdapter;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.RoomBean;
import com.solvovo.mobile.niugame.ngps.model.RoomItem;
import com.solvovo.mobile.niugame.ngps.model.Wallet;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.RefreshRollMianData;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.view.CreateRoomWindows;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropsMainActivity extends BaseActivity {
    @BindView(id = R.id.lv_room)//recycleview
    private SwipeRecyclerViewNew mRecyclerView;

    @BindView(click = true, id = R.id.btn_left)//取消
    private Button btLeft;
    @BindView(click = true, id = R.id.iv_right)//创建房间
    private ImageView ivRight;

    @BindView(id = R.id.rg_title)//顶部状态
    private RadioGroup rgTitle;
    @BindView(id = R.id.rb_search)//搜索
    private TextView tvSearch;
    @BindView(click = true, id = R.id.rb_myactivity)//我参加的
    private TextView tvAct;
    @BindView(click = true, id = R.id.rb_room)//我创建的
    private TextView tvRoom;

    @BindView(id = R.id.rg_props_items)//底部点击覆盖页面
    private RadioGroup rg;
    @BindView(id = R.id.tv_mostpop)//最热
    private RadioButton rbPop;
    @BindView(id = R.id.tv_newest)//最新
    private RadioButton rbNew;

    @BindView(id = R.id.ll_props_roll)//主页面
    private LinearLayout llMain;
    @BindView(id = R.id.tv_empty_data)//空数据
    private ImageView tvNodata;
    @BindView(id = R.id.rl_empty_data)//无内容
    private RelativeLayout noContentView;

    @BindView(id = R.id.titlebar_props)//标题
    private TitleBar titleBar;

    @BindView(click = true,id = R.id.rl_search)//搜索页面
    RelativeLayout mSearchLinearLaytout;

    private PropsAdapter mAdapter;
    /**
     * Latest successful list reply; it stays null until the first one arrives, and until then the
     * create-room tab does nothing.
     */
    private RoomItem mBean;
    private List<RoomBean> roomList = new ArrayList<>();
    /**
     * currentPage is 1-based; totalPage comes from the reply's num field and bounds load-more in
     * isNext.
     */
    private int currentPage = 1, totalPage;
    /**
     * Sent as the "type" request parameter, so it must hold HOT_STATUS or NEW_STATUS.
     */
    private int type = 1;// 默认最热 1 热门，2 最新
    public final static int HOT_STATUS = 1;
    public final static int NEW_STATUS = 2;

    private boolean isRefresh = true;//是否是下拉刷新
    private String room_id, token;
    /**
     * Request codes for activity results; CREATE_ROOM_SUCCESE is used when opening
     * CreateRollRoomActivity, and onActivityResult handles both codes.
     */
    private final int NEED_CANCEL_DATA = 10000;
    private final int CREATE_ROOM_SUCCESE = 10001;

    private CreateRoomWindows popupWindow;

    private int crrent_click_position;//当前点击的位置pos

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_propsmain);
        // Registration here is paired with unregister in onDestroy, so onMessageEvent is only
        // delivered while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // room_id starts empty and is sent unchanged with every list request in this class.
        room_id = "";
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //判断当前是否登录
        checkLoginStatus();
        //获取房间数据按照热门来
        getData(true);
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.get_props));//顶部标题内容
        titleBar.setBackground(R.id.iv_right, R.mipmap.ic_create_explain);

        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page is reset first so that mainHandler clears the list instead of appending
                // results from the other sort order.
                currentPage = 1;
                switch (checkedId) {
                    case R.id.tv_mostpop:
                        rbPop.setTextColor(getResources().getColor(R.color.textcolor_white));
                        rbNew.setTextColor(getResources().getColor(R.color.gray_border));
                        type = HOT_STATUS;
                        getData(true);
                        // Returns to the top so the new sort order is seen from its first row.
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                        break;
                    case R.id.tv_newest:
                        rbNew.setTextColor(getResources().getColor(R.color.textcolor_white));
                        rbPop.setTextColor(getResources().getColor(R.color.gray_border));
                        type = NEW_STATUS;
                        getData(true);
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                        break;
                }
            }
        });

        // The adapter shares roomList, so mainHandler only needs to change the list and call
        // notifyDataSetChanged.
        mAdapter = new PropsAdapter(aty, roomList, R.layout.room_list_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getItemCount() - 1);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(this,
                R.color.inventory_record, Utils.dp2px(1)));
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator())
                .setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources()
                .getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                // Load-more is turned back on here because onLoadMore turns it off once the last
                // page is reached.
                mRecyclerView.setLoadMoreEnable(true);
                getData(false);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // For example, with totalPage 3 and currentPage 2, the page becomes 3 and is
                // fetched; at currentPage 3 a toast shows and load-more is disabled.
                if (isNext()) {
                    currentPage++;
                    getData(false);
                } else {
                    ViewInject.toast(getString(R.string.no_data));
                    mRecyclerView.setLoadMoreEnable(false);
                }
            }
        });

        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                crrent_click_position = position;
                // position indexes roomList, and the room id is passed to RoomDetailActivity as
                // the "id" extra.
                String str_id = roomList.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra("id", str_id);
                intent.setClass(aty, RoomDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the list with the current type from page 1, without the
        // loading indicator.
        if (resultCode == RESULT_OK) {
            currentPage = 1;
            // Load-more may have been turned off at the last page, so it is enabled again for the
            // reloaded list.
            mRecyclerView.setLoadMoreEnable(true);
            switch (requestCode) {
                case NEED_CANCEL_DATA://取消
                    getData(false);
                    break;
                case CREATE_ROOM_SUCCESE://创建房间
                    getData(false);
                    break;
            }
        }
    }

    //点击事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_right://点击事件
                // Any earlier popup is dismissed before a new one is created, so only one shows,
                // anchored on llMain.
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                popupWindow = new CreateRoomWindows(aty);
                popupWindow.showPopupwindow(llMain);
                break;
            //我参加的奖品库，跳转到新页面
            case R.id.rb_myactivity:
                // The joined-rooms screen opens only when logged in; otherwise a toast shows and
                // the method returns.
                if (!Utils.checkIsLoginIn(this)) {//判断是否已经登录
                    ViewInject.toast(this, "请先登录");
                    return;
                } else {
                    intent.setClass(aty, PropsMineActivity.class);
                    startActivity(intent);
                }
                break;
            //我创建的奖品库跳转新页面
            case R.id.rb_room:
                if (!Utils.checkIsLoginIn(this)) {
                    ViewInject.toast(this, "请先登录");
                    return;
                }
                // Creation needs a reply with user info whose canCreate is non-zero; the result
                // returns under CREATE_ROOM_SUCCESE and triggers a reload, and any other reply
                // shows a level toast.
                if (null != mBean) {
                    if (null != mBean.getUserInfo() && mBean.getUserInfo().getCanCreate() != 0) {
                        intent.setClass(aty, CreateRollRoomActivity.class);
                        startActivityForResult(intent, CREATE_ROOM_SUCCESE);
                    } else {
                        ViewInject.toast(this, "您的等级还不够创建Roll活动请继续努力达到3级");
                    }
                }
                break;
            case R.id.rl_search:
                intent.setClass(aty, SearchRoomActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * show is passed to postBean; the initial load and tab changes pass true, while refreshes and
     * reloads pass false.
     */
    private void getData(boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_ROOMLIST_POST);
        StringParams params = new StringParams();
        params.put("type", String.valueOf(type));
        params.put("room_id", room_id);
        params.put("p", String.valueOf(currentPage));
        // The reply is parsed as RoomItem and delivered to mainHandler, which treats what 1 as the
        // parsed bean and what 0 as an error text.
        AnalyzeUtils.postBean(aty, url, params, mainHandler, RoomItem.class, show);
    }

    private boolean isNext() {
        // True only while pages remain beyond the current one.
        return totalPage > currentPage ? true : false;
    }

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mBean = (RoomItem) msg.obj;
                    if (null != mBean) {
                        // A reply with canCreate 0 greys the create tab's text; nothing in this
                        // class restores the color.
                        if (null != mBean.getUserInfo() && mBean.getUserInfo().getCanCreate() == 0) {
                            tvRoom.setTextColor(Color.parseColor("#C6C6C6"));
                        }
                        // Page 1 replaces the list and ends the refresh gesture; a later page
                        // appends and ends the load-more gesture.
                        if (currentPage == 1) {
                            roomList.clear();
                            roomList.addAll(mBean.getList());
                            mRecyclerView.complete();
                        } else {
                            roomList.addAll(mBean.getList());
                            mRecyclerView.stopLoadingMore();
                        }
                        // The empty view follows the size of the latest page only, not the size of
                        // the whole list.
                        if (mBean.getList().size() == 0) {//为空加载默认布局
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.GONE);
                        }
                        // num must be a decimal integer, because parseInt throws
                        // NumberFormatException on any other text.
                        totalPage = Integer.parseInt(mBean.getNum());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 0:
                    ViewInject.toast(PropsMainActivity.this, (String) msg.obj);
                    if (currentPage == 1) {
                        mRecyclerView.complete();
                    } else {
                        // Stepping back means the next load-more asks for the same failed page
                        // again.
                        currentPage--;
                        mRecyclerView.stopLoadingMore();
                    }
                    break;
            }
        }
    };

    /**
     * @describe 判断是否登录
     */
    private void checkLoginStatus() {
        // Reacts only to a failure whose arg2 is 1002: it clears the stored login data and reloads
        // the list without the indicator.
        Handler checkLoginStatusHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (1002 == msg.arg2) {
                            ApplicationHelper.mRemoveLoginData(ApplicationHelper.getInstance());
                            getData(false);
                        }
                        break;
                }
            }
        };
        //判断当前是否已经登录
        token = PreferenceHelper.readString(this, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
        AnalyzeUtils.postSingleBean(this, url, token, checkLoginStatusHandler, Wallet.class, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRollMianData refreshRollMianData) {
        currentPage = 1;
        mRecyclerView.setLoadMoreEnable(true);
        getData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
