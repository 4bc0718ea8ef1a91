package com.solvovo.mobile.yplaf.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solvovo.mobile.yplaf.BaseApplication;
import com.solvovo.mobile.yplaf.ui.AnnotateUtil;

/**
 * Base screen. onCreate runs, in order: aty = this, setRootView(), @BindView binding,
 * initData(), initWidget(). Clicks of views bound with click = true arrive in widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** This activity, set first thing in onCreate. */
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        Application app = getApplication();
        if (app instanceof BaseApplication) {
            ((BaseApplication) app).addActivity(this);
        }
        setRootView();
        AnnotateUtil.initBindView(this, getWindow().getDecorView(), BaseActivity.class);
        initData();
        initWidget();
    }

    /** Sets the content view. */
    public abstract void setRootView();

    /** Runs after the views are bound. */
    protected void initData() {
    }

    /** Runs after initData. */
    protected void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    /** Opens cls and finishes aty. */
    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        aty.finish();
    }

    @Override
    protected void onDestroy() {
        Application app = getApplication();
        if (app instanceof BaseApplication) {
            ((BaseApplication) app).removeActivity(this);
        }
        super.onDestroy();
    }
}
