/*
 * Shows a backpack item's cash-out details and lets the user request the exchange. onCreate reads
 * an Inventory from the intent and starts a detail POST. It then binds the views and loads the
 * icon. The detail reply comes through mInitDataHandler, which fills the price, record and market
 * fields. The discount button posts to the same endpoint with type "exchange". mDiscountHandler
 * toasts the outcome and, on success, returns result code 10000 and finishes. Both requests and
 * the icon load read inventory, so the "backpack_detail" extra must be present.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.model.pack.PackDetailInfo;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

public class StockDiscountActivity extends FragmentActivity {
    @BindView(R.id.swi_dicount_imageview)
    SWImageView mSWImageView;
    @BindView(R.id.tv_money)
    TextView mTextviwMoney;
    @BindView(R.id.tv_bottom_showtext)
    TextView mTextviewBottom;
    @BindView(R.id.tv_premium_price)
    TextView mTextviewPremiumPrice;
    @BindView(R.id.tv_tmoney)
    TextView mTextviewTmoney;
    @BindView(R.id.tv_market_name)
    TextView mMarketName;
    /**
     * Set from the "backpack_detail" extra in onCreate; a missing extra leaves it null, and
     * initData then fails on getId.
     */
    Inventory inventory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inventory = (Inventory) getIntent().getSerializableExtra("backpack_detail");
        // The request needs only inventory, so it starts before the layout exists; the text views
        // it fills are read later, when mInitDataHandler handles the reply.
        initData();
        setContentView(R.layout.activity_stockdiscount_layout);
        ButterKnife.bind(this);
        initWidget();
    }

    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;

    /**
     * 初始化view和控件
     */
    protected void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.discount_service));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // The icon URL comes from the intent's inventory, not from the detail reply, so the icon
        // does not wait on the request.
        ImageLoader.getInstance().displayImage(inventory.getIcon_url(), mSWImageView, ApplicationHelper.getInstance().options);
    }

    private final int NEED_REFRESHE_DATA = 10000;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * its messages run there and may touch views. A what of 1 carries a PackDetailInfo in obj.
     */
    private Handler mInitDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A what of 0 is ignored, so a failed detail load leaves the text views as the
                // layout defines them.
                case 0:
                    break;
                case 1:
                    PackDetailInfo detailInfo = (PackDetailInfo) msg.obj;
                    // A null payload with what 1 is skipped and no field is changed.
                    if (detailInfo != null) {
                        mTextviwMoney.setText(detailInfo.getMoney());
                        mTextviewPremiumPrice.setText(detailInfo.getLmoney());
                        mTextviewTmoney.setText(detailInfo.getTmoney());
                        // The label reads "last cash-out record:" and is followed by the value
                        // from the reply.
                        mTextviewBottom.setText("上一笔折现记录：" + detailInfo.getLast_exchange_record());
                        mMarketName.setText(detailInfo.getMarket_name());
                    }
                    break;
            }
        }
    };

    private void initData() {
        String url = SystemConfig.getApiUrl(ApiUrl.EXCHANGE_OR_DETAIL);
        StringParams params = new StringParams();
        params.put("id", inventory.getId());
        params.put("game_type", inventory.getGame_type());
        // The empty type is the only difference from the exchange request in WidgetClick, which
        // posts the same id and game_type to the same URL.
        params.put("type", "");
        AnalyzeUtils.postBean(this, url, params, mInitDataHandler, PackDetailInfo.class, false);
    }

    /**
     * Handles the exchange reply: what 0 carries the error text in obj, and what 1 means success.
     */
    private Handler mDiscountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ViewInject.toast(StockDiscountActivity.this, (String) msg.obj);
                    break;
                case 1:
                    ViewInject.toast(StockDiscountActivity.this, "折现成功");
                    // Result code 10000 tells the caller the exchange succeeded; it has the same
                    // value as NEED_REFRESHE_DATA, but the literal is used.
                    setResult(10000);
                    finish();
                    break;
            }
        }
    };

    /**
     * Differs from widgetClick below only in letter case; the binding class attaches each one to a
     * different button.
     */
    @OnClick({R.id.bt_discount})
    public void WidgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_discount:
                String url = SystemConfig.getApiUrl(ApiUrl.EXCHANGE_OR_DETAIL);
                StringParams params = new StringParams();
                params.put("id", inventory.getId());
                params.put("game_type", inventory.getGame_type());
                params.put("type", "exchange");
                // The reply goes to mDiscountHandler, which closes the screen only on success.
                AnalyzeUtils.postGetListData(this, url, params, mDiscountHandler, PackDetailInfo.class, true);
                break;
        }
    }

    @OnClick({R.id.btn_left})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
