// Stand-in for com.wraprecyclerview.WrapRecyclerView, which Maven Central does not serve; only the members this app calls.
package com.wraprecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** 这里不加头部和尾部，就是一个 RecyclerView */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
