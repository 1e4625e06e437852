/*
 * Lets a new user pick which social networks to link during sign-up, then either moves on to link
 * entry or finishes registration directly. onCreate fills a list of eight unchecked models that
 * the adapter shows in a grid, and the adapter is given onClick, which rescans the list to switch
 * the footer and button text. When Next is pressed the checked ids go forward in the intent's
 * bundle to SocialLinkEntryActivity; with none checked, a sign-up request is sent and its response
 * stores the login and opens the home screen. A privacy and terms dialog is shown over the screen
 * when not already present.
 */
package com.torvevex.pinme.view.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.SelectSocialMediaAdapter;
import com.torvevex.pinme.constant.JsonKeyConstant;
import com.torvevex.pinme.constant.SocialMedia;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.model.ShareContactAccessModel;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.view.dialog.PrivacyTermsOfUsePageDialog;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.SpanningGridLayoutManager;
import com.nvanbenschoten.motion.ParallaxImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSelectionActivity extends CoreActivity implements ResponseListener<LoginEntity>, JsonKeyConstant.SignUp, View.OnClickListener {
    @BindView(R.id.backgroundParallax)
    ParallaxImageView backgroundParallax;
    @BindView(R.id.socialMediaSelectRV)
    CustomRecyclerView socialMediaSelectRV;
    @BindView(R.id.btnSocialSelectNext)
    AppCompatButton btnSocialSelectNext;
    @BindView(R.id.txtSocialFooter)
    TextView txtSocialFooter;


    /**
     * Handed to the adapter and read by onClick and the Next handler; insertion order sets the
     * order of forwarded ids.
     */
    private List<ShareContactAccessModel> mSocialModelList;
    private SelectSocialMediaAdapter mSelectSocialMediaAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_social_selection;
    }

    @Override
    protected void onCreate() {
        backgroundParallax.setImageResource(R.drawable.pattern_bg);

        SpanningGridLayoutManager spanningGridLayoutManager = new SpanningGridLayoutManager(mActivity, 2, 1, false);
        socialMediaSelectRV.setLayoutManager(spanningGridLayoutManager);

        mSocialModelList = new ArrayList<>();
        addItem("facebook_link", SocialMedia.FACEBOOK.getValue(), R.drawable.ic_facebook_round, R.drawable.ic_facebook_round_disable);
        addItem("twitter_link", SocialMedia.TWITTER.getValue(), R.drawable.ic_twitter_round, R.drawable.ic_twitter_round_disable);
        addItem("instagram_link", SocialMedia.INSTAGRAM.getValue(), R.drawable.ic_instagram_round, R.drawable.ic_instagram_round_disable);
        addItem("snapchat_link", SocialMedia.SNAPCHAT.getValue(), R.drawable.ic_snapchat_round, R.drawable.ic_snapchat_round_disable);
        addItem("youtube_link", SocialMedia.YOUTUBE.getValue(), R.drawable.ic_youtube_round, R.drawable.ic_youtube_round_disable);
        addItem("website_link", SocialMedia.WEBSITE.getValue(), R.drawable.ic_website_round_signup, R.drawable.ic_website_round_disable);
        addItem("whatsapp_number", SocialMedia.WHATSAPP.getValue(), R.drawable.ic_whatsapp_round, R.drawable.ic_whatsapp_round_disable);
        addItem("venmo_link", SocialMedia.VENMO.getValue(), R.drawable.ic_venmo_round, R.drawable.ic_venmo_round_disable);


        mSelectSocialMediaAdapter = new SelectSocialMediaAdapter(mSocialModelList);
        // Registered so the adapter can call onClick, which keeps the footer and button text in
        // line with the checked items.
        mSelectSocialMediaAdapter.setOnClickListener(this);
        socialMediaSelectRV.setAdapter(mSelectSocialMediaAdapter);


        // Shown on every creation unless the fragment manager has restored it; setCancelable(false)
        // keeps back and outside taps from dismissing it.
        if (getSupportFragmentManager().findFragmentByTag("PrivacyTermsOfUsePageDialog") == null) {
            PrivacyTermsOfUsePageDialog privacyTermsOfUsePageDialog = new PrivacyTermsOfUsePageDialog();
            privacyTermsOfUsePageDialog.setCancelable(false);
            privacyTermsOfUsePageDialog.show(getSupportFragmentManager(), "PrivacyTermsOfUsePageDialog");
        }
    }

    /**
     * Builds one unchecked entry: id is the key forwarded when the entry is checked, name is a
     * string resource id resolved here, and the two drawables are set as the checked and unchecked
     * icons.
     */
    private void addItem(String id, int name, int checkedIcon, int uncheckedIcon) {
        ShareContactAccessModel socialModel = new ShareContactAccessModel();
        socialModel.setId(id);
        socialModel.setName(getString(name));
        socialModel.setCheckedIcon(checkedIcon);
        socialModel.setUncheckedIcon(uncheckedIcon);
        socialModel.setChecked(false);
        mSocialModelList.add(socialModel);
    }

    /**
     * Stops at the first checked entry; returns false for an empty list.
     */
    private boolean isAnySocialMediaItemChecked(){
        for (ShareContactAccessModel shareContactAccessModel : mSocialModelList) {
            if(shareContactAccessModel.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensor listening is tied to the visible lifetime: registered here and released in
        // onPause before super.onPause.
        backgroundParallax.registerSensorManager();
    }

    @Override
    public void onPause() {
        backgroundParallax.unregisterSensorManager();
        super.onPause();
    }


    @OnClick(R.id.btnSocialSelectNext)
    public void btnSocialSelectNextClick() {
        // Assumes the launching intent carried extras; the same bundle is reused, so whatever the
        // earlier screens put in it travels on to SocialLinkEntryActivity.
        Bundle sourceBundle = getIntent().getExtras();
        ArrayList<String> selectedSocialList = new ArrayList<>();

        // Collects ids in list order, e.g. with Instagram and Venmo checked the list is
        // [instagram_link, venmo_link].
        for (ShareContactAccessModel shareContactAccessModel : mSocialModelList) {
            if(shareContactAccessModel.isChecked()) {
                selectedSocialList.add(shareContactAccessModel.getId());
            }
        }

        if (!selectedSocialList.isEmpty()) {
            sourceBundle.putStringArrayList("social_media_account", selectedSocialList);
            mActivityFactory.startActivity(SocialLinkEntryActivity.class, sourceBundle);
        } else {
            // With nothing checked the link step is skipped: the bundle's name and phone_number
            // values are sent under the keys full_name and phone, and email and profile_visibility
            // under their own names.
            Map<String, Object> params = new HashMap<>();
            params.put("full_name", sourceBundle.getString("name"));
            params.put("phone", sourceBundle.getString("phone_number"));
            params.put("email", sourceBundle.getString("email"));
            params.put("profile_visibility", sourceBundle.getString("profile_visibility"));

            new AuthController(mActivity)
                    .setResponseListener(this)
                    .signUpAsync(params);
        }
    }


    @Override
    public void onResponse(LoginEntity response) {
        // Handles the sign-up reply in order: the login entity first, then a forced device-info
        // sync, then the completion dialog.
        AuthController.handleLoginEntity(mActivity, response);
        SyncDeviceInfoService.forceStartService(mActivity);
        statNextActivity();
    }

    private void statNextActivity() {
        // Navigation waits for the dialog's callback; HomeActivity then starts on a cleared back
        // stack with an empty bundle and the SIGN_UP value.
        AlertDialogManager.showSuccessDialog(mActivity,
                getResources().getString(R.string.message_step2_complete),
                dialog -> mActivityFactory.startActivityClearStack(HomeActivity.class, new Bundle(), "SIGN_UP"));
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored and the whole list is rescanned, so unchecking the last
        // checked item switches the button to action_later.
        if(isAnySocialMediaItemChecked()) {
            txtSocialFooter.setText(R.string.txt_signup_social_selection_footer);
            btnSocialSelectNext.setText(R.string.action_next);
        } else {
            txtSocialFooter.setText(R.string.txt_signup_social_selection_footer_no_links);
            btnSocialSelectNext.setText(R.string.action_later);
        }
    }
}
