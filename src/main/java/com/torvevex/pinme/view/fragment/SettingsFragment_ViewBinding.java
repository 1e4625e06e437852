/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up each required view by
 * id, fills the fragment's five annotated fields and attaches click listeners that forward to the
 * fragment's handlers. The seven clickable views are kept in fields so that unbind can detach
 * their listeners and drop every reference. Call unbind only once; after it the fragment's bound
 * fields are null.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.MoreRowView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View rowProfileVisibilityView;

  private View rowChangePhoneView;

  private View actionContactUsView;

  private View actionDeleteProfileView;

  private View actionLogoutView;

  private View actionPrivacyPolicyView;

  private View actionTermsView;

  /**
   * findRequiredView throws, naming the field or method in its message, when an id is missing from
   * source, so a layout without any of these ids cannot be bound.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.copyRightTxt = Utils.findRequiredViewAsType(source, R.id.txtCopyRight, "field 'copyRightTxt'", AppCompatTextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    // This row is both a bound field and a click target, so it is looked up as a View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rowProfileVisibility, "field 'rowProfileVisibility' and method 'onProfileVisibilityChange'");
    target.rowProfileVisibility = Utils.castView(view, R.id.rowProfileVisibility, "field 'rowProfileVisibility'", MoreRowView.class);
    rowProfileVisibilityView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled, so a quick double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileVisibilityChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.rowChangePhone, "method 'onChangePhoneClicked'");
    rowChangePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionContactUs, "method 'onContactUsClicked'");
    actionContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDeleteProfile, "method 'onDeleteProfile'");
    actionDeleteProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionLogout, "method 'onLogout'");
    actionLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    // Privacy policy and terms share one handler and pass the clicked view, so the fragment's
    // switch can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.actionPrivacyPolicy, "method 'onItemClicked'");
    actionPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionTerms, "method 'onItemClicked'");
    actionTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call fails, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.copyRightTxt = null;
    target.imgClose = null;
    target.rowProfileVisibility = null;

    // The anonymous listeners hold the fragment, so they are removed to stop the views from
    // keeping it reachable.
    rowProfileVisibilityView.setOnClickListener(null);
    rowProfileVisibilityView = null;
    rowChangePhoneView.setOnClickListener(null);
    rowChangePhoneView = null;
    actionContactUsView.setOnClickListener(null);
    actionContactUsView = null;
    actionDeleteProfileView.setOnClickListener(null);
    actionDeleteProfileView = null;
    actionLogoutView.setOnClickListener(null);
    actionLogoutView = null;
    actionPrivacyPolicyView.setOnClickListener(null);
    actionPrivacyPolicyView = null;
    actionTermsView.setOnClickListener(null);
    actionTermsView = null;
  }
}
