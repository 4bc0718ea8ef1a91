/*
 * Runs the niubi exchange screen: the main account balance, the niubi and exchangeable amounts, an
 * amount field, and a confirm button that posts the exchange. Requests go through AnalyzeUtils and
 * reply on three Handlers. allHandler fills the main balance, dataHandler fills the exchange info
 * and sets maxValue and minValue, and postHandler reports the result and reloads. postExchange
 * checks input against those two limits, so the confirm button stays unclickable until dataHandler
 * has run. Loading starts from fetchData, loadData or an EventBus index-0 event.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.eventbus.AccountFragmentIndex;
import com.solvovo.mobile.niugame.ngps.model.NewMoney;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.util.StringUtils;
import com.solvovo.mobile.yplaf.util.ViewFindUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 牛币兑换的fragment
 */

public class ExchangeFragment extends LazyFragment implements View.OnClickListener {
    private View view;

    TextView tvCommonAmount;
    TextView tvCommonAmountTxt;
    ImageView ivRefreshCommon;
    TextView tvLeftAmount;
    TextView tvLeftTxt;
    TextView tvRightAmount;
    TextView tvRightTxt;
    TextView tvExchangeSum;
    EditText etExchangeSumInput;
    TextView tvNiubiExchangePercent;
    Button btEnsureExchange;
    TextView tvExchangeExplain;

