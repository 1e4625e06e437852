/*
 * Binds ChangePhoneFragment's views and connects four click targets to its methods: close, send
 * code, submit and resend. The toolbar, text fields, send button and code layout are found by id
 * in source and written into the fragment. The send and verification views are kept as plain View
 * without a cast. Submit and resend have no fragment field; they are looked up only to attach
 * listeners. Every clickable view is stored here so unbind can detach all four listeners after
 * clearing the fragment's fields.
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
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  private ChangePhoneFragment target;

  /**
   * Each of these four views is held only so unbind can remove its click listener.
   */
  private View imgCloseView;

  private View btnSendSMSCodeView;

  /**
   * Submit and resend exist only here, since the fragment has no fields for them.
   */
  private View btnSubmitView;

  private View btnResendSMSCodeView;

  @UiThread
  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    target.metPhoneNumber = Utils.findRequiredViewAsType(source, R.id.metPhoneNumber, "field 'metPhoneNumber'", MaterialEditText.class);
    target.metSMSCode = Utils.findRequiredViewAsType(source, R.id.metSMSCode, "field 'metSMSCode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSendSMSCode, "field 'btnSendSMSCode' and method 'btnSendSMSCodeClicked'");
    // Assigned without castView because the fragment declares this field as a plain View.
    target.btnSendSMSCode = view;
    btnSendSMSCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendSMSCodeClicked();
      }
    });
    // The layout is bound as an untyped View; the fragment only toggles its visibility.
    target.lytCodeVerification = Utils.findRequiredView(source, R.id.lyt_code_verification, "field 'lytCodeVerification'");
    // The description mentions just the method, because this view is bound for its click and not
    // as a field.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'btnSubmitClicked'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSubmitClicked();
      }
    });
    // The resend button calls sendSMSCode directly, so it skips the empty and pattern checks in
    // btnSendSMSCodeClicked.
    view = Utils.findRequiredView(source, R.id.btnResendSMSCode, "method 'sendSMSCode'");
    btnResendSMSCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSMSCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneFragment target = this.target;
    // Nulling target before the clearing makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.metPhoneNumber = null;
    target.metSMSCode = null;
    target.btnSendSMSCode = null;
    target.lytCodeVerification = null;

    // All four listeners are removed, including the two whose views the fragment never held, so
    // none keep the fragment reachable.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnSendSMSCodeView.setOnClickListener(null);
    btnSendSMSCodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnResendSMSCodeView.setOnClickListener(null);
    btnResendSMSCodeView = null;
  }
}
