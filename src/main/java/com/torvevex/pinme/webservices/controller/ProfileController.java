/*
 * Sends the profile-related web calls. Each public method puts a URL from WebServiceURL, an HTTP
 * method and a tag on a builder from getAsyncRequestBuilder, then passes the builder to the
 * inherited getAsObjectAsync. The read calls also pass the class that the reply maps to. PUT
 * bodies are Maps handed to setRequestJSON. Every method returns void, so no result comes back
 * from the call itself.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;

import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.pinme.dataholder.ProfileHelper;
import com.torvevex.pinme.webservices.WebServiceURL;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.torvevex.pinme.webservices.entity.ProfileVisibilityEntity;
import com.torvevex.pinme.webservices.entity.WebPageEntity;

import java.util.HashMap;
import java.util.Map;

public class ProfileController extends BaseController<ProfileController> {

    /**
     * PROFILE_VISIBILITY is public, so code outside this class can refer to that tag; the other
     * three tags are private.
     */
    public static final String PROFILE_VISIBILITY = "PROFILE_VISIBILITY";
    private static final String CHANGE_PHONE = "CHANGE_PHONE";
    private static final String PROFILE = "PROFILE";
    private static final String OTHER = "OTHER";

    public ProfileController(Context context) {
        super(context);
    }

    /**
     * Only this method and getProfileVisibilityAsync set the progress dialog. Here it is always
     * on, and the reply maps to LoginEntity.
     */
    public void getProfileAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PROFILE_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setShowProgressDialog(true)
                .setTag(PROFILE), LoginEntity.class);
    }


    /**
     * The caller's map becomes the JSON body unchanged, so its keys must already match the
     * server's field names. No reply class is passed.
     */
    public void updateProfileAsync(Map<String, Object> request) {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PROFILE_URL)
                .setRequestJSON(request)
                .setRequestMethod(WebRequestBuilder.RequestMethod.PUT)
                .setTag(PROFILE));

    }

    /**
     * Shares the PROFILE tag with the get and update calls, so the tag alone does not tell these
     * three apart.
     */
    public void deleteProfileAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PROFILE_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.DELETE)
                .setTag(PROFILE));

    }

    /**
     * This fetch and the next two share the OTHER tag, and all three parse into WebPageEntity.
     */
    public void getPrivacyPolicyAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PRIVACY_POLICY_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setTag(OTHER), WebPageEntity.class);
    }

    public void getTermsConditionAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.TERMS_CONDITION_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setTag(OTHER), WebPageEntity.class);
    }

    public void getPrivacyTermsContentAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PRIVACY_TERMS_CONTENT_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setTag(OTHER), WebPageEntity.class);
    }

    public void getProfileVisibilityAsync(boolean showProgressDialog) {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PROFILE_VISIBILITY_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setShowProgressDialog(showProgressDialog)
                .setTag(PROFILE_VISIBILITY), ProfileVisibilityEntity.class);
    }

    /**
     * A value v is sent as {"status_flag": v}. The reply reads the visibility back from
     * profile_visibility, which is a different key.
     */
    public void updateProfileVisibilityAsync(String visibility) {
        Map<String, Object> visibilityMap = new HashMap<>();
        visibilityMap.put("status_flag", visibility);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.PROFILE_VISIBILITY_URL)
                .setRequestJSON(visibilityMap)
                .setRequestMethod(WebRequestBuilder.RequestMethod.PUT)
                .setTag(PROFILE_VISIBILITY), ProfileVisibilityEntity.class);
    }

    /**
     * The body pairs the member id, read through ProfileHelper with this controller's mContext,
     * with the new number.
     */
    public void changePhoneSendSMSCodeAsync(String phoneNo) {
        Map<String, Object> changePhoneMap = new HashMap<>();
        changePhoneMap.put("user_id", ProfileHelper.getMemberId(mContext));
        changePhoneMap.put("phone_number", phoneNo);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.CHANGE_PHONE_URL)
                .setRequestJSON(changePhoneMap)
                .setRequestMethod(WebRequestBuilder.RequestMethod.PUT)
                .setTag(CHANGE_PHONE));
    }

}
