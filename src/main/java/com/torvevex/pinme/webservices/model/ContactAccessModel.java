/*
 * Per-item visibility switches for a contact's details. There are twelve primitive booleans, each
 * read by Gson from its own *_visibility key and exposed through a getter and setter pair. The
 * class is Serializable, so a whole instance can be written out, for example into an Android
 * Intent extra or Bundle. Primitive fields start false, so a key that is missing from the JSON
 * reads as hidden rather than unknown.
 */
package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactAccessModel implements Serializable {

	/**
	 * Gson matches by the SerializedName key alone, so the order and indentation of these fields
	 * do not affect parsing.
	 */
	@SerializedName("facebook_link_visibility")
	private boolean facebookLinkVisibility;

    @SerializedName("email_visibility")
    private boolean emailVisibility;

    @SerializedName("instagram_link_visibility")
    private boolean instagramLinkVisibility;

    @SerializedName("linkedin_link_visibility")
    private boolean linkedinLinkVisibility;

    @SerializedName("phone_number_visibility")
    private boolean phoneNumberVisibility;

    @SerializedName("full_name_visibility")
    private boolean fullNameVisibility;

    /**
     * The snapchat and venmo switches refer to an image, following their JSON keys, where the
     * others refer to a link, number, name or email.
     */
    @SerializedName("snapchat_image_visibility")
    private boolean snapchatImageVisibility;

    @SerializedName("twitter_link_visibility")
    private boolean twitterLinkVisibility;

    @SerializedName("website_link_visibility")
    private boolean websiteLinkVisibility;

    @SerializedName("whatsapp_number_visibility")
    private boolean whatsappNumberVisibility;

	@SerializedName("youtube_link_visibility")
	private boolean youtubeLinkVisibility;

    @SerializedName("venmo_image_visibility")
    private boolean venmoImageVisibility;

    public boolean isEmailVisible() {
        return emailVisibility;
    }

    public void setEmailVisibility(boolean emailVisibility) {
        this.emailVisibility = emailVisibility;
    }

    public boolean isFacebookLinkVisible() {
        return facebookLinkVisibility;
    }

    public void setFacebookLinkVisibility(boolean facebookLinkVisibility) {
        this.facebookLinkVisibility = facebookLinkVisibility;
    }

    public boolean isFullNameVisible() {
        return fullNameVisibility;
    }

    public void setFullNameVisibility(boolean fullNameVisibility) {
        this.fullNameVisibility = fullNameVisibility;
    }

    /**
     * This getter keeps the field's own name rather than the isXVisible form that most others use,
     * so callers must spell it as written.
     */
    public boolean isWhatsappNumberVisibility() {
        return whatsappNumberVisibility;
    }

    public void setWhatsappNumberVisibility(boolean whatsappNumberVisibility) {
        this.whatsappNumberVisibility = whatsappNumberVisibility;
    }

    public boolean isInstagramLinkVisible() {
        return instagramLinkVisibility;
    }

    public void setInstagramLinkVisibility(boolean instagramLinkVisibility) {
        this.instagramLinkVisibility = instagramLinkVisibility;
    }

    public boolean isLinkedinLinkVisible() {
        return linkedinLinkVisibility;
    }

    public void setLinkedinLinkVisibility(boolean linkedinLinkVisibility) {
        this.linkedinLinkVisibility = linkedinLinkVisibility;
    }

    public boolean isPhoneNumberVisible() {
        return phoneNumberVisibility;
    }

    public void setPhoneNumberVisibility(boolean phoneNumberVisibility) {
        this.phoneNumberVisibility = phoneNumberVisibility;
    }

    /**
     * The getter and setter write SnapChat with a capital C, while the field and key use snapchat.
     * Gson maps by the key, so parsing is unaffected.
     */
    public boolean isSnapChatImageVisible() {
        return snapchatImageVisibility;
    }

    public void setSnapChatImageVisibility(boolean snapchatImageVisibility) {
        this.snapchatImageVisibility = snapchatImageVisibility;
    }

    public boolean isTwitterLinkVisible() {
        return twitterLinkVisibility;
    }

    public void setTwitterLinkVisibility(boolean twitterLinkVisibility) {
        this.twitterLinkVisibility = twitterLinkVisibility;
    }

    public boolean isWebsiteLinkVisible() {
        return websiteLinkVisibility;
    }

    public void setWebsiteLinkVisibility(boolean websiteLinkVisibility) {
        this.websiteLinkVisibility = websiteLinkVisibility;
    }

    public boolean isYoutubeLinkVisible() {
        return youtubeLinkVisibility;
    }

    public void setYoutubeLinkVisibility(boolean youtubeLinkVisibility) {
        this.youtubeLinkVisibility = youtubeLinkVisibility;
    }

    /**
     * Like the whatsapp getter, this one is named after the field instead of ending in Visible.
     */
    public boolean isVenmoImageVisibility() {
        return venmoImageVisibility;
    }

    public void setVenmoImageVisibility(boolean venmoImageVisibility) {
        this.venmoImageVisibility = venmoImageVisibility;
    }

}
