/*
 * Row holder that caches each child view after its first findViewById.
 */
package com.solvovo.mobile.yplaf.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder that looks up the row's child views by id, once each.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, so that id is searched again on the next call.
            views.put(viewId, view);
        }
        return view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // The id must exist in the row; getView returns null otherwise.
        getView(viewId).setOnClickListener(listener);
    }
}
