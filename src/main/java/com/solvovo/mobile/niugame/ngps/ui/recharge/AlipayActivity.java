/*
 * Collects an Alipay deposit from the user and submits it to the recharge endpoint. initData reads
 * the method bean and a type code from the launching intent. initWidget then sets up the title,
 * the name field and up to three channel radio buttons from that bean, and the channel listener
 * keeps bank_id and the min/max limits in step with the checked button. A click on the recharge
 * button runs postData, which validates the input and posts it. The response is parsed in the HTTP
 * callback and handed to postHandler, which opens ShowRechargeActivity on status 1.
 */
package com.solvovo.mobile.niugame.ngps.ui.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Account;
import com.solvovo.mobile.niugame.ngps.model.BankInfo;
import com.solvovo.mobile.niugame.ngps.model.Format;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.niugame.ngps.model.account.BanksBeanX;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.Map;

/**
 * 阿里support
 */
public class AlipayActivity extends BaseActivity {
    //TopBar
    @BindView(id = R.id.titlebar_alipay)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    //body
    @BindView(id = R.id.rb_line1_alipay)
    private RadioButton rbLine1;
    @BindView(id = R.id.rb_line2_alipay)
    private RadioButton rbLine2;
    @BindView(id = R.id.rb_line3_alipay)
    private RadioButton rbLine3;
    @BindView(id = R.id.rg_line_alipay)
    private RadioGroup rgLine;
    @BindView(id = R.id.ll_name)
    private LinearLayout llName;
    @BindView(id = R.id.view_name)
    private View vName;
    @BindView(id = R.id.et_recharge_name_alipay)
    private EditText etName;
    @BindView(id = R.id.et_recharge_amount_alipay)
    private EditText etAmount;
    @BindView(id = R.id.bt_recharge_alipay, click = true)
    private Button btRecharge;
    @BindView(id = R.id.tv_recharge_tip_alipay)
    private TextView tvTip;

    //variables
    private AccountRecharge mBean;
    /**
     * Type code from the intent: 1002 hides the account-name input and sends an empty name, while
     * 1003 shows that input and requires it.
     */
    private int type;
    //通道索引（第几条通道）
    private int mIndex = 0;
    /**
     * 数据提交参数
     */
    private String token;
    private String type_id;
    private String name;
    private String money;
    /**
     * Bank id of the checked channel, set by the radio listener and sent with the post.
     */
    private String bank_id;

    /**
     * Limits of the checked channel, parsed from its deposit_min and deposit_max strings. Both
     * stay 0 until a channel is checked, and a maxValue of 0 turns off the clamp in the amount
     * watcher.
     */
    private int minValue;
    private int maxValue;

