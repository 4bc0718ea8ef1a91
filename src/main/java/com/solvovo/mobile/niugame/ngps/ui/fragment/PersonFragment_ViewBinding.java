/*
 * Wires a PersonFragment to its inflated layout. The constructor looks up each required view under
 * source by resource id and stores it in a fragment field. It also gives fourteen of those views a
 * debouncing click listener that forwards the tap to the fragment's widgetClick. Each clickable
 * view is also kept in a private field here so that unbind can detach its listener later. unbind
 * clears the fragment's view fields and these copies, and it can succeed only once per binding.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.yplaf.ui.widget.progress.CircleProgressView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second call to unbind is
   * detected and rejected.
   */
  private PersonFragment target;

  /**
   * Each of these fields holds a view that received a click listener, so that unbind can remove
   * the listener. llNiuMoneyView is the only one with no matching field on the fragment.
   */
  private View tvEditView;
  private View tvLoginView;
  private View tvRegisterView;
  private View tvTotalView;
  private View ivRefreshView;
  private View tvTotalAmountView;
  private View tvEsportView;
  private View tvEsportAmountView;
  private View tvSportView;
  private View tvSportAmountView;
  private View tvNiubiView;
  private View tvNiubiAmountView;
  private View mSigLinearlayoutView;
  private View llNiuMoneyView;

  /**
   * Must run on the main thread because it touches views and sets listeners. Every id is searched
   * for under source.
   */
  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. findRequiredView throws with
    // the description string in its message when the id is absent, and castView throws when the
    // view is not of the requested class.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_person_edit, "field 'tvEdit' and method 'widgetClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_person_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // A DebouncingOnClickListener ignores a click that arrives before its debounce resets after an
    // earlier click, so a fast double tap reaches widgetClick once. Every clickable view below
    // follows the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // Views that need only a field use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no local copy.
    target.llUnlogin = Utils.findRequiredViewAsType(source, R.id.ll_account_unlogin, "field 'llUnlogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_person_login, "field 'tvLogin' and method 'widgetClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_person_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_person_register, "field 'tvRegister' and method 'widgetClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_person_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.llAccountInfo = Utils.findRequiredViewAsType(source, R.id.ll_account_info, "field 'llAccountInfo'", RelativeLayout.class);
    target.ll_account_detail = Utils.findRequiredViewAsType(source, R.id.ll_account_detail, "field 'll_account_detail'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_person_id, "field 'tvId'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_person_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_person_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_account_total_title, "field 'tvTotal' and method 'widgetClick'");
    target.tvTotal = Utils.castView(view, R.id.tv_account_total_title, "field 'tvTotal'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_person_refresh, "field 'ivRefresh' and method 'widgetClick'");
    target.ivRefresh = Utils.castView(view, R.id.iv_person_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_total_amount, "field 'tvTotalAmount' and method 'widgetClick'");
    target.tvTotalAmount = Utils.castView(view, R.id.tv_account_total_amount, "field 'tvTotalAmount'", TextView.class);
    tvTotalAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_esport_wallet, "field 'tvEsport' and method 'widgetClick'");
    target.tvEsport = Utils.castView(view, R.id.tv_esport_wallet, "field 'tvEsport'", TextView.class);
    tvEsportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_esport_wallet_amount, "field 'tvEsportAmount' and method 'widgetClick'");
    target.tvEsportAmount = Utils.castView(view, R.id.tv_esport_wallet_amount, "field 'tvEsportAmount'", TextView.class);
    tvEsportAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sport_wallet, "field 'tvSport' and method 'widgetClick'");
    target.tvSport = Utils.castView(view, R.id.tv_sport_wallet, "field 'tvSport'", TextView.class);
    tvSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sport_wallet_amount, "field 'tvSportAmount' and method 'widgetClick'");
    target.tvSportAmount = Utils.castView(view, R.id.tv_sport_wallet_amount, "field 'tvSportAmount'", TextView.class);
    tvSportAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_niubi_wallet, "field 'tvNiubi' and method 'widgetClick'");
    target.tvNiubi = Utils.castView(view, R.id.tv_niubi_wallet, "field 'tvNiubi'", TextView.class);
    tvNiubiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_niubi_wallet_amount, "field 'tvNiubiAmount' and method 'widgetClick'");
    target.tvNiubiAmount = Utils.castView(view, R.id.tv_niubi_wallet_amount, "field 'tvNiubiAmount'", TextView.class);
    tvNiubiAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // The three lists are only looked up and stored here; no adapter or layout manager is set on
    // them in this binding.
    target.rvManage = Utils.findRequiredViewAsType(source, R.id.rv_money_manage, "field 'rvManage'", RecyclerView.class);
    target.rvApplication = Utils.findRequiredViewAsType(source, R.id.rv_person_application, "field 'rvApplication'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_title_money, "field 'tvMoney'", TextView.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.tv_person_application, "field 'tvApp'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'mCircleProgressView'", CircleProgressView.class);
    target.mTopBgImageview = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mTopBgImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_linearlayout, "field 'mSigLinearlayout' and method 'widgetClick'");
    target.mSigLinearlayout = Utils.castView(view, R.id.ll_sign_linearlayout, "field 'mSigLinearlayout'", LinearLayout.class);
    mSigLinearlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.mTextviewSign = Utils.findRequiredViewAsType(source, R.id.tv_sign_text, "field 'mTextviewSign'", TextView.class);
    target.mImageViewSignIcon = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon, "field 'mImageViewSignIcon'", ImageView.class);
    target.mSroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mSroll'", ScrollView.class);
    target.mTextviewUserLever = Utils.findRequiredViewAsType(source, R.id.tv_user_lever, "field 'mTextviewUserLever'", TextView.class);
    // ll_niu_money is bound only for its click handler, so the fragment gets no field for it and
    // the view stays reachable only through llNiuMoneyView.
    view = Utils.findRequiredView(source, R.id.ll_niu_money, "method 'widgetClick'");
    llNiuMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later step fails, the binding still counts as
    // released.
    this.target = null;

    // Nulls all 32 view fields that the constructor set, so the fragment stops holding references
    // to the bound views. Any later use of them fails with a NullPointerException instead of
    // touching a stale view.
    target.tvEdit = null;
    target.llUnlogin = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.llAccountInfo = null;
    target.ll_account_detail = null;
    target.tvName = null;
    target.tvId = null;
    target.ivAvatar = null;
    target.tvSign = null;
    target.tvTotal = null;
    target.ivRefresh = null;
    target.tvTotalAmount = null;
    target.tvEsport = null;
    target.tvEsportAmount = null;
    target.tvSport = null;
    target.tvSportAmount = null;
    target.tvNiubi = null;
    target.tvNiubiAmount = null;
    target.rvManage = null;
    target.rvApplication = null;
    target.rvRecommend = null;
    target.tvMoney = null;
    target.tvApp = null;
    target.tvRecommend = null;
    target.mCircleProgressView = null;
    target.mTopBgImageview = null;
    target.mSigLinearlayout = null;
    target.mTextviewSign = null;
    target.mImageViewSignIcon = null;
    target.mSroll = null;
    target.mTextviewUserLever = null;

    // Each listener captured target, so it is removed before the kept view is dropped; otherwise a
    // view that outlives the binding would still keep the fragment reachable.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    tvTotalAmountView.setOnClickListener(null);
    tvTotalAmountView = null;
    tvEsportView.setOnClickListener(null);
    tvEsportView = null;
    tvEsportAmountView.setOnClickListener(null);
    tvEsportAmountView = null;
    tvSportView.setOnClickListener(null);
    tvSportView = null;
    tvSportAmountView.setOnClickListener(null);
    tvSportAmountView = null;
    tvNiubiView.setOnClickListener(null);
    tvNiubiView = null;
    tvNiubiAmountView.setOnClickListener(null);
    tvNiubiAmountView = null;
    mSigLinearlayoutView.setOnClickListener(null);
    mSigLinearlayoutView = null;
    llNiuMoneyView.setOnClickListener(null);
    llNiuMoneyView = null;
  }
}
