package com.solvovo.mobile.yplaf.ui.activity;

import android.widget.ImageView;

/**
 * Splash screen: a full-screen ImageView whose background the subclass sets. Nothing here calls
 * redirectTo, checkVersion or firstsInstall; the subclass decides when.
 */
public abstract class BaseSplash extends BaseActivity {

    @Override
    public void setRootView() {
        ImageView image = new ImageView(this);
        setRootBackground(image);
        setContentView(image);
    }

    protected abstract void setRootBackground(ImageView view);

    /** Leaves the splash for the next screen. */
    protected abstract void redirectTo();

    protected void checkVersion() {
    }

    /** Whether this is the first run after install. */
    protected abstract boolean firstsInstall();
}
