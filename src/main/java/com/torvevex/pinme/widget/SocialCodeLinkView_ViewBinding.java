/*
 * Assigns the child views of a SocialCodeLinkView to its fields and clears them again, following
 * the butterknife Unbinder contract. The constructor looks up each view by id in source and stores
 * it on target. unbind nulls the same fields and works only once.
 */
package com.torvevex.pinme.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.Typewriter;

public class SocialCodeLinkView_ViewBinding implements Unbinder {
  private SocialCodeLinkView target;

  @UiThread
  public SocialCodeLinkView_ViewBinding(SocialCodeLinkView target) {
    // Searches the target view itself for the children, for when its layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public SocialCodeLinkView_ViewBinding(SocialCodeLinkView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given type; the
    // quoted field name is used in that error.
    target.txtTypewriter = Utils.findRequiredViewAsType(source, R.id.txtTypewriter, "field 'txtTypewriter'", Typewriter.class);
    target.txtValidation = Utils.findRequiredViewAsType(source, R.id.txtValidation, "field 'txtValidation'", AppCompatTextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btnSelect, "field 'btnSelect'", AppCompatButton.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.imgCode, "field 'imgCode'", AppCompatImageView.class);
    // Stored as a plain View, so no type is checked for this field.
    target.llImageContainer = Utils.findRequiredView(source, R.id.llImageContainer, "field 'llImageContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialCodeLinkView target = this.target;
    // A second call fails here because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTypewriter = null;
    target.txtValidation = null;
    target.btnSelect = null;
    target.btnDelete = null;
    target.imgCode = null;
    target.llImageContainer = null;
  }
}
