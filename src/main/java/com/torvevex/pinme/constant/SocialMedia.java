/*
 * Lists the supported contact channels, each tied to the string resource id of its display label,
 * which getValue returns.
 */
package com.torvevex.pinme.constant;

import com.torvevex.pinme.R;

public enum SocialMedia {
    EMAIL(R.string.social_media_email),
    FACEBOOK(R.string.social_media_facebook),
    TWITTER(R.string.social_media_twitter),
    INSTAGRAM(R.string.social_media_instagram),
    SNAPCHAT(R.string.social_media_snapchat),
    YOUTUBE(R.string.social_media_youtube),
    WEBSITE(R.string.social_media_website),
    LINKEDIN(R.string.social_media_linkedin),
    WHATSAPP(R.string.social_media_whatsapp),
    VENMO(R.string.social_media_venmo);

    /**
     * Holds an R.string resource id, not an ordinal or code; pass it to getString to get the label
     * text.
     */
    final int value;

    SocialMedia(int type) {
        this.value = type;
    }

    public int getValue() {
        return value;
    }
}
