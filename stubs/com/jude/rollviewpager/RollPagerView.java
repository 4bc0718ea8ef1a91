// Stand-in for com.jude.rollviewpager.RollPagerView, which Maven Central does not serve; only the members this app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager，底部居中是圆点提示。每 playDelay 毫秒翻到下一页（翻页用时 animationDuration 毫秒），
 * 最后一页之后回到第一页；手指按住时暂停，不在窗口上时停止。
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private int playDelay = 3000;
    private int animationDuration = 500;
    private boolean autoScrolling;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            next();
            schedule();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        // Only RelativeLayout reads the XML attributes here. The library also reads its own
        // attributes, such as the play delay and the hint settings, so values for them set in a
        // layout have no effect in this stub.
        super(context, attrs);
        viewPager = new ViewPager(context);
        // ViewPager 没有设翻页用时的方法：换上自己的 Scroller，自动翻页时用 animationDuration
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, autoScrolling ? animationDuration : duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // 换不上就用 ViewPager 自己的时长
        }
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        schedule();
    }

    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            hintView.setCount(adapter.getCount());
            hintView.setCurrent(0);
        }
        schedule();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) removeView(this.hintView);
        this.hintView = hintView;
        PagerAdapter adapter = viewPager.getAdapter();
        hintView.setCount(adapter == null ? 0 : adapter.getCount());
        hintView.setCurrent(viewPager.getCurrentItem());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(hintView, lp);
    }

    private void schedule() {
        removeCallbacks(playNext);
        PagerAdapter adapter = viewPager.getAdapter();
        if (isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
            postDelayed(playNext, playDelay);
        }
    }

    private void next() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() < 2) return;
        autoScrolling = true;
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
        autoScrolling = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
