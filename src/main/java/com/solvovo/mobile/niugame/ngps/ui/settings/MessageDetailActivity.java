/*
 * Shows one site message. initData reads the "id" extra, and initWidget posts it to the
 * message-detail endpoint through AnalyzeUtils.postBean, with dataHandler as the receiver. A reply
 * with what 1 carries a UserMessage whose title, time and content fill the three text views. A
 * reply with what 0 and error code 1002 or 1999 in arg2 shows a re-login toast, posts
 * LoginoutOrin(false) on the default EventBus and closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.AnalyzeUtils;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.eventbus.LoginoutOrin;
import com.solvovo.mobile.niugame.ngps.model.UserMessage;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 详情页
 *
 */
public class MessageDetailActivity extends BaseActivity {
    private String id;
    private String token;
    private UserMessage uBean;
    @BindView(id = R.id.titlebar_msg_detail)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(id = R.id.tv_title)
    private TextView tv;
    /**
     * 标题
     */
    @BindView(id = R.id.tv_msg_title)
    private TextView tvTitle;
    /**
     * 时间
     */
    @BindView(id = R.id.tv_msg_time)
    private TextView tvTime;
    /**
     * 内容
     */
    @BindView(id = R.id.tv_msg_content)
    private TextView tvContent;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initData() {
        super.initData();
        // getDetail sends this field, so it has to be set before initWidget calls getDetail.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("站内信");
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left,R.mipmap.ic_back_light);
        // The request goes out once the title bar is set up, and the text views stay empty until
        // dataHandler gets a what-1 message.
        getDetail();
    }

    private void getDetail() {
        String url = SystemConfig.getApiUrl(ApiUrl.MESSAGE_DETAIL_POST);
        StringParams params = new StringParams();
        params.put("id", id);
        // dataHandler's cases show the two results it expects: what 1 with a UserMessage in obj,
        // or what 0 with an error code in arg2.
        AnalyzeUtils.postBean(aty, url, params, dataHandler, UserMessage.class, true);
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so handleMessage runs there and may update the views.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The cast relies on obj being a UserMessage whenever what is 1.
                    uBean = (UserMessage) msg.obj;
                    tvTitle.setText(uBean.getTitle());
                    tvTime.setText(uBean.getAdd_time());
                    tvContent.setText(uBean.getContent());
                    break;
                case 0:
                    int errorcode = msg.arg2;
                    // Only codes 1002 and 1999 are acted on; any other error code leaves the
                    // screen unchanged.
                    switch (errorcode) {
                        case 1002:
                        case 1999:
                            ViewInject.toast(MessageDetailActivity.this, "登录失效请重新登录");
                            // Subscribers on the default bus get LoginoutOrin(false) before
                            // finish() closes this screen.
                            EventBus.getDefault().post(new LoginoutOrin(false));
                            finish();
                            break;
                    }
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // btBack is the only field bound with click = true, so R.id.btn_left is the only case
        // handled.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

}
