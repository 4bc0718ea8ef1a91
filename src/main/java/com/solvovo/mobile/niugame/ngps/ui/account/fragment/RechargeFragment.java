/*
 * Shows the account total and the list of recharge methods, and opens the payment screen that
 * matches the tapped method. Two server calls go through AnalyzeUtils: getMethod fills the list
 * through dataHandler, and getAllMoney fills the total through allHandler. fetchData, loadData and
 * the EventBus swapIndex event trigger both calls, while the refresh icon triggers only the total.
 * isFlag starts true, initData clears it during onCreateView, and its value is forwarded to
 * AnalyzeUtils. EventBus registration happens in onStart and is undone in onDestroy.
 */
package com.solvovo.mobile.niugame.ngps.ui.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.eventbus.AccountFragmentIndex;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.niugame.ngps.ui.recharge.AlipayActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.NetBankActivity;
import com.solvovo.mobile.niugame.ngps.ui.recharge.WechatActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MethodAdapter;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.fragment.LazyFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeFragment extends LazyFragment {

    @BindView(R.id.tv_common_amount_title)
    TextView tvAmount;
    @BindView(R.id.tv_common_amount_txt_title)
    TextView tvAmountTxt;
    @BindView(R.id.iv_refresh_common_title)
    ImageView ivRefresh;
    @BindView(R.id.lv_recharge_method)
    ListView listView;

    private MethodAdapter mAdapter;
    Unbinder unbinder;
    private View view;
    /**
     * Bundle key for the tapped AccountRecharge in every Intent that the list click builds.
     */
    public static String METHOD_BEAN = "METHOD_BEAN";
    /**
     * Starts true and is cleared by initData; loadData and swapIndex branch on it, and its value
     * or its negation is forwarded to AnalyzeUtils.
     */
    private boolean isFlag = true;
    /**
     * Method list from the last successful response, set only in dataHandler; item clicks index
     * into it by position, which matches because the same list backs the adapter.
     */
    private ArrayList<AccountRecharge> mBean;
    /**
     * Sent as the "type" extra: LARGE goes with type_id 2, NET with 4, ALI with 3, ALITOBANK with
     * 5, and QQ with both 6 and 7.
     */
    public final static  int NET = 1000;
    public final static  int LARGE = 1001;
    public final static  int ALI = 1002;
    public final static  int ALITOBANK = 1003;
    public static final int QQ  = 1004;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_page, container, false);
        // Binding must come before initData, because initData sets a listener on listView; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void fetchData() {
       // Requests the method list and the total, passing the current isFlag to both.
       getMethod(isFlag);
        getAllMoney(isFlag);
    }

    public void loadData() {
        // Does nothing until initData has cleared isFlag, so nothing is requested before the view
        // exists.
        if (!isFlag){
            getMethod(isFlag);
            getAllMoney(isFlag);
        }
    }

    /**
     * 描述：传递参数
     */

    private void initData() {
        // Clearing the flag marks the view as created; loadData and the request calls depend on
        // this value.
        isFlag = false;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // type_id arrives as a string and is parsed to choose the target. A non-numeric
                // value throws NumberFormatException, and an unlisted number launches nothing.
                // Example: type_id "4" opens NetBankActivity with type NET, while "2" opens the
                // same activity with LARGE.
                switch (Integer.parseInt(mBean.get(position).getType_id())){
                    // Only this case starts an activity without a "type" extra.
                    case 1://微信
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), WechatActivity.class);
                        startActivity(intent);
                        break;
                    case 2://网银
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",LARGE);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),NetBankActivity.class);
                        startActivity(intent);
                        break;
                    case 3://支付宝在线
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",ALI);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),AlipayActivity.class);
                        startActivity(intent);
                        break;
                    case 4://快捷(银联支付)
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",NET);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),NetBankActivity.class);
                        startActivity(intent);
                        break;
                    case 5://支付宝转卡
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",ALITOBANK);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),AlipayActivity.class);
                        startActivity(intent);
                        break;
                    case 6://QQ
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",QQ);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),WechatActivity.class);
                        startActivity(intent);
                        break;
                    // Same extras and activity as case 6.
                    case 7://QQ扫码
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type",QQ);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),WechatActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 描述：充值方式
     *
     * @param isFlag
     */

    private void getMethod(boolean isFlag) {
        // Sends no parameters; the response is parsed into AccountRecharge objects and delivered
        // to dataHandler.
        String url = SystemConfig.getApiUrl(ApiUrl.RECHARGE_METHOD_POST);

        StringParams params = new StringParams();
        AnalyzeUtils.postGetListData(getActivity(), url, params, dataHandler, AccountRecharge.class, isFlag);
    }

    /**
     * 描述：获取总金额
     *
     * @param isFlag
     */
    private void getAllMoney(boolean isFlag) {
        String url = SystemConfig.getApiUrl(ApiUrl.GET_ALL_MONEY);
        StringParams params = new StringParams();
        // The fixed code "ALL" is sent as gameCode; TransferFragment.getMoney uses the same
        // endpoint with a single game's code.
        params.put("gameCode", "ALL");
        AnalyzeUtils.postNoData(getActivity(), url, params, allHandler, isFlag);
    }

    /**
     * 描述：刷新视图-----------(总金额)
     */
    private Handler allHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A "what" of 1 carries the total as a String in obj; a "what" of 0 is ignored.
            switch (msg.what) {
                case 0:// 忽略
                    break;
                case 1:
                    // The binding's unbind nulls the views in onDestroyView, so a response that
                    // arrives after that is dropped instead of touching a cleared view.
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
     * 描述：刷新视图-------数据加载
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 忽略
                    break;
                case 1:
                    if (listView == null) {
                        break;
                    }
                    // Replaces the list that item clicks index into, then builds a fresh adapter
                    // on it.
                    mBean = (ArrayList<AccountRecharge>) msg.obj;
                    mAdapter = new MethodAdapter(getActivity(), mBean);
                    listView.setAdapter(mAdapter);
                    mAdapter.refresh();
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the binding throws IllegalStateException if unbind runs a second
        // time.
        unbinder.unbind();
    }

    /**
     * 描述：控件点击事件
     */

    @OnClick(R.id.iv_refresh_common_title)
    public void onViewClicked() {
        // isFlag is false after initData, so this call passes true, unlike the others; only the
        // total is refreshed, not the method list.
        getAllMoney(!isFlag);
    }

    /**
     * 描述：接收顶部控制指示位置
     *
     * @param index
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapIndex(AccountFragmentIndex index) {
        // Every path passes false: when isFlag is true, both !isFlag and the conditional evaluate
        // to false. The total is requested before the list here, the reverse of fetchData.
        if (!isFlag) {
            getAllMoney(isFlag);
            getMethod(isFlag);
        } else {
            getAllMoney(!isFlag);
            getMethod(isFlag ? false : true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; events that arrive after onDestroyView still
        // start requests, and their handlers rely on the null checks.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, and onStart runs on every return
        // to the foreground, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
