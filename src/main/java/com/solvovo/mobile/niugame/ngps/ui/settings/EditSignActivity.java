/*
 * Lets the user edit their personal signature. initData loads the current signature from
 * ApplicationHelper.user, initWidget puts it in the edit box, and a TextWatcher keeps the
 * remaining-character counter updated. Saving posts the new text through
 * AnalyzeUtils.postSingleData. The reply arrives in handler, which on success updates and persists
 * the cached user and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/**
 * 修改签名
 */
public class EditSignActivity extends BaseActivity {

	@BindView(id = R.id.tv_sign_back, click = true)
	private TextView tvBack; // 后退
	
	@BindView(id = R.id.tv_title_sign)
	private TextView tvTitle; // 标题
	
	@BindView(id = R.id.tv_save, click = true)
	private TextView tvSave; // 保存
	
	@BindView(id = R.id.et_person_sign)
	private EditText etSign; // 签名
	
	@BindView(id = R.id.tv_input_num_watch)
	private TextView tvWatch; // 倒序提示
	
	private int type;
	private String sign;
	private String data;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_person_sign);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The constant 4 goes unchanged to AnalyzeUtils.postSingleData as its type argument,
		// together with the token and the new text.
		type = 4;
		// The original value is kept so widgetClick can reject a save whose text is identical.
		sign = ApplicationHelper.user.getSpecific_sign();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		tvBack.setText(getResources().getString(R.string.cancel));
		tvTitle.setText(getResources().getString(R.string.person_info_sign));
		tvSave.setText(getResources().getString(R.string.person_save));
		// The text is set before the watcher is attached, so the initial text does not update
		// tvWatch; the counter first shows a value after the first edit.
		etSign.setText(sign);
		etSign.addTextChangedListener(new TextWatcher() {
			
			private String text;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged always runs before afterTextChanged, so text holds the current
				// content when the counter is computed.
				text = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			// The remaining count is 30 minus the current length. For example, 12 characters show
			// 18.
			@Override
			public void afterTextChanged(Editable s) {
				// 剩余可输入字数
				tvWatch.setText(String.valueOf(30 - text.length()));

			}
		});
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_save:
			data = etSign.getText().toString();
			// The empty check comes first. Only non-empty text is compared with the loaded
			// signature, and only text that differs is posted.
			if (StringUtils.isEmpty(data)) {
				ViewInject.toast("请输入签名");
			} else if (data.equals(sign)) {
				ViewInject.toast(aty, "请修改签名");
			} else {
				postData();
			}
			break;
		case R.id.tv_sign_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void postData() {
		String url = SystemConfig.getApiUrl(ApiUrl.PERSON_INFO_UPDATE_TEST);
		AnalyzeUtils.postSingleData(aty, url, ApplicationHelper.token, data, type, handler);
	}
	
	/**
	 * what 0 means the save failed. what 1 means success: only then is the cached user's signature
	 * replaced with data, the text that was posted, and saved to preferences so it survives
	 * restarts.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ViewInject.toast(aty, "保存失败");
				break;
				
			case 1:
				ViewInject.toast(aty, "修改成功");
				ApplicationHelper.user.setSpecific_sign(data);
				Utils.saveObjectToPreferences(ApplicationHelper.user);
				finish();
				break;

			default:
				break;
			}
		}
	};
}
