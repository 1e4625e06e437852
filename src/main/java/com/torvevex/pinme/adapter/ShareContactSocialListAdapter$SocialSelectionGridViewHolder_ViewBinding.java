/*
 * Binds the checked icon, unchecked icon and name views of one shared-contact cell into the
 * holder's fields. Lookups throw if a view is missing or has the wrong type. unbind nulls the
 * three fields and throws IllegalStateException if called again.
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

public class ShareContactSocialListAdapter$SocialSelectionGridViewHolder_ViewBinding implements Unbinder {
  private ShareContactSocialListAdapter.SocialSelectionGridViewHolder target;

  @UiThread
  public ShareContactSocialListAdapter$SocialSelectionGridViewHolder_ViewBinding(ShareContactSocialListAdapter.SocialSelectionGridViewHolder target,
      View source) {
    this.target = target;

    target.imgChecked = Utils.findRequiredViewAsType(source, R.id.imgChecked, "field 'imgChecked'", AppCompatImageView.class);
    target.imgUnchecked = Utils.findRequiredViewAsType(source, R.id.imgUnchecked, "field 'imgUnchecked'", AppCompatImageView.class);
    target.txtSocialMediaName = Utils.findRequiredViewAsType(source, R.id.txtSocialMediaName, "field 'txtSocialMediaName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareContactSocialListAdapter.SocialSelectionGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind fails the null check instead of writing into a
    // released holder.
    this.target = null;

    target.imgChecked = null;
    target.imgUnchecked = null;
    target.txtSocialMediaName = null;
  }
}
