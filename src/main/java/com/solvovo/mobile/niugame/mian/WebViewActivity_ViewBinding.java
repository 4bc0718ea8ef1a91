/*
 * Connects WebViewActivity's annotated view fields to views found by id under a root view, and
 * routes clicks on three of them to the activity's widgetClick. The one-argument constructor uses
 * the window's decor view as the root, so it must run after setContentView. unbind nulls every
 * field, removes the listeners and may run only once per binding.
 */
package com.solvovo.mobile.niugame.mian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.common.view.ProgressWebView;
import com.solvovo.mobile.niugame.common.view.TitleBar;

public class WebViewActivity_ViewBinding implements Unbinder
{
    private WebViewActivity target;

    /**
     * Views that hold click listeners, kept so unbind can remove them.
     */
    private View view2131297006;
    private View view2131297687;
    private View view2131296390;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source)
    {
        this.target = target;


        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.wb_webview, "field 'web'", ProgressWebView.class);
        target.mRoomNoDataShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_nodata_linearlayout, "field 'mRoomNoDataShowLayout'", LinearLayout.class);
        target.noDataDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room_dscripe, "field 'noDataDescripe'", TextView.class);
        target.bntDescripe = Utils.findRequiredViewAsType(source, R.id.tv_create_room, "field 'bntDescripe'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_back_bnt, "field 'mRelativeLayout' and method 'widgetClick'");
        target.mRelativeLayout = Utils.castView(view, R.id.rl_back_bnt, "field 'mRelativeLayout'", RelativeLayout.class);
        view2131297006 = view;
        // Forwards debounced clicks on the reload area to widgetClick, which tells the views apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.widgetClick(clickedView);
            }
        });
        target.mLinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLinearLayoutContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_pull_down, "field 'ivPullDown' and method 'widgetClick'");
        target.ivPullDown = Utils.castView(view, R.id.view_pull_down, "field 'ivPullDown'", ImageView.class);
        view2131297687 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.widgetClick(clickedView);
            }
        });
        target.contentView = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'contentView'", RelativeLayout.class);
        // The back button is looked up only to attach its listener; it has no field.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'widgetClick'");
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.widgetClick(clickedView);
            }
        });
    }

    @CallSuper
    public void unbind()
    {
        WebViewActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.web = null;
        target.mRoomNoDataShowLayout = null;
        target.noDataDescripe = null;
        target.bntDescripe = null;
        target.mRelativeLayout = null;
        target.mLinearLayoutContent = null;
        target.ivPullDown = null;
        target.contentView = null;

        view2131297006.setOnClickListener(null);
        view2131297006 = null;
        view2131297687.setOnClickListener(null);
        view2131297687 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
    }
}
