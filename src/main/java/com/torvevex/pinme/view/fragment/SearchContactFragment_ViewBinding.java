/*
 * Binds a SearchContactFragment's views by id and routes clicks on the close icon to
 * imgCloseClick. Each required view must exist with the declared type, or the constructor throws.
 * unbind() nulls every bound field, removes the click listener and may be called only once.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class SearchContactFragment_ViewBinding implements Unbinder {
  private SearchContactFragment target;

  /**
   * Holds the clicked view separately from target.imgClose, because unbind() nulls that field
   * before the listener is removed.
   */
  private View imgCloseView;

  @UiThread
  public SearchContactFragment_ViewBinding(final SearchContactFragment target, View source) {
    this.target = target;

    View view;
    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
    target.contactRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'contactRecyclerView'", CustomRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    // Bound as a plain View with no cast, so the progress widget's concrete type is not checked.
    target.lavProgress = Utils.findRequiredView(source, R.id.progress_rv, "field 'lavProgress'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseView = view;
    // Debounced, so rapid taps produce one imgCloseClick, which triggers the activity's back
    // handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgCloseClick();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    target.progressSearch = Utils.findRequiredViewAsType(source, R.id.progressSearch, "field 'progressSearch'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call throw instead of touching nulled state.
    this.target = null;

    target.lytSwipeRefresh = null;
    target.contactRecyclerView = null;
    target.emptyView = null;
    target.lavProgress = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.etSearch = null;
    target.progressSearch = null;

    // Removing the listener drops the anonymous class that captured the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
