/*
 * Binds the icon and name views of one selectable social cell into the holder's fields. Lookups
 * throw if a view is missing or has the wrong type. unbind nulls both fields, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class SelectSocialMediaAdapter$SocialSelectionGridViewHolder_ViewBinding implements Unbinder {
  private SelectSocialMediaAdapter.SocialSelectionGridViewHolder target;

  @UiThread
  public SelectSocialMediaAdapter$SocialSelectionGridViewHolder_ViewBinding(SelectSocialMediaAdapter.SocialSelectionGridViewHolder target,
      View source) {
    this.target = target;

    target.imgSocialIcon = Utils.findRequiredViewAsType(source, R.id.imgSocialIcon, "field 'imgSocialIcon'", AppCompatImageView.class);
    target.txtSocialMediaName = Utils.findRequiredViewAsType(source, R.id.txtSocialMediaName, "field 'txtSocialMediaName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSocialMediaAdapter.SocialSelectionGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.imgSocialIcon = null;
    target.txtSocialMediaName = null;
  }
}
