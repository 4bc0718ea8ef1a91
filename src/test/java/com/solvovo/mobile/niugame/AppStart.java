package com.solvovo.mobile.niugame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, launches the app from the launcher
 * activity its manifest declares, walks the first-run path as a user would (the guide's pages,
 * then its jump button) and prints what each screen shows. Not part of the test suite; run with
 * mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("stand-in server at " + StandIn.start().base());
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.solvovo.mobile.niugame");
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        for (int i = 0; i < 5 && screen != null; i++) {
            print(screen);
            ViewPager guide = screen.findViewById(R.id.vp_guide);
            if (guide != null) {
                for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                    guide.setCurrentItem(page);
                }
                for (int page = 0; page < guide.getChildCount(); page++) {
                    View jump = guide.getChildAt(page).findViewById(R.id.iv_jump_icon);
                    if (jump.getVisibility() == View.VISIBLE) {
                        jump.performClick();
                    }
                }
            }
            Intent next;
            try {
                next = StandIn.next(screen);
            } catch (AssertionError stays) {
                break;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        // a second for the screen's requests to be answered
        long settled = System.currentTimeMillis() + 1000;
        StandIn.waitFor("the screen's data", () -> System.currentTimeMillis() > settled);
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View v, List<String> texts) {
        // only what lies on the screen: the pager's other pages are laid out beside it
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
