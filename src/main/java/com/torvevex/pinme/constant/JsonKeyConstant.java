/*
 * Names the JSON field keys, HTTP header names and fixed values used in requests to the app
 * server, grouped by request type. Some strings repeat across groups, such as contact_id in
 * Contact and ContactNote, and snapchat_image and venmo_image in SignUp and Media.
 */
package com.torvevex.pinme.constant;

public interface JsonKeyConstant {

    interface Header {
        String CONTENT_TYPE = "Content-Type";
        String MIME_ACCEPT = "Accept";
        String AUTHORIZATION = "Authorization";
        /**
         * Unlike the other Header entries, this is not a standard HTTP header name.
         */
        String REFRESH_TOKEN = "refresh_token";
    }

    interface Auth {
        String EMAIL = "email";
        String PASSWORD = "password";
    }

    interface ChangePassword {
        String OLD_PASSWORD = "old_password";
        String NEW_PASSWORD = "new_password";
    }

    /*
    keys used during POST call to app server for sending
    device information
     */
    interface DeviceInfo {
        String DEVICE_ID = "device_id";
        String DEVICE_TOKEN = "device_token";
        String DEVICE_TYPE = "device_type";
        /**
         * A fixed value to send under DEVICE_TYPE, not a key itself.
         */
        String DEVICE_TYPE_VALUE = "android";
        String BRAND = "brand"; //device manufacture
        String APP_VERSION = "app_version";
        String NAME = "name"; //name of smartphone
        String VERSION = "version"; //android version
    }

    //keys used during SIGN UP
    interface SignUp {
        String PHONE_VISIBILITY = "phone_visibility";
        String PHONE = "phone";
        String EMAIL = "email";
        String WEBSITE_LINK = "website_link";
        /**
         * The constant is named LINK, but its key is whatsapp_number.
         */
        String WHATSAPP_LINK = "whatsapp_number";
        String VENMO_LINK = "venmo_link";
        String VENMO_IMAGE = "venmo_image";
        String CODE = "code";
        String SNAPCHAT_IMAGE = "snapchat_image";
        String FULL_NAME = "full_name";
        String YOUTUBE_LINK = "youtube_link";
        String PROFILE_VISIBILITY = "profile_visibility";
        String SNAPCHAT_LINK = "snapchat_link";
        String FACEBOOK_LINK = "facebook_link";
        String LINKEDIN_LINK = "linkedin_link";
        String INSTAGRAM_LINK = "instagram_link";
        String PHONE_NUMBER = "phone_number";

        /**
         * These two are values for PROFILE_VISIBILITY rather than keys.
         */
        String VISIBILITY_PUBLIC = "public";
        String VISIBILITY_PRIVATE = "private";
        String TWITTER_LINK = "twitter_link";
    }

    interface Media {
        String SNAPCHAT = "snapchat_image";
        String SECTION = "section";
        String FILE_NAME = "file_name";
        String PROFILE = "profile"; //current user profile
        String VENMO = "venmo_image";
    }

    interface Profile {
        String USER_ID = "user_id";
        String STATUS_FLAG = "status_flag";
        String PHONE_NUMBER = "phone_number";
    }

    interface Contact {
        String PHONE = "phone";
        String QR_CODE = "qr_code";
        String CONTACT_ID = "contact_id";
    }

    interface ContactNote {
        String CONTACT_ID = "contact_id";
        String REASON = "reason";
        String NOTE_ID = "note_id";
        String NOTE_DETAILS = "note_details";
    }

    interface Notification {
        String NOTIFICATION_ID = "notification_id";
        /**
         * The keys are the short forms lat and lng.
         */
        String LATITUDE = "lat";
        String LONGITUDE = "lng";
        String STATUS = "status";

        /**
         * APPROVED, CANCELLED and DECLINED are status values; the cancelled string is spelled
         * canceled, so compare against the constant rather than a typed literal.
         */
        String APPROVED = "approved";
        String CANCELLED = "canceled";
        String DECLINED = "declined";
    }
}
