/*
 * Binds ContactDetailsFragment's views and click handlers from an inflated layout, and releases
 * them again. The constructor looks up each required view by id, casts it into the fragment's
 * field, and attaches debouncing listeners that call imgCloseClick and imgContactImageClick.
 * unbind sets every field to null and detaches both listeners. The two clickable views are also
 * kept in fields here, so unbind can still reach them after it has cleared the fragment's fields.
 */
package com.torvevex.pinme.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class ContactDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  private ContactDetailsFragment target;

  private View imgCloseBoundView;
  private View imgContactImageBoundView;

  @UiThread
  public ContactDetailsFragment_ViewBinding(final ContactDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    imgCloseBoundView = view;
    // The debouncing listener ignores further clicks until the main thread resets it, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    target.pagerContactDetails = Utils.findRequiredViewAsType(source, R.id.pagerContactDetails, "field 'pagerContactDetails'", ViewPager.class);
    target.tabLayoutContactDetails = Utils.findRequiredViewAsType(source, R.id.tabLayoutContactDetails, "field 'tabLayoutContactDetails'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.imgContactImage, "field 'imgContactImage' and method 'imgContactImageClick'");
    target.imgContactImage = Utils.castView(view, R.id.imgContactImage, "field 'imgContactImage'", AppCompatImageView.class);
    imgContactImageBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgContactImageClick();
      }
    });
    target.txtContactName = Utils.findRequiredViewAsType(source, R.id.txtContactName, "field 'txtContactName'", AppCompatTextView.class);
    target.txtContactEmail = Utils.findRequiredViewAsType(source, R.id.txtContactEmail, "field 'txtContactEmail'", AppCompatTextView.class);
    target.txtContactPhone = Utils.findRequiredViewAsType(source, R.id.txtContactPhone, "field 'txtContactPhone'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailsFragment target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.pagerContactDetails = null;
    target.tabLayoutContactDetails = null;
    target.imgContactImage = null;
    target.txtContactName = null;
    target.txtContactEmail = null;
    target.txtContactPhone = null;

    // Listeners are removed through the views kept here, because the fragment's imgClose and
    // imgContactImage fields were just set to null.
    imgCloseBoundView.setOnClickListener(null);
    imgCloseBoundView = null;
    imgContactImageBoundView.setOnClickListener(null);
    imgContactImageBoundView = null;
  }
}
