/*
 * Screen that narrows a list by one of two filters and hands the choice back to its caller through
 * setResult. The game types come in through the launching intent and fill a three-column grid of
 * radio buttons. Tapping one returns "type" "1" with its id and name. The date control opens a
 * from/to popup whose commit returns "type" "0" with formatted start and end strings. Two other
 * entries post pager-index events on the default EventBus, bring HomeActivity to the front and
 * finish. Clicks reach widgetClick only for views bound with click = true.
 */
package com.solvovo.mobile.niugame.nges.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.niugame.eventbus.AccountViewpagerIndex;
import com.solvovo.mobile.niugame.eventbus.ChangeViewpagerIndex;
import com.solvovo.mobile.niugame.nges.model.GameTypes;
import com.solvovo.mobile.niugame.nges.ui.view.FromToPopupwindow;
import com.solvovo.mobile.niugame.nges.util.GridDividerItemDecoration;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.ViewInject;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ConditionFilterActivity extends BaseActivity{

    @BindView(id = R.id.ll_filter)
    private LinearLayout llMain;

    @BindView(click = true, id = R.id.tv_inner_trans)
    private TextView tvTrans;

    @BindView(click = true, id = R.id.tv_inner_recharge)
    private TextView tvRecharge;

    @BindView(click = true, id = R.id.tv_search_time)
    private TextView tvSearch;

    @BindView(id = R.id.rv_type)
    private RecyclerView recyclerView;

    private ArrayList<GameTypes> types;

    ConditionFilterActivity aty;
    private TypeAdapter adapter;

    private FromToPopupwindow datePopupwindow;

    @BindView(id = R.id.titlebar_type)
    private TitleBar titleBar;
    @BindView(click = true, id = R.id.btn_left)
    private Button btBack;
    @BindView( id = R.id.tv_title)
    private TextView tvTitle;

    private Calendar calendar;
    private SimpleDateFormat sdf;
    private  SimpleDateFormat sdf1;

    private  String timeStr;


    private int index;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_filter_type);
    }

    @Override
    protected void initData() {
        super.initData();
        aty = this;
        // The caller must put a bundle under "tList" holding a parcelable list under "type". A
        // missing extras bundle or a missing "tList" bundle throws NullPointerException here. A
        // missing list only leaves types null, which getItemCount treats as empty.
        types = getIntent().getExtras().getBundle("tList").getParcelableArrayList("type");

        calendar = Calendar.getInstance();
        // Both formats are used on commit. Start and the displayed end use the day-only format.
        // The "end" extra uses sdf1, so it also carries hours, minutes and seconds.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        timeStr = sdf.format(calendar.getTime());

    }


    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.filter_txt));
        adapter = new TypeAdapter();
        // Three items per row; the divider decoration below draws 18-pixel white gaps between
        // cells.
        recyclerView.setLayoutManager(new GridLayoutManager(aty,3));
        //添加分割线
        recyclerView.addItemDecoration(new GridDividerItemDecoration(18,0xffffffff));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Used only by the two navigation cases; the date-range case builds its result from
        // getIntent() instead.
        Intent intent = new Intent();

        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;

            case R.id.tv_inner_recharge:
                // The events are posted before HomeActivity is started. This entry and the one
                // below differ only in the AccountViewpagerIndex value: 2 here, 0 there.
                EventBus.getDefault().post(new  ChangeViewpagerIndex(1));
                EventBus.getDefault().post(new AccountViewpagerIndex(2));
                intent.setClass(aty, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is reused and every
                // activity above it is removed. finish() closes this screen in any case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_inner_trans:
                EventBus.getDefault().post(new  ChangeViewpagerIndex(1));
                EventBus.getDefault().post(new AccountViewpagerIndex(0));
                intent.setClass(aty, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.tv_search_time:
                // A fresh popup is built on each tap, so no earlier range survives between
                // openings.
                datePopupwindow = new FromToPopupwindow(aty);
                // Both bounds start at the current moment.
                datePopupwindow.setStatus(0, Calendar.getInstance(), Calendar.getInstance());
                datePopupwindow.showPopupwindow(llMain);
                datePopupwindow.setCommit(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A start later than the end shows a toast and leaves the popup open for
                        // another pick. Equal instants pass.
                        if (datePopupwindow.getFromCl().getTimeInMillis() > datePopupwindow.getToCl().getTimeInMillis()) {
                            ViewInject.toast(aty, "请重新选择时间");
                        } else {

                            // The launching intent is reused as result data, so the caller also
                            // gets back its original extras, such as "tList", next to the new
                            // keys.
                            Intent intent = getIntent();
                            intent.putExtra("type","0");
                            intent.putExtra("start",sdf.format(datePopupwindow.getFromCl().getTime()));
                            intent.putExtra("end",sdf1.format(datePopupwindow.getToCl().getTime()));
                            intent.putExtra("end_show",sdf.format(datePopupwindow.getToCl().getTime()));
                            setResult(Activity.RESULT_OK,intent);
                            datePopupwindow.dismiss();
                            finish();

                        }
                    }
                });
                break;
        }
    }


    /**
     * Single-choice adapter over types. mSelectedItem is -1 until a tap, so the first bind checks
     * no button.
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ItemViewHolder>{

        private int mSelectedItem = -1;

        public int getmSelectedItem() {
            return mSelectedItem;
        }

        public void setmSelectedItem(int mSelectedItem) {
            this.mSelectedItem = mSelectedItem;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载布局
            View view = LayoutInflater.from(aty).inflate(R.layout.item_type, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder( ItemViewHolder holder, int position) {
            holder.rb.setText(types.get(position).getGame_name());
            // A recycled holder may still show an old check, so every bind sets the state
            // explicitly. That way only the selected position is ever checked.
            holder.rb.setChecked(position == mSelectedItem);
            this.setmSelectedItem(mSelectedItem);
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of a crash.
            return types!=null?types.size():0;
        }



        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private RadioButton rb;
            private ItemViewHolder(View itemView) {
                super(itemView);
                rb = (RadioButton) itemView.findViewById(R.id.rb_item);
                rb.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tapped position is stored first, then every row is rebound to move the check
                // mark. The result is set from that position and the screen finishes straight
                // away, without a separate confirm step.
                TypeAdapter.this.mSelectedItem = getAdapterPosition();
                TypeAdapter.this.notifyItemRangeChanged(0, types.size());
                Intent intent = getIntent();
                intent.putExtra("type","1");
                // Reads through mSelectedItem, which was set just above, so the id and the name
                // come from the same tapped entry.
                intent.putExtra("selectId",types.get(mSelectedItem).getId());
                intent.putExtra("selectType",types.get(mSelectedItem).getGame_name());
                setResult(Activity.RESULT_OK,intent);
                finish();

            }
        }

    }

}
