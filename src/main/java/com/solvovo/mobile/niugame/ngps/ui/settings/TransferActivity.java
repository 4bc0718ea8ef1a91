/*
 * Lets the user move money between an esport wallet and a sport wallet, then closes the screen
 * once a transfer succeeds. On start it sends two requests, one per wallet balance. Each reply
 * comes back through its own Handler, which shows the balance and sets the amount cap (maxValue)
 * when that wallet is the current source. The checkbox picks the direction, and the radio buttons
 * fill in preset amounts. A TextWatcher keeps the typed amount to two decimals and caps it at
 * maxValue. The ensure button checks the amount and posts it, and a status of 1 in the reply
 * finishes the activity through postHandler.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Wallet;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.niugame.service.impl.UserService;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

public class TransferActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_transfer)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_from)
    private TextView tvFrom;
    @BindView(id = R.id.tv_esport_wallet_num)
    private TextView tvEsnum;
    @BindView(id = R.id.tv_esport_wallet_txt)
    private TextView tvEstxt;
    @BindView(id = R.id.tv_sport_num)
    private TextView tvSpnum;
    @BindView(id = R.id.tv_sport_wallet_txt)
    private TextView tvSptxt;
    @BindView(id = R.id.cb_swipe)
    private CheckBox cbSwipe;
    @BindView(id = R.id.tv_to)
    private TextView tvTo;
    @BindView(id = R.id.et_transfer_amount)
    private EditText etTransfer;
    @BindView(id = R.id.tv_maximum_value)
    private TextView tvMax;
    @BindView(id = R.id.rg_quick_transfer)
    private RadioGroup rgQuick;
    @BindView(id = R.id.rb_quick1_transfer)
    private RadioButton rbQuick1;
    @BindView(id = R.id.rb_quick2_transfer)
    private RadioButton rbQuick2;
    @BindView(id = R.id.rb_quick3_transfer)
    private RadioButton rbQuick3;
    @BindView(id = R.id.tv_transfer_explain)
    private TextView tvTip;
    @BindView(id = R.id.bt_ensure_transfer, click = true)
    private Button btEnsure;

    @BindView(id = R.id.btn_left,click = true)
    private Button btBack;

    private String token;

    private Wallet wallet;
    /**
     * Sport balance taken from sportHandler's reply. It stays 0 until that reply arrives, so
     * choosing the sport direction earlier caps the amount at 0.
     */
    private double sport_balance = 0;
    /**
     * Esport balance as the text of the wallet's balance. The checkbox listener and esportHandler
     * parse it for the cap, and it stays "0" until the reply arrives.
     */
    private String esNum = "0";
    /**
     * Preset amounts for the three quick buttons. initData turns them into labels, and the radio
     * listener writes them into the amount field.
     */
    private int min = 100;
    private int mid = 500;
    private int max = 1000;
    private String minText, midText, maxText;
    //转入和转出
    private boolean isCheck = true;

    /**
     * Set by the direction checkbox and when the balance of the checked direction loads. The
     * amount watcher clamps any typed value above it down to it.
     */
    private double maxValue = 0; //当前方向可转出的最大金额

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_transfer);
    }

    @Override
    protected void initData() {
        super.initData();
        // Builds labels such as 100 followed by the yuan string. initWidget puts them on the quick
        // buttons.
        minText = min + getResources().getString(R.string.yuan);
        midText = mid + getResources().getString(R.string.yuan);
        maxText = max + getResources().getString(R.string.yuan);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        rbQuick1.setText(minText);
        rbQuick2.setText(midText);
        rbQuick3.setText(maxText);
        // Both balance requests are in flight from here. Until their replies set it, maxValue is
        // 0, so typing 5 is clamped by the watcher to "0.0".
        getAccountAmount();
        getSportAmount();
        //标题栏
        titleBar.setTitleText(getResources().getString(R.string.transfer_inner));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);

        // These labels match the default direction, esport to sport, which is what isCheck true
        // stands for.
        tvEstxt.setText(getResources().getString(R.string.main_wallet));
        tvSptxt.setText(getResources().getString(R.string.person_pe));
        tvFrom.setText(getResources().getString(R.string.person_es));
        tvTo.setText(getResources().getString(R.string.person_pe));
        btEnsure.setText(getResources().getString(R.string.transfer_ensure));
        tvTip.setText(getResources().getString(R.string.transfer_tip));

        //默认电竞到体育 转入
        cbSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvFrom.setText(getResources().getString(R.string.person_es));
                    tvTo.setText(getResources().getString(R.string.person_pe));
                    tvMax.setText("可转余额" + esNum + getResources().getString(R.string.yuan));
                    // Parses the balance text stored by esportHandler. If it came back as
                    // something other than a number, parseDouble throws here.
                    maxValue = Double.parseDouble(esNum);
                    isCheck = true; //转入
                    etTransfer.setText("");
                } else {
                    tvFrom.setText(getResources().getString(R.string.person_pe));
                    tvTo.setText(getResources().getString(R.string.person_es));
                    tvMax.setText("可转余额" + sport_balance + getResources().getString(R.string.yuan));
                    maxValue = sport_balance;
                    isCheck = false; //转出
                    etTransfer.setText("");
                }
            }
        });

        rgQuick.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_quick1_transfer:
                        rgQuick.check(R.id.rb_quick1_transfer);
                        etTransfer.setText(String.valueOf(min));
                        etTransfer.setSelection(etTransfer.getText().length());
                        break;
                    case R.id.rb_quick2_transfer:
                        rgQuick.check(R.id.rb_quick2_transfer);
                        etTransfer.setText(String.valueOf(mid));
                        etTransfer.setSelection(etTransfer.getText().length());
                        break;
                    case R.id.rb_quick3_transfer:
                        rgQuick.check(R.id.rb_quick3_transfer);
                        etTransfer.setText(String.valueOf(max));
                        etTransfer.setSelection(etTransfer.getText().length());
                        break;

                    default:
                        break;
                }
            }
        });

        etTransfer.addTextChangedListener(new TextWatcher() {
            // Latest content recorded by onTextChanged, which afterTextChanged reads. Each setText
            // in this watcher re-enters it and overwrites this value with the replaced text.
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
                if (text.contains(".")) {
                    // Cuts the text to two decimals: for "12.345" the dot is at index 2 and 6 - 1
                    // - 2 = 3 > 2, so it becomes the first five characters, "12.34".
                    if ((s.length() - 1 - text.indexOf(".")) > 2) {
                        s = text.subSequence(0, text.indexOf(".") + 3);
                        etTransfer.setText(s);
                        etTransfer.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor goes after it, at position 2.
                if (text.trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etTransfer.setText(s);
                    etTransfer.setSelection(2);
                }

                // A leading zero not followed by a dot leaves just "0": "05" becomes "0", while
                // "0.5" is kept.
                if (text.startsWith("0") && text.trim().length() > 1) {
                    if (!text.substring(1, 2).equals(".")) {
                        etTransfer.setText(s.subSequence(0, 1));
                        etTransfer.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps to the current cap: with maxValue 250.0, typing 300 replaces the text
                // with "250.0". An empty field skips the check.
                if (!StringUtils.isEmpty(text)) {
                    if (Double.parseDouble(text) > maxValue) {
                        etTransfer.setText(String.valueOf(maxValue));
                    }
                }
                // Keeps the cursor at the end, using the length of the latest recorded text.
                etTransfer.setSelection(text.length());
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_ensure_transfer:  //确认转账
                postTransfer();
                break;
            case R.id.btn_left:   //返回
                finish();
                break;
        }
    }

    //转账请求
    private Handler postHandler = new Handler() {
        // A status of 1 from a successful transfer closes the screen. A 0 from a failed or
        // rejected reply leaves it open with the amount unchanged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    finish();
                    break;
            }
        }

    };

    private void postTransfer() {
        // The token is read fresh on each tap because every server reply can replace it.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.INNER_TRANSFER_POST);
        String num = etTransfer.getText().toString().trim(); //转账金额
        // A trailing dot left while typing is dropped, so "12." is sent as "12".
        if (num.endsWith(".")) {
            num = num.substring(0, num.length() - 1); //去掉末尾的小数点
        }
        //NM电竞  GM体育
        String from, to;
        // isCheck true sends from NM to GM, and false sends the reverse.
        if (isCheck) {  //转入
            from = "NM";
            to = "GM";
        } else {  //转出
            from = "GM";
            to = "NM";
        }
        // Checks run in this order: an empty field, then zero, then a negative value, then the
        // network. Only when all pass does the loading hud show and the request go out.
        if (StringUtils.isEmpty(num)) {
            ViewInject.toast("请输入您要转账的金额");
        } else {
            if (Double.parseDouble(num) == 0) {
                ViewInject.toast("余额不足");
            } else if (Double.parseDouble(num) <= 0) {
                ViewInject.toast("请输入正确的金额");
            } else {
                if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
                    ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
                } else {
                    UserService service = new UserService();
                    NGHud.showLoadingMessage(aty, ApplicationHelper.getInstance().getResources().getString(R.string.post_txt), true);
                    service.postFromTo(url, token, from, to, num, new ServiceCallback() {

                        @Override
                        public void onSuccessJson(String json) {
                            super.onSuccessJson(json);
                            NGHud.dismiss();
                            try {
                                JSONObject jobj = JSON.parseObject(json);
                                // Every reply that parses stores its token, whatever the status. A
                                // parse error is only printed, so the hud is dismissed and the
                                // screen stays open.
                                int status = jobj.getInteger("status");
                                String message = jobj.getString("message");
                                String token = jobj.getString("token");
                                SystemConfig.setToken(aty, token);
                                if (status == 1) {

                                    Message msg = Message.obtain();
                                    msg.what = status;
                                    postHandler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    postHandler.sendMessage(msg);
                                }
                                // The server's message is shown for success and failure alike,
                                // whenever it is not empty.
                                if (!StringUtils.isEmpty(message)) {
                                    ViewInject.toast(aty, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On a failed request the hud is dismissed and what 0 is sent, which
                            // keeps the user on this screen.
                            super.onFailure(msg);
                            NGHud.dismiss();
                            Message msg1 = Message.obtain();
                            msg1.what = 0;
                            postHandler.sendMessage(msg1);
                        }
                    });
                }
            }
        }
    }


    //查询电竞账户余额
    private void getAccountAmount() {
        // esportHandler takes the reply: what 1 with a Wallet in obj, or what 0.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_BALANCE_TEST);
        AnalyzeUtils.postSingleBean(aty, url, token, esportHandler, Wallet.class, true);
    }


    private Handler esportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both balance handlers set whether the ensure button is clickable, so whichever reply
            // arrives last decides.
            switch (msg.what) {
                case 0:
                    btEnsure.setClickable(false);
                    break;
                case 1:
                    btEnsure.setClickable(true);
                    wallet = (Wallet) msg.obj;
                    // Kept as text, so the label shows it as given and the checkbox listener can
                    // parse it later.
                    esNum = wallet.getBalance();
                    tvEsnum.setText(esNum);
                    // Sets the cap from the esport balance only while the esport direction is
                    // checked.
                    if (isCheck) {
                        maxValue = Double.parseDouble(esNum);
                        tvMax.setText("可转余额" + esNum + getResources().getString(R.string.yuan));
                    }
                    break;
            }
        }
    };


    private void getSportAmount() {
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        // sportHandler takes this reply and casts obj to Double on what 1.
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_DEPOSIT_SPORT_TEST);
        AnalyzeUtils.postSimpleData(aty, url, token, sportHandler, true);
    }


    private Handler sportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    btEnsure.setClickable(false);
                    break;
                case 1:
                    btEnsure.setClickable(true);
                    // The balance is shown as a double, so 200 appears as "200.0".
                    sport_balance = (Double) msg.obj;
                    tvSpnum.setText(String.valueOf(sport_balance));
                    // Sets the cap from the sport balance only while the sport direction is
                    // checked.
                    if (!isCheck) {
                        maxValue = sport_balance;
                        tvMax.setText("可转余额" + sport_balance + getResources().getString(R.string.yuan));
                    }
                    break;
            }
        }
    };

}
