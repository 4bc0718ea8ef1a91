/*
 * Sets up a props screen with a title bar, two radio groups and a list view, using views bound to
 * the @BindView fields. initWidget shows a back button, the title text and a "more" icon on the
 * title bar, then configures both groups. The top group swaps text colours between a newest tab
 * and a most-popular tab and starts on most popular. The lower group of three buttons moves a dark
 * bordered background onto whichever button is checked and starts on search. A tap on the back
 * button closes the screen.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.TitleBar;
import com.solvovo.mobile.yplaf.ui.BindView;
import com.solvovo.mobile.yplaf.ui.activity.BaseActivity;

public class PropsMainActivity extends BaseActivity{

    @BindView(id = R.id.titlebar_props)
    private TitleBar titleBar;
    @BindView(id = R.id.rg_title)
    private RadioGroup rgTitle;
    @BindView(id = R.id.tv_newest)
    private RadioButton rbNew;
    @BindView(id=R.id.tv_mostpop)
    private RadioButton rbPop;
    @BindView(id = R.id.rg_props_items)
    private RadioGroup rg;
    @BindView(id = R.id.rb_myactivity)
    private RadioButton rbAct;
    @BindView(id = R.id.rb_search)
    private RadioButton rbSearch;
    @BindView(id = R.id.rb_room)
    private RadioButton rbRoom;
    @BindView(id = R.id.lv_room)
    private ListView mListView;
    /**
     * Both this icon and btLeft are declared with click = true, but widgetClick has a case only
     * for btn_left, so a tap on this icon gets no handling from this class.
     */
    @BindView(click = true, id = R.id.iv_right)
    private ImageView ivRight;
    @BindView(click = true,id=R.id.btn_left)
    private Button btLeft;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_propsmain);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.showButton(R.id.btn_left);
        titleBar.setBtBackground(R.id.btn_left, R.mipmap.ic_back_light);
        titleBar.setTitleText(getResources().getString(R.string.get_props));
        titleBar.setBackground(R.id.iv_right, R.mipmap.ic_more);

        // The starting check is made before the listener is attached, so it does not run the
        // colour switch below; the starting text colours come from the layout.
        rgTitle.check(R.id.tv_mostpop);
        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. The selected tab gets white text and
                // the other tab gets the border colour, so exactly one tab stands out.
                switch (i){
                    case R.id.tv_newest:
                        rbNew.setTextColor(getResources().getColor(R.color.textcolor_white));
                        rbPop.setTextColor(getResources().getColor(R.color.border_line1));
                        break;
                    case R.id.tv_mostpop:
                        rbPop.setTextColor(getResources().getColor(R.color.textcolor_white));
                        rbNew.setTextColor(getResources().getColor(R.color.border_line1));
                        break;
                }
            }
        });
        // As with the title group, this initial check happens before the listener exists, so the
        // starting backgrounds come from the layout rather than from the cases below.
        rg.check(R.id.rb_search);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case gives the checked button its own dark shape and sets the other two to
                // transparent: search uses the left shape, my activity the middle shape and room
                // the right shape.
                switch (i){
                    case R.id.rb_search:
                        rg.check(R.id.rb_search);
                        rbSearch.setBackgroundResource(R.drawable.bord_left_dark);
                        rbAct.setBackgroundResource(R.color.transparent);
                        rbRoom.setBackgroundResource(R.color.transparent);
                        break;
                    case R.id.rb_room:
                        rg.check(R.id.rb_room);
                        rbRoom.setBackgroundResource(R.drawable.bord_right_dark);
                        rbAct.setBackgroundResource(R.color.transparent);
                        rbSearch.setBackgroundResource(R.color.transparent);
                        break;
                    case R.id.rb_myactivity:
                        rg.check(R.id.rb_myactivity);
                        rbAct.setBackgroundResource(R.drawable.bord_middle_dark);
                        rbSearch.setBackgroundResource(R.color.transparent);
                        rbRoom.setBackgroundResource(R.color.transparent);
                        break;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only btn_left has a case here; any other id gets only the handling from the superclass
        // call above.
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
