/*
 * Holds the selection state its subclasses share: mCurrentTab for the selected tab and the float
 * mIndicatorPosition for where the line is drawn. A tap finds the tab's index among the children.
 * It then reports a reselect, or calls selectTab (which subclasses may override) and reports a
 * select. setCurrentTab sets both values, lets updateTab restyle every child and redraws.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener.OnTabSelectListener;

/**
 * 三种页签栏的共同部分：一行等宽的页签，点击选中并通知监听，选中页签变色，下方画指示线。
 */
abstract class TabStrip extends LinearLayout {
    static final int COLOR_SELECT = 0xFFED521C;
    static final int COLOR_UNSELECT = 0xFF666666;
    int mCurrentTab;
    // 指示线所在页签，滑动中带小数
    float mIndicatorPosition;
    int mIndicatorHeight;
    private OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * One listener is shared by every tab. The position is looked up at click time, so removing or
     * reordering children changes the index a tab reports.
     */
    private final OnClickListener mTabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = indexOfChild(v);
            // A tap on the selected tab does not call selectTab, so nothing is restyled.
            if (position == mCurrentTab) {
                if (mListener != null) {
                    mListener.onTabReselect(position);
                }
                return;
            }
            selectTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        }
    };

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(COLOR_SELECT);
        // The line is 2 dp tall by default; a subclass may set 0 to hide it.
        mIndicatorHeight = dp(2);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mIndicatorPosition = currentTab;
        // Every child is cast to TextView, so only tabs made by addTab may be added as children.
        for (int i = 0; i < getChildCount(); i++) {
            updateTab((TextView) getChildAt(i), i == currentTab);
        }
        invalidate();
    }

    TextView addTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(4), dp(8), dp(4), dp(8));
        tab.setOnClickListener(mTabClick);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    // 点击另一个页签时调用
    void selectTab(int position) {
        setCurrentTab(position);
    }

    void updateTab(TextView tab, boolean select) {
        tab.setTextColor(select ? COLOR_SELECT : COLOR_UNSELECT);
    }

    int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 1.75 is 3.5,
        // plus 0.5 is 4.0, giving 4 rather than 3.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The integer part picks the tab where the line starts. An index past the last child gives
        // null, so nothing is drawn.
        View tab = getChildAt((int) mIndicatorPosition);
        if (tab == null || mIndicatorHeight == 0) {
            return;
        }
        // The fraction slides the line right by that share of the tab's width. At 1.25 with 200 px
        // tabs, it starts 50 px past tab 1's left edge; this relies on the equal widths that
        // addTab's weights give.
        float left = tab.getLeft() + (mIndicatorPosition - (int) mIndicatorPosition) * tab.getWidth();
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tab.getWidth(), getHeight(), mIndicatorPaint);
    }
}
