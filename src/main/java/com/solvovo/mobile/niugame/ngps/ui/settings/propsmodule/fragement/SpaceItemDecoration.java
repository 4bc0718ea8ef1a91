/*
 * Adds grid spacing: every item gets space on its left and bottom, and the last item of each row
 * also gets it on the right.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.fragement;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每项左、下留 space，每行最后一项再留右边
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        //每行最后一项需要 right
        if ((parent.getChildLayoutPosition(view) + 1) % spanCount == 0) {
            // Layout positions start at 0, so with spanCount 3 the items at positions 2, 5 and 8
            // get a right gap. This relies on full rows laid out in position order.
            outRect.right = space;
        }
    }
}
