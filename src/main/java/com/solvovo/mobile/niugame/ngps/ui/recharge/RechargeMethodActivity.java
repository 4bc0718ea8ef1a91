/*
 * Fetches the list of recharge methods from the server and shows it in a list; tapping an entry
 * opens the payment screen that matches its type_id. initData starts mBean as an empty list and
 * calls getMethod. getMethod posts to the recharge-method endpoint and passes the handler to
 * AnalyzeUtils. When the handler gets a message whose what is 1, it replaces mBean with the
 * received list, binds it through MethodAdapter and sets up the title bar. The item-click listener
 * set in initWidget reads mBean at the tapped position, so it relies on mBean being the same list
 * the adapter shows.
 */
package com.solvovo.mobile.niugame.ngps.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.account.AccountRecharge;
import com.solvovo.mobile.niugame.ngps.ui.settings.adapter.MethodAdapter;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择充值方式界面
 */

public class RechargeMethodActivity extends BaseActivity {

    /**
     * Bundle key under which the tapped AccountRecharge is put for the next screen.
     */
    public static String METHOD_BEAN = "METHOD_BEAN";
    /**
     * The codes below are sent as the "type" int extra. NetBankActivity is opened for both type 2
     * and type 4, and AlipayActivity for both 3 and 5, so this extra is what distinguishes those
     * cases.
     */
    public static final int NET = 1000;//快速通道-网银通道
    public static final int LARGE = 1001;//大额通道-网银通道
    public static final int ALI = 1002;//支付宝通道
    public static final int ALITOBANK = 1003;//支付宝转银行卡
    public static final int QQ = 1004;//qq扫码支付
    @BindView(id = R.id.titlebar_recharge)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.btn_left, click = true)
    private Button btBack;
    @BindView(id = R.id.tv_online_pay)
    private TextView tvPay;
    @BindView(id = R.id.lv_method)
    private ListView listView;
    private MethodAdapter mAdapter;
    /**
     * Backs the adapter and is indexed by list position on a tap. It is empty until the handler
     * swaps in the server list.
     */
    private ArrayList<AccountRecharge> mBean;


    /**
     * Created while the activity is constructed, so it runs messages on the thread that built the
     * activity. Only what == 1 is handled. Its msg.obj is cast unchecked to a list of
     * AccountRecharge, so the sender must put exactly that there. Other codes are ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mBean = (ArrayList<AccountRecharge>) msg.obj;
                    mAdapter = new MethodAdapter(aty, mBean);
                    listView.setAdapter(mAdapter);
                    mAdapter.refresh();
                    // The title, back button and online-pay label are set only once data arrives.
                    // While the request is pending, these views show whatever the layout defines.
                    titleBar.setTitleText(getResources().getString(R.string.recharge_method));
                    titleBar.showButton(R.id.btn_left);
                    titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
                    tvPay.setText(getResources().getString(R.string.pay_online));
                    break;
                default:
                    break;
            }
        }

        ;

    };


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recharge_type);
    }

    @Override
    protected void initData() {
        super.initData();
        mBean = new ArrayList<>();
        getMethod();
    }

    /**
     * The result is not returned here. It arrives later as a message to handler.
     */
    private void getMethod() {
        String url = SystemConfig.getApiUrl(ApiUrl.RECHARGE_METHOD_POST);
        StringParams params = new StringParams();
        AnalyzeUtils.postGetListData(aty, url, params, handler, AccountRecharge.class, true);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // type_id must be a numeric string, because parseInt throws NumberFormatException
                // otherwise. A value with no case below does nothing on tap. Example: "4" opens
                // NetBankActivity with type NET, while "2" opens the same screen with LARGE.
                switch (Integer.parseInt(mBean.get(position).getType_id())) {
                    case 2://网银转账
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", LARGE);
                        intent.putExtras(bundle);
                        intent.setClass(aty, NetBankActivity.class);
                        startActivity(intent);
                        break;
                    case 3://支付宝转账
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", ALI);
                        intent.putExtras(bundle);
                        intent.setClass(aty, AlipayActivity.class);
                        startActivity(intent);
                        break;

                    case 4://快速转账
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", NET);
                        intent.putExtras(bundle);
                        intent.setClass(aty, NetBankActivity.class);
                        startActivity(intent);
                        break;
                    case 5://支付宝跳转银行卡
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", ALITOBANK);
                        intent.putExtras(bundle);
                        intent.setClass(aty, AlipayActivity.class);
                        startActivity(intent);
                        break;
                    case 6://微信扫码
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", QQ);
                        intent.putExtras(bundle);
                        intent.setClass(aty, WechatActivity.class);
                        startActivity(intent);
                        break;
                    case 7://快捷支付
                        // Uses the same destination and type value as case 6, so WechatActivity
                        // receives QQ for both codes.
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        bundle.putInt("type", QQ);
                        intent.putExtras(bundle);

                        intent.setClass(aty, WechatActivity.class);
                        startActivity(intent);
                        break;
                    // No "type" extra is put here, so for code 1 WechatActivity receives only the
                    // bean.
                    case 1://微信转账
                        bundle.putSerializable(METHOD_BEAN, mBean.get(position));
                        intent.putExtras(bundle);
                        intent.setClass(aty, WechatActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    ;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The title-bar back button is bound with click = true and just closes this screen.
            case R.id.btn_left:
                finish();
                break;
        }
    }

}
