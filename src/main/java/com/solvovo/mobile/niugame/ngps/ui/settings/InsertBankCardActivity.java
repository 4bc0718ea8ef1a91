/*
 * Collects bank card details and posts them to bind a card to the account. Province, city and bank
 * choices come from lists cached in ApplicationHelper. initOptionData copies them into parallel
 * lists, and initOptionPicker must then build the province/city picker from those lists. The
 * picker and the bank popup store the chosen ids in fields that postInsertCard validates and sends
 * with the name, card number and the optional check flag. On success the cached user is marked as
 * having a card and the screen closes.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AddSpaceTextWatcher;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Area;
import com.solvovo.mobile.niugame.ngps.widget.QuestionWindow;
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

public class InsertBankCardActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_insert)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.btn_left)
	private Button btBack;
	@BindView(click = true, id = R.id.bt_ensure_bind)
	private Button btEnsure;
	@BindView(click = true, id = R.id.tv_account_city)
	private TextView tvCity;
	@BindView(id = R.id.et_account_card_number)
	private EditText etNumer;
	@BindView(id = R.id.et_account_name)
	private EditText etName;
	@BindView(id = R.id.iv_card_camera)
	private ImageView ivCamera;
	@BindView(id = R.id.et_account_card_repeat)
	private EditText etRepeat;
	@BindView(click = true, id = R.id.tv_account_bank)
	private TextView tvbank;
	@BindView(id = R.id.ll_insert_menu)
	private LinearLayout llMenu;
	/**
	 * Re-read from preferences on each submit. A successful response replaces it through
	 * SystemConfig.setToken.
	 */
	private String token;
	/**
	 * The int extra "check" turned into text. It stays null when the extras or the key are
	 * missing, because the exception is only logged.
	 */
	private String check;
	private static int MY_SCAN_REQUEST_CODE = 200;
	/**
	 * One space-inserting watcher for each card field, index 0 for the number and 1 for the
	 * repeat, both limited to ApplicationHelper.maxCardLenght.
	 */
	private AddSpaceTextWatcher as[] = new AddSpaceTextWatcher[2];
	/**
	 * option1 holds the provinces. option2 at the same index holds the names of that province's
	 * cities, which lets the picker's two selected indexes address both lists.
	 */
	private ArrayList<Area> option1;
	private ArrayList<ArrayList<String>> option2;
	/**
	 * Parallel lists: index i in banknameList is the bank whose id is at index i in bankidList.
	 */
	private ArrayList<String> banknameList, bankidList;
	private OptionsPickerView pv;
	private QuestionWindow popupwindow;
	/**
	 * Set only by the picker and the bank popup. postInsertCard refuses to send while any of them
	 * is empty.
	 */
	private String provinceId, cityId, bank_id;
	private String account, account_name;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_addto_card);
	}

	@Override
	protected void initData() {
		super.initData();
		option1 = new ArrayList<>();
		option2 = new ArrayList<>();
		banknameList = new ArrayList<>();
		bankidList = new ArrayList<>();
		try {
			check = String.valueOf(getIntent().getExtras().getInt("check"));
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.add_card));
		titleBar.showButton(R.id.btn_left);
		// set back image
		titleBar.setBtBackground(R.id.btn_left,R.mipmap.ic_back_light);
		as[0] = new AddSpaceTextWatcher(etNumer, ApplicationHelper.maxCardLenght);
		as[0].setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);
		as[1] = new AddSpaceTextWatcher(etRepeat, ApplicationHelper.maxCardLenght);
		as[1].setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);
		// Returning false from onCreateActionMode keeps the text selection menu from opening on
		// the repeat field, so cut, copy and paste are not offered there.
		etRepeat.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		// The picker is built from option1 and option2, so the data has to be loaded first.
		initOptionData();
		initOptionPicker();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_account_city:
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 隐藏键盘
			// The picker is built in initWidget, so this guard only matters if a click arrives
			// before that.
			if (pv != null) {
				pv.show();
			}
			break;
		case R.id.tv_account_bank:
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 隐藏键盘
			// Both lists are created in initData. When the bank cache is empty, the popup opens
			// with no items.
			if (banknameList != null && bankidList != null) {
				popupwindow = new QuestionWindow(aty, getResources().getString(R.string.choice_bank));
				popupwindow.addItem(banknameList);
				popupwindow.showPopwindow(llMenu, tvbank, aty);
				popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked position indexes both parallel lists, giving the bank id and
						// its shown name.
						bank_id = bankidList.get(position);
						tvbank.setText(banknameList.get(position));
						popupwindow.dismiss();
					}
				});
				popOutShadow(popupwindow);
			}
			break;
		case R.id.bt_ensure_bind:
			postInsertCard();
			break;
		default:
			break;
		}
	}

	/** 添加阴影 */
	private void popOutShadow(QuestionWindow popupwindow) {
		// Dims the whole window to 70 percent while the popup is open. The dismiss listener
		// restores full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
	}

	private void initOptionPicker() {
		// 条件选择器初始化
		pv = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2,
							int options3, View v) {
						// 返回的分别是三个级别的选中位置
						if (options1 < 0 || options1 >= InsertBankCardActivity.this.option1.size()
								|| options2 < 0 || options2 >= InsertBankCardActivity.this.option2.get(options1).size()) {
							return;
						}
						// Shown text is "province,city", for example a province named A with a
						// city named B shows "A,B".
						String tx = InsertBankCardActivity.this.option1
								.get(options1).getName()
								+ ","
								+ InsertBankCardActivity.this.option2.get(
										options1).get(options2);
						provinceId = InsertBankCardActivity.this.option1.get(
								options1).getId();
						String city = InsertBankCardActivity.this.option2.get(
								options1).get(options2);
						// The city id is found by name among the districts of the chosen province.
						// If none matches, cityId stays empty.
						cityId = null;
						// The loop does not stop at the first match, so if several entries share
						// the name and parent, the last one sets cityId.
						for (int i = 0; i < ApplicationHelper.districtList.size(); i++) {
							if (city.equals(ApplicationHelper.districtList
									.get(i).getName())
									&& ApplicationHelper.districtList.get(i)
											.getParent_id().equals(provinceId)) {
								cityId = ApplicationHelper.districtList.get(i)
										.getId();
							}
						}
						// The label changes even when no city id was found, and postInsertCard
						// then asks for a city again.
						tvCity.setText(tx);
					}
				}).setTitleText("城市选择").setContentTextSize(16)
				.setDividerColor(getResources().getColor(R.color.input_dark))
				.setSelectOptions(0, 1).setBgColor(0xFFFFFFFF)
				
				.setTitleBgColor(getResources().getColor(R.color.listview_title_bg))
				.setTitleColor(getResources().getColor(R.color.input_dark))
				.setCancelColor(getResources().getColor(R.color.textcolor_orange))
				.setSubmitColor(getResources().getColor(R.color.textcolor_orange))
				.setTextColorCenter(getResources().getColor(R.color.input_black))
				
				.isCenterLabel(false).setBackgroundId(0x66000000) // 设置外部遮罩颜色
				.build();
		// The picker's first column takes the province names, and option2 supplies the second
		// column row by row.
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < option1.size(); i++) {
			list.add(option1.get(i).getName());
		}

		pv.setPicker(list, option2);
	}

	/** 初始化数据 */
	private void initOptionData() {
		// Lists are filled only when ApplicationHelper.readAreaState is 2. Otherwise the picker
		// and bank popup stay empty.
		if (ApplicationHelper.readAreaState == 2) {
			if (ApplicationHelper.districtList != null
					&& ApplicationHelper.districtList.size() > 0) {
				for (int i = 0; i < ApplicationHelper.districtList.size(); i++) {
					// Entries with parent id "0" are treated as provinces.
					if (ApplicationHelper.districtList.get(i).getParent_id()
							.equals("0")) {
						option1.add(ApplicationHelper.districtList.get(i));
					}
				}
				if (option1 != null && option1.size() > 0) {
					for (int j = 0; j < option1.size(); j++) {
						// For each province, every entry whose parent id equals that province's id
						// is collected by name, keeping option2 aligned with option1.
						ArrayList<String> list = new ArrayList<>();
						for (int k = 0; k < ApplicationHelper.districtList
								.size(); k++) {
							if (ApplicationHelper.districtList.get(k)
									.getParent_id()
									.equals(option1.get(j).getId())) {
								list.add(ApplicationHelper.districtList.get(k)
										.getName());
							}
						}
						option2.add(list);
					}
				}
			}
			// 传递银行数组
			if (ApplicationHelper.banksList != null
					&& ApplicationHelper.banksList.size() > 0) {
				// Names and ids are appended in the same pass, which keeps the two bank lists
				// aligned by index.
				for (int i = 0; i < ApplicationHelper.banksList.size(); i++) {
					banknameList
							.add(ApplicationHelper.banksList.get(i).getBank_name());
					bankidList
							.add(ApplicationHelper.banksList.get(i).getBank_id());
				}
			}
		}
	}

	private void postInsertCard() {
		String url = SystemConfig.getApiUrl(ApiUrl.CARD_INSERT_GET);
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		String repeat = etRepeat.getText().toString().trim();
		account = etNumer.getText().toString().trim();
		account_name = etName.getText().toString().trim();
		// Checks run in this order, and the first failure shows its toast: empty name, special
		// characters in the name, no bank, no province or city, an empty card field, and different
		// card fields. The card fields are compared with the watcher's spaces still in place.
		if (StringUtils.isEmpty(account_name)) {
			ViewInject.toast(aty, "请输入开户人真实姓名");
		} else if (Utils.checkSpecialChar2(account_name)) {
			ViewInject.toast(aty, "姓名包含非法字符");
		} else if (StringUtils.isEmpty(bank_id)) {
			ViewInject.toast(aty, "请选择开户银行");
		} else if (StringUtils.isEmpty(provinceId)
				|| StringUtils.isEmpty(cityId)) {
			ViewInject.toast(aty, "请选择开户城市");
		} else if (StringUtils.isEmpty(account)
				|| StringUtils.isEmpty(repeat)) {
			ViewInject.toast(aty, "请输入银行卡号");
		} else if (!repeat.equals(account)) {
			ViewInject.toast(aty, "请输入相同的银行卡号");
		} else {
			HttpConfig config = new HttpConfig();
			NGHttp http = new NGHttp(config);
			StringParams params = new StringParams();
			params.put("token", token);
			// Spaces from the watcher are removed before sending, so "6222 0000 1111" is sent as
			// "622200001111".
			params.put("account", account.replace(" ", ""));
			params.put("account_name", account_name);
			params.put("bank_id", bank_id);
			params.put("province", provinceId);
			params.put("city", cityId);
			// Sent as an empty string when the extra was missing.
			params.put("check", !StringUtils.isEmpty(check) ? check : "");
			NGHud.showLoadingMessage(aty,
					getResources().getString(R.string.inserting), true);
			http.urlPost(url, params, new StringCallback() {

				@Override
				public void onSuccess(String json) {
					NGHud.dismiss();
					try {
						JSONObject jobj = JSON.parseObject(json);
						int status = jobj.getInteger("status");
						String message = jobj.getString("message");
						String token = jobj.getString("token");
						// The returned token is saved before the status is checked, so it is
						// stored on failure statuses too.
						SystemConfig.setToken(InsertBankCardActivity.this.aty, token);
						// Status 1 is success. Any other status shows the server's message, and
						// the screen stays open for another try.
						if (status == 1) {
							ViewInject.toast(
									InsertBankCardActivity.this.aty,
									InsertBankCardActivity.this.getResources().getString(
											R.string.insert_success));
							// The cached user is marked as having a bank card, and saved, before the
							// screen closes.
							ApplicationHelper.user.setHave_bank(1);
							Utils.saveObjectToPreferences(ApplicationHelper.user);
							InsertBankCardActivity.this.finish();
						} else {
							ViewInject.toast(InsertBankCardActivity.this.aty, message);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while parsing or handling the reply shows the generic
						// failure text.
						ViewInject.toast(InsertBankCardActivity.this.getResources().getString(
								R.string.insert_failure));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The loading dialog shown before the post is closed on network failure as
					// well as on success.
					NGHud.dismiss();
					ViewInject.toast(InsertBankCardActivity.this.getResources().getString(
							R.string.insert_failure));
				}

			});
		}
	}

}
