/*
 * Read-only reply for visibility calls with no setters. Gson fills both strings, and each stays
 * null if its key is absent.
 */
package com.torvevex.pinme.webservices.entity;

import com.google.gson.annotations.SerializedName;

public class ProfileVisibilityEntity extends BaseEntity {

    @SerializedName("profile_visibility")
    private String visibility;

    @SerializedName("copyright")
    private String copyright;

    public String getVisibility() {
        return visibility;
    }

    public String getCopyright() {
        return copyright;
    }

}
