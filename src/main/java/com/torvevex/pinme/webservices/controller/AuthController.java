/*
 * Builds the sign-in, verification, sign-up, logout, version-check, token-refresh and device-info
 * requests on top of BaseController. Each async method fills a parameter map, sets method and tag
 * on a preconfigured builder, and leaves the reply to the listeners set through BaseController
 * before the call. Replies parse as BaseEntity unless LoginEntity is named. syncDeviceInfo is the
 * one blocking call and returns its response directly. The static helpers copy a login or profile
 * reply into the session preferences that BaseController later reads for its headers.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;

import com.torvevex.networklib.exception.ResponseParsingException;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.networklib.listener.IErrorDialogClickListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.webservices.WebServiceURL;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.webservices.model.ProfileModel;

import java.util.HashMap;
import java.util.Map;

public class AuthController extends BaseController<AuthController>{
    /**
     * Shared as the tag by the phone verification, sign-up code and change-phone code requests.
     */
    private static final String VERIFY_MOBILE_NUMBER = "VERIFY_MOBILE_NUMBER";
    private static final String SYNC_DEVICE_INFO = "SYNC_DEVICE_INFO";
    private static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String CHECK_APP_VERSION = "CHECK_APP_VERSION";
    private static final String SIGN_UP = "SIGN_UP";
    private static final String LOGOUT = "LOGOUT";


    public AuthController(Context context) {
        super(context);
    }

    /**
     * The reply parses as BaseEntity through the one-argument getAsObjectAsync.
     */
    public void verifyPhoneNumberAsync(String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone_number", mobileNumber);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.VERIFY_PHONE_NUMBER_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(VERIFY_MOBILE_NUMBER));
    }

    /**
     * The reply parses as LoginEntity, the type handleLoginEntity takes.
     */
    public void verifySignUpCodeAsync(String mobileNumber, String signUpCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", signUpCode);
        params.put("phone_number", mobileNumber);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.VERIFY_SIGN_UP_CODE_URL)
                .setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(VERIFY_MOBILE_NUMBER), LoginEntity.class);
    }

    /**
     * This Api is used to check sms code before changing phone number on profile
     * @param mobileNumber
     * @param smsCode
     */
    public void verifyChangePhoneSendSMSCodeAsync(String mobileNumber, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", smsCode);
        params.put("phone_number", mobileNumber);
        // Uses the same URL, body and tag as verifySignUpCodeAsync, but the reply parses as
        // BaseEntity rather than LoginEntity.
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.VERIFY_SIGN_UP_CODE_URL)
                .setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(VERIFY_MOBILE_NUMBER));
    }

    /**
     * Sends the fixed string "1.3" as the app version. No progress dialog is shown, and the
     * caller's listener is passed on to the error dialog.
     */
    public void checkAppVersionAsync(IErrorDialogClickListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", "android");
        params.put("app_version", "1.3");
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CHECK_VERSION_URL)
                .setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setShowProgressDialog(false)
                .setErrorDialogClickListener(listener)
                .setTag(CHECK_APP_VERSION));
    }

    public void signUpAsync(Map<String, Object> params) {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.SIGNUP_URL)
                .setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(SIGN_UP), LoginEntity.class);
    }

    /**
     * Package-private so AppRefreshTokenManager in this package can call it. The header map comes
     * from getAllHeaderParams, so refresh_token is sent along with Authorization, and no progress
     * dialog is shown.
     */
    void refreshTokenAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.REFRESH_TOKEN_URL)
                .setHeader(getAllHeaderParams())
                .setShowProgressDialog(false)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(REFRESH_TOKEN));
    }

    /**
     * Also sends the full header set, refresh_token included, as a DELETE.
     */
    public void logoutAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.LOGOUT_URL)
                .setHeader(getAllHeaderParams())
                .setRequestMethod(WebRequestBuilder.RequestMethod.DELETE)
                .setTag(LOGOUT));
    }

    /**
     * Blocks until the reply arrives and returns it to the caller. Listeners are not used, no
     * dialogs are shown, and a reply that fails to parse surfaces as ResponseParsingException.
     */
    public NetworkStackResponse<BaseEntity> syncDeviceInfo(Map<String, Object> params) throws ResponseParsingException {
        return getSyncRequestBuilder(WebServiceURL.UPDATE_DEVICE_INFO_URL)
                .setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(SYNC_DEVICE_INFO)
                .build()
                .getAsObject(BaseEntity.class);
    }

    /**
     * Marks the session as logged in and stores each profile field under its own key. A null
     * profileModel throws before any field is written, but after login_status is set. The snapchat
     * and venmo keys take the model's image getters.
     */
    public static void handleProfileModel(Context context, ProfileModel profileModel) {
        SharedPrefManager sharedPrefManager = SharedPrefFactory
                .getSessionSharedPrefManager(context);
        sharedPrefManager.put("login_status", true);
        sharedPrefManager.put("profile_name", profileModel.getFullName());
        sharedPrefManager.put("profile_email", profileModel.getEmail());
        sharedPrefManager.put("profile_phone", profileModel.getPhone());
        sharedPrefManager.put("profile_image", profileModel.getProfileImage());
        sharedPrefManager.put("profile_visibility", profileModel.getProfileVisibility());
        sharedPrefManager.put("member_id", profileModel.getUserId());
        sharedPrefManager.put("profile_facebook", profileModel.getFacebookLink());
        sharedPrefManager.put("profile_twitter", profileModel.getTwitterLink());
        sharedPrefManager.put("profile_instagram", profileModel.getInstagramLink());
        sharedPrefManager.put("profile_linkedin", profileModel.getLinkedinLink());
        sharedPrefManager.put("profile_snapchat", profileModel.getSnapchatImage());
        sharedPrefManager.put("profile_whatsapp", profileModel.getWhatsappLink());
        sharedPrefManager.put("profile_youtube", profileModel.getYoutubeLink());
        sharedPrefManager.put("profile_website", profileModel.getWebsiteLink());
        sharedPrefManager.put("profile_venmo", profileModel.getVenmoImage());
        sharedPrefManager.put("profile_qr_code", profileModel.getQrCode());
        sharedPrefManager.put("profile_qr_image", profileModel.getQrImage());
    }

    public static void handleLoginEntity(Context context, LoginEntity loginEntity) {
        SharedPrefManager sharedPrefManager = SharedPrefFactory.getSessionSharedPrefManager(context);
        // Each token is written only when present, so a reply without tokens keeps the ones
        // already stored.
        if (loginEntity.getAccessToken() != null) {
            sharedPrefManager.put("access_token",
                    loginEntity.getAccessToken());
        }

        if (loginEntity.getRefreshToken() != null) {
            sharedPrefManager.put("refresh_token",
                    loginEntity.getRefreshToken());
        }
        // The profile is stored whether or not tokens came back.
        handleProfileModel(context, loginEntity.getProfileModel());
    }

}
