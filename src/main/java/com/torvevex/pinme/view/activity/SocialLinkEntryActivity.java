/*
 * Collects a user's contact details and social accounts during sign-up. It shows one entry widget
 * at a time, in the order of the ids in the launching intent's "social_media_account" extra. When
 * a widget is completed it calls showNextView, which adds the next widget from that list or, after
 * the last one, shows the done button. Account widgets are filled by the Facebook SDK, the Twitter
 * and LinkedIn activities and the YouTube manager, whose results arrive through onActivityResult
 * or listener callbacks. The done button validates every selected field and sends a sign-up
 * request built from intent extras and the entered values. It then uploads any pending snap and
 * venmo code images one after another, shows a success dialog and opens the home screen.
 */
package com.torvevex.pinme.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.util.socialmedia.YoutubeAPIManager;
import com.torvevex.pinme.view.activity.socialmedia.LinkedInSignupActivity;
import com.torvevex.pinme.view.activity.socialmedia.TwitterSignupActivity;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.controller.MediaController;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.widget.RegistrationFieldView;
import com.torvevex.pinme.widget.SocialAccountLinkView;
import com.torvevex.pinme.widget.SocialCodeLinkView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nvanbenschoten.motion.ParallaxImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the sign-up result as a ResponseListener<LoginEntity> in onResponse, and YouTube
 * channel lists as a YoutubeChannelReadListener in onRead.
 */
public class SocialLinkEntryActivity extends CoreActivity implements ResponseListener<LoginEntity>, YoutubeAPIManager.YoutubeChannelReadListener {

    /**
     * Passed to each SocialCodeLinkView's setClickListener and offered back to that view's
     * handleActivityResult. The two values differ so each view can recognise the result of its own
     * image pick.
     */
    private static final int SNAPCODE_IMAGE_PICK_REQ_CODE = 0x13f2;
    private static final int VENMO_IMAGE_PICK_REQ_CODE = 0x13f4;

    @BindView(R.id.backgroundParallax)
    ParallaxImageView backgroundParallax;

    @BindView(R.id.scrollLayout)
    NestedScrollView scrollLayout;

    @BindView(R.id.llSocialMediaContainer)
    LinearLayout llSocialMediaContainer;

    @BindView(R.id.btnRegistrationDone)
    AppCompatButton btnRegistrationDone;

    /**
     * Ordered ids from the intent; the order sets the sequence in which widgets appear.
     * isLasViewId and getNextViewId use indexOf, so for a repeated id they always work from its
     * first occurrence.
     */
    private ArrayList<String> mSelectedSocialList;
    /**
     * Set true in onResponse, so a later done click skips the sign-up call and only resumes
     * pending media uploads.
     */
    private boolean mIsProfileCreated;

    /**
     * Each widget is built once in initUI and added to the container only when its turn comes. Its
     * tag equals its id in mSelectedSocialList, and CallbackListener reads that tag to move to the
     * next widget.
     */
    RegistrationFieldView emailComponent,
            instagramComponent, whatsappComponent, websiteComponent;
    SocialAccountLinkView facebookComponent, twitterComponent, youtubeComponent, linkedinComponent;
    SocialCodeLinkView snapCodeLinkView, venmoCodeLinkView;

