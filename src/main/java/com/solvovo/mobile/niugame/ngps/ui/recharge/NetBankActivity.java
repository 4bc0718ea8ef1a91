/*
 * Runs the bank-card and large-amount recharge screen: the user picks a payment line, a bank from
 * that line and an amount, then submits an order to the server. initData reads the AccountRecharge
 * bean and the screen type from the launching intent, and initWidget fills the line and
 * quick-amount buttons and wires their listeners. Checking the first line loads that line's banks,
 * bank_id and deposit limits into shared fields, which the text watcher, bank picker and postData
 * all read. postData checks the form, posts it, rebuilds a Format from the JSON reply and passes
 * it through postHandler, which opens ShowRechargeActivity when bank info is present.
 */
package com.solvovo.mobile.niugame.ngps.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Account;
import com.solvovo.mobile.niugame.ngps.model.BankInfo;
import com.solvovo.mobile.niugame.ngps.model.Format;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.niugame.ngps.model.account.BanksBean;
import com.solvovo.mobile.niugame.ngps.model.account.BanksBeanX;
import com.solvovo.mobile.niugame.ngps.widget.BankLineWindow;
import com.solvovo.mobile.yplaf.SystemTool;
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
import java.util.Map;

/**
 * 功能描述：网银充值、大额充值
 */

