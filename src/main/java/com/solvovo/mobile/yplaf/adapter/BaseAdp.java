package com.solvovo.mobile.yplaf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row is layoutId, filled by onBind. The list is kept by
 * reference, so changes made to it show after notifyDataSetChanged.
 */
public abstract class BaseAdp<T> extends RecyclerView.Adapter<BaseHolder> {

    private final Context context;
    private final List<T> data;
    private final int layoutId;

    public BaseAdp(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void onBind(BaseHolder holder, T item, int position);

    /** The list given to the constructor. */
    public List<T> getData() {
        return data;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBind(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
