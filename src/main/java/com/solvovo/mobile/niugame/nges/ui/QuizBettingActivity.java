/*
 * Shows the account's quiz betting records as a paged pull-up list that can be filtered by a date
 * range and a game type. Every filter change, and every return from a child screen, resets page to
 * 1 and calls getData. getData posts token, game_id, the time range, money_type and page to the
 * betting-record endpoint and hands the parsed QuizBean to dataHandler. dataHandler replaces or
 * appends qList, which SectionAdapter reads directly, and rebuilds the game-type choices from the
 * first page. The isFilterType and isFilterTime flags pick both the header layout (setBefore or
 * setAfter) and what tapping tv_date opens.
 */
package com.solvovo.mobile.niugame.nges.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.nges.model.GameTypes;
import com.solvovo.mobile.niugame.nges.model.ItemQuiz;
import com.solvovo.mobile.niugame.nges.model.QuizBean;
import com.solvovo.mobile.niugame.nges.ui.view.FromToPopupwindow;
import com.solvovo.mobile.niugame.nges.ui.view.TypePopupwindow;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

/**
 * Only pull-from-end loading is used; onPullDownToRefresh does nothing.
 */
public class QuizBettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

	/**
	 * Request code for ConditionFilterActivity; onActivityResult matches it against requestCode,
	 * not resultCode, despite the name.
	 */
	public static final int RESULT_CODE = 1001;
	/**
	 * Request code for BettingDetailActivity; a RESULT_OK return reloads the first page.
	 */
	public static final int RESULT_DETAIL = 1002;
	@BindView(click = true, id = R.id.btn_back_quiz)
	private ImageView btBack;
	@BindView(id = R.id.tv_quiz_title)
	private TextView tvTitle;
	@BindView(id = R.id.tv_this)
	private TextView tvThis;
	@BindView(click = true, id = R.id.tv_bill)
	private TextView tvBill;
	@BindView(click = true, id = R.id.tv_date)
	private TextView tvDate;
	@BindView(id = R.id.ll_quiz)
	private LinearLayout llMain;
	@BindView(id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.tv_start_date_condition)
	private TextView tvStart;
	@BindView(click = true, id = R.id.tv_end_date_condition)
	private TextView tvEnd;
	@BindView(click = true, id = R.id.tv_type_condition)
	private TextView tvType;
	@BindView(id = R.id.rl_no_data)
	private RelativeLayout noContentView;
	@BindView(id = R.id.rv_record)
	private PullToRefreshListView recyclerView;
	QuizBettingActivity aty;
	/**
	 * "0" is also the id dataHandler gives the synthetic "全部" entry that heads allTypes.
	 */
	private String game_id = "0";
	/**
	 * Sent with every request; nothing in this activity changes it.
	 */
	private String money_type = "0";
	/**
	 * 1-based page of the current query: any filter change resets it to 1, a pull-up increments
	 * it, and a failure or a non-1 status steps it back.
	 */
	private int page = 1;

	private SectionAdapter adapter;
	private FromToPopupwindow datePopupwindow;
	private TypePopupwindow popupwindow;

	/**
	 * Neither flag is ever set back to false here, so once setAfter has replaced the header,
	 * setBefore is not shown again.
	 */
	private boolean isFilterType = false;// 彩种类别是否赛选过
	private boolean isFilterTime = false;// 时间是否赛选过

	/**
	 * The last confirmed range from a date popup, passed to the next popup as its starting
	 * selection; both start at the current moment.
	 */
	private Calendar startCalender;
	private Calendar endCalender;
	/**
	 * start_time is date-only (sdf) while end_time carries a time of day (sdf1); end is the
	 * date-only form shown in tvEnd.
	 */
	private String start_time;
	private String end_time;
	private String end;

	private SimpleDateFormat sdf;
	private SimpleDateFormat sdf1;

	@BindView(id = R.id.tv_no_data)
	private ImageView tvNodata;

	@BindView(id = R.id.ll_this)
	private LinearLayout llThis;
	@BindView(id = R.id.ll_condition)
	private LinearLayout llCondition;

	/**
	 * The most recent successful response; its page count drives isNext.
	 */
	private QuizBean mBean;

	private ArrayList<ItemQuiz> fList;// Filter list
	private ArrayList<ItemQuiz> qList;
	/**
	 * allTypes feeds the type popups and starts with the synthetic entry; types is the server's
	 * game list as returned, handed to ConditionFilterActivity.
	 */
	private ArrayList<GameTypes> allTypes;
	private ArrayList<GameTypes> types;
	private ArrayList<String> monthes;
	private ArrayList<String> month;
	private Map<String, ArrayList<ItemQuiz>> map;

	private String gameType;

	private String token;

    /**
     * Page count from the latest response, compared with page by isNext.
     */
    private int totalPage;
    private PullToRefreshBase<ListView> refreshView;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_quiz_betting);
	}

	@Override
	protected void initData() {
		super.initData();
		aty = QuizBettingActivity.this;
		qList = new ArrayList<>();
		allTypes = new ArrayList<>();
		types = new ArrayList<>();
		monthes = new ArrayList<>();
		month = new ArrayList<>();
		map = new HashMap<String, ArrayList<ItemQuiz>>();
		adapter = new SectionAdapter(aty,qList);

		startCalender = Calendar.getInstance();
		endCalender = Calendar.getInstance();
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		// A startTime extra counts as a time filter and is used as given. Otherwise the day of
		// month is set to 1 and the time of day kept, e.g. day 17 becomes day 1, formatted
		// date-only.
		if (StringUtils.isEmpty(getIntent().getStringExtra("startTime"))) {
			Calendar calendar1 = Calendar.getInstance();
			calendar1.add(Calendar.MONTH, 0);
			calendar1.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天
			start_time = sdf.format(calendar1.getTime());
		} else {
			isFilterTime = true;
			start_time = getIntent().getStringExtra("startTime");
		}

		// Without an endTime extra the end is now; with one, end_time is taken as given and end,
		// the display form, is left unset here.
		if (StringUtils.isEmpty(getIntent().getStringExtra("endTime"))) {
			end = sdf.format(endCalender.getTime());
			end_time = sdf1.format(endCalender.getTime());
		} else {
			isFilterTime = true;
			end_time = getIntent().getStringExtra("endTime");
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		tvTitle.setText(getResources().getString(R.string.quiz_bet));
		getData(game_id, start_time, end_time, money_type, page);
		// The plain header appears only when neither filter came in through the intent.
		if (!isFilterType && !isFilterTime) {
			setBefore();
		} else {
			setAfter();
		}

        recyclerView.setOnRefreshListener(this);
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置刷新的模式,上拉下拉都行，只要上拉

		recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped record to the detail screen; requesting a result lets a return
                // reload the list.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("betprize", (Serializable) qList.get(position-1));//recyclerView item有一个header
                intent.putExtras(bundle);
                intent.setClass(aty, BettingDetailActivity.class);
                startActivityForResult(intent, RESULT_DETAIL);
            }
        });
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back_quiz:
			finish();
			break;
		case R.id.tv_date:
			if (isFilterType) {// 如果是彩种筛选过
				datePopupwindow = new FromToPopupwindow(aty);
				datePopupwindow.setStatus(0, startCalender, endCalender);
				datePopupwindow.showPopupwindow(llMain);
				datePopupwindow.setCommit(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A from date later than the to date leaves the popup open with a toast;
						// otherwise the range is stored, the request started and the popup closed.
						if (datePopupwindow.getFromCl().getTimeInMillis() > datePopupwindow
								.getToCl().getTimeInMillis()) {
							ViewInject.toast(aty, "请重新选择时间");
						} else {
							startCalender = datePopupwindow.getFromCl();
							endCalender = datePopupwindow.getToCl();
							start_time = sdf.format(datePopupwindow.getFromCl()
									.getTime());
							end_time = sdf1.format(datePopupwindow.getToCl()
									.getTime());
							end = sdf.format(endCalender
									.getTime());
							// This path turns the time flag on when the type was filtered first.
							isFilterTime = true;
							setAfter();
							page = 1;
							getData(game_id, start_time, end_time, money_type,
									page);
							datePopupwindow.dismiss();
						}
					}
				});
			} else if(isFilterTime){
				// With only time filtered, tv_date opens the type popup instead; the dismiss
				// listener wired by outShadow applies the choice.
				popupwindow = new TypePopupwindow(aty);
		        popupwindow.addItem(allTypes);
				popupwindow.showPopupwindow(llMain);
				outShadow(popupwindow);
			}else {
				// Unfiltered, tv_date opens ConditionFilterActivity with the server's game list;
				// until the first page has loaded, types is empty and the tap does nothing.
				if (types != null && types.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("type", types);
					intent.putExtra("tList", bundle);
					intent.setClass(aty, ConditionFilterActivity.class);
					startActivityForResult(intent, RESULT_CODE);
				}
			}
			break;
		case R.id.tv_start_date_condition:
			// Same confirm logic as the tv_date popup; setStatus gets 0 here and 1 for the
			// end-date control.
			datePopupwindow = new FromToPopupwindow(aty);
			datePopupwindow.setStatus(0, startCalender, endCalender);
			datePopupwindow.showPopupwindow(llMain);
			datePopupwindow.setCommit(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (datePopupwindow.getFromCl().getTimeInMillis() > datePopupwindow
							.getToCl().getTimeInMillis()) {
						ViewInject.toast(aty, "请重新选择时间");
					} else {
						startCalender = datePopupwindow.getFromCl();
						endCalender = datePopupwindow.getToCl();
						start_time = sdf.format(datePopupwindow.getFromCl()
								.getTime());
						end_time = sdf1.format(datePopupwindow.getToCl()
								.getTime());
						end = sdf.format(endCalender
								.getTime());
						setAfter();
						page = 1;
						getData(game_id, start_time, end_time, money_type, page);
						datePopupwindow.dismiss();
					}
				}
			});
			break;
		case R.id.tv_end_date_condition:
			datePopupwindow = new FromToPopupwindow(aty);
			datePopupwindow.setStatus(1, startCalender, endCalender);
			datePopupwindow.showPopupwindow(llMain);
			datePopupwindow.setCommit(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (datePopupwindow.getFromCl().getTimeInMillis() > datePopupwindow
							.getToCl().getTimeInMillis()) {
						ViewInject.toast(aty, "请重新选择时间");
					} else {
						startCalender = datePopupwindow.getFromCl();
						endCalender = datePopupwindow.getToCl();
						start_time = sdf.format(datePopupwindow.getFromCl()
								.getTime());
						end_time = sdf1.format(datePopupwindow.getToCl()
								.getTime());
						end = sdf.format(endCalender
								.getTime());
						setAfter();
						page = 1;
						getData(game_id, start_time, end_time, money_type, page);
						datePopupwindow.dismiss();
					}
				}
			});
			break;
		case R.id.tv_type_condition:
			// Opens the type popup over the current allTypes, synthetic first entry included.
			popupwindow = new TypePopupwindow(aty);
			popupwindow.addItem(allTypes);
			popupwindow.showPopupwindow(llMain);
			outShadow(popupwindow);
			break;

		default:
			break;
		}
	}

	/**
	 * Dims the activity window to 0.7 opacity while the type popup shows and restores it on
	 * dismissal, which is also where a type choice is applied.
	 */
	private void outShadow(final TypePopupwindow popupwindow) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f; // 0.0-1.0
		getWindow().setAttributes(lp);
		// popupwindow消失时，恢复背景不透明
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				// Any dismissal marks the type as filtered, even one that keeps the previous
				// choice.
				isFilterType = true;
				if (!game_id.equals(popupwindow.getSelectType())) {// 与先前选中的数据不同才可以筛选
					game_id = popupwindow.getSelectTypeId();
					gameType = popupwindow.getSelectType();
					page = 1;
					getData(game_id, start_time, end_time, money_type, page);
					setAfter();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_CODE:
				// A "type" extra of "0" carries a date range (start, end and the display form
				// end_show); any other value carries a game id and label. Either way the other
				// filter keeps its value and page 1 is refetched.
				if (data.getStringExtra("type").equals("0")) {
					start_time = data.getStringExtra("start");
					end_time = data.getStringExtra("end");
					end = data.getStringExtra("end_show");
					page = 1;
					isFilterTime = true;
					setAfter();
				} else {
					game_id = data.getStringExtra("selectId");
					gameType = data.getStringExtra("selectType");
					page = 1;
					isFilterType = true;
					setAfter();
				}
				getData(game_id, start_time, end_time, money_type, page);
				break;
			case RESULT_DETAIL:
				// Returning from a detail page reloads from page 1 with unchanged filters.
				page = 1;
				getData(game_id, start_time, end_time, money_type, page);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Unfiltered header: the summary row with its two labels is shown and the condition row
	 * hidden.
	 */
	private void setBefore() {
		tvDate.setText(getResources().getString(R.string.filter_txt));
		llCondition.setVisibility(View.GONE);
		llThis.setVisibility(View.VISIBLE);
		tvThis.setTextColor(getResources().getColor(R.color.textcolor_tip));
		tvBill.setTextColor(getResources().getColor(R.color.textcolor_tip));
		tvThis.setText(getResources().getString(R.string.this_month));
		tvBill.setText(getResources().getString(R.string.check_bill));
	}

	/**
	 * Filtered header: the condition row replaces the summary row, the date row and type label
	 * appear as the flags say, and tv_date becomes a date icon. With both flags false, neither
	 * visibility is touched.
	 */
	private void setAfter() {
		llThis.setVisibility(View.GONE);
		llCondition.setVisibility(View.VISIBLE);
		if (isFilterTime && isFilterType) {
			llDate.setVisibility(View.VISIBLE);
			tvType.setVisibility(View.VISIBLE);
			tvType.setText(gameType);
		} else if (isFilterTime && !isFilterType) {
			llDate.setVisibility(View.VISIBLE);
			tvType.setVisibility(View.GONE);
		} else if (!isFilterTime && isFilterType) {
			llDate.setVisibility(View.GONE);
			tvType.setVisibility(View.VISIBLE);
			tvType.setText(gameType);
		}
		tvDate.setText("");
		tvDate.setBackgroundResource(R.mipmap.ic_date);
		// tvEnd shows the date-only end, not end_time with its time of day.
		tvStart.setText(start_time);
		tvEnd.setText(end);
	}

	/**
	 * The parameters shadow the fields of the same names; every caller passes the fields, so each
	 * request carries the current filters and page.
	 */
	private void getData(String game_id, String start_time, String end_time,
			String money_type, int page) {

		String url = SystemConfig.getApiUrl(ApiUrl.GETTING_BETTING_RECORD);

		// The token is read again for each request, and each successful response writes the
		// returned token back through SystemConfig.setToken.
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");

		HttpConfig config = new HttpConfig();
		NGHttp np = new NGHttp(config);

		StringParams params = new StringParams();
		params.put("token", token);
		params.put("game_id", game_id);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("money_type", money_type);
		params.put("page", String.valueOf(page));

		// The loading HUD is dismissed on every callback path, a parse exception included.
		NGHud.showLoadingMessage(aty,
				getResources().getString(R.string.getting), true);
		np.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				NGHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject(json);
					JSONObject obj = jobj.getJSONObject("data");
					// Status 1 means success; any other status becomes the message code, which
					// dataHandler's default branch handles like a failure.
					int status = jobj.getInteger("status");
					String token = jobj.getString("token");
					SystemConfig.setToken(aty, token);
					Message msg = Message.obtain();
					if (status == 1) {
						if (!StringUtils.isEmpty(obj.toString())) {
							QuizBean qBean = FastJsonUtils.getSingleBean(
									obj.toString(), QuizBean.class);
							String listJson = obj.getString("list");
							JSONArray listArray = JSON.parseArray(listJson);
							ArrayList<ItemQuiz> list = new ArrayList<>();
							for (int i = 0; i < listArray.size(); i++) {
								JSONObject iobj = listArray.getJSONObject(i);
								ItemQuiz iBean = FastJsonUtils.getSingleBean(
										iobj.toString(), ItemQuiz.class);
								list.add(iBean);
							}
							ArrayList<GameTypes> gList = new ArrayList<>();
							// Only the first page attaches the parsed games and list to the bean;
							// later pages pass the bean on as FastJsonUtils built it, and
							// dataHandler appends its list.
							if (page == 1) {
								String gamesJson = obj.getString("games");
								JSONArray gamesArray = JSON
										.parseArray(gamesJson);
								for (int j = 0; j < gamesArray.size(); j++) {
									JSONObject gobj = gamesArray
											.getJSONObject(j);
									GameTypes type = FastJsonUtils.getSingleBean(gobj.toString(), GameTypes.class);
									gList.add(type);
								}
								qBean.setGames(gList);
								qBean.setList(list);
							}
							msg.what = 1;
							msg.obj = qBean;
							dataHandler.sendMessage(msg);
						}
					} else {
						msg.what = status;
						dataHandler.sendMessage(msg);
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
				// Code 0 sends a network failure to dataHandler's rollback branch.
				dataHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Applies each response; qList, allTypes, types and totalPage are only changed here after a
	 * request.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mBean = (QuizBean) msg.obj;
				// Page 1 replaces the list and rebuilds allTypes as the synthetic "全部" entry with
				// id "0" followed by the server's games; later pages append to qList.
				if (page==1) {
					qList.clear();
                    qList.addAll(mBean.getList());
					GameTypes bean = new GameTypes();
					bean.setId("0");
					bean.setGame_name("全部");
					types = mBean.getGames();
					allTypes.clear();
					allTypes.add(bean);
					allTypes.addAll(mBean.getGames());
				}else{
                    qList.addAll(mBean.getList());
				}
				// An empty list swaps the list view for the no-data view.
				if (qList.size() == 0) {
					noContentView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
				} else {
					noContentView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
				}

                // pageCount arrives as a string and must parse as an integer.
                totalPage = Integer.parseInt(mBean.getPageCount());
				adapter.notifyDataSetChanged();

				break;
			default:
				// Any other code steps page back so the next pull retries the same page, e.g. a
				// failed load of page 3 leaves page at 2; page 1 never drops to 0.
				if (page > 1) {
					page--;
				}
				break;
			}
		}
	};

    private Map<Integer,String> getKeys(ArrayList<ItemQuiz> data){
        Map<Integer,String> keys= new HashMap<>();
        for(int i=0;i<data.size();i++){
            String str= Utils.strParseDate(data.get(i).getWritetime());
            String date= str.substring(5,7);
            int month = Integer.parseInt(date);
            if(month==1){
                switch (month){
                    case 1:
                        keys.put(month,month+"月");
                        break;
                    case 2:
                        keys.put(month,month+"月");
                        break;
                    case 3:
                        keys.put(month,month+"月");
                        break;
                    case 4:
                        keys.put(month,month+"月");
                        break;
                    case 5:
                        keys.put(month,month+"月");
                        break;
                    case 6:
                        keys.put(month,month+"月");
                        break;
                    case 7:
                        keys.put(month,month+"月");
                        break;
                    case 8:
                        keys.put(month,month+"月");
                        break;
                    case 9:
                        keys.put(month,month+"月");
                        break;
                    case 10:
                        keys.put(month,month+"月");
                        break;
                    case 11:
                        keys.put(month,month+"月");
                        break;
                    case 12:
                        keys.put(month,month+"月");
                        break;
                    default:
                        break;
                }
            }
        }

        return keys;
    }

    /**
     * Holds qList by reference, so dataHandler's edits show once notifyDataSetChanged runs; rows
     * reuse an ItemViewHolder stored in the view tag.
     */
    class SectionAdapter extends BaseAdapter {

        private ArrayList<ItemQuiz> data= new ArrayList<>();
        private ArrayList<String> items= new ArrayList<>();
        private TreeSet<Integer> set=new TreeSet<>();

		private Context context;
        private ArrayList<ItemQuiz> list;

        private SectionAdapter(Context context, ArrayList<ItemQuiz> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,  View v, ViewGroup parent) {
            getItemViewType(position);
            ItemViewHolder holder2;
            if(v==null){
                holder2= new ItemViewHolder();
                v= View.inflate(context, R.layout.item_quiz_list, null);
                holder2.tvDate=(TextView)v.findViewById(R.id.tv_bet_date);
                holder2.tvTime=(TextView)v.findViewById(R.id.tv_bet_time);
                holder2.tvState=(TextView)v.findViewById(R.id.tv_bet_state);
                holder2.tvDetail=(TextView)v.findViewById(R.id.tv_bet_detail);
                holder2.ivType = (ImageView) v.findViewById(R.id.iv_info_type);
                v.setTag(holder2);
            }else{
                holder2=(ItemViewHolder) v.getTag();
            }
            ItemQuiz bean = list.get(position);
            //获取彩票图片
            ImageLoader.getInstance().displayImage(bean.getGame_type_logo(),
                    holder2.ivType,
                    ApplicationHelper.getInstance().options);
            // The parsed writetime is cut by position as in yyyy-MM-dd HH:mm:ss, so characters 5
            // to 9 give MM-dd and everything from index 11 gives the time.
            String str= Utils.strParseDate(bean.getWritetime());
            String date= str.substring(5,10);
            String time= str.substring(11,str.length());
            String desc= bean.getDesc().replace("&nbsp;"," ");
            holder2.tvDate.setText(date);
            holder2.tvTime.setText(time);
            // With is_getprize "0" the status is orange and reads "已取消" or "未结算" by is_cancel.
            // Otherwise a cancelled record is greyed with already_cancel and any other shows its
            // amount in black. Each branch sets all four colors because recycled rows keep the
            // previous row's colors.
            if(bean.getIs_getprize().equals("0")){
                holder2.tvDate.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                holder2.tvTime.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                holder2.tvState.setTextColor(ContextCompat.getColor(aty,R.color.textcolor_orange));
                holder2.tvDetail.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                holder2.tvState.setText("1".equals(bean.getIs_cancel()) ? "已取消" : "未结算");
                holder2.tvDetail.setText(desc);
            }else{
                if(bean.getIs_cancel().equals("1")){
                    holder2.tvDate.setTextColor(ContextCompat.getColor(aty,R.color.textcolor_tip));
                    holder2.tvTime.setTextColor(ContextCompat.getColor(aty,R.color.textcolor_tip));
                    holder2.tvState.setTextColor(ContextCompat.getColor(aty,R.color.textcolor_tip));
                    holder2.tvDetail.setTextColor(ContextCompat.getColor(aty,R.color.textcolor_tip));
                    holder2.tvState.setText(getResources().getString(R.string.already_cancel));
                    holder2.tvDetail.setText(desc);
                }else{
                    holder2.tvDate.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                    holder2.tvTime.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                    holder2.tvState.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                    holder2.tvDetail.setTextColor(ContextCompat.getColor(aty,R.color.txt_black));
                    holder2.tvState.setText(bean.getAmount());
                    holder2.tvDetail.setText(desc);
                }
            }
		   return v;
        }
    }

    class ViewHolder {//headerView
		private TextView tvMonth;
	}


	/**
	 * Cached child views of one item_quiz_list row.
	 */
	private class ItemViewHolder{
		private ImageView ivType;
		private TextView tvDate;
		private TextView tvTime;
		private TextView tvState;
		private TextView tvDetail;
	}

    /**
     * True while pages remain, e.g. totalPage 3 with page 2 allows one more pull; at page 3 a
     * pull-up only shows the no_data toast.
     */
    private boolean isNext() {
        return totalPage > page;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 只支持上拉加载，下拉不做处理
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

        if (isNext()) {
            // page advances before the request; dataHandler steps it back if the request fails.
            page++;
            getData(game_id, start_time, end_time, money_type, page);
        } else {
            ViewInject.toast(getString(R.string.no_data));
        }
        //异步来了，做的是同步操作，所以得让刷新动画取消
        refreshView.onRefreshComplete();
    }
}
