/*
 * Screen that hosts a MePacknoSteamFragment under a title bar with back and right buttons.
 * onCreate sets the layout and binds the views, then initWidget sets the title, shows the right
 * icon and places the fragment in rl_fragment_content. Back closes the screen, and the right icon
 * opens InventoryRecordActivity.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.backpack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.ui.fragment.nobinding.MePacknoSteamFragment;

/**
 * 背包
 */
public class NgNoSteamBackActivity extends FragmentActivity {

    @BindView(R.id.titlebar)
    public TitleBar titleBar;
    @BindView(R.id.btn_left)
    public ImageView btnLeft;
    @BindView(R.id.iv_right)
    public ImageView right;
    @BindView(R.id.rl_fragment_content)
    RelativeLayout mRelative_content;
    private MePacknoSteamFragment mePackFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ng_no_steambackpack_layout);
        // Binding must follow setContentView, because the bound views are looked up in the content
        // layout.
        ButterKnife.bind(this);
        initWidget();
        
    }

    protected void initWidget() {
        titleBar.setTitleText(getResources().getString(R.string.my_packge));
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);//默认的
        // The right icon is made visible explicitly, since it is the way into
        // InventoryRecordActivity.
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.nbp_calendar_backpack);
        mePackFragment=new MePacknoSteamFragment();
        FragmentManager fm = getSupportFragmentManager();
        // replace removes any fragment already in the container; commit schedules the transaction
        // rather than running it at once. A recreated activity runs this again and replaces the
        // restored fragment with a new one.
        fm.beginTransaction().replace(R.id.rl_fragment_content,mePackFragment).commit();
    }


    @OnClick({R.id.iv_right, R.id.btn_left})
    public void widgetClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        switch (v.getId()) {
            //返回
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_right:
                Intent intent = new Intent(NgNoSteamBackActivity.this, InventoryRecordActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
