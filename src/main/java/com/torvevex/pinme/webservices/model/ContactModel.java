package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Another user as the signed-in user sees them: a contact, or a search or lookup result. The
 * server fills a field only when that user shares it with the viewer (see the given access model);
 * the phone is then "" rather than null. Serializable so it can travel in argument bundles.
 */
public class ContactModel implements Serializable {

    /**
     * The other user's id, sent back as "contact_id".
     */
    @SerializedName("contact_id")
    private long contactId;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("facebook_link")
    private String facebookLink;

    @SerializedName("twitter_link")
    private String twitterLink;

    @SerializedName("instagram_link")
    private String instagramLink;

    @SerializedName("snapchat_image")
    private String snapchatImage;

    @SerializedName("whatsapp_number")
    private String whatsappNumber;

    @SerializedName("youtube_link")
    private String youtubeLink;

    @SerializedName("website_link")
    private String websiteLink;

    @SerializedName("venmo_image")
    private String venmoImage;

    /**
     * The viewer's own notes about this contact; null when there are none.
     */
    @SerializedName("notes")
    private List<ContactNoteModel> contactNoteList;

    /**
     * What this contact shares with the viewer. Null for someone who is not a contact.
     */
    @SerializedName("given_access")
    private ContactAccessModel givenAccessModel;

    /**
     * What the viewer shares with this contact. Null for someone who is not a contact.
     */
    @SerializedName("my_access")
    private ContactAccessModel myAccessModel;

    @SerializedName("is_contact")
    private boolean isContact;

    /**
     * True when the viewer has blocked this user.
     */
    @SerializedName("is_block")
    private boolean isBlock;

    public long getContactId() {
        return contactId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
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

    public String getSnapchatImage() {
        return snapchatImage;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getVenmoImage() {
        return venmoImage;
    }

    public List<ContactNoteModel> getContactNoteList() {
        return contactNoteList;
    }

    public ContactAccessModel getGivenAccessModel() {
        return givenAccessModel;
    }

    public ContactAccessModel getMyAccessModel() {
        return myAccessModel;
    }

    public boolean isContact() {
        return isContact;
    }

    public boolean isBlock() {
        return isBlock;
    }

    /**
     * Not a JSON key: a contact the list can show has a name that is not blank, since the list
     * groups contacts by the name's first letter.
     */
    public boolean isValidContact() {
        return fullName != null && !fullName.trim().isEmpty();
    }

    @Override
    public String toString() {
        return "ContactModel{" +
                "contactId=" + contactId +
                ", fullName='" + fullName + '\'' +
                ", isContact=" + isContact +
                ", isBlock=" + isBlock +
                '}';
    }
}
