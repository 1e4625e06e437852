/*
 * Shows social entries as a grid of named icons that the user toggles by tapping the icon. A tap
 * flips the model's checked flag, passes the tapped view to the outside listener and redraws every
 * cell. Since the model is changed in place, the caller's list reflects each choice at once.
 * setOnClickListener must be called before the first tap, because the tap handler calls
 * mOnClickListener without a null check.
 */
package com.torvevex.pinme.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.model.ShareContactAccessModel;

import java.util.List;

public class SelectSocialMediaAdapter extends
        RecyclerView.Adapter
{
    /**
     * Held by reference, so toggles made here change the caller's models directly.
     */
    private List<ShareContactAccessModel> mSocialMediaList;
    private View.OnClickListener mOnClickListener;

    public SelectSocialMediaAdapter(List<ShareContactAccessModel> socialMediaList)
    {
        this.mSocialMediaList = socialMediaList;
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        Context context = parent.getContext();
        View itemView =
                LayoutInflater.from(context).
                        inflate(R.layout.row_social_select_item, parent, false);
        return new SocialSelectionGridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position)
    {
        if (holder instanceof SocialSelectionGridViewHolder)
        {
            SocialSelectionGridViewHolder socialSelectionGridViewHolder
                    = (SocialSelectionGridViewHolder) holder;
            ShareContactAccessModel privacyPreferenceItem = this.getItem(position);
            socialSelectionGridViewHolder.txtSocialMediaName.setText(privacyPreferenceItem.getName());
            // Here the icons are drawable resource ids, chosen by the model's checked flag.
            if(privacyPreferenceItem.isChecked())
            {
                socialSelectionGridViewHolder.imgSocialIcon.setImageResource(privacyPreferenceItem.getCheckedIcon());
            }
            else
            {
                socialSelectionGridViewHolder.imgSocialIcon.setImageResource(privacyPreferenceItem.getUncheckedIcon());
            }
            // The model is stored on the icon so the handler works on the item bound to it now.
            // The listener is replaced on each bind.
            socialSelectionGridViewHolder.imgSocialIcon.setTag(privacyPreferenceItem);
            socialSelectionGridViewHolder.imgSocialIcon.setOnClickListener(view ->
            {
                ShareContactAccessModel socialMedia = (ShareContactAccessModel) view.getTag();
                // The flag is flipped before the outside listener runs, so a listener reading the
                // view's tag already sees the new state.
                socialMedia.setChecked(!socialMedia.isChecked());
                mOnClickListener.onClick(view);
                // A full redraw brings every icon in line with its model's flag after the toggle.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return this.mSocialMediaList.size();
    }

    public ShareContactAccessModel getItem(int position)
    {
        return this.mSocialMediaList.get(position);
    }

    class SocialSelectionGridViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.imgSocialIcon)
        AppCompatImageView imgSocialIcon;

        @BindView(R.id.txtSocialMediaName)
        AppCompatTextView txtSocialMediaName;


        SocialSelectionGridViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
