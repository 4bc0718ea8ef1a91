/*
 * Shows the signed-in user's bank cards and lets the user add a card or choose a default one.
 * getBanklist posts the stored token, builds a BankCount with its Bank list from the reply, and
 * hands it to listHandler, which fills the RecyclerView and sets up the add area. The save button
 * switches between view mode and edit mode through saveOrEdit. In edit mode, CardAdapter records
 * the picked card in bank_id, and setDefaultCard sends it to the server. A successful reply goes
 * to optionHandler, which leaves edit mode and reloads the list.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.utils.ApiUrl;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.FastJsonUtils;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.common.utils.Utils;
import com.solvovo.mobile.niugame.common.view.NGHud;
import com.solvovo.mobile.niugame.ngps.model.Bank;
import com.solvovo.mobile.niugame.ngps.model.BankCount;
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
import com.solvovo.mobile.yplaf.util.Logger;
import com.solvovo.mobile.yplaf.util.StringUtils;

import java.util.ArrayList;

/**
 * 管理银行卡列表
 */
public class CardOperateActivity extends BaseActivity {
    @BindView(id = R.id.rv_card_list)
    private RecyclerView rvList;

    @BindView(id = R.id.tv_add_card)
    private TextView tvAdd;

    @BindView(id = R.id.tv_remove_card)
    private TextView tvRemove;

    @BindView(id = R.id.ll_operate)
    private LinearLayout llOp;

    @BindView(click = true, id = R.id.tv_save)
    private TextView tvSave;

    @BindView(click = true, id = R.id.btn_back_card)
    private Button btBack;

    @BindView(click = true, id = R.id.ll_add_card)
    private LinearLayout llAdd;

    @BindView(id = R.id.tv_card_title)
    private TextView tvTitle;

    /**
     * Only used in edit mode: its change listener, attached in saveOrEdit, keeps isDefault in step
     * with it, and picking a card in the adapter ticks it.
     */
    @BindView(click = true, id = R.id.cb_default)
    private CheckBox cbDefult;

    /**
     * Created again on every successful list load, so hideEdit and saveOrEdit need a list to have
     * arrived first.
     */
    private CardAdapter adapter;

    /**
     * True while the default checkbox is ticked; saveOrEdit sends a request only when this is set
     * and bank_id is non-empty.
     */
    private boolean isDefault = false;
    /**
     * Activity copy of the edit mode; every change is pushed to the adapter with setEdit, and a
     * rebuilt adapter takes this value.
     */
    private boolean isEdit = false;
    private boolean isFlag = true;

    private String token;
    /**
     * Id of the card picked in edit mode; it is reset on each list load and sent by
     * setDefaultCard.
     */
    private String bank_id;

    private ArrayList<Bank> bankList;
    private BankCount mBean;

    /**
     * limit is the server's card limit and count is the number of cards bound; showAddCard
     * compares them.
     */
    private int limit;
    private int count;