    /**
     * Only created when facebook_link is selected and null otherwise, which is why
     * onActivityResult checks it before use.
     */
    private CallbackManager mFBCallbackManager;
    private YoutubeAPIManager mYoutubeAPIManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_social_link_entry;
    }

    @Override
    protected void onCreate() {
        Bundle bundle = getIntent().getExtras();
        // The selected list is required. Without this extra the activity cannot decide which
        // widgets to show, so it fails immediately instead of showing an empty form.
        if (bundle == null || !bundle.containsKey("social_media_account")) {
            throw new IllegalArgumentException("Activity cannot find  extras social_media_account");
        }
        mSelectedSocialList = bundle.getStringArrayList("social_media_account");
        initUI();
    }


    private void initUI() {
        // Created before the click listeners are set up, because the YouTube link listener calls
        // connect on it and onRead receives its results.
        mYoutubeAPIManager = new YoutubeAPIManager(this);
        mYoutubeAPIManager.setYoutubeChannelReadListener(this);

        // The Facebook callback must be registered before the user can tap the Facebook link
        // widget; otherwise the login result would have no receiver.
        if (mSelectedSocialList.contains("facebook_link")) {
            initFacebook();
        }

        backgroundParallax.setImageResource(R.drawable.pattern_bg);
        //make email
        emailComponent = new RegistrationFieldView(this);
        emailComponent.setTag("email");
        emailComponent.setFieldType(RegistrationFieldView.FieldType.EMAIL);

        //make facebook
        facebookComponent = new SocialAccountLinkView(this);
        facebookComponent.setTag("facebook_link");
        facebookComponent.setError(R.string.error_empty_facebook_id);

        //make twitter
        twitterComponent = new SocialAccountLinkView(this);
        twitterComponent.setTag("twitter_link");
        twitterComponent.setError(R.string.error_empty_twitter_id);

        //make instagram
        instagramComponent = new RegistrationFieldView(this);
        instagramComponent.setTag("instagram_link");
        instagramComponent.setErrorRes(R.string.error_empty_instagram_id);

        //make linkedin
        linkedinComponent = new SocialAccountLinkView(this);
        linkedinComponent.setTag("linkedin_link");
        linkedinComponent.setError(R.string.error_empty_linkedin_id);

        //make whatsapp
        whatsappComponent = new RegistrationFieldView(this);
        whatsappComponent.setTag("whatsapp_number");
        whatsappComponent.setErrorRes(R.string.error_empty_whatsapp_id);
        whatsappComponent.setFieldType(RegistrationFieldView.FieldType.WHATSAPP);

        //make youtube
        youtubeComponent = new SocialAccountLinkView(this);
        youtubeComponent.setTag("youtube_link");
        youtubeComponent.setError(R.string.error_empty_youtube_id);

        //make website
        websiteComponent = new RegistrationFieldView(this);
        websiteComponent.setTag("website_link");
        websiteComponent.setErrorRes(R.string.error_empty_website_id);

        //make snapchat
        snapCodeLinkView = new SocialCodeLinkView(this);
        snapCodeLinkView.setError(R.string.inst_text_snap_code);
        snapCodeLinkView.setTag("snapchat_link");
        snapCodeLinkView.setDefaultImage(R.drawable.snapcode);
        snapCodeLinkView.setClickListener(SNAPCODE_IMAGE_PICK_REQ_CODE);

        //make venmo
        venmoCodeLinkView = new SocialCodeLinkView(this);
        venmoCodeLinkView.setError(R.string.inst_text_venmo_code);
        venmoCodeLinkView.setTag("venmo_link");
        venmoCodeLinkView.setDefaultImage(R.drawable.ic_venmo_default);
        venmoCodeLinkView.setClickListener(VENMO_IMAGE_PICK_REQ_CODE);

        // add listeners
        facebookComponent.setLinkClickListener(view -> {
            if (facebookComponent.isLinked()) {
                LoginManager.getInstance().logOut();
                facebookComponent.setLinkId(null);
            } else {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(
                        "public_profile", "user_link"));
            }
        });

        // Unlinking only clears the stored id. Linking starts the Twitter sign-up screen, whose
        // outcome is read in onActivityResult.
        twitterComponent.setLinkClickListener(view -> {
            if (twitterComponent.isLinked()) {
                twitterComponent.setLinkId(null);
            } else {
                TwitterSignupActivity.startActivity(mActivity);
            }
        });

        // Connecting hands off to the YouTube manager, which reports the user's channels to
        // onRead.
        youtubeComponent.setLinkClickListener(view -> {
            if (youtubeComponent.isLinked()) {
                youtubeComponent.setLinkId(null);
            } else {
                mYoutubeAPIManager.connect();
            }
        });
        linkedinComponent.setLinkClickListener(view -> {
            if (linkedinComponent.isLinked()) {
                linkedinComponent.setLinkId(null);
            } else {
                LinkedInSignupActivity.startActivity(mActivity);
            }
        });


        // show first view
        if (mSelectedSocialList.size() > 0) {
            generateView(mSelectedSocialList.get(0));
        }
        // Scrolls the focused field into view whenever the soft keyboard opens.
        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);
    }

    /**
     * Adds the widget for an id only if the container does not already hold it. Repeat calls
     * therefore add no duplicate and do not reset the instruction text, for example when an
     * account is unlinked and linked again and showNextView runs a second time for the same id.
     * Free-text widgets also get a CallbackListener so that their own "next" action moves forward.
     * Unknown ids fall through to default and add nothing.
     */
    private void generateView(String selectedId) {
        switch (selectedId) {
            case "snapchat_link":
                if (llSocialMediaContainer.indexOfChild(snapCodeLinkView) == -1) {
                    llSocialMediaContainer.addView(snapCodeLinkView);
                    snapCodeLinkView.setInstruction(getString(R.string.inst_text_snap_code));
                }
                break;
            case "venmo_link":
                if (llSocialMediaContainer.indexOfChild(venmoCodeLinkView) == -1) {
                    llSocialMediaContainer.addView(venmoCodeLinkView);
                    venmoCodeLinkView.setInstruction(getString(R.string.inst_text_venmo_code));
                }
                break;
            case "linkedin_link":
                if (llSocialMediaContainer.indexOfChild(linkedinComponent) == -1) {
                    llSocialMediaContainer.addView(linkedinComponent);
                    linkedinComponent.setInstruction(getString(R.string.inst_text_linkedin_id));
                }
                break;
            case "youtube_link":
                if (llSocialMediaContainer.indexOfChild(youtubeComponent) == -1) {
                    llSocialMediaContainer.addView(youtubeComponent);
                    youtubeComponent.setInstruction(getString(R.string.inst_text_youtube_id));
                }
                break;
            case "email":
                if (llSocialMediaContainer.indexOfChild(emailComponent) == -1) {
                    llSocialMediaContainer.addView(emailComponent);
                    emailComponent.setInstruction(getString(R.string.inst_text_email));
                    emailComponent.setFieldNextCallback(new CallbackListener(emailComponent));
                }
                break;
            case "facebook_link":
                if (llSocialMediaContainer.indexOfChild(facebookComponent) == -1) {
                    llSocialMediaContainer.addView(facebookComponent);
                    facebookComponent.setInstruction(getString(R.string.inst_text_facebook_id));
                }
                break;
            case "twitter_link":
                if (llSocialMediaContainer.indexOfChild(twitterComponent) == -1) {
                    llSocialMediaContainer.addView(twitterComponent);
                    twitterComponent.setInstruction(getString(R.string.inst_text_twitter_id));
                }
                break;
            case "instagram_link":
                if (llSocialMediaContainer.indexOfChild(instagramComponent) == -1) {
                    llSocialMediaContainer.addView(instagramComponent);
                    instagramComponent.setInstruction(getString(R.string.inst_text_instagram_id));
                    instagramComponent.setFieldNextCallback(new CallbackListener(instagramComponent));
                }
                break;
            case "whatsapp_number":
                if (llSocialMediaContainer.indexOfChild(whatsappComponent) == -1) {
                    llSocialMediaContainer.addView(whatsappComponent);
                    whatsappComponent.setInstruction(getString(R.string.inst_text_whatsapp_id));
                    whatsappComponent.setFieldNextCallback(new CallbackListener(whatsappComponent));
                }
                break;
            case "website_link":
                if (llSocialMediaContainer.indexOfChild(websiteComponent) == -1) {
                    llSocialMediaContainer.addView(websiteComponent);
                    websiteComponent.setInstruction(getString(R.string.inst_text_website));
                    websiteComponent.setFieldNextCallback(new CallbackListener(websiteComponent));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Results are offered in a fixed order. The Facebook and YouTube managers go first and each
     * returns true when it consumed the result, which ends handling. Next come the Twitter (2001)
     * and LinkedIn (2003) request codes. Finally both code views see every remaining result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mFBCallbackManager != null) {
            if (mFBCallbackManager.onActivityResult(requestCode, resultCode, data))
                return;
        }
        if (mYoutubeAPIManager != null) {
            if (mYoutubeAPIManager.onActivityResult(requestCode, resultCode, data))
                return;
        }

        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {

                // On success the returned username becomes the widget's link id before moving on,
                // so the done click can later send it as twitter_link.
                String twitterId = data.getStringExtra("com.twitter.username");
                twitterComponent.setLinkId(twitterId);
                showNextView("twitter_link");
            } else {
                Toast.makeText(mActivity, R.string.error_twitter_link_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                // The LinkedIn result is handled the same way: the username extra is stored as the
                // link id and the flow moves past linkedin_link.
                String linkedinId = data.getStringExtra("com.linkedin.username");
                linkedinComponent.setLinkId(linkedinId);
                showNextView("linkedin_link");
            } else {
                Toast.makeText(mActivity, R.string.error_linkedin_link_failed, Toast.LENGTH_SHORT).show();
            }
        }
        // Not chained with the request-code branches, so each code view decides from the request
        // code itself. It returns true only when it took an image for itself, and only then does
        // the flow move on.
        if (snapCodeLinkView.handleActivityResult(requestCode, resultCode, data)) {
            showNextView("snapchat_link");
        }
        if (venmoCodeLinkView.handleActivityResult(requestCode, resultCode, data)) {
            showNextView("venmo_link");
        }
    }

    /**
     * Compares the id's position with the last index. Example: for a list of 3 ids, an id at index
     * 2 gives 2 == 2, so it is last. An id not in the list gives -1, which matches only when the
     * list is empty.
     */
    private boolean isLasViewId(String selectedId) {
        return mSelectedSocialList.indexOf(selectedId) == mSelectedSocialList.size() - 1;
    }

    /**
     * Returns the id that follows selectedId, or null when selectedId is absent or already last.
     * Example: for [email, twitter_link], "email" gives "twitter_link".
     */
    private String getNextViewId(String selectedId) {
        int index = mSelectedSocialList.indexOf(selectedId);
        if (index >= 0 && index < mSelectedSocialList.size() - 1) {
            return mSelectedSocialList.get(index + 1);
        } else {
            return null;
        }
    }


    /**
     * One instance per free-text widget, attached in generateView. The widget passes a boolean to
     * run: true means its input was accepted, false means an error should be shown.
     */
    public class CallbackListener implements ICallback {

        private final RegistrationFieldView fieldView;

        private CallbackListener(RegistrationFieldView view) {
            fieldView = view;
        }

        @Override
        public void run(Object data) {
            // The input was rejected, so an error matching the field is shown. Email separates
            // empty input from malformed input. WhatsApp treats a stripped number of fewer than 11
            // characters, or one that fails isValidPhoneNumber, as invalid; a stripped value of 10
            // characters fails the length test. Other fields use their default error view.
            if (!(boolean) data) {
                if (fieldView == emailComponent) {
                    String value = emailComponent.getText();
                    if (TextUtils.isEmpty(value)) {
                        emailComponent.setError(R.string.error_empty_email);
                    } else if (!Util.isValidEmail(value)) {
                        emailComponent.setError(R.string.error_invalid_email);
                    }
                } else if (fieldView == whatsappComponent) {
                    String value = whatsappComponent.getText();
                    String strippedPhoneNumber = PhoneNumberUtil.getStrippedPhoneNumber(value);
                    if (TextUtils.isEmpty(value)) {
                        whatsappComponent.setError(R.string.error_empty_whatsapp_id);
                    } else if (strippedPhoneNumber.length() < 11
                            || !PhoneNumberUtil.isValidPhoneNumber(value)) {
                        whatsappComponent.setError(R.string.error_invalid_whatsapp_id);
                    }
                } else {
                    fieldView.setErrorView();
                }
            } else {
                // The input was accepted: the error is cleared and the keyboard hidden before the
                // next widget is added, so it does not cover the new field.
                fieldView.hideError();
                Util.hideKeyboard(mActivity);
                // The tag holds this widget's id from initUI, which is how showNextView finds its
                // place in mSelectedSocialList.
                String tag = (String) fieldView.getTag();
                showNextView(tag);
            }
        }
    }

    private void onKeyboardVisibilityChanged(boolean isShown) {
        if (isShown) {
            // Posted so the scroll runs after the keyboard has resized the layout.
            scrollLayout.post(() -> {
                if (mActivity.getCurrentFocus() != null) {
                    //Change the nested scroll view position
                    int scrollViewY = ((View) ((View) mActivity.getCurrentFocus().getParent()).getParent()).getBottom();
                    ObjectAnimator.ofInt(scrollLayout, "scrollY", scrollViewY).setDuration(500).start();
                }
            });
        }
    }

    private void showNextView(String selectedId) {
        // After the last selected id only the done button is revealed; no further widget is added.
        if (isLasViewId(selectedId)) {
            btnRegistrationDone.setVisibility(View.VISIBLE);
        } else {
            String nextSelectedId = getNextViewId(selectedId);
            if ("snapchat_link".equals(nextSelectedId)) {
                generateView("snapchat_link");
            } else if ("venmo_link".equals(nextSelectedId)) {
                generateView("venmo_link");
            } else {
                generateView(nextSelectedId);
            }

        }
    }

    /**
     * Closing behaves exactly like the back button.
     */
    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parallax background listens to sensors only while the activity is resumed. onPause
        // unregisters before calling super, so the two always come in pairs.
        backgroundParallax.registerSensorManager();
    }

    @Override
    public void onPause() {
        backgroundParallax.unregisterSensorManager();
        super.onPause();
    }

    /**
     * Validates before anything is sent. Email is checked here directly. Every other selected
     * widget's setErrorView returns true when it shows an error, and any true result marks the
     * form invalid.
     */
    @OnClick(R.id.btnRegistrationDone)
    public void btnRegistrationDoneClick() {
        boolean isDetailValid = true;

        if (mSelectedSocialList.contains("email")) {
            if (TextUtils.isEmpty(emailComponent.getText())) {
                emailComponent.setError(R.string.error_empty_email);
                isDetailValid = false;
            } else if (Util.isValidEmail(emailComponent.getText())) {
                emailComponent.hideError();
            } else {
                emailComponent.setError(R.string.error_invalid_email);
                isDetailValid = false;
            }
        }

        // every selected field is checked so that all errors are shown at once
        if (mSelectedSocialList.contains("snapchat_link") && snapCodeLinkView.setErrorView()) {
            isDetailValid = false;
        }

        if (mSelectedSocialList.contains("venmo_link") && venmoCodeLinkView.setErrorView()) {
            isDetailValid = false;
        }

        if (mSelectedSocialList.contains("facebook_link") && facebookComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("twitter_link") && twitterComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("instagram_link") && instagramComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("youtube_link") && youtubeComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("website_link") && websiteComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("linkedin_link") && linkedinComponent.setErrorView()) {
            isDetailValid = false;
        }
        if (mSelectedSocialList.contains("whatsapp_number") && whatsappComponent.setErrorView()) {
            isDetailValid = false;
        }

        if (!isDetailValid)
            return;

        // After a successful sign-up, a later press only continues the remaining uploads instead
        // of creating the profile again.
        if (mIsProfileCreated) {
            checkMediaUploadPending();
            return;
        }

        // Base values come from the intent extras of the earlier sign-up step. A missing key puts
        // null into the map.
        Map<String, Object> queryMap = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        queryMap.put("full_name", extras.getString("name"));
        queryMap.put("phone", extras.getString("phone_number"));
        queryMap.put("email", extras.getString("email"));
        queryMap.put("profile_visibility", extras.getString("profile_visibility"));

        // An email entered on this screen replaces the email taken from the extras, because the
        // key is the same.
        if (mSelectedSocialList.contains("email")) {
            queryMap.put("email", emailComponent.getText());
        }
        // Adds one entry per selected account under its own id. Snapchat and venmo have no case
        // here: their images are uploaded separately after sign-up. Email was handled above.
        for (String socialId : mSelectedSocialList) {
            switch (socialId) {
                case "facebook_link":
                    queryMap.put(socialId, facebookComponent.getLinkId());
                    break;
                case "twitter_link":
                    queryMap.put(socialId, twitterComponent.getLinkId());
                    break;
                case "instagram_link":
                    queryMap.put(socialId, instagramComponent.getText());
                    break;
                case "youtube_link":
                    queryMap.put(socialId, youtubeComponent.getLinkId());
                    break;
                case "website_link":
                    queryMap.put(socialId, websiteComponent.getText());
                    break;
                case "linkedin_link":
                    queryMap.put(socialId, linkedinComponent.getLinkId());
                    break;
                case "whatsapp_number":
                    String phoneNumber = whatsappComponent.getText();
                    // A leading "+1" is dropped before stripping. For example, "+15551234567"
                    // becomes "5551234567" before getStrippedPhoneNumber runs.
                    if (phoneNumber.startsWith("+1"))
                        phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                    queryMap.put(socialId, PhoneNumberUtil.getStrippedPhoneNumber(phoneNumber));
                    break;
            }
        }

        // The request runs asynchronously, and a successful response arrives at onResponse.
        new AuthController(mActivity)
                .setResponseListener(this)
                .signUpAsync(queryMap);

    }

    @Override
    public void onResponse(LoginEntity loginEntity) {
        // The flag is set first, so a done click after this point never sends the sign-up again,
        // even if an upload is still pending.
        mIsProfileCreated = true;
        handleSignupSuccess(loginEntity);
        checkMediaUploadPending();
    }

    /**
     * Chains the uploads so that at most one runs at a time. Each upload's listener clears its
     * pending flag and calls this method again. Example with both pending: snap upload, then venmo
     * upload, then statNextActivity. With none pending it goes straight to the success dialog.
     */
    private void checkMediaUploadPending() {
        if (mSelectedSocialList.contains("snapchat_link") && snapCodeLinkView.isPendingUpload()) {
            updateSnapCode();
        } else if (mSelectedSocialList.contains("venmo_link") && venmoCodeLinkView.isPendingUpload()) {
            updateVenmoCode();
        } else {
            statNextActivity();
        }
    }

    private void handleSignupSuccess(LoginEntity loginEntity) {
        // Passes the login response to AuthController.handleLoginEntity, then force-starts the
        // device-info sync service.
        AuthController.handleLoginEntity(mActivity, loginEntity);
        SyncDeviceInfoService.forceStartService(mActivity);
    }

    private void statNextActivity() {

        // The home screen opens only from the dialog's callback, so the user sees the completion
        // message first.
        AlertDialogManager.showSuccessDialog(mActivity, getResources().getString(R.string.message_step2_complete),
                (dialog) -> startMainActivity());
    }

    private void startMainActivity() {
        // Opens the home screen with a cleared back stack, so back cannot return to this sign-up
        // screen. The "SIGN_UP" tag is passed along with an empty bundle.
        mActivityFactory.startActivityClearStack(HomeActivity.class, new Bundle(), "SIGN_UP");
    }

    private void updateSnapCode() {
        // Uploads this view's image file under the "snapchat_image" key. The listener runs with
        // the upload response.
        File imageFile = snapCodeLinkView.getImageFile();
        new MediaController(mActivity)
                .setResponseListener((entity -> {
                    snapCodeLinkView.setPendingUpload(false);
                    checkMediaUploadPending();
                }))
                .uploadMediaAsync(imageFile, "snapchat_image");
    }

    private void updateVenmoCode() {
        // Same as updateSnapCode, but for the venmo view under the "venmo_image" key.
        File imageFile = venmoCodeLinkView.getImageFile();
        new MediaController(mActivity)
                .setResponseListener((entity -> {
                    venmoCodeLinkView.setPendingUpload(false);
                    checkMediaUploadPending();
                }))
                .uploadMediaAsync(imageFile, "venmo_image");
    }

    @Override
    public void onRead(boolean success, Object data) {
        // On success, data is treated as a Map of channels for the picker dialog. The chosen
        // username becomes the YouTube link id, and the flow then moves past youtube_link. On
        // failure, data's toString is shown as a toast.
        if (success) {
            AlertDialogManager.showYoutubeChannelPickerDialog(this, (Map) data,
                    (youtubeUsername) -> {
                        youtubeComponent.setLinkId(youtubeUsername);
                        showNextView("youtube_link");
                    });
        } else {
            Toast.makeText(mActivity, data.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initFacebook() {
        // Registered on the LoginManager singleton, so every Facebook login started from the link
        // widget reports to this callback.
        mFBCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFBCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // A successful login does not give the profile link directly. A Graph "me"
                        // request asks for id, name and link and runs asynchronously.
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // getString throws JSONException when "link" is
                                            // absent, for example if that permission was not
                                            // granted. The catch shows an error dialog and the
                                            // flow does not move on.
                                            facebookComponent.setLinkId(object.getString("link"));
                                            showNextView("facebook_link");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            AlertDialogManager.showErrorDialog(mActivity, R.string.error_facebook_link_failed);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mActivity, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(mActivity, exception.getMessage(), Toast.LENGTH_LONG).show();
                        // On an authorization error with a current token, logging out lets the
                        // next attempt start a fresh login.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
    }
}
