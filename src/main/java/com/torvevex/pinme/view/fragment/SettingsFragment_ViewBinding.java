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

/**
 * Binds the layout views to SettingsFragment fields and click handlers. unbind reverses all of it.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each view field keeps its view so unbind can detach that view's click listener.
   */
  private View view7f080163;

  private View view7f080162;

  private View view7f080007;

  private View view7f080008;

  private View view7f080009;

  private View view7f08000a;

  private View view7f08000b;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted text names the field
    // or method for that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.copyRightTxt = Utils.findRequiredViewAsType(source, R.id.txtCopyRight, "field 'copyRightTxt'", AppCompatTextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    // One lookup serves both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.rowProfileVisibility, "field 'rowProfileVisibility' and method 'onProfileVisibilityChange'");
    target.rowProfileVisibility = Utils.castView(view, R.id.rowProfileVisibility, "field 'rowProfileVisibility'", MoreRowView.class);
    view7f080163 = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileVisibilityChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.rowChangePhone, "method 'onChangePhoneClicked'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionContactUs, "method 'onContactUsClicked'");
    view7f080007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDeleteProfile, "method 'onDeleteProfile'");
    view7f080008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionLogout, "method 'onLogout'");
    view7f080009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    // Privacy policy and terms both route to onItemClicked with the clicked view, which switches
    // on its id.
    view = Utils.findRequiredView(source, R.id.actionPrivacyPolicy, "method 'onItemClicked'");
    view7f08000a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionTerms, "method 'onItemClicked'");
    view7f08000b = view;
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
    // A second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.copyRightTxt = null;
    target.imgClose = null;
    target.rowProfileVisibility = null;

    // Removing listeners stops the views from holding the fragment after unbinding.
    view7f080163.setOnClickListener(null);
    view7f080163 = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
    view7f080007.setOnClickListener(null);
    view7f080007 = null;
    view7f080008.setOnClickListener(null);
    view7f080008 = null;
    view7f080009.setOnClickListener(null);
    view7f080009 = null;
    view7f08000a.setOnClickListener(null);
    view7f08000a = null;
    view7f08000b.setOnClickListener(null);
    view7f08000b = null;
  }
}
