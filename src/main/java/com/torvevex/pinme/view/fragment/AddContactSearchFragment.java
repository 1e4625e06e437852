/*
 * Shows a contact to be added, either as a formatted phone number or as a profile's name and round
 * photo, under a toolbar with a close button. The factory stores whichever of the phone number and
 * the profile is non-null. Send Request pushes ShareContactDataFragment onto the contact fragment
 * holder and gives it this fragment's own arguments, so the next screen receives the same keys.
 * Close goes back through the activity.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.webservices.model.ContactModel;

public class AddContactSearchFragment extends CoreFragment {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  AppCompatTextView toolbarTitle;
  @BindView(R.id.imgClose)
  AppCompatImageView imgClose;

  @BindView(R.id.imgPINmeContactImage)
  AppCompatImageView imgPINmeContactImage;

  @BindView(R.id.txtPINmeContactTitle)
  AppCompatTextView txtPINmeContactTitle;


  /**
   * Null values are left out of the bundle; a phone number wins over the profile when both are
   * given.
   */
  public static AddContactSearchFragment newInstance(String phoneNumber, ContactModel model) {
    AddContactSearchFragment fragment = new AddContactSearchFragment();
    Bundle b = new Bundle();
    if (phoneNumber != null) {
      b.putString("PHONE_NUMBER", phoneNumber);
    }
    if (model != null) {
      b.putSerializable("PROFILE_MODEL", model);
    }
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_add_contact_search;
  }

  @Override
  protected void onCreateView() {
    String phoneNumber = getArguments().getString("PHONE_NUMBER");
    // When no phone number was stored, the profile must be present, because its name and image are
    // read without a null check.
    if (phoneNumber == null) {
      ContactModel contactModel = (ContactModel) getArguments().getSerializable("PROFILE_MODEL");
      this.txtPINmeContactTitle.setText(contactModel.getFullName());
      ImageUtils.setCircularImageUrl(this.imgPINmeContactImage, contactModel.getProfileImage());
    } else {
      this.txtPINmeContactTitle.setText(PhoneNumberUtil.getFormattedPhoneNumber(phoneNumber));
    }
    this.setToolbar(toolbar);
    // The close icon is made visible here in the layout that this fragment uses.
    this.imgClose.setVisibility(View.VISIBLE);
    toolbarTitle.setText(getString(R.string.title_contact));
  }

  @OnClick(R.id.imgClose)
  public void imgCloseClick() {
    mActivity.onBackPressed();
  }

  @OnClick(R.id.btnSendRequest)
  public void btnSendRequestClick() {
    FragmentHolder fragmentHolder = FragmentHolder.getContactFragmentHolder();
    // Passes this fragment's own arguments bundle on, so the next screen sees PHONE_NUMBER and/or
    // PROFILE_MODEL exactly as stored here.
    fragmentHolder.nextChild(ShareContactDataFragment.newInstance(this.getArguments()));
  }
}
