/*
 * Base for refreshing an expired auth token. Subclasses implement refreshAsync, and the listener
 * set through the chainable setter is kept for them. Status code 498 marks an expired token, and
 * isTokenRefreshRequired answers false unless a subclass overrides it.
 */
package com.torvevex.networklib.handler;

import android.content.Context;

import com.torvevex.networklib.listener.RefreshTokenResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;

public abstract class RefreshTokenManager {
    private final static int EXPIRY_TOKEN_STATUS_CODE = 498;

    protected RefreshTokenResponseListener refreshTokenResponseListener;

    public RefreshTokenManager setRefreshTokenResponseListener(RefreshTokenResponseListener refreshTokenResponseListener) {
        this.refreshTokenResponseListener = refreshTokenResponseListener;
        return this;
    }

    public abstract void refreshAsync(Context context);

    public int getExpiryTokenStatusCode() {
        return EXPIRY_TOKEN_STATUS_CODE;
    }

    public boolean isTokenRefreshRequired(NetworkStackResponse networkStackResponse) {
        return false;
    }
}
