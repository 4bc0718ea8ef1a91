/*
 * A withdrawal form screen. When its widgets are set up, it posts the stored token to the
 * withdrawal display endpoint and parses the JSON reply into a WithDraw bean with its list of Bank
 * cards. It passes that bean to dataHandler as a Message, and the handler fills in the balances,
 * the three quick-amount buttons, the default card, the amount cap maxValue and the password row.
 * A TextWatcher shapes typed amounts and caps them at maxValue. The confirm button checks the
 * amount against the bean's limits, requires a password and opens ShowWithdrawActivity with the
 * card, password and amount. While no security password is set, onResume reloads everything.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.niugame.ngps.model.WithDraw;
import com.solvovo.mobile.niugame.ngps.widget.BankWindow;
import com.solvovo.mobile.niugame.ngps.widget.PasswordWindow;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.niugame.service.impl.UserService;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.Logger;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;

public class WithdrawActivity extends BaseActivity{
    @BindView(id = R.id.titlebar_withdraw)
    private TitleBar titleBar;
    @BindView(id = R.id.ll_withdraw)
    private LinearLayout llMain;
    @BindView(id = R.id.tv_withdraw_txt)
    private TextView tvWithdrawTxt;
    @BindView(id = R.id.tv_withdraw_amount)
    private TextView tvWithdrawAmount;
    @BindView(id = R.id.tv_withdraw_content)
    private TextView tvWithdrawTip;
    @BindView(id = R.id.tv_account_amount)
    private TextView tvAccountAmount;
    @BindView(id = R.id.tv_account_txt)
    private TextView tvAccountTxt;
    @BindView(id = R.id.tv_today_amount)
    private TextView tvTodayAmount;
    @BindView(id = R.id.tv_today_txt)
    private TextView tvTodayTxt;
    private String bank_id;
    @BindView(id = R.id.iv_withdraw_triangle)
    private ImageView mwithdrawTriangle;
    @BindView(id = R.id.rg_quick_withdraw)
    private RadioGroup rg;
    @BindView(id = R.id.rb_quick1_withdraw)
    private RadioButton rb1;
    @BindView(id = R.id.rb_quick2_withdraw)
    private RadioButton rb2;
    @BindView(id = R.id.rb_quick3_withdraw)
    private RadioButton rb3;
    @BindView(id = R.id.et_withdraw)
    private EditText etWithdraw;
    @BindView(id = R.id.ll_pay_card,click = true)
    private LinearLayout llPay;
    @BindView(id = R.id.iv_pay_icon)
    private ImageView ivPay;
    @BindView(id = R.id.tv_pay_card,click = true)
    private TextView tvPay;
    @BindView(id = R.id.ll_transfer_password)
    private LinearLayout llTrans;
    @BindView(id = R.id.iv_transfer_pwd)
    private ImageView ivPwd;
    @BindView(id = R.id.et_transfer_pwd)
    private EditText etPwd;
    @BindView(id = R.id.tv_set_password,click = true)
    private TextView tvSet;
    @BindView(id = R.id.bt_ok,click = true)
    private Button btOk;
    @BindView(id = R.id.btn_left,click = true)
    private TextView btBack;
    /**
     * The amount field is clamped to this value. It stays 0 until a load succeeds. It also stays 0
     * when the balance is not positive or a general turnover limit remains, because a and b are
     * left at 0 in those cases. So at 0, any positive typed amount is reset to "0".
     */
    private int maxValue = 0;
    /**
     * Set true only by the handler's status-1 branch. Until then the quick buttons change only
     * their checked state and leave the field alone.
     */
    private boolean flag=false;
    /**
     * Null until the first successful load. Both the card popup and the reload in onResume check
     * it first.
     */
    private WithDraw mBean;
    private ArrayList<Bank> bankList;
    /**
     * The three quick-button amounts, set to 100, 500 and 1000 in initData. The handler labels
     * them with the yuan suffix.
     */
    private int min,mid,max;

    /**
     * 选择卡片对象
     */
    private Bank selCard;

    /**
     * money holds the trimmed amount read on confirm. token is read from preferences at the start
     * of each getData call.
     */
    private String money,token;
    /**
     * True when the card count differs from the bean's bank limit. It decides whether the card
     * popup shows or hides its bottom section.
     */
    private boolean isAdd;
    private BankWindow popupwindow;
    /**
     * Shown in the card row, and sent on confirm when no card was picked. If several cards have
     * setdefault "1", the loop keeps the last one.
     */
    private Bank defult;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starting with an empty list keeps bankList non-null before any load.
        bankList=new ArrayList<>();
        min=100;
        mid=500;
        max=1000;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.withdraw_txt));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);

        // The request is asynchronous. The listeners below are attached straight away, and the
        // handler fills the form later.
        getData();
        /**快捷提现Check**/
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_quick1_withdraw:
                        rg.check(R.id.rb_quick1_withdraw);
                        // Before data arrives, the field is left untouched. Afterwards, for
                        // example, the middle button writes "500" and moves the cursor to the end.
                        // The watcher then clamps it, so with maxValue 300 the field ends up as
                        // "300".
                        if (flag){
                            etWithdraw.setText(String.valueOf(min));
                            etWithdraw.setSelection(etWithdraw.getText().length());
                        }
                        break;
                    case R.id.rb_quick2_withdraw:
                        rg.check(R.id.rb_quick2_withdraw);
                        if (flag){
                            etWithdraw.setText(String.valueOf(mid));
                            etWithdraw.setSelection(etWithdraw.getText().length());
                        }
                        break;
                    case R.id.rb_quick3_withdraw:
                        rg.check(R.id.rb_quick3_withdraw);
                        if (flag){
                            etWithdraw.setText(String.valueOf(max));
                            etWithdraw.setSelection(etWithdraw.getText().length());
                        }
                        break;
                }
            }
        });

        /**提现金额输入框限制**/
        etWithdraw.addTextChangedListener(new TextWatcher() {
            // Shared by the two callbacks. onTextChanged stores the latest content and
            // afterTextChanged parses it.
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
                // Keeps at most two decimals. For "12.345", the length is 6 and the dot is at 2,
                // so 6 - 1 - 2 = 3 > 2 and the text is cut to "12.34". The setText call runs the
                // watcher again on the shorter text.
                if (text.contains(".") && s.length() - 1 - text.indexOf(".") > 2) {
                    s = text.subSequence(0, text.indexOf(".") + 3);
                    etWithdraw.setText(s);
                    etWithdraw.setSelection(s.length());
                }
                // A lone "." becomes "0." with the cursor after it at index 2, so the value parses
                // as a number.
                if (text.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etWithdraw.setText(s);
                    etWithdraw.setSelection(2);
                }
                // A leading zero may be followed only by a dot. "05" is cut back to "0", while
                // "0.5" passes because its second character is '.'.
                if (text.startsWith("0") && text.trim().length() > 1) {
                    if (!text.substring(1, 2).equals(".")) {
                        etWithdraw.setText(s.subSequence(0, 1));
                        etWithdraw.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Amounts above maxValue are replaced by maxValue as an integer string. With
                // maxValue 800, typing "950" gives "800". Empty text skips the parse. The nested
                // setText updates text before control returns, so the cursor lands at the end of
                // the replacement.
                if (!StringUtils.isEmpty(text)){
                    if (Double.parseDouble(text) > maxValue) {
                        etWithdraw.setText(String.valueOf(maxValue));
                    }
                }

                etWithdraw.setSelection(text.length());
            }
        });
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.right_arrow);//获取drawableRight
        // setCompoundDrawables uses these bounds as given, so they are set to the arrow's own
        // size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tvPay.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Does nothing but toast when there is no network. Otherwise it shows a loading HUD and posts
     * the token. The HUD is dismissed on both success and failure. A reply with status 1 and data
     * sends what=1 with the bean. Any other status sends only the status code. A parse exception
     * shows the failure toast.
     */
    private void getData() {
        String url = SystemConfig.getApiUrl(ApiUrl.DISPLAY_WITHDRAW_POST);
        // Read again on every call, so a reload uses whatever token is stored at that time.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
        } else {

            final UserService userService = new UserService();
            NGHud.showLoadingMessage(aty, ApplicationHelper.getInstance().getResources().getString(R.string.load_txt), true);
            Logger.i("getCacheBean url", "----->" + aty);
            userService.postSingleBean(url, token, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    NGHud.dismiss();

                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        int status = jobj.getInteger("status");
                        jobj.getString("message");
                        // This local token shadows the field. The reply's token is stored through
                        // SystemConfig.setToken before the status is checked, so it is saved even
                        // when status is not 1.
                        String token = jobj.getString("token");
                        SystemConfig.setToken(aty,token);
                        if (status == 1) {
                            if (!StringUtils.isEmpty(obj.toString())){
                                WithDraw wBean = (WithDraw) FastJsonUtils.getSingleBean(obj.toString(), WithDraw.class);
                                JSONArray bArr;
                                String banks = obj.getString("banks");
                                bArr=JSON.parseArray(banks);
                                ArrayList<Bank> bList=new ArrayList<Bank>();
                                // Each element of the "banks" array becomes a Bank. When the array
                                // is absent or empty, the bean still gets an empty list, so the
                                // handler can call size() on it.
                                if (bArr!=null&&!StringUtils.isEmpty(bArr.toString())){
                                    for (int i = 0; i < bArr.size(); i++) {
                                        JSONObject bobj = bArr.getJSONObject(i);
                                        Bank bank = (Bank) FastJsonUtils.getSingleBean(bobj.toString(), Bank.class);
                                        bList.add(bank);
                                    }
                                    wBean.setBanks(bList);
                                }else {
                                    wBean.setBanks(bList);
                                }
                                // The bean reaches the UI through dataHandler. The no-argument
                                // Handler is created while the activity is built, so it is bound
                                // to the main thread's looper.
                                Message msg1 = Message.obtain();
                                msg1.what = status;
                                msg1.obj = wBean;
                                dataHandler.sendMessage(msg1);
                            }
                        } else {
                            Message msg1 = Message.obtain();
                            msg1.what = status;
                            dataHandler.sendMessage(msg1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewInject.toast(aty, "请求失败,请稍后重试");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    NGHud.dismiss();
                    ViewInject.toast(aty, "请求失败,请稍后重试");
                }
            });
        }
    }

    /**
     * Status 0 shows a failure toast and status 1 fills the form. Any other value falls through
     * the switch with no effect.
     */
    private Handler dataHandler=new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(aty, "请求失败,请稍后重试");
                    break;
                case 1:
                    flag=true;
                    mBean = (WithDraw) msg.obj;
                    bankList = mBean.getBanks();
                    // With a limit of 3 and 3 cards bound, isAdd is false and the popup's bottom
                    // section is hidden.
                    if (bankList.size() == mBean.getBankLimit()) {
                        isAdd = false;
                    } else {
                        isAdd = true;
                    }
                    if (bankList != null && bankList.size() > 0) {
                        // the card marked as default, otherwise the first one
                        defult = bankList.get(0);
                        for (int i = 0; i < bankList.size(); i++) {
                            if (bankList.get(i).getSetdefault().equals("1")) {
                                defult = bankList.get(i);
                            }
                        }

                        tvPay.setText(defult.getBank_name());
                        tvPay.append("(" + defult.getShow_acount() + ")");
                        ImageLoader.getInstance().displayImage(defult.getLogo(), ivPay, ApplicationHelper.getInstance().options);
                    }
                    rb1.setText(min + getResources().getString(R.string.yuan));
                    rb2.setText(mid + getResources().getString(R.string.yuan));
                    rb3.setText(max + getResources().getString(R.string.yuan));
                    // a is the largest single withdrawal and b is today's remaining amount. Both
                    // are set only when the balance is positive and no general turnover limit
                    // remains. maxValue takes the smaller one, so 5000 and 2000 give 2000.
                    int a = 0, b = 0;
                    // There are three cases. A positive balance with turnover still owed shows "0"
                    // as withdrawable plus a tip. A positive balance without the general limit
                    // shows the balance or today's remaining amount, whichever is less, with a tip
                    // only for the second limit. A balance that is not positive is shown as it is.
                    if (Double.parseDouble(mBean.getUserMoney()) > 0) {
                        if (mBean.getLimitAmount() > 0) {
                            tvWithdrawTip.setVisibility(View.VISIBLE);
                            mwithdrawTriangle.setVisibility(View.VISIBLE);
                            tvWithdrawAmount.setText("0");
                            tvWithdrawTxt.setText(getResources().getString(R.string.withdraw_balance));
                            tvWithdrawTip.setText("您还需全站流水"+ mBean.getLimitAmount() + "元" );
                            if(mBean.getLimitNewYearAmount() > 0 ){
                                // When both limits remain, the tip is rewritten to name the second
                                // limit as part of the first.
                                tvWithdrawTip.setText("您还需全站流水"+ mBean.getLimitAmount() + "元" + ",其中电竞、体育流水"+mBean.getLimitNewYearAmount()+"元");
                            }
                        } else {
                            if (mBean.getLimitNewYearAmount() > 0) {
                                tvWithdrawTip.setText("您还需电竞、体育流水"+ mBean.getLimitNewYearAmount() + "元");
                                mwithdrawTriangle.setVisibility(View.VISIBLE);
                                tvWithdrawTip.setVisibility(View.VISIBLE);
                            }else {
                                tvWithdrawTip.setVisibility(View.GONE);
                                mwithdrawTriangle.setVisibility(View.GONE);
                            }
                            // The ternary mixes double and int, so the int is widened. A balance
                            // of 1500.5 against 1000 left today shows "1000.0", and a balance of
                            // 800 shows "800.0".
                            tvWithdrawAmount.setText(String.valueOf(Double.parseDouble(mBean.getUserMoney()) <= mBean.getTodayLeftWithdraw() ? Double.parseDouble(mBean.getUserMoney()) : mBean.getTodayLeftWithdraw()));
                            tvWithdrawTxt.setText(getResources().getString(R.string.withdraw_balance));
                            a = mBean.getMaxWithdraw();
                            b = mBean.getTodayLeftWithdraw();
                        }
                    } else {
                        tvWithdrawTip.setVisibility(View.GONE);
                        tvWithdrawAmount.setText(mBean.getUserMoney());
                        tvWithdrawTxt.setText(getResources().getString(R.string.withdraw_balance));
                    }

                    maxValue = (a > b) ? b : a;
                    tvAccountAmount.setText(mBean.getUserMoney());
                    tvAccountTxt.setText(getResources().getString(R.string.account_sum));
                    tvTodayAmount.setText(String.valueOf(mBean.getTodayLeftWithdraw()));
                    tvTodayTxt.setText(getResources().getString(R.string.today_balance));

                    // When the cap is below the single-withdrawal minimum, the hint shows the cap,
                    // for example "提现额度0". Otherwise it shows the minimum-to-maximum range in
                    // yuan.
                    if (maxValue < mBean.getWithdraw_min()) {
                        etWithdraw.setHint("提现额度"+ maxValue);
                    } else {
                        etWithdraw.setHint( "单笔金额" + mBean.getWithdraw_min() + getResources().getString(R.string.yuan) + "至" + mBean.getWithdraw_max() + getResources().getString(R.string.yuan));
                    }

                    // A value of 0 means no security password. The set-password link is shown and
                    // the password row is hidden.
                    if (mBean.getHasSecurityPwd() == 0) {
                        tvSet.setVisibility(View.VISIBLE);
                        llTrans.setVisibility(View.GONE);
                    } else {
                        tvSet.setVisibility(View.GONE);
                        llTrans.setVisibility(View.VISIBLE);
                    }
            }
        }
    };


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // One Intent is shared by the cases that start another screen.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_pay_card:
            case R.id.tv_pay_card:
                    // Before the first load mBean is null, so tapping the card row does nothing.
                    if (mBean != null) {
                        // A new popup is built on each tap, filled from bankList and shown over
                        // llMain. The window is dimmed until the popup closes.
                        popupwindow = new BankWindow(aty);
                        if (isAdd) {
                            popupwindow.showBottom();
                        } else {
                            popupwindow.hideBottom();
                        }
                        popupwindow.addItem(bankList);
                        popupwindow.showPopwindow(llMain, aty);
                        popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The picked card is kept apart from defult and takes its place in
                                // the confirm bundle.
                                selCard = bankList.get(position);
                                String str = bankList.get(position).getBank_name() + "(" + bankList.get(position).getShow_acount() + ")";
                                tvPay.setText(str);
                                ImageLoader.getInstance().displayImage(bankList.get(position).getLogo(), ivPay, ApplicationHelper.getInstance().options);
                                popupwindow.dismiss();
                            }
                        });
                        popOutShadow(popupwindow);
                    }
                break;
            case R.id.tv_set_password:

                // The result is not read back. Returning here reloads the form in onResume while
                // no security password is known to be set.
                intent.setClass(aty,PwdTransitActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_ok:

                // The checks run in this order: empty amount, zero, outside [withdraw_min,
                // withdraw_max], no cards bound, the default card's bank id empty, empty password,
                // and Chinese characters in the password. With a minimum of 100, entering "50"
                // stops at the range check.
                money = etWithdraw.getText().toString().trim();
                if (StringUtils.isEmpty(money)) {
                    ViewInject.toast(aty, "请输入提现金额");
                } else if (Double.parseDouble(money) == 0) {
                    ViewInject.toast(aty, "余额不足");
                } else if (Double.parseDouble(money) < mBean.getWithdraw_min() || Double.parseDouble(money) > mBean.getWithdraw_max()) {
                    ViewInject.toast(aty, "请输入正确的金额");
                }else {
                    if (bankList!=null&&bankList.size()>0){
                        if (!StringUtils.isEmpty(defult.getBank_id())){
                            bank_id = defult.getId();
                            String str=etPwd.getText().toString();
                            if (StringUtils.isEmpty(str)) {
                                ViewInject.toast("请输入交易密码");
                            }else {
                                if (Utils.isChinese(str)){
                                    ViewInject.toast(aty,"输入的内容不能包含汉字");
                                }else {
                                    // The card goes in the Bundle as a Serializable: the picked
                                    // one, or the default one when nothing was picked. The
                                    // password and amount travel as string extras.
                                    Bundle bundle=new Bundle();
                                    if (selCard==null){
                                        bundle.putSerializable("bank",defult);
                                    }else {
                                        bundle.putSerializable("bank",selCard);
                                    }
                                    intent.putExtras(bundle);
                                    intent.putExtra("password",str);
                                    intent.putExtra("money",money);
                                    intent.setClass(aty,ShowWithdrawActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }else {
                            ViewInject.toast(aty,"请选择银行卡");
                        }
                    }else {
                        ViewInject.toast(aty,"请绑定银行卡");
                    }

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mBean is still null, so this does not repeat the load started in
        // initWidget. Later resumes reload only while the bean reports no security password.
        if (mBean != null && mBean.getHasSecurityPwd() == 0) {
            // The reload shows the default card again, so an earlier pick goes with it.
            selCard = null;
            getData();
        }
    }

    /**
     * 透明阴影
     *
     * @param popupwindow
     */
    private void OutShadow(PasswordWindow popupwindow) {
        // Setting alpha to 0.7 on the activity window dims everything behind the popup. The
        // dismiss listener puts it back to 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The attributes are read again at dismiss time, so only alpha is restored and any
                // other window changes made in between are kept.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * This does the same dimming for the card popup. It sets the popup's dismiss listener, and
     * that listener restores full opacity when the popup closes.
     */
    private void popOutShadow(BankWindow popupwindow) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window's current attributes are fetched again rather than reusing the
                // captured lp. Only alpha is changed back to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }



}
