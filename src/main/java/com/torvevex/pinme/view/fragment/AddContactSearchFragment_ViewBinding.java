/*
 * Connects the add-contact screen's toolbar, close icon, contact image and title to their fields,
 * and sends clicks on the close icon and the send-request button to the fragment's handlers.
 * unbind clears the fields, detaches both listeners and may run only once.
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

public class AddContactSearchFragment_ViewBinding implements Unbinder {
  private AddContactSearchFragment target;

  /**
   * The clicked views are kept so that unbind can detach their listeners; the send-request button
   * has no field on the target.
   */
  private View imgCloseView;

  private View btnSendRequestView;

  @UiThread
  public AddContactSearchFragment_ViewBinding(final AddContactSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from fragment_add_contact_search.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // imgClose is bound both as a field and as a click source, so one lookup serves both and the
    // view is then cast to the field type.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    target.imgPINmeContactImage = Utils.findRequiredViewAsType(source, R.id.imgPINmeContactImage, "field 'imgPINmeContactImage'", AppCompatImageView.class);
    target.txtPINmeContactTitle = Utils.findRequiredViewAsType(source, R.id.txtPINmeContactTitle, "field 'txtPINmeContactTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSendRequest, "method 'btnSendRequestClick'");
    btnSendRequestView = view;
    // Debouncing drops a click that closely follows another, so a quick double tap does not push
    // two share screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendRequestClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactSearchFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.imgPINmeContactImage = null;
    target.txtPINmeContactTitle = null;

    // Removing the listeners drops the anonymous classes that reference the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnSendRequestView.setOnClickListener(null);
    btnSendRequestView = null;
  }
}
