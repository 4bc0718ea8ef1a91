/*
 * Shows a paged list of rooms from the props room-list endpoint, requested with type 3, under a
 * header built from the user info in the first successful response. The initial load,
 * pull-to-refresh and load-more all call getRollListData. That method posts through AnalyzeUtils,
 * and mRollListHandler receives the parsed RoomItem. The listener and the handler share paging
 * state through crrentPage, isRefresh and totalPage: isRefresh 1 replaces roomDatas and 2 appends
 * to it. roomDatas is handed to the adapter, and notifyDataSetChanged follows each change. Tapping
 * a row opens RoomDetailActivity unless the room is flagged deleted or hidden.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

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

import com.google.gson.Gson;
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
import com.solvovo.mobile.niugame.ngps.model.room.ApplyTags;
import com.solvovo.mobile.niugame.ngps.model.room.RoomUserTagsBean;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MinaParticipateinAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.AuthenticationActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity.RoomDetailActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt.HideCreateRollEvent;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MianParticipateInFragement extends Fragment {
    @BindView(R.id.mina_room_recycleview)
    SwipeRecyclerViewNew mRecyclerView;
    @BindView(R.id.ll_room_nodata_linearlayout)
    LinearLayout mRoomNoDataShowLayout ;
    private Unbinder unbinder;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mBackRelativeLayout ;
    @BindView(R.id.tv_create_room_dscripe)
    TextView mNodataDescripe ;


    private View view;
    private MinaParticipateinAdapter minaAdapter;
    /**
     * List handed to the adapter; once the header is added, a row's index here is its adapter
     * position minus one.
     */
    private ArrayList<RoomBean> roomDatas = new ArrayList<>();
    /**
     * Page number sent as "p". It starts at 1, is reset on refresh, is advanced before each
     * load-more and is rolled back when a load-more request fails.
     */
    private int crrentPage = 1;
    /**
     * 1 means the next response replaces the list (initial load or refresh) and 2 means it is
     * appended (load-more); the handler switches on this value.
     */
    private int isRefresh = 1;
    /**
     * Stays true until the first successful response, so the create-permission check and the tag
     * caching run once.
     */
    private boolean isfirst = true;
    /**
     * Page count read from the response's num field on every replace-type response; load-more
     * stops once crrentPage passes it.
     */
    private int totalPage;
    /**
     * Set by setHeaderView so the header is added once and item clicks can step positions past it.
     */
    private boolean IS_ADD_HEAD = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mian_participatein_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView must run before initListerner, because initListerner calls a method on
        // minaAdapter, which initView creates.
        initView();
        initListerner();
        // The first load passes show=true; refresh and load-more pass false.
        initData();
        return view;
    }

    private void initListerner() {
        mRecyclerView.setOnLoadListener(new SwipeRecyclerViewNew.OnLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = 1;
                crrentPage = 1;
                // Turns load-more back on, since onLoadMore or an empty appended page may have
                // switched it off.
                mRecyclerView.setLoadMoreEnable(true);
                getRollListData(crrentPage, "", false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check. For example, with totalPage 3 and
                // crrentPage 3 it becomes 4, no request is sent and load-more is disabled.
                crrentPage++;
                isRefresh = 2;
                if (crrentPage > totalPage) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "没有更多数据了");
                    mRecyclerView.stopLoadingMore();
                    mRecyclerView.setLoadMoreEnable(false);
                } else {
                    getRollListData(crrentPage, "", false);
                }

            }
        });
        minaAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // the header view occupies the first adapter position
                if (IS_ADD_HEAD) {
                    position = position - 1;
                }
                // For example, tapping the first room gives adapter position 1, which becomes
                // index 0 here.
                RoomBean roomBean = roomDatas.get(position);
                // Deleted is checked before hidden, so a room flagged both way shows the cancelled
                // message.
                if ("1".equals(roomBean.getIs_del())) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "已取消的房间不可查看详情");
                } else if ("1".equals(roomBean.getIs_hide())) {
                    ViewInject.toast(ApplicationHelper.getInstance(), "锁定的房间不可查看详情");
                } else {
                    String roomId = roomBean.getId();
                    Intent intent = new Intent();
                    intent.putExtra("id", roomId);
                    intent.setClass(getActivity(), RoomDetailActivity.class);
                    startActivity(intent);
                }

            }


            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Receives postBean results. what 1 carries a RoomItem in obj; what 0 carries an error String
     * in obj and a code in arg2. Built without a Looper argument, so it binds to the Looper of the
     * thread that creates the fragment.
     */
    private Handler mRollListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops responses that arrive after the fragment is detached or after unbind has set
            // the bound views to null.
            if (getActivity() == null || mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                //success
                case 1:
                    RoomItem roomItem = (RoomItem) msg.obj;
                    final List<RoomBean> list = roomItem.getList();
                    if (isfirst) {
                        // Any canCreate value other than 1 posts HideCreateRollEvent for
                        // subscribers elsewhere.
                        if (roomItem.getUserInfo().getCanCreate() != 1) {
                            EventBus.getDefault().post(new HideCreateRollEvent());

                        }
                        //得到tag
                        Gson gson = new Gson();
                        List<ApplyTags> tags = roomItem.getUserInfo().getApplyTags();
                        String jsonTag = gson.toJson(tags);
                        // Saves the apply tags as JSON under the key APPALY_TAGS in the
                        // SystemConfig.ACCOUNT preferences.
                        PreferenceHelper.write(getActivity(), SystemConfig.ACCOUNT, "APPALY_TAGS", jsonTag);
                        isfirst = false;
                    }
                    // The header is built from the first successful response only, so later
                    // responses do not update its counts or tags.
                    if (!IS_ADD_HEAD) {
                        setHeaderView(mRecyclerView, roomItem);
                    }
                    switch (isRefresh) {

                        case 1:
                            // Integer.parseInt throws NumberFormatException if num is null or not
                            // numeric.
                            totalPage = Integer.parseInt(roomItem.getNum());
                            roomDatas.clear();
                            mRecyclerView.complete();
                            // On an empty replace-type page the no-data layout is shown and the
                            // handler returns, so the already-cleared list is redrawn empty.
                            if (list.size() == 0) {
                                mRoomNoDataShowLayout.setVisibility(View.VISIBLE);
                                minaAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                mRoomNoDataShowLayout.setVisibility(View.GONE);
                                roomDatas.addAll(list);
                                minaAdapter.notifyDataSetChanged();
                            }

                            break;
                        case 2:
                            // An empty appended page turns load-more off until the next refresh
                            // turns it back on.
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
                        default:
                            break;
                    }
                    break;


                case 0:

                    int arg2 = msg.arg2;
                    // Code 1002 means the login is no longer valid: stored login data is cleared
                    // and the hosting activity is finished. The return skips the spinner reset
                    // below.
                    if (1002 == msg.arg2) {
                        ViewInject.toast(getActivity(), "登录已经失效");
                        ApplicationHelper.mRemoveLoginData(ApplicationHelper.getInstance());
                        getActivity().finish();
                        return;
                    }
                    String error = (String) msg.obj;
                    ViewInject.toast(ApplicationHelper.getInstance(), error);
                    // Only a failed load-more rolls crrentPage back, so the next load-more asks
                    // for the same page again; a failed refresh leaves it at 1.
                    if (isRefresh == 1) {
                        mRecyclerView.complete();
                    } else {
                        mRecyclerView.stopLoadingMore();
                        crrentPage--;
                    }
                    break;
                default:
                    break;
            }
        }


    };

    private void initData() {
        getRollListData(crrentPage, "", true);
    }

    private void initView() {
        minaAdapter = new MinaParticipateinAdapter(roomDatas, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.getRecyclerView().smoothScrollToPosition(minaAdapter.getItemCount() - 1);
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.getRecyclerView().addItemDecoration(new SimpleDividerDecoration(getActivity(), R.color.inventory_record, Utils.dp2px(1)));
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.textcolor_dark));
        mRecyclerView.setAdapter(minaAdapter);

    }

    @OnClick(R.id.rl_back_bnt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_bnt:
                getActivity().finish();
                break;
        }
    }

    /**
     * Fills the header from roomItem.getUserInfo() and from the User read back from preferences,
     * then adds it to the list and sets IS_ADD_HEAD. When the user has tags they are drawn as
     * small TextViews; otherwise an apply link is shown unless an application is already pending.
     */
    private void setHeaderView(SwipeRecyclerViewNew recyclerView, RoomItem roomItem) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_mianparticipate_fragment, recyclerView, false);
        final ImageView heardImage = (ImageView) header.findViewById(R.id.iv_account_photo_myact);
        final TextView accoutLevel = (TextView) header.findViewById(R.id.tv_account_level_myact);
        final LinearLayout userTagLayout = (LinearLayout) header.findViewById(R.id.ll_mine_tag);

        final TextView userName = (TextView) header.findViewById(R.id.tv_account_name_myact);
        final TextView applyTags = (TextView) header.findViewById(R.id.tv_apply_tag);
        final TextView fansNumber = (TextView) header.findViewById(R.id.tv_fans_num);
        final TextView winProps = (TextView) header.findViewById(R.id.tv_get_props);
        accoutLevel.setText("LV." + roomItem.getUserInfo().getUser_lever());
        fansNumber.setText("拥有粉丝 " + roomItem.getUserInfo().getUserInfo().getApplyed_user() + "人");
        winProps.setText("纳入囊中 " + roomItem.getUserInfo().getUserInfo().getWin_total() + "件");
        User user = (User) Utils.getObjectFromPreferences();

        // The nickname is preferred; the username is used when the nickname is empty.
        userName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName());
        ApplicationHelper.showImage(user.getHeadimage(), heardImage, ApplicationHelper.getInstance().loadOptions);
        ArrayList<TextView> mTagImageviews = new ArrayList<>();
        final List<RoomUserTagsBean> tags = roomItem.getUserInfo().getUserTags();
        if (tags != null && tags.size() > 0 ) {
            userTagLayout.setVisibility(View.VISIBLE);
        }else {
            userTagLayout.setVisibility(View.GONE);
        }
        if (tags != null && tags.size() > 0) {
            userTagLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView img = new TextView(getContext());
                img.setBackgroundResource(R.drawable.tag_shape_bg);
                img.setGravity(Gravity.CENTER);
                img.setPadding(Utils.dp2px(2), 0, Utils.dp2px(2), 0);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(17)));
                img.setTextSize(11);
                img.setText(tags.get(i).getTag_name());
                // mutate() gives this tag its own copy of the shared shape drawable, so setting
                // one tag's colour does not recolour the others.
                GradientDrawable mGrad = (GradientDrawable) img.getBackground().mutate();
                if (!TextUtils.isEmpty(tags.get(i).getBackground_app())) {
                    // Colour values arrive without a leading '#', so it is prefixed here;
                    // Color.parseColor throws IllegalArgumentException on a malformed value.
                    mGrad.setColor(Color.parseColor("#" + tags.get(i).getBackground_app()));
                }
                if (!TextUtils.isEmpty(tags.get(i).getColor_app())) {
                    img.setTextColor(Color.parseColor("#" + tags.get(i).getColor_app()));
                }

                userTagLayout.addView(img);
                mTagImageviews.add(img);
            }

            // Margins are set in a second pass, because addView swaps the plain
            // ViewGroup.LayoutParams for LinearLayout.LayoutParams, which the casts below rely on.
            // The first tag gets no left margin and each later tag a 5dp gap.
            if (mTagImageviews.size() > 0) {
                for (int i = 0; i < mTagImageviews.size(); i++) {
                    LinearLayout.LayoutParams lp;
                    if (i == 0) {
                        lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                        lp.setMargins(0, 1, 1, 1);
                        TextView img = mTagImageviews.get(i);
                        img.setLayoutParams(lp);
                    } else {
                        lp = (LinearLayout.LayoutParams) mTagImageviews.get(i).getLayoutParams();
                        lp.setMargins(Utils.dp2px(5), 1, 1, 1);
                        TextView img = mTagImageviews.get(i);
                        img.setLayoutParams(lp);

                    }
                }
            }
        } else {

            // An applyed value of "1" means a tag application is already submitted. The apply link
            // is then hidden, and a tap on it shows a wait-for-review toast instead of opening
            // AuthenticationActivity.
            final String tagJurisdiction = roomItem.getUserInfo().getApplyed();
            if (!TextUtils.isEmpty(tagJurisdiction) && "1".equals(tagJurisdiction) ) {
                applyTags.setVisibility(View.GONE);
                userTagLayout.setVisibility(View.GONE);
            } else {
                applyTags.setVisibility(View.VISIBLE);
                userTagLayout.setVisibility(View.VISIBLE);
            }
            applyTags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //tag申请状态判断
                    if (!TextUtils.isEmpty(tagJurisdiction) && "1".equals(tagJurisdiction) ) {
                        ViewInject.toast(getContext(), "标签申请已经提交，请等待审核结果");
                        return;
                    }
                    startActivity(new Intent(getContext(), AuthenticationActivity.class));

                }
            });
        }

        recyclerView.addHeadView(header);

        // Must be set after the header is added: the handler checks it to skip rebuilding the
        // header, and item clicks check it to shift positions.
        IS_ADD_HEAD = true;
    }

    /**
     * Posts type 3, page p and room_id to the room-list endpoint; every caller here passes an
     * empty room_id. The result arrives at mRollListHandler.
     */
    private void getRollListData(int page, String roomid, boolean show) {
        String url = SystemConfig.getApiUrl(ApiUrl.PROPS_ROOMLIST_POST);
        StringParams params = new StringParams();
        params.put("type", "3");
        params.put("p", "" + page);
        params.put("room_id", roomid);
        AnalyzeUtils.postBean(getActivity(), url, params, mRollListHandler, RoomItem.class, show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields to null; the handler's mRecyclerView null check
        // makes late responses return early.
        unbinder.unbind();
    }








}
