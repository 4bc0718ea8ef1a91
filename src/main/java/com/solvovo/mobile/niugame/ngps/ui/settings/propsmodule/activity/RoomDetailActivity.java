/*
 * Shows the details of one roll room, whose id comes from the "id" intent extra, and lets the user
 * join, edit or cancel it. Three POST requests fetch the room info, the player list and the winner
 * list. Each reports to its own Handler, which treats what 1 as success and fills the matching
 * views. Other Handlers answer the cancel and join requests, and onActivityResult picks up the
 * results of the edit and apply screens. mBean keeps the latest room info for click handling, and
 * mPrizeData is the list the prize grid reads, refilled in place on every room refresh.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.nges.model.Prize;
import com.solvovo.mobile.niugame.nges.model.RInfo;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;
import com.solvovo.mobile.niugame.nges.util.GridDividerItemDecoration;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.Apply;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.model.Winner;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.PlayerAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.PrizeAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.WinnerAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.backpack.NgBackpackDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.RefreshRollMianData;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.view.SecondDownTimerView;
import com.solvovo.mobile.niugame.ngps.widget.AlertDialog;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.ui.widget.countview.OnCountDownTimerListener;
import com.solvovo.mobile.yplaf.ui.widget.popwindow.CustomPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：Roll房详情</br>
 */
public class RoomDetailActivity extends BaseActivity {
    /**
     * Each view bound with click = true has a matching case in widgetClick, which dispatches on
     * the view id.
     */
    @BindView(click = true, id = R.id.tv_detail_back)
    private TextView tvBack;
    @BindView(id = R.id.tv_detail_num)
    private TextView tvTitle;
    @BindView(id = R.id.rv_prize_list)
    private RecyclerView rvPrize;
    @BindView(id = R.id.tv_prize_count)
    private TextView tvCount;
    @BindView(id = R.id.tv_prize_price)
    private TextView tvPrice;
    @BindView(click = true, id = R.id.tv_prize_more)
    private TextView tvpMore;
    @BindView(id = R.id.tv_activity_explain)
    private TextView tvExplain;
    @BindView(click = true, id = R.id.iv_prize_explain)
    private ImageView ivExplain;
    /**
     * Holds the countdown; shown while the room is open and hidden once the room info reports it
     * ended.
     */
    @BindView(id = R.id.ll_count_timer)
    LinearLayout mLinearLayoutCountTimer;
    @BindView(id = R.id.tv_insert_count)
    private TextView tvPersonCount;
    @BindView(id = R.id.rv_players_list)
    private RecyclerView rvPlayers;
    @BindView(id = R.id.tv_number_winner)
    private TextView tvNum;
    @BindView(click = true, id = R.id.tv_insert_more)
    private TextView tviMore;
    @BindView(id = R.id.tv_room_detail_name)
    private TextView tvName;
    @BindView(id = R.id.ll_join)
    private LinearLayout llJoin;
    /**
     * Holds the tag TextViews built at runtime; they are also tracked in mTagImageviews so a later
     * refresh can remove them before adding new ones.
     */
    @BindView(id = R.id.ll_account_tag)
    private LinearLayout llTag;
    @BindView(id = R.id.tv_limit_level)
    private TextView tvLimit;
    @BindView(id = R.id.tv_room_detail_level)
    private TextView tvLvl;
    @BindView(click = true, id = R.id.bt_insert)
    private Button btInsert;
    @BindView(click = true, id = R.id.tv_cancel)
    private TextView tvCancel;
    @BindView(id = R.id.iv_room_detail_pic)
    private ImageView ivPic;
    @BindView(id = R.id.tv_create_time)
    private TextView tvTime;