    /**
     * Whole-number cap parsed from can_change; typed amounts above it are clamped, and 0 blocks
     * posting.
     */
    private int maxValue;
    private String maxVal;
    /**
     * Floor for one exchange, taken from virtual_exchange_min; it is 0 until the exchange info
     * arrives.
     */
    private Integer minValue = 0;
    private NewMoney bean;
    private String token;
    /**
     * initData sets this to false before any load and nothing here sets it true, so every fetch
     * passes false except the refresh icon, which passes true.
     */
    private boolean isFlag = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exchange_page, container, false);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        isFlag = false;
        tvCommonAmount = ViewFindUtils.find(view, R.id.tv_common_amount);
        tvCommonAmountTxt = ViewFindUtils.find(view, R.id.tv_common_amount_txt);
        //刷新
        ivRefreshCommon = ViewFindUtils.find(view, R.id.iv_refresh_common);
        //牛币金额
        tvLeftAmount = ViewFindUtils.find(view, R.id.tv_left_amount);
        tvLeftTxt = ViewFindUtils.find(view, R.id.tv_left_txt);
        //可用金额
        tvRightAmount = ViewFindUtils.find(view, R.id.tv_right_amount);
        tvRightTxt = ViewFindUtils.find(view, R.id.tv_right_txt);
        tvExchangeSum = ViewFindUtils.find(view, R.id.tv_exchange_sum);
        //兑换金额输入
        etExchangeSumInput = ViewFindUtils.find(view, R.id.et_exchange_sum_input);
        //比例
        tvNiubiExchangePercent = ViewFindUtils.find(view, R.id.tv_niubi_exchange_percent);
        //确认
        btEnsureExchange = ViewFindUtils.find(view, R.id.bt_ensure_exchange);
        //规则描述
        tvExchangeExplain = ViewFindUtils.find(view, R.id.tv_exchange_explain);
        ivRefreshCommon.setOnClickListener(this);
        btEnsureExchange.setOnClickListener(this);
        // Must come after setOnClickListener, which marks a view clickable; in the reverse order
        // the button would start enabled.
        btEnsureExchange.setClickable(false);
        etExchangeSumInput.addTextChangedListener(new TextWatcher() {
            // Last text seen by onTextChanged; afterTextChanged reads this instead of its own
            // Editable.
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
                //保留小数点数后两位
                if (text.contains(".") && s.length() - 1 - text.indexOf(".") > 2) {
                    // Cuts to two decimals: "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 >
                    // 2, so it keeps indices 0 to 4, giving "12.34".
                    s = text.subSequence(0, text.indexOf(".") + 3);
                    // setText re-enters this watcher, so the corrected text runs through these
                    // checks again.
                    etExchangeSumInput.setText(s);
                    etExchangeSumInput.setSelection(s.length());
                }
                //第一个字为.
                if (text.trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor placed after the dot.
                    s = "0" + s;
                    etExchangeSumInput.setText(s);
                    etExchangeSumInput.setSelection(2);
                }
                //第一个字符为0且非0.XXXX
                if (text.startsWith("0") && text.trim().length() > 1) {
                    // "05" is cut back to "0", while "0.5" is kept because its second character is
                    // the dot.
                    if (!text.substring(1, 2).equals(".")) {
                        etExchangeSumInput.setText(s.subSequence(0, 1));
                        etExchangeSumInput.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断输入的金额数不能大于可兑换的金额
                if (!StringUtils.isEmpty(text) && Double.parseDouble(text) > maxValue) {
                    // Clamps to the cap: with maxValue 300, typing 500 leaves "300" in the field.
                    etExchangeSumInput.setText(String.valueOf(maxValue));
                }
                etExchangeSumInput.setSelection(text.length());
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh_common:
                // Passes the negation of the false flag, making this the only call here that sends
                // true.
                getMoney(!isFlag);
                break;
            case R.id.bt_ensure_exchange:
                postExchange();
                break;
        }
    }

    /**
     * Public reload of balances and exchange info; after initData both calls receive false.
     */
    public void loadData() {
        if (!isFlag) {
            getMoney(isFlag);
            getData(isFlag);
        }
    }

    /**
     * 兑换数据
     */
    private void postExchange() {
        String url = SystemConfig.getApiUrl(ApiUrl.NIUBI_EXCHANGE_POST);
        String data = etExchangeSumInput.getText().toString().trim();
        // Checks stop at the first failure, in order: empty, no quota, between 0 and 1, below
        // minValue, not a multiple of 100. With minValue 100, "250" fails the last check (250 %
        // 100 = 50), and "300" is posted.
        if (StringUtils.isEmpty(data)) {
            ViewInject.toast(getActivity(), "请输入兑换金额");
        } else if (maxValue == 0) {
            ViewInject.toast(getActivity(), "额度不足");
        } else if (Double.parseDouble(data) < 1
                && Double.parseDouble(data) > 0) {
            ViewInject.toast(getActivity(), "请输入正确兑换金额");
        } else if (Double.parseDouble(data) < minValue) {
            ViewInject.toast(getActivity(), "最少一次兑换" + minValue + "牛币哦");
        } else if (Double.parseDouble(data) % 100 != 0) {
            ViewInject.toast(getActivity(), "请输入100的倍数");
        } else {
            // Sends the trimmed text itself as the amount, not a parsed number; the reply arrives
            // at postHandler.
            AnalyzeUtils.postSingleData(getActivity(), url, token, data, postHandler);
        }
    }

    /**
     * 请求接口
     */
    @Override
    public void fetchData() {
        getData(isFlag);
        getMoney(isFlag);
    }

    /**
     * 请求牛币兑换信息
     */
    private void getData(boolean isFlag) {
        String url = SystemConfig.getApiUrl(ApiUrl.DISPLAY_NIUBI_EXCHANGE);
        // Keeps the token in the field that postExchange later sends with the exchange.
        token = PreferenceHelper.readString(getActivity(), SystemConfig.ACCOUNT, "token");
        AnalyzeUtils.postSingleBean(getActivity(), url, token, dataHandler, NewMoney.class, isFlag);
    }

    /**
     * 获取各钱包余额
     */
    private void getMoney(boolean isFlag) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_ALL_MONEY);
        StringParams params = new StringParams();
        // The gameCode "ALL" goes to GET_ALL_MONEY; allHandler shows only the single string the
        // reply delivers.
        params.put("gameCode", "ALL");
        AnalyzeUtils.postNoData(getActivity(), url, params, allHandler, isFlag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapIndex(AccountFragmentIndex index) {
        // Only index 0 reloads, and both branches end up passing false: directly when isFlag is
        // false, and through negation when it is true.
        if (index.getIndex() == 0) {
            if (!isFlag) {
                getMoney(isFlag);
                getData(isFlag);
            } else {
                getMoney(!isFlag);
                getData(isFlag ? false : true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; the isRegistered check there stops a second
        // register when onStart runs again before onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Message code 1 carries the main balance as a String in obj, and empty shows "0.00"; other
     * codes do nothing.
     */
    private Handler allHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String main = (String) msg.obj;
                    tvCommonAmount.setText(StringUtils.isEmpty(main) ? "0.00" : main);
                    break;
            }
        }
    };

    /**
     * 请求牛币兑换信息
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Confirm is enabled only here, once the limits that postExchange checks are
                    // known.
                    btEnsureExchange.setClickable(true);
                    bean = (NewMoney) msg.obj;
                    // can_change is parsed as a whole number; empty gives maxValue 0, which makes
                    // postExchange refuse with 额度不足.
                    maxValue = StringUtils.isEmpty(bean.getCan_change()) ? 0 : Integer.parseInt(bean.getCan_change());
                    tvRightTxt.setText(getResources().getString(R.string.usable_amount) + "(NB)");
                    tvLeftTxt.setText(getResources().getString(R.string.niubi_amount) + "(NB)");
                    tvCommonAmountTxt.setText(getResources().getString(R.string.main_account_amount));
                    tvExchangeSum.setText(getResources().getString(R.string.exchange_amount));
                    tvRightAmount.setText(StringUtils.isEmpty(bean.getCan_change()) ? "0.00" : bean.getCan_change());
                    tvLeftAmount.setText(StringUtils.isEmpty(bean.getAvailable_virtual_balance()) ? "0.00" : bean.getAvailable_virtual_balance());
                    tvCommonAmount.setText(StringUtils.isEmpty(bean.getAvailable_balance()) ? "0.00" : bean.getAvailable_balance());
                    // An empty value, or one up to 100, shows the 兑换额度不足 hint, so "100" still
                    // shows it; only 101 and above clear it.
                    if (StringUtils.isEmpty(bean.getCan_change())) {
                        etExchangeSumInput.setHint("兑换额度不足");
                    } else if (Integer.parseInt(bean.getCan_change()) > 100) {
                        etExchangeSumInput.setHint("");
                    } else {
                        etExchangeSumInput.setHint("兑换额度不足");
                    }
                    maxVal = bean.getVirtual_exchange_min();
                    // maxVal holds virtual_exchange_min, which becomes minValue, the floor
                    // postExchange enforces.
                    minValue = Integer.parseInt(maxVal);
                    tvNiubiExchangePercent.setText("牛币兑换比例" + bean.getVirtualChange() + ":1");
                    btEnsureExchange.setText(getResources().getString(R.string.exchange_ensure));
                    tvExchangeExplain.setText(getResources().getString(R.string.exchange_explain));
                    break;
            }
        }
    };

    /**
     * 请求牛币兑换方法
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ViewInject.toast("兑换成功");
                    // Success reloads the exchange info, which also rewrites the main balance view
                    // through dataHandler.
                    getData(isFlag);
                    break;
                case 0:
                    ViewInject.toast("兑换失败");
                    break;
            }
            // Runs for every message code, so the field clears after success or failure; the
            // watcher then sees empty text and skips the cap check.
            etExchangeSumInput.setText("");
        }
    };
}
