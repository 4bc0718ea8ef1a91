/*
 * Shows the detail of one item from a SteamBean passed as the "steam_detail" extra. No request is
 * made: everything shown comes from the bean. initWidget fills the image, name, game icon, game
 * name and type, and tints the name and image border from the bean's hex name colour. It then adds
 * one grey HTML TextView per description to the bottom layout. Back is the only click that is
 * handled.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.pack.DescriptionsBean;
import com.solvovo.mobile.niugame.ngps.model.pack.SteamBean;
import com.solvovo.mobile.yplaf.ui.widget.image.SWImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 饰品交易  详情展示
 */
public class NgSteamDetailActivity extends FragmentActivity {

    @BindView(R.id.titlebar_msg_detail)
    public TitleBar titleBar;
    @BindView(R.id.swimage_view)
    public SWImageView swImageView;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.tv_article_name)
    TextView tarticleName;
    @BindView(R.id.ll_bottom_descripe)
    LinearLayout myLayout;
    Pattern pattern;
    /**
     * Replaced by the bean's description list in initWidget; the empty initial list remains only
     * when there is no bean.
     */
    List<DescriptionsBean> list = new ArrayList<>();
    SteamBean steamBean;//饰品CSBean
    @BindView(R.id.tv_game_descripe)
    TextView game_descripe;
    @BindView(R.id.tv_game_name)
    TextView game_name;
    @BindView(R.id.swimage_view_game)
    public SWImageView game_image;
    @BindView(R.id.iv_right)
    public ImageView right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngsteam_detail);
        Intent intent = getIntent();
        // Null when the extra is missing; initWidget then sets up only the title bar.
        steamBean = (SteamBean) intent.getSerializableExtra("steam_detail");
        // Binding comes after setContentView and before initWidget, which uses every bound view.
        ButterKnife.bind(this);
        initWidget();
    }

    protected void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.ngback_detail));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);//默认的
        if (steamBean != null) {
            ImageLoader.getInstance().displayImage(steamBean.getIcon_url(), swImageView, ApplicationHelper.getInstance().options);
            tarticleName.setText(steamBean.getMarket_name());

            // The bean's list is used as it is; a null or empty list adds no lines.
            list = steamBean.getDescriptions();
            // -2 is WRAP_CONTENT, for both width and height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);

            ImageLoader.getInstance().displayImage(steamBean.getGame_icon(), game_image, ApplicationHelper.getInstance().options);

            game_name.setText(steamBean.getGame_name());
            game_descripe.setText(steamBean.getType());

            // 更新名称颜色
            String naColor = steamBean.getName_color();
            // The colour comes without '#': for example "ff0000" is parsed as "#ff0000".
            // Color.parseColor throws IllegalArgumentException for anything that is not a valid
            // colour.
            if (!TextUtils.isEmpty(naColor)) {
                tarticleName.setTextColor(Color.parseColor("#" + naColor));
                swImageView.setBorder_color(Color.parseColor("#" + naColor));
            }
            if (list != null && list.size() != 0) {

                TextView[] textView = new TextView[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    textView[i] = new TextView(NgSteamDetailActivity.this);
                    textView[i].setTextSize(15);
                    textView[i].setLayoutParams(lp);
                    // Each line's id is its index in the list.
                    textView[i].setId(i);
                    String content = list.get(i).getValue();
                    // Unlike NgBackpackDetailActivity, entries are not filtered by value, so every
                    // description adds one line.
                    textView[i].setText(Html.fromHtml(content));
                    textView[i].setTextColor(Color.parseColor("#999999"));
                    myLayout.addView(textView[i]);

                }

            }

        }
    }


    @OnClick({R.id.btn_left})
    public void widgetClick(View v) {
        // Only btn_left is handled, and it closes the screen; iv_right is bound but has no click
        // handling here.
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
