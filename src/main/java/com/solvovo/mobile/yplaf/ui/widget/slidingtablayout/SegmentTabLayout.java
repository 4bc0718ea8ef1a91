/*
 * Uses the TabStrip click and selection flow with titles from a plain string array. It draws no
 * indicator line, and a 1 dp outline in the select color with 4 dp corners serves as the
 * background of the whole strip.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 分段页签：圆角边框内一排页签，选中的一段填色。
 */
public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height 0 makes TabStrip.onDraw return before drawing the indicator.
        mIndicatorHeight = 0;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), COLOR_SELECT);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            addTab(title);
        }
        setCurrentTab(mCurrentTab);
    }

    @Override
    void updateTab(TextView tab, boolean select) {
        // Does not call super. The selected tab gets white text on an orange fill, and the others
        // get orange text with no fill.
        tab.setTextColor(select ? Color.WHITE : COLOR_SELECT);
        tab.setBackgroundColor(select ? COLOR_SELECT : Color.TRANSPARENT);
    }
}
