/*
 * Binds SocialSelectionActivity's four view fields by id and forwards Next-button taps, through a
 * debouncing listener, to btnSocialSelectNextClick; unbind() clears the fields and that listener.
 */
package com.torvevex.pinme.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.nvanbenschoten.motion.ParallaxImageView;

/**
 * Only the Next button gets a listener, so it alone is kept in btnSocialSelectNextView for
 * unbind().
 */
public class SocialSelectionActivity_ViewBinding implements Unbinder {
  private SocialSelectionActivity target;

  private View btnSocialSelectNextView;

  @UiThread
  public SocialSelectionActivity_ViewBinding(SocialSelectionActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialSelectionActivity_ViewBinding(final SocialSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.backgroundParallax = Utils.findRequiredViewAsType(source, R.id.backgroundParallax, "field 'backgroundParallax'", ParallaxImageView.class);
    target.socialMediaSelectRV = Utils.findRequiredViewAsType(source, R.id.socialMediaSelectRV, "field 'socialMediaSelectRV'", CustomRecyclerView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.btnSocialSelectNext, "field 'btnSocialSelectNext' and method 'btnSocialSelectNextClick'");
    target.btnSocialSelectNext = Utils.castView(view, R.id.btnSocialSelectNext, "field 'btnSocialSelectNext'", AppCompatButton.class);
    btnSocialSelectNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSocialSelectNextClick();
      }
    });
    // Only a field is bound here; footer text changes come from the activity's own onClick, not
    // from this binding.
    target.txtSocialFooter = Utils.findRequiredViewAsType(source, R.id.txtSocialFooter, "field 'txtSocialFooter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialSelectionActivity target = this.target;
    // Nulling target first makes any repeat call fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundParallax = null;
    target.socialMediaSelectRV = null;
    target.btnSocialSelectNext = null;
    target.txtSocialFooter = null;

    // Detaching the listener drops its reference to the activity, held through the final target
    // parameter.
    btnSocialSelectNextView.setOnClickListener(null);
    btnSocialSelectNextView = null;
  }
}
