/*
 * Fills NiuGuideActivity's four bound view fields from its layout and clears them again on unbind.
 * Each lookup uses findRequiredViewAsType, which throws if an id is absent or the view is not of
 * the expected class.
 */
package com.solvovo.mobile.niugame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NiuGuideActivity_ViewBinding implements Unbinder {
    private NiuGuideActivity target;

    @UiThread
    public NiuGuideActivity_ViewBinding(NiuGuideActivity target) {
        // The one-argument form searches the activity window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NiuGuideActivity_ViewBinding(NiuGuideActivity target, View source) {
        this.target = target;

        target.mGuideViewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'mGuideViewPager'", ViewPager.class);
        target.imagePoints1 = Utils.findRequiredViewAsType(source, R.id.iv_points1, "field 'imagePoints1'", ImageView.class);
        target.imagePoints2 = Utils.findRequiredViewAsType(source, R.id.iv_points2, "field 'imagePoints2'", ImageView.class);
        target.imagePoints3 = Utils.findRequiredViewAsType(source, R.id.iv_points3, "field 'imagePoints3'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NiuGuideActivity target = this.target;
        // target is nulled before the fields, so unbind works once and any second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideViewPager = null;
        target.imagePoints1 = null;
        target.imagePoints2 = null;
        target.imagePoints3 = null;
    }
}
