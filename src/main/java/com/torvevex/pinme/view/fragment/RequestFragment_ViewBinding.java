/*
 * Binds seven views of a RequestFragment by id. It attaches no listeners, since that fragment sets
 * up its own refresh listener. unbind() nulls the same fields and throws if called a second time.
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
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class RequestFragment_ViewBinding implements Unbinder {
  private RequestFragment target;

  @UiThread
  public RequestFragment_ViewBinding(RequestFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    target.crvNotificationList = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'crvNotificationList'", CustomRecyclerView.class);
    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    // The progress view is bound as a plain View with no type check, so any widget under
    // progress_rv satisfies it.
    target.lavProgress = Utils.findRequiredView(source, R.id.progress_rv, "field 'lavProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind() hits the IllegalStateException above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.crvNotificationList = null;
    target.lytSwipeRefresh = null;
    target.emptyView = null;
    target.lavProgress = null;
  }
}
