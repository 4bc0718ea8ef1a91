/*
 * Shows the detail of one item passed in as an Inventory extra. onCreate reads the item and a
 * boolean "type" flag, starts a POST for the full detail, binds views and fills them from what the
 * Inventory already holds. The flag picks the endpoint and the request parameters. mSignHandler
 * later receives either a parsed PackDetailInfo (what 1) or an error text (what 0). On success it
 * overwrites the image, game info, price and name, tints the name and border from a hex colour,
 * and appends one grey TextView per description entry.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.pack.DescripeMessageInfo;
import com.solvovo.mobile.niugame.ngps.model.pack.Inventory;
import com.solvovo.mobile.niugame.ngps.model.pack.PackDetailInfo;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class NgBackpackDetailActivity extends FragmentActivity {
    @BindView(R.id.titlebar_msg_detail)
    public TitleBar titleBar;
    @BindView(R.id.swimage_view)
    public SWImageView swImageView;
    @BindView(R.id.swimage_view_game)
    public SWImageView game_image;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.tv_price)
    TextView borderTextView;
    @BindView(R.id.tv_article_name)
    TextView tarticleName;
    @BindView(R.id.ll_bottom_descripe)
    LinearLayout myLayout;
    Pattern pattern;
    /**
     * Starts empty and is replaced by the parsed description entries on each successful reply.
     */
    List<DescripeMessageInfo> list = new ArrayList<>();
    Inventory inventory;
    @BindView(R.id.tv_game_name)
    TextView game_name;
    @BindView(R.id.tv_game_descripe)
    TextView game_descripe;
    /**
     * True only when the caller passes the "type" extra as true; false when the extra is absent.
     */
    private boolean iscomeforRoll = false;//默认从背包过来的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngbackpack_detail);
        Intent intent = getIntent();
        // Null when the extra is missing; then no request is sent and only the title bar is set
        // up.
        inventory = (Inventory) intent.getSerializableExtra("backpack_detail");
        iscomeforRoll = intent.getBooleanExtra("type",false);
        // The request is sent before the views are bound; its result reaches the views only
        // through mSignHandler, which relies on the message being handled after onCreate has bound
        // them.
        initData();
        ButterKnife.bind(this);
        initWidget();
    }

    private void initData() {
        // Without an item there is no id to ask for, so nothing is requested.
        if (inventory != null) {
            StringParams params = new StringParams();
            String url;
            // The flag picks both the endpoint and the parameter names: item_id alone for one, or
            // id plus game_type and an empty type for the other.
            if (iscomeforRoll){
                url= SystemConfig.getApiUrl(ApiUrl.STEAM_ITEM_DETAIL);
                params.put("item_id",inventory.getId());
            }else {
                // 背包的接口
                url = SystemConfig.getApiUrl(ApiUrl.EXCHANGE_OR_DETAIL);
                params.put("id",inventory.getId());
                params.put("game_type",inventory.getGame_type() );
                params.put("type", "");
            }
            // The result is not returned here; it arrives as a message to mSignHandler, parsed
            // into PackDetailInfo.
            AnalyzeUtils.postBean(this, url, params, mSignHandler, PackDetailInfo.class, true);
        }
    }

    protected void initWidget() {
        // The title is a literal string when the flag is set, otherwise the ngback_detail
        // resource.
        titleBar.setTitleText(iscomeforRoll ?"饰品详情":getResources().getString(R.string.ngback_detail));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);//默认的
        // Shows the image, price and name already in the Inventory so the screen is filled before
        // the reply comes; a successful reply overwrites them.
        if (inventory != null) {
            ImageLoader.getInstance().displayImage(inventory.getIcon_url(), swImageView, ApplicationHelper.getInstance().options);
            borderTextView.setText(inventory.getPrice());
            tarticleName.setText(inventory.getMarket_name());
        }
    }
    /**
     * 处理详情请求结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mSignHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries a PackDetailInfo in obj; what 0 carries an error message string in
            // obj and a code in arg2.
            switch (msg.what) {
                // 处理结果
                case 1:
                    PackDetailInfo detailInfo= (PackDetailInfo) msg.obj;
                    String str;
                    if (iscomeforRoll){
                        str=detailInfo.getDesc();
                    }else {
                        str=detailInfo.getDesc();
                    }
                    // The description is a JSON array string; each element becomes a
                    // DescripeMessageInfo, and a null or empty result adds no lines.
                    list= JSONObject.parseArray(str, DescripeMessageInfo.class);
                    // -2 is WRAP_CONTENT, for both width and height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,-2);
                    ImageLoader.getInstance().displayImage(detailInfo.getIcon_url(), swImageView, ApplicationHelper.getInstance().options);
                    ImageLoader.getInstance().displayImage(detailInfo.getGame_icon(), game_image, ApplicationHelper.getInstance().options);
                    game_name.setText(detailInfo.getGame_name());
                    game_descripe.setText(iscomeforRoll?detailInfo.getType():detailInfo.getType());
                    // The reply's price gets a ￥ prefix, unlike the plain price set from the
                    // Inventory in initWidget.
                    borderTextView.setText("￥"+detailInfo.getPrice());
                    tarticleName.setText(detailInfo.getMarket_name());
                    // 更新名称颜色
                    String naColor=detailInfo.getName_color();
                    // The colour comes without '#': for example "ff0000" becomes "#ff0000".
                    // Color.parseColor throws IllegalArgumentException for anything that is not a
                    // valid colour.
                    if (!TextUtils.isEmpty(naColor)) {
                        tarticleName.setTextColor(Color.parseColor("#"+naColor ));
                        swImageView.setBorder_color(Color.parseColor("#"+naColor));
                    }
                    if (list!=null && list.size()!=0){

                        TextView [] textView=new TextView[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            textView[i]=new TextView(NgBackpackDetailActivity.this);
                            textView[i].setTextSize(15);
                            textView[i].setLayoutParams(lp);
                            // Each line's id is its index in the list.
                            textView[i].setId(i);
                            String content=list.get(i).getValue();
                            // Entries with an empty value are skipped, so the layout may get fewer
                            // lines than the list has entries; non-empty values are rendered as
                            // HTML.
                            if (!TextUtils.isEmpty(content)) {
                                textView[i].setText(Html.fromHtml(content));
                                textView[i].setTextColor(Color.parseColor("#999999"));
                                // Lines are only appended, never removed, so a second successful
                                // reply would add its lines below the first.
                                myLayout.addView(textView[i]);
                            }
                        }
                    }
                    break;
                // 处理错误
                case 0:
                    int HTTP_ERROR_CODE = msg.arg2;
                    // The error text is shown as a toast and the screen stays open.
                    ViewInject.toast(NgBackpackDetailActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.btn_left})
    public void widgetClick(View v) {
        // Only btn_left is handled, and it closes the screen.
        switch (v.getId()) {
            //返回
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }


}
