/*
 * Connects the views of an inflated layout to the fields of AddNoteFragment and routes two button
 * clicks to its methods, then undoes all of it on unbind. The constructor finds each view by id
 * inside source, casts it to the declared widget type and writes it into the fragment's field. For
 * the add-note button and the close image it also keeps the view itself, so unbind can later
 * remove the click listener. unbind clears target before anything else, so a second call throws
 * instead of running again.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class AddNoteFragment_ViewBinding implements Unbinder {
  private AddNoteFragment target;

  /**
   * Held only so unbind can detach the click listener set in the constructor.
   */
  private View addNoteButtonView;

  private View imgCloseView;

  @UiThread
  public AddNoteFragment_ViewBinding(final AddNoteFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error ButterKnife raises when no view with
    // this id is in source.
    target.txtContactName = Utils.findRequiredViewAsType(source, R.id.txtContactName, "field 'txtContactName'", AppCompatTextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", AppCompatEditText.class);
    // The view is found untyped first because the same view serves both as the btnAddNote field
    // and as the click source kept in addNoteButtonView.
    view = Utils.findRequiredView(source, R.id.btnAddNote, "field 'btnAddNote' and method 'onAddNoteButtonClicked'");
    target.btnAddNote = Utils.castView(view, R.id.btnAddNote, "field 'btnAddNote'", AppCompatButton.class);
    addNoteButtonView = view;
    // A debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // triggers one onAddNoteButtonClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNoteButtonClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    target.imgUserImage = Utils.findRequiredViewAsType(source, R.id.imgUserImage, "field 'imgUserImage'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoteFragment target = this.target;
    // Reading target into a local and then nulling the field makes a repeated unbind fail fast
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContactName = null;
    target.etNote = null;
    target.btnAddNote = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.txtError = null;
    target.imgClose = null;
    target.imgUserImage = null;

    // Removing the listener releases the anonymous class, which still holds the fragment through
    // the captured target.
    addNoteButtonView.setOnClickListener(null);
    addNoteButtonView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
