/*
 * Builds one TabStrip tab per CustomTabEntity. By overriding updateTab, it also sets that entity's
 * selected or unselected icon as a compound drawable on the side chosen by mIconGravity. Each
 * setter reapplies setCurrentTab with the current index, so the icons are rebuilt at once. Before
 * setTabData there are no children, so those setters restyle nothing.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * 带图标的页签栏：页签来自 CustomTabEntity 列表，选中时换成选中图标。
 */
public class CommonTabLayout extends TabStrip {
    /**
     * Parallel to the child views: the tab at child index i shows entry i.
     */
    private ArrayList<CustomTabEntity> mTabEntitys;
    private int mIconGravity = Gravity.TOP;
    // 图标尺寸(px)，0 为图片原尺寸
    private float mIconWidth;
    private float mIconHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys;
        removeAllViews();
        for (CustomTabEntity entity : tabEntitys) {
            // Puts 4 dp between the icon and the title.
            addTab(entity.getTabTitle()).setCompoundDrawablePadding(dp(4));
        }
        // Keeps the previous index. If the new list is shorter, no tab matches, so none is drawn
        // selected and onDraw finds no child for the indicator.
        setCurrentTab(mCurrentTab);
    }

    /**
     * @param iconGravity Gravity.LEFT/TOP/RIGHT/BOTTOM：图标在标题的哪一侧
     */
    public void setIconGravity(int iconGravity) {
        mIconGravity = iconGravity;
        setCurrentTab(mCurrentTab);
    }

    public void setIconWidth(float iconWidth) {
        mIconWidth = iconWidth;
        setCurrentTab(mCurrentTab);
    }

    public void setIconHeight(float iconHeight) {
        mIconHeight = iconHeight;
        setCurrentTab(mCurrentTab);
    }

    @Override
    void updateTab(TextView tab, boolean select) {
        super.updateTab(tab, select);
        // Finds the entity from the tab's position among the children, which matches the list
        // order set in setTabData.
        CustomTabEntity entity = mTabEntitys.get(indexOfChild(tab));
        // A fresh drawable is loaded for every tab on every selection change.
        Drawable icon = ContextCompat.getDrawable(getContext(), select ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        // A positive size in pixels replaces the image's own, truncated, so 48.7 becomes 48. A
        // value of 0 keeps the intrinsic size.
        icon.setBounds(0, 0, mIconWidth > 0 ? (int) mIconWidth : icon.getIntrinsicWidth(),
                mIconHeight > 0 ? (int) mIconHeight : icon.getIntrinsicHeight());
        // Only the matching side gets the icon. A gravity other than LEFT, TOP, RIGHT or BOTTOM
        // leaves the tab with no icon at all.
        tab.setCompoundDrawables(mIconGravity == Gravity.LEFT ? icon : null, mIconGravity == Gravity.TOP ? icon : null,
                mIconGravity == Gravity.RIGHT ? icon : null, mIconGravity == Gravity.BOTTOM ? icon : null);
    }
}
