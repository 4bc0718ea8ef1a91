/*
 * Lists tasks with their progress and lets the user claim the reward of a finished task.
 * initWidget binds the list and loads it through getMissions, and listHandler replaces missionList
 * with each reply. Tapping a row's claim button calls getPrize. On success, prizeHandler reloads
 * the whole list, so the row's status and button update from the server.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.taskcenter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.widget.MissionProgress;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 任务中心：任务列表和进度，完成的任务领取奖励
 */
public class MissionCenterActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_mission)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    @BindView(id = R.id.lv_mission)
    private ListView lvMission;
    @BindView(id = R.id.rl_empty_data)
    private RelativeLayout noContentView;

    /**
     * Rows as sent by the server: id, title, prize, finish, total, status
     * (0 未完成, 1 可领取, 2 已领取).
     */
    private ArrayList<JSONObject> missionList = new ArrayList<>();
    /**
     * Reads missionList directly, so notifyDataSetChanged must follow any change to it.
     */
    private MissionAdapter mAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mission_center);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.mission_center));
        mAdapter = new MissionAdapter();
        lvMission.setAdapter(mAdapter);
        lvMission.setEmptyView(noContentView);
        getMissions();
    }

    private void getMissions() {
        // Sends no parameters, and the reply is delivered to listHandler.
        AnalyzeUtils.postGetListData(aty, SystemConfig.getApiUrl(ApiUrl.GET_MISSION_DATA), new StringParams(), listHandler,
                JSONObject.class, true);
    }

    /**
     * 领取任务奖励，成功后重新加载列表
     */
    private void getPrize(String id) {
        StringParams params = new StringParams();
        params.put("id", id);
        // Only the task id is posted. prizeHandler checks just msg.what and reads msg.obj as error
        // text on failure.
        AnalyzeUtils.postNoData(aty, SystemConfig.getApiUrl(ApiUrl.POST_MISSION_STATUS), params, prizeHandler, true);
    }

    /**
     * what == 1 means success, with the new list in obj. Otherwise obj holds an error message,
     * which is shown as a toast while the current rows stay.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                ViewInject.toast(aty, (String) msg.obj);
                return;
            }
            // The list is replaced rather than appended, because the whole task list comes back
            // each time.
            missionList.clear();
            missionList.addAll((ArrayList<JSONObject>) msg.obj);
            mAdapter.notifyDataSetChanged();
        }
    };

    private Handler prizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ViewInject.toast(aty, "领取成功");
                // Reloads the list instead of patching the row, so the shown status comes from the
                // server.
                getMissions();
            } else {
                ViewInject.toast(aty, (String) msg.obj);
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private class MissionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return missionList.size();
        }

        @Override
        public Object getItem(int position) {
            return missionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // There is no holder, so the views are found again on every bind.
            if (v == null) {
                v = LayoutInflater.from(aty).inflate(R.layout.item_mission_list, parent, false);
            }
            final JSONObject mission = missionList.get(position);
            // For example, finish 3 and total 5 show "3/5" and fill the bar to 3 of 5. getIntValue
            // gives 0 for a missing field, so missing counts show "0/0" with a bar max of 0.
            int finish = mission.getIntValue("finish");
            int total = mission.getIntValue("total");
            ((TextView) v.findViewById(R.id.tv_mission_title)).setText(mission.getString("title"));
            ((TextView) v.findViewById(R.id.tv_mission_prize)).setText("奖励：" + mission.getString("prize"));
            ((TextView) v.findViewById(R.id.tv_mission_progress)).setText(finish + "/" + total);
            MissionProgress progress = (MissionProgress) v.findViewById(R.id.pb_mission);
            progress.setMax(total);
            progress.setProgress(finish);
            Button btGet = (Button) v.findViewById(R.id.bt_mission_get);
            String status = mission.getString("status");
            // Only status "1" enables claiming. "2" reads as already claimed, and any other value,
            // null included, reads as not finished.
            if ("1".equals(status)) {
                btGet.setText("领取");
                btGet.setEnabled(true);
            } else {
                btGet.setText("2".equals(status) ? "已领取" : "未完成");
                btGet.setEnabled(false);
            }
            // Set on every bind, so a recycled row claims the task it now shows. A disabled button
            // delivers no clicks.
            btGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPrize(mission.getString("id"));
                }
            });
            return v;
        }
    }
}
