/*
 * Holds the JSON body returned by the token endpoint after the authorization code is exchanged.
 * Gson fills the fields by reflection, and each @SerializedName maps a snake_case JSON key onto a
 * camelCase field. The getters and setters only read and write the matching field. A key missing
 * from the response leaves its field at the Java default, null for strings and 0 for ints.
 */
package com.torvevex.pinme.util.socialmedia;

import com.google.gson.annotations.SerializedName;

public class OAuthTokenEntity {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Kept as an int, so an absent key reads as 0 and cannot be told apart from an explicit zero.
     */
    @SerializedName("refresh_token_expires_in")
    private int refreshTokenExpiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("owner_id")
    private String ownerId;
    @SerializedName("scope")
    private String scope;
    @SerializedName("endpoint_id")
    private String endpointId;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private int expiresIn;
    @SerializedName("id_token")
    private String idToken;


    /**
     * Declared as a String, unlike the int expiry fields above.
     */
    @SerializedName("ext_expires_in")
    private String extExpiresIn;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public String getAccessToken() {
        return accessToken;
    }


    public void setRefreshTokenExpiresIn(int refreshTokenExpiresIn) {
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
    }


    public int getRefreshTokenExpiresIn() {
        return refreshTokenExpiresIn;
    }


    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }


    public String getRefreshToken() {
        return refreshToken;
    }


    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }


    public String getOwnerId() {
        return ownerId;
    }


    public void setScope(String scope) {
        this.scope = scope;
    }


    public String getScope() {
        return scope;
    }


    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }


    public String getEndpointId() {
        return endpointId;
    }


    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }


    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }


    public String getTokenType() {
        return tokenType;
    }


    public int getExpiresIn() {
        return expiresIn;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String mIdToken) {
        this.idToken = mIdToken;
    }

    public String getExtExpiresIn() {
        return extExpiresIn;
    }

    public void setExtExpiresIn(String mExtExpiresIn) {
        this.extExpiresIn = mExtExpiresIn;
    }

    @Override
    public String toString() {
        return "OAuthTokenEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshTokenExpiresIn=" + refreshTokenExpiresIn +
                ", refreshToken='" + refreshToken + '\'' +
                ", idToken='" + idToken + '\'' +
                ", extExpiresIn='" + extExpiresIn + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", scope='" + scope + '\'' +
                ", endpointId='" + endpointId + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