    /**
     * Lock tip with an icon in its first character and a link near its end, shown in the add area
     * when the cards are locked.
     */
    private SpannableString mSpan;
    private Drawable drawableLeft;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_card_list);
    }

    @Override
    protected void initData() {
        super.initData();
        bankList = new ArrayList<>();
        // Token saved by an earlier sign-in; every request in this screen posts it.
        token = PreferenceHelper.readString(aty, SystemConfig.ACCOUNT, "token");
        drawableLeft = getResources().getDrawable(R.mipmap.ic_add_left);
        // A drawable given to setCompoundDrawables needs bounds, or it is not drawn; here they
        // come from its own minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The request is asynchronous, so the text below is set before the list arrives.
        getBanklist();

        tvTitle.setText(getResources().getString(R.string.choice_bank_card));
        tvSave.setText(getResources().getString(R.string.mange));
        // Save and add stay unclickable until listHandler has a list; saveOrEdit and hideEdit use
        // the adapter that step creates.
        tvSave.setClickable(false);
        llAdd.setClickable(false);
    }

    /**
     * 获取银行卡列表
     */
    private void getBanklist() {
        // Without a network connection, only a toast is shown and no request is made.
        String url = SystemConfig.getApiUrl(ApiUrl.USER_BANK_LIST_POST);

        boolean flag = SystemTool.checkNet(ApplicationHelper.getInstance());
        if (!flag) {
            ViewInject.toast(aty, ApplicationHelper.getInstance().getResources().getString(R.string.the_net_connect_is_fail));
        } else {
            UserService userService = new UserService();
            NGHud.showLoadingMessage(aty, ApplicationHelper.getInstance().getResources().getString(R.string.load_txt), true);
            Logger.i("getCacheBean url", "----->" + aty);
            // Both callbacks close the loading hud and report to listHandler through a Message
            // whose what is the reply status.
            userService.postSingleBean(url, token, new ServiceCallback() {
                @Override
                public void onSuccessJson(String json) {
                    super.onSuccessJson(json);
                    NGHud.dismiss();
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        JSONObject obj = jobj.getJSONObject("data");
                        // The reply carries status, message, token and a data object holding the
                        // card counts and a banks array.
                        int status = jobj.getInteger("status");
                        jobj.getString("message");
                        String token = jobj.getString("token");

                        //在success中获取token
                        SystemConfig.setToken(aty, token);

                        // Only status 1 with a non-empty data object yields a BankCount. Any other
                        // status is sent with no object, and listHandler ignores it.
                        if (status == 1) {
                            if (!StringUtils.isEmpty(obj.toString())) {
                                BankCount wBean = (BankCount) FastJsonUtils.getSingleBean(obj.toString(), BankCount.class);

                                // banks is parsed again one element at a time so that each entry
                                // becomes a Bank; an absent or empty array leaves an empty list.
                                String banks = obj.getString("banks");
                                JSONArray bArr = JSON.parseArray(banks);

                                ArrayList<Bank> bList = new ArrayList<Bank>();
                                if (bArr != null && !StringUtils.isEmpty(bArr.toString())) {
                                    for (int i = 0; i < bArr.size(); i++) {
                                        JSONObject bobj = bArr.getJSONObject(i);
                                        Bank bank = (Bank) FastJsonUtils.getSingleBean(bobj.toString(), Bank.class);
                                        bList.add(bank);
                                    }
                                    wBean.setBanks(bList);
                                } else {
                                    wBean.setBanks(bList);
                                }

                                // Sent through the main-thread handler, because the views are
                                // changed there.
                                Message msg1 = Message.obtain();
                                msg1.what = status;
                                msg1.obj = wBean;
                                listHandler.sendMessage(msg1);
                            }
                        } else {
                            Message msg1 = Message.obtain();
                            msg1.what = status;
                            listHandler.sendMessage(msg1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NGHud.dismiss();
                    }
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    NGHud.dismiss();

                    // Failure is sent as what 0, which listHandler's switch ignores, so the screen
                    // keeps whatever it showed before.
                    Message msg0 = Message.obtain();
                    msg0.what = 0;
                    listHandler.sendMessage(msg0);
                }
            });
        }
    }

    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 carries a BankCount; the default branch skips both the failure message
            // and non-success statuses.
            switch (msg.what) {
                case 1:
                    mBean = (BankCount) msg.obj;
                    bankList = mBean.getBanks();
                    // A reloaded list has no card chosen, so an id chosen before is dropped.
                    bank_id = null;
                    limit = mBean.getBankLimit();
                    count = mBean.getCount();

                    // Example: limit 3 and count 3 hide the add area, count 2 shows it.
                    showAddCard(limit, count);
                    // The adapter is rebuilt with the current isEdit, so a reload keeps the
                    // current mode.
                    adapter = new CardAdapter(aty, bankList, isEdit);
                    rvList.setLayoutManager(new LinearLayoutManager(aty));
                    rvList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    tvSave.setClickable(true);
                    // A null lock value becomes an empty string so that equals can run; only the
                    // string "1" counts as locked.
                    String lockStatus = StringUtils.isEmpty(mBean.getBank_lock()) ? "" : mBean.getBank_lock();
                    if (lockStatus.equals("1")) {
                        ImageSpan iSpan = new ImageSpan(aty, R.mipmap.ic_card_lock);
                        mSpan = new SpannableString(getString(R.string.card_lock_tip));
                        // The ImageSpan replaces the first character of the tip text with the lock
                        // icon.
                        mSpan.setSpan(iSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The link covers the four characters that end two characters before the
                        // end of the tip; for a 20-character tip that is indices 14 to 17.
                        // Clicking it opens the chat window with the group id and licence number
                        // from resources.
                        mSpan.setSpan(new ClickableSpan() {
                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              ds.setColor(getResources().getColor(R.color.textcolor_orange));
                              ds.setUnderlineText(true);
                          }
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(aty, ChatWindowActivity.class);
                              intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                              intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                              aty.startActivity(intent);
                          }
                    }, mSpan.length() - 6, mSpan.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // In the locked branch, llAdd is never made clickable here, so tapping the
                        // area only follows the link in the text.
                        llAdd.setBackgroundResource(R.drawable.simple_tip_bg);
                        tvAdd.setTextColor(getResources().getColor(R.color.txt_black));
                        llAdd.setBackgroundResource(R.drawable.simple_tip_bg);
                        tvAdd.setTextSize(14);
                        tvAdd.setTextColor(getResources().getColor(R.color.txt_black));
                        tvAdd.setHighlightColor(Color.TRANSPARENT);
                        tvAdd.setText(mSpan);
                        // LinkMovementMethod is needed for a ClickableSpan to receive taps; a
                        // transparent highlight hides the tap flash.
                        tvAdd.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // Unlocked: the dashed area becomes the add button, and widgetClick routes
                        // its taps.
                        llAdd.setClickable(true);
                        llAdd.setBackgroundResource(R.drawable.add_dash_shape);
                        tvAdd.setText(getResources().getString(R.string.add_card));
                        tvAdd.setTextColor(getResources().getColor(R.color.version_bg));
                        tvAdd.setTextSize(16);
                        tvAdd.setCompoundDrawables(drawableLeft, null, null, null);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 银行卡列表适配器
     */
    class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
        /**
         * Own copy of the edit mode, set by the constructor and setEdit; it controls whether the
         * check image is shown.
         */
        private boolean isEdit;
        private Context context;
        private ArrayList<Bank> data;
        private ArrayList<GradientDrawable> bgList;
        /**
         * Card drawn as selected during the last bind pass in edit mode.
         */
        private Bank selectBean;

        public CardAdapter(Context context, ArrayList<Bank> data, boolean isEdit) {
            this.isEdit = isEdit;
            this.context = context;
            this.data = data;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public Bank getSelectBean() {
            return selectBean;
        }

        public void setSelectBean(Bank selectBean) {
            this.selectBean = selectBean;
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
            return new CardViewHolder(view);
        }

        @RequiresApi(api = 16)
        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            // Every field comes from the Bank at this position; the logo is loaded asynchronously
            // into ivLogo.
            ImageLoader.getInstance().displayImage(data.get(position).getLogo(), holder.ivLogo, ApplicationHelper.getInstance().miniOptions);
            holder.tvName.setText(data.get(position).getBank_name());
            holder.tvTime.setText(Utils.dateFormat(data.get(position).getUpdate_time()));

            String str = data.get(position).getShow_acount();
            // getSetdefault must not be null here; the badge is shown only for "1".
            if (data.get(position).getSetdefault().equals("1")) {
                holder.tvDefault.setVisibility(View.VISIBLE);
            } else {
                holder.tvDefault.setVisibility(View.GONE);
            }
            // A 13-character number is grouped 3-3-3-4. Any other length is grouped 4-4-4-rest and
            // needs at least 12 characters, or substring throws. Example: "1111222233334444"
            // becomes "1111 2222 3333 4444".
            if (str.length() == 13) {
                String s1 = str.substring(0, 3);
                String s2 = str.substring(3, 6);
                String s3 = str.substring(6, 9);
                String s4 = str.substring(9, str.length());
                str = s1 + "\u0020" + s2 + "\u0020" + s3 + "\u0020" + s4;
                holder.tvNum.setText(str);
            } else {
                String s1 = str.substring(0, 4);
                String s2 = str.substring(4, 8);
                String s3 = str.substring(8, 12);
                String s4 = str.substring(12, str.length());
                str = s1 + "\u0020" + s2 + "\u0020" + s3 + "\u0020" + s4;
                holder.tvNum.setText(str);
            }

            int[] colors = new int[2];
            // The array must have at least one entry. When its first entry is non-empty, entries 0
            // and 1 become the gradient's start and end colours; otherwise a fixed pair is used.
            String[] color = data.get(position).getBank_color();
            if (!StringUtils.isEmpty(color[0])) {
                colors[0] = Color.parseColor(color[0]);
                colors[1] = Color.parseColor(color[1]);
            } else {
                colors[0] = Color.parseColor("#FB3041");
                colors[1] = Color.parseColor("#E40009");
            }

            // A new rounded left-to-right gradient is made for each bind, so the cards do not
            // share one drawable's state.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(Utils.dp2px(8));
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColors(colors);

            holder.llCard.setBackground(bg);

            if (isEdit) {
                holder.cbCheck.setVisibility(View.VISIBLE);
                // The selection is kept on the Bank objects, so it survives notifyDataSetChanged
                // and is reset only when a reload brings new objects.
                if (data.get(position).isSelected()) {
                    holder.cbCheck.setImageResource(R.mipmap.ic_login_in);
                    setSelectBean(data.get(position));
                } else {
                    holder.cbCheck.setImageResource(R.mipmap.simple_circle);
                }

                // A tap clears the selection on every card and ticks the default checkbox. It then
                // stores this card's id in bank_id, marks it selected and redraws, so only one
                // card is selected.
                holder.cbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (Bank bean : data) {
                            bean.setSelected(false);

                            if (bean.isSelected()) {
                                holder.cbCheck.setImageResource(R.mipmap.ic_login_in);
                                setSelectBean(data.get(position));
                                cbDefult.setChecked(true);
                            } else {
                                holder.cbCheck.setImageResource(R.mipmap.simple_circle);
                                cbDefult.setChecked(true);
                            }
                        }

                        bank_id = data.get(position).getId();

                        data.get(position).setSelected(true);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.cbCheck.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is shown as empty instead of throwing.
            return data != null ? data.size() : 0;
        }
    }

    /**
     * 银行卡列表ViewHolder
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card's background view; onBindViewHolder gives it the gradient.
         */
        private LinearLayout llCard;
        /**
         * An ImageView used as a check mark; its image is swapped between the ticked and empty
         * circle.
         */
        private ImageView cbCheck;
        private ImageView ivLogo;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvNum;
        /**
         * Badge image shown only on the default card.
         */
        private ImageView tvDefault;

        public CardViewHolder(View itemView) {
            super(itemView);
            llCard = (LinearLayout) itemView.findViewById(R.id.ll_card_bg);
            cbCheck = (ImageView) itemView.findViewById(R.id.cb_card_check);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_bank_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_card_num);
            tvDefault = (ImageView) itemView.findViewById(R.id.iv_default_card);
        }
    }


    //判断银行卡个数。从而显示添加银行卡
    private void showAddCard(int limit, int count) {
        // count equal to or above limit hides the add area; the server supplies both values.
        if (count >= limit) {
            llAdd.setVisibility(View.GONE);
        } else {
            llAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves edit mode: hides the remove tip and default row, restores the title and button text,
     * redraws the cards without check marks, and shows the add area again if the limit allows.
     */
    private void hideEdit() {
        isEdit = false;
        tvRemove.setVisibility(View.GONE);
        llOp.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.choice_bank_card));
        tvSave.setText(getResources().getString(R.string.mange));

        adapter.setEdit(isEdit);
        adapter.notifyDataSetChanged();

        showAddCard(limit, count);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            //返回按钮
            case R.id.btn_back_card:
                finish();
                break;
            // With no cards, the insert screen opens directly; otherwise the verification screen
            // opens first. The list is reloaded in onRestart on return.
            case R.id.ll_add_card:
                Intent intent = new Intent();
                if (bankList.size() == 0) {
                    intent.setClass(aty, InsertBankCardActivity.class);
                } else {
                    intent.setClass(aty, VerificationCardActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.tv_save:
                // With no cards, there is nothing to manage, so edit mode is not entered.
                if (bankList.size() == 0) {
                    ViewInject.toast(aty, "请先绑定银行卡");
                } else {
                    saveOrEdit();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        // Reloads the list whenever the activity comes back to the front, for example after a card
        // is added in another screen.
        super.onRestart();
        getBanklist();
    }

    /**
     * The first call enters edit mode. The next call either sends the default-card request or,
     * when no default is ticked or no card is picked, only leaves edit mode.
     */
    private void saveOrEdit() {
        if (!isEdit) {
            tvSave.setText(getResources().getString(R.string.person_save));
            SpannableString span = new SpannableString(getResources().getString(R.string.remove_card));
            // The link covers the last four characters of the remove tip, and clicking it opens
            // the same chat window as the lock tip.
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.textcolor_orange));
                    ds.setUnderlineText(true);
                }
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(aty, ChatWindowActivity.class);
                    intent.putExtra("KEY_GROUP_ID", getResources().getString(R.string.groupid));
                    intent.putExtra("KEY_LICENCE_NUMBER", getResources().getString(R.string.license_number));
                    aty.startActivity(intent);
                }
            }, span.length() - 4, span.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvRemove.setVisibility(View.VISIBLE);
            tvRemove.setHighlightColor(Color.TRANSPARENT);
            tvRemove.setText(span);
            tvRemove.setMovementMethod(LinkMovementMethod.getInstance());

            llOp.setVisibility(View.VISIBLE);
            cbDefult.setText(getResources().getString(R.string.set_default));
            // The box is unticked before the listener is attached, so the listener does not run
            // for this reset; isDefault keeps whatever value it last had.
            cbDefult.setChecked(false);

            // Keeps isDefault in step with the box and swaps its text colour and check image to
            // match.
            cbDefult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isDefault = true;
                        buttonView.setTextColor(getResources().getColor(R.color.txt_black));
                        buttonView.setButtonDrawable(getResources().getDrawable( R.mipmap.ic_login_in));
                    } else {
                        isDefault = false;
                        buttonView.setTextColor(getResources().getColor(R.color.hint_font_color));
                        buttonView.setButtonDrawable(getResources().getDrawable( R.mipmap.simple_circle));
                    }
                }
            });

            // The add area is hidden while editing; hideEdit restores it through showAddCard.
            llAdd.setVisibility(View.GONE);

            isEdit = true;
            adapter.setEdit(isEdit);
            adapter.notifyDataSetChanged();
        } else {
            // The request needs both a ticked default box and a picked card.
            if (isDefault && !StringUtils.isEmpty(bank_id)) {
                setDefaultCard();
            } else {
                hideEdit();
            }
        }
    }

    /**
     * 设置默认银行卡
     */
    private void setDefaultCard() {
        String url = SystemConfig.getApiUrl(ApiUrl.SET_DEFAULT_CARD_POST);
        HttpConfig config = new HttpConfig();
        NGHttp np = new NGHttp(config);
        StringParams params = new StringParams();
        // The server receives the stored token and the picked card's id.
        params.put("token", token);
        params.put("bank_id", bank_id);

        NGHud.showLoadingMessage(aty, "", true);
        np.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                NGHud.dismiss();
                try {
                    JSONObject jobj = JSON.parseObject(json);
                    // As with the list request, the token returned in the reply is saved before
                    // the status is handled.
                    int status = jobj.getInteger("status");
                    String message = jobj.getString("message");
                    String token = jobj.getString("token");
                    //在success中获取token
                    SystemConfig.setToken(aty, token);

                    Message msg = Message.obtain();

                    // The status is forwarded to optionHandler, and any message from the server is
                    // shown as a toast, whatever the status.
                    if (status == 1) {
                        msg.what = status;
                        optionHandler.sendMessage(msg);
                    } else {
                        msg.what = status;
                        optionHandler.sendMessage(msg);
                    }
                    if (!StringUtils.isEmpty(message)) {
                        ViewInject.toast(aty, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                NGHud.dismiss();
                ViewInject.toast(aty, "保存失败，请稍后重试");
            }
        });
    }

    /**
     * 处理银行卡编辑请求
     */
    private Handler optionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Status 1 leaves edit mode before the reload, so the rebuilt adapter takes isEdit
                // false and the new default badge appears.
                case 1:
                    hideEdit();
                    getBanklist();
                    break;
                default:
                    break;
            }
        }
    };
}
