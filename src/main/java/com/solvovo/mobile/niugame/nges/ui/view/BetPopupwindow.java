/*
 * Betting dialog in a PopupWindow. addItem must run before showPopupwindow, because
 * showPopupwindow calls initWidget and initWidget reads bean, betCheck and precent. The currency
 * radio group switches between RMB (1) and NB (2) and reloads limits and balance from BetCheck. A
 * text watcher keeps money and the projected profit in step with the typed amount. The caller
 * attaches its confirm action through setCommit, then reads getMoneyType and getMoney.
 */
package com.solvovo.mobile.niugame.nges.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.nges.model.BetBean;
import com.solvovo.mobile.niugame.nges.model.BetCheck;
import com.solvovo.mobile.niugame.nges.model.BetItem;
import com.solvovo.mobile.niugame.nges.model.Handicap;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 投注
 */
public class BetPopupwindow {
    private Context context;
    private View view;
    private PopupWindow popupWindow;
    private WindowManager wm;
    private int height;

    private TextView tvTitle,tvTeam_1,tvTeam_2,tvDetail,tvOdds,tvProfit,tvBalance,tvTips;
    private Button btCancel,btBet;
    private EditText etMoney;
    private RadioGroup rg;
    private RadioButton rb1,rb2;

    /**
     * Decimal odds parsed in addItem; the profit for a stake is stake × (precent − 1).
     */
    private Double precent;

    private BetBean bean;

    private BetCheck betCheck;

    /**
     * Chooses the tip text in initWidget: 0 gives bet_tip2 at size 12 and 1 gives bet_tip1 at size
     * 14. Any other value leaves the tip as the layout has it.
     */
    private int type;
    private int moneyType;
    /**
     * Whole-unit stake kept by the text watcher; it is 0 while the field is empty.
     */
    private int money;

    private static final int RMB = 1;
    private static final int NB = 2;

    /**
     * 投注弹窗
     * @param context 上下文
     * @param type 提示文字类型 (0 或 1)
     */
    public BetPopupwindow(Context context, int type){
        this.context = context;
        this.type = type;
        view = LayoutInflater.from(context).inflate(R.layout.betting_popupwindow, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_match_name_txt);
        tvTeam_1 = (TextView) view.findViewById(R.id.tv_team1);
        tvTeam_2 = (TextView) view.findViewById(R.id.tv_team2);
        etMoney = (EditText) view.findViewById(R.id.et_bet_amount);
        tvDetail = (TextView) view.findViewById(R.id.tv_team_bet_state);
        tvOdds = (TextView) view.findViewById(R.id.tv_team_bet_odds);
        tvProfit = (TextView) view.findViewById(R.id.tv_profit);
        tvBalance = (TextView) view.findViewById(R.id.tv_amount_tip);
        rg = (RadioGroup) view.findViewById(R.id.rg_bet_mode);
        rb1 = (RadioButton) view.findViewById(R.id.rb_rmb);
        rb2 = (RadioButton) view.findViewById(R.id.rb_nb);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btBet = (Button) view.findViewById(R.id.bt_bet_now);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);

