/*
 * Shows the social entries chosen for sharing as a grid, with one of two icon views visible per
 * cell depending on the item's checked flag. Tapping a cell flips the flag only for items that are
 * checkable, then redraws everything. The adapter works on the list it was given and edits it in
 * place. reload replaces its contents, and getItemList exposes the same object so the caller can
 * read the current selections.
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

public class ShareContactSocialListAdapter extends RecyclerView.Adapter
{
    private List<ShareContactAccessModel> mSocialItemList;

    public ShareContactSocialListAdapter(List<ShareContactAccessModel> socialItemList)
    {
        this.mSocialItemList = socialItemList;
    }

    /**
     * This returns the live list, not a copy, so checked flags read from it match what is shown.
     */
    public List<ShareContactAccessModel> getItemList()
    {
        return mSocialItemList;
    }

    /**
     * The contents are replaced in place. The argument must not be the adapter's own list: clear
     * runs first, so that list would already be empty when addAll runs.
     */
    public void reload(List<ShareContactAccessModel> socialItemList)
    {
        mSocialItemList.clear();
        mSocialItemList.addAll(socialItemList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        Context context = parent.getContext();
        View itemView =
                LayoutInflater.from(context).
                        inflate(R.layout.row_share_contact_access_grid, parent, false);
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
            AppCompatImageView imgChecked = socialSelectionGridViewHolder.imgChecked;
            AppCompatImageView imgUnchecked = socialSelectionGridViewHolder.imgUnchecked;
            AppCompatTextView txtSocialMediaName = socialSelectionGridViewHolder.txtSocialMediaName;
            ShareContactAccessModel privacyPreferenceItem = this.getItem(position);
            txtSocialMediaName.setText(privacyPreferenceItem.getName());
            // The model goes on the root view so the holder's onClick, set once at creation,
            // toggles the item bound now.
            socialSelectionGridViewHolder.rootView.setTag(privacyPreferenceItem);
            // Exactly one of the two image views is visible per cell. Each branch sets the
            // visibility of both views because recycled cells keep their previous state.
            if (privacyPreferenceItem.isChecked())
            {
                imgChecked.setImageResource(privacyPreferenceItem.getCheckedIcon());
                imgChecked.setVisibility(View.VISIBLE);
                imgUnchecked.setVisibility(View.GONE);
            }
            else
            {
                imgChecked.setVisibility(View.GONE);
                imgUnchecked.setVisibility(View.VISIBLE);
                imgUnchecked.setImageResource(privacyPreferenceItem.getUncheckedIcon());
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return this.mSocialItemList.size();
    }

    public ShareContactAccessModel getItem(int position)
    {
        return this.mSocialItemList.get(position);
    }

    class SocialSelectionGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        View rootView;
        @BindView(R.id.imgChecked)
        AppCompatImageView imgChecked;

        @BindView(R.id.imgUnchecked)
        AppCompatImageView imgUnchecked;

        @BindView(R.id.txtSocialMediaName)
        AppCompatTextView txtSocialMediaName;


        SocialSelectionGridViewHolder(View rootView)
        {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            ShareContactAccessModel shareContactAccessModel = (ShareContactAccessModel) view.getTag();
            // Items that are not checkable ignore taps entirely, with no redraw.
            if(shareContactAccessModel.isCheckable())
            {
                shareContactAccessModel.setChecked(!shareContactAccessModel.isChecked());
                // A full redraw swaps this cell's visible icon to match the new flag.
                notifyDataSetChanged();
            }
        }
    }

}
