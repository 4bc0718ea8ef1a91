package com.solvovo.mobile.niugame.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the area-1 tests share: the main screen, list rows, the clock. */
final class Ui {

    private Ui() {
    }

    /** The main screen, as the splash opens it. */
    static ActivityController<HomeActivity> mainScreen() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The main screen, with the home page loaded. */
    static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> c = mainScreen();
        RecyclerView tiles = c.get().findViewById(R.id.re_list);
        StandIn.waitFor("the home page", () -> tiles.getAdapter().getItemCount() > 0);
        return c;
    }

    /** The row at a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A finger on a list at (x, y): held for pressMs (a long press starts a drag), moved by dy,
     * held for holdMs (held still, a list does not fling) and lifted.
     */
    static void drag(RecyclerView list, float x, float y, long pressMs, float dy, long holdMs) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(pressMs);
        for (float moved = 0; Math.abs(moved) < Math.abs(dy); moved += Math.signum(dy) * 15) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + moved, 0));
        }
        idle(holdMs);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
