/*
 * Details tab of the contact pager. It shows a three-column grid with one tile for each channel
 * the contact's access model marks visible: call, email, chat, social profiles, Snapchat,
 * WhatsApp, website and Venmo. onCreateView reads the contact from the "CONTACT_MODEL" argument
 * and sets up the grid with an adapter over socialListIcons. setAdapter then fills that shared
 * list and notifies the adapter. Each tile carries an icon, a raw value, a link and a type.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ContactDetailSocialListAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.model.SocialMediaModel;
import com.torvevex.pinme.webservices.model.ContactAccessModel;
import com.torvevex.pinme.webservices.model.ContactModel;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import java.util.ArrayList;

public class ContactSocialDetailsFragment extends CoreFragment {

    @BindView(R.id.rv_basic)
    CustomRecyclerView crvContactSocialList;

    @BindView(R.id.lyt_swipe_refresh)
    SwipeRefreshLayout lytSwipeRefresh;

    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.progress_rv)
    LottieAnimationView lavProgress;

    /**
     * The adapter holds this list. setAdapter adds to it in place; assigning a new list would
     * leave the adapter on the old one.
     */
    private ArrayList<SocialMediaModel> socialListIcons;

    private ContactDetailSocialListAdapter contactDetailSocialListAdapter;

    private ContactModel mContactModel;

    public static ContactSocialDetailsFragment newInstance(String tabTitle, ContactModel model) {
        ContactSocialDetailsFragment fragment = new ContactSocialDetailsFragment();
        fragment.setTabTitle(tabTitle);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONTACT_MODEL", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contact_social_details;
    }

    @Override
    protected void onCreateView() {
        emptyView.setIcon(R.drawable.img_empty_contact_list);
        lytSwipeRefresh.setEnabled(false);
        socialListIcons = new ArrayList<>();
        mContactModel = (ContactModel) getArguments().getSerializable("CONTACT_MODEL");
        // Three columns, filled row by row. For example, 5 tiles give a row of 3 and a row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3,
                LinearLayoutManager.VERTICAL, false);
        crvContactSocialList.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that changes to the adapter do not change its own size.
        crvContactSocialList.setHasFixedSize(true);
        crvContactSocialList.setEmptyView(emptyView);
        crvContactSocialList.setProgressView(lavProgress);
        contactDetailSocialListAdapter = new ContactDetailSocialListAdapter(mActivity, socialListIcons);
        crvContactSocialList.setAdapter(contactDetailSocialListAdapter);
        // Must run after the adapter is created, because it adds to the list the adapter already
        // holds.
        setAdapter();
    }

    // Lists only the channels the contact has made visible.
    private void setAdapter() {
        // With no access model, the method returns before adding anything or notifying, so the
        // grid stays empty.
        ContactAccessModel accessModel = mContactModel.getGivenAccessModel();
        if (accessModel == null) {
            return;
        }
        if (accessModel.isPhoneNumberVisible()) {
            addSocialMedia(R.drawable.ic_call, mContactModel.getPhone(), mContactModel.getPhone(),
                    SocialMediaModel.SocialType.PHONE);
        }
        if (accessModel.isEmailVisible()) {
            addSocialMedia(R.drawable.ic_email, mContactModel.getEmail(), mContactModel.getEmail(),
                    SocialMediaModel.SocialType.EMAIL);
        }
        // A visible phone number adds a second tile with the same number, typed SMS. The order of
        // these checks fixes the tile order: call, email, chat, then the rest.
        if (accessModel.isPhoneNumberVisible()) {
            addSocialMedia(R.drawable.ic_pinme_chat, mContactModel.getPhone(), mContactModel.getPhone(),
                    SocialMediaModel.SocialType.SMS);
        }
        if (accessModel.isFacebookLinkVisible()) {
            String facebookLink = "https://www.facebook.com/" + mContactModel.getFacebookLink();
            addSocialMedia(R.drawable.ic_facebook, mContactModel.getFacebookLink(),
                    facebookLink, SocialMediaModel.SocialType.FACEBOOK);
        }
        if (accessModel.isTwitterLinkVisible()) {
            // Twitter, Instagram, YouTube and website tiles all share the WEBPAGE type and differ
            // only in icon and link.
            String twitterLink = "https://twitter.com/" + mContactModel.getTwitterLink();
            addSocialMedia(R.drawable.ic_twitter, mContactModel.getTwitterLink(),
                    twitterLink, SocialMediaModel.SocialType.WEBPAGE);
        }
        if (accessModel.isInstagramLinkVisible()) {
            String instagramLink = "https://www.instagram.com/" + mContactModel.getInstagramLink();
            addSocialMedia(R.drawable.ic_instagram, mContactModel.getInstagramLink(),
                    instagramLink, SocialMediaModel.SocialType.WEBPAGE);
        }
        if (accessModel.isSnapChatImageVisible()) {
            addSocialMedia(R.drawable.ic_snapchat, mContactModel.getSnapchatImage(),
                    mContactModel.getSnapchatImage(), SocialMediaModel.SocialType.SNAPCHAT);
        }
        if (accessModel.isWhatsappNumberVisibility()) {
            addSocialMedia(R.drawable.ic_whatsapp_icon, mContactModel.getWhatsappNumber(),
                    mContactModel.getWhatsappNumber(), SocialMediaModel.SocialType.WHATSAPP);
        }
        if (accessModel.isYoutubeLinkVisible()) {
            // The stored YouTube value is placed after "/channel/" in the link.
            String youtubeLink = "https://www.youtube.com/channel/" + mContactModel.getYoutubeLink();
            addSocialMedia(R.drawable.ic_youtube_48dp, mContactModel.getYoutubeLink(),
                    youtubeLink, SocialMediaModel.SocialType.WEBPAGE);
        }
        if (accessModel.isWebsiteLinkVisible()) {
            // The website value is used as the link unchanged, with no prefix added.
            addSocialMedia(R.drawable.ic_webpage_48dp, mContactModel.getWebsiteLink(),
                    mContactModel.getWebsiteLink(), SocialMediaModel.SocialType.WEBPAGE);
        }
        if (accessModel.isVenmoImageVisibility()) {
            addSocialMedia(R.drawable.ic_venmo, mContactModel.getVenmoImage(),
                    mContactModel.getVenmoImage(), SocialMediaModel.SocialType.VENMO);
        }
        // A single notify after all the adds refreshes the whole grid at once.
        contactDetailSocialListAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one tile to socialListIcons. For phone, email, Snapchat, WhatsApp, website and
     * Venmo, id and link get the same string; for the social profiles, link is the built address.
     */
    private void addSocialMedia(int icon, String id, String link, SocialMediaModel.SocialType type) {
        SocialMediaModel socialMediaModel = new SocialMediaModel();
        socialMediaModel.setIcon(icon);
        socialMediaModel.setId(id);
        socialMediaModel.setLink(link);
        socialMediaModel.setType(type);
        socialListIcons.add(socialMediaModel);
    }
}
