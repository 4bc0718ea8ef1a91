package com.solvovo.mobile.yplaf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the stack of live activities. Each BaseActivity adds itself in onCreate
 * and leaves in onDestroy, so the last entry is the activity on top.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The application context, for callers that have no context of their own. Null before the
     * application is created.
     */
    public static Context getAppContext() {
        return instance;
    }

    public void addActivity(Activity aty) {
        activityStack.add(aty);
    }

    public void removeActivity(Activity aty) {
        activityStack.remove(aty);
    }

    /**
     * The newest live activity, or null when none is left.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * Finishes every activity in the stack, newest first. The process itself keeps running.
     */
    public void exit() {
        List<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!all.get(i).isFinishing()) {
                all.get(i).finish();
            }
        }
    }
}
