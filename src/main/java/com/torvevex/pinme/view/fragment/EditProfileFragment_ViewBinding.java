package com.torvevex.pinme.view.fragment;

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
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Wires the views of the edit-profile layout into EditProfileFragment fields and click handlers.
 * One instance serves one view hierarchy and can be unbound only once.
 */
public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Every view that gets a click listener is kept here, even when the fragment has no field for
   * it, so that unbind() can detach the listener.
   */
  private View view2131230782;

  private View view2131230800;

  private View view2131230805;

  private View view2131230784;

  private View view2131230946;

  private View view2131230963;

  private View view2131230779;

  private View view2131230795;

  private View view2131230802;

  private View view2131230796;

  private View view2131230804;

  /**
   * Must run on the main thread. Every lookup is required: a missing id, or a view of a different
   * class, throws right away. A layout change that drops one of these ids therefore fails at
   * binding instead of leaving a null field.
   */
  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.metProfileName = Utils.findRequiredViewAsType(source, R.id.metProfileName, "field 'metProfileName'", MaterialEditText.class);
    target.metProfileEmail = Utils.findRequiredViewAsType(source, R.id.metProfileEmail, "field 'metProfileEmail'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnFacebookLink, "field 'btnFacebookLink' and method 'onFacebookLinkClick'");
    target.btnFacebookLink = Utils.castView(view, R.id.btnFacebookLink, "field 'btnFacebookLink'", AppCompatButton.class);
    view2131230782 = view;
    // The listener captures target, and unbind() removes it so the view stops holding the
    // fragment. DebouncingOnClickListener drops further clicks until the main thread's next pass,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwitterLink, "field 'btnTwitterLink' and method 'onTwitterLinkClick'");
    target.btnTwitterLink = Utils.castView(view, R.id.btnTwitterLink, "field 'btnTwitterLink'", AppCompatButton.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYoutubeLink, "field 'btnYoutubeLink' and method 'onYoutubeLinkClick'");
    target.btnYoutubeLink = Utils.castView(view, R.id.btnYoutubeLink, "field 'btnYoutubeLink'", AppCompatButton.class);
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLinkedIn, "field 'btnLinkedIn' and method 'onLinkedInLinkClick'");
    target.btnLinkedIn = Utils.castView(view, R.id.btnLinkedIn, "field 'btnLinkedIn'", AppCompatButton.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkedInLinkClick();
      }
    });
    target.metProfileInstagram = Utils.findRequiredViewAsType(source, R.id.metProfileInstagram, "field 'metProfileInstagram'", MaterialEditText.class);
    target.metProfileWhatsApp = Utils.findRequiredViewAsType(source, R.id.metProfileWhatsApp, "field 'metProfileWhatsApp'", MaterialEditText.class);
    target.metProfileWebsite = Utils.findRequiredViewAsType(source, R.id.metProfileWebsite, "field 'metProfileWebsite'", MaterialEditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'imgCloseClick'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", AppCompatImageView.class);
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    // imgUserImage and btnUploadProfileImg both call onUploadProfileClick, so tapping the photo or
    // the upload button starts the same flow.
    view = Utils.findRequiredView(source, R.id.imgUserImage, "field 'imgUserImage' and method 'onUploadProfileClick'");
    target.imgUserImage = Utils.castView(view, R.id.imgUserImage, "field 'imgUserImage'", AppCompatImageView.class);
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadProfileClick();
      }
    });
    target.imgSnapCode = Utils.findRequiredViewAsType(source, R.id.imgSnapCode, "field 'imgSnapCode'", AppCompatImageView.class);
    target.imgVenmo = Utils.findRequiredViewAsType(source, R.id.imgVenmo, "field 'imgVenmo'", AppCompatImageView.class);
    // The fragment has no field for btnDone. It is looked up only to attach onSubmit, and the
    // reference kept here exists for unbind().
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onSubmit'");
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSnapCodeDelete, "method 'btnSnapCodeDeleteClick'");
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSnapCodeDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUploadProfileImg, "method 'onUploadProfileClick'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSnapCodeSelect, "method 'onUploadSnapCodeClick'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadSnapCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVenmoSelect, "method 'onUploadVenmoClick'");
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVenmoClick();
      }
    });
  }

  /**
   * Undoes what the constructor did. target is cleared before any other step, so a second call
   * throws "Bindings already cleared." instead of running the clean-up twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to the old
    // hierarchy.
    target.metProfileName = null;
    target.metProfileEmail = null;
    target.btnFacebookLink = null;
    target.btnTwitterLink = null;
    target.btnYoutubeLink = null;
    target.btnLinkedIn = null;
    target.metProfileInstagram = null;
    target.metProfileWhatsApp = null;
    target.metProfileWebsite = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.imgClose = null;
    target.imgUserImage = null;
    target.imgSnapCode = null;
    target.imgVenmo = null;

    // Each stored view must be non-null at this point. This holds because the constructor assigns
    // all of them, and a failed lookup throws before an instance exists.
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
