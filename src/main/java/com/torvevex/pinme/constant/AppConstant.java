/*
 * Holds fixed values shared across the app: a contact address, an empty-string placeholder, base
 * URLs for social profiles, and country-code and timing settings.
 */
package com.torvevex.pinme.constant;

/**
 * Defines constants used by application
 */
public interface AppConstant {

    String INFO_EMAIL = "contact@mail.example";

    String BLANK = "";

    /**
     * Each prefix ends with a slash, so a user name or id can be appended directly.
     */
    interface SocialMediaPrefix {
        String FACEBOOK = "https://www.facebook.com/";
        String TWITTER = "https://twitter.com/";
        String INSTAGRAM = "https://www.instagram.com/";
        String YOUTUBE = "https://www.youtube.com/channel/";
        String LINKEDIN = "https://www.linkedin.com/in/";
        String GOOGLE_PLUS = "https://plus.google.com/";
    }

    interface AppConfig {
        int COUNTRY_CODE = 1;
        String FULL_COUNTRY_CODE = "+1";
        String MSG_WAIT = "Please wait...";

        /**
         * 5 * 1000 evaluates to 5000 as a long.
         */
        long SPLASH_TIME = 5 * 1000;
    }
}
