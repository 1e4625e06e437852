/*
 * Connects EditProfileFragment to its inflated layout. The constructor finds each view by id in
 * the given root, casts it to the declared widget type and stores it on the fragment. It also
 * attaches click listeners that call the fragment's handler methods. Every view that receives a
 * listener is also kept in this object's own fields, including views the fragment never stores, so
 * unbind can detach them later. The constructor runs on the UI thread once the layout exists, and
 * unbind must follow exactly once when the views are torn down.
 */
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
 * Holds the fragment as target until unbind runs; a null target means the bindings are already
 * cleared, and unbind uses that to reject a second call.
 */
public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Each View field below keeps a clicked view only so unbind can remove its listener. For
   * btnDone, the two snap-code buttons, btnUploadProfileImg and btnVenmoSelect this is the sole
   * reference, because the fragment has no field for them.
   */
  private View btnFacebookLinkView;

  private View btnTwitterLinkView;

  private View btnYoutubeLinkView;

  private View btnLinkedInView;

  private View imgCloseView;

  private View imgUserImageView;

  private View btnDoneView;

  private View btnSnapCodeDeleteView;

  private View btnUploadProfileImgView;

  private View btnSnapCodeSelectView;

  private View btnVenmoSelectView;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent from
    // source or the view is not a MaterialEditText. A layout missing any of these views therefore
    // stops binding here rather than failing later with a null.
    target.metProfileName = Utils.findRequiredViewAsType(source, R.id.metProfileName, "field 'metProfileName'", MaterialEditText.class);
    target.metProfileEmail = Utils.findRequiredViewAsType(source, R.id.metProfileEmail, "field 'metProfileEmail'", MaterialEditText.class);
    // The description string names both the field and the handler, so a missing view reports
    // everything that depended on it. The view is cast in a separate step because it is both
    // stored on the fragment and given a listener.
    view = Utils.findRequiredView(source, R.id.btnFacebookLink, "field 'btnFacebookLink' and method 'onFacebookLinkClick'");
    target.btnFacebookLink = Utils.castView(view, R.id.btnFacebookLink, "field 'btnFacebookLink'", AppCompatButton.class);
    btnFacebookLinkView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // previous one, so a rapid double tap reaches onFacebookLinkClick once; the same holds for
    // every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTwitterLink, "field 'btnTwitterLink' and method 'onTwitterLinkClick'");
    target.btnTwitterLink = Utils.castView(view, R.id.btnTwitterLink, "field 'btnTwitterLink'", AppCompatButton.class);
    btnTwitterLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYoutubeLink, "field 'btnYoutubeLink' and method 'onYoutubeLinkClick'");
    target.btnYoutubeLink = Utils.castView(view, R.id.btnYoutubeLink, "field 'btnYoutubeLink'", AppCompatButton.class);
    btnYoutubeLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLinkedIn, "field 'btnLinkedIn' and method 'onLinkedInLinkClick'");
    target.btnLinkedIn = Utils.castView(view, R.id.btnLinkedIn, "field 'btnLinkedIn'", AppCompatButton.class);
    btnLinkedInView = view;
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
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClick();
      }
    });
    // The profile picture and btnUploadProfileImg both route to onUploadProfileClick, so a change
    // to that handler affects both taps.
    view = Utils.findRequiredView(source, R.id.imgUserImage, "field 'imgUserImage' and method 'onUploadProfileClick'");
    target.imgUserImage = Utils.castView(view, R.id.imgUserImage, "field 'imgUserImage'", AppCompatImageView.class);
    imgUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadProfileClick();
      }
    });
    target.imgSnapCode = Utils.findRequiredViewAsType(source, R.id.imgSnapCode, "field 'imgSnapCode'", AppCompatImageView.class);
    target.imgVenmo = Utils.findRequiredViewAsType(source, R.id.imgVenmo, "field 'imgVenmo'", AppCompatImageView.class);
    // These five views are looked up only to attach handlers; the description mentions just the
    // method because nothing is assigned on the fragment.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onSubmit'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSnapCodeDelete, "method 'btnSnapCodeDeleteClick'");
    btnSnapCodeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSnapCodeDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUploadProfileImg, "method 'onUploadProfileClick'");
    btnUploadProfileImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSnapCodeSelect, "method 'onUploadSnapCodeClick'");
    btnSnapCodeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadSnapCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVenmoSelect, "method 'onUploadVenmoClick'");
    btnVenmoSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVenmoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first means a repeated unbind finds null
    // and throws instead of clearing twice.
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view tree be collected while the
    // fragment object itself lives on.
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

    // Removing each listener breaks the path from the view back to the fragment captured by the
    // anonymous listener, and nulling the field drops this object's own hold on the view. These
    // calls assume the constructor completed, since every field is dereferenced without a null
    // check.
    btnFacebookLinkView.setOnClickListener(null);
    btnFacebookLinkView = null;
    btnTwitterLinkView.setOnClickListener(null);
    btnTwitterLinkView = null;
    btnYoutubeLinkView.setOnClickListener(null);
    btnYoutubeLinkView = null;
    btnLinkedInView.setOnClickListener(null);
    btnLinkedInView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgUserImageView.setOnClickListener(null);
    imgUserImageView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    btnSnapCodeDeleteView.setOnClickListener(null);
    btnSnapCodeDeleteView = null;
    btnUploadProfileImgView.setOnClickListener(null);
    btnUploadProfileImgView = null;
    btnSnapCodeSelectView.setOnClickListener(null);
    btnSnapCodeSelectView = null;
    btnVenmoSelectView.setOnClickListener(null);
    btnVenmoSelectView = null;
  }
}
