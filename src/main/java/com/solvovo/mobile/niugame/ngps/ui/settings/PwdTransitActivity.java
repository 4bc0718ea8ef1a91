/*
 * Prompt shown when no transaction password is set. Back closes it, and the set button opens
 * TransferPwdActivity with isTransfer false, then finishes this prompt.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

/**
 * 未设置交易密码时的提示页，去设置交易密码
 */
public class PwdTransitActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_pwd_transit)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    @BindView(click = true, id = R.id.bt_goto_set_pwd)
    private Button btSet;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pwd_transit);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.trans_pwd));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.bt_goto_set_pwd:
                // isTransfer false opens the first-time form of TransferPwdActivity.
                Intent intent = new Intent(aty, TransferPwdActivity.class);
                intent.putExtra("isTransfer", false);
                startActivity(intent);
                // With the prompt finished, leaving the password form goes back to the screen that
                // opened this prompt.
                finish();
                break;
        }
    }
}
