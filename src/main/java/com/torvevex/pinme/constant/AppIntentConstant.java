/*
 * Names the keys for intent extras passed between screens, grouped by the screen or flow that uses
 * them.
 */
package com.torvevex.pinme.constant;

/**
 * Defines intent extras with app in mind
 */
public interface AppIntentConstant {

    interface Profile {
        String LOGIN_STATUS = "login_status";
    }

    interface SignUp {
        String FULL_NAME = "name";
        String PHONE_NUMBER = "phone_number";
        String EMAIL = "email";
        String SOCIAL_MEDIA_ACCOUNT = "social_media_account";
        String PROFILE_VISIBILITY = "profile_visibility";
    }

    interface Contact {
        /**
         * Contact keys use upper-case values, unlike the lower-case Profile and SignUp keys;
         * sender and receiver must use the same constant.
         */
        String CONTACT_ID = "CONTACT_ID";
        String ACTION_UPDATE = "ACTION_UPDATE";
        String CONTACT_MODEL = "CONTACT_MODEL";
        String CONTACT_NOTE_MODEL = "CONTACT_NOTE_MODEL";
        String NOTIFICATION_MODEL = "NOTIFICATION_MODEL";
        String PROFILE_MODEL = "PROFILE_MODEL";
        String PHONE_NUMBER = "PHONE_NUMBER";
    }

    interface HomeActivity {
        /**
         * The string is the plural NOTIFICATIONS, so any key written by hand must match it
         * exactly.
         */
        String NOTIFICATION = "NOTIFICATIONS";
        String NEW_SIGN_UP = "SIGN_UP";
    }
}
