/*
 * Wires the contact row's views and click handlers into a
 * ContactsListRecyclerAdapter.ItemViewHolder, and later detaches them. The constructor resolves
 * each required view by id, casts it to its widget type and stores it on the holder. It also
 * attaches click listeners that forward to the holder's methods: imgContactImageClick,
 * onInviteButtonClick, onUnblockButtonClick and onClick. unbind() may run once per binding. It
 * nulls the holder's fields and then removes each listener through the views this binding kept for
 * itself.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class ContactsListRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ContactsListRecyclerAdapter.ItemViewHolder target;

  /**
   * These four clickable views are kept here as well as on the holder, because unbind() nulls the
   * holder's fields first and still needs the views to clear their listeners.
   */
  private View imgContactImageView;

  private View toolbarView;

  private View btnInviteView;

  private View btnUnblockView;

  @UiThread
  public ContactsListRecyclerAdapter$ItemViewHolder_ViewBinding(
      final ContactsListRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the row layout. The quoted description
    // names the missing field and method in that error.
    target.lytParent = Utils.findRequiredView(source, R.id.lytParent, "field 'lytParent'");
    view = Utils.findRequiredView(source, R.id.imgContactImage, "field 'imgContactImage' and method 'imgContactImageClick'");
    target.imgContactImage = Utils.castView(view, R.id.imgContactImage, "field 'imgContactImage'", AppCompatImageView.class);
    imgContactImageView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeat clicks, so a double tap does
    // not start two navigations or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgContactImageClick(p0);
      }
    });
    target.txtContactTitle = Utils.findRequiredViewAsType(source, R.id.txtContactTitle, "field 'txtContactTitle'", AppCompatTextView.class);
    target.txtContactDesc = Utils.findRequiredViewAsType(source, R.id.txtContactDesc, "field 'txtContactDesc'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onInviteButtonClick'");
    target.btnInvite = Utils.castView(view, R.id.btnInvite, "field 'btnInvite'", AppCompatButton.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnblock, "field 'btnUnblock' and method 'onUnblockButtonClick'");
    target.btnUnblock = Utils.castView(view, R.id.btnUnblock, "field 'btnUnblock'", AppCompatButton.class);
    btnUnblockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnblockButtonClick(p0);
      }
    });
    // Tapping anywhere on the toolbar, not on one of its menu items, goes to the holder's onClick.
    // The Invite button reaches that same method through onInviteButtonClick.
    view = Utils.findRequiredView(source, R.id.toolbar_item, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = Utils.castView(view, R.id.toolbar_item, "field 'mToolbar'", Toolbar.class);
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsListRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytParent = null;
    target.imgContactImage = null;
    target.txtContactTitle = null;
    target.txtContactDesc = null;
    target.btnInvite = null;
    target.btnUnblock = null;
    target.mToolbar = null;

    // Listeners are cleared only after every holder field has been nulled. This order is why each
    // view needs its own reference in this binding.
    imgContactImageView.setOnClickListener(null);
    imgContactImageView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    btnUnblockView.setOnClickListener(null);
    btnUnblockView = null;
  }
}
