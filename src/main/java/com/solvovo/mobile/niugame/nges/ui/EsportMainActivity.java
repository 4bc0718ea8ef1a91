/*
 * Shows one day's e-sports matches as an expandable list and lets a logged-in user bet on them.
 * Each group row is a match (BetItem) and each child row is one of its handicaps (Handicap), with
 * odds and a sale countdown. On start, getBetData loads the filter data (game types and the latest
 * selectable day), and getMatchInfo loads a page of matches for the current day, type, status and
 * gameId. Network callbacks parse JSON into beans and hand them to Handlers that update the
 * screen. A bet runs through getCheck, then checkHandler, then showLeftBet or showRightBet, then
 * postBet, then betHandler.
 */
package com.solvovo.mobile.niugame.nges.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.swiperecyclerview.SwipeRecyclerView;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.nges.model.BetBean;
import com.solvovo.mobile.niugame.nges.model.BetCheck;
import com.solvovo.mobile.niugame.nges.model.BetItem;
import com.solvovo.mobile.niugame.nges.model.EsFilter;
import com.solvovo.mobile.niugame.nges.model.GameTypes;
import com.solvovo.mobile.niugame.nges.model.Handicap;
import com.solvovo.mobile.niugame.nges.model.MainBet;
import com.solvovo.mobile.niugame.nges.ui.view.BetPopupwindow;
import com.solvovo.mobile.niugame.nges.ui.view.DatePopupwindow;
import com.solvovo.mobile.niugame.nges.util.OnLoadMoreListener;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.niugame.ngps.widget.MatchPopupwindow;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EsportMainActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_esport)
	private TitleBar titleBar;
	@BindView(id = R.id.ll_esport)
	private LinearLayout llMain;
	@BindView(id = R.id.rv_match)
	private SwipeRecyclerView recyclerView;
	@BindView(id = R.id.tv_no_data)
	private ImageView tvNodata;
	@BindView(id = R.id.tv_num_count)
	private TextView tvCount;

	/**
	 * Views marked click = true are the ids that widgetClick switches on; the others are only read
	 * or shown.
	 */
	@BindView(click = true, id = R.id.tv_selector_date)
	private TextView tvDate;
	@BindView(click = true, id = R.id.iv_calender)
	private ImageView ivCalender;
	@BindView(click = true, id = R.id.iv_dropdown)
	private ImageView ivDropdown;

	@BindView(click = true, id = R.id.btn_left)
	private Button btBack;
	@BindView(click = true, id = R.id.iv_right)
	private ImageView ivRight;
	@BindView(click = true, id = R.id.ll_filter_match)
	private LinearLayout llFilter;
	@BindView(click = true, id = R.id.tv_filter_match)
	private TextView tvFilter;
	@BindView(click = true, id = R.id.ll_settlement)
	private LinearLayout llSe;
	@BindView(click = true, id = R.id.tv_settlement)
	private TextView tvSettlement;
	@BindView(click = true, id = R.id.fl_unsettlement)
	private FrameLayout flUnse;
	@BindView(click = true, id = R.id.tv_not_settlement)
	private TextView tvUnse;

	@BindView(click = true, id = R.id.tv_before_day)
	private TextView tvBefore;
	@BindView(click = true, id = R.id.tv_after_day)
	private TextView tvAfter;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.rl_no_data)
	private RelativeLayout noContentView;

	/**
	 * Neither field is reassigned in this class, so getBetData sends both exactly as initialised.
	 */
	private String proxy_id = "";
	private String id = "";
	private LinearLayoutManager linearLayoutManager;
	/**
	 * sdf gives yyyy-MM-dd, the form stored in time and sent as the request date. mSdf gives
	 * yyyyMMdd, so checkMaxDay can compare days as plain numbers.
	 */
	private SimpleDateFormat sdf,mSdf;
	private MatchAdapter adapter;
	private MainBet mBean;
	private User user;
	/**
	 * A 1-based page index for the match list. It is reset to 1 whenever the day or a filter
	 * changes and on pull-to-refresh, and it is incremented by load-more.
	 */
	private int page = 1;
	/**
	 * time is the selected day as yyyy-MM-dd, written only by setDate. maxDate is the latest
	 * selectable day as yyyyMMdd, set by dataHandler. title is the heading that urlHandler passes
	 * to the web page.
	 */
	private String time, serviceUrl, status, title, maxDate;
	/**
	 * gameId starts from the launching intent and is cleared by every day change and filter pick,
	 * so only the first load and its refresh and load-more narrow the list to it.
	 */
	private String gameTypeId = "", timeStr, token, gameId;
	private PopupWindow mPopupwindow;
	private DatePopupwindow datePopupwindow;
	private MatchPopupwindow popupwindow;
	private BetPopupwindow betPopupwindow;
	private BetBean betBean;
	private BetCheck betCheck;
	private EsportMainActivity aty;
	/**
	 * typesList gets an "all" entry with id "0" in front of the server's game types. sList holds
	 * the four status labels. Both are handed to MatchPopupwindow.
	 */
	private ArrayList<GameTypes> typesList;
	private ArrayList<String> sList;
	/**
	 * This is the same list object the adapter holds as data, so matchHandler edits it in place
	 * and then notifies the adapter.
	 */
	private ArrayList<BetItem> matchList;
	// 盘口相关特殊数据
	private ArrayList<Handicap> betList;
	/**
	 * Scratch values for the day arithmetic. getBeforeDay, getAfterDay and setDate overwrite them
	 * on each use.
	 */
	private int year, month, day, wDay;
	private int gameType;
	/**
	 * The calendar of the selected day. setDate replaces this reference with whatever calendar it
	 * is given, including the date popup's calendar.
	 */
	private Calendar cl;
	/**
	 * The selected day as yyyyMMdd, kept in step with cl. checkMaxDay compares it against maxDate.
	 */
	private String showDate;
	private EsFilter eBean;

	/**
	 * The team codes sent as "team" by getCheck and postBet: the left odds send leftId and the
	 * right odds send rightId.
	 */
	private String leftId = "1";
	private String rightId = "2";
	/**
	 * Two icons for the next-day button, one for enabled and one for disabled; checkMaxDay swaps
	 * between them.
	 */
	private Drawable drawable_1, drawable_2;
	/**
	 * The upper bound, in epoch milliseconds, passed to DatePopupwindow each time the date picker
	 * opens.
	 */
	private long maxDay;
	/**
	 * For handicaps with ext_type 4 or 5, these labels replace the team names in the bet popup:
	 * point_small on the left side and point_large on the right side.
	 */
	private String point_large = "大";
	private String point_small = "小";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_esport_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Prepares the lists, the filters taken from ApplicationHelper, the formatters and today's
	 * calendar. initWidget reads cl, sdf, matchList and the drawables set here, so this must run
	 * before it.
	 */
	@Override
	protected void initData() {
		super.initData();
		aty = this;
		matchList = new ArrayList<>();
		betList = new ArrayList<>();
		typesList = new ArrayList<>();
		sList = new ArrayList<>();
		sList.add("全部");
		sList.add("竞猜中");
		sList.add("比赛中");
		sList.add("已结束");

		gameTypeId = ApplicationHelper.matchSelectId;
		// A missing or empty "gameId" extra becomes "", so the "id" request parameter is never
		// null.
		gameId = StringUtils.isEmpty(getIntent().getStringExtra("gameId")) ? "" : getIntent().getStringExtra("gameId");
		gameType = ApplicationHelper.matchSelect;

		// matchStatus is sent as its decimal string. The filter popup later replaces it with its
		// own selection string.
		status = String.valueOf(ApplicationHelper.matchStatus);

		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		mSdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		cl = Calendar.getInstance();
		// Year, month and day are read in the device's zone, the one sdf and mSdf format in, and
		// cl.set keeps the current time of day. showDate starts as that day in yyyyMMdd.
		year = cl.get(Calendar.YEAR);
		month = cl.get(Calendar.MONTH);
		day = cl.get(Calendar.DAY_OF_MONTH);
		wDay = cl.get(Calendar.DAY_OF_WEEK);
		cl.set(year, month, day);

		showDate = mSdf.format(cl.getTime());

		// setBounds is required because checkMaxDay uses setCompoundDrawables, which draws a
		// drawable at its own bounds; without bounds set, the icon would have zero size.
		drawable_1 = getResources().getDrawable(R.mipmap.ic_afterday);
		drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
		drawable_2 = getResources().getDrawable(R.mipmap.ic_after_dark);
		drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());

	}

	/**
	 * Sets up the title bar, the expandable list with its refresh and load-more hooks, and the
	 * settlement links for logged-in users. It then fires the filter request and the first match
	 * request one after another, without waiting for either.
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
		titleBar.setTitleText(getResources().getString(R.string.esports_match));
		titleBar.setBackground(R.id.iv_right, R.mipmap.ic_more);
		tvBefore.setText(getResources().getString(R.string.before_day));
		tvAfter.setText(getResources().getString(R.string.after_day));
		// setDate also writes time, so the getMatchInfo call at the end of this method already has
		// a date to send.
		tvDate.setText(setDate(cl));
		noContentView.setVisibility(View.GONE);

		linearLayoutManager = new LinearLayoutManager(aty);
		adapter = new MatchAdapter(aty, matchList, recyclerView.getRecyclerView());
		// matchList is still empty here, so getGroupCount is 1 and this targets position 0, the
		// footer group.
		recyclerView.getRecyclerView().smoothScrollToPosition(adapter.getGroupCount() - 1);
		// The expandable manager wraps the adapter, and the wrapped adapter must be set on the
		// RecyclerView before attachRecyclerView is called.
		RecyclerViewExpandableItemManager re = new RecyclerViewExpandableItemManager(null);
		recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
		recyclerView.getRecyclerView().setAdapter(re.createWrappedAdapter(adapter));
		((SimpleItemAnimator) recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);

		re.attachRecyclerView(recyclerView.getRecyclerView());
		recyclerView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));
		recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 with the current filters. complete() stops the
				// spinner at once, before the reply arrives.
				page = 1;
				getMatchInfo(gameTypeId, status, time, gameId);
				recyclerView.complete();
			}

			@Override
			public void onLoadMore() {
				// mBean is null until a first successful reply. The null test comes first because
				// isFinish dereferences mBean.
				if (mBean != null && !isFinish()) {
					page++;
					getMatchInfo(gameTypeId, status, time, gameId);
					recyclerView.stopLoadingMore();
				}
			}
		});

		// This local variable shadows the user field. Only the two settlement links depend on it.
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			llSe.setVisibility(View.VISIBLE);
			flUnse.setVisibility(View.VISIBLE);
			tvSettlement.setText(getResources().getString(R.string.settlemented));
			tvUnse.setText(getResources().getString(R.string.unsettlement));
		} else {
			llSe.setVisibility(View.GONE);
			flUnse.setVisibility(View.GONE);
		}
		getBetData();
		getMatchInfo(gameTypeId, status, time, gameId);
	}

	/**
	 * The adapter's scroll listener reaches this method through the listener that matchHandler
	 * installs, and that listener is set only after mBean is assigned, so isFinish can read mBean
	 * here. After an empty page, load-more stays off until the next successful reply turns it back
	 * on.
	 */
	private void loadMore() {
		if (isFinish()) {
			ViewInject.toast(aty, "已无更多数据");
			adapter.setCanLoadMore(false);
		} else {
			page++;
			getMatchInfo(gameTypeId, status, time, gameId);
		}
	}

	/**
	 * True when the most recent reply's list was empty. For example, if page 3 returns 0 matches,
	 * this is true and loadMore stops asking.
	 */
	private boolean isFinish() {
		return mBean.getList().size() == 0;
	}

	/**
	 * Turns a calendar into the date label and, as side effects, sets time and points cl at the
	 * given calendar. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value maps to a
	 * label. substring(5) drops the "yyyy-" prefix of time, so the label is "MM-dd", three spaces,
	 * then the weekday.
	 */
	private String setDate(Calendar calendar) {
		String weekDay = null;
		wDay = calendar.get(Calendar.DAY_OF_WEEK);
		switch (wDay) {
		case 2:
			weekDay = "周一";
			break;
		case 3:
			weekDay = "周二";
			break;
		case 4:
			weekDay = "周三";
			break;
		case 5:
			weekDay = "周四";
			break;
		case 6:
			weekDay = "周五";
			break;
		case 7:
			weekDay = "周六";
			break;
		case 1:
			weekDay = "周日";
			break;
		}
		time = sdf.format(calendar.getTime());
		String res = time.substring(5, time.length()) + "   " + weekDay;
		cl = calendar;
		return res;
	}

	/**
	 * Enables the next-day button only while the selected day is before the latest selectable day;
	 * the previous-day button is made clickable in both branches. Because yyyyMMdd puts year, then
	 * month, then day, numeric order matches date order; for example, a value ending 0930 is below
	 * one ending 1001 in the same year. If either string is empty, the method returns and leaves
	 * both buttons as they were.
	 */
	private void checkMaxDay() {
		if (StringUtils.isEmpty(maxDate) || StringUtils.isEmpty(showDate)) {
			return;
		}

		if (Long.parseLong(showDate) < Long.parseLong(maxDate)) {
			tvBefore.setClickable(true);
			tvAfter.setClickable(true);
			tvAfter.setTextColor(getResources().getColor(R.color.normal_gray));
			tvAfter.setCompoundDrawables(null, null, drawable_1, null);
		} else {
			tvBefore.setClickable(true);
			tvAfter.setClickable(false);
			tvAfter.setTextColor(getResources().getColor(R.color.txt_black));
			tvAfter.setCompoundDrawables(null, null, drawable_2, null);
		}
	}

	/**
	 * Always called with cl itself, so the decrement moves the selected day. Calendar is lenient
	 * by default, so day 1 minus one becomes the last day of the previous month. The cl.set call
	 * re-applies cl's own fields. The list then reloads from page 1 with gameId cleared.
	 */
	private void getBeforeDay(Calendar calendar) {
		day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, day - 1);
		wDay = calendar.get(Calendar.DAY_OF_WEEK);
		tvDate.setText(setDate(cl));

		cl.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		showDate = mSdf.format(cl.getTime());
		page = 1;
		gameId = "";
		getMatchInfo(gameTypeId, status, time, gameId);
	}

	/**
	 * The same steps as getBeforeDay, moving forward. For example, day 31 plus one rolls over to
	 * day 1 of the next month.
	 */
	private void getAfterDay(Calendar calendar) {

		day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, day + 1);
		wDay = calendar.get(Calendar.DAY_OF_WEEK);
		tvDate.setText(setDate(cl));
		cl.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		showDate = mSdf.format(cl.getTime());
		page = 1;
		gameId = "";
		getMatchInfo(gameTypeId, status, time, gameId);
	}

	/**
	 * Disables both day buttons until a reply arrives; checkMaxDay or an error path turns them
	 * back on. The date is converted by Utils.dateParseStr. If that throws, the exception is
	 * caught and timeStr keeps whatever the previous request sent.
	 */
	private void getMatchInfo(String type, String status, String date, String id) {
		tvBefore.setClickable(false);
		tvAfter.setClickable(false);
		String url = (SystemConfig.getApiUrl(ApiUrl.ESPORTS_MATCH_LIST_POST));

		try {
			timeStr = Utils.dateParseStr(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The token is read fresh for each request, and each reply's token is stored back through
		// SystemConfig.setToken.
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("GameType", type);
		params.put("Status", status);
		params.put("page", String.valueOf(page));
		params.put("date", timeStr);
		params.put("id", id);
		// page may move on before the reply arrives, so the reply carries the page it answers.
		final int askedPage = page;

		// The blocking HUD appears only for a first page, so load-more pages arrive without
		// covering the list.
		if (page == 1) {
			NGHud.showLoadingMessage(aty, getResources().getString(R.string.getting), true);
		}
		np.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {

					JSONObject jobj = JSON.parseObject(json);
					JSONObject obj = jobj.getJSONObject("data");
					int status = jobj.getInteger("status");
					String message = jobj.getString("message");
					String token = jobj.getString("token");

					SystemConfig.setToken(aty, token);

					Message msg = Message.obtain();
					if (status == 1) {
						// With status 1 but no data object, no message is sent at all, so
						// matchHandler does not run for this reply.
						if (obj != null && !StringUtils.isEmpty(obj.toString())) {
							Object bean = FastJsonUtils.getSingleBean(obj.toString(), MainBet.class);
							MainBet bBean = (MainBet) bean;

							// The list is walked element by element, so each BetItem also gets its
							// "points" array converted to Handicap objects.
							String lArr = obj.getString("list");
							JSONArray lArr1 = JSON.parseArray(lArr);
							ArrayList<BetItem> bList = new ArrayList<>();
							if (lArr1 != null && !StringUtils.isEmpty(lArr1.toString())) {
								for (int i = 0; i < lArr1.size(); i++) {
									JSONObject lObj = lArr1.getJSONObject(i);
									Object iBean = FastJsonUtils.getSingleBean(lObj.toString(), BetItem.class);
									bList.add((BetItem) iBean);

									String pArr = lObj.getString("points");
									JSONArray pArr1 = JSON.parseArray(pArr);
									ArrayList<Handicap> hList = new ArrayList<>();
									if (pArr1 != null && !StringUtils.isEmpty(pArr1.toString())) {
										for (int j = 0; j < pArr1.size(); j++) {
											JSONObject pObj = pArr1.getJSONObject(j);
											Object pBean = FastJsonUtils.getSingleBean(pObj.toString(), Handicap.class);
											hList.add((Handicap) pBean);
										}
										// Exactly one BetItem is added per pass of the loop, so
										// index i here is the match whose points were just parsed.
										bList.get(i).setPoints(hList);
									}

								}
								bBean.setList(bList);
							}
							msg.what = status;
							msg.arg1 = askedPage;
							msg.obj = bBean;
							matchHandler.sendMessage(msg);

						}
					} else {
						// Every non-1 status is forwarded as it is. matchHandler acts only on 0;
						// any other code changes nothing.
						msg.what = status;
						matchHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					NGHud.dismiss();
					tvBefore.setClickable(true);
					tvAfter.setClickable(true);
					adapter.setLoading(false);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				NGHud.dismiss();
				tvBefore.setClickable(true);
				tvAfter.setClickable(true);
				ViewInject.toast("获取失败，请稍后重试");
			}
		});
	}

	/**
	 * Loads the filter data: an EsFilter with its game types and the latest selectable day,
	 * delivered to dataHandler. When the reply fails with code "1999", the stored login is
	 * removed, this request runs again, the settlement links are hidden and the list reloads using
	 * ApplicationHelper's status.
	 */
	private void getBetData() {

		String url = (SystemConfig.getApiUrl(ApiUrl.ESPORTS_MATCH_MAIN_POST));
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("proxy_id", proxy_id);
		params.put("id", id);
		np.urlPost(url, params, new StringCallback() {

			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {

					JSONObject jobj = JSON.parseObject(json);
					JSONObject obj = jobj.getJSONObject("data");
					int status = jobj.getInteger("status");
					String message = jobj.getString("message");
					String token = jobj.getString("token");
					String code = jobj.getString("code");

					SystemConfig.setToken(aty, token);

					Message msg = Message.obtain();
					if (status == 1) {
						// As in getMatchInfo, a status-1 reply without data sends no message, so
						// typesList and maxDate stay unset.
						if (obj != null && !StringUtils.isEmpty(obj.toString())) {
							Object bean = FastJsonUtils.getSingleBean(obj.toString(), EsFilter.class);
							EsFilter fBean = (EsFilter) bean;

							ArrayList<GameTypes> tList = new ArrayList<>();
							String tArr = obj.getString("gameTypes");
							JSONArray tArr1 = JSON.parseArray(tArr);
							if (tArr1 != null && !StringUtils.isEmpty(tArr1.toString())) {
								for (int i = 0; i < tArr1.size(); i++) {
									JSONObject tObj = tArr1.getJSONObject(i);
									Object tBean = FastJsonUtils.getSingleBean(tObj.toString(), GameTypes.class);
									tList.add((GameTypes) tBean);
								}
								fBean.setGameTypes(tList);
							}
							msg.obj = fBean;
							msg.what = status;
							dataHandler.sendMessage(msg);
						}
					} else {
						msg.what = status;
						dataHandler.sendMessage(msg);
						ViewInject.toast(aty, message);
						// The repeat request and the list reload both run after the stored login
						// is removed, so they send whatever token PreferenceHelper then holds.
						if ("1999".equals(code)) {
							ApplicationHelper.mRemoveLoginData(aty);
							getBetData();
							llSe.setVisibility(View.GONE);
							flUnse.setVisibility(View.GONE);
							getMatchInfo(gameTypeId, String.valueOf(ApplicationHelper.matchStatus), time, gameId);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				NGHud.dismiss();
				ViewInject.toast("获取失败，请稍后重试");
			}
		});
	}

	/**
	 * Asks the server whether a bet on one handicap and team can be placed. side is 0 for the left
	 * team and 1 for the right team, and it travels in arg1 so that checkHandler opens the
	 * matching popup. If the reply has no data, obj.toString() throws and the catch only dismisses
	 * the HUD, so no popup opens.
	 */
	private void getCheck(String id, String team, final int side) {

		String url = (SystemConfig.getApiUrl(ApiUrl.CHECK_BEFORE_PLAY_POST));
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("point_id", id);
		params.put("team", team);
		NGHud.showLoadingMessage(aty, "请求中...", true);
		np.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				try {

					JSONObject jobj = JSON.parseObject(json);
					JSONObject obj = jobj.getJSONObject("data");
					int status = jobj.getInteger("status");
					String message = jobj.getString("message");
					String token = jobj.getString("token");

					SystemConfig.setToken(aty, token);

					Message msg = Message.obtain();
					if (status == 1) {
						BetCheck cBean = null;
						if (!StringUtils.isEmpty(obj.toString())) {
							Object bean = FastJsonUtils.getSingleBean(obj.toString(), BetCheck.class);
							cBean = (BetCheck) bean;
						}
						msg.what = 1;
						msg.arg1 = side;
						msg.obj = cBean;
						checkHandler.sendMessage(msg);
					} else {
						msg.what = status;
						checkHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					NGHud.dismiss();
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
	 * Closes the bet popup whether the bet succeeded (1) or failed (0). postBet has already shown
	 * any server message as a toast.
	 */
	private Handler betHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NGHud.dismiss();
			switch (msg.what) {
			case 0:
				if (betPopupwindow != null) {
					betPopupwindow.dismiss();
				}
				break;
			case 1:
				if (betPopupwindow != null) {
					betPopupwindow.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Receives the result of AnalyzeUtils.getUrl. On success, msg.obj is the address string; its
	 * first and last characters are removed, so a 12-character value passes on its middle 10.
	 * title must already be set, as widgetClick does before calling getUrl.
	 */
	private Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty, "地址错误");
				break;
			case 1:
				serviceUrl = (String) msg.obj;
				Intent intent = new Intent(aty, ServiceWebActivity.class);
				intent.putExtra("url", serviceUrl.substring(1, serviceUrl.length() - 1));
				intent.putExtra("title", title);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Builds typesList as the "all" entry (id "0") followed by the server's types, and turns the
	 * max date into yyyyMMdd for checkMaxDay.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				eBean = (EsFilter) msg.obj;

				GameTypes bean = new GameTypes();
				bean.setGame_name("全部");
				bean.setId("0");
				typesList.add(bean);
				typesList.addAll(eBean.getGameTypes());

				// getMaxDate is in seconds; times 1000 gives milliseconds, and DateFormat.format
				// accepts a Number as epoch milliseconds. For example, "1000" becomes 1,000,000
				// ms.
				maxDate = mSdf.format(Long.parseLong(eBean.getMaxDate()) * 1000);
				break;
			}
		}
	};

	/**
	 * Applies a match-list reply to the screen and re-arms load-more. It also stops row timers and
	 * restores the day buttons through checkMaxDay.
	 */
	private Handler matchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mBean = (MainBet) msg.obj;
				// The page the reply answers (arg1) decides: page 1 replaces the list and later
				// pages append to it. Load-more is re-enabled here and turned off only by loadMore
				// when a page comes back empty.
				if (msg.arg1 == 1) {
					matchList.clear();
					matchList.addAll(mBean.getList());
					adapter.setCanLoadMore(true);
				} else {
					matchList.addAll(mBean.getList());
					adapter.setCanLoadMore(true);
				}

				// The empty state depends on the whole accumulated list, not on the last page, so
				// an empty later page keeps the rows on screen.
				if(matchList.size()==0){
					recyclerView.setVisibility(View.GONE);
					noContentView.setVisibility(View.VISIBLE);
				}else{
					recyclerView.setVisibility(View.VISIBLE);
					noContentView.setVisibility(View.GONE);
				}
				// This is cleared before the notify because the footer row is drawn only while
				// both canLoadMore and isLoading are true.
				adapter.setLoading(false);
				if (adapter != null) {
					// Stops every running row countdown before the rows rebind. Rebinding starts
					// fresh timers for rows still selling.
					adapter.cancelAllTimers();
				}
				adapter.notifyDataSetChanged();
				// The listener is installed again after each reply. It sets isLoading first, so
				// the scroll listener cannot fire twice while a page is in flight.
				adapter.setLoadingMore(new OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						adapter.setLoading(true);
						loadMore();
					}
				});

				checkMaxDay();
				break;
			case 0:
				adapter.setLoading(false);
				checkMaxDay();
				break;
			}
		}
	};

	/**
	 * Stores the check result for the popup, then opens the left or right bet popup according to
	 * the side carried in arg1. Those popups also read the adapter's submitHandicap, item and
	 * flag, which the odds click set just before getCheck.
	 */
	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NGHud.dismiss();
				betCheck = (BetCheck) msg.obj;
				if (msg.arg1 == 0) {
					adapter.showLeftBet();
				} else {
					adapter.showRightBet();
				}
				break;
			case 0:
				NGHud.dismiss();
				break;
			}
		}
	};

	/**
	 * Handles the views bound with click = true, plus the four rows of the "more" popup, which
	 * showPopupwindow wires to this activity as their click listener.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_guide:
		case R.id.tv_guide_txt:
			if (mPopupwindow != null) {
				mPopupwindow.dismiss();
			}
			title = getResources().getString(R.string.novice_guide);
			getUrl(0);
			break;
		case R.id.ll_record:
		case R.id.tv_record:
			if (mPopupwindow != null) {
				mPopupwindow.dismiss();
			}
			intent.setClass(aty, QuizBettingActivity.class);
			startActivity(intent);
			break;
		// Returns RESULT_OK with the intent that launched this screen, the same as the system back
		// key.
		case R.id.btn_left:
			Intent it = getIntent();
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.tv_selector_date:
		case R.id.iv_dropdown:
		case R.id.iv_calender:
			if (datePopupwindow != null) {
				datePopupwindow.dismiss();
			}
			// The server's max date is in seconds; without it the bound is now plus 6 days, and
			// 6*24*3600*1000 = 518,400,000 ms, which fits in an int.
			if (eBean != null) {
				maxDay = Long.parseLong(eBean.getMaxDate()) * 1000;
			} else {
				maxDay = System.currentTimeMillis() + 6 * 24 * 3600 * 1000;
			}
			datePopupwindow = new DatePopupwindow(aty, cl, maxDay);
			datePopupwindow.showPopupwindow(llMain);
			// On confirm, setDate takes the popup's calendar, so cl becomes that object. The list
			// then reloads from page 1 for the new day, with gameId cleared.
			datePopupwindow.setCommit(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvDate.setText(setDate(datePopupwindow.getCalender()));

					showDate = mSdf.format(datePopupwindow.getCalender().getTime());
					checkMaxDay();
					page = 1;
					gameId = "";
					getMatchInfo(gameTypeId, status, time, gameId);
					datePopupwindow.dismiss();
				}
			});
			dateShadow(datePopupwindow);
			break;
		// Both day buttons are disabled at once to block repeated taps before the request goes
		// out. checkMaxDay or an error callback re-enables them.
		case R.id.tv_before_day:
			tvBefore.setClickable(false);
			tvAfter.setClickable(false);
			getBeforeDay(cl);
			break;
		case R.id.tv_after_day:
			tvBefore.setClickable(false);
			tvAfter.setClickable(false);
			getAfterDay(cl);
			break;
		// A new filter popup is built on each open from the current typesList and sList.
		// Confirming stores the chosen type and status strings and reloads from page 1.
		case R.id.ll_filter_match:
		case R.id.tv_filter_match:
			popupwindow = new MatchPopupwindow(aty);
			popupwindow.addItem(typesList, sList);
			popupwindow.showPopupwindow(llMain);

			popupwindow.setOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gameTypeId = popupwindow.getSelectType();
					status = popupwindow.getSelectState();
					page = 1;
					gameId = "";
					getMatchInfo(gameTypeId, status, time, gameId);
					popupwindow.dismiss();
				}
			});
			OutShadow(popupwindow);
			break;
		case R.id.iv_right:
			showPopupwindow();
			break;
		// BettingListActivity receives "type" as "0" for the unsettled list and "1" for the
		// settled list.
		case R.id.tv_not_settlement:
			intent.putExtra("type", "0");
			intent.setClass(aty, BettingListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_settlement:
			intent.putExtra("type", "1");
			intent.setClass(aty, BettingListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent it = getIntent();
		setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * index is passed through to AnalyzeUtils.getUrl and type is fixed at 0. The address comes
	 * from the agreement endpoint combined with ApplicationHelper.token, and the result arrives at
	 * urlHandler.
	 */
	public void getUrl(int index) {
		int type = 0;
		String url = SystemConfig.getSimpleUrl(SystemConfig.getApiUrl(ApiUrl.ACCOUNT_AGREEMENT_TEST),
				ApplicationHelper.token);
		AnalyzeUtils.getUrl(aty, url, urlHandler, type, index);
	}

	/**
	 * Opens the "more" menu beside the title-bar icon and dims the window to 0.7 alpha until it
	 * closes. The record row is shown only while a user is stored in preferences.
	 */
	private void showPopupwindow() {
		View view = LayoutInflater.from(aty).inflate(R.layout.item_operate_more, null);
		TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide_txt);
		TextView tvRecord = (TextView) view.findViewById(R.id.tv_record);
		LinearLayout llGuide = (LinearLayout) view.findViewById(R.id.ll_guide);
		LinearLayout llRecord = (LinearLayout) view.findViewById(R.id.ll_record);

		// ivRight is measured with unspecified specs to read its size. The popup is then shifted
		// right by the icon's width and up by its height from the drop-down position, so its top
		// lines up with the icon's top.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		ivRight.measure(w, h);
		int height = ivRight.getMeasuredHeight();
		int width = ivRight.getMeasuredWidth();

		mPopupwindow = new PopupWindow(view);
		mPopupwindow.getContentView().measure(0, 0);
		mPopupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindow.setContentView(view);
		ColorDrawable dw = new ColorDrawable(0x70000000);
		mPopupwindow.setBackgroundDrawable(dw);
		// 自定义动画
		mPopupwindow.setAnimationStyle(R.style.scaleAnimation);
		// 获取焦点
		mPopupwindow.setFocusable(true);
		mPopupwindow.showAsDropDown(ivRight, width, -height);
		mPopupwindow.update();
		llGuide.setOnClickListener(this);
		llRecord.setOnClickListener(this);
		tvGuide.setOnClickListener(this);
		tvRecord.setOnClickListener(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			llRecord.setVisibility(View.GONE);
		} else {
			llRecord.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Places the bet. Amount and money type go as decimal strings. The status decides the
	 * betHandler message (1 on success, 0 otherwise), and a non-empty server message is shown as a
	 * toast.
	 */
	private void postBet(String point_id, String team, int money, int money_type) {

		String url = (SystemConfig.getApiUrl(ApiUrl.BETTING_POST));
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);
		StringParams params = new StringParams();
		params.put("token", token);
		params.put("point_id", point_id);
		params.put("team", team);
		params.put("money", money + "");
		params.put("money_type", money_type + "");
		NGHud.showLoadingMessage(aty, getResources().getString(R.string.processing), true);
		np.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject(json);
					int status = jobj.getInteger("status");
					String message = jobj.getString("message");
					String token = jobj.getString("token");

					SystemConfig.setToken(aty, token);

					Message msg = Message.obtain();
					if (status == 1) {
						msg.what = 1;
						betHandler.sendMessage(msg);
					} else {
						msg.what = 0;
						betHandler.sendMessage(msg);
					}
					if (!StringUtils.isEmpty(message)) {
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
			}
		});
	}

	/**
	 * This helper and the two below it share one pattern: dim the window to 0.7 alpha while a
	 * popup is up, and restore 1.0 alpha from its dismiss listener. They differ only in the popup
	 * type they accept.
	 */
	private void dateShadow(DatePopupwindow popupwindow) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void OutsideShadow(BetPopupwindow popupwindow) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void OutShadow(MatchPopupwindow popupwindow) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Row countdowns update views every second; cancelling them here stops those callbacks once
	 * the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.cancelAllTimers();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Serves both group layouts. Type 0, the footer, fills only pg; type 1, a match row, fills the
	 * rest. The fields of the other type stay null, so binding must check the view type before
	 * using them.
	 */
	class GroupViewHolder extends AbstractExpandableItemViewHolder {

		private TextView tvLeft, tvRight, tvMatchName, tvLeftper, tvMatchState, tvRightper, tvBetMode, tvLeftTime, tvDesc;
		private ImageView ivLeft,ivLeftClip, ivRight,ivRightClip, ivType;
		private ProgressBar pg;
		private LinearLayout llGroup;

		private GroupViewHolder(View v, int type) {
			super(v);
			switch (type) {
			case 0:
				pg = (ProgressBar) v.findViewById(R.id.footer_view_progressbar);
				break;
			case 1:
				llGroup = (LinearLayout) v.findViewById(R.id.ll_group);
				ivLeft = (ImageView) v.findViewById(R.id.iv_match_left_es);
				ivLeftClip = (ImageView) v.findViewById(R.id.iv_left_clip);
				ivRight = (ImageView) v.findViewById(R.id.iv_match_right_es);
				ivRightClip = (ImageView) v.findViewById(R.id.iv_right_clip);
				tvLeft = (TextView) v.findViewById(R.id.tv_match_left_es);
				tvRight = (TextView) v.findViewById(R.id.tv_match_right_es);
				tvMatchName = (TextView) v.findViewById(R.id.tv_match_name_es);
				tvLeftper = (TextView) v.findViewById(R.id.tv_left_percent);
				tvMatchState = (TextView) v.findViewById(R.id.tv_match_status);
				tvRightper = (TextView) v.findViewById(R.id.tv_right_percent);
				tvBetMode = (TextView) v.findViewById(R.id.tv_betting_mode);
				tvLeftTime = (TextView) v.findViewById(R.id.tv_left_time);
				tvDesc = (TextView) v.findViewById(R.id.tv_match_desc);
				ivType = (ImageView) v.findViewById(R.id.iv_game_type);
				break;
			}
		}
	}

	/**
	 * One handicap row. countDownTimer belongs to the holder, so a recycled holder cancels its old
	 * timer before a new one is started.
	 */
	class ChildViewHolder extends AbstractExpandableItemViewHolder {

		private TextView tvLeft, tvRight, tvMode, tvTime;
		private CountDownTimer countDownTimer;
		private ImageView ivLeft, ivRight;
		private View vDivider_normal,vDivider_roll,vTop,vBtm;
		private LinearLayout llChild;

		private ChildViewHolder(View v) {
			super(v);
			llChild = (LinearLayout) v.findViewById(R.id.ll_child);
			ivLeft = (ImageView) v.findViewById(R.id.iv_winner_left);
			ivRight = (ImageView) v.findViewById(R.id.iv_winner_right);
			tvLeft = (TextView) v.findViewById(R.id.tv_left_odds);
			tvRight = (TextView) v.findViewById(R.id.tv_right_odds);
			tvMode = (TextView) v.findViewById(R.id.tv_betting_point);
			tvTime = (TextView) v.findViewById(R.id.tv_point_left_time);
			vDivider_normal = (View) v.findViewById(R.id.view_divider_normal);
			vDivider_roll = (View) v.findViewById(R.id.view_divider_roll);
			vTop = (View) v.findViewById(R.id.view_top);
			vBtm = (View) v.findViewById(R.id.view_baseline);
		}
	}

	/**
	 * Flattens matches into groups and their handicaps into children, with one extra trailing
	 * group that acts as the load-more footer. Its scroll listener requests the next page when the
	 * end of the list comes near.
	 */
	class MatchAdapter extends AbstractExpandableItemAdapter<GroupViewHolder, ChildViewHolder> {
		private final int TYPE_LOAD_MORE = 100;
		private final int TYPE_NORMAL = 101;
		private Context context;
		/**
		 * item, bean and flag are overwritten on every bind, so they hold the values of the most
		 * recently bound row. A tap on the odds sets item and flag to the tapped row's match before
		 * showLeftBet and showRightBet read them.
		 */
		private BetItem item;
		private Handicap bean;
		private ArrayList<BetItem> data;
		/**
		 * Load-more fires once the last visible row is within 6 of the end. For example, with
		 * itemCount 20 it fires at lastPosition 14, since 14 >= 20 - 6.
		 */
		private int visibleThreshold = 6;
		/**
		 * isLoading is set before the listener runs and cleared by setLoading(false). canLoadMore
		 * is turned off by loadMore after an empty page.
		 */
		private boolean isLoading, canLoadMore = true;
		private int flag;
		/**
		 * Timers are keyed by the hash code of the row's time view, so a recycled holder
		 * overwrites its own entry instead of adding a new one.
		 */
		private SparseArray<CountDownTimer> countDownMap;

		/**
		 * Replaces or appends according to the activity's current page, the same rule matchHandler
		 * applies using the replied page.
		 */
		public void addData(List<BetItem> item) {
			if (page == 1) {
				data.clear();
				data.addAll(item);
			} else {
				data.addAll(item);
			}
			setLoading(false);
			notifyDataSetChanged();
		}

		private MatchAdapter(Context context, ArrayList<BetItem> data, RecyclerView recyclerView) {
			super();
			// Stable ids are on, and the ids are plain positions, so a row's id follows its
			// position rather than its match.
			setHasStableIds(true);
			this.context = context;
			this.data = data;
			countDownMap = new SparseArray<>();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int itemCount = layoutManager.getItemCount();
					int lastPosition = layoutManager.findLastVisibleItemPosition();
					Log.i("lastPosition --> ", lastPosition + "");
					Log.i("itemCount  --> ", itemCount + " ");
					// itemCount counts rows in the wrapped adapter, groups and expanded children
					// together. The loadingMore null test keeps scrolling from firing anything
					// before the first reply installs a listener.
					if (canLoadMore && !isLoading && lastPosition >= (itemCount - visibleThreshold) && loadingMore != null) {
						isLoading = true;
						loadingMore.onLoadMore();
					}
				}
			});
		}

		private void setCanLoadMore(boolean canLoadMore) {
			this.canLoadMore = canLoadMore;
		}

		private void setLoadingMore(OnLoadMoreListener loadingMore) {
			this.loadingMore = loadingMore;
		}

		/**
		 * Set by matchHandler after every successful list reply; null until then.
		 */
		OnLoadMoreListener loadingMore;

		public void setLoading(boolean loading) {
			isLoading = loading;
		}

		@Override
		public int getGroupItemViewType(int groupPosition) {
			// The last group position is the footer, and every other group is a match.
			return groupPosition == getGroupCount() - 1 ? TYPE_LOAD_MORE : TYPE_NORMAL;
		}

		@Override
		public int getChildItemViewType(int groupPosition, int childPosition) {
			return super.getChildItemViewType(groupPosition, childPosition);
		}

		@Override
		public int getGroupCount() {
			// Matches plus the footer group; with null or empty data the count is 1.
			return 1 + (data == null ? 0 : data.size());
		}

		@Override
		public int getChildCount(int groupPosition) {
			// The footer group, whose index equals data.size(), reports one child, which
			// onBindChildViewHolder hides. A match group has one child per handicap.
			return data.size() == groupPosition ? 1 : data.get(groupPosition).getPoints().size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
			GroupViewHolder holder;
			if (viewType == TYPE_LOAD_MORE) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_footer_view, parent, false);
				holder = new GroupViewHolder(view, 0);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_group_item, parent, false);
				holder = new GroupViewHolder(view, 1);
			}
			return holder;
		}

		@Override
		public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_child_item, parent, false);
			return new ChildViewHolder(view);
		}

		@Override
		public void onBindGroupViewHolder(GroupViewHolder holder, final int groupPosition, int viewType) {
			// The footer is visible only while a load-more request is running and more pages are
			// allowed.
			if (viewType == TYPE_LOAD_MORE) {
				View itemView = holder.itemView;
				if (canLoadMore && isLoading) {
					if (itemView.getVisibility() != View.VISIBLE) {
						itemView.setVisibility(View.VISIBLE);
					}
				} else {
					if (itemView.getVisibility() == View.VISIBLE) {
						itemView.setVisibility(View.GONE);
					}
				}
			} else {
				item = data.get(groupPosition);
				holder.tvLeft.setText(item.getTeam_name_1());
				holder.tvRight.setText(item.getTeam_name_2());
				holder.tvMatchName.setText(item.getEvent_name());
				holder.tvDesc.setText(item.getDesc());
				holder.tvLeftper.setText(!StringUtils.isEmpty(item.getTeam_percentage_1()) ? item.getTeam_percentage_1() : "--");
				holder.tvRightper.setText(!StringUtils.isEmpty(item.getTeam_percentage_2()) ? item.getTeam_percentage_2() : "--");
				// The match state is picked in order: is_del 1 or 2 means cancelled; otherwise
				// is_end 1 means ended; otherwise sale_end_time (in seconds, times 1000) is
				// compared with now. For example, "100" becomes 100,000 ms, and a later end time
				// shows state_1, an earlier one state_2.
				if (item.getIs_del().equals("1") || item.getIs_del().equals("2")) {
					holder.tvMatchState.setTextColor(getResources().getColor(R.color.text_state2));
					holder.tvMatchState.setBackgroundResource(R.drawable.match_state2_shape);
					holder.tvMatchState.setText(getResources().getString(R.string.already_cancel));
				} else {
					if (item.getIs_end().equals("1")) {
						holder.tvMatchState.setTextColor(getResources().getColor(R.color.txt_black));
						holder.tvMatchState.setBackgroundResource(R.drawable.match_state2_shape);
						holder.tvMatchState.setText(getResources().getString(R.string.state_3));
					} else {
						if (Long.parseLong(item.getSale_end_time()) * 1000 > System.currentTimeMillis()) {
							holder.tvMatchState.setTextColor(getResources().getColor(R.color.textcolor_white));
							holder.tvMatchState.setBackgroundResource(R.drawable.match_state1_shape);
							holder.tvMatchState.setText(getResources().getString(R.string.state_1));
						} else {
							holder.tvMatchState.setTextColor(getResources().getColor(R.color.txt_black));
							holder.tvMatchState.setBackgroundResource(R.drawable.match_state2_shape);
							holder.tvMatchState.setText(getResources().getString(R.string.state_2));
						}
					}
				}

				// is_bowls 1 highlights the whole row and shows the live label. continue_bowls 1
				// shows the label in its own style on a white row. Otherwise the label is hidden.
				if (item.getIs_bowls().equals("1")) {
					holder.llGroup.setBackgroundResource(R.color.bet_tip);
					holder.tvBetMode.setVisibility(View.VISIBLE);
					holder.tvBetMode.setTextColor(getResources().getColor(R.color.betting_state1));
					holder.tvBetMode.setBackgroundResource(R.drawable.betting_state_shape);
					holder.tvBetMode.setText(getResources().getString(R.string.is_roll));
				} else if (item.getContinue_bowls().equals("1")) {
					holder.llGroup.setBackgroundResource(R.color.textcolor_white);
					holder.tvBetMode.setVisibility(View.VISIBLE);
					holder.tvBetMode.setTextColor(getResources().getColor(R.color.betting_state2));
					holder.tvBetMode.setBackgroundResource(R.drawable.betting_continue_shape);
					holder.tvBetMode.setText(getResources().getString(R.string.is_roll));
				} else {
					holder.llGroup.setBackgroundResource(R.color.textcolor_white);
					holder.tvBetMode.setVisibility(View.GONE);
				}

				// Only the last 8 characters, HH:mm:ss, are shown, so the day and month order in
				// the pattern does not affect the label.
				String str = Utils.transferLongToDate("yyyy/dd/MM HH:mm:ss", Long.parseLong(item.getGame_start_time()));
				holder.tvLeftTime.setText(str.substring((str.length() - 8), str.length()));

				ApplicationHelper.showImage(item.getTeam_logo_1(), holder.ivLeft,holder.ivLeftClip, ApplicationHelper.getInstance().options);
				ApplicationHelper.showImage(item.getTeam_logo_2(), holder.ivRight,holder.ivRightClip, ApplicationHelper.getInstance().options);
				ImageLoader.getInstance().displayImage(item.getGame_logo(), holder.ivType, ApplicationHelper.getInstance().options);
			}
		}

		@Override
		public void onBindChildViewHolder(final ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
			// This is the footer group's single child, which stays hidden.
			if (groupPosition == data.size()) {
				holder.itemView.setVisibility(View.GONE);
			} else {
				holder.itemView.setVisibility(View.VISIBLE);
				bean = data.get(groupPosition).getPoints().get(childPosition);
				// flag takes the value of the most recently bound row, so the click handlers below
				// recompute it for the row that was tapped.
				if (data.get(groupPosition).getIs_bowls().equals("1")) {
					holder.llChild.setBackgroundResource(R.color.item_shown);
					holder.vDivider_roll.setVisibility(View.VISIBLE);
					holder.vDivider_normal.setVisibility(View.GONE);
					flag = 1;
				} else {
					holder.llChild.setBackgroundResource(R.color.child_bg);
					holder.vDivider_normal.setVisibility(View.VISIBLE);
					holder.vDivider_roll.setVisibility(View.GONE);
					flag = 0;
				}
				// The last child gets the bottom line and the first child gets the top line. A
				// group with one child matches the first test, so it shows only the bottom line.
				if (childPosition == data.get(groupPosition).getPoints().size() - 1) {
					holder.vDivider_normal.setVisibility(View.GONE);
					holder.vDivider_roll.setVisibility(View.GONE);
					holder.vBtm.setVisibility(View.VISIBLE);
					holder.vTop.setVisibility(View.GONE);
				} else if (childPosition == 0) {
					holder.vTop.setVisibility(View.VISIBLE);
					holder.vBtm.setVisibility(View.GONE);
				} else {
					holder.vBtm.setVisibility(View.GONE);
					holder.vTop.setVisibility(View.GONE);
				}

				holder.tvLeft.setText(bean.getTeam_1_point());
				holder.tvRight.setText(bean.getTeam_2_point());

				// A reused holder may still have a timer from a previous handicap; it is cancelled
				// before a new one may be started below.
				if (holder.countDownTimer != null) {
					holder.countDownTimer.cancel();
				}

				// A match_number from "1" to "10" puts that round's label before the play name;
				// any other value, or an empty one, shows the play name alone.
				if (!StringUtils.isEmpty(bean.getMatch_number())) {
					if (bean.getMatch_number().equals("1")) {
						holder.tvMode.setText("第一局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("2")) {
						holder.tvMode.setText("第二局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("3")) {
						holder.tvMode.setText("第三局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("4")) {
						holder.tvMode.setText("第四局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("5")) {
						holder.tvMode.setText("第五局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("6")) {
						holder.tvMode.setText("第六局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("7")) {
						holder.tvMode.setText("第七局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("8")) {
						holder.tvMode.setText("第八局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("9")) {
						holder.tvMode.setText("第九局  " + bean.getPlay_name());
					} else if (bean.getMatch_number().equals("10")) {
						holder.tvMode.setText("第十局  " + bean.getPlay_name());
					} else {
						holder.tvMode.setText(bean.getPlay_name());
					}
				} else {
					holder.tvMode.setText(bean.getPlay_name());
				}

				// Row state, in order: cancelled; the match's show_time still in the future (not
				// yet open); sale_end_down_time above 0, meaning paused when is_danger is 1 or
				// otherwise counting down with the odds clickable; and otherwise closed, with the
				// label chosen from winner and is_finish.
				if (bean.getIs_del().equals("1") || bean.getIs_del().equals("2")) {// 已取消
					holder.tvLeft.setClickable(false);
					holder.tvRight.setClickable(false);
					holder.tvTime.setTextColor(getResources().getColor(R.color.text_state2));
					holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
					holder.tvTime.setText(getResources().getString(R.string.already_cancel));
				} else {
					if (Long.parseLong(data.get(groupPosition).getShow_time()) * 1000 > System.currentTimeMillis()) {
						holder.tvLeft.setClickable(false);
						holder.tvRight.setClickable(false);
						holder.tvTime.setTextColor(getResources().getColor(R.color.text_state2));
						holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
						holder.tvTime.setText("未开盘");
					} else {
						if (Long.parseLong(bean.getSale_end_down_time()) > 0) {
							if (bean.getIs_danger() == 1) {
								holder.tvLeft.setClickable(false);
								holder.tvRight.setClickable(false);
								holder.tvTime.setTextColor(getResources().getColor(R.color.text_state2));
								holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
								holder.tvTime.setText("暂停中");
							} else {
								holder.tvLeft.setClickable(true);
								holder.tvRight.setClickable(true);
								holder.tvTime.setTextColor(getResources().getColor(R.color.txt_black));
								holder.tvTime.setBackgroundResource(R.color.transparent);
								// The timer length is sale_end_time in ms minus now. For example,
								// an end time 1000 seconds ahead gives a 1,000,000 ms countdown
								// ticking every second. onFinish makes the odds unclickable again.
								long time = Long.parseLong(bean.getSale_end_time()) * 1000;
								time -= System.currentTimeMillis();
								holder.countDownTimer = new CountDownTimer(time, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {
										holder.tvTime.setText(Utils.formatLongToTimeStr(millisUntilFinished));
									}

									@Override
									public void onFinish() {
										holder.tvTime.setTextColor(getResources().getColor(R.color.txt_black));
										holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
										holder.tvTime.setText(getResources().getString(R.string.state_2));
										holder.tvLeft.setClickable(false);
										holder.tvRight.setClickable(false);
									}
								}.start();
								// Registered so that cancelAllTimers can stop this timer on the
								// next reply or when the screen is destroyed.
								countDownMap.put(holder.tvTime.hashCode(), holder.countDownTimer);
								holder.tvLeft.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Positions are captured at bind time. The tap sets the
										// handicap, the match and the live flag that showLeftBet
										// will read, stamps the displayed round label into the
										// play name, and starts the check for side 0.
										submitHandicap = data.get(groupPosition).getPoints().get(childPosition);
										item = data.get(groupPosition);
										flag = item.getIs_bowls().equals("1") ? 1 : 0;
										if (submitHandicap != null) {
											submitHandicap.setPlay_name(holder.tvMode.getText().toString());
											getCheck(submitHandicap.getId(),leftId, 0);
										}
									}
								});

								holder.tvRight.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										submitHandicap = data.get(groupPosition).getPoints().get(childPosition);
										item = data.get(groupPosition);
										flag = item.getIs_bowls().equals("1") ? 1 : 0;
										if (submitHandicap != null) {
											submitHandicap.setPlay_name(holder.tvMode.getText().toString());
											getCheck(submitHandicap.getId(),rightId, 1);
										}
									}
								});
							}
						} else {
							// Closed sale: winner "0" shows state_2; otherwise is_finish "1" shows
							// settled; any other winner value shows state_3. Every branch disables
							// both odds.
							if (bean.getWinner().equals("0")) {
								holder.tvLeft.setClickable(false);
								holder.tvRight.setClickable(false);
								holder.tvTime.setTextColor(getResources().getColor(R.color.txt_black));
								holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
								holder.tvTime.setText(getResources().getString(R.string.state_2));
							} else if (bean.getIs_finish().equals("1")) {
								holder.tvLeft.setClickable(false);
								holder.tvRight.setClickable(false);
								holder.tvTime.setTextColor(getResources().getColor(R.color.txt_black));
								holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
								holder.tvTime.setText(getResources().getString(R.string.settlemented));
							} else if (!bean.getWinner().equals("0")) {
								holder.tvLeft.setClickable(false);
								holder.tvRight.setClickable(false);
								holder.tvTime.setTextColor(getResources().getColor(R.color.txt_black));
								holder.tvTime.setBackgroundResource(R.drawable.match_state2_shape);
								holder.tvTime.setText(getResources().getString(R.string.state_3));
							}

						}
					}
				}
				// winner "1" or "2" marks the left or right team with a badge; any other value
				// hides both badges.
				if (bean.getWinner().equals("1")) {// 提前开出胜负
					holder.ivLeft.setVisibility(View.VISIBLE);
					holder.ivLeft.setImageResource(R.mipmap.ic_winner_left);
					holder.ivRight.setVisibility(View.INVISIBLE);
				} else if (bean.getWinner().equals("2")) {
					holder.ivRight.setVisibility(View.VISIBLE);
					holder.ivLeft.setVisibility(View.INVISIBLE);
					holder.ivRight.setImageResource(R.mipmap.ic_winner_right);
				} else {
					holder.ivLeft.setVisibility(View.INVISIBLE);
					holder.ivRight.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Every group may expand and collapse.
		 */
		@Override
		public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
			return true;
		}

		/**
		 * The handicap from the last odds tap. The bet popups and their confirm buttons read it.
		 */
		private Handicap submitHandicap;

		/**
		 * Replaces any open bet popup with one for the left side, built from submitHandicap, item,
		 * flag and betCheck. Handicaps with ext_type "4" or "5" show point_small instead of the
		 * team name. Confirm refuses an amount of 0 with a toast, and it posts only when
		 * Utils.checkIsLoginIn passes.
		 */
		private void showLeftBet() {
			if (betPopupwindow != null) {
				betPopupwindow.dismiss();
			}
			betPopupwindow = new BetPopupwindow(aty, flag);
			if (submitHandicap.getExt_type().equals("4") || submitHandicap.getExt_type().equals("5")) {
				betPopupwindow.addItem(submitHandicap, item, point_small, submitHandicap.getTeam_1_point(), betCheck);
			} else {
				betPopupwindow.addItem(submitHandicap, item, submitHandicap.getTeam_name_1(), submitHandicap.getTeam_1_point(), betCheck);
			}
			betPopupwindow.showPopupwindow(llMain);
			betPopupwindow.setCommit(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(String.valueOf(betPopupwindow.getMoney())) && betPopupwindow.getMoney() != 0) {

						if (Utils.checkIsLoginIn(aty)) {
							postBet(submitHandicap.getId(), leftId, betPopupwindow.getMoney(), betPopupwindow.getMoneyType());
						}

					} else {
						ViewInject.toast(context, "请输入投注金额");
					}
				}
			});
			OutsideShadow(betPopupwindow);

		}

		/**
		 * Mirrors showLeftBet for the right side, using point_large, the second team's name and
		 * odds, and rightId.
		 */
		private void showRightBet() {
			if (betPopupwindow != null) {
				betPopupwindow.dismiss();
			}

			betPopupwindow = new BetPopupwindow(aty, flag);
			if (submitHandicap.getExt_type().equals("4") || submitHandicap.getExt_type().equals("5")) {
				betPopupwindow.addItem(submitHandicap, item, point_large, submitHandicap.getTeam_2_point(), betCheck);
			} else {
				betPopupwindow.addItem(submitHandicap, item, submitHandicap.getTeam_name_2(), submitHandicap.getTeam_2_point(), betCheck);
			}
			betPopupwindow.showPopupwindow(llMain);
			betPopupwindow.setCommit(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(String.valueOf(betPopupwindow.getMoney())) && betPopupwindow.getMoney() != 0) {
						if (Utils.checkIsLoginIn(aty)) {
							postBet(submitHandicap.getId(), rightId, betPopupwindow.getMoney(), betPopupwindow.getMoneyType());
						}
					} else {
						ViewInject.toast(context, "请输入投注金额");
					}
				}
			});
			OutsideShadow(betPopupwindow);
		}

		/**
		 * Cancels each timer in the map. The entries stay in the map, so later calls cancel them
		 * again and replaced holders overwrite their own keys.
		 */
		private void cancelAllTimers() {
			if (countDownMap != null) {
				Log.e("TAG", "size :  " + countDownMap.size());
				for (int i = 0, length = countDownMap.size(); i < length; i++) {
					CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
					if (cdt != null) {
						cdt.cancel();
					}
				}
			}
		}

		// 子布局刷新
		public void refresh() {
			notifyDataSetChanged(); // 数据集变化后,通知adapter
		}
	}
}
