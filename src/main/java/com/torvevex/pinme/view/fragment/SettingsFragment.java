package com.torvevex.pinme.view.fragment;

import android.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.dataholder.SettingDataHolder;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.BadgeUtils;
import com.torvevex.pinme.util.IntentManager;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.view.activity.MobileVerificationActivity;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.controller.ProfileController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.ProfileVisibilityEntity;
import com.torvevex.pinme.webservices.entity.WebPageEntity;
import com.torvevex.pinme.widget.MoreRowView;

/**
 * Settings Screen
 */
public class SettingsFragment extends CoreFragment {

    @BindView(R.id.txtCopyRight)
    AppCompatTextView copyRightTxt;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.rowProfileVisibility)
    MoreRowView rowProfileVisibility;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);
        imgClose.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.title_setting);
        // The row is drawn from the cached preferences first, so it shows at once, and the refresh
        // then redraws it when the server answers.
        setRowProfileVisibility();
        refreshProfileVisibility();
    }

    private void setRowProfileVisibility() {
        if (getProfileVisibility()) {
            rowProfileVisibility.setIcon(R.drawable.ic_profile_visibility);
        } else {
            rowProfileVisibility.setIcon(R.drawable.ic_profile_visibility_off);
        }
        copyRightTxt.setText(Html.fromHtml(getCopyRight()).toString());

    }

    @OnClick(R.id.rowChangePhone)
    public void onChangePhoneClicked() {
        FragmentHolder.getSettingFragmentHolder().nextChild(ChangePhoneFragment.newInstance());
    }

    @OnClick(R.id.actionContactUs)
    public void onContactUsClicked() {
        IntentManager.getInstance(mActivity).startEmailIntent("contact@mail.example");
    }

    @OnClick(R.id.rowProfileVisibility)
    public void onProfileVisibilityChange() {
        // True means the profile is public now, so confirming asks to make it private. A missing
        // stored value reads as not public, so the dialog offers to make it public.
        boolean makePrivate = getProfileVisibility();
        int message = makePrivate ? R.string.message_make_profile_private : R.string.message_make_profile_public;
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok,
                        (dialog, which) -> {
                            dialog.cancel();
                            changeProfile(makePrivate);
                        })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    /**
     * Maps the flag to the literal that is sent and later stored: true gives "private" and false
     * gives "public".
     */
    public void changeProfile(boolean isPrivate) {
        String profileVisibility = "private";
        if (!isPrivate) {
            profileVisibility = "public";
        }
        // The lambda needs an effectively final copy because profileVisibility may be reassigned
        // above.
        String finalProfileVisibility = profileVisibility;
        ProfileController profileController = new ProfileController(mActivity);
        profileController.setResponseListener((BaseEntity responseEntity) -> {
            // The stored value and the icon change only inside the response listener, so they
            // follow the server rather than the tap. A detached fragment keeps the stored value
            // only; the row reads it when the screen is made again.
            setProfileVisibility(finalProfileVisibility);
            if (isAdded()) {
                setRowProfileVisibility();
            }
        }).updateProfileVisibilityAsync(profileVisibility);
    }

    @OnClick(R.id.actionDeleteProfile)
    public void onDeleteProfile() {
        // The profile is deleted only from the dialog's confirm callback.
        AlertDialogManager.showDeleteDialog(mActivity, R.string.message_delete_profile, v -> deleteProfile());
    }

    @OnClick(R.id.actionLogout)
    public void onLogout() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.message_logout)
                .setPositiveButton(R.string.action_logout,
                        (dialog, which) -> {
                            dialog.cancel();
                            logoutAppUser();
                        })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    private void logoutAppUser() {
        AuthController authController = new AuthController(mActivity);
        // clearAppData runs only from the response listener, so the session is kept until the
        // server answers.
        authController.setResponseListener((BaseEntity response) -> clearAppData())
                .logoutAsync();
    }

    private void deleteProfile() {
        ProfileController profileController = new ProfileController(mActivity);
        profileController.setResponseListener((BaseEntity response) -> clearAppData())
                .deleteProfileAsync();

    }

    private void clearAppData() {
        BadgeUtils.clearBadge(mActivity);
        SharedPrefManager sessionPref = SharedPrefFactory.getSessionSharedPrefManager(mActivity);
        sessionPref.clear();
        mActivityFactory.startActivityClearStack(MobileVerificationActivity.class);
    }

    @OnClick({R.id.actionPrivacyPolicy, R.id.actionTerms})
    public void onItemClicked(View view) {
        ProfileController profileController = new ProfileController(mActivity);
        // Only the two ids bound in the annotation reach this method, so there is no default
        // branch.
        switch (view.getId()) {
            case R.id.actionPrivacyPolicy:
                profileController.setResponseListener((WebPageEntity response) -> openURL(R.string.action_privacy_policy, response.getPrivacyPolicyPage()))
                        .getPrivacyPolicyAsync();
                break;
            case R.id.actionTerms:
                profileController.setResponseListener((WebPageEntity response) -> openURL(R.string.action_terms, response.getTermsConditionPage()))
                        .getTermsConditionAsync();
                break;
        }

    }

    /**
     * The title resource is turned into text here, and the web page is pushed as the next child of
     * the settings holder.
     */
    private void openURL(int title, String url) {
        FragmentHolder.getSettingFragmentHolder().nextChild(WebViewFragment.newInstance(getString(title), url));
    }

    public boolean getProfileVisibility() {
        SharedPrefManager sessionPref = SharedPrefFactory.getSessionSharedPrefManager(mActivity);
        String profileVisibility = sessionPref.getString("profile_visibility");
        // Compares case-insensitively with the txt_visibility_public text. A null value gives
        // false, as does any other value, including the "private" that changeProfile writes.
        return getString(R.string.txt_visibility_public).equalsIgnoreCase(profileVisibility);
    }

    public String getCopyRight() {
        SharedPrefManager sessionPref = SharedPrefFactory.getSessionSharedPrefManager(mActivity);
        String copyRight = sessionPref.getString("copyright");
        return !TextUtils.isEmpty(copyRight) ? copyRight : "";
    }

    public void setProfileVisibility(String profileVisibility) {
        SharedPrefManager sessionPref = SharedPrefFactory.getSessionSharedPrefManager(mActivity);
        sessionPref.put("profile_visibility", profileVisibility);
    }

    /**
     * Stores both keys from the fetch response, which setRowProfileVisibility then reads.
     */
    public void setProfileInfo(ProfileVisibilityEntity profileVisibilityEntity) {
        SharedPrefManager sessionPref = SharedPrefFactory.getSessionSharedPrefManager(mActivity);
        sessionPref.put("profile_visibility", profileVisibilityEntity.getVisibility());
        sessionPref.put("copyright", profileVisibilityEntity.getCopyright());
    }

    private void refreshProfileVisibility() {
        // isRefresh stays true until one fetch has finished, with success or error, so the first
        // opening passes true and later openings pass false. The flag lives in SettingDataHolder,
        // not in this fragment, so it outlasts a recreated screen.
        boolean isRefresh = !SettingDataHolder.getInstance().isLoadOnce();
        ProfileController profileController = new ProfileController(mActivity);
        profileController.setResponseListener((ProfileVisibilityEntity response) -> {
            // If the fragment is detached, nothing is stored and loadOnce stays false, so the next
            // opening fetches again with isRefresh true.
            if (isAdded()) {
                SettingDataHolder.getInstance().setLoadOnce(true);
                setProfileInfo(response);
                setRowProfileVisibility();
            }
        }).setErrorListener(response -> SettingDataHolder.getInstance().setLoadOnce(true))
                .getProfileVisibilityAsync(isRefresh);
    }
}
