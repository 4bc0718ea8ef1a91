/*
 * Shows a paged list of the user's bets in two modes and lets the user switch between them, page
 * through results and request a team change on eligible bets. initData reads the mode, and
 * initWidget sets up the labels and calls setOnGoing or setFinish, which start getData. getData
 * posts the token, mode and page, parses the reply into a GetPrize holding BetPrize rows, and
 * passes it to dataHandler, which replaces or extends mBean and redraws through StatusAdapter.
 * Pull-down restarts at page 1, and pull-up fetches the next page only while pages remain. The
 * fields type, currentPage and mBean are shared by the handlers, the adapter and the click code,
 * so changing one affects the next fetch and every row's rendering.
 */
package com.solvovo.mobile.niugame.nges.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.BetPrize;
import com.solvovo.mobile.niugame.nges.model.GetPrize;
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

public class BettingListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @BindView(id = R.id.titlebar_settlement)
    private TitleBar titleBar;

    @BindView(id = R.id.rl_no_data)
    private RelativeLayout noContentView;

    @BindView(id = R.id.tv_no_data)
    private ImageView tvNodata;

    @BindView(id = R.id.tv_set_tips)
    private TextView tvTips;

    @BindView(id = R.id.lv_settlement)
    private PullToRefreshListView listView;

    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;

    @BindView(click = true, id = R.id.iv_right)
    private ImageView ivRight;

    @BindView(click = true, id = R.id.tv_change_list)
    private TextView tvChange;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_txt_detail)
    private TextView tvTxtd;

    @BindView(id = R.id.tv_txt_amount)
    private TextView tvTxta;

    @BindView(id = R.id.tv_txt_status)
    private TextView tvTxts;

    /**
     * Mode selector, either 0 or 1. It is sent as isGetPrize on every fetch. The adapter reads it
     * to choose the row layout: 0 shows the team-change control and 1 shows the win or loss
     * amount.
     */
    private int type;

    private StatusAdapter sAdapter;
    /**
     * Page number of the latest request, starting at 1. A value of 1 makes dataHandler replace the
     * list instead of appending to it.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest reply. isNext compares it with currentPage, and it stays 0 until
     * the first reply arrives.
     */
    private int totalPage;
    private PullToRefreshBase<ListView> refreshView;
    /**
     * Rows accumulated across pages. The adapter reads them directly, so any change must be
     * followed by a refresh.
     */
    private ArrayList<BetPrize> mBean;

    private boolean isFlag = false;

    private String token;

    /**
     * The most recent parsed reply. Its list holds only the page just received.
     */
    private GetPrize gBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_settlement_list);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must be a decimal string such as "0" or "1". If it is missing or not numeric,
        // parseInt throws before the screen is built.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        sAdapter = new StatusAdapter();
        mBean = new ArrayList<>();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setBackground(R.id.iv_right, R.mipmap.ic_mine_quiz);
        ImageSpan iSpan = new ImageSpan(aty, R.mipmap.ic_quiz_txt);
        SpannableString str = new SpannableString(getResources().getString(R.string.change_list_tip));
        // Places the image over the single character six positions from the end. For a
        // 20-character tip it covers index 14 only, so the string needs at least six characters.
        str.setSpan(iSpan, str.length() - 6, (str.length() - 5), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(str);
        tvTxtd.setText(getResources().getString(R.string.quiz_detail));
        tvTxta.setText(getResources().getString(R.string.quiz_amount));
        listView.setOnRefreshListener(this);
        // BOTH enables the pull-down refresh and the pull-up next-page callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Only 0 and 1 start a fetch. Any other value leaves the list empty with the default
        // labels.
        switch (type) {
            case 0:
                setOnGoing();
                break;
            case 1:
                setFinish();
                break;
        }
    }

    /**
     * isGet is sent as isGetPrize and page as the page number. Callers pass the current type and
     * currentPage, so those fields must be set before the call.
     */
    private void getData(int isGet, int page) {
        String url = SystemConfig.getApiUrl(ApiUrl.GETTING_HISTORY_PROJECT);
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        params.put("isGetPrize", "" + isGet);
        params.put("page", "" + page);
        // The loading overlay is dismissed in both onSuccess and onFailure, so it never stays up
        // after a reply or a transport error.
        NGHud.showLoadingMessage(aty, getResources().getString(R.string.getting), true);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    JSONObject obj = jobj.getJSONObject("data");
                    // If status is missing, unboxing the Integer throws and the catch only logs
                    // it, so no message is sent.
                    int status = jobj.getInteger("status");
                    String token = jobj.getString("token");
                    SystemConfig.setToken(aty, token);
                    Message msg = Message.obtain();
                    // Status 1 with a null or empty data object sends nothing. Any other status is
                    // sent with what equal to that status, but dataHandler acts only on 1.
                    if (status == 1) {
                        if (obj !=null && !(StringUtils.isEmpty(obj.toString()))) {
                            // Builds the page metadata, such as the page count, from the whole
                            // data object. The rows are then rebuilt item by item from the "list"
                            // array.
                            Object o = FastJsonUtils.getSingleBean(obj.toString(), GetPrize.class);
                            GetPrize getBean = (GetPrize) o;
                            ArrayList<BetPrize> bList = new ArrayList<>();
                            String listJson = obj.getString("list");
                            JSONArray listArray = JSON.parseArray(listJson);
                            if (listArray != null && !StringUtils.isEmpty(listArray.toString())) {
                                for (int i = 0; i < listArray.size(); i++) {
                                    JSONObject itemObj = listArray.getJSONObject(i);
                                    Object betBean = FastJsonUtils.getSingleBean(itemObj.toString(), BetPrize.class);
                                    bList.add((BetPrize) betBean);
                                }
                                // Replaces whatever list the bean mapping produced with the rows
                                // parsed one by one. This only happens when "list" parsed to an
                                // array.
                                getBean.setList(bList);
                            }
                            msg.what = 1;
                            msg.obj = getBean;
                            dataHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = status;
                        dataHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
            }
        });
    }

    /**
     * Created when the activity is constructed, so its messages are handled on the main thread and
     * it may touch views.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    gBean = (GetPrize) msg.obj;
                    // Page 1 starts over and later pages append. Two pages of 10 rows each leave
                    // 20 rows in mBean.
                    if (currentPage == 1) {
                        mBean.clear();
                        mBean.addAll(gBean.getList());
                    } else {
                        mBean.addAll(gBean.getList());
                    }
                    // The no-data view follows the size of the page just received, not the total
                    // in mBean.
                    if (gBean.getList().size() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noContentView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.setAdapter(sAdapter);
                    sAdapter.refresh();
                    // Stored after the rows are merged, so isNext on the next pull-up uses this
                    // reply's count.
                    totalPage = gBean.getPageCount();
                    isFlag = false;
                    if (mBean.size() == 0) {
                        if (isFlag) {
                            type = type == 0 ? 1 : 0;
                        } else {
                            type = type == 0 ? 0 : 1;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets the mode-1 labels and fetches currentPage for the current type. Callers must have set
     * type to 1 first.
     */
    private void setFinish() {
        titleBar.setTitleText(getResources().getString(R.string.settlemented));
        tvTxts.setText(getResources().getString(R.string.quiz_wtl));
        tvChange.setText(getResources().getString(R.string.seeunse));
        getData(type, currentPage);
    }

    /**
     * The mode-0 counterpart of setFinish, with its own title, column header and toggle text.
     */
    private void setOnGoing() {
        titleBar.setTitleText(getResources().getString(R.string.unsettlement));
        tvTxts.setText(getResources().getString(R.string.quiz_swap));
        tvChange.setText(getResources().getString(R.string.seese));
        getData(type, currentPage);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Opens QuizBettingActivity and closes this screen, so going back skips this list.
            case R.id.iv_right:
                Intent intent = new Intent();
                intent.setClass(aty, QuizBettingActivity.class);
                startActivity(intent);
                finish();
                break;
            // Flips the mode and restarts at page 1. The page-1 reply then replaces the rows of
            // the old mode instead of appending to them.
            case R.id.tv_change_list:
                isFlag = true;
                currentPage = 1;
                type = type == 0 ? 1 : 0;
                if (type == 0) {
                    setOnGoing();
                } else {
                    setFinish();
                }
                break;
        }
    }

    /**
     * Reads mBean and type from the activity. A change of type redraws every visible row in the
     * other layout at the next refresh.
     */
    class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBean != null ? mBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            final sViewHolder holder;
            if (v == null) {
                holder = new sViewHolder();
                v = LayoutInflater.from(aty).inflate(R.layout.item_settlement_list, null);
                holder.llChange = (LinearLayout) v.findViewById(R.id.ll_change);
                holder.llStatus = (LinearLayout) v.findViewById(R.id.ll_status);
                holder.ivType = (ImageView) v.findViewById(R.id.iv_match_type);
                holder.tvPlayname = (TextView) v.findViewById(R.id.tv_play_name);
                holder.tvOdds = (TextView) v.findViewById(R.id.tv_team_odds);
                holder.tvAmount = (TextView) v.findViewById(R.id.tv_quiz_amount);
                holder.tvStatus = (TextView) v.findViewById(R.id.tv_quiz_status);
                holder.tvTxt = (TextView) v.findViewById(R.id.tv_quiz_status_txt);
                holder.tvYes = (TextView) v.findViewById(R.id.tv_button_yes);
                holder.tvNo = (TextView) v.findViewById(R.id.tv_button_no);
                v.setTag(holder);
            } else {
                holder = (sViewHolder) v.getTag();
            }
            final BetPrize bean = mBean.get(position);
            // The description is split on the literal "&nbsp;" entity. The first piece is the play
            // name and the last piece is the odds label. For "A&nbsp;B&nbsp;C" the row shows "A"
            // and "C @points". getDesc must not return null.
            String[] detail = bean.getDesc().split("&nbsp;");
            if (type == 0) {
                holder.llStatus.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getGame_type_logo(), holder.ivType, ApplicationHelper.getInstance().options);
                holder.tvPlayname.setText(detail[0]);
                // With a single piece, the team name stands in for the odds label. For example,
                // "X" with team "T" and points 1.85 shows "X" and "T @1.85".
                if (detail.length == 1) {
                    holder.tvOdds.setText((!StringUtils.isEmpty(bean.getTeam_name()) ? bean.getTeam_name() : "") + " @" + bean.getUser_points());
                } else {
                    holder.tvOdds.setText(detail[detail.length - 1] + " @" + bean.getUser_points());
                }
                // The amount and the currency label are placed on two lines.
                holder.tvAmount.setText(bean.getAmount() + "\r\n" + bean.getMoney_type_show());
                holder.tvTxt.setVisibility(View.GONE);
                // can_change must be non-null. Only "1" makes the status button active, and any
                // other value draws it grey with no click handler.
                if (bean.getCan_change().equals("1")) {
                    holder.tvStatus.setBackgroundResource(R.drawable.btn_unchange_sel);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.textcolor_orange));
                    // The first tap swaps the status panel for the confirm panel. The yes and no
                    // handlers are bound at tap time and use this row's bean and holder.
                    holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showItem(holder);
                            holder.tvYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the change request, then hides the confirm panel right
                                    // away without waiting for the reply.
                                    postChange(bean);
                                    hideItem(holder);
                                }
                            });
                            holder.tvNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideItem(holder);
                                }
                            });
                        }
                    });
                } else {
                    holder.tvStatus.setBackgroundResource(R.drawable.txt_unchange_default);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.gray_dark));
                    // Clears the handler a recycled row might still carry from a changeable bet.
                    holder.tvStatus.setOnClickListener(null);
                }
                holder.tvStatus.setText("换队");
            } else {
                // Mode 1 shows the result text in place of the status button.
                holder.llStatus.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getGame_type_logo(), holder.ivType, ApplicationHelper.getInstance().options);
                holder.tvPlayname.setText(detail[0]);
                holder.tvOdds.setText(detail[detail.length - 1] + " @" + bean.getUser_points());
                holder.tvAmount.setText(bean.getAmount() + "\r\n" + bean.getMoney_type_show());
                holder.tvTxt.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                // An empty win_lose counts as 0, and text that is not numeric throws. A value of
                // "12.5" shows "+12.5" in orange and "-3" shows "-3" in green.
                double winLost = Double.parseDouble(StringUtils.isEmpty(bean.getWin_lose()) ? "0" : bean.getWin_lose());
                if (winLost >= 0) {
                    holder.tvTxt.setText("+" + bean.getWin_lose() + "\r\n" + bean.getMoney_type_show());
                    holder.tvTxt.setTextColor(getResources().getColor(R.color.textcolor_orange));
                } else {
                    holder.tvTxt.setText(bean.getWin_lose() + "\r\n" + bean.getMoney_type_show());
                    holder.tvTxt.setTextColor(getResources().getColor(R.color.text_green));
                }
            }
            if (position == mBean.size() - 1) {
                type = type == 0 ? 0 : 1;
            }
            return v;
        }

        /**
         * Calls both notify methods, so the list rebuilds its rows from mBean.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        /**
         * Restores the normal status panel after the user confirms or cancels.
         */
        private void hideItem(sViewHolder holder) {
            holder.llChange.setVisibility(View.GONE);
            holder.llStatus.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the status panel and shows the yes or no confirmation in its place.
         */
        private void showItem(sViewHolder holder) {
            holder.llStatus.setVisibility(View.GONE);
            holder.llChange.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the child views of one row, stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    private class sViewHolder {
        private LinearLayout llChange;
        private LinearLayout llStatus;
        private ImageView ivType;
        private TextView tvPlayname;
        private TextView tvOdds;
        private TextView tvAmount;
        private TextView tvStatus;
        private TextView tvTxt;
        private TextView tvYes;
        private TextView tvNo;
    }

    /**
     * Sends the bet's project id to request a team change. A status of 1 reports success and
     * reloads the list from page 1, while any other status reports failure through statusHandler.
     */
    private void postChange(final BetPrize bean) {
        String url = SystemConfig.getApiUrl(ApiUrl.BETTING_CHANGE_PROJECT_POST);
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        params.put("token", token);
        params.put("id", bean.getProjectid());
        NGHud.showLoadingMessage(aty, getResources().getString(R.string.processing), true);
        np.urlPost(url, params, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    int status = jobj.getInteger("status");
                    if (status == 1) {
                        // Marks the bean locally, so statusHandler's redraw shows the row disabled
                        // before the reload arrives.
                        bean.setCan_change("0");
                        Message msg = Message.obtain();
                        msg.what = status;
                        statusHandler.sendMessage(msg);
                        // Reloads from page 1 in the same mode, so the reply replaces every loaded
                        // row.
                        currentPage = 1;
                        getData(type, currentPage);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 0;//请求失败
                        statusHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Unlike getData, a parse error here is reported to the user as a failure.
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    statusHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                // Transport failures show a toast directly instead of going through statusHandler.
                ViewInject.toast(aty, "请检查您的网络，稍后重试");
            }
        });
    }

    /**
     * Runs on the thread that created the activity. It reports the outcome and redraws the rows.
     * what 0 means failure and 1 means success.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://失败
                    ViewInject.toast(aty, "请求失败，请稍后重试");
                    sAdapter.refresh();
                    break;
                case 1: //成功
                    ViewInject.toast(aty, "换队成功");
                    sAdapter.refresh();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
        ILoadingLayout loadingLayoutProxy = refreshView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel(getResources().getString(R.string.pulldown));
        loadingLayoutProxy.setRefreshingLabel(getResources().getString(R.string.loading));
        loadingLayoutProxy.setReleaseLabel(getResources().getString(R.string.pull_refresh));
        ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.pullup));
        endLabels.setRefreshingLabel(getResources().getString(R.string.loading));
        endLabels.setReleaseLabel(getResources().getString(R.string.pull_refresh));
        currentPage = 1;
        isFlag = false;
        type = type != 0 ? 1 : 0;
        getData(type, currentPage);
        // Called right after the request starts, so the refresh indicator closes before the reply
        // arrives, and the loading overlay shows progress instead.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.refreshView = refreshView;
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pullup));
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.pull_refresh));
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.loading));
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.pulldown));
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.pull_refresh));
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.loading));
        isFlag = false;
        if (isNext()) {
            currentPage = currentPage + 1;
            getData(type, currentPage);
        }
        refreshView.onRefreshComplete();
    }

    /**
     * True only when the reply reported more pages than the current one. Before any reply,
     * totalPage is 0, so this is false.
     */
    private boolean isNext() {
        if (totalPage > currentPage) {
            return true;
        }
        return false;
    }
}
