/*
 * Binds ContactNotesFragment's list, swipe layout, empty view and progress view into its fields,
 * and hooks the add-note button to fabAddNoteClick. The button has no field in the fragment, so
 * its view is kept only here, for unbind to remove the listener. unbind also sets the four fields
 * to null and throws if it is called a second time.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class ContactNotesFragment_ViewBinding implements Unbinder {
  private ContactNotesFragment target;

  private View fabAddNoteBoundView;

  @UiThread
  public ContactNotesFragment_ViewBinding(final ContactNotesFragment target, View source) {
    this.target = target;

    target.crvNotesList = Utils.findRequiredViewAsType(source, R.id.rv_basic, "field 'crvNotesList'", CustomRecyclerView.class);
    target.lytSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'lytSwipeRefresh'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    // Plain findRequiredView, with no cast, because the fragment declares lavProgress as a View.
    target.lavProgress = Utils.findRequiredView(source, R.id.progress_rv, "field 'lavProgress'");
    View view;
    // Throws if the layout lacks the button, even though only its click is bound.
    view = Utils.findRequiredView(source, R.id.fabAddNote, "method 'fabAddNoteClick'");
    fabAddNoteBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabAddNoteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crvNotesList = null;
    target.lytSwipeRefresh = null;
    target.emptyView = null;
    target.lavProgress = null;

    fabAddNoteBoundView.setOnClickListener(null);
    fabAddNoteBoundView = null;
  }
}
