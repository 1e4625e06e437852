/*
 * Runs a step-by-step sign-up screen. A typewriter prompt reveals the phone field, a valid number
 * is sent to the server to request a code, and the entered six-digit code is checked by a second
 * request. If that reply carries a profile, the login is stored, the home screen starts with the
 * back stack cleared and device sync starts. Otherwise the phone and code controls are greyed out,
 * and the name, email and profile-visibility steps appear one after another, each revealed by the
 * previous step's callback. Continue validates all three and hands them, with the stored number,
 * to the social-selection screen after a success dialog; mPhoneNumber links the send, resend,
 * verify and continue steps.
 */
package com.torvevex.pinme.view.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreActivity;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.PermissionHelper;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.Typewriter;
import com.torvevex.pinme.util.Util;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.widget.MaterialPhoneNumberEditText;
import com.torvevex.pinme.widget.MultiRegistrationFieldView;
import com.torvevex.pinme.widget.RegistrationFieldView;
import com.github.dhaval2404.customswitch.CustomSwitch;
import com.nvanbenschoten.motion.ParallaxImageView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class MobileVerificationActivity extends CoreActivity {

    @BindView(R.id.txtMobileInst)
    Typewriter txtMobileInst;
    @BindView(R.id.edtMobileNumber)
    MaterialPhoneNumberEditText edtMobileNumber;
    @BindView(R.id.btnMobileNext)
    AppCompatButton btnMobileNext;
    @BindView(R.id.txtMobileValidation)
    AppCompatTextView txtMobileValidation;
    @BindView(R.id.txtProfileVisibleValidation)
    AppCompatTextView txtProfileVisibleValidation;
    @BindView(R.id.txtSMSCodeValidation)
    AppCompatTextView txtSMSCodeValidation;
    @BindView(R.id.btnMobileChange)
    AppCompatButton btnMobileChange;
    @BindView(R.id.txtCodeInst)
    Typewriter txtCodeInst;
    @BindView(R.id.edtCode)
    AppCompatEditText edtCode;
    @BindView(R.id.btnDone)
    AppCompatButton btnDone;
    @BindView(R.id.btnSendAgain)
    AppCompatButton btnSendAgain;
    @BindView(R.id.userNameComponent)
    MultiRegistrationFieldView userNameComponent;
    @BindView(R.id.emailComponent)
    RegistrationFieldView emailComponent;
    @BindView(R.id.txtProfileVisibleInst)
    Typewriter txtProfileVisibleInst;
    @BindView(R.id.sbgProfileView)
    CustomSwitch sbgProfileView;
    @BindView(R.id.btnContinue)
    AppCompatButton btnContinue;
    @BindView(R.id.backgroundParallax)
    ParallaxImageView backgroundParallax;

    @BindView(R.id.scrollLayout)
    NestedScrollView scrollLayout;

    /**
     * The number with its formatting removed by PhoneNumberUtil. It is set only when Next passes
     * validation, and is then reused by resend, code verification and the Continue bundle.
     */
    private String mPhoneNumber;
    /**
     * Set by the Change button and never reset. After it is set, every later first-time send reply
     * hides the code section and animates its prompt again.
     */
    private boolean isNumberChangeRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableAutofill();
    }

    /**
     * Reads the bound view fields, so the bindings must exist before this runs.
     */
    @Override
    protected void onCreate() {
        backgroundParallax.setImageResource(R.drawable.pattern_bg);

        setViewCallBack();

        // Hides any stale code error as soon as the user returns to the code box.
        edtCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                txtSMSCodeValidation.setVisibility(View.GONE);
            }
        });

        edtCode.addTextChangedListener(
                new RegistrationFieldView.TextWatcherListener(txtSMSCodeValidation));

        PermissionHelper.checkLocationPermission(mActivity, null);

        // Each time the keyboard opens, the focused registration field may be scrolled into view
        // (see onKeyboardVisibilityChanged).
        KeyboardVisibilityEvent.setEventListener(this,
                isOpen -> onKeyboardVisibilityChanged(isOpen));
    }

    /**
     * Autofill exists only from API 26 (O). On those versions the whole decor view and all its
     * descendants are excluded; older versions skip the call.
     */
    private void disableAutofill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * Registered on the phone prompt's Typewriter. The number field and Next button stay hidden
     * until this runs, and then the field takes focus.
     */
    private ICallback mMobileInstCallback = new ICallback() {
        @Override
        public void run(Object result) {
            edtMobileNumber.setVisibility(View.VISIBLE);
            btnMobileNext.setVisibility(View.VISIBLE);
            edtMobileNumber.requestFocus();
        }
    };

    /**
     * Registered on the code prompt, which showCodeView(true) starts animating. Until then the
     * code box, Done and Send Again stay hidden.
     */
    private ICallback mCodedInstCallback = new ICallback() {
        @Override
        public void run(Object result) {
            // Show the code input box and its buttons
            edtCode.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            btnSendAgain.setVisibility(View.VISIBLE);
            edtCode.requestFocus();
        }
    };

    /**
     * Moves from the name step to email only when the name field validates; otherwise nothing new
     * is revealed.
     */
    private ICallback mNameCallback = new ICallback() {
        @Override
        public void run(Object result) {
            if (userNameComponent.validateField()) {
                showEmailVisibility();
            }
        }
    };

    /**
     * The callback's argument is ignored, and the email is re-read from the field. The profile
     * step opens only when it is non-empty and valid.
     */
    private ICallback mEmailCallback = value -> {
        if (isValidEmail()) {
            showProfileVisibility();
        }
    };

    /**
     * Runs from the profile prompt and reveals the visibility switch and Continue, the last inputs
     * of the flow.
     */
    private ICallback mProfileVisibleCallback = new ICallback() {
        @Override
        public void run(Object result) {
            sbgProfileView.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Only the phone prompt starts animating here. The code, name and profile prompts start later,
     * from showCodeView, the code-verification reply and showProfileVisibility.
     */
    private void setViewCallBack() {
        txtMobileInst.animateText();
        txtMobileInst.setCallback(mMobileInstCallback);

        txtCodeInst.setCallback(mCodedInstCallback);

        userNameComponent.setFieldNextCallback(mNameCallback);

        txtProfileVisibleInst.setCallback(mProfileVisibleCallback);

        emailComponent.setTag("email");
        emailComponent.setFieldType(RegistrationFieldView.FieldType.EMAIL);
        emailComponent.setFieldNextCallback(mEmailCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parallax tilt listener is registered only while resumed and is removed in onPause,
        // so sensor updates stop in the background.
        backgroundParallax.registerSensorManager(0);
    }

    @Override
    public void onPause() {
        backgroundParallax.unregisterSensorManager();
        super.onPause();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mobile_verification;
    }

    /**
     * With true, the number field is locked and the code prompt animates, and its callback reveals
     * the input. With false, every code control is hidden and the typed code cleared, returning
     * the section to its hidden state so it can be revealed again.
     */
    private void showCodeView(boolean isShow) {
        if (isShow) {
            edtMobileNumber.clearFocus();
            edtMobileNumber.setEnabled(false);
            txtCodeInst.animateText();
        } else {
            txtSMSCodeValidation.setVisibility(View.GONE);
            txtCodeInst.setVisibility(View.GONE);
            edtCode.setText("");
            edtCode.setVisibility(View.GONE);
            btnDone.setVisibility(View.GONE);
            btnSendAgain.setVisibility(View.GONE);
        }
    }

    private void showProfileVisibility() {
        Util.hideKeyboard(mActivity);
        // The guard stops the prompt from replaying when the email is submitted again after the
        // profile step has appeared.
        if (txtProfileVisibleInst.isInVisible()) {
            txtProfileVisibleInst.animateText();
        }
    }

    private void showEmailVisibility() {
        Util.hideKeyboard(mActivity);
        emailComponent.setVisibility(View.VISIBLE);
        emailComponent.setInstruction(getString(R.string.inst_text_email));
    }

    /**
     * The only way back to editing the number. The flag makes the next successful send reset the
     * code section.
     */
    @OnClick(R.id.btnMobileChange)
    public void onMobileNumberChangeClicked() {
        edtMobileNumber.setEnabled(true);
        btnMobileNext.setVisibility(View.VISIBLE);
        btnMobileChange.setVisibility(View.GONE);
        edtMobileNumber.requestFocus();
        isNumberChangeRequested = true;
    }

    @OnClick(R.id.btnMobileNext)
    public void onVerifyPhoneNumberClicked(View view) {
        // On failure the error text stays visible and no request is made.
        if (!isValidPhoneNumber()) {
            return;
        }

        // convert the phone number format
        mPhoneNumber = PhoneNumberUtil.trimPhoneNumberFormatter(edtMobileNumber.getText());
        sendVerificationCode(mPhoneNumber, false);
    }

    @OnClick(R.id.btnSendAgain)
    public void resendVerificationCodeClick(View view) {
        txtSMSCodeValidation.setVisibility(View.GONE);
        edtCode.setText("");
        // Resends to the stored number, not the field's current text.
        sendVerificationCode(mPhoneNumber, true);
    }

    /**
     * A new AuthController is made for each request. Success calls handleVerificationCodeResponse
     * with the same isSendAgain flag; an error clears the number field so it must be typed again.
     */
    private void sendVerificationCode(String phoneNumber, boolean isSendAgain) {
        AuthController authController = new AuthController(mActivity);

        authController.setResponseListener(
                        (ResponseListener<BaseEntity>) response -> handleVerificationCodeResponse(isSendAgain))
                .setErrorListener(response -> {
                    edtMobileNumber.clear();
                })
                .verifyPhoneNumberAsync(phoneNumber);
    }

    /**
     * A resend reply only hides the keyboard and focuses the code box. A first send also swaps
     * Next for Change and locks the number. If a change was requested, it then hides the code
     * section, so the visibility check re-runs the prompt for the new number.
     */
    private void handleVerificationCodeResponse(boolean isSendAgain) {
        Util.hideKeyboard(mActivity);

        edtCode.requestFocus();

        if (!isSendAgain) {
            btnMobileNext.setVisibility(View.GONE);
            btnMobileChange.setVisibility(View.VISIBLE);
            edtMobileNumber.setEnabled(false);

            if (isNumberChangeRequested) {
                showCodeView(false);
            }

            if (txtCodeInst.getVisibility() != View.VISIBLE) {
                showCodeView(true);
            }
        }
    }

    @OnClick(R.id.btnDone)
    public void onVerifySignUpCodeClicked() {
        String code = edtCode.getText().toString();

        if (!isValidOTP()) {
            return;
        }

        AuthController authController = new AuthController(mActivity);

        // A non-null profile counts as a finished login. A null profile keeps the user here for
        // the name, email and visibility steps.
        authController.setResponseListener((ResponseListener<LoginEntity>) response -> {
            if (response.getProfileModel() != null) {
                AuthController.handleLoginEntity(mActivity, response);
                mActivityFactory.startActivityClearStack(HomeActivity.class);

                SyncDeviceInfoService.forceStartService(mActivity);
            } else {
                Util.hideKeyboard(mActivity);
                userNameComponent.animateText();
                // Nothing in this class re-enables the code box, Done or Send Again after this, so
                // the phone steps cannot be repeated.
                disableVerifyPhoneUI();
            }
        }).setErrorListener(response -> {
            // A rejected code is cleared so the user can type it again or ask for a resend.
            edtCode.setText("");
        }).verifySignUpCodeAsync(mPhoneNumber, code);
    }

    @OnClick(R.id.btnContinue)
    public void onContinueButtonClick() {
        // The && chain stops at the first failure, so only that field's error is updated. For
        // example, with a bad name, the privacy and email checks are not run.
        if (userNameComponent.validateField() && isValidProfilePrivacy() && isValidEmail()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", userNameComponent.getText());
            bundle.putString("phone_number", mPhoneNumber);
            bundle.putString("email", emailComponent.getText());
            // The switch's selected label is lower-cased before it is sent on.
            bundle.putString("profile_visibility",
                    sbgProfileView.getSelectedText().toLowerCase());

            showSuccessMessage(bundle);
        }
    }

    /**
     * The next screen starts, with the stack cleared, only from the dialog's callback, so the user
     * must dismiss the message first.
     */
    private void showSuccessMessage(Bundle bundle) {
        AlertDialogManager.showSuccessDialog(
                mActivity,
                getResources().getString(R.string.message_step1_complete),
                result -> mActivityFactory.startActivityClearStack(SocialSelectionActivity.class, bundle));
    }

    /**
     * Greys out and disables the phone and code controls after a sign-up reply without a profile.
     * Continue and the registration fields are left untouched.
     */
    private void disableVerifyPhoneUI() {
        btnMobileNext.setEnabled(false);
        btnMobileChange.setEnabled(false);
        edtMobileNumber.setEnabled(false);

        int resId = R.color.colorSecondary;
        int textColor = ContextCompat.getColor(mActivity, resId);

        btnMobileNext.setTextColor(textColor);
        btnMobileChange.setTextColor(textColor);
        btnDone.setTextColor(textColor);
        btnSendAgain.setTextColor(textColor);

        resId = R.drawable.button_disable_white_square;
        btnMobileNext.setBackgroundResource(resId);
        btnMobileChange.setBackgroundResource(resId);
        btnDone.setBackgroundResource(resId);
        btnSendAgain.setBackgroundResource(resId);

        edtCode.setEnabled(false);
        btnDone.setEnabled(false);
        btnSendAgain.setEnabled(false);
    }

    /**
     * An empty number and a malformed one show different messages. Either way the method returns
     * false; a valid number hides the error.
     */
    private boolean isValidPhoneNumber() {
        String phoneNumber = edtMobileNumber.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            txtMobileValidation.setVisibility(View.VISIBLE);
            txtMobileValidation.setText(R.string.error_empty_phone_number);
            return false;
        } else if (!PhoneNumberUtil.isValidPhoneNumber(phoneNumber)) {
            txtMobileValidation.setVisibility(View.VISIBLE);
            txtMobileValidation.setText(R.string.error_invalid_phone_number);
            return false;
        } else {
            txtMobileValidation.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Only the length after trimming is checked. For example, "12345" fails and " 123456 " passes;
     * any other content is left to the server.
     */
    private boolean isValidOTP() {
        String number = edtCode.getText().toString().trim();

        if (TextUtils.isEmpty(number) || number.length() != 6) {
            txtSMSCodeValidation.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtSMSCodeValidation.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * A negative selected index means no visibility option is chosen, and the step's error is
     * shown.
     */
    private boolean isValidProfilePrivacy() {
        int selectedIndex = sbgProfileView.getSelectedIndex();

        if (selectedIndex < 0) {
            txtProfileVisibleValidation.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtProfileVisibleValidation.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * An empty email and an invalid one get separate error strings. The error is cleared only on
     * the true path.
     */
    private boolean isValidEmail() {
        String strEmail = emailComponent.getText();

        if (TextUtils.isEmpty(strEmail)) {
            emailComponent.setError(R.string.error_empty_email);
        } else if (!Util.isValidEmail(strEmail)) {
            emailComponent.setError(R.string.error_invalid_email);
        } else {
            emailComponent.hideError();
            return true;
        }

        return false;
    }

    /**
     * Waits 250 ms after the keyboard opens, then looks at the focused view's grandparent. If that
     * view's parent is the name component, or it is the email component, the scroll view animates
     * over 1000 ms to that component's bottom edge; any other focus is left unscrolled.
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            scrollLayout.postDelayed(() -> {
                if (mActivity.getCurrentFocus() == null) {
                    return;
                }

                // getParent returns a ViewParent, so the cast is needed. It requires the focused
                // input to sit at least two levels inside its container.
                View focusView = (View) mActivity.getCurrentFocus().getParent().getParent();

                if (focusView.getParent() == userNameComponent) {
                    int deltaY = userNameComponent.getBottom();
                    ObjectAnimator.ofInt(scrollLayout, "scrollY", deltaY)
                            .setDuration(1000)
                            .start();
                } else if (focusView == emailComponent) {
                    int deltaY = emailComponent.getBottom();
                    ObjectAnimator.ofInt(scrollLayout, "scrollY", deltaY)
                            .setDuration(1000)
                            .start();
                }
            }, 250);
        }
    }
}
