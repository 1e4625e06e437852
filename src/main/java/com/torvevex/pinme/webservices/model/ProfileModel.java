package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as sent under "profile" or "user". Every field is copied into
 * the session store by AuthController.handleProfileModel. A link that was never set reads as null.
 */
public class ProfileModel {

    /**
     * A primitive, so a reply without "user_id" reads as 0.
     */
    @SerializedName("user_id")
    private long userId;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("profile_image")
    private String profileImage;

    /**
     * "public" or "private".
     */
    @SerializedName("profile_visibility")
    private String profileVisibility;

    @SerializedName("facebook_link")
    private String facebookLink;

    @SerializedName("twitter_link")
    private String twitterLink;

    @SerializedName("instagram_link")
    private String instagramLink;

    @SerializedName("linkedin_link")
    private String linkedinLink;

    /**
     * Snapchat and Venmo hold image URLs (uploaded codes), not links.
     */
    @SerializedName("snapchat_image")
    private String snapchatImage;

    @SerializedName("venmo_image")
    private String venmoImage;

    /**
     * The getter says link, but the value is the WhatsApp number sent as "whatsapp_number".
     */
    @SerializedName("whatsapp_number")
    private String whatsappNumber;

    @SerializedName("youtube_link")
    private String youtubeLink;

    @SerializedName("website_link")
    private String websiteLink;

    /**
     * The user's own code, which others find the user by; qr_image is the URL of its QR picture.
     */
    @SerializedName("qr_code")
    private String qrCode;

    @SerializedName("qr_image")
    private String qrImage;

    public long getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileVisibility() {
        return profileVisibility;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getLinkedinLink() {
        return linkedinLink;
    }

    public String getSnapchatImage() {
        return snapchatImage;
    }

    public String getVenmoImage() {
        return venmoImage;
    }

    public String getWhatsappLink() {
        return whatsappNumber;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrImage() {
        return qrImage;
    }
}
