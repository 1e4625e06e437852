/*
 * Binds the icon, path text and right divider of one social grid cell into the holder's fields.
 * Lookups throw if a view is missing or has the wrong type. unbind nulls the fields and throws
 * IllegalStateException if it is called twice.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class ProfileSocialListAdapter$UserSocialGridViewHolder_ViewBinding implements Unbinder {
  private ProfileSocialListAdapter.UserSocialGridViewHolder target;

  @UiThread
  public ProfileSocialListAdapter$UserSocialGridViewHolder_ViewBinding(ProfileSocialListAdapter.UserSocialGridViewHolder target,
      View source) {
    this.target = target;

    target.imgUserSocialIcon = Utils.findRequiredViewAsType(source, R.id.imgUserSocialIcon, "field 'imgUserSocialIcon'", AppCompatImageView.class);
    target.txtSocialPath = Utils.findRequiredViewAsType(source, R.id.txtSocialPath, "field 'txtSocialPath'", AppCompatTextView.class);
    // The field is llRightDivider, but the layout id it looks up is llRightDevider.
    target.llRightDivider = Utils.findRequiredViewAsType(source, R.id.llRightDevider, "field 'llRightDivider'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSocialListAdapter.UserSocialGridViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserSocialIcon = null;
    target.txtSocialPath = null;
    target.llRightDivider = null;
  }
}
