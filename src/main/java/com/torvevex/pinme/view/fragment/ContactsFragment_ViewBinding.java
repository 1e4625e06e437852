/*
 * Connects ContactsFragment's annotated fields and click handlers to the views under a given root,
 * and later disconnects them. The constructor looks up each view by id and type, fails on any that
 * is missing, and stores it in the fragment's field. It attaches debouncing click listeners that
 * forward to fabAddContactClick and txtSearchViewClick, keeping the two clicked views so unbind
 * can remove their listeners. unbind clears every field and listener, and it may run only once per
 * binding.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class ContactsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the guard against a second unbind.
   */
  private ContactsFragment target;

  private View fabAddContactView;

  private View txtSearchViewView;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.crvPINmeContactList = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'crvPINmeContactList'", CustomRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.lavProgress = Utils.findRequiredViewAsType(source, R.id.progress_rv, "field 'lavProgress'", LottieAnimationView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddContact, "method 'fabAddContactClick'");
    fabAddContactView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the dialpad
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabAddContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSearchView, "method 'txtSearchViewClick'");
    txtSearchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearchViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the view fields can still be
    // reset through it.
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgClose = null;
    target.toolbarTitle = null;
    target.crvPINmeContactList = null;
    target.emptyView = null;
    target.lavProgress = null;
    target.swipeRefresh = null;
    target.lytSwipeRefresh = null;

    // Removing the listeners releases the anonymous classes that hold the fragment, so the views
    // no longer keep it reachable.
    fabAddContactView.setOnClickListener(null);
    fabAddContactView = null;
    txtSearchViewView.setOnClickListener(null);
    txtSearchViewView = null;
  }
}
