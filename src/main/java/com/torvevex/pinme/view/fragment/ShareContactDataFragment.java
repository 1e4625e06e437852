/*
 * Shows a contact's name and picture above a list of sharable profile fields, and sends the chosen
 * visibility flags to the server. The newInstance overloads fill a Bundle that onCreateView reads.
 * One path carries a raw phone number or a profile model with ACTION_UPDATE false; the others
 * carry an existing contact or an incoming request notification with ACTION_UPDATE true.
 * prepareViewModel builds the toggle rows, pre-checked from the contact's own access settings when
 * a contact model exists. The send button either approves the notification first and then posts
 * the access map, or posts it straight away, and the reply decides which screen HomeActivity shows
 * next.
 */
package com.torvevex.pinme.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ShareContactSocialListAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.model.ShareContactAccessModel;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.view.activity.FlickableImageViewerActivity;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.controller.ContactController;
import com.torvevex.pinme.webservices.controller.NotificationController;
import com.torvevex.pinme.webservices.model.ContactAccessModel;
import com.torvevex.pinme.webservices.model.ContactModel;
import com.torvevex.pinme.webservices.model.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareContactDataFragment extends CoreFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;
    @BindView(R.id.imgPINmeContactImage)
    AppCompatImageView imgPINmeContactImage;
    @BindView(R.id.txtPINmeContactTitle)
    AppCompatTextView txtPINmeContactTitle;
    @BindView(R.id.crvSocialSelectList)
    RecyclerView crvSocialSelectList;
    @BindView(R.id.btnSendRequest)
    AppCompatButton btnSendRequest;

    private ShareContactSocialListAdapter adapter;

    /**
     * Set once the notification approval call responds, so a later tap skips the approval and goes
     * through the direct branch of btnSendRequestClick instead.
     */
    private boolean mIsRequestAccepted;

    /**
     * Read only on the non-edit path from the PHONE_NUMBER argument; when present it is the
     * request target and is sent under the phone key because there is no contact id to send.
     */
    private String mPhoneNumber;

    /**
     * Each edit factory stores only one of these two, so the other reads back as null; setViewData
     * and updateContactAccess give the contact model precedence over the notification.
     */
    private ContactModel mContactModel;
    private NotificationModel mNotificationModel;

    /**
     * True for the contact and notification factories; it is passed to sendContactRequestAsync and
     * decides whether a successful contact update simply pops back.
     */
    private boolean isEditAction;

    public ShareContactDataFragment() {
    }

    /**
     * Marks the caller's Bundle as a new request by writing ACTION_UPDATE into it in place, so the
     * Bundle must not be null; it is expected to carry PHONE_NUMBER or PROFILE_MODEL.
     */
    public static ShareContactDataFragment newInstance(Bundle arguments) {
        ShareContactDataFragment fragment = new ShareContactDataFragment();
        arguments.putBoolean("ACTION_UPDATE", false);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Edit path for an existing contact: its current access flags pre-check the toggles and the
     * send button posts an update.
     */
    public static ShareContactDataFragment newInstance(ContactModel contactModel) {
        ShareContactDataFragment fragment = new ShareContactDataFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("CONTACT_MODEL", contactModel);
        arguments.putBoolean("ACTION_UPDATE", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Edit path for an incoming request: the header shows the sender and the button label becomes
     * Accept.
     */
    public static ShareContactDataFragment newInstance(NotificationModel notificationModel) {
        ShareContactDataFragment fragment = new ShareContactDataFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("NOTIFICATION_MODEL", notificationModel);
        arguments.putBoolean("ACTION_UPDATE", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);

        isEditAction = getArguments().getBoolean("ACTION_UPDATE");

        // For a new request a phone number takes precedence; without one the screen falls back to
        // the PROFILE_MODEL argument. With only a number, the title shows the formatted number and
        // no image or tag is set.
        if (!isEditAction) {
            mPhoneNumber = getArguments().getString("PHONE_NUMBER");
            if (mPhoneNumber == null) {
                mContactModel = (ContactModel) getArguments().getSerializable("PROFILE_MODEL");
                setViewData();
            } else {
                txtPINmeContactTitle.setText(PhoneNumberUtil.getFormattedPhoneNumber(mPhoneNumber));
            }
        } else {
            mContactModel = (ContactModel) getArguments().getSerializable("CONTACT_MODEL");
            mNotificationModel = (NotificationModel) getArguments().getSerializable("NOTIFICATION_MODEL");
            setViewData();
        }

        imgClose.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.title_contact));

        // Starts empty and receives its rows from prepareViewModel; nested scrolling is turned off
        // so the RecyclerView does not run its own nested scroll handling.
        adapter = new ShareContactSocialListAdapter(new ArrayList<>());
        crvSocialSelectList.setNestedScrollingEnabled(false);
        crvSocialSelectList.setAdapter(adapter);


        // Must come after the adapter is created above, because prepareViewModel ends by reloading
        // that adapter.
        prepareViewModel();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_share_contact_data;
    }

    /**
     * Builds one row per sharable field in a fixed display order. Each row's id doubles as the
     * request key that updateContactAccess puts in the map, so renaming an id changes what the
     * server receives. A row starts checked only when a contact model with a non-null access model
     * exists and that field is visible there; on a phone-number request every row except the name
     * starts unchecked.
     */
    private void prepareViewModel() {
        ContactAccessModel contactAccessModel = null;
        if (mContactModel != null) {
            contactAccessModel = mContactModel.getMyAccessModel();
        }

        List<ShareContactAccessModel> accessModelList = new ArrayList<>();

        // The name row is checked and not checkable, so full_name is sent as true on every
        // request.
        ShareContactAccessModel usernameModel = new ShareContactAccessModel();
        usernameModel.setId("full_name");
        usernameModel.setCheckedIcon(R.drawable.ic_user_round);
        usernameModel.setUncheckedIcon(R.drawable.ic_user_round);
        usernameModel.setName(getString(R.string.social_media_username));
        usernameModel.setCheckable(false);
        usernameModel.setChecked(true);
        accessModelList.add(usernameModel);

        ShareContactAccessModel phoneModel = new ShareContactAccessModel();
        phoneModel.setId("phone_visibility");
        phoneModel.setCheckedIcon(R.drawable.ic_call_round);
        phoneModel.setUncheckedIcon(R.drawable.ic_call_round_disable);
        phoneModel.setChecked(contactAccessModel != null && contactAccessModel.isPhoneNumberVisible());
        phoneModel.setName(getString(R.string.social_media_phone));
        accessModelList.add(phoneModel);

        ShareContactAccessModel facebookModel = new ShareContactAccessModel();
        facebookModel.setId("facebook_link");
        facebookModel.setCheckedIcon(R.drawable.ic_facebook_round);
        facebookModel.setUncheckedIcon(R.drawable.ic_facebook_round_disable);
        facebookModel.setName(getString(R.string.social_media_facebook));
        facebookModel.setChecked(contactAccessModel != null && contactAccessModel.isFacebookLinkVisible());
        accessModelList.add(facebookModel);

        ShareContactAccessModel twitterModel = new ShareContactAccessModel();
        twitterModel.setId("twitter_link");
        twitterModel.setCheckedIcon(R.drawable.ic_twitter_round);
        twitterModel.setUncheckedIcon(R.drawable.ic_twitter_round_disable);
        twitterModel.setName(getString(R.string.social_media_twitter));
        twitterModel.setChecked(contactAccessModel != null && contactAccessModel.isTwitterLinkVisible());
        accessModelList.add(twitterModel);

        ShareContactAccessModel instagramModel = new ShareContactAccessModel();
        instagramModel.setId("instagram_link");
        instagramModel.setCheckedIcon(R.drawable.ic_instagram_round);
        instagramModel.setUncheckedIcon(R.drawable.ic_instagram_round_disable);
        instagramModel.setName(getString(R.string.social_media_instagram));
        instagramModel.setChecked(contactAccessModel != null && contactAccessModel.isInstagramLinkVisible());
        accessModelList.add(instagramModel);

        ShareContactAccessModel snapchatModel = new ShareContactAccessModel();
        snapchatModel.setId("snapchat_image");
        snapchatModel.setCheckedIcon(R.drawable.ic_snapchat_round);
        snapchatModel.setUncheckedIcon(R.drawable.ic_snapchat_round_disable);
        snapchatModel.setChecked(contactAccessModel != null && contactAccessModel.isSnapChatImageVisible());
        snapchatModel.setName(getString(R.string.social_media_snapchat));
        accessModelList.add(snapchatModel);

        ShareContactAccessModel whatsappModel = new ShareContactAccessModel();
        whatsappModel.setId("whatsapp_number");
        whatsappModel.setCheckedIcon(R.drawable.ic_whatsapp_round);
        whatsappModel.setUncheckedIcon(R.drawable.ic_whatsapp_round_disable);
        whatsappModel.setName(getString(R.string.social_media_whatsapp));
        whatsappModel.setChecked(contactAccessModel != null && contactAccessModel.isWhatsappNumberVisibility());
        accessModelList.add(whatsappModel);

        ShareContactAccessModel emailModel = new ShareContactAccessModel();
        emailModel.setId("email");
        emailModel.setCheckedIcon(R.drawable.ic_email_round);
        emailModel.setUncheckedIcon(R.drawable.ic_email_round_disable);
        emailModel.setName(getString(R.string.social_media_email_account));
        emailModel.setChecked(contactAccessModel != null && contactAccessModel.isEmailVisible());
        accessModelList.add(emailModel);

        ShareContactAccessModel youtubeModel = new ShareContactAccessModel();
        youtubeModel.setId("youtube_link");
        youtubeModel.setCheckedIcon(R.drawable.ic_youtube_round);
        youtubeModel.setUncheckedIcon(R.drawable.ic_youtube_round_disable);
        youtubeModel.setName(getString(R.string.social_media_youtube_channel));
        youtubeModel.setChecked(contactAccessModel != null && contactAccessModel.isYoutubeLinkVisible());
        accessModelList.add(youtubeModel);

        ShareContactAccessModel websiteModel = new ShareContactAccessModel();
        websiteModel.setId("website_link");
        websiteModel.setCheckedIcon(R.drawable.ic_website_round);
        websiteModel.setUncheckedIcon(R.drawable.ic_website_round_disable);
        websiteModel.setName(getString(R.string.social_media_website));
        websiteModel.setChecked(contactAccessModel != null && contactAccessModel.isWebsiteLinkVisible());
        accessModelList.add(websiteModel);

        ShareContactAccessModel venmoModel = new ShareContactAccessModel();
        venmoModel.setId("venmo_image");
        venmoModel.setCheckedIcon(R.drawable.ic_venmo_round);
        venmoModel.setUncheckedIcon(R.drawable.ic_venmo_round_disable);
        venmoModel.setChecked(contactAccessModel != null && contactAccessModel.isVenmoImageVisibility());
        venmoModel.setName(getString(R.string.social_media_venmo));
        accessModelList.add(venmoModel);

        // Example: editing a contact whose access model shows only phone and email gives a map of
        // contact_id plus full_name, phone_visibility and email true, and the other seven keys
        // false.
        adapter.reload(accessModelList);
    }

    /**
     * Fills the header from the contact if there is one, otherwise from the notification sender;
     * with neither, the header keeps its layout defaults. The image URL is stored as the view's
     * tag so the click handler can open it full-screen, and the Accept label is set only on the
     * notification path.
     */
    private void setViewData() {
        if (mContactModel != null) {
            txtPINmeContactTitle.setText(mContactModel.getFullName());
            imgPINmeContactImage.setTag(mContactModel.getProfileImage());
            ImageUtils.setCircularImageUrl(imgPINmeContactImage, mContactModel.getProfileImage());
        } else if (mNotificationModel != null) {
            txtPINmeContactTitle.setText(mNotificationModel.getSenderName());
            imgPINmeContactImage.setTag(mNotificationModel.getSenderImage());
            ImageUtils.setCircularImageUrl(imgPINmeContactImage, mNotificationModel.getSenderImage());
            btnSendRequest.setText(R.string.action_accept);
        }
    }

    @OnClick(R.id.imgPINmeContactImage)
    public void imgPINmeContactImageClick(View view) {
        // The URL comes from the tag that setViewData stored on this view.
        FlickableImageViewerActivity.startActivity(mActivity, (String) view.getTag(), imgPINmeContactImage);
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btnSendRequest)
    public void btnSendRequestClick() {
        // For a pending notification the first tap approves it on the server and sends the access
        // flags only once that call responds; after a successful approval, later taps skip it.
        if (mNotificationModel != null && !mIsRequestAccepted) {
            new NotificationController(mActivity).setResponseListener(response -> {
                mIsRequestAccepted = true;
                updateContactAccess();

            }).handleNotificationAsync(mNotificationModel.getNotificationId(), "approved");
        } else {
            // Otherwise the flags are sent directly, unless the contact's phone equals the
            // signed-in user's stored number, in which case an error dialog stops the request.
            String ownNumber = SharedPrefFactory.getSessionSharedPrefManager(mActivity).getString("profile_phone");
            if (mContactModel != null && mContactModel.getPhone().equals(ownNumber)) {
                AlertDialogManager.showErrorDialog(mActivity, R.string.error_phone_number_is_of_self);
                return;
            }

            updateContactAccess();
        }
    }

    /**
     * Builds the request body: one identifier, chosen as contact id, then sender id, then the raw
     * phone number, plus one boolean per adapter row keyed by the row id. The adapter's current
     * items are read, so the user's toggles are what gets sent.
     */
    private void updateContactAccess() {
        Map<String, Object> map = new HashMap<>();

        if (mContactModel != null) {
            map.put("contact_id", mContactModel.getContactId());
        } else if (mNotificationModel != null) {
            map.put("contact_id", mNotificationModel.getSenderId());
        } else {
            map.put("phone", mPhoneNumber);
        }

        for (ShareContactAccessModel model : adapter.getItemList()) {
            map.put(model.getId(), model.isChecked());
        }

        // On reply, an accepted notification switches to the requests tab, an edited contact pops
        // back, and a new request switches to the contacts tab; the badge is resynced in all three
        // cases. The casts require the host activity to be a HomeActivity.
        new ContactController(mActivity).setResponseListener(response -> {
            if (mNotificationModel != null) {
                ((HomeActivity) mActivity).setSelection(R.id.navigation_request);
            } else if (mContactModel != null && isEditAction) {
                mActivity.onBackPressed();
            } else {
                ((HomeActivity) mActivity).setSelection(R.id.navigation_contacts);
            }

            ((HomeActivity) mActivity).syncNotificationBadge();

        }).sendContactRequestAsync(map, isEditAction);
    }
}
