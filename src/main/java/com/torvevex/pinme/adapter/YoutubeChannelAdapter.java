/*
 * Shows a list of channel-name strings in a RecyclerView and reports the tapped name to a
 * ResultListener. Each row's root view carries its channel name as a tag when it is bound, and the
 * holder's click handler reads that tag back. The name sent to the listener is therefore whatever
 * was last bound to that row, not a lookup by position at click time.
 */
package com.torvevex.pinme.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.listener.ResultListener;

import java.util.List;

public class YoutubeChannelAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference as passed in; its size drives getItemCount and getItem indexes straight
     * into it.
     */
    private List<String> mChannelNameList;
    private final ResultListener<String> resultListener;

    public YoutubeChannelAdapter(List<String> channelNameList, ResultListener<String> listener) {
        this.mChannelNameList = channelNameList;
        this.resultListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_youtube_channel, parent, false);
        return new YoutubeChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates YoutubeChannelViewHolder, so this check passes for
        // every holder this adapter makes.
        if (holder instanceof YoutubeChannelViewHolder) {
            YoutubeChannelViewHolder channelVh = (YoutubeChannelViewHolder) holder;
            String channelName = getItem(position);

            // onClick reads this tag, so without it a tap would pass null to the listener.
            channelVh.rootView.setTag(channelName);
            channelVh.txtChannelName.setText(channelName);
        }
    }

    @Override
    public int getItemCount() {
        return mChannelNameList.size();
    }

    /**
     * No bounds check here, so a position outside the list fails in List.get.
     */
    public String getItem(int position) {
        return mChannelNameList.get(position);
    }

    class YoutubeChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txtChannelName)
        AppCompatTextView txtChannelName;

        View rootView;

        YoutubeChannelViewHolder(View itemView) {
            super(itemView);
            // Fills txtChannelName through the generated ViewBinding before the holder is used.
            ButterKnife.bind(this, itemView);
            // One listener per holder, registered on the whole row so a tap anywhere on it counts.
            itemView.setOnClickListener(this);
            this.rootView = itemView;
        }

        @Override
        public void onClick(View v) {
            String channelName = (String) v.getTag();
            resultListener.onResult(channelName);
        }
    }

}
