/*
 * Lets ImageView draw the image first, then strokes a rectangle along the view's edges on top of
 * it, 2 dp wide, using a Paint that lives as long as the view.
 */
package com.solvovo.mobile.yplaf.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的 ImageView，边框颜色由 setBorder_color 设置(默认透明)。
 */
public class SWImageView extends ImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SWImageView(Context context) {
        this(context, null);
    }

    public SWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The width is 2 dp converted to pixels, so at density 3 the stroke is 6 px.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorder_color(int border_color) {
        mBorderPaint.setColor(border_color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so the rectangle is inset by half the width to keep
        // the whole border inside the view: with a 6 px stroke on a 100×50 view the path runs from
        // (3,3) to (97,47).
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
    }
}
