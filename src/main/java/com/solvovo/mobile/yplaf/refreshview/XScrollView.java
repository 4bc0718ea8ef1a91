/*
 * Vertical scroll container for a page's outer layout; it adds nothing to ScrollView.
 */
package com.solvovo.mobile.yplaf.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面外层的纵向滚动容器。
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from an XML layout.
     */
    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
