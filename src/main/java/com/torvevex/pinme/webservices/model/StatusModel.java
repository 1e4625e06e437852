package com.torvevex.pinme.webservices.model;

import com.google.gson.annotations.SerializedName;

/**
 * One {"code", "message"} pair: the "status" of a reply, or one entry of an error's "errors"
 * list. The code is compared as a string, e.g. "401.7"; a numeric code in the JSON reads as its
 * decimal text.
 */
public class StatusModel {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StatusModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
