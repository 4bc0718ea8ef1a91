/*
 * Shows the account total and a list of wallets, and lets the user move money between two of them
 * through a popup. getData loads the wallet list into a RecyclerView through dataHandler, and
 * getAllMoney loads the total through allHandler. getMoney fetches one game's balance and updates
 * the row views it is given. showPopupwindow opens a TransferWindow whose commit button calls
 * postData; after a successful transfer, postHandler reloads the total and the list. isFlag starts
 * true and initData clears it; EventBus is registered in onStart and unregistered in both
 * onDestroyView and onDestroy.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.eventbus.AccountFragmentIndex;
import com.solvovo.mobile.niugame.ngps.model.account.WalletType;
import com.solvovo.mobile.niugame.ngps.ui.account.adapter.TransferAdapter;
import com.solvovo.mobile.niugame.ngps.ui.account.view.TransferWindow;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferFragment extends LazyFragment {

    @BindView(R.id.tv_common_amount_title)
    TextView tvAmount;
    @BindView(R.id.tv_common_amount_txt_title)
    TextView tvAmountTxt;
    @BindView(R.id.iv_refresh_common_title)
    ImageView ivRefresh;
    @BindView(R.id.rl_back_bnt)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.ll_transfer)
    LinearLayout llMain;
    @BindView(R.id.tv_create_room_dscripe)
    TextView noDataDescripe;
    @BindView(R.id.tv_create_room)
    TextView bntDescripe;
    @BindView(R.id.rv_transfer_type)
    RecyclerView rvTransferType;
    @BindView(R.id.rl_transfer_error)
    LinearLayout mError;

    private TransferAdapter mAdapter;
    Unbinder unbinder;
    private View view;

    private boolean isFlag = true;
    private ArrayList<WalletType> mBean;
    /**
     * The current popup; showPopupwindow replaces it each time, and postHandler dismisses it once
     * the transfer request returns.
     */
    private TransferWindow popupWindow;
    /**
     * The gameCode used for the total; initData sets it.
     */
    private String all;
    private String allMoney;
    /**
     * Explicit reference to this fragment, handed to TransferAdapter from inside dataHandler,
     * where "this" refers to the Handler.
     */
    private TransferFragment fragment = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        isFlag = false;
        all = "ALL";
        // Starts empty so that mBean is non-null before the first response.
        mBean = new ArrayList<>();
    }

    @Override
    public void fetchData() {
        getData(isFlag);
        getAllMoney(isFlag);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void showPopupwindow(Double max, String title, String left, String right, String lType, String rType) {
        // Dismissing the previous popup first keeps only one open; its dismiss listener restores
        // the window alpha.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new TransferWindow(getActivity(), max, title, left, right);
        popupWindow.showPopupWindow(llMain);
        popupWindow.setCommit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lType and rType are captured here and sent as money_from and money_to, together
                // with the amount typed in the popup.
                postData(lType, rType, popupWindow.getAmout());
            }
        });
        // Dims the screen while the popup is shown.
        OutsideShadow(popupWindow);
    }

    /**
     * 描述：外部阴影
     *
     * @param popupwindow
     */

    private void OutsideShadow(TransferWindow popupwindow) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // 0.7 dims the activity behind the popup; the dismiss listener sets it back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 描述：空布局显示
     */

    private void showErrorLayout() {
        // Shows the retry layout with its prompt and button text; hideErrorLayout clears the same
        // four views.
        mRelativeLayout.setVisibility(View.VISIBLE);
        noDataDescripe.setText("数据加载失败，点击重试~~");
        bntDescripe.setText("加载数据");
        mError.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：空布局隐藏
     */

    private void hideErrorLayout() {
        mRelativeLayout.setVisibility(View.GONE);
        noDataDescripe.setText("");
        bntDescripe.setText("");
        mError.setVisibility(View.GONE);
    }


    /**
     * 描述：获取总决金额
     */

    public String getAmount() {
        // Reads the total currently on screen instead of requesting it, so it reflects the last
        // allHandler update; empty text returns "".
        allMoney = tvAmount.getText().toString();
        return StringUtils.isEmpty(allMoney) ? "" : allMoney;
    }

    /**
     * 描述：发送数据
     *
     * @param left
     * @param right
     * @param money
     */

    private void postData(String left, String right, String money) {
        String url = SystemConfig.getApiUrl(ApiUrl.INNER_TRANSFER_POST);
        String num = money;
        // Strips one trailing point so that input like "12." parses as 12; a lone "." becomes
        // empty and is caught by the next check.
        if (num.endsWith(".")) {
            num = num.substring(0, num.length() - 1);
        }
        // Empty input shows a prompt and stops here.
        if (StringUtils.isEmpty(num)) {
            ViewInject.toast("请输入您要转账的金额");
            return;
        } else if (Double.parseDouble(num) == 0) {
            ViewInject.toast("余额不足");
        }

        // Amounts of zero or less are rejected, and a non-numeric string makes parseDouble throw
        // NumberFormatException. Example: "50." becomes "50" and is posted.
        if (Double.parseDouble(num) <= 0) {
            ViewInject.toast("请输入正确的金额");
        } else {
            StringParams params = new StringParams();
            params.put("money_from", left);
            params.put("money_to", right);
            params.put("money", num);
            // Always passes true as the flag, unlike the load calls.
            AnalyzeUtils.postNoData(getActivity(), url, params, postHandler, true);
        }
    }

    /**
     * 描述：获取总决金额
     *
     * @param isFlag
     */

    private void getAllMoney(boolean isFlag) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_ALL_MONEY);
        StringParams params = new StringParams();
        params.put("gameCode", all);
        AnalyzeUtils.postNoData(getActivity(), url, params, allHandler, isFlag);
    }

    private Handler allHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 忽略
                    break;
                case 1:
                    // Drops the result once unbind has nulled the views.
                    if (tvAmount == null) {
                        break;
                    }
                    String str = (String) msg.obj;
                    tvAmount.setText(str);
                    tvAmountTxt.setText(getResources().getString(R.string.main_account_amount));
                    break;
            }
        }
    };


    /**
     * 描述：数据加载
     */

    private void getData(boolean isFlag) {
        // Without a network connection, no request is made; a toast and the error layout are shown
        // instead.
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(getActivity(), ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
            showErrorLayout();
            return;
        }
        String url = SystemConfig.getApiUrl(ApiUrl.GET_EXCHANGE_LIST);
        StringParams params = new StringParams();
        // Results are parsed into WalletType objects and posted to dataHandler.
        AnalyzeUtils.postGetListData(getActivity(), url, params, dataHandler, WalletType.class, isFlag);
    }

    /**
     * 描述：加载完数据操作
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null RecyclerView means the view was unbound, so the response is ignored for both
            // codes.
            if (rvTransferType == null) {
                return;
            }
            switch (msg.what) {
                // A failed request shows the retry layout.
                case 0:
                    showErrorLayout();
                    break;
                case 1:
                    mBean = (ArrayList<WalletType>) msg.obj;
                    // A null or empty list is handled like a failure.
                    if (mBean == null || mBean.size() <= 0) {
                        showErrorLayout();
                    } else {
                        // Each successful load sets a new adapter and layout manager, then hides
                        // the retry layout.
                        mAdapter = new TransferAdapter(getActivity(), mBean, fragment);
                        rvTransferType.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvTransferType.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        hideErrorLayout();
                    }
                    break;
            }
        }
    };
    /**
     * 描述：发起转账
     */
    private Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(getResources().getString(R.string.request_fail));
                    // popupWindow is already set here, because postData is only reached from the
                    // popup's commit listener.
                    popupWindow.dismiss();
                    break;
                case 1:
                    String str = (String) msg.obj;
                    ViewInject.toast(str);
                    // After success, the total and the wallet list are reloaded so the new
                    // balances show.
                    getAllMoney(isFlag);
                    getData(isFlag);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 描述：获取对应游戏的金额
     *
     * @param str       游戏代码
     * @param tvAmount  金额显示
     * @param ivAmount  转出按钮
     * @param tvAmountS 转入按钮
     */

    public void getMoney(String str, final TextView tvAmount, TextView ivAmount, TextView tvAmountS) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_ALL_MONEY);
        StringParams params = new StringParams();
        params.put("gameCode", str);
        // Each call uses its own Handler that captures the row views passed in, so every row
        // updates only its own views.
        AnalyzeUtils.postNoData(getActivity(), url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        String str = (String) msg.obj;
                        // An empty or zero balance shows 0.00 and disables and greys the
                        // transfer-out control, while transfer-in stays enabled; a non-numeric
                        // string makes parseDouble throw.
                        if (StringUtils.isEmpty(str) || Double.parseDouble(str) == 0) {
                            tvAmount.setText("0.00");
                            tvAmount.setTextColor(getResources().getColor(R.color.text_black));
                            ivAmount.setClickable(false);
                            tvAmountS.setClickable(true);
                            ivAmount.setTextColor(getResources().getColor(R.color.gray_light));

                        } else {
                            // A non-zero balance is shown in orange, and both controls are
                            // enabled.
                            tvAmount.setTextColor(getResources().getColor(R.color.textcolor_orange));
                            tvAmount.setText(str);
                            tvAmountS.setClickable(true);
                            ivAmount.setClickable(true);
                        }
                        break;
                    case 0:
                        // On failure, the balance is shown as unavailable and both controls are
                        // disabled.
                        tvAmount.setText("不可用");
                        tvAmount.setTextColor(getResources().getColor(R.color.gray_light));
                        ivAmount.setClickable(false);
                        tvAmountS.setClickable(false);
                        ivAmount.setTextColor(getResources().getColor(R.color.gray_light));
                        break;
                }
            }
        }, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, as well as in onDestroy, stops events while no view exists; onStart
        // registers the fragment again when it returns.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * 描述：控件点击事件
     */

    @OnClick(R.id.iv_refresh_common_title)
    public void onViewClicked() {
        // isFlag is false after initData, so this call passes true; only the total is refreshed.
        getAllMoney(!isFlag);
    }

    public void loadData() {
        // Does nothing until initData has cleared isFlag.
        if (!isFlag){
        getData(isFlag);
        getAllMoney(isFlag);
       }
    }

    /**
     * 描述：刷新界面
     *
     * @param index
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapIndex(AccountFragmentIndex index) {
        // Every path passes false, because when isFlag is true both !isFlag and the conditional
        // evaluate to false.
        if (!isFlag) {
            getAllMoney(isFlag);
            getData(isFlag);
        } else {
            getAllMoney(!isFlag);
            getData(isFlag ? false : true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so this check guards repeated
        // onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
