/*
 * Lets the signed-in user edit their profile: it fills the form from the session shared
 * preferences, toggles linked social accounts, and picks replacement images. It then validates and
 * saves everything on submit. Submitting runs the Saripaar validation, then onValidationSucceeded,
 * then one profile update request. Its response enters onResponse, which uploads each pending
 * image in turn and then leaves the screen. The link strings and the three pending File fields are
 * the state shared between the click handlers, onActivityResult, the Facebook callback and
 * onSubmit. Activity results go first to the Facebook callback manager, then to the YouTube
 * manager, and only then to this fragment's own request codes.
 */
package com.torvevex.pinme.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.gallerylib.ImagePicker;
import com.torvevex.gallerylib.utils.UriFileUtils;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.util.saripaar.Email;
import com.torvevex.pinme.util.saripaar.SaripaarValidator;
import com.torvevex.pinme.util.socialmedia.YoutubeAPIManager;
import com.torvevex.pinme.view.activity.socialmedia.LinkedInSignupActivity;
import com.torvevex.pinme.view.activity.socialmedia.TwitterSignupActivity;
import com.torvevex.pinme.webservices.controller.MediaController;
import com.torvevex.pinme.webservices.controller.ProfileController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.widget.MaterialEditTextWatcherListener;
import com.torvevex.pinme.widget.WhatsAppNumberWatcher;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EditProfileFragment extends CoreFragment implements SaripaarValidator.SaripaarValidationListener,
        ResponseListener<BaseEntity>,
        YoutubeAPIManager.YoutubeChannelReadListener {

    /**
     * Checked first by the validator (Order 1): an empty name stops submission with
     * error_empty_name.
     */
    @NotEmpty(sequence = 1, messageResId = R.string.error_empty_name)
    @Order(1)
    @BindView(R.id.metProfileName)
    MaterialEditText metProfileName;

    @BindView(R.id.metProfileInstagram)
    MaterialEditText metProfileInstagram;

    @BindView(R.id.metProfileWhatsApp)
    MaterialEditText metProfileWhatsApp;

    @BindView(R.id.metProfileWebsite)
    MaterialEditText metProfileWebsite;

    /**
     * Checked second: non-empty comes before format (sequence 1, then 2). onValidationSucceeded
     * checks the trimmed text's format again with Util.isValidEmail.
     */
    @NotEmpty(sequence = 1, messageResId = R.string.error_empty_email)
    @Email(sequence = 2, messageResId = R.string.error_invalid_email)
    @Order(2)
    @BindView(R.id.metProfileEmail)
    MaterialEditText metProfileEmail;

    @BindView(R.id.btnLinkedIn)
    AppCompatButton btnLinkedIn;

    @BindView(R.id.imgUserImage)
    AppCompatImageView imgUserImage;

    @BindView(R.id.imgSnapCode)
    AppCompatImageView imgSnapCode;

    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;

    @BindView(R.id.btnFacebookLink)
    AppCompatButton btnFacebookLink;

    @BindView(R.id.btnYoutubeLink)
    AppCompatButton btnYoutubeLink;

    @BindView(R.id.imgVenmo)
    AppCompatImageView imgVenmo;

    @BindView(R.id.btnTwitterLink)
    AppCompatButton btnTwitterLink;

    /**
     * Created in initFacebook; onActivityResult hands every result to it before any other handler.
     */
    private CallbackManager mFBCallbackManager;

    private SaripaarValidator mSaripaarValidator;

    /**
     * A non-null pending file means an image was picked but not yet uploaded. Each upload resets
     * its field to null, which is what lets the onResponse chain end.
     */
    private File mProfileImageFile;

    private File mSnapCodeFile;

    private File mVenmoFile;

    private SharedPrefManager mSharedPrefManager;

    /**
     * Image picker request codes; they differ from 2001 (Twitter) and 2003 (LinkedIn), so
     * onActivityResult can tell the results apart.
     */
    private int PROFILE_IMAGE_REQ_CODE = 1001;

    private int SNAPCODE_IMAGE_REQ_CODE = 1002;

    private int VENMO_IMAGE_REQ_CODE = 1003;

    private YoutubeAPIManager mYoutubeAPIManager;

    /**
     * Linked account values: null or empty means not linked. They are sent as they are in the
     * profile update, so unlinking only takes effect on submit.
     */
    private String mLinkedInLink;
    private String mYoutubeLink;
    private String mTwitterLink;

    private String mFacebookLink;

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void onCreateView() {

        setToolbar(toolbar);
        initFacebook();
        // The validator reports back to this fragment, so onValidationSucceeded runs only after
        // the annotated Name and Email rules pass.
        mSaripaarValidator = new SaripaarValidator(this);

        imgClose.setVisibility(View.VISIBLE);

        toolbarTitle.setText(getString(R.string.title_edit_profile));

        // All initial values come from this session store under "profile_*" keys; nothing is
        // fetched from the server here.
        mSharedPrefManager = SharedPrefFactory.getSessionSharedPrefManager(mActivity);

        ImageUtils.setCircularImageUrl(imgUserImage,
                mSharedPrefManager.getString("profile_image"));

        String profileSnapCode =
                mSharedPrefManager.getString("profile_snapchat");
        ImageUtils.setCircularImageUrl(imgSnapCode, profileSnapCode, false);

        String venmoImage =
                mSharedPrefManager.getString("profile_venmo");
        ImageUtils.setCircularImageUrl(imgVenmo, venmoImage, false);

        metProfileName.setText(mSharedPrefManager.getString("profile_name"));

        metProfileEmail.setText(mSharedPrefManager.getString("profile_email"));

        // The links are loaded before the setXLink calls so that each button starts as "unlink"
        // when a stored value exists.
        mFacebookLink = mSharedPrefManager.getString("profile_facebook");
        mTwitterLink = mSharedPrefManager.getString("profile_twitter");
        mYoutubeLink = mSharedPrefManager.getString("profile_youtube");
        mLinkedInLink = mSharedPrefManager.getString("profile_linkedin");

        setFacebookLink();
        setTwitterLink();
        setYoutubeLink();
        setLinkedInLink();

        metProfileInstagram.setText(mSharedPrefManager.getString("profile_instagram"));

        metProfileWebsite.setText(mSharedPrefManager.getString("profile_website"));

        new WhatsAppNumberWatcher(metProfileWhatsApp);
        String profileWhatsApp =
                mSharedPrefManager.getString("profile_whatsapp");

        // The stored number is set only when non-empty, so an empty value leaves the field
        // untouched.
        if (!TextUtils.isEmpty(profileWhatsApp)) {
            metProfileWhatsApp.setText(profileWhatsApp);
        }

        new MaterialEditTextWatcherListener(metProfileWhatsApp);
        new MaterialEditTextWatcherListener(metProfileEmail);

        // The manager gets this fragment both as its constructor argument and as its read
        // listener; the channel list arrives in onRead.
        mYoutubeAPIManager = new YoutubeAPIManager(this);
        mYoutubeAPIManager.setYoutubeChannelReadListener(this);
    }

    public void setFacebookLink() {
        setLink(mFacebookLink, btnFacebookLink);
    }

    private void setTwitterLink() {
        setLink(mTwitterLink, btnTwitterLink);
    }

    private void setYoutubeLink() {
        setLink(mYoutubeLink, btnYoutubeLink);
    }

    private void setLinkedInLink() {
        setLink(mLinkedInLink, btnLinkedIn);
    }

    /**
     * The button label reflects link state only: null or "" shows action_link, and any other
     * value, e.g. "jdoe", shows action_unlink.
     */
    private void setLink(String userName, AppCompatButton btnLink) {

        if (TextUtils.isEmpty(userName)) {
            btnLink.setText(getString(R.string.action_link));
            return;
        }

        btnLink.setText(getString(R.string.action_unlink));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void onResponse(BaseEntity responseEntity) {

        Util.hideKeyboard(mActivity);

        if (mProfileImageFile != null) {
            uploadProfileImage();
            return;
        }

        if (mSnapCodeFile != null) {
            uploadSnapCode();
            return;
        }

        if (mVenmoFile != null) {
            uploadVenmoCode();
            return;
        }

        showSuccessMessage();
    }

    private void uploadProfileImage() {
        // The file field must be cleared before re-entering onResponse, or the same upload would
        // start again and loop forever.
        new MediaController(mActivity).setResponseListener((BaseEntity responseEntity) -> {
            mProfileImageFile = null;
            onResponse(responseEntity);
        }).uploadMediaAsync(mProfileImageFile, "profile");
    }

    private void uploadVenmoCode() {
        new MediaController(mActivity).setResponseListener((BaseEntity responseEntity) -> {
            mVenmoFile = null;
            onResponse(responseEntity);
        }).uploadMediaAsync(mVenmoFile, "venmo_image");
    }

    private void uploadSnapCode() {
        new MediaController(mActivity).setResponseListener((BaseEntity responseEntity) -> {
            mSnapCodeFile = null;
            onResponse(responseEntity);
        }).uploadMediaAsync(mSnapCodeFile, "snapchat_image");
    }

    private void showSuccessMessage() {
        // Only closes the screen; no message is shown despite the method's name.
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit() {
        // On success the validator calls onValidationSucceeded; on failure nothing is sent.
        mSaripaarValidator.validate();
    }

    @OnClick(R.id.btnFacebookLink)
    public void onFacebookLinkClick() {

        // Linking is asynchronous: the link is set later by mFacebookCallback, so the button keeps
        // reading "link" until then. Unlinking logs out of Facebook and clears the value.
        if (TextUtils.isEmpty(mFacebookLink)) {
            LoginManager.getInstance()
                    .logInWithReadPermissions(this,
                            Arrays.asList("public_profile", "user_link"));
        } else {
            fbLogout();
            mFacebookLink = "";
        }

        setFacebookLink();
    }

    @OnClick(R.id.btnTwitterLink)
    public void onTwitterLinkClick() {

        // The username comes back through onActivityResult with code 2001. Unlinking only clears
        // the local value until the next submit.
        if (TextUtils.isEmpty(mTwitterLink)) {
            Intent intent = new Intent(mActivity, TwitterSignupActivity.class);
            startActivityForResult(intent, 2001);
        } else {
            mTwitterLink = "";
        }

        setTwitterLink();
    }

    @OnClick(R.id.btnYoutubeLink)
    public void onYoutubeLinkClick() {

        if (TextUtils.isEmpty(mYoutubeLink)) {
            // The channel is chosen later in onRead; until then the link stays empty.
            mYoutubeAPIManager.connect();
        } else {
            mYoutubeLink = "";
        }

        setYoutubeLink();
    }

    @OnClick(R.id.btnLinkedIn)
    public void onLinkedInLinkClick() {

        if (TextUtils.isEmpty(mLinkedInLink)) {
            Intent intent = new Intent(mActivity, LinkedInSignupActivity.class);
            startActivityForResult(intent, 2003);
        } else {
            mLinkedInLink = "";
        }

        setLinkedInLink();
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btnSnapCodeDelete)
    public void btnSnapCodeDeleteClick() {
        // Only drops the pending upload and shows the default drawable. The update request has no
        // Snapchat field, so a stored snap code image is not removed.
        mSnapCodeFile = null;
        ImageUtils.setCircularDrawable(imgSnapCode, R.drawable.ic_snapchat_round_small);
    }

    @Override
    public void onValidationSucceeded() {

        // Extra checks beyond the annotations; any failure sets an error on its field and blocks
        // the request.
        boolean isValidForm = true;

        String whatsAppNumber = metProfileWhatsApp.getText().toString();

        metProfileWhatsApp.setError(null);

        // A leading "+1" is removed before validation and before sending, e.g. "+15551234567"
        // becomes "5551234567".
        if (whatsAppNumber.startsWith("+1")) {
            whatsAppNumber = whatsAppNumber.substring(2, whatsAppNumber.length());
        }

        String strippedPhoneNumber =
                PhoneNumberUtil.getStrippedPhoneNumber(whatsAppNumber);

        // An empty number is allowed. Otherwise the stripped digits must be at least 10 long and
        // isValidPhoneNumber must accept the number.
        if (!TextUtils.isEmpty(whatsAppNumber)
                && (strippedPhoneNumber.length() < 10
                || !PhoneNumberUtil.isValidPhoneNumber(whatsAppNumber))) {
            metProfileWhatsApp.setError(getString(R.string.error_invalid_whatsapp_id));
            isValidForm = false;
        } else {
            metProfileWhatsApp.setError(null);
        }

        // The trimmed email is both checked and sent; an empty value passes here because the
        // NotEmpty annotation already rejected it.
        String emailId = metProfileEmail.getText().toString().trim();

        if (!TextUtils.isEmpty(emailId) && !Util.isValidEmail(emailId)) {
            metProfileEmail.setError(getString(R.string.error_invalid_email));
            isValidForm = false;
        } else {
            metProfileEmail.setError(null);
        }

        if (!isValidForm) {
            return;
        }

        // profile_visibility is copied unchanged from preferences so the update does not reset it.
        // Images are not part of this map; they are uploaded afterwards.
        Map<String, Object> fields = new HashMap<>();
        fields.put("full_name", metProfileName.getText().toString());
        fields.put("email", emailId);
        fields.put("profile_visibility",
                mSharedPrefManager.getString("profile_visibility"));
        fields.put("facebook_link", mFacebookLink);
        fields.put("twitter_link", mTwitterLink);
        fields.put("youtube_link", mYoutubeLink);
        fields.put("linkedin_link", mLinkedInLink);
        fields.put("instagram_link", metProfileInstagram.getText().toString());
        fields.put("whatsapp_number", PhoneNumberUtil.getStrippedPhoneNumber(whatsAppNumber));
        fields.put("website_link", metProfileWebsite.getText().toString());

        ProfileController profileController = new ProfileController(mActivity);
        // The response comes back to onResponse, which starts the pending image uploads.
        profileController.setResponseListener(this).updateProfileAsync(fields);
    }

    @OnClick({R.id.changePhoto, R.id.imgUserImage})
    public void onUploadProfileClick() {
        // Profile photos are cropped square. The snap code and Venmo pickers are gallery-only and
        // uncropped; all three use a maxFileSize of 5000f.
        new ImagePicker.Builder(this)
                .maxFileSize(5000f)
                .cropSquare()
                .start(PROFILE_IMAGE_REQ_CODE);
    }

    @OnClick(R.id.imgSnapCode)
    public void onUploadSnapCodeClick() {
        new ImagePicker.Builder(this)
                .galleryOnly()
                .maxFileSize(5000f)
                .start(SNAPCODE_IMAGE_REQ_CODE);
    }

    @OnClick(R.id.imgVenmo)
    public void onUploadVenmoClick() {
        new ImagePicker.Builder(this)
                .galleryOnly()
                .maxFileSize(5000f)
                .start(VENMO_IMAGE_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each manager returns true when it consumed the result, and the method stops there so the
        // request-code checks below don't run.
        if (mFBCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (mYoutubeAPIManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Any non-OK result toasts a failure and leaves the link unchanged. On OK the username is
        // read from the "com.twitter.username" extra.
        if (requestCode == 2001) {

            if (resultCode == Activity.RESULT_OK) {
                mTwitterLink = data.getStringExtra("com.twitter.username");
                setTwitterLink();
            } else {
                Toast.makeText(mActivity, R.string.error_twitter_link_failed,
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 2003) {

            if (resultCode == Activity.RESULT_OK) {
                mLinkedInLink = data.getStringExtra("com.linkedin.username");
                setLinkedInLink();
            } else {
                Toast.makeText(mActivity, R.string.error_linkedin_link_failed,
                        Toast.LENGTH_SHORT).show();
            }

        }

        // Image results count only on RESULT_OK. A canceled pick keeps any earlier pending file
        // and preview.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PROFILE_IMAGE_REQ_CODE) {
                // If the Uri cannot be resolved to a path, the pick is rejected with a toast and
                // the previous pending file stays.
                String profilePath = UriFileUtils.getPathFromUri(mActivity, data.getData());

                if (profilePath == null) {
                    Toast.makeText(mActivity, R.string.error_image_pick, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The preview shows the local file at once, but the upload waits until the next
                // successful submit.
                mProfileImageFile = new File(profilePath);
                ImageUtils.setCircularImageUrl(imgUserImage, profilePath);

            } else if (requestCode == SNAPCODE_IMAGE_REQ_CODE) {
                String snapImagePath = UriFileUtils.getPathFromUri(mActivity, data.getData());

                if (snapImagePath == null) {
                    Toast.makeText(mActivity, R.string.error_image_pick, Toast.LENGTH_SHORT).show();
                    return;
                }

                mSnapCodeFile = new File(snapImagePath);
                ImageUtils.setCircularImageUrl(imgSnapCode, snapImagePath, false);

            } else if (requestCode == VENMO_IMAGE_REQ_CODE) {
                String venmoImagePath = UriFileUtils.getPathFromUri(mActivity, data.getData());

                if (venmoImagePath == null) {
                    Toast.makeText(mActivity, R.string.error_image_pick, Toast.LENGTH_SHORT).show();
                    return;
                }

                mVenmoFile = new File(venmoImagePath);
                ImageUtils.setCircularImageUrl(imgVenmo, venmoImagePath, false);

            }

        }

    }

    /**
     * The callback is registered on the LoginManager singleton each time the view is created.
     */
    private void initFacebook() {
        mFBCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFBCallbackManager,
                mFacebookCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        Util.hideKeyboard(mActivity);
    }

    /**
     * Receives login results forwarded through mFBCallbackManager after the read-permission login
     * in onFacebookLinkClick.
     */
    private FacebookCallback<LoginResult> mFacebookCallback =
            new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // On login, a Graph "me" request asks for id, name and link; only "link" is
                    // stored.
                    GraphRequest data_request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            (json_object, response) -> {

                                try {
                                    mFacebookLink = json_object.getString("link");
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    fbLogout();

                                    AlertDialogManager.showErrorDialog(mActivity,
                                            R.string.error_facebook_link_failed);
                                }

                                // Runs on both paths so the button label matches mFacebookLink.
                                setFacebookLink();
                            });

                    Bundle permission_param = new Bundle();
                    permission_param.putString("fields", "id,name,link");
                    data_request.setParameters(permission_param);
                    data_request.executeAsync();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(mActivity, "Login Cancel",
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(FacebookException exception) {
                    Toast.makeText(mActivity, exception.getMessage(),
                            Toast.LENGTH_LONG).show();
                    // The login session is cleared only for authorization errors; other errors
                    // just show the message.
                    if (exception instanceof FacebookAuthorizationException) {
                        fbLogout();
                    }
                }

            };

    private void fbLogout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onRead(boolean isReadSuccessful, Object dataOrError) {

        if (isReadSuccessful) {
            AlertDialogManager.showYoutubeChannelPickerDialog(mActivity,
                    (Map) dataOrError,
                    (youtubeChannelName) -> {
                        mYoutubeLink = youtubeChannelName;
                        setYoutubeLink();
                    });
        } else {
            Toast.makeText(mActivity, dataOrError.toString(), Toast.LENGTH_SHORT).show();
        }

    }

}
