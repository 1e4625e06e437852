/*
 * Connects a ProfileFragment to its layout: it looks up each view by id in the source view, stores
 * it in the fragment's field and attaches click listeners that call the fragment's click methods.
 * The constructor must run on the UI thread before the fragment touches any bound field. unbind()
 * reverses all of it, once. After unbind() every bound field is null and the three clickable views
 * no longer call back into the fragment.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.pinme.R;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(). A null value marks the bindings as cleared, so
   * a second unbind() throws instead of running again.
   */
  private ProfileFragment target;

  /**
   * Each field below keeps the view that got a click listener, so unbind() can remove that
   * listener.
   */
  private View imgCloseView;

  private View imgContactImageView;

  private View imgEditProfileView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the description string if the id is
    // absent from the source view or the view is not of the given class. A layout change surfaces
    // here, not later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseView = view;
    // The Butter Knife debouncing listener drops repeated clicks that arrive in quick succession,
    // so a double tap calls imgCloseClick once. The anonymous class captures target, which is why
    // unbind() must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgCloseClick();
      }
    });
    target.crvUserSocialList = Utils.findRequiredViewAsType(source, R.id.crvUserSocialList, "field 'crvUserSocialList'", CustomRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.lavProgress = Utils.findRequiredViewAsType(source, R.id.lavProgress, "field 'lavProgress'", LottieAnimationView.class);
    // The layout id is imgContactImage, but the field is imgUserImage. The description
    // strings, and so any missing-view error, use the field name.
    view = Utils.findRequiredView(source, R.id.imgContactImage, "field 'imgUserImage' and method 'imgUserImageClick'");
    target.imgUserImage = Utils.castView(view, R.id.imgContactImage, "field 'imgUserImage'", AppCompatImageView.class);
    imgContactImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgUserImageClick();
      }
    });
    target.txtPersonName = Utils.findRequiredViewAsType(source, R.id.txtContactName, "field 'txtPersonName'", AppCompatTextView.class);
    target.txtPersonPhone = Utils.findRequiredViewAsType(source, R.id.txtContactPhone, "field 'txtPersonPhone'", AppCompatTextView.class);
    target.txtPersonEmail = Utils.findRequiredViewAsType(source, R.id.txtContactEmail, "field 'txtPersonEmail'", AppCompatTextView.class);
    // This view only gets a click handler and no target field. imgEditProfileView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.imgEditProfile, "method 'imgEditProfileClick'");
    imgEditProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgEditProfileClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that even a partly failed unbind cannot be
    // repeated.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.crvUserSocialList = null;
    target.emptyView = null;
    target.lavProgress = null;
    target.imgUserImage = null;
    target.txtPersonName = null;
    target.txtPersonPhone = null;
    target.txtPersonEmail = null;

    // Removing the listeners drops the anonymous classes that hold the fragment. The views may
    // then outlive it without keeping it reachable.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgContactImageView.setOnClickListener(null);
    imgContactImageView = null;
    imgEditProfileView.setOnClickListener(null);
    imgEditProfileView = null;
  }
}
