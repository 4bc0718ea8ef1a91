/*
 * Prompt shown when no bank card is bound. Back closes it, and the bind button opens
 * InsertBankCardActivity and finishes this prompt, so leaving the card form doesn't return here.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.view.View;
import android.widget.Button;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

/**
 * 未绑定银行卡时的提示页，去绑定银行卡
 */
public class BindCardActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_bind_card)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btnLeft;
    @BindView(click = true, id = R.id.bt_goto_bind)
    private Button btBind;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bind_card);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.bind_card));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.bt_goto_bind:
                // The form is started first and the prompt finished after, which removes the
                // prompt from the back stack.
                showActivity(aty, InsertBankCardActivity.class);
                finish();
                break;
        }
    }
}
