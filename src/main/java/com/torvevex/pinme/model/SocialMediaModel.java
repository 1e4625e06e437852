package com.torvevex.pinme.model;

/**
 * One entry of a contact's channel list: icon, the text shown (id), what a tap opens (link) and
 * how it is opened (type).
 */
public class SocialMediaModel {

    public enum SocialType {PHONE, EMAIL, SMS, FACEBOOK, WEBPAGE, SNAPCHAT, WHATSAPP, VENMO}

    private int icon;
    private String id;
    private String link;
    private SocialType type;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public SocialType getType() {
        return type;
    }

    public void setType(SocialType type) {
        this.type = type;
    }
}
