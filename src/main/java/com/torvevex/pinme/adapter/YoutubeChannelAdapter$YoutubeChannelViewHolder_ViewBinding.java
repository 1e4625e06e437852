/*
 * Connects a YoutubeChannelViewHolder to its row layout: the constructor finds the channel-name
 * text view inside the given view and stores it on the holder. unbind clears that reference and
 * the stored target. unbind may run only once per binding, because a second call finds target
 * already null and throws.
 */
package com.torvevex.pinme.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class YoutubeChannelAdapter$YoutubeChannelViewHolder_ViewBinding implements Unbinder {
  private YoutubeChannelAdapter.YoutubeChannelViewHolder target;

  @UiThread
  public YoutubeChannelAdapter$YoutubeChannelViewHolder_ViewBinding(
      YoutubeChannelAdapter.YoutubeChannelViewHolder target, View source) {
    this.target = target;

    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txtChannelName, "field 'txtChannelName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeChannelAdapter.YoutubeChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtChannelName = null;
  }
}
