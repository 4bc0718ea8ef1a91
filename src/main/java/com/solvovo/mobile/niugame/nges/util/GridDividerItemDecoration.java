/*
 * Gives every RecyclerView item the same inset on all four sides and paints that inset band in one
 * color, so neighbouring items are split by a colored line.
 */
package com.solvovo.mobile.niugame.nges.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分隔：每项四周留 space 的一半，间隙用 color 填充
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint paint = new Paint();

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division applies here: space 5 gives half 2, so two neighbours sit 4 pixels
        // apart and the outer edge of the list gets only 2.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        // onDraw paints before the item views, so item content covers any overlap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The top and bottom bands span the full width plus a half on each side, which covers
            // the corners; the side bands fill only between top and bottom.
            c.drawRect(child.getLeft() - half, child.getTop() - half, child.getRight() + half, child.getTop(), paint);
            c.drawRect(child.getLeft() - half, child.getBottom(), child.getRight() + half, child.getBottom() + half, paint);
            c.drawRect(child.getLeft() - half, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + half, child.getBottom(), paint);
        }
    }
}
