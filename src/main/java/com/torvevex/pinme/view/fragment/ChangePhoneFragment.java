/*
 * Changes the user's phone number in two steps: a code is sent by SMS to the new number, and then
 * that code confirms the change. btnSendSMSCodeClicked rejects an empty or badly formed number and
 * otherwise calls sendSMSCode. When ProfileController answers, sendSMSCode locks the number field,
 * hides the send button and shows the code-entry layout. btnSubmitClicked needs a non-empty code
 * and sends it with the stripped number to AuthController. On success the number is saved as
 * profile_phone in the session preferences and the screen closes.
 */
package com.torvevex.pinme.view.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.dialer.widget.PhoneNumberWatcher;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.webservices.controller.AuthController;
import com.torvevex.pinme.webservices.controller.ProfileController;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePhoneFragment extends CoreFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;

    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;

    @BindView(R.id.metPhoneNumber)
    MaterialEditText metPhoneNumber;

    @BindView(R.id.metSMSCode)
    MaterialEditText metSMSCode;

    @BindView(R.id.btnSendSMSCode)
    View btnSendSMSCode;

    @BindView(R.id.lyt_code_verification)
    View lytCodeVerification;

    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_change_phone;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);

        imgClose.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.title_change_phone);

        // A watcher is attached to the number field; every request sends the text only after
        // passing it through getStrippedPhoneNumber.
        PhoneNumberWatcher phoneNumberWatcher = new PhoneNumberWatcher(metPhoneNumber);
        metPhoneNumber.addTextChangedListener(phoneNumberWatcher);

        // The code-entry section stays hidden until a send request gets a response.
        lytCodeVerification.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgClose)
    public void imgCloseClick() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.btnSendSMSCode)
    public void btnSendSMSCodeClicked() {
        // Validation works on the untrimmed text; sendSMSCode trims it before sending.
        final String phone = metPhoneNumber.getText().toString();
        // Check required field is not empty
        if (TextUtils.isEmpty(phone)) {
            metPhoneNumber.setError(getString(R.string.error_empty_phone_number));
            // Check Phone Number is valid phone pattern
        } else if (!PhoneNumberUtil.isValidPhoneNumber(phone)) {
            metPhoneNumber.setError(getString(R.string.error_invalid_phone_number));
        } else {
            // Clears any error left on the field from an earlier attempt.
            metPhoneNumber.setError(null);
            onValidationSucceeded();
        }
    }

    /**
     * Its only effect is calling sendSMSCode.
     */
    public void onValidationSucceeded() {
        sendSMSCode();
    }

    @OnClick(R.id.btnSubmit)
    public void btnSubmitClicked() {
        final String strSmsCode = metSMSCode.getText().toString();
        // Check required field is not empty
        if (TextUtils.isEmpty(strSmsCode)) {
            metSMSCode.setError(getString(R.string.error_empty_sms_code));
            return;
        }

        // The number is read again from the field, which sendSMSCode disabled after the code was
        // sent, so it is the same number the code went to.
        final String phone = PhoneNumberUtil.getStrippedPhoneNumber(metPhoneNumber.getText().toString().trim());

        metSMSCode.setError(null);

        new AuthController(mActivity)
                .setResponseListener(new ResponseListener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        // The stripped number is saved before onBackPressed closes this screen.
                        SharedPrefFactory.getSessionSharedPrefManager(mActivity).put("profile_phone", phone);
                        mActivity.onBackPressed();
                    }
                })
                .verifyChangePhoneSendSMSCodeAsync(phone, strSmsCode);
    }

    @OnClick(R.id.btnResendSMSCode)
    public void sendSMSCode() {
        final String phone = metPhoneNumber.getText().toString().trim();

        new ProfileController(mActivity)
                .setResponseListener(new ResponseListener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        // Disabling the field keeps the number fixed between sending the code and
                        // submitting it.
                        metPhoneNumber.setEnabled(false);
                        btnSendSMSCode.setVisibility(View.GONE);
                        lytCodeVerification.setVisibility(View.VISIBLE);
                    }
                })
                .changePhoneSendSMSCodeAsync(PhoneNumberUtil.getStrippedPhoneNumber(phone));
    }
}
