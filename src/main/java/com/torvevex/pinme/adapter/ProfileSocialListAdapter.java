/*
 * Shows a profile's social entries as grid cells. Each icon is picked by whether the entry's name
 * holds a value, and tapping a cell hands its model to the ResultListener. The list passed in is
 * kept by reference and never copied, and the adapter has no refresh method, so changes made
 * elsewhere appear only when the caller notifies it. The model for each cell is read from the root
 * view's tag at tap time, so a recycled cell reports the item it currently shows.
 */
package com.torvevex.pinme.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.pinme.R;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.model.ShareContactAccessModel;
import com.torvevex.pinme.util.ImageUtils;

import java.util.List;

public class ProfileSocialListAdapter extends RecyclerView.Adapter
{
    private List<ShareContactAccessModel> shareContactAccessModelList;
    /**
     * This receives the tapped cell's model. It is called from the click listener each holder
     * installs on its root view.
     */
    private final ResultListener<ShareContactAccessModel> resultListener;

    public ProfileSocialListAdapter(List<ShareContactAccessModel> shareContactAccessModelList,
                                    ResultListener<ShareContactAccessModel> resultListener)
    {
        this.resultListener = resultListener;
        this.shareContactAccessModelList = shareContactAccessModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        View itemView =
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.row_user_social_item, parent, false);
        return new UserSocialGridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position)
    {
        if (holder instanceof UserSocialGridViewHolder)
        {
            UserSocialGridViewHolder userSocialGridViewHolder
                    = (UserSocialGridViewHolder) holder;
            // The path text is hidden on every bind, whatever the item.
            userSocialGridViewHolder.txtSocialPath
                    .setVisibility(View.GONE);
            AppCompatImageView imgUserSocialIcon =
                    userSocialGridViewHolder.imgUserSocialIcon;
            LinearLayout llRightDivider =
                    userSocialGridViewHolder.llRightDivider;
            // The divider alternates by position: position 0 shows it, 1 hides it, 2 shows it
            // again, and so on.
            if (position % 2 != 0)
            {
                llRightDivider.setVisibility(View.GONE);
            }
            else
            {
                llRightDivider.setVisibility(View.VISIBLE);
            }


            ShareContactAccessModel shareContactAccessModel
                    = this.getItem(position);
            // The tag is reset on each bind so the listener installed once in the holder reads the
            // model now bound, not the one from when the holder was created.
            userSocialGridViewHolder.rootView.setTag(shareContactAccessModel);
            // The name field decides checked versus unchecked. TextUtils.isEmpty is true for both
            // null and "".
            String preferenceValue = shareContactAccessModel.getName();
            // Calling equals on getId() means the id must not be null.
            if(!shareContactAccessModel.getId().equals("profile_snapchat"))
            {
                // An empty name gets the unchecked icon, and any other name gets the checked icon.
                if (TextUtils.isEmpty(preferenceValue))
                {
                    ImageUtils.setImageUrl(imgUserSocialIcon,
                            shareContactAccessModel
                                    .getUncheckedIcon());
                }
                else
                {
                    ImageUtils.setImageUrl(imgUserSocialIcon,
                            shareContactAccessModel
                                    .getCheckedIcon());
                }
            }
            else
            {
                // For "profile_snapchat" the same choice is made: a non-empty name gets the
                // checked icon, otherwise the unchecked icon.
                if (!TextUtils.isEmpty(preferenceValue))
                {
                    ImageUtils.setImageUrl(imgUserSocialIcon,
                            shareContactAccessModel
                                    .getCheckedIcon());
                }
                else
                {
                    ImageUtils.setImageUrl(imgUserSocialIcon,
                            shareContactAccessModel
                                    .getUncheckedIcon());
                }
            }

        }
    }

    @Override
    public int getItemCount()
    {
        return this.shareContactAccessModelList.size();
    }

    public ShareContactAccessModel getItem(int position)
    {
        return this.shareContactAccessModelList.get(position);
    }

    class UserSocialGridViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        @BindView(R.id.imgUserSocialIcon)
        AppCompatImageView imgUserSocialIcon;

        @BindView(R.id.txtSocialPath)
        AppCompatTextView txtSocialPath;

        @BindView(R.id.llRightDevider)
        LinearLayout llRightDivider;


        UserSocialGridViewHolder(View rootView)
        {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            // The listener is set once per holder. It casts the tag set in onBindViewHolder, so a
            // tap before the first bind would pass null.
            rootView.setOnClickListener(view -> resultListener.onResult(((ShareContactAccessModel) view.getTag())));
        }
    }

}
