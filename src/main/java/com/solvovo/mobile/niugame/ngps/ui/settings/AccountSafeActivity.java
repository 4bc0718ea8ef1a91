/*
 * Shows the account's security status and opens the screens that change the login password,
 * transfer password, security question and phone binding. initData reads the token and requests an
 * InfoState through AnalyzeUtils.postSingleBean, which reports back through the handler. The
 * handler fills the status labels, sets the four flags and enables the rows. widgetClick then
 * passes those flags to the next screen or uses them to decide whether to open it. The state is
 * fetched again each time the activity restarts, so returning from a sub-screen refreshes the
 * labels.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.InfoState;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

public class AccountSafeActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_safe)
	private TitleBar titleBar;
	@BindView(id = R.id.btn_left, click = true)
	private Button btnLeft;
	@BindView(id = R.id.tv_account_pwd)
	private TextView tvAccount;
	@BindView(id = R.id.tv_account_pwd_state, click = true)
	private TextView tvAccountState;
	@BindView(id = R.id.iv_protect)
	private ImageView ivProtect;
	@BindView(id = R.id.tv_transfer_pwd)
	private TextView tvTransfer;
	@BindView(id = R.id.tv_transfer_pwd_state, click = true)
	private TextView tvTransferState;
	@BindView(id = R.id.tv_safe_question)
	private TextView tvQuestion;
	@BindView(id = R.id.tv_security_question_state, click = true)
	private TextView tvQuestionState;
	@BindView(id = R.id.tv_bind_number)
	private TextView tvBind;
	@BindView(id = R.id.tv_bind_number_state, click = true)
	private TextView tvBindState;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.ll_account_pwd, click = true)
	private LinearLayout llPwd;
	@BindView(id = R.id.ll_account_transfer, click = true)
	private LinearLayout llTransfer;
	@BindView(id = R.id.ll_account_question, click = true)
	private LinearLayout llQuestion;
	@BindView(id = R.id.ll_account_bind, click = true)
	private LinearLayout llBind;
	private String token;
	/**
	 * The arrow shown to the right of the bind label while no phone number is bound. It is bounded
	 * once in initData.
	 */
	private Drawable drawable;
	private InfoState info;
	/**
	 * Flags set from the last InfoState. They stay false until one arrives and are then passed as
	 * extras or used to decide navigation.
	 */
	private boolean isPassword, isTransfer, isQuestion, isBind;

	/**
	 * Gets the result of postSingleBean. A what of 1 carries an InfoState; a what of 0 clears the
	 * state labels. The question row is always clickable; the password, transfer and bind rows,
	 * whose screens get a flag from the InfoState, once an InfoState has arrived.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					info = (InfoState) msg.obj;
                    // An empty login password hides the protect icon and marks the account
                    // unprotected. This value becomes the isPassword extra that AccountPwdActivity
                    // reads.
                    if (StringUtils.isEmpty(info.getLoginpwd())) {
                        ivProtect.setVisibility(View.GONE);
                        tvAccountState.setText(getResources().getString(R.string.unprotect));
                        isPassword = false;
                    } else {
                        ivProtect.setVisibility(View.VISIBLE);
                        tvAccountState.setText(getResources().getString(R.string.protect));
                        isPassword = true;
                    }
					if (StringUtils.isEmpty(info.getSecuritypwd())) {
						tvTransferState.setText(getResources().getString(R.string.unset));
						isTransfer = false;
					} else {
						tvTransferState.setText(getResources().getString(R.string.setted));
						isTransfer = true;
					}
					if (StringUtils.isEmpty(info.getSetquestion())) {
						tvQuestionState.setText(getResources().getString(R.string.unset));
						isQuestion = false;
					} else {
						tvQuestionState.setText(getResources().getString(R.string.opened));
						isQuestion = true;
					}
					// setCompoundDrawables uses the drawable's own bounds, which is why initData
					// calls setBounds before this line can show the arrow. A bound number shows
					// the number itself with no arrow.
					if (StringUtils.isEmpty(info.getTel())) {
						tvBindState.setText(getResources().getString(R.string.unbind));
						tvBindState.setCompoundDrawables(null, null, drawable,
								null);
						isBind = false;
					} else {
						tvBindState.setText(info.getTel());
						tvBindState.setCompoundDrawables(null, null, null, null);
						isBind = true;
					}
					llPwd.setClickable(true);
					llTransfer.setClickable(true);
					llQuestion.setClickable(true);
					llBind.setClickable(true);
					tvAccountState.setClickable(true);
					tvQuestionState.setClickable(true);
					tvTransferState.setClickable(true);
					tvBindState.setClickable(true);
					break;
				// With no prior InfoState, only the question row and its label become clickable.
				// After an earlier success, the rows keep working with the flags from that earlier
				// InfoState. This case falls through to default, which only breaks.
				case 0:
					tvAccountState.setText("");
					tvTransferState.setText("");
					tvQuestionState.setText("");
					tvBindState.setText("");
					llPwd.setClickable(info != null);
					llTransfer.setClickable(info != null);
					llQuestion.setClickable(true);
					llBind.setClickable(info != null);
					tvAccountState.setClickable(info != null);
					tvQuestionState.setClickable(true);
					tvTransferState.setClickable(info != null);
					tvBindState.setClickable(info != null);
				default:
					break;
			}
		};
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_account_safe);
	}

	@Override
	protected void initData() {
		super.initData();
		token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
		// Bounds are set to the drawable's minimum size once, so each later setCompoundDrawables
		// call can reuse it without resizing.
		drawable = getResources().getDrawable(R.mipmap.right_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		getInfoState();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.person_safe));
		titleBar.showButton(R.id.btn_left);
		titleBar.setBtBackground(R.id.btn_left,
				R.mipmap.ic_back_light);
		// All rows start disabled, so no screen opens before the handler has set the flags they
		// depend on.
		llPwd.setClickable(false);
		llTransfer.setClickable(false);
		llQuestion.setClickable(false);
		llBind.setClickable(false);
		tvAccountState.setClickable(false);
		tvQuestionState.setClickable(false);
		tvTransferState.setClickable(false);
		tvBindState.setClickable(false);
		tvAccount.setText(getResources().getString(R.string.person_accountpwd));
		tvTransfer.setText(getResources().getString(R.string.person_transpwd));
		tvQuestion.setText(getResources().getString(R.string.person_question));
		tvBind.setText(getResources().getString(R.string.person_bind));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// One Intent is built for each click, but only the password and transfer cases use it. The
		// other cases go through showActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.ll_account_pwd:
			case R.id.tv_account_pwd_state:
                // The flag decides whether AccountPwdActivity asks for the current password.
                intent.putExtra("isPassword", isPassword);
                intent.setClass(aty, AccountPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_account_transfer:
			case R.id.tv_transfer_pwd_state:
				intent.putExtra("isTransfer", isTransfer);
				intent.setClass(aty, TransferPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_account_question:
			case R.id.tv_security_question_state:
				showActivity(aty, SecurityQuestionActivity.class);
				break;
			case R.id.ll_account_bind:
			case R.id.tv_bind_number_state:
				// A bound number makes this row show a toast instead of opening the binding
				// screen.
				if (!isBind) {
					showActivity(aty, BindNumberActivity.class);
				} else {
					ViewInject.toast(aty,getResources().getString(R.string.binded));
				}
				break;
			default:
				break;
		}
	}

	private void getInfoState() {
		String url = SystemConfig.getApiUrl(ApiUrl.PERSON_ACCOUNT_SAFE_TEST);
		// The trailing true and the handler are passed on to postSingleBean. The handler's what
		// values 1 and 0 are what this screen reacts to.
		AnalyzeUtils.postSingleBean(aty, url, token, handler, InfoState.class, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-fetching here refreshes the labels and flags after a sub-screen such as
		// AccountPwdActivity finishes.
		getInfoState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
