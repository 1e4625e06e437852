package com.torvevex.pinme.webservices.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Google's JSON error object, {"code": 403, "message": "...", "errors": [...]}, as
 * GoogleJsonResponseException.getContent() hands it over. Only the message is read; the other
 * keys are ignored. It does not extend BaseEntity, since it never comes from the app's server.
 */
public class GoogleAuthErrorEntity {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
