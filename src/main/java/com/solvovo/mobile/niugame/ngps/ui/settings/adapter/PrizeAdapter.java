/*
 * Shows at most count prizes from a shared prize list, starting at index start. It reuses the
 * parent adapter's cells by shifting the index it binds.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.adapter;

import android.content.Context;

import com.solvovo.mobile.niugame.nges.model.Prize;

import java.util.List;

/**
 * 房间详情的奖品格子：从start起最多count个，格子样式同AllPrizeAdapter
 */
public class PrizeAdapter extends AllPrizeAdapter {
    private int start;
    private int count;

    public PrizeAdapter(Context context, List<Prize> data, int start, int count) {
        super(context, data);
        this.start = start;
        this.count = count;
    }

    /**
     * Binds list index start + position, so clicks report that index too.
     */
    @Override
    public void onBindViewHolder(RollHolder holder, int position) {
        super.onBindViewHolder(holder, start + position);
    }

    @Override
    public int getItemCount() {
        // Counts the items left after start, capped at count and never below 0. With 10 items,
        // start 8 and count 4 this gives 2; with start 12 it gives 0.
        return Math.max(0, Math.min(super.getItemCount() - start, count));
    }
}
