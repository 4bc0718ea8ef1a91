// Stand-in for the pulltorefresh.library PullToRefreshBase, which Maven Central does not serve; only the members this app calls.
package pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的容器：T 在中间，末端提示在它下面，起始端提示由子类放置。
 * 在顶端下拉（或在底端上拉）超过一段距离后松手，就进入刷新状态并回调监听，onRefreshComplete 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        /** 从顶端下拉后松手 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 从底端上拉后松手 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final T refreshableView;
    private final LoadingLabel startLabel, endLabel;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /** 正在拉动的一端，null 表示没有在拉 */
    private LoadingLabel pulling;
    private float downY;
    private boolean refreshing;

    /**
     * The attrs go only to LinearLayout; this stub reads none of the library's pull-to-refresh XML
     * attributes, such as the mode, which the library takes from them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release is armed after a fixed 64dp of finger travel, whereas the library compares
        // friction-scaled travel with the size of its loading layout.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        startLabel = new LoadingLabel(context, "下拉刷新");
        endLabel = new LoadingLabel(context, "上拉加载更多");
        refreshableView = createRefreshableView(context, startLabel);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 建出可刷新的视图，并把起始端的提示 startLoading 放进去。 */
    protected abstract T createRefreshableView(Context context, View startLoading);

    /** 已在顶端，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 已在底端，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** 设置起始端和/或末端提示的文字 */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // This proxy sets only the three labels; the library's proxy also sets the last-updated
        // text, the loading drawable and the typeface.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                set(PULL, label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                set(REFRESHING, label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                set(RELEASE, label);
            }

            private void set(int state, CharSequence label) {
                if (includeStart) startLabel.setLabel(state, label);
                if (includeEnd) endLabel.setLabel(state, label);
            }
        };
    }

    /** 结束刷新，收起提示 */
    public final void onRefreshComplete() {
        // The labels are hidden at once, with no scroll-back animation as in the library.
        refreshing = false;
        startLabel.hide();
        endLabel.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 子视图没接的按下也要接住，后面的移动才会来到这里
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED;
    }

    /** 跟踪拉动；返回 true 表示这次手势由这里处理 */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null && !refreshing) {
                    if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                        pulling = startLabel;
                    } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                        pulling = endLabel;
                    }
                }
                if (pulling != null) {
                    float distance = pulling == startLabel ? dy : -dy;
                    // Only the label's text and visibility change here; the content is not
                    // scrolled along with the finger as the library does.
                    pulling.show(distance >= threshold ? RELEASE : PULL);
                }
                return pulling != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLabel released = pulling;
                pulling = null;
                if (released == null) return false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && released.state == RELEASE) {
                    refreshing = true;
                    released.show(REFRESHING);
                    if (listener != null) {
                        if (released == startLabel) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    released.hide();
                }
                return true;
            default:
                return pulling != null;
        }
    }

    /** 一端的提示：拉动中、松开即刷新、刷新中各一句，不显示时 GONE */
    private static class LoadingLabel extends TextView {
        final CharSequence[] labels;
        int state = -1;

        LoadingLabel(Context context, CharSequence pullLabel) {
            super(context);
            labels = new CharSequence[]{pullLabel, "松开刷新", "正在加载…"};
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void setLabel(int state, CharSequence label) {
            labels[state] = label;
            if (this.state == state) setText(label);
        }

        void show(int state) {
            this.state = state;
            setText(labels[state]);
            setVisibility(VISIBLE);
        }

        void hide() {
            state = -1;
            setVisibility(GONE);
        }
    }
}
