/*
 * Shows the account's two security questions and either verifies the stored one or saves a new
 * pair. initWidget hides every question row and calls getData, which posts the token and stores
 * hasSeted, questionId and rand from the reply. It then passes the parsed Security list to handler
 * so the views are updated on the thread that created the handler. If questions are already set,
 * handler shows only question 1 for the user to answer. reqData then sends a "check" request, and
 * a success goes through checkHandler to refrehQuestion, which opens both slots and clears isSet
 * so the next save sends both chosen ids and answers. If no questions are set, handler calls
 * refrehQuestion directly.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.ngps.model.Security;
import com.solvovo.mobile.niugame.ngps.widget.QuestionWindow;
import com.solvovo.mobile.niugame.service.impl.ServiceCallback;
import com.solvovo.mobile.niugame.service.impl.UserService;
import com.solvovo.mobile.yplaf.SystemTool;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;
import com.solvovo.mobile.yplaf.http.HttpConfig;
import com.solvovo.mobile.yplaf.http.NGHttp;
import com.solvovo.mobile.yplaf.http.StringCallback;
import com.solvovo.mobile.yplaf.http.StringParams;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Info:密码修改问题管理
 */
public class SecurityQuestionActivity extends BaseActivity {
    @BindView(click = true, id = R.id.bt_question_save)
    private Button btSave;
    @BindView(click = true, id = R.id.tv_question1)
    private TextView tvQuestion1;
    @BindView(id = R.id.tv_answer1)
    private EditText etAnswer1;
    @BindView(click = true, id = R.id.tv_question2)
    private TextView tvQuestion2;
    @BindView(id = R.id.tv_answer2)
    private EditText etAnswer2;
    @BindView(id = R.id.ll_question)
    private LinearLayout llMenu;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView(id = R.id.titlebar_question)
    private TitleBar titlebar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * Question texts and their ids are filled in the same loop, so index i of questionList and
     * index i of idList describe the same question, and a popup position maps straight to an id.
     */
    private ArrayList<String> questionList;
    private ArrayList<String> idList;
    private ArrayList<Security> dataList;
    /**
     * A new window is created on each tap of a question row and replaces the previous one.
     */
    private QuestionWindow popupwindow;
    private String token;
    /**
     * question1 and question2 hold question ids taken from idList, not the displayed texts.
     */
    private String question1;
    private String question2;
    private String answer1;
    private String answer2;
    private Drawable drawableRight;
    /**
     * Chooses the request reqData builds: true sends a check of the stored answer, false sends a
     * new pair of questions and answers.
     */
    private boolean isSet;
    /**
     * Value received from the question endpoint and sent back unchanged with the check request.
     */
    private String rand;
    /**
     * One-based id of the stored question, used to pick its text by position in questionList.
     */
    private String question_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pwd_question);
    }

    @Override
    protected void initData() {
        super.initData();
        questionList = new ArrayList<>();
        idList = new ArrayList<>();
        dataList = new ArrayList<>();
        // The stored token is sent with both the load request and the save request.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        drawableRight = getResources().getDrawable(R.mipmap.ic_forward);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set here
        // once, before refrehQuestion attaches the arrow.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titlebar.setTitleText(getResources().getString(R.string.person_question));
        titlebar.showButton(R.id.btn_left);
        titlebar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        // All question rows stay hidden until the server reply decides whether the screen verifies
        // or sets questions.
        tvQuestion1.setVisibility(View.GONE);
        etAnswer1.setVisibility(View.GONE);
        tvQuestion2.setVisibility(View.GONE);
        etAnswer2.setVisibility(View.GONE);
        getData();

    }

    /**
     * @Info:验证问题答案成功后,切换为重新设置问题
     */
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refrehQuestion();
                    break;
            }
        }
    };
    /**
     * Only code 1 is handled; the code 0 messages sent for a bad status or a network failure cause
     * no view change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataList = (ArrayList<Security>) msg.obj;
                    for (int i = 0; i < dataList.size(); i++) {
                        String str = dataList.get(i).getQuestion();
                        String id = dataList.get(i).getQues_id();
                        // Appending rather than replacing means the lists grow with each code 1
                        // message, which getData sends at most once per load.
                        idList.add(id);
                        questionList.add(str);
                    }
                    if (isSet) {
                        tvQuestion1.setVisibility(View.VISIBLE);
                        // The stored question is shown but cannot be tapped, so the user answers
                        // it instead of picking another.
                        tvQuestion1.setClickable(false);
                        etAnswer1.setVisibility(View.VISIBLE);
                        // question_id is one-based, so an id of "3" shows questionList.get(2); the
                        // text is found by position, not by looking the id up in idList.
                        tvQuestion1.setText(questionList.get(Integer.parseInt(question_id) - 1));
                        tvQuestion2.setVisibility(View.GONE);
                        etAnswer2.setVisibility(View.GONE);
                        btSave.setVisibility(View.VISIBLE);
                        btSave.setText("验证问题");
                    } else {
                        refrehQuestion();
                    }
                    break;

            }
        }
    };

    /**
     * With no network a toast is shown and nothing loads, so every question row stays hidden.
     */
    private void getData() {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_SAFE_QUESTION_TEST);
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
        } else {
            UserService service = new UserService();
            System.out.println("url-------->" + url);
            NGHud.showLoadingMessage(aty, getResources().getString(R.string.load_txt), true);
            service.postSingleBean(url, token, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    NGHud.dismiss();
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        int status = jobj.getInteger("status");
                        String token = jobj.getString("token");
                        // The token in the reply is saved before the status is checked, so it is
                        // saved on both outcomes.
                        SystemConfig.setToken(aty, token);
                        if (status == 1) {
                            JSONArray arr = obj.getJSONArray("securityQuestion");
                            boolean hasSeted = obj.getBoolean("hasSeted");
                            isSet = hasSeted;
                            question_id = obj.getString("questionId");
                            rand = obj.getString("rand");

                            List list = null;
                            // list stays null when the reply has no securityQuestion array or it
                            // renders as empty text.
                            if (arr != null && !StringUtils.isEmpty(arr.toString())) {
                                list = FastJsonUtils.getBeanList(arr.toString(), Security.class);
                            }
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = list;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the loading hud was already dismissed
                        // above.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // A failed request sends code 0, which handler ignores, then dismisses the
                    // hud.
                    Message msg1 = Message.obtain();
                    msg1.what = 0;
                    handler.sendMessage(msg1);
                    NGHud.dismiss();
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_question1:
                // The keyboard is closed before the list opens so it does not cover the popup.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The picker opens only after the question list has been loaded.
                if (questionList != null && questionList.size() > 0) {
                    popupwindow = new QuestionWindow(aty, getResources().getString(R.string.choice_question));
                    popupwindow.addItem(questionList);
                    popupwindow.showPopwindow(llMenu, tvQuestion1, aty);
                    popupwindow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The id at the tapped position becomes question1, and the row shows
                            // the matching text.
                            question1 = idList.get(position);
                            tvQuestion1.setText(questionList.get(position));
                            popupwindow.dismiss();
                        }
                    });
                    // Dims the activity while the list is open; the window's dismiss listener
                    // restores it.
                    popOutShadow(popupwindow);
                }
                break;
            case R.id.tv_question2:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (questionList != null && questionList.size() > 0) {
                    popupwindow = new QuestionWindow(aty, getResources().getString(R.string.choice_question));
                    popupwindow.addItem(questionList);
                    popupwindow.showPopwindow(llMenu, tvQuestion2, aty);
                    popupwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String picked = idList.get(position);
                            //防止question1和question2的值一致
                            if (question1 != null && question1.equals(picked)) {
                                ViewInject.toast(aty, getResources().getString(R.string.question_tip));
                            } else {
                                question2 = picked;
                                tvQuestion2.setText(questionList.get(position));
                                popupwindow.dismiss();
                            }
                        }
                    });
                    popOutShadow(popupwindow);
                }
                break;
            case R.id.bt_question_save:
                // Both modes share this button; isSet decides which request reqData sends.
                reqData();
                break;
        }
    }

    /**
     * @Info:阴影
     */
    private void popOutShadow(QuestionWindow popupwindow) {
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowers the alpha of the whole activity window to 0.7. The dismiss listener resets it to
        // 1 on any dismissal, whether from an item pick or a tap outside.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Only answer1 is required before sending. This covers both modes, because the check request
     * also reads the first answer field.
     */
    private void reqData() {
        String url = SystemConfig.getApiUrl(ApiUrl.PERSON_SET_QUESTION_TEST);
        answer1 = etAnswer1.getText().toString();
        answer2 = etAnswer2.getText().toString();
        if (!SystemTool.checkNet(ApplicationHelper.getInstance())) {
            ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
        } else if (StringUtils.isEmpty(answer1)) {
            ViewInject.toast(aty, getResources().getString(R.string.answer_tip));
        } else {
            //保存进服务器
            HttpConfig config = new HttpConfig();
            NGHttp np = new NGHttp(config);
            StringParams params = new StringParams();
            // Set mode sends both question ids and both answers together.
            if (!isSet) {
                params.put("token", token);
                params.put("question_id_1", question1);
                params.put("question_id_2", question2);
                params.put("answer_1", answer1);
                params.put("answer_2", answer2);
            } else {
                // Check mode sends the answer to the stored question together with the rand value
                // that getData saved.
                String answer = etAnswer1.getText().toString();
                params.put("token", token);
                params.put("handle", "check");
                params.put("answer", answer);
                params.put("rand", rand);
            }
            NGHud.showLoadingMessage(aty, getResources().getString(R.string.saving), true);
            np.urlPost(url, params, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    NGHud.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(json);
                        int status = obj.getInteger("status");
                        String token = obj.getString("token");
                        String message = obj.getString("message");
                        // As in getData, the token in the reply replaces the saved one whatever
                        // the status.
                        SystemConfig.setToken(aty, token);
                        if (!StringUtils.isEmpty(obj.toString()) && status == 1) {
                            // A passed check switches the form to set mode through checkHandler
                            // and keeps the screen open. A successful save shows the message and
                            // closes.
                            if (isSet == true) {
                                Message msg = Message.obtain();
                                msg.what = status;
                                checkHandler.sendMessage(msg);
                                ViewInject.toast(message);
                            } else {
                                ViewInject.toast(message);
                                finish();
                            }
                        } else {
                            // Any status other than 1 shows the server's message and leaves the
                            // form as it was, so the user can try again.
                            ViewInject.toast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    NGHud.dismiss();
                    // Transport failures show a generic failure text, not a server message.
                    ViewInject.toast(getResources().getString(R.string.request_fail));
                }
            });
        }
    }

    /**
     * Switches the form to set mode: both question and answer rows become visible and tappable,
     * the answers and labels are reset, and isSet is cleared so the next save sends a new pair.
     */
    private void refrehQuestion() {
        tvQuestion1.setVisibility(View.VISIBLE);
        etAnswer1.setVisibility(View.VISIBLE);
        tvQuestion2.setVisibility(View.VISIBLE);
        etAnswer2.setVisibility(View.VISIBLE);
        // The forward arrow is added only to the first question row here.
        tvQuestion1.setCompoundDrawables(null, null, drawableRight, null);
        etAnswer1.setText("");
        etAnswer2.setText("");
        tvQuestion1.setClickable(true);
        tvQuestion2.setClickable(true);
        tvQuestion1.setText(getResources().getString(R.string.choice_safe));
        tvQuestion2.setText(getResources().getString(R.string.choice_safe));
        btSave.setVisibility(View.VISIBLE);
        btSave.setText("保存");
        isSet = false;
    }
}
