/*
 * Binds ContactSocialDetailsFragment's swipe layout, grid list, empty view and progress animation
 * into its fields, and clears them in unbind. No click handlers are bound, so unbind only sets the
 * fields to null. A second unbind call throws IllegalStateException.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class ContactSocialDetailsFragment_ViewBinding implements Unbinder {
  private ContactSocialDetailsFragment target;

  @UiThread
  public ContactSocialDetailsFragment_ViewBinding(ContactSocialDetailsFragment target,
      View source) {
    this.target = target;

    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
    target.crvContactSocialList = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'crvContactSocialList'", CustomRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    // The cast requires progress_rv to be a LottieAnimationView here, while the notes binding
    // accepts any View for the same id.
    target.lavProgress = Utils.findRequiredViewAsType(source, R.id.progress_rv, "field 'lavProgress'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSocialDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytSwipeRefresh = null;
    target.crvContactSocialList = null;
    target.emptyView = null;
    target.lavProgress = null;
  }
}
