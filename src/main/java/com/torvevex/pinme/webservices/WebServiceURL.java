/*
 * Holds the backend endpoint addresses as string constants, each built once during static
 * initialization by appending a fixed path to BASE_URL. Request code reads these constants instead
 * of assembling addresses itself. Because every constant is derived from BASE_URL, changing the
 * base moves every endpoint together.
 */
package com.torvevex.pinme.webservices;

/**
 * Each endpoint is BASE_URL plus a path. BASE_URL is read once, when this class loads, from the
 * system property pinme.base.url, and defaults to the backend's address.
 */
public class WebServiceURL {
    /**
     * Because these are static finals, setting the property after this class has loaded has no
     * effect; the base needs no trailing slash because each path begins with one.
     */
    public static final String BASE_URL = System.getProperty("pinme.base.url", "https://www.backend.example/api/v1");
    /**
     * For example, a base ending in /api/v1 gives a check-version address ending in
     * /api/v1/checkversion.
     */
    public static final String CHECK_VERSION_URL = BASE_URL+"/checkversion";
    public static final String REFRESH_TOKEN_URL = BASE_URL+"/refreshtoken";
    public static final String UPDATE_DEVICE_INFO_URL = BASE_URL+"/updatedeviceinfo";
    public static final String SIGNUP_URL = BASE_URL+"/signup";
    public static final String LOGOUT_URL = BASE_URL+"/logout";
    public static final String CONTACT_URL = BASE_URL+"/contact";
    public static final String CONTACT_BLOCK_URL = BASE_URL+"/blockcontact";
    public static final String PROFILE_URL = BASE_URL+"/profile";
    public static final String NOTIFICATION_URL = BASE_URL+"/notification";
    public static final String NOTES_URL = BASE_URL+"/notes";
    public static final String PROFILE_VISIBILITY_URL = BASE_URL+"/profilevisibility";
    public static final String CHANGE_PHONE_URL = BASE_URL+"/phonenumber";
    public static final String VERIFY_PHONE_NUMBER_URL = BASE_URL+"/verifyphonenumber";
    public static final String VERIFY_SIGN_UP_CODE_URL = BASE_URL+"/verifycode";
    public static final String MEDIA_URL = BASE_URL+"/media";
    public static final String PRIVACY_POLICY_URL = BASE_URL+"/privacypolicy";
    public static final String TERMS_CONDITION_URL = BASE_URL+"/terms";
    public static final String PRIVACY_TERMS_CONTENT_URL = BASE_URL+"/termsprivacy";
}