public class NetBankActivity extends BaseActivity {
    @BindView(id = R.id.ll_netbank)
    private LinearLayout llMain;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_netbank)
    private TitleBar titleBar;
    @BindView(id = R.id.rg_line_netbank)
    private RadioGroup rgLine;
    @BindView(id = R.id.rb_line1_netbank)
    private RadioButton rbLine1;
    @BindView(id = R.id.rb_line2_netbank)
    private RadioButton rbLine2;
    @BindView(id = R.id.rb_line3_netbank)
    private RadioButton rbLine3;
    @BindView(id = R.id.rg_quick_netbank)
    private RadioGroup rgQuick;
    @BindView(id = R.id.rb_quick1_netbank)
    private RadioButton rbQuick1;
    @BindView(id = R.id.rb_quick2_netbank)
    private RadioButton rbQuick2;
    @BindView(id = R.id.rb_quick3_netbank)
    private RadioButton rbQuick3;
    @BindView(id = R.id.et_recharge_amount_netbank)
    private EditText etAmount;
    @BindView(id = R.id.tv_recharge_tip_netbank)
    private TextView tvTip;
    @BindView(id = R.id.tv_choice_bank_netbank, click = true)
    private TextView tvBank;
    @BindView(id = R.id.bt_recharge_netbank, click = true)
    private Button btNow;
    @BindView(id = R.id.btn_left, click = true)
    private Button btBack;

    /**
     * Bank picker popup, created anew each time the bank chooser is tapped.
     */
    private BankLineWindow popupwindow;
    /**
     * Recharge method bean from the intent; getBanks() lists the lines, each with its own bank
     * list and limits.
     */
    private AccountRecharge mBean;
    /**
     * Banks of the selected line, refilled in place by the line listener; feeds the picker and
     * resolves the picked position.
     */
    private ArrayList<BanksBean> bankList;
    private int type;// 1000：网银充值，1001：大额充值
    /**
     * Index of the selected line in mBean.getBanks(), 0 to 2.
     */
    private int mIndex = 0;
    /**
     * Fixed quick-pick amounts, set in initData and shown as the quick button labels.
     */
    private int min, mid, max;
    /**
     * Value of the chosen bank, sent as the "bank" parameter; empty string when no bank is chosen
     * or it has no value.
     */
    String bankValue;
    private BanksBean choiceBank;
    /**
     * Read from preferences on each submit.
     */
    private String token;
    /**
     * Id of the selected line, set by the line listener; postData refuses to submit while it is
     * empty.
     */
    private String bank_id;
    private String type_id;
    /**
     * Deposit limits of the selected line; both stay 0 until a line is checked, and a maxValue of
     * 0 turns off the amount cap.
     */
    private int minValue;
    private int maxValue;
    /**
     * Last Format received by postHandler.
     */
    private Format bean;
    /**
     * Created with the no-arg constructor while the activity is built, so it runs on the main
     * thread; postData hands each parsed reply to it as a Message whose what is the server status.
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only status 1 is handled; replies with other statuses arrive without obj and do
            // nothing here.
            switch (msg.what) {
                case 1:
                    bean = (Format) msg.obj;
                    // Nothing opens unless the reply had data and a bankinfo object, which
                    // postData attaches only when present.
                    if (bean == null || bean.getBankInfo() == null) {
                        break;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole Format travels as a Serializable extra under "bean", with a fixed
                    // title.
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "银行卡充值");
                    intent.setClass(aty, ShowRechargeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recharge_netbank);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle mBundle = this.getIntent().getExtras();
        // The launching intent must carry extras holding the AccountRecharge under
        // RechargeMethodActivity.METHOD_BEAN and an int "type".
        mBean = (AccountRecharge) mBundle.getSerializable(RechargeMethodActivity.METHOD_BEAN);
        type = mBundle.getInt("type");
        bankList = new ArrayList<>();
        min = 100;
        mid = 500;
        max = 1000;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        switch (type) {
            case 1000:
                titleBar.setTitleText(getResources().getString(R.string.recharge_netbank));
                break;
            case 1001:
                titleBar.setTitleText(getResources().getString(R.string.recharge_large));
                break;
        }
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);

        // Labels join each quick amount with the currency string, e.g. 100 followed by the yuan
        // text.
        rbQuick1.setText(min + getResources().getString(R.string.yuan));
        rbQuick2.setText(mid + getResources().getString(R.string.yuan));
        rbQuick3.setText(max + getResources().getString(R.string.yuan));
        // Writing the amount into etAmount fires the text watcher, so a quick amount above the
        // line limit is cut down: with maxValue 500, the third button leaves 500 in the field.
        rgQuick.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_quick1_netbank:
                        group.check(R.id.rb_quick1_netbank);
                        etAmount.setText(String.valueOf(min));
                        etAmount.setSelection(etAmount.getText().length());
                        break;
                    case R.id.rb_quick2_netbank:
                        group.check(R.id.rb_quick2_netbank);
                        etAmount.setText(String.valueOf(mid));
                        etAmount.setSelection(etAmount.getText().length());
                        break;
                    case R.id.rb_quick3_netbank:
                        group.check(R.id.rb_quick3_netbank);
                        etAmount.setText(String.valueOf(max));
                        etAmount.setSelection(etAmount.getText().length());
                        break;
                }
            }
        });

        // The number of lines decides how many line buttons are shown: one, two or all three; any
        // other count changes no visibility.
        switch (mBean.getBanks().size()) {
            case 1:
                rbLine1.setVisibility(View.VISIBLE);
                rbLine1.setText(getResources().getString(R.string.recharge_line1));
                break;
            case 2:
                rbLine1.setVisibility(View.VISIBLE);
                rbLine2.setVisibility(View.VISIBLE);
                rbLine1.setText(getResources().getString(R.string.recharge_line1));
                rbLine2.setText(getResources().getString(R.string.recharge_line2));
                break;
            case 3:
                rbLine1.setVisibility(View.VISIBLE);
                rbLine2.setVisibility(View.VISIBLE);
                rbLine3.setVisibility(View.VISIBLE);
                rbLine1.setText(getResources().getString(R.string.recharge_line1));
                rbLine2.setText(getResources().getString(R.string.recharge_line2));
                rbLine3.setText(getResources().getString(R.string.recharge_line3));
                break;
        }
        // Each case loads line mIndex: copies its banks into bankList, records its bank_id and
        // parses its deposit limits, which must be integer strings for parseInt.
        rgLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_line1_netbank:
                        group.check(R.id.rb_line1_netbank);
                        mIndex = 0;
                        if (bankList != null || bankList.size() > 0) {
                            bankList.clear();
                        }
                        if (bankList.size() == 0) {
                            // Copies one by one into the same list object, so the reference the
                            // picker uses stays the same.
                            for (int i = 0; i < mBean.getBanks().get(mIndex).getBanks().size(); i++) {
                                bankList.add(mBean.getBanks().get(mIndex).getBanks().get(i));
                            }
                        }

                        bank_id = mBean.getBanks().get(mIndex).getBank_id();

                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        // The hint shows the line's range, e.g. limits "100" and "50000" give
                        // 单笔金额100元至50000元.
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                    case R.id.rb_line2_netbank:
                        group.check(R.id.rb_line2_netbank);
                        mIndex = 1;
                        if (bankList != null || bankList.size() > 0) {
                            bankList.clear();
                        }
                        if (bankList.size() == 0) {
                            for (int i = 0; i < mBean.getBanks().get(mIndex).getBanks().size(); i++) {
                                bankList.add(mBean.getBanks().get(mIndex).getBanks().get(i));
                            }
                        }
                        bank_id = mBean.getBanks().get(mIndex).getBank_id();
                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                    case R.id.rb_line3_netbank:
                        group.check(R.id.rb_line3_netbank);
                        mIndex = 2;
                        if (bankList != null || bankList.size() > 0) {
                            bankList.clear();
                        }

                        if (bankList.size() == 0) {
                            for (int i = 0; i < mBean.getBanks().get(mIndex).getBanks().size(); i++) {
                                bankList.add(mBean.getBanks().get(mIndex).getBanks().get(i));
                            }
                        }
                        bank_id = mBean.getBanks().get(mIndex).getBank_id();
                        minValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_min());
                        maxValue = Integer.parseInt(mBean.getBanks().get(mIndex).getDeposit_max());
                        etAmount.setHint("单笔金额" + minValue + "元至" + maxValue + "元");
                        break;
                }
            }
        });
        rgLine.check(R.id.rb_line1_netbank);

        SpannableString span = new SpannableString(getString(R.string.recharge_tip));
        // Makes the four characters from length minus 9 to length minus 5 of the tip a link drawn
        // orange and underlined; tapping it opens ChatWindowActivity with the group id and licence
        // number from resources.
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textcolor_orange));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(aty, ChatWindowActivity.class);
                intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                aty.startActivity(intent);
            }
        }, span.length() - 9, span.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Highlight colour 0 is transparent, so pressing the link leaves no tinted background;
        // LinkMovementMethod is what lets the span receive taps.
        tvTip.setHighlightColor(0);
        tvTip.setText(span);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        // Keeps the amount well formed as it is typed; each setText inside re-runs this watcher on
        // the corrected text, so fixes apply in turn.
        etAmount.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept in a field so afterTextChanged can check the latest text.
                text = s.toString();
                if (text.contains(".")) {
                    // Counts digits after the point and cuts to two: "12.345" has length 6 and
                    // point index 2, so 6 - 1 - 2 = 3 > 2 and the field becomes "12.34".
                    if (s.length() - 1 - text.indexOf(".") > 2) {
                        s = text.subSequence(0, text.indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the caret after it.
                if (text.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    etAmount.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is reset to "0", while
                // "0.5" is kept.
                if (text.startsWith("0") && text.trim().length() > 1) {
                    if (!text.substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Compares as a double, so with maxValue 5000 an input of "5000.5" is replaced by
                // "5000"; no cap applies while maxValue is 0.
                if (!StringUtils.isEmpty(text)) {
                    if (maxValue != 0 && Double.parseDouble(text) > maxValue) {
                        etAmount.setText(String.valueOf(maxValue));
                    }
                }
                // Moves the caret to the end of the text last seen by onTextChanged, which after a
                // nested setText is the corrected text.
                etAmount.setSelection(text.length());
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_recharge_netbank:
                postData();
                break;
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.tv_choice_bank_netbank:
                // The picker opens only when the current line has at least one bank; a pick stores
                // the BanksBean in choiceBank and its name in tvBank, both of which postData
                // checks.
                if (bankList != null && bankList.size() >= 1) {
                    popupwindow = new BankLineWindow(aty, getResources().getString(R.string.choice_bank));
                    popupwindow.addItem(bankList);
                    popupwindow.showPopwindow(llMain, tvBank, aty);
                    popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            choiceBank = bankList.get(position);
                            tvBank.setText(bankList.get(position).getName());
                            popupwindow.dismiss();
                        }
                    });
                    // Dims the screen only after the popup is shown; the dismiss listener set
                    // there brings it back.
                    popOutShadow(popupwindow);
                }
                break;
        }
    }

    /**
     * 背景变暗
     *
     * @param popupwindow
     */
    private void popOutShadow(BankLineWindow popupwindow) {
        // Drops the activity window alpha to 0.7 while the popup is up, and the dismiss listener
        // restores 1 whenever the popup closes.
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

    /**
     * 充值提交数据到服务器下订单
     */
    private void postData() {
        // Steps run in a fixed order: amount, bank, line, network, then the request; the first
        // failing check toasts and returns without sending anything.
        String postUrl = SystemConfig.getApiUrl(ApiUrl.RECHARGE_DEAL_WITH_POST);
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String sMoney = etAmount.getText().toString().trim();
        String sBank = tvBank.getText().toString();
        String sPay = "";
        type_id = mBean.getType_id();
        // An empty field or an amount equal to zero stops here.
        if (StringUtils.isEmpty(sMoney) || Double.parseDouble(sMoney) == 0) {
            ViewInject.toast("请填写充值金额");
            return;
        } else {
            // An amount under the line minimum is raised to it in the field and in the value sent:
            // with minValue 100, an entry of 50 is submitted as "100".
            if (Double.parseDouble(sMoney) < minValue) {
                etAmount.setText(String.valueOf(minValue));
                sMoney = minValue + "";
            }
            // A missing bank or a bank without a value both send an empty "bank" parameter.
            if (choiceBank != null) {
                if (choiceBank.getValue() != null) {
                    bankValue = choiceBank.getValue();
                } else {
                    bankValue = "";
                }
            } else {
                bankValue = "";

            }
            // A bank counts as chosen only when tvBank holds something other than empty text or
            // the choice_bank prompt string.
            if (StringUtils.isEmpty(sBank) || sBank.equals(getResources().getString(R.string.choice_bank))) {
                ViewInject.toast("请选择充值银行");
                return;
            } else {
                // bank_id comes from the line listener, so an empty value means no line has been
                // loaded.
                if (StringUtils.isEmpty(bank_id)) {
                    ViewInject.toast("请选择充值线路");
                    return;
                } else {
                    // Checks connectivity before building the request, so no loading HUD shows
                    // when offline.
                    if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
                        ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(
                                R.string.the_net_connect_is_fail));
                        //网络无法连接，请检查网络设置
                        return;
                    }

                    HttpConfig config = new HttpConfig();
                    NGHttp np = new NGHttp(config);
                    StringParams params = new StringParams();
                    params.put("token", token);
                    params.put("type_id", type_id);
                    params.put("bank_id", bank_id);
                    params.put("money", sMoney);
                    params.put("bank", bankValue);
                    // sPay is always empty, so user_account_name is sent blank.
                    params.put("user_account_name", sPay);
                    // The HUD is dismissed in both onSuccess and onFailure.
                    NGHud.showLoadingMessage(aty, getResources().getString(R.string.trans_ongoing), true); //进行中
                    np.urlPost(postUrl, params, new StringCallback() {
                        @Override
                        public void onSuccess(String json) {
                            NGHud.dismiss();
                            try {
                                JSONObject jobj = JSON.parseObject(json);
                                JSONObject obj = jobj.getJSONObject("data");
                                // Unboxed to int, so a reply without status throws and falls into
                                // the catch, which shows the generic failure toast.
                                int status = jobj.getInteger("status");
                                String message = jobj.getString("message");
                                String token = jobj.getString("token");
                                // The stored token is replaced by the reply's token on every
                                // parsed reply, before the status is looked at.
                                SystemConfig.setToken(aty, token);
                                if (status == 1) {
                                    Object bean = null;
                                    // Builds the Format from "data", then adds bankinfo when
                                    // present, then either params or account.
                                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                                        bean = FastJsonUtils.getSingleBean(obj.toString(), Format.class);
                                        Format fBean = (Format) bean;
                                        String iStr = obj.getString("bankinfo");
                                        JSONObject iobj = JSON.parseObject(iStr);
                                        if (iobj != null && !StringUtils.isEmpty(iobj.toString())) {
                                            Object iBean = FastJsonUtils.getSingleBean(iobj.toString(), BankInfo.class);
                                            fBean.setBankInfo((BankInfo) iBean);
                                        }
                                        String aStr = obj.getString("account");
                                        String pStr = obj.getString("params");
                                        // Params take priority: account is parsed only when the
                                        // params string is empty, and params are read as a generic
                                        // object and cast to Map.
                                        if (!StringUtils.isEmpty(pStr)) {
                                            JSONObject pobj = JSON.parseObject(pStr);
                                            if (pobj != null) {
                                                Object pBean = FastJsonUtils.getSingleBean(pobj.toString(), Object.class);
                                                fBean.setParams((Map) pBean);
                                            }
                                        } else if (!StringUtils.isEmpty(aStr)) {
                                            JSONObject aobj = JSON.parseObject(aStr);
                                            if (aobj != null) {
                                                Object aBean = FastJsonUtils.getSingleBean(aobj.toString(), Account.class);
                                                fBean.setAccount((Account) aBean);
                                            }
                                        }
                                    }
                                    // For status 1 the message carries the Format, or null when
                                    // data was missing, in which case the handler opens nothing.
                                    Message msg = Message.obtain();
                                    msg.obj = bean;
                                    msg.what = status;
                                    postHandler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = status;
                                    postHandler.sendMessage(msg);
                                }
                                // The server message is shown after the handler message is sent,
                                // whatever the status.
                                if (!StringUtils.isEmpty(message)) {
                                    ViewInject.toast(aty, message);
                                }
                            } catch (Exception e) {
                                // Any parse or cast error ends here; the HUD is already gone, so
                                // only the toast is shown.
                                e.printStackTrace();
                                ViewInject.toast(aty, "提交失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // After the base handling only the HUD is dismissed; the form keeps
                            // its entered values.
                            super.onFailure(t, errorNo, strMsg);
                            NGHud.dismiss();
                        }
                    });
                }
            }

        }
    }
}