    /**
     * Last successful response, kept after the handler receives it.
     */
    private Format bean;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recharge_alipay);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle mBundle = getIntent().getExtras();
        // The extras must carry the bean and a type. getInt returns 0 when type is absent, which
        // matches neither case in initWidget.
        mBean = (AccountRecharge) mBundle.getSerializable(RechargeMethodActivity.METHOD_BEAN);
        type = mBundle.getInt("type");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Other type values leave the title and the name row as the layout defines them.
        switch (type) {
            case 1002:
                titleBar.setTitleText(getResources().getString(R.string.recharge_alipay));
                hideNameInput();
                break;
            case 1003:
                titleBar.setTitleText(getResources().getString(R.string.recharge_alitobank));
                showNameInput();
                break;
        }
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // Cases fall through with no break, so 3 banks show all three buttons, 2 banks show
        // buttons 2 and 1, and 1 bank shows only button 1. Any other size shows none of them.
        switch (mBean.getBanks().size()) {
            case 3:
                rbLine3.setVisibility(View.VISIBLE);
                rbLine3.setText(getResources().getString(R.string.recharge_line3));
            case 2:
                rbLine2.setVisibility(View.VISIBLE);
                rbLine2.setText(getResources().getString(R.string.recharge_line2));
            case 1:
                rbLine1.setVisibility(View.VISIBLE);
                rbLine1.setText(getResources().getString(R.string.recharge_line1));
                break;
        }
        rgLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each button maps to index 0, 1 or 2 in the bank list and reloads bank_id and the
                // limits from that entry. For example, deposit_min "100" and deposit_max "5000"
                // give the hint 单笔金额100元至5000元. parseInt throws on strings that are not integers.
                switch (checkedId) {
                    case R.id.rb_line1_alipay:
                        rgLine.check(R.id.rb_line1_alipay);
                        mIndex = 0;
                        bank_id = mBean.getBanks().get(mIndex).getBank_id();
                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                    case R.id.rb_line2_alipay:
                        rgLine.check(R.id.rb_line2_alipay);
                        mIndex = 1;
                        bank_id = mBean.getBanks().get(mIndex).getBank_id();
                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                    case R.id.rb_line3_alipay:
                        rgLine.check(R.id.rb_line3_alipay);
                        mIndex = 2;
                        bank_id = mBean.getBanks().get(mIndex).getBank_id();
                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                }
            }
        });
        // Checking the first button after the listener is set fires the listener, so bank_id and
        // the limits are filled before any input. This needs the bank list to have at least one
        // entry.
        rgLine.check(R.id.rb_line1_alipay);
        SpannableString span = new SpannableString(getString(R.string.recharge_tip));
        // The span covers the four characters running from nine to five before the end of the tip
        // text, and only that range links to the chat window.
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textcolor_orange));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                /**
                 *设置聊天参数：groupId licenseNumber
                 */
                Intent intent = new Intent(aty, ChatWindowActivity.class);
                //设置群组ID
                intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                //设置营销代码
                intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                //启动聊天界面
                aty.startActivity(intent);

            }
        }, span.length() - 9, span.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the tapped link from being shaded. LinkMovementMethod is
        // needed for the span to receive clicks at all.
        tvTip.setHighlightColor(Color.TRANSPARENT);
        tvTip.setText(span);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        etAmount.addTextChangedListener(new TextWatcher() {
            // Latest content seen by onTextChanged, reused by afterTextChanged.
            private String text;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below re-enters this watcher, so the corrected text is checked
                // again.
                text = s.toString();
                if (text.contains(".")) {
                    // Limits digits after the dot to two. "12.345" has length 6 with the dot at 2,
                    // so 6-1-2=3 is over 2 and the text is cut to "12.34".
                    if (s.length() - 1 - text.indexOf(".") > 2) {
                        s = text.subSequence(0, text.indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (text.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    etAmount.setSelection(2);
                }
                // A leading zero not followed by a dot is cut back to "0", so "05" becomes "0".
                if (text.startsWith("0") && text.trim().length() > 1) {
                    if (!text.substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(text)) {
                    // Entries above the channel maximum are replaced with the maximum, so with
                    // maxValue 5000, typing 6000 gives 5000. Double.parseDouble throws on text it
                    // cannot read as a number.
                    if (maxValue != 0 && Double.parseDouble(text) > maxValue) {
                        etAmount.setText(String.valueOf(maxValue));
                    }
                }
                etAmount.setSelection(text.length());
            }

        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_recharge_alipay:
                postData();
                break;
            case R.id.btn_left:
                this.finish();
                break;
        }
    }

    /**
     * Reads the stored token and the trimmed amount, and requires a name for any type other than
     * 1002. It rejects empty amounts and amounts below minValue, then posts token, type_id,
     * bank_id, money, an empty bank and the name. A loading HUD stays up until either callback
     * dismisses it.
     */
    private void postData() {
        String url = SystemConfig.getApiUrl(ApiUrl.RECHARGE_DEAL_WITH_POST);
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String amount = etAmount.getText().toString().trim();
        type_id = mBean.getType_id();

        if (type == 1002) {
            name = "";
        } else {
            name = etName.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ViewInject.toast(aty, "请输入支付宝姓名");
                return;
            }
        }
        if (StringUtils.isEmpty(amount)) {
            ViewInject.toast("请填写充值金额");
        } else if (Double.parseDouble(amount) < minValue) {
            ViewInject.toast(aty, "金额不得低于最小金额");
        } else {
            HttpConfig config = new HttpConfig();
            NGHttp np = new NGHttp(config);
            StringParams params = new StringParams();
            params.put("token", token);
            params.put("type_id", type_id);
            params.put("bank_id", bank_id);
            params.put("money", amount);
            params.put("bank", "");
            params.put("user_account_name", name);
            NGHud.showLoadingMessage(aty, getResources().getString(R.string.trans_ongoing), true);
            np.urlPost(url, params, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    NGHud.dismiss();
                    try {
                        // The expected reply holds status, message, token and an optional data
                        // object. The returned token replaces the stored one before status is
                        // checked.
                        com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        int status = jobj.getInteger("status");
                        jobj.getString("message");
                        String token = jobj.getString("token");
                        SystemConfig.setToken(aty, token);
                        if (status == 1) {
                            Format bean = null;
                            // data maps to Format, and its bankinfo object is parsed into
                            // BankInfo. A non-empty params object is stored as a map, and account
                            // is parsed into Account only when params is empty.
                            if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                                bean = FastJsonUtils.getSingleBean(obj.toString(), Format.class);
                                String iStr = obj.getString("bankinfo");
                                JSONObject iobj = JSON.parseObject(iStr);
                                if (iobj != null && !StringUtils.isEmpty(iobj.toString())) {
                                    bean.setBankInfo(FastJsonUtils.getSingleBean(iobj.toString(), BankInfo.class));
                                }
                                String aStr = obj.getString("account");
                                String pStr = obj.getString("params");
                                if (!StringUtils.isEmpty(pStr)) {
                                    com.alibaba.fastjson.JSONObject pobj = JSON.parseObject(pStr);
                                    if (pobj != null) {
                                        bean.setParams((Map) FastJsonUtils.getSingleBean(pobj.toString(), Object.class));
                                    }
                                } else if (!StringUtils.isEmpty(aStr)) {
                                    com.alibaba.fastjson.JSONObject aobj = JSON.parseObject(aStr);
                                    if (aobj != null) {
                                        bean.setAccount(FastJsonUtils.getSingleBean(aobj.toString(), Account.class));
                                    }
                                }
                            }
                            // The result goes through postHandler, which was created with the
                            // activity, so handleMessage runs on the main thread. Message.obtain
                            // takes a message from the pool instead of allocating one.
                            Message msg = Message.obtain();
                            msg.obj = bean;
                            msg.what = status;
                            postHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = status;
                            postHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewInject.toast(aty, "提交失败，请稍后再试");
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    NGHud.dismiss();
                    ViewInject.toast(aty, "提交失败，请稍后再试");
                }
            });
        }
    }

    private void hideNameInput() {
        llName.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);
        vName.setVisibility(View.GONE);
    }

    private void showNameInput() {
        llName.setVisibility(View.VISIBLE);
        etName.setVisibility(View.VISIBLE);
        vName.setVisibility(View.VISIBLE);
    }

    /**
     * Status 1 passes the Format bean and the alipay title to ShowRechargeActivity, status 0 shows
     * a failure toast, and any other status is ignored.
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    bean = (Format) msg.obj;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", getResources().getString(R.string.alipay));
                    intent.setClass(aty, ShowRechargeActivity.class);
                    startActivity(intent);
                    break;

                case 0:
                    ViewInject.toast(aty, "提交失败，请稍后再试");
                    break;
            }
        }
    };

}
