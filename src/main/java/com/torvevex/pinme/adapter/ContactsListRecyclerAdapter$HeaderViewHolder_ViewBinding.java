/*
 * Binds the header row's title view into a ContactsListRecyclerAdapter.HeaderViewHolder and clears
 * it again. The constructor looks up txtHeaderTitle by id in the inflated row and casts it to
 * AppCompatTextView. unbind() nulls the field and may run only once per binding.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class ContactsListRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContactsListRecyclerAdapter.HeaderViewHolder target;

  @UiThread
  public ContactsListRecyclerAdapter$HeaderViewHolder_ViewBinding(
      ContactsListRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.txtHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txtHeaderTitle, "field 'txtHeaderTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsListRecyclerAdapter.HeaderViewHolder target = this.target;
    // A second unbind() fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeaderTitle = null;
  }
}
