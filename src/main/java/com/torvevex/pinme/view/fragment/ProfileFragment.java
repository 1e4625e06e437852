/*
 * Shows the signed-in user's profile: name, formatted phone, email, round avatar and a two-column
 * grid of social-network entries. onCreateView first renders whatever is cached in session shared
 * preferences, then requests the profile from the server. The response goes through
 * AuthController.handleLoginEntity, and the screen is rendered again from preferences. Each grid
 * entry carries its preference key as id and the stored value as name, which mClickListener uses
 * to open a web page, an app intent or a code dialog. Tapping the edit icon pushes
 * EditProfileFragment onto the profile section's FragmentHolder.
 */
package com.torvevex.pinme.view.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.adapter.ProfileSocialListAdapter;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.listener.ResultListener;
import com.torvevex.pinme.model.ShareContactAccessModel;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.IntentManager;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.view.activity.FlickableImageViewerActivity;
import com.torvevex.pinme.view.dialog.SnapcodeDialogFragment;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.controller.ProfileController;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.widget.CustomRecyclerView;
import com.torvevex.pinme.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends CoreFragment {

  @BindView(R.id.imgClose)
  AppCompatImageView imgClose;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.toolbar_title)
  AppCompatTextView toolbarTitle;

  @BindView(R.id.emptyView)
  EmptyView emptyView;

  @BindView(R.id.crvUserSocialList)
  CustomRecyclerView crvUserSocialList;

  @BindView(R.id.txtContactName)
  AppCompatTextView txtPersonName;

  @BindView(R.id.txtContactPhone)
  AppCompatTextView txtPersonPhone;

  @BindView(R.id.txtContactEmail)
  AppCompatTextView txtPersonEmail;

  @BindView(R.id.imgContactImage)
  AppCompatImageView imgUserImage;

  @BindView(R.id.lavProgress)
  LottieAnimationView lavProgress;

  private ProfileSocialListAdapter profileSocialListAdapter;

  private SharedPrefManager mSharedPrefManager;

  /**
   * The adapter receives this same list, so setProfileInfo refills it in place and only needs
   * notifyDataSetChanged to refresh the grid. Assigning a new list object here would leave the
   * adapter showing the old one.
   */
  private List<ShareContactAccessModel> userSocialItemModels;

  /**
   * Entries whose stored value is empty do nothing on tap, and ids without a case are ignored too.
   * For Twitter, Instagram and YouTube the value is treated as a handle or channel id and appended
   * to the site's base address. Website and LinkedIn values are opened as given.
   */
  private ResultListener<ShareContactAccessModel> mClickListener = item -> {

    String value = item.getName();

    IntentManager intentManager = IntentManager.getInstance(mActivity);

    if (!TextUtils.isEmpty(value)) {
      switch (item.getId()) {
        case "profile_facebook":
          intentManager.startFacebookIntent(value);
          break;
        case "profile_twitter":
          intentManager.startWebIntent("https://twitter.com/" + value);
          break;
        case "profile_instagram":
          intentManager.startWebIntent("https://www.instagram.com/" + value);
          break;
        case "profile_snapchat":
          // Snapchat and Venmo values go to SnapcodeDialogFragment with a matching title instead
          // of an external app; both dialogs use the fragment tag Snapcode.
          SnapcodeDialogFragment.newInstance(value, true, getString(R.string.title_snapcode)).show(getChildFragmentManager(), "Snapcode");
          break;
        case "profile_whatsapp":
          intentManager.startWhatsAppIntent(value);
          break;
        case "profile_website":
          intentManager.startWebIntent(value);
          break;
        case "profile_youtube":
          intentManager.startWebIntent("https://www.youtube.com/channel/" + value);
          break;
        case "profile_venmo":
          SnapcodeDialogFragment.newInstance(value, true, getString(R.string.title_venmo)).show(getChildFragmentManager(), "Snapcode");
          break;
        case "profile_linkedin":
          intentManager.startWebIntent(value);
          break;
      }
    }
  };

  public static ProfileFragment newInstance() {
    return new ProfileFragment();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_profile;
  }

  @Override
  protected void onCreateView() {
    setToolbar(toolbar);

    mSharedPrefManager = SharedPrefFactory.getSessionSharedPrefManager(mActivity);

    // The close icon is hidden here, so imgCloseClick only runs if something makes the icon
    // visible again.
    imgClose.setVisibility(View.GONE);
    toolbarTitle.setText("");

    // Two columns, vertical scrolling, not reversed.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
    crvUserSocialList.setLayoutManager(gridLayoutManager);
    crvUserSocialList.setHasFixedSize(true);
    // The recycler is given the empty and progress views; CustomRecyclerView decides which one to
    // show.
    crvUserSocialList.setEmptyView(emptyView);
    crvUserSocialList.setProgressView(lavProgress);

    userSocialItemModels = new ArrayList<>();
    profileSocialListAdapter = new ProfileSocialListAdapter(userSocialItemModels, mClickListener);
    crvUserSocialList.setAdapter(profileSocialListAdapter);

    // The order matters: cached values appear at once, and the network call below refreshes them
    // when it returns.
    setProfileInfo();
    getProfileInfo();
  }

  /**
   * Every value comes from session preferences, and the phone number is formatted before display.
   */
  private void setProfileInfo() {
    txtPersonName.setText(mSharedPrefManager.getString("profile_name"));
    String phone = mSharedPrefManager.getString("profile_phone");
    txtPersonPhone.setText(PhoneNumberUtil.getFormattedPhoneNumber(phone));
    txtPersonEmail.setText(mSharedPrefManager.getString("profile_email"));
    ImageUtils.setCircularImageUrl(imgUserImage, mSharedPrefManager.getString("profile_image"));

    // Clearing first prevents duplicates, because this runs once at creation and again after each
    // server response. The eight entries are added in a fixed order, and that order sets their
    // grid positions.
    userSocialItemModels.clear();

    addSocialMediaModel("profile_facebook", R.drawable.ic_facebook_round, R.drawable.ic_facebook_round_disable);
    addSocialMediaModel("profile_twitter", R.drawable.ic_twitter_round, R.drawable.ic_twitter_round_disable);
    addSocialMediaModel("profile_instagram", R.drawable.ic_instagram_round, R.drawable.ic_instagram_round_disable);
    addSocialMediaModel("profile_snapchat", R.drawable.ic_snapchat_round, R.drawable.ic_snapchat_round_disable);
    addSocialMediaModel("profile_whatsapp", R.drawable.ic_whatsapp_round, R.drawable.ic_whatsapp_round_disable);
    addSocialMediaModel("profile_website", R.drawable.ic_website_round, R.drawable.ic_website_round_disable);
    addSocialMediaModel("profile_youtube", R.drawable.ic_youtube_round, R.drawable.ic_youtube_round_disable);
    addSocialMediaModel("profile_venmo", R.drawable.ic_venmo_round, R.drawable.ic_venmo_round_disable);
    profileSocialListAdapter.notifyDataSetChanged();
  }

  /**
   * key is both the preference to read and the id that mClickListener switches on; checked and
   * unChecked are drawables stored on the model for the adapter.
   */
  private void addSocialMediaModel(String key, int checked, int unChecked) {
    String value = mSharedPrefManager.getString(key);
    ShareContactAccessModel socialMediaModel = new ShareContactAccessModel();
    socialMediaModel.setId(key);
    socialMediaModel.setName(value);
    socialMediaModel.setCheckedIcon(checked);
    socialMediaModel.setUncheckedIcon(unChecked);
    userSocialItemModels.add(socialMediaModel);
  }

  @OnClick(R.id.imgEditProfile)
  public void imgEditProfileClick() {
    // Relies on the profile section's holder being the one that hosts this fragment; if that
    // holder is not attached, nextChild ignores the request.
    FragmentHolder profileFragmentHolder = FragmentHolder.getProfileFragmentHolder();
    profileFragmentHolder.nextChild(EditProfileFragment.newInstance());
  }

  @OnClick(R.id.imgContactImage)
  public void imgUserImageClick() {
    String userImageUrl = mSharedPrefManager.getString("profile_image");
    FlickableImageViewerActivity.startActivity(mActivity, userImageUrl, imgUserImage);
  }

  @OnClick(R.id.imgClose)
  public void imgCloseClick() {
    mActivity.onBackPressed();
  }

  private void getProfileInfo() {

    ProfileController profileController = new ProfileController(mActivity);
    // setResponseListener returns the controller, so the request starts in the same chain. The
    // callback passes the response to AuthController.handleLoginEntity before re-reading
    // preferences through setProfileInfo.
    profileController.setResponseListener((ResponseListener<LoginEntity>) response -> {
      AuthController.handleLoginEntity(mActivity, response);
      setProfileInfo();
    }).getProfileAsync();
  }
}
