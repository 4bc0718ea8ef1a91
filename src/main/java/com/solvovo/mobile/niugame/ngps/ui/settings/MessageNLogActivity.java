/*
 * Shows site messages and login records as two tabs of one screen. getMsgLog posts the token, a
 * page number and a read-state filter, then parses the reply into a MessageCount holding a message
 * list and a login list. It sends that bean to dataHandler tagged with a request number, and only
 * the newest request's reply changes msgList, the empty-state view and totalPage. currentPage and
 * state are shared by the filter radio group, onResume and the pull-to-refresh callbacks: page 1
 * replaces the list and later pages append. Tapping a message opens MessageDetailActivity with its
 * id.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.ngps.model.LoginInfo;
import com.solvovo.mobile.niugame.ngps.model.MessageCount;
import com.solvovo.mobile.niugame.ngps.model.UserMessage;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.LogAdapter;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MessageAdapter;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;

import pulltorefresh.library.ILoadingLayout;
import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

/**
 * 站内信页
 *
 */
public class MessageNLogActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 返回按钮
     */
    @BindView(click = true, id = R.id.iv_log_back)
    private ImageView ivBack;
    /**
     * 站内信列表和登录记录按钮
     */
    @BindView(id = R.id.rg_switch)
    private RadioGroup rgTop;
    /**
     * 站内信按钮
     */
    @BindView(id = R.id.rb_message)
    private RadioButton rbMessage;
    /**
     * 站内信和登录记录页面隐藏相关布局
     */
    @BindView(id = R.id.ll_message)
    private LinearLayout llMessage;
    /**
     * showMsgList and showLogList always make exactly one of llMessage and llLog visible.
     */
    @BindView(id = R.id.ll_log)
    private LinearLayout llLog;
    /**
     * 登录记录按钮
     */
    @BindView(id = R.id.rb_log)
    private RadioButton rbLog;
    /**
     * 全部已读未读切换按钮
     */
    @BindView(id = R.id.rg_read_state)
    private RadioGroup rgRead;
    /**
     * 状态选择
     */
    @BindView(id = R.id.rb_all)
    private RadioButton rbAll;
    /**
     * rbUnread maps to state 0, rbRead to 1 and rbAll to -1, both in the rgRead listener and in
     * onResume.
     */
    @BindView(id = R.id.rb_unread)
    private RadioButton rbUnread;
    @BindView(id = R.id.rb_read)
    private RadioButton rbRead;

    /**
     * 站内信列表和登录记录列表
     */
    @BindView(id = R.id.rv_message)
    private PullToRefreshListView refreshListView;
    /**
     * Holds login records only; initWidget turns pulling off on it.
     */
    @BindView(id = R.id.lv_log)
    private PullToRefreshListView listView;

    /**
     * mAdapter is built over msgList in initData, and dataHandler only clears and appends to that
     * same list before calling refresh().
     */
    private MessageAdapter mAdapter;
    /**
     * Rebuilt over loginList each time the login tab is shown with records.
     */
    private LogAdapter lAdapter;
    /**
     * 无数据占位
     */
    @BindView(id = R.id.tv_empty_data)
    private ImageView tvNodata;
    @BindView(id = R.id.rl_empty_data)
    private RelativeLayout noContentView;
    /**
     * 1-based page sent as "page"; it is reset to 1 by a filter change, a pull-down or onResume,
     * and raised by a pull-up.
     */
    private int currentPage = 1;
    /**
     * 状态
     */
    private int state;
    /**
     * Parsed from the reply's page count. It starts at 0, so isNext is false until a first reply
     * arrives.
     */
    private int totalPage;
    /**
     * Reread from preferences on each request.
     */
    private String token;
    /**
     * Raised once per getMsgLog call. Example: a filter tap sends request 3, then onResume sends
     * request 4; a late reply tagged 3 fails the arg1 check in dataHandler and is dropped.
     */
    private int requestSeq;

    private MessageCount mBean;
    private ArrayList<UserMessage> msgList;
    /**
     * Replaced from inside the network callback whenever a reply has a loginList array.
     */
    private ArrayList<LoginInfo> loginList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_info_log);
    }

    @Override
    protected void initData() {
        super.initData();
        msgList = new ArrayList<>();
        loginList = new ArrayList<>();
        mAdapter = new MessageAdapter(aty, msgList);
        // -1 means all messages, 0 unread and 1 read, the values sent as "status".
        state = -1;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // More requests may follow from the rgRead.check call below and from onResume; the
        // request-number check keeps only the newest reply.
        getMsgLog(state, currentPage);
        //登录记录控件
        listView.setEmptyView(noContentView);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        //站内信息控件
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(this);
        // BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions here run one ahead of msgList because of the list's header row, so
                // position 1 is msgList index 0.
                intent.putExtra("id", msgList.get(position - 1).getId());
                intent.setClass(aty, MessageDetailActivity.class);
                startActivity(intent);
            }
        });
        rbMessage.setText(getResources().getString(R.string.msg_txt));
        rbLog.setText(getResources().getString(R.string.log_txt));
        rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_message:
                        showMsgList();
                        // RadioGroup.check on the button that is already checked does nothing, so
                        // this does not re-enter the listener.
                        rgTop.check(R.id.rb_message);
                        rbMessage.setBackgroundColor(getResources().getColor(R.color.textcolor_white));
                        rbLog.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case R.id.rb_log:
                        showLogList();
                        rgTop.check(R.id.rb_log);
                        rbLog.setBackgroundColor(getResources().getColor(R.color.textcolor_white));
                        rbMessage.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }
            }
        });
        // Starts on the message tab; the listener runs if the message button was not already
        // checked.
        rgTop.check(R.id.rb_message);
        rbAll.setText(getResources().getString(R.string.all_txt));
        rbUnread.setText(getResources().getString(R.string.unread_txt));
        rbRead.setText(getResources().getString(R.string.read_txt));
        rgRead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each filter change restarts at page 1, so the reply replaces msgList rather than
                // appending to it.
                currentPage = 1;
                switch (checkedId) {
                    case R.id.rb_all:
                        rgRead.check(R.id.rb_all);
                        state = -1;
                        getMsgLog(state, currentPage);
                        refreshListView.setAdapter(mAdapter);
                        // This redraws the current rows; the new page replaces them when
                        // dataHandler receives the reply.
                        mAdapter.refresh();
                        break;
                    case R.id.rb_unread:
                        rgRead.check(R.id.rb_unread);
                        state = 0;
                        getMsgLog(state, currentPage);
                        refreshListView.setAdapter(mAdapter);
                        mAdapter.refresh();
                        break;
                    case R.id.rb_read:
                        rgRead.check(R.id.rb_read);
                        state = 1;
                        getMsgLog(state, currentPage);
                        refreshListView.setAdapter(mAdapter);
                        mAdapter.refresh();
                        break;
                }
            }
        });
        rgRead.check(R.id.rb_all);
    }

    private void getMsgLog(int type, int currentPage) {
        String url = SystemConfig.getApiUrl(ApiUrl.MESSAGE_LOG_POST);
        // Each successful reply's token is handed to SystemConfig.setToken, so the token is read
        // again for every request.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        // Kept final so the callback can tag its message with the request it answers.
        final int seq = ++requestSeq;
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        params.put("page", currentPage + "");
        params.put("status", type + "");
        NGHud.showLoadingMessage(aty, getResources().getString(R.string.getting), true);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // getInteger returns an Integer, so a reply with no status throws on unboxing;
                    // the catch below then sends no message at all.
                    int status = jobj.getInteger("status");
                    String message = jobj.getString("message");
                    String token = jobj.getString("token");
                    SystemConfig.setToken(aty, token);
                    Message msg = Message.obtain();
                    msg.arg1 = seq;
                    // A non-empty "data" object counts as a page. Otherwise the server status
                    // becomes msg.what: status 1 is dropped by the handler's null check and any
                    // other status reaches its default branch.
                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        Object bean = FastJsonUtils.getSingleBean(obj.toString(), MessageCount.class);
                        MessageCount cBean = (MessageCount) bean;
                        ArrayList<UserMessage> list = new ArrayList<>();
                        String mArr = obj.getString("list");
                        JSONArray mArr1 = JSON.parseArray(mArr);
                        if (mArr1 != null && !StringUtils.isEmpty(mArr1.toString())) {
                            // Each array element is converted on its own into a UserMessage bean.
                            for (int i = 0; i < mArr1.size(); i++) {
                                JSONObject mobj = mArr1.getJSONObject(i);
                                Object mBean = FastJsonUtils.getSingleBean(mobj.toString(), UserMessage.class);
                                list.add((UserMessage) mBean);
                            }
                            cBean.setList(list);
                        }
                        ArrayList<LoginInfo> logList = new ArrayList<>();
                        String lArr = obj.getString("loginList");
                        JSONArray lArr1 = JSON.parseArray(lArr);
                        if (lArr1 != null && !StringUtils.isEmpty(lArr1.toString())) {
                            // Same per-element conversion, into LoginInfo beans.
                            for (int i = 0; i < lArr1.size(); i++) {
                                JSONObject lobj = lArr1.getJSONObject(i);
                                Object lBean = FastJsonUtils.getSingleBean(lobj.toString(), LoginInfo.class);
                                logList.add((LoginInfo) lBean);
                            }
                            cBean.setLoginList(logList);
                            // This is assigned directly here rather than through dataHandler, so
                            // it changes even for replies the request-number check later drops.
                            // showLogList reads it.
                            loginList = logList;
                        }
                        msg.obj = cBean;
                        msg.what = 1;
                        // what 1 with a MessageCount in obj is the only message that updates the
                        // list.
                        dataHandler.sendMessage(msg);
                    } else {
                        msg.what = status;
                        dataHandler.sendMessage(msg);
                        ViewInject.toast(aty, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                Message msg = Message.obtain();
                // A failure changes no list or view, and a failed load-more gives its page back.
                // Only the toast tells the user.
                msg.what = 0;
                // Tagged with its request, so the handler steps the page back only when this was
                // the newest request.
                msg.arg1 = seq;
                dataHandler.sendMessage(msg);
                ViewInject.toast(aty, "请求失败，请稍后重试");
            }
        });
    }

    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://正常返回站内信数据
                    // obj is null when a status-1 reply had no data. A mismatched arg1 means a
                    // later getMsgLog call has started, so this reply is stale.
                    if (msg.obj == null || msg.arg1 != requestSeq) {
                        break;
                    }
                    mBean = (MessageCount) msg.obj;
                    // Page 1 replaces the rows and later pages append: with 10 rows shown and page
                    // 2 returning 10, msgList holds 20.
                    if (currentPage == 1) {
                        msgList.clear();
                        msgList.addAll(mBean.getList());
                    } else {
                        msgList.addAll(mBean.getList());
                    }
                    //没有数据
                    if (mBean.getList().size() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else {
                        noContentView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.refresh();
                    // Kept for isNext, which allows a pull-up only while currentPage is below it.
                    totalPage = Integer.parseInt(mBean.getPageCount());
                    break;
                default:
                    // Also reached by a reply without data, whose what holds the server status. A
                    // stale failure leaves currentPage untouched.
                    if (msg.arg1 == requestSeq && currentPage > 1) {
                        currentPage--;
                    }
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_log_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, for example from the detail screen, reloads page 1 with
        // the selected read state.
        state = rbUnread.isChecked() ? 0 : (rbRead.isChecked() ? 1 : -1);
        currentPage = 1;
        getMsgLog(state, currentPage);
    }

    public void showMsgList() {
        llMessage.setVisibility(View.VISIBLE);
        llLog.setVisibility(View.GONE);
    }

    public void showLogList() {
        llMessage.setVisibility(View.GONE);
        llLog.setVisibility(View.VISIBLE);
        // Records come only from a reply that filled loginList; otherwise the placeholder is set
        // as the empty view.
        if (loginList != null && loginList.size() > 0) {
            lAdapter = new LogAdapter(aty, loginList);
            listView.setAdapter(lAdapter);
            lAdapter.refresh();
        } else {
            listView.setEmptyView(noContentView);
        }
    }

    private PullToRefreshBase<ListView> refreshView;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
        // The (true, false) proxy holds the header labels for pull-down and (false, true) the
        // footer labels for pull-up; both sets are relabelled on every pull.
        ILoadingLayout loadingLayoutProxy = refreshView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel(getResources().getString(R.string.pulldown));
        loadingLayoutProxy.setRefreshingLabel(getResources().getString(R.string.loading));
        loadingLayoutProxy.setReleaseLabel(getResources().getString(R.string.pull_refresh));
        ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.pullup));
        endLabels.setRefreshingLabel(getResources().getString(R.string.loading));
        endLabels.setReleaseLabel(getResources().getString(R.string.pull_refresh));
        // Page 1 makes dataHandler clear msgList before adding the new rows.
        currentPage = 1;
        getMsgLog(state, currentPage);
        // This runs right after the request is sent, so the pull indicator stops before the reply;
        // the loading HUD from getMsgLog covers the wait.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
        // 加载下一页
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pullup));
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.pull_refresh));
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.loading));
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.pulldown));
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.pull_refresh));
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.loading));
        // Checked before the increment: with totalPage 3, pulls on pages 1 and 2 load pages 2 and
        // 3, and a pull on page 3 shows the no-data toast.
        if (isNext()) {
            currentPage++;
            getMsgLog(state, currentPage);
        } else {
            ViewInject.toast(getString(R.string.no_data));
        }
        //刷新完成
        refreshView.onRefreshComplete();
    }

    /**
     * 判断是否有下一页
     *
     * @return true为有下一页
     */
    private boolean isNext() {
         // With totalPage 0 before any reply, this is false for every page.
         return totalPage>currentPage;
    }
}
