package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.StatusModel;
import com.google.gson.annotations.SerializedName;

/**
 * The fields any reply may carry. "status" is present when the server sent a message instead of
 * data; the two tokens are present only in sign-in, sign-up and refresh replies. Every key that is
 * missing from a reply reads as null.
 */
public class BaseEntity {

    @SerializedName("status")
    private StatusModel statusModel;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public StatusModel getStatusModel() {
        return statusModel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Subclasses append this to their own toString. The tokens are left out of the text.
     */
    @Override
    public String toString() {
        return "BaseEntity{" +
                "statusModel=" + statusModel +
                ", hasAccessToken=" + (accessToken != null) +
                '}';
    }
}
