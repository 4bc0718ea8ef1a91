/*
 * Looks up a roll room by the id typed into the search box and lists it. search closes the
 * keyboard and rejects an empty entry with a toast. Otherwise it posts the id to the
 * ROLL_ROOM_VIEW_POST URL through AnalyzeUtils, which answers on mHandler: what 0 carries a
 * message to toast, and what 1 carries a parsed RoomInfo. A RoomInfo with items becomes the list's
 * only entry. The activity is passed to SearchRoomAdapter as its click listener, and its onClick
 * opens RoomDetailActivity for that room.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.nges.model.RoomInfo;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.SearchRoomAdapter;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick here serves the adapter's listener; the buttons in this layout go to widgetClick.
 */
public class SearchRoomActivity extends FragmentActivity implements View.OnClickListener {


    @BindView(R.id.rc_search)
    RecyclerView recyclerView;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.iv_search_confirm)
    public ImageView mImageViewConfirm;
    @BindView(R.id.et_search_input)
    public EditText mSearchEditText;
    @BindView(R.id.iv_content_del)
    public ImageView mContentDelet;

    /**
     * Holds at most one RoomInfo, because a successful search clears it before adding.
     */
    private List<RoomInfo> data = new ArrayList<>();
    private SearchRoomAdapter mAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_searchr_room_layout);
        ButterKnife.bind(this);
        initView();
        initListner();
    }

    private void initView() {

        mAdapter = new SearchRoomAdapter(this, data, R.layout.item_roll_search_layout, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

    }

    private void initListner() {

    }

    @OnClick({R.id.iv_search_confirm, R.id.iv_content_del, R.id.btn_left})
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.iv_content_del:
                // Clears the text only; the last result stays listed.
                mSearchEditText.setText("");
                break;
            case R.id.iv_search_confirm:
                search();
                break;
            default:
                break;
        }

    }

    /**
     * Overwritten on every search attempt, even empty or failed ones. onClick sends the id of the
     * room currently listed instead.
     */
    private String room_id;

    private void search() {
        Utils.closeKeyboard(this);
        // Taken untrimmed: "  " is not empty to TextUtils.isEmpty, so a blank of spaces is still
        // posted.
        room_id = mSearchEditText.getText().toString();
        if (TextUtils.isEmpty(room_id)) {
            ViewInject.toast(this, "请输入搜索的房间号");
        } else {
            postData(room_id);
        }
    }

    private void postData(String id) {
        String url = SystemConfig.getApiUrl(ApiUrl.ROLL_ROOM_VIEW_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        // RoomInfo.class tells AnalyzeUtils what type to parse the reply into before it reaches
        // mHandler.
        AnalyzeUtils.postBean(this, url, params, mHandler, RoomInfo.class, true);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update the list and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(SearchRoomActivity.this, (String) msg.obj);
                    break;
                case 1:
                    RoomInfo roomInfo_room = (RoomInfo) msg.obj;
                    // A reply with null or empty items counts as not found and leaves the current
                    // list as it was.
                    if (roomInfo_room.getItems() == null || roomInfo_room.getItems().size() == 0) {
                        //搜索没数据
                        ViewInject.toast(SearchRoomActivity.this, "此房间号不存在，请确认输入是否正确");
                    } else {
                        // Clear then add keeps the list at one entry, and notifyDataSetChanged
                        // makes the RecyclerView redraw it.
                        data.clear();
                        data.add(roomInfo_room);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Reads the first entry of data, so it must only be reached after a successful search has
        // put a room there.
        Intent intent = new Intent(this, RoomDetailActivity.class);
        // The listed room's id goes to RoomDetailActivity under the extra key "id".
        intent.putExtra("id",data.get(0).getInfo().getId());
        startActivity(intent);
    }
}
