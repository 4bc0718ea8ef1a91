/*
 * Shows the account's e-sports balance, sports balance and virtual coin balance, with entries to
 * recharge, withdraw, coin exchange and transfer. initWidget sets the labels and starts two
 * independent posts through AnalyzeUtils using the saved token. Their results come back as
 * messages: esportHandler receives a Wallet and sportHandler receives a double. Each handler
 * writes only its own views and blanks them on what 0, so the two replies may arrive in either
 * order. The withdraw entry chooses its target screen from flags on the user saved in preferences.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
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
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.User;
import com.solvovo.mobile.niugame.ngps.model.Wallet;
import com.solvovo.mobile.niugame.ngps.ui.recharge.RechargeMethodActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

/**
 * 账户明细，余额，金额
 */
public class AccountAmountActivity extends BaseActivity {

    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(id = R.id.titlebar_amount)
    private TitleBar titleBar;

    @BindView(id = R.id.ll_main)
    private LinearLayout llMain; //主布局

    @BindView(click = true, id = R.id.iv_recharge_amount)
    private ImageView ivRecharge; //充值
    @BindView(click = true, id = R.id.tv_recharge_amount)
    private TextView tvRecharge; //充值文案

    @BindView(click = true, id = R.id.iv_withdraw_amount)
    private ImageView ivWithdraw; //提现
    @BindView(click = true, id = R.id.tv_withdraw_amount)
    private TextView tvWithdraw; //提现文案

    @BindView(click = true, id = R.id.iv_exchange_amount)
    private ImageView ivExchange; //牛币兑换
    @BindView(click = true, id = R.id.tv_exchange_amount)
    private TextView tvExchange; //牛币兑换文案

    @BindView(click = true, id = R.id.bt_transfer_amount)
    private Button btExchange;

    @BindView(id = R.id.tv_esport_txt)
    private TextView tvEsportTxt; //电竞文案
    @BindView(id = R.id.tv_esport_amount)
    private TextView tvEsport; //电竞实际金额

    @BindView(id = R.id.tv_sport_txt)
    private TextView tvSportTxt; //体育文案
    @BindView(id = R.id.tv_sport_amount)
    private TextView tvSport; //体育实际金额

    @BindView(id = R.id.tv_niubi_txt)
    private TextView tvNiubiTxt; //牛币文案
    @BindView(id = R.id.tv_niubi_amount)
    private TextView tvNiubi; //牛币金额

    @BindView(id = R.id.tv_title)
    private TextView tvTitle; //标题

    /**
     * Read from preferences in initData and read again in getSportAmount before the sports
     * request.
     */
    private String token;

    /**
     * Last Wallet received by esportHandler; it holds both the e-sports balance and the virtual
     * coin balance.
     */
    private Wallet bean;
    /**
     * Last sports balance received by sportHandler.
     */
    private double pe;
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_account_amount);
    }

    @Override
    protected void initData() {
        super.initData();
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.account_amount));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        tvEsportTxt.setText(getResources().getString(R.string.person_es));
        tvSportTxt.setText(getResources().getString(R.string.person_pe));
        tvNiubiTxt.setText(getResources().getString(R.string.person_niubi));
        tvRecharge.setText(getResources().getString(R.string.recharge_txt));
        tvWithdraw.setText(getResources().getString(R.string.withdraw_txt));
        tvExchange.setText(getResources().getString(R.string.niubi_exchange_txt));
        btExchange.setText(getResources().getString(R.string.transfer_txt));
        //获取余额,牛币
        getAccountAmount();
        getSportAmount();
    }

    //获取账户余额,牛币
    private void getAccountAmount() {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
        // Wallet.class tells AnalyzeUtils which bean to parse the reply into; the bean is
        // delivered to esportHandler as what 1.
        AnalyzeUtils.postSingleBean(aty,url,token,esportHandler,Wallet.class,true);
    }

    //获取体育余额
    private void getSportAmount(){
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_SPORT_TEST);
        AnalyzeUtils.postSimpleData(aty,url,token,sportHandler,true);
    }

    //处理体育金额
    private Handler sportHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    tvSport.setText("");
                    break;
                case 1:
                    // msg.obj must be a boxed Double, which the cast unboxes; any other type
                    // throws ClassCastException. String.valueOf then gives, for example, "12.5"
                    // for 12.5 and "100.0" for 100.
                    pe = (double) msg.obj;
                    tvSport.setText(String.valueOf(pe));
                    break;
                default:
                    break;
            }
        }

    };

    //处理电竞金额
    private Handler esportHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    tvEsport.setText("");
                    tvNiubi.setText("");
                    break;
                case 1:
                    bean = (Wallet) msg.obj;
                    String str1 = bean.getBalance();
                    String str2 = bean.getVirtual_balance();
                    // If either value is empty, both views are cleared, so one balance is never
                    // shown without the other.
                    if(StringUtils.isEmpty(str1) || StringUtils.isEmpty(str2)){
                        tvEsport.setText("");
                        tvNiubi.setText("");
                    }else{
                        tvEsport.setText(str1);
                        tvNiubi.setText(str2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // One Intent is reused for every case; only its target class changes.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:  //返回
                finish();
                break;
            case R.id.iv_recharge_amount: //充值
            case R.id.tv_recharge_amount:
                intent.setClass(aty, RechargeMethodActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_withdraw_amount: //提现
            case R.id.tv_withdraw_amount:
                // Read from preferences on each tap, so the flags reflect the user as last saved
                // there.
                user = (User)Utils.getObjectFromPreferences();
                // The bank card is checked before the withdrawal password. For example, a user
                // with neither goes to BindCardActivity first and reaches WithdrawActivity only
                // when both flags are non-zero.
                if(user.getHave_bank() == 0){ //没有绑定银行卡
                    intent.setClass(aty,BindCardActivity.class);
                    startActivity(intent);
                }else if(user.getHassecuritypwd() == 0){ //没有绑定提现密码
                    intent.setClass(aty,PwdTransitActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(aty, WithdrawActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_exchange_amount: //牛币兑换
            case R.id.tv_exchange_amount:
                intent.setClass(aty,ExchangeNiubiActivity.class);
                startActivity(intent);
                break;
            // The transfer button always opens TransferActivity, with no preconditions checked
            // here.
            case R.id.bt_transfer_amount: //额度转换
                intent.setClass(aty, TransferActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
