/*
 * Names the SharedPreferences keys under which the signed-in user's profile fields and auth tokens
 * are stored and read back.
 */
package com.torvevex.pinme.constant;

/**
 * Stores key for shared preference
 */
public interface SharedPrefKey {

    interface Profile {
        String MEMBER_ID = "member_id";
        /**
         * Same string as AppIntentConstant.Profile.LOGIN_STATUS, but this one keys a stored
         * preference, not an intent extra.
         */
        String LOGIN_STATUS = "login_status";
        String IS_LOCATION_PERMISSION_ASKED = "is_location_permission_asked";
        String NAME = "profile_name";
        String PROFILE_IMAGE = "profile_image";
        String PHONE = "profile_phone";
        String WEBSITE = "profile_website";
        String WHATSAPP = "profile_whatsapp";
        String VENMO = "profile_venmo";
        String QR_CODE = "profile_qr_code";
        String EMAIL = "profile_email";
        String FACEBOOK = "profile_facebook";
        String TWITTER = "profile_twitter";
        String INSTAGRAM = "profile_instagram";
        String SNAPCHAT = "profile_snapchat";
        String YOUTUBE = "profile_youtube";
        String LINKEDIN = "profile_linkedin";
        String PROFILE_VISIBILITY = "profile_visibility";
        /**
         * Unlike most Profile keys, this one has no profile_ prefix.
         */
        String APP_COPYRIGHT = "copyright";
        String QR_IMAGE = "profile_qr_image";
    }

    interface Auth {
        String ACCESS_TOKEN = "access_token";
        /**
         * Same string as JsonKeyConstant.Header.REFRESH_TOKEN.
         */
        String REFRESH_TOKEN = "refresh_token";
        String SYNC_DEVICE_INFO_STATUS = "sync_device_info_status";
    }
}
