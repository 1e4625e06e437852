/*
 * Binds the three @BindView fields of SocialAccountLinkView to views found inside a given source
 * view, and clears them on unbind. ButterKnife.bind finds this class by the target's class name
 * and calls the two-argument constructor with the inflated layout as the source.
 */
package com.torvevex.pinme.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.Typewriter;

public class SocialAccountLinkView_ViewBinding implements Unbinder {
  private SocialAccountLinkView target;

  @UiThread
  public SocialAccountLinkView_ViewBinding(SocialAccountLinkView target) {
    this(target, target);
  }

  @UiThread
  public SocialAccountLinkView_ViewBinding(SocialAccountLinkView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, so a layout
    // mismatch shows up at bind time.
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txtInstruction, "field 'txtInstruction'", Typewriter.class);
    target.txtSocialLinkValidation = Utils.findRequiredViewAsType(source, R.id.txtSocialLinkValidation, "field 'txtSocialLinkValidation'", AppCompatTextView.class);
    target.btnLink = Utils.findRequiredViewAsType(source, R.id.btnSocialLink, "field 'btnLink'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialAccountLinkView target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInstruction = null;
    target.txtSocialLinkValidation = null;
    target.btnLink = null;
  }
}
