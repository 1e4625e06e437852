/*
 * Looks up the views of a SocialLinkEntryActivity by id, assigns them to its fields, and routes
 * taps on the done button and the close image to the activity's two click methods. The binding
 * keeps the activity and both clicked views so that unbind() can later null the fields and detach
 * the listeners. It must be created on the UI thread after the activity's content is set, and
 * unbound at most once.
 */
package com.torvevex.pinme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.nvanbenschoten.motion.ParallaxImageView;

public class SocialLinkEntryActivity_ViewBinding implements Unbinder {
  private SocialLinkEntryActivity target;

  private View btnRegistrationDoneView;

  private View imgCloseView;

  @UiThread
  public SocialLinkEntryActivity_ViewBinding(SocialLinkEntryActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialLinkEntryActivity_ViewBinding(final SocialLinkEntryActivity target, View source) {
    this.target = target;

    View view;
    target.backgroundParallax = Utils.findRequiredViewAsType(source, R.id.backgroundParallax, "field 'backgroundParallax'", ParallaxImageView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", NestedScrollView.class);
    target.llSocialMediaContainer = Utils.findRequiredViewAsType(source, R.id.llSocialMediaContainer, "field 'llSocialMediaContainer'", LinearLayout.class);
    // The same view serves as both the field and the click target, so it is also kept in
    // btnRegistrationDoneView for unbind() to clear.
    view = Utils.findRequiredView(source, R.id.btnRegistrationDone, "field 'btnRegistrationDone' and method 'btnRegistrationDoneClick'");
    target.btnRegistrationDone = Utils.castView(view, R.id.btnRegistrationDone, "field 'btnRegistrationDone'", AppCompatButton.class);
    btnRegistrationDoneView = view;
    // Butterknife's DebouncingOnClickListener drops a second tap that arrives before it re-enables
    // itself, so a quick double tap calls btnRegistrationDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegistrationDoneClick();
      }
    });
    // imgClose is only a click target with no field on the activity, so it is held solely in
    // imgCloseView.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'imgCloseClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialLinkEntryActivity target = this.target;
    // A second call throws instead of silently succeeding, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundParallax = null;
    target.scrollLayout = null;
    target.llSocialMediaContainer = null;
    target.btnRegistrationDone = null;

    btnRegistrationDoneView.setOnClickListener(null);
    btnRegistrationDoneView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
