/*
 * Login and profile reply that may carry the profile under either "profile" or "user", plus a
 * registration flag that can be absent.
 */
package com.torvevex.pinme.webservices.entity;

import com.torvevex.pinme.webservices.model.ProfileModel;
import com.google.gson.annotations.SerializedName;

public class LoginEntity extends BaseEntity {

    @SerializedName("profile")
    private ProfileModel profileModel;

    public ProfileModel getProfileModel() {
        // Prefers the "user" object and falls back to "profile" only when "user" is null.
        return userModel != null ? userModel : profileModel;
    }

    public void setProfileModel(ProfileModel profileModel) {
        this.profileModel = profileModel;
    }

    public boolean isRegistered() {
        // The Boolean wrapper is null when is_registered is missing, and that case maps to false.
        return isRegistered != null && isRegistered;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    @SerializedName("user")
    private ProfileModel userModel;

    @SerializedName("is_registered")
    private Boolean isRegistered;
}
