/*
 * Keeps one integer, mCurrent, set through setmCurrent, which triggers a redraw. onDraw sizes
 * everything from the view's current width and height: a grey full ring, an orange arc over it,
 * and the number with a percent sign centered inside. One Paint and one RectF are reused and
 * reconfigured on every draw, so no objects are allocated while drawing.
 */
package com.solvovo.mobile.yplaf.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：从顶部顺时针画出 mCurrent% 的圆弧，中间显示百分数；到 100 时回调 complete。
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurrent;
    private OnLoadingCompleteListener mLoadingCompleteListener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param current 百分比 0~100
     */
    public void setmCurrent(int current) {
        mCurrent = current;
        invalidate();
        // Values are not checked. The listener fires on every call with exactly 100, including a
        // repeated 100, and for no other value.
        if (mCurrent == 100 && mLoadingCompleteListener != null) {
            mLoadingCompleteListener.complete();
        }
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener loadingCompleteListener) {
        mLoadingCompleteListener = loadingCompleteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        // The ring's path is inset by half the stroke so the stroke stays inside the smaller side.
        // On a 200×100 view at density 2, the stroke is 8 and the radius is (100 - 8) / 2 = 46.
        float radius = (Math.min(getWidth(), getHeight()) - stroke) / 2;
        mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(0xFFED521C);
        // Starts at -90 degrees, the top, and sweeps clockwise. A value of 25 gives 90 degrees, a
        // quarter circle.
        canvas.drawArc(mRect, -90, 360f * mCurrent / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the middle of the text sits on the ring's center.
        canvas.drawText(mCurrent + "%", mRect.centerX(), mRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    public interface OnLoadingCompleteListener {
        void complete();
    }
}
