/*
 * Lets the user set or change the account login password. Each of the three password fields has a
 * checkbox that switches between masked and plain display, and an icon that clears the field; the
 * icon shows only while the field has text. On save, widgetClick checks the fields according to
 * the isPassword extra read in initData. If the checks pass, updatePwd posts the old password, the
 * new password, the repeated password and the stored token. On a status of 1 the screen finishes.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

public class AccountPwdActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_account)
	private TitleBar titleBar;
	@BindView(id = R.id.btn_left, click = true)
	private Button btnLeft;
	@BindView(id = R.id.cb_cur_pwd_hide, click = true)
	private CheckBox cbCur;
	@BindView(id = R.id.et_cur_pwd)
	private EditText etCur;
	@BindView(id = R.id.tv_cur_pwd)
	private TextView tvCur;
	@BindView(id = R.id.iv_cur_pwd_watch, click = true)
	private ImageView watch1;
	@BindView(id = R.id.cb_new_pwd_watch2, click = true)
	private CheckBox cbNew;
	@BindView(id = R.id.et_new_pwd_watch2)
	private EditText etNew;
	@BindView(id = R.id.tv_new_pwd_watch2)
	private TextView tvNew;
	@BindView(id = R.id.iv_new_pwd_watch2, click = true)
	private ImageView watch2;
	@BindView(id = R.id.cb_repeat_pwd_account, click = true)
	private CheckBox cbRepeat;
	@BindView(id = R.id.et_repeat_pwd_account)
	private EditText etRepeat;
	@BindView(id = R.id.tv_repeat_pwd_account)
	private TextView tvRepeat;
	@BindView(id = R.id.iv_repeat_pwd_account, click = true)
	private ImageView watch3;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	@BindView(id = R.id.ll_curpwd)
	private LinearLayout llCur;
	@BindView(id = R.id.bt_pwd_account_save, click = true)
	private Button btSave;

	/**
	 * True when the account already has a login password. In that case the current password must
	 * be entered and checked on save.
	 */
	private boolean isSet;
	/**
	 * Filled from the fields on each save click and read by updatePwd, so updatePwd must only run
	 * after widgetClick has set them.
	 */
	private String curpwd, newpwd, token, repeat;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_account_pwd);
	}

	@Override
	protected void initData() {
		super.initData();
		// AccountSafeActivity puts this extra from its own isPassword flag, which is true when the
		// fetched InfoState has a login password.
		isSet = getIntent().getExtras().getBoolean("isPassword");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.person_accountpwd));
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left,
				R.mipmap.ic_back_light);
		// The current-password row is hidden when the cached user reports no login password. Only
		// its visibility depends on this; the save checks go by isSet.
		if (0 == ApplicationHelper.user.getHasloginpwd()) {
			llCur.setVisibility(View.GONE);
		} else {
			llCur.setVisibility(View.VISIBLE);
			tvCur.setText(getResources().getString(R.string.curpwd));
		}
		tvNew.setText(getResources().getString(R.string.newpwd));
		tvRepeat.setText(getResources().getString(R.string.repeatpwd));
		btSave.setText(getResources().getString(R.string.person_save));
		cbCur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String numberString = etCur.getText().toString();
				if (isChecked) {
					etCur.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					etCur.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				// Changing the transformation method can reset the cursor, so it is moved back to
				// the end of the text that was there before the switch.
				etCur.setSelection(numberString.length());
			}
		});
		cbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String numberString = etNew.getText().toString();
				if (isChecked) {
					etNew.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					etNew.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				etNew.setSelection(numberString.length());
			}
		});
		cbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String numberString = etRepeat.getText().toString();
				if (isChecked) {
					etRepeat.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					etRepeat.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				etRepeat.setSelection(numberString.length());
			}
		});
		// The watcher keeps the latest text in onTextChanged and, in afterTextChanged, shows the
		// clear icon only for non-empty text. Clearing the field through the icon fires the
		// watcher again with empty text, which hides the icon.
		etCur.addTextChangedListener(new TextWatcher() {
			private String text;

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				text = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (text != null && text.length() > 0) {
					watch1.setVisibility(View.VISIBLE);
				} else {
					watch1.setVisibility(View.GONE);
				}
			}
		});
		etNew.addTextChangedListener(new TextWatcher() {
			private String text;

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				text = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (text != null && text.length() > 0) {
					watch2.setVisibility(View.VISIBLE);
				} else {
					watch2.setVisibility(View.GONE);
				}
			}
		});
		etRepeat.addTextChangedListener(new TextWatcher() {
			private String text;

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				text = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (text != null && text.length() > 0) {
					watch3.setVisibility(View.VISIBLE);
				} else {
					watch3.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.iv_cur_pwd_watch:
				// The clear icons only empty their field; the text watchers then hide the icons.
				etCur.setText("");
				break;
			case R.id.iv_new_pwd_watch2:
				etNew.setText("");
				break;
			case R.id.iv_repeat_pwd_account:
				etRepeat.setText("");
				break;
			case R.id.bt_pwd_account_save:
				// Without an existing password the old password is sent as an empty string. Only
				// the new and repeated fields must be non-empty and equal.
				if (!isSet) {
					curpwd = "";
					newpwd = etNew.getText().toString();
					repeat = etRepeat.getText().toString();
					if (!newpwd.equals("") && !repeat.equals("")) {
						if (newpwd.equals(repeat)) {
							updatePwd();
						} else {
							ViewInject.toast(aty,getResources().getString(R.string.input_samepwd));
						}
					} else {
						ViewInject.toast(aty, "请输入相应密码");
					}
				} else {
					curpwd = etCur.getText().toString();
					newpwd = etNew.getText().toString();
					repeat = etRepeat.getText().toString();
					// This check runs before the empty-field checks. For example, current "abc",
					// new "abc" and repeat "abc" is rejected here, while current "abc", new "abc"
					// and repeat "abd" falls through to the mismatch toast.
					if (newpwd.equals(repeat) && newpwd.equals(curpwd)) {
						ViewInject.toast(aty, "新密码不能与原密码相同");
					} else {
						// All three fields must be non-empty; only then are the new and repeated
						// entries compared.
						if (!curpwd.equals("") && !newpwd.equals("")
								&& !repeat.equals("")) {
							if (newpwd.equals(repeat)) {
								updatePwd();
							} else {
								ViewInject.toast(aty,getResources().getString(R.string.input_samepwd));
							}
						} else {
							ViewInject.toast(aty, "请输入相应密码");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	private void updatePwd() {
		// The request is skipped if Utils.isChinese reports true for any of the three strings,
		// including the empty old password used when none was set.
		if (Utils.isChinese(curpwd) || Utils.isChinese(newpwd)
				|| Utils.isChinese(repeat)) {
			ViewInject.toast(aty, "输入的内容不能包含汉字");
		} else {
			// The token is read again from preferences at each save, so a token stored by an
			// earlier call is the one sent.
			token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
			String url = SystemConfig.getApiUrl(ApiUrl.PERSON_RESET_PASSWORD_TEST);
			StringParams params = new StringParams();
			params.put("oldPassword", curpwd);
			params.put("newPassword", newpwd);
			params.put("reNewPassword", repeat);
            params.put("token", token);
			HttpConfig config=new HttpConfig();
			NGHttp np=new NGHttp(config);
			// The loading indicator is dismissed in onSuccess or onFailure.
			NGHud.showLoadingMessage(aty,getResources().getString(R.string.post_txt),true);
			np.urlPost(url, params, new StringCallback() {
				@Override
				public void onSuccess(String json) {
					NGHud.dismiss();
					try {
						JSONObject obj = JSON.parseObject(json);
						int status = obj.getInteger("status");
						// The token from the response is stored before the status is checked, so
						// it is saved on both success and failure statuses. A missing status makes
						// getInteger return null and unboxing throw, which ends in the catch block
						// and its failure toast.
						String token = obj.getString("token");
						SystemConfig.setToken(aty, token);
						// The parsed object is turned back into a string and tested for emptiness.
						// Success also needs a status of exactly 1.
						if (!StringUtils.isEmpty(obj.toString())
								&& status == 1) {
							ViewInject.toast(getResources().getString(R.string.post_success));
							finish();
						} else {
							ViewInject.toast(getResources().getString(R.string.post_failed));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ViewInject.toast(getResources().getString(R.string.post_failed));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// The failure callback only dismisses the HUD and shows a toast. The fields
					// keep their text, so the user can try again.
					super.onFailure(t, errorNo, strMsg);
					NGHud.dismiss();
					ViewInject.toast(aty,getResources().getString(R.string.post_failed));
				}
			});
		}
	}
}