    /**
     * Winner section, made visible only when is_end is "1".
     */
    @BindView(id = R.id.ll_winner)
    private LinearLayout llWinner;
    @BindView(id = R.id.tv_winner_number)
    private TextView tvWinnerNum;
    @BindView(click = true, id = R.id.tv_winner_more)
    private TextView tvwMoer;
    @BindView(id = R.id.rv_winner_form)
    private RecyclerView rvWinner;
    /**
     * Counts down to the room's end time; showCountdown starts it and onDestroy cancels it.
     */
    @BindView(id = R.id.second_view)
    SecondDownTimerView mSecondDownTimerView;
    private WinnerAdapter wAdapter;
    /**
     * Replaced wholesale by each successful winner response.
     */
    private List<Winner> winnerList;
    /**
     * Milliseconds from now until the end time; negative when the end time has already passed.
     */
    private long allTime;//毫秒
    private PlayerAdapter pAdapter;
    private String id;
    /**
     * Latest player response, replaced by each successful player request.
     */
    private Apply aBean;
    private String token;
    /**
     * Page number sent by getPlayer.
     */
    private int currentPage = 1;
    /**
     * Display caps handed to the adapters; a "more" link appears only when a list is longer than
     * its cap, e.g. 9 prizes against a cap of 8 shows tv_prize_more.
     */
    private final int prize_count = 8;
    private final int player_count = 10;
    private final int winner_count = 8;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled rather than reassigned, so the
     * adapter keeps seeing the same list object.
     */
    private List<Prize> mPrizeData = new ArrayList<>();
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private final int NEED_REFRESH_DATA = 10001;
    private final int APPLY_ACTIVITY_SUCCESE = 10003;
    private ArrayList<TextView> mTagImageviews = new ArrayList<TextView>();
    /**
     * Created and attached only once, so repeated player refreshes do not stack extra spacing on
     * the grid.
     */
    private GridDividerItemDecoration mPlayerDivider;
    private PrizeAdapter mAdapter;
    /**
     * Latest room info; it stays null until the first successful room response, and until then the
     * join button case does nothing.
     */
    private RoomInfo mBean;
    private boolean isFinish;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_room_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // Room id used by every request and passed on to the child screens.
        id = getIntent().getStringExtra("id");
        winnerList = new ArrayList<>();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The prize grid reads mPrizeData, which stays empty until the room response fills it.
        mAdapter = new PrizeAdapter(aty, mPrizeData, 0, prize_count);
        // Four-column grid; its own vertical scrolling is turned off.
        rvPrize.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPrize.addItemDecoration(new GridDividerItemDecoration(Utils.dp2px(6), -1));
        rvPrize.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items with is_other "1" are physical prizes and only get a toast saying they
                // have no details. Others open NgBackpackDetailActivity with an Inventory that
                // carries only the steam item id, plus the "type" flag set to true.
                Prize prize = mPrizeData.get(position);
                if ("1".equals(prize.getIs_other())) {
                    ViewInject.toast(RoomDetailActivity.this, "实物暂无详情");
                } else {
                    Inventory inventory = new Inventory();
                    inventory.setId(prize.getSteam_item_id());
                    Intent intent = new Intent(RoomDetailActivity.this, NgBackpackDetailActivity.class);
                    intent.putExtra("backpack_detail", inventory);
                    intent.putExtra("type", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Room info, players and winners are requested separately, and each response is handled by
        // its own Handler. The first room load passes true as the last argument, while the refresh
        // after joining passes false.
        getData(true);
        getPlayer();
        getWinner();
        // Title is the room-number label followed by the raw id.
        tvTitle.setText(getResources().getString(R.string.room_num_txt) + id);
        mSecondDownTimerView.setDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Handles the cancel request: what 0 carries an error string to toast. What 1 posts
     * RefreshRollMianData on EventBus so the main roll screen reloads, then returns RESULT_OK and
     * closes this screen.
     */
    private Handler cancleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://error
                    String error = (String) msg.obj;
                    ViewInject.toast(RoomDetailActivity.this, error);
                    break;
                case 1:
                    /**更改主界面采用eventbus,此处更改主界面，直接返回主界面刷新**/
                    EventBus.getDefault().post(new RefreshRollMianData());
                    ViewInject.toast(RoomDetailActivity.this, "撤销房间成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reached only through the positive button of the confirmation dialog in widgetClick.
     */
    private void postCancel() {
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_ROOM_CANCEL_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        AnalyzeUtils.postNoData(RoomDetailActivity.this, url, params, cancleHandler, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a child screen leaves this
        // page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NEED_REFRESH_DATA:
                    // The edit screen returns the new description under "DESCRIPE". Only the
                    // explanation text is updated here, not the rest of the room info.
                    String descripe = data.getStringExtra("DESCRIPE");
                    tvExplain.setText(descripe);
                    break;

                case APPLY_ACTIVITY_SUCCESE:
                    // After applying through ApplyRoomActivity only the player list is reloaded.
                    getPlayer();
                    break;
            }
        }
    }

    /**
     * Handles the winner request. Error messages that are empty or contain "未结束" ("not ended") are
     * not shown, so the expected reply for a room still running stays silent.
     */
    private Handler winnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String messge = (String) msg.obj;
                    if (!TextUtils.isEmpty(messge) && !messge.contains("未结束")) {
                        ViewInject.toast(messge);
                    }
                    break;
                case 1:
                    winnerList = (List<Winner>) msg.obj;
                    // A new adapter and layout manager are built on every success, capped at
                    // winner_count visible entries.
                    wAdapter = new WinnerAdapter(aty, winnerList, winner_count);
                    rvWinner.setLayoutManager(new GridLayoutManager(RoomDetailActivity.this, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    rvWinner.addItemDecoration(new GridDividerItemDecoration(Utils.dp2px(4), -1));
                    rvWinner.setAdapter(wAdapter);
                    wAdapter.notifyDataSetChanged();
                    if (winnerList != null && winnerList.size() > winner_count) {
                        tvwMoer.setVisibility(View.VISIBLE);
                    } else {
                        tvwMoer.setVisibility(View.GONE);
                    }
                    // Shows the full winner count even though the grid shows at most winner_count
                    // entries.
                    tvWinnerNum.setText(String.valueOf(winnerList.size()));
                    break;
            }
        }
    };

    /**
     * Handles the direct join request: on success the room info is reloaded, which updates the
     * button state, and the player list is refetched.
     */
    private Handler applyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(RoomDetailActivity.this, (String) msg.obj);
                    break;
                case 1:
                    String obj = (String) msg.obj;
                    ViewInject.toast(RoomDetailActivity.this, "参加活动成功");
                    getData(false);
                    getPlayer();
                    break;
            }
        }
    };
    /**
     * Handles the player list; with no case for what 0, a failed request leaves the current list
     * and count as they are.
     */
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    aBean = (Apply) msg.obj;
                    pAdapter = new PlayerAdapter(aty, aBean.getList(), player_count);
                    // Five-column grid rebuilt with a fresh adapter on each response.
                    rvPlayers.setLayoutManager(new GridLayoutManager(RoomDetailActivity.this, 5) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    if (mPlayerDivider == null) {
                        mPlayerDivider = new GridDividerItemDecoration(Utils.dp2px(8), -1);
                        rvPlayers.addItemDecoration(mPlayerDivider);
                    }
                    rvPlayers.setAdapter(pAdapter);

                    pAdapter.notifyDataSetChanged();
                    if (aBean.getList() != null && aBean.getList().size() > player_count) {
                        tviMore.setVisibility(View.VISIBLE);
                    } else {
                        tviMore.setVisibility(View.GONE);
                    }
                    // Shows the count reported by the server rather than the size of the returned
                    // list.
                    tvPersonCount.setText(aBean.getCount());
                    break;
            }
        }
    };

    private void getPlayer() {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_USER_LIST_POST);
        StringParams params = new StringParams();
        params.put("page", String.valueOf(currentPage));
        params.put("id", id);
        // The response is parsed into an Apply and delivered to playerHandler.
        AnalyzeUtils.postBean(RoomDetailActivity.this, url, params, playerHandler, Apply.class, false);
    }

    private void getWinner() {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_WINNER_LIST_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        // The response is parsed as a list of Winner and delivered to winnerHandler.
        AnalyzeUtils.postGetListData(aty, url, params, winnerHandler, Winner.class, true);
    }

    /**
     * Handles the room info; NGHud is dismissed on both error and success, and the views are
     * filled only when a non-null RoomInfo arrives.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    NGHud.dismiss();
                    break;
                case 1:
                    NGHud.dismiss();
                    mBean = (RoomInfo) msg.obj;
                    if (mBean != null) {
                        ImageLoader.getInstance().displayImage(mBean.getInfo().getHead_image(), ivPic, ApplicationHelper.getInstance().loadOptions);
                        tvName.setText(mBean.getInfo().getUsername());
                        // Level color is applied only when the server sends one; otherwise the
                        // color from the layout stays.
                        if (!TextUtils.isEmpty(mBean.getColor())) {
                            tvLvl.setTextColor(Color.parseColor(mBean.getColor()));
                        }
                        tvLvl.setText("LV." + mBean.getUser_lever());
                        // The time shown after the label is the info's end_time, formatted by
                        // Utils.strParseDate1.
                        tvTime.setText(getResources().getString(R.string.create_roll_time) + Utils.strParseDate1(mBean.getInfo().getEnd_time()));
                        tvNum.setText("可获奖人数" + mBean.getInfo().getTotal_win() + "人");
                        // Join conditions are joined with commas and the trailing comma is then
                        // deleted. For example ["A","B"] becomes "参与条件：A,B". The length check
                        // guarantees at least one comma exists to delete.
                        String[] needJoin = mBean.getNeedJoin();
                        if (needJoin != null && needJoin.length > 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("参与条件：");
                            for (String str : needJoin) {
                                builder.append(str).append(",");
                            }
                            builder.deleteCharAt(builder.length() - 1);
                            tvLimit.setText("" + builder.toString());
                        } else {
                            tvLimit.setText("");
                        }
                        tvExplain.setText(mBean.getInfo().getDesc());
                        tvCount.setText(mBean.getInfo().getCount());
                        // 活动结束时间
                        showCountdown(mBean.getInfo());
                        tvPrice.setText(Utils.formatDouble(mBean.getInfo().getPrice()));
                        // Tags from an earlier response are removed first, so a refresh after
                        // joining does not show them twice.
                        for (TextView oldTag : mTagImageviews) {
                            llTag.removeView(oldTag);
                        }
                        mTagImageviews.clear();
                        if (mBean.getInfo().getUser_tags().size() > 0) {
                            llTag.setVisibility(View.VISIBLE);
                        } else {
                            llTag.setVisibility(View.GONE);
                        }
                        // One TextView per user tag, 17dp high with 2dp side padding and 11sp
                        // text.
                        for (int i = 0; i < mBean.getInfo().getUser_tags().size(); i++) {
                            TextView img = new TextView(aty);
                            img.setBackgroundResource(R.drawable.tag_shape_bg);
                            img.setGravity(Gravity.CENTER);
                            img.setPadding(Utils.dp2px(2), 0, Utils.dp2px(2), 0);
                            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(17)));
                            img.setTextSize(11);
                            img.setText(mBean.getInfo().getUser_tags().get(i).getTag_name());
                            // mutate gives this view its own copy of the drawable state, so
                            // setting its color does not recolor other views that use
                            // tag_shape_bg.
                            GradientDrawable mGrad = (GradientDrawable) img
                                    .getBackground().mutate();
                            // Colors arrive without '#', so it is prepended, e.g. "ff5500" becomes
                            // "#ff5500". An empty value leaves the drawable's or the text's
                            // default color.
                            if (!TextUtils.isEmpty(mBean.getInfo()
                                    .getUser_tags().get(i).getBackground_app())) {
                                mGrad.setColor(Color.parseColor("#" + mBean.getInfo()
                                        .getUser_tags().get(i).getBackground_app()));
                            }
                            if (!TextUtils.isEmpty(mBean.getInfo()
                                    .getUser_tags().get(i).getColor_app())) {
                                img.setTextColor(Color.parseColor("#" + mBean.getInfo()
                                        .getUser_tags().get(i).getColor_app()));
                            }

                            llTag.addView(img);
                            mTagImageviews.add(img);
                        }
                        // The casts work because addView replaced the plain ViewGroup.LayoutParams
                        // with LinearLayout.LayoutParams. The first tag gets no left margin and
                        // each later one 5dp, so tags are spaced apart.
                        if (mTagImageviews.size() > 0) {
                            for (int i = 0; i < mTagImageviews.size(); i++) {
                                if (i == 0) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                                    lp.setMargins(0, 1, 1, 1);
                                    TextView img = mTagImageviews.get(i);
                                    img.setLayoutParams(lp);
                                } else {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                                    lp.setMargins(Utils.dp2px(5), 1, 1, 1);
                                    TextView img = mTagImageviews.get(i);
                                    img.setLayoutParams(lp);
                                }
                            }
                        }
                        // Refilled in place so mAdapter, which holds this same list, sees the new
                        // items.
                        mPrizeData.clear();
                        mPrizeData.addAll(mBean.getItems());
                        mAdapter.notifyDataSetChanged();
                        if (mBean.getItems() != null && mBean.getItems().size() > prize_count) {
                            tvpMore.setVisibility(View.VISIBLE);
                        } else {
                            tvpMore.setVisibility(View.GONE);
                        }
                        // An ended room disables the button and shows the winner section. It hides
                        // the cancel link and the countdown.
                        if (mBean.getInfo().getIs_end().equals("1")) {
                            btInsert.setClickable(false);
                            btInsert.setTextColor(getResources().getColor(
                                    R.color.textcolor_dark));
                            btInsert.setText(R.string.activity_finish);
                            btInsert.setEnabled(false);
                            llWinner.setVisibility(View.VISIBLE);
                            tvCancel.setVisibility(View.GONE);
                            mLinearLayoutCountTimer.setVisibility(View.GONE);
                        } else {
                            // The owner sees an edit label and the cancel link. Others see a
                            // disabled "已经参加" ("already joined") if they applied, or an enabled
                            // join button if not.
                            if (mBean.getIs_owner() == 1) {
                                btInsert.setText("修改ROLL房间");
                                tvCancel.setVisibility(View.VISIBLE);
                            } else {
                                if (mBean.getHas_applyed() == 1) {
                                    btInsert.setText("已经参加");
                                    btInsert.setEnabled(false);
                                } else {
                                    btInsert.setText(R.string.join_act
                                    );
                                    btInsert.setEnabled(true);
                                }
                                btInsert.setTextColor(getResources().getColor(
                                        R.color.textcolor_white));
                            }
                            llWinner.setVisibility(View.GONE);
                            mLinearLayoutCountTimer.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The show flag is passed straight to AnalyzeUtils.postBean, and the result goes to
     * mainHandler.
     */
    private void getData(boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_ROOM_VIEW_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        AnalyzeUtils.postBean(this, url, params, mainHandler, RoomInfo.class, show);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_insert:
                // The login check runs before anything else, so logged-out users get only a toast.
                if (!Utils.checkIsLoginIn(RoomDetailActivity.this)) {
                    ViewInject.toast(RoomDetailActivity.this, "请先登录");
                    return;
                }
                if (mBean != null) {
                    // The owner edits the room: the whole RoomInfo is passed, and the result comes
                    // back under NEED_REFRESH_DATA.
                    if (mBean.getIs_owner() == 1) {
                        Intent intent = new Intent(this, EditRollRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RoomInfo", mBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, NEED_REFRESH_DATA);
                    } else {
                        // Both levels are parsed as integers and compared. For example user level
                        // "3" against room minimum "5" is refused since 3 < 5. With no stored user
                        // the check is skipped.
                        String room_min_lever = mBean.getInfo().getMin_lever();
                        User user = Utils.getObjectFromPreferences();
                        if (user != null && Integer.parseInt(user.getUser_lever()) < Integer.parseInt(room_min_lever)) {
                            ViewInject.toast(RoomDetailActivity.this, "您的等级小于房间等级不能参与");
                            return;
                        } else {
                            // Rooms with need_pass 1 go through ApplyRoomActivity, whose result
                            // arrives as APPLY_ACTIVITY_SUCCESE. Other rooms are joined directly
                            // by posting room_id, answered by applyHandler.
                            if (mBean.getNeed_pass() == 1) {
                                Intent intent = new Intent(this, ApplyRoomActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("RoomInfo", mBean);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, APPLY_ACTIVITY_SUCCESE);
                            } else {
                                String url = SystemConfig.getApiUrl(ApiUrl.APPLY_ROOM_POST);
                                StringParams params = new StringParams();
                                params.put("room_id", id);
                                AnalyzeUtils.postNoData(RoomDetailActivity.this, url, params, applyHandler, true);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_prize_explain:
                // Shows the explanation popup anchored directly under the explain icon; touching
                // outside closes it.
                new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(R.layout.popwindow_room_detail)
                        .setFocusable(true)
                        //设置能否点击外部
                        .setOutsideTouchable(true)
                                //设置动画
                        .setAnimationStyle(R.style.CustomPopWindowStyle)
                        .create()
                        .showAsDropDown(ivExplain, 0, 0);
                break;
            case R.id.tv_cancel:
                // Only the positive button sends the cancel request; the negative button just
                // closes the dialog.
                final AlertDialog dialog = new AlertDialog(this);
                dialog.builder().setTitle("提示").setMsg("确定要撤销房间?")
                        .setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postCancel();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.tv_detail_back:
                finish();
                break;
            case R.id.tv_insert_more:
                // Full player and winner lists open in separate screens that receive only the room
                // id.
                Intent intent2 = new Intent(this, PlayerALLshowActivity.class);
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;
            case R.id.tv_prize_more:
                Intent intentP = new Intent(this, PrizemAllShowActivity.class);
                Bundle bundlep = new Bundle();
                // The whole RoomInfo is passed under "ALL_PRIZE_LIST", not just its items.
                bundlep.putSerializable("ALL_PRIZE_LIST", mBean);
                intentP.putExtras(bundlep);
                startActivity(intentP);
                break;
            case R.id.tv_winner_more:
                Intent intent3 = new Intent(this, WinnersShowActivity.class);
                intent3.putExtra("id", id);
                startActivity(intent3);
                break;
        }
    }

    /**
     * 结束倒计时
     */
    private void showCountdown(RInfo info) {
        // end_time is in seconds, so it is scaled to milliseconds before subtracting the current
        // time. For example an end 90 seconds away gives allTime = 90000.
        long endtime = 1000L * Long.parseLong(info.getEnd_time());
        long currettime = Calendar.getInstance().getTimeInMillis();
        allTime = endtime - currettime;
        mSecondDownTimerView.setDownTime(allTime);
        mSecondDownTimerView.startDownTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is destroyed.
        if (mSecondDownTimerView != null) {
            mSecondDownTimerView.cancelDownTimer();
        }
    }
}