        //初始化PopupWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //测量内容高度
        popupWindow.getContentView().measure(0, 0);
        height = popupWindow.getContentView().getMeasuredHeight();
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x70000000);
        //设置背景
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 初始化控件
     */
    private void initWidget(){
        // The tip is set on every show, because showPopupwindow runs initWidget each time.
        switch (type){
            case 0:
                tvTips.setTextSize(12);
                tvTips.setText(ApplicationHelper.getInstance().getResources().getString(R.string.bet_tip2));
                break;

            case 1:
                tvTips.setTextSize(14);
                tvTips.setText(ApplicationHelper.getInstance().getResources().getString(R.string.bet_tip1));
                break;
        }

        etMoney.setFocusable(true);
        etMoney.setFocusableInTouchMode(true);
        etMoney.requestFocus();

        // The keyboard is requested after about one second, giving the shown window time to take
        // focus. The task cancels its own timer on its first run. If the popup was dismissed by
        // then, it does nothing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                if (!popupWindow.isShowing()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager)etMoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etMoney, 0);
            }
        }, 998);

        rb1.setText("RMB");
        rb2.setText("牛币");
        // The listener is attached before rg.check(R.id.rb_rmb) below, so that selecting RMB runs
        // it. That run sets moneyType, fills the limits and sets the hint before the user types.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){

                    case R.id.rb_rmb:
                        // Switching currency clears the amount, so a stake checked against one
                        // limit does not carry over to the other. The watcher then sees empty text
                        // and resets money to 0.
                        etMoney.setText("");
                        moneyType = RMB;
                        // The bean stores the currency as text, "1" for RMB or "2" for NB.
                        bean.setMoney_type(String.valueOf(moneyType));
                        refreshData(moneyType);  //刷新BetItemBean
                        if(ApplicationHelper.user != null)
                            tvBalance.setText("可用余额" + bean.getBalance());
                        else
                            tvBalance.setVisibility(View.GONE);
                        // The hint shows the range, for example a minimum of 10 and a maximum of
                        // 5000 give "限额10至5000".
                        etMoney.setHint("限额" + bean.getMinValue()+"至" + bean.getMaxValue());
                        break;

                    case R.id.rb_nb:
                        etMoney.setText("");
                        moneyType = NB;
                        bean.setMoney_type(String.valueOf(moneyType));
                        refreshData(moneyType);
                        if(ApplicationHelper.user != null)
                            tvBalance.setText("可用余额" + bean.getBalance());
                        else
                            tvBalance.setVisibility(View.GONE);
                        etMoney.setHint("限额" + bean.getMinValue()+"至" + bean.getMaxValue());
                        break;
                }
            }
        });
        rg.check(R.id.rb_rmb);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btBet.setText("立即投注");
        btCancel.setText("取消");
        tvTitle.setText(bean.getMatchInfo());
        tvTeam_1.setText(bean.getTeam_1());
        tvTeam_2.setText(bean.getTeam_2());
        tvProfit.setText("可盈额:");

        //金额变换监听
        etMoney.addTextChangedListener(new TextWatcher() {
            private String text;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(!StringUtils.isEmpty(text)){
                    // Clearing the field runs the watcher again with empty text, and that nested
                    // run resets money to 0.
                    if (text.startsWith("0")){
                        etMoney.setText("");  //不能出现零开头的
                    } else{
                        int bet;  // 投注金额
                        try {
                            bet = Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            // Text that is not a number or is too long for an int becomes
                            // Integer.MAX_VALUE, so the maximum check below clamps it. For
                            // example, "99999999999" is replaced by the maximum.
                            bet = Integer.MAX_VALUE;
                        }
                        // Example: with odds 1.85 and a stake of 100, 100 × 0.85 rounds to 85.
                        int pro = (int)Math.round(bet*(precent-1));   //可赢金额
                        setMoney(bet);

                        tvProfit.setText("可盈额:" + pro);

                        //不能超过最大限额，否则设为最大值
                        if(!StringUtils.isEmpty(text)){
                            // When the stake exceeds the maximum, the field is replaced by the
                            // maximum. The nested watcher run then sets money to that maximum and
                            // overwrites text with it.
                            if(bean.getMaxValue() != null && (bet > Integer.parseInt(bean.getMaxValue()))) {
                                etMoney.setText(bean.getMaxValue());
                            }
                        }
                        // text now holds the nested run's value after a clamp, so its length
                        // matches the field's current content.
                        etMoney.setSelection(text.length());  //将光标移动到末尾
                    }
                } else{
                    setMoney(0);
                    tvProfit.setText("可盈额:");
                }
            }
        });

        tvDetail.setText(bean.getBetInfo());
        tvOdds.setText(bean.getBetPercent());
        if(ApplicationHelper.user != null)
            tvBalance.setText("可用余额" + bean.getBalance());
        else
            tvBalance.setVisibility(View.GONE);
    }

    /**
     * 传出投注方式(RMB 或者 牛币)
     * @return RMB = 1; NB = 2
     */
    public int getMoneyType(){
        return moneyType;
    }

    /**
     * 获取投注金额
     * @return 投注金额(int数值)
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * PopupWindow消失监听
     * @param listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * 确认投注监听
     * @param listener
     */
    public void setCommit(View.OnClickListener listener){
        btBet.setOnClickListener(listener);
    }

    /**
     * 关闭窗口
     */
    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * 当前item的数据传入投注待选窗口
     * @param hItem  //玩法
     * @param bItem  //比赛
     * @param teamName 选择的比赛球队
     * @param odds 当前所选球队对应赔率
     * @param check 限额及余额等信息
     */
    public void addItem(Handicap hItem, BetItem bItem, String teamName, String odds, BetCheck check){
        // Each call builds a new bean. An odds string that is not a number throws
        // NumberFormatException here. The balance starts as the money balance, and refreshData
        // replaces it once a currency is selected.
        bean = new BetBean();
        betCheck = check;
        precent = Double.parseDouble(odds);

        bean.setMatchInfo(bItem.getEvent_name());
        bean.setTeam_1(bItem.getTeam_name_1());
        bean.setTeam_2(bItem.getTeam_name_2());
        bean.setBetInfo(hItem.getPlay_name());
        bean.setBetPercent(teamName + "@" + odds);
        bean.setBalance(betCheck.getMoney_balance());
    }

    /**
     * 刷新BetItemBean的数据
     * @param moneyType 投注方式
     */
    private void refreshData(int moneyType){
        // Limits are turned into strings for the bean. A moneyType other than RMB or NB leaves the
        // bean unchanged.
        switch (moneyType){
            case RMB:
                bean.setMinValue(betCheck.getMoney_min() + "");
                bean.setMaxValue(betCheck.getMoney_max() + "");
                bean.setBalance(betCheck.getMoney_balance());
                break;

            case NB:
                bean.setMinValue(betCheck.getVirtual_min() + "");
                bean.setMaxValue(betCheck.getVirtual_max() + "");
                bean.setBalance(betCheck.getVirtual_balance());
                break;
        }
    }

    /**
     * 弹窗显示
     * @param parent 弹窗锚点
     */
    public void showPopupwindow(View parent) {
        // The anchor must already be measured, otherwise both offsets are 0. A negative y offset
        // of the anchor's height lifts the window from below the anchor up to its top edge.
        initWidget();
        int height = parent.getMeasuredHeight();
        int width = parent.getMeasuredWidth();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置popwindow动画
        popupWindow.setAnimationStyle(R.style.pulltopAnimation );
        // 设置popwindow显示位置
        popupWindow.showAsDropDown(parent, width, -height);
        // Focusable and outside-touch are changed after showing, so update() is needed for them to
        // take effect on the visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


}
