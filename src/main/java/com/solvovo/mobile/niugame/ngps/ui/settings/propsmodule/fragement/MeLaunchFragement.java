/*
 * Shows the list of rooms the current user started, loaded page by page from the room-list
 * endpoint with pull-to-refresh and load-more. Each request is posted to the server, and the
 * answer comes back to mRollListHandler. On the first success that handler records whether the
 * user may create rooms and adds a profile header once. It then either replaces the list
 * (isRefresh 1) or appends to it (isRefresh 2). Tapping a row opens the room detail for a result,
 * and an OK result marks that row cancelled locally. Views must be bound before initView,
 * initListerner and initData run, because each of them uses bound views or the adapter.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.swiperecyclerview.SwipeRecyclerViewNew;
import com.swiperecyclerview.itemdecoration.SimpleDividerDecoration;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.ngps.adapter.listner.OnItemClickLitener;
import com.solvovo.mobile.niugame.ngps.model.RoomBean;
import com.solvovo.mobile.niugame.ngps.model.RoomItem;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.model.room.RoomUserTagsBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MinaParticipateinAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.AuthenticationActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.CreateRollRoomActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RoomDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.HideCreateRollEvent;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * (发起活动Fragment)
 */
public class MeLaunchFragement extends Fragment {

    /**
     * Gets roomDatas as its backing list, so the handler changes that list directly and then calls
     * notifyDataSetChanged.
     */
    private MinaParticipateinAdapter minaAdapter;
    private ArrayList<RoomBean> roomDatas = new ArrayList<>();
    private View view;
    /**
     * crrentPage is the 1-based page last requested, and totalPage is set from the response on
     * each refresh. isRefresh tells the handler how to merge a response: 1 replaces the list, 2
     * appends to it. crrentPosition is the roomDatas index of the row opened for detail.
     */
    private int crrentPage = 1, isRefresh = 1, totalPage, crrentPosition;
    /**
     * Makes sure the create permission is read only from the first successful response.
     */
    private boolean isfirst = true;
    /**
     * Becomes true once the header is added; from then on adapter positions count the header as
     * position 0.
     */
    private boolean IS_ADD_HEAD = false;
    /**
     * Request code for the detail screen, matched again in onActivityResult.
     */
    private final int ROOM_HAVE_REVOKE = 10003;
    private Unbinder unbinder;
    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout;
    @BindView(R.id.mina_room_recycleview)
    SwipeRecyclerViewNew mRecyclerView;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mBackRelativeLayout;
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;
    @BindView(R.id.tv_create_room_dscripe)
    TextView mNodataDescripe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mian_participatein_layout, container, false);
        // Binding must come before initView, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListerner();
        initData();
        return view;
    }

    private void initListerner() {
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which reaching the end of
                // the list may have turned off.
                isRefresh = 1;//下拉刷新
                crrentPage = 1;
                mRecyclerView.setLoadMoreEnable(true);
                getRollListData(crrentPage, "");
            }
            @Override
            public void onLoadMore() {
                // The page is advanced before the check. For example, with totalPage 3 and
                // crrentPage 3, it becomes 4, which is greater than 3, so the user gets a toast
                // and load-more is disabled without a request.
                crrentPage++;
                isRefresh = 2;//上拉加载更多
                if (crrentPage > totalPage) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "没有更多数据了");
                    mRecyclerView.stopLoadingMore();
                    mRecyclerView.setLoadMoreEnable(false);
                } else {
                    getRollListData(crrentPage, "");
                }
            }
        });
        minaAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // With a header present, adapter position 1 maps to roomDatas index 0.
                if (IS_ADD_HEAD) {
                    position = position - 1;
                }
                RoomBean roomBean = roomDatas.get(position);
                // Rooms flagged "1" as deleted or hidden are blocked from the detail screen.
                if ("1".equals(roomBean.getIs_del())) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "已取消的房间不可查看详情");
                    return;
                }
                if ("1".equals(roomBean.getIs_hide())) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "锁定的房间不可查看详情");
                    return;
                }
                // Saved so that onActivityResult knows which row to flag.
                crrentPosition = position;
                String roomId = roomBean.getId();
                Intent intent = new Intent();
                intent.putExtra("id", roomId);
                intent.setClass(getActivity(), RoomDetailActivity.class);
                startActivityForResult(intent, ROOM_HAVE_REVOKE);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initData() {
        // The first load uses page 1 while isRefresh is still 1, so the handler treats it as a
        // refresh and sets totalPage.
        getRollListData(crrentPage, "");
    }

    private void initView() {
        bntDescripe.setText("创建ROLL房间");
        mNodataDescripe.setText("您还没有发起任何活动哦，赶快去创建ROLL房间吧~~");
        minaAdapter = new MinaParticipateinAdapter(roomDatas, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.getRecyclerView().smoothScrollToPosition(minaAdapter.getItemCount() - 1);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(getActivity(), R.color.inventory_record, Utils.dp2px(1)));
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(minaAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen is taken to mean the room was revoked. The saved row
        // gets is_del "1" without a reload, so later taps on it show the cancelled toast.
        if (resultCode == Activity.RESULT_OK && requestCode == ROOM_HAVE_REVOKE) {
            roomDatas.get(crrentPosition).setIs_del("1");
            minaAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.rl_back_bnt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_bnt:
                // canCreatRoom stays false until the first successful response sets it, so taps
                // made before then also show the level toast.
                if (!canCreatRoom) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "您的等级还不够创建Roll活动请继续努力达到3级");
                    return;
                }
                startActivity(new Intent(ApplicationHelper.getInstance(), CreateRollRoomActivity.class));
                break;

        }
    }

    private void setHeaderView(SwipeRecyclerViewNew recyclerView, RoomItem roomItem) {
        // Level, fan count and win count come from the response. The name and avatar come from the
        // User stored in preferences, and the nickname is used unless it is empty, in which case
        // the username is shown.
        View header = LayoutInflater.from(ApplicationHelper.getInstance()).inflate(R.layout.header_mianparticipate_fragment, recyclerView, false);
        ImageView heardImage = (ImageView) header.findViewById(R.id.iv_account_photo_myact);
        TextView accoutLevel = (TextView) header.findViewById(R.id.tv_account_level_myact);
        LinearLayout userTagLayout = (LinearLayout) header.findViewById(R.id.ll_mine_tag);
        TextView userName = (TextView) header.findViewById(R.id.tv_account_name_myact);
        TextView applyTags = (TextView) header.findViewById(R.id.tv_apply_tag);//申请标签
        TextView fansNumber = (TextView) header.findViewById(R.id.tv_fans_num);
        TextView winProps = (TextView) header.findViewById(R.id.tv_get_props);
        accoutLevel.setText("LV." + roomItem.getUserInfo().getUser_lever());
        fansNumber.setText("拥有粉丝 " + roomItem.getUserInfo().getUserInfo().getApplyed_user() + "人");
        winProps.setText("纳入囊中 " + roomItem.getUserInfo().getUserInfo().getWin_total() + "件");
        User user = (User) Utils.getObjectFromPreferences();
        userName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName());
        ApplicationHelper.showImage(user.getHeadimage(), heardImage, ApplicationHelper.getInstance().loadOptions);
        //添加标签预览
        ArrayList<TextView> mTagImageviews = new ArrayList<>();
        List<RoomUserTagsBean> tags = roomItem.getUserInfo().getUserTags();
        // The tag row is visible only when the user has at least one tag; the no-tag branch below
        // may show it again.
        if (tags != null && tags.size() > 0) {
            userTagLayout.setVisibility(View.VISIBLE);
        } else {
            userTagLayout.setVisibility(View.GONE);
        }
        if (tags != null && tags.size() > 0) {
            // Clears any earlier tag views before filling the row.
            userTagLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView img = new TextView(getContext());
                img.setBackgroundResource(R.drawable.tag_shape_bg);
                img.setGravity(Gravity.CENTER);
                img.setPadding(Utils.dp2px(2), 0, Utils.dp2px(2), 0);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(17)));
                img.setTextSize(11);
                img.setText(tags.get(i).getTag_name());
                // mutate gives this tag its own drawable state, so recolouring it does not change
                // other views that use the same background resource.
                GradientDrawable mGrad = (GradientDrawable) img.getBackground().mutate();
                // Colours arrive as hex without a leading '#', so it is added here; an empty value
                // keeps the default colour from the background or the TextView.
                if (!TextUtils.isEmpty(tags.get(i).getBackground_app()))
                    mGrad.setColor(Color.parseColor("#" + tags.get(i).getBackground_app()));
                if (!TextUtils.isEmpty(tags.get(i).getColor_app()))
                    img.setTextColor(Color.parseColor("#" + tags.get(i).getColor_app()));
                userTagLayout.addView(img);
                mTagImageviews.add(img);
            }
            if (mTagImageviews.size() > 0) {
                for (int i = 0; i < mTagImageviews.size(); i++) {
                    // The first tag gets no left margin, and each later tag is spaced 5dp from the
                    // one before it.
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
        } else {
            // With no tags, applyed "1" means an application is already submitted, so the apply
            // link is hidden; otherwise the link is shown and opens AuthenticationActivity.
            final String tagJurisdiction = roomItem.getUserInfo().getApplyed();
            if (!TextUtils.isEmpty(tagJurisdiction) && "1".equals(tagJurisdiction)) {
                applyTags.setVisibility(View.GONE);
                userTagLayout.setVisibility(View.GONE);
            } else {
                applyTags.setVisibility(View.VISIBLE);
                userTagLayout.setVisibility(View.VISIBLE);
            }
            applyTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(tagJurisdiction) && "1".equals(tagJurisdiction)) {
                        ViewInject.toast(getContext(), "标签申请已经提交，请等待审核结果");
                    } else {
                        startActivity(new Intent(getContext(), AuthenticationActivity.class));
                    }
                }
            });
        }
        // The header is added only once, because the handler checks IS_ADD_HEAD before calling
        // this.
        recyclerView.addHeadView(header);
        IS_ADD_HEAD = true;
    }

    /**
     * 获取房间列表
     *
     * @param page
     */
    private void getRollListData(int page, String roomid) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_ROOMLIST_POST);
        StringParams params = new StringParams();
        // Every call in this class passes an empty room_id.
        params.put("type", "" + 4);//4：我发起的房间
        params.put("p", "" + page);
        params.put("room_id", roomid);
        // The handler gets what 1 with a RoomItem in obj on success, and what 0 with a message
        // String in obj on failure.
        AnalyzeUtils.postBean(getActivity(), url, params, mRollListHandler, RoomItem.class, false);
    }

    /**
     * Read by onClick and written only on the first successful response.
     */
    private boolean canCreatRoom = false;

    private Handler mRollListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mRecyclerView is null after unbind, so a response that arrives after the fragment is
            // destroyed is dropped.
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    RoomItem roomItem = (RoomItem) msg.obj;
                    List<RoomBean> list = roomItem.getList();
                    if (isfirst) {
                        // Any canCreate other than 1 posts HideCreateRollEvent so that subscribers
                        // can hide the create entry.
                        if (roomItem.getUserInfo().getCanCreate() != 1) {
                            //通知隐藏发起活动的入口
                            EventBus.getDefault().post(new HideCreateRollEvent());
                            canCreatRoom = false;
                        } else {
                            canCreatRoom = true;
                        }
                        isfirst = false;
                    }
                    if (!IS_ADD_HEAD) {
                        setHeaderView(mRecyclerView, roomItem);
                    }
                    switch (isRefresh) {
                        case 1:
                            // totalPage is refreshed from getNum on every refresh; a non-numeric
                            // value throws NumberFormatException.
                            totalPage = Integer.parseInt(roomItem.getNum());
                            roomDatas.clear();
                            mRecyclerView.complete();
                            // An empty first page shows the no-data layout and returns early.
                            // Because roomDatas was already cleared, the list shows empty.
                            if (list.size() == 0) {
                                mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                                minaAdapter.notifyDataSetChanged();
                                return;
                            }
                            mRoomNoDataShowLayout.setVisibility(View.GONE);
                            roomDatas.addAll(list);
                            minaAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            // An empty page means the end was reached, so load-more is turned off;
                            // stopLoadingMore runs in both branches.
                            if (list.size() == 0) {
                                mRecyclerView.setLoadMoreEnable(false);
                                ViewInject.toast(ApplicationHelper.getInstance(), "没有数据了");
                            } else {
                                mRoomNoDataShowLayout.setVisibility(View.GONE);
                                roomDatas.addAll(list);
                                minaAdapter.notifyDataSetChanged();
                            }
                            mRecyclerView.stopLoadingMore();
                            break;
                    }
                    break;
                case 0:
                    int errorType = msg.arg2;
                    ViewInject.toast(ApplicationHelper.getInstance(), (String) msg.obj);
                    // A failed load-more rolls the page back so the next attempt asks for the same
                    // page. For example, if page 2 fails, crrentPage returns to 1 and the next
                    // pull requests page 2 again.
                    if (isRefresh == 2) {
                        crrentPage--;
                        mRecyclerView.stopLoadingMore();
                    } else {
                        mRecyclerView.complete();
                    }
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and detaches the click listener.
        unbinder.unbind();
    }
}
