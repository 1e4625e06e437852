/*
 * Binds the channel picker's RecyclerView field from the inflated layout and clears it on unbind.
 */
package com.torvevex.pinme.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class YoutubeChannelPickerDialog_ViewBinding implements Unbinder {
  private YoutubeChannelPickerDialog target;

  @UiThread
  public YoutubeChannelPickerDialog_ViewBinding(YoutubeChannelPickerDialog target, View source) {
    this.target = target;

    // Throws if rv_youtube_channels is missing from the layout.
    target.mYoutubeChannelRV = Utils.findRequiredViewAsType(source, R.id.rv_youtube_channels, "field 'mYoutubeChannelRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeChannelPickerDialog target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYoutubeChannelRV = null;
  }
}
