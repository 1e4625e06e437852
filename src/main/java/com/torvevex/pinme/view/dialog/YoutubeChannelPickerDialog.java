/*
 * Lists channel names in a borderless dialog and reports the one that was picked. The names travel
 * in the arguments bundle, and initUI hands them to a YoutubeChannelAdapter with this dialog as
 * its listener. The outside listener is held only in a field set through setResultListener, not in
 * the arguments bundle.
 */
package com.torvevex.pinme.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.YoutubeChannelAdapter;
import com.torvevex.pinme.listener.ResultListener;

import java.util.ArrayList;

/**
 * Lists the given channel names and reports the one picked. The adapter calls back into this
 * dialog, which forwards the result.
 */
public class YoutubeChannelPickerDialog extends DialogFragment implements ResultListener<String> {

  /**
   * This key holds the list of channel names passed to newInstance.
   */
  private static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
  @BindView(R.id.rv_youtube_channels)
  RecyclerView mYoutubeChannelRV;

  private ResultListener<String> resultListener;

  public static YoutubeChannelPickerDialog newInstance(ArrayList<String> channelNames) {
    YoutubeChannelPickerDialog dialog = new YoutubeChannelPickerDialog();
    Bundle args = new Bundle();
    args.putSerializable(EXTRA_CHANNEL_ID, channelNames);
    dialog.setArguments(args);
    return dialog;
  }

  public void setResultListener(ResultListener<String> resultListener) {
    this.resultListener = resultListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_youtube_channel_picker, container, false);
    ButterKnife.bind(this, view);
    this.initUI();
    return view;
  }

  private void initUI() {
    // The unchecked cast matches the ArrayList<String> that newInstance stored under the same key.
    ArrayList<String> channelNames = (ArrayList<String>) getArguments().getSerializable(EXTRA_CHANNEL_ID);
    YoutubeChannelAdapter adapter = new YoutubeChannelAdapter(channelNames, this);
    mYoutubeChannelRV.setAdapter(adapter);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new
        ColorDrawable(android.graphics.Color.TRANSPARENT));
    return dialog;
  }

  @Override
  public void onResult(String data) {
    // With no listener set, picking a channel only closes the dialog.
    if (resultListener != null) {
      resultListener.onResult(data);
    }
    // The dialog closes after every pick, whether or not a listener was set.
    dismiss();
  }
}
