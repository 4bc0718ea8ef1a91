/*
 * Looks up the views of a SearchRoomActivity's layout by id, stores them in the activity's fields,
 * and wires the back button, the clear-input icon and the confirm icon to the activity's
 * widgetClick, passing along the clicked view. The three clickable views are also kept in fields
 * here so that unbind can detach their listeners later. unbind clears everything, and it may run
 * only once per binding.
 */
package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;

public class SearchRoomActivity_ViewBinding implements Unbinder {
  private SearchRoomActivity target;

  private View btnLeftView;
  private View contentDelView;
  private View confirmView;

  @UiThread
  public SearchRoomActivity_ViewBinding(SearchRoomActivity target) {
    // Searches the whole window starting from the decor view, so it finds the views only after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRoomActivity_ViewBinding(final SearchRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the id is absent, so a
    // layout without this view makes binding fail at once.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'widgetClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the first one, so a fast double tap reaches widgetClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_content_del, "field 'mContentDelet' and method 'widgetClick'");
    target.mContentDelet = Utils.castView(view, R.id.iv_content_del, "field 'mContentDelet'", ImageView.class);
    contentDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_confirm, "field 'mImageViewConfirm' and method 'widgetClick'");
    target.mImageViewConfirm = Utils.castView(view, R.id.iv_search_confirm, "field 'mImageViewConfirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_search, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRoomActivity target = this.target;
    // Calling unbind a second time on the same binding is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.mSearchEditText = null;
    target.mContentDelet = null;
    target.mImageViewConfirm = null;
    target.recyclerView = null;

    // Each anonymous listener captures the activity, so clearing the listener removes that
    // reference from the view.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    contentDelView.setOnClickListener(null);
    contentDelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
