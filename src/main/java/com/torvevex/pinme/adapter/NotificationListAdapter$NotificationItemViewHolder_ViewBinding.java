/*
 * Binds the views of one notification row into the holder's fields and sends taps on the decline,
 * accept and cancel buttons to the holder's handlers. ButterKnife's Utils lookups throw if a
 * required view is missing or has the wrong type, so a layout without any of these ids fails here
 * rather than later. The constructor does all the binding at once. unbind undoes it, and only one
 * call is allowed.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class NotificationListAdapter$NotificationItemViewHolder_ViewBinding implements Unbinder {
  private NotificationListAdapter.NotificationItemViewHolder target;

  /**
   * The button views are also kept here, apart from the holder's fields, so that unbind can still
   * reach them to remove their listeners after it has nulled those fields.
   */
  private View btnDeclineView;

  private View btnAcceptView;

  private View btnCancelView;

  @UiThread
  public NotificationListAdapter$NotificationItemViewHolder_ViewBinding(final NotificationListAdapter.NotificationItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view cannot be found
    // or cast.
    target.txtNotificationText = Utils.findRequiredViewAsType(source, R.id.txtNotificationText, "field 'txtNotificationText'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_decline, "field 'btnDecline' and method 'onDeclineClicked'");
    target.btnDecline = Utils.castView(view, R.id.btn_decline, "field 'btnDecline'", AppCompatButton.class);
    btnDeclineView = view;
    // ButterKnife's debouncing listener drops taps that arrive before the previous one has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onAcceptClicked'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", AppCompatButton.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    // These two layouts are typed only as View, so they need no cast.
    target.lytIncomingReq = Utils.findRequiredView(source, R.id.lyt_req_incoming, "field 'lytIncomingReq'");
    target.lytOutgoingReq = Utils.findRequiredView(source, R.id.lyt_req_outgoing, "field 'lytOutgoingReq'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before any other work, so a second unbind fails the null check
    // instead of touching views that are already released.
    NotificationListAdapter.NotificationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNotificationText = null;
    target.btnDecline = null;
    target.btnAccept = null;
    target.btnCancel = null;
    target.lytIncomingReq = null;
    target.lytOutgoingReq = null;

    // The listeners are cleared through the saved views because the holder's button fields were
    // set to null just above.
    btnDeclineView.setOnClickListener(null);
    btnDeclineView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
