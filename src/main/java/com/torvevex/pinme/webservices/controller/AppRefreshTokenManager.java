/*
 * Works with the network library's token refresh: it judges whether a failed response means the
 * access token expired, sends the refresh request through AuthController, and reports the outcome
 * to the library's waiting listener. The expiry check parses the response body as an ErrorEntity
 * and hands both to StatusCodeHelper. A successful refresh writes both new tokens to the session
 * preferences, answers with the rebuilt header map, then restarts the device-info sync service.
 */
package com.torvevex.pinme.webservices.controller;

import android.content.Context;

import com.torvevex.networklib.handler.RefreshTokenManager;
import com.torvevex.networklib.json.JSONFactory;
import com.torvevex.networklib.listener.ErrorListener;
import com.torvevex.networklib.listener.ResponseListener;
import com.torvevex.networklib.model.NetworkStackResponse;
import com.torvevex.pinme.services.SyncDeviceInfoService;
import com.torvevex.pinme.util.SharedPrefFactory;
import com.torvevex.pinme.util.SharedPrefManager;
import com.torvevex.pinme.webservices.StatusCodeHelper;
import com.torvevex.pinme.webservices.entity.BaseEntity;
import com.torvevex.pinme.webservices.entity.ErrorEntity;

public class AppRefreshTokenManager extends RefreshTokenManager implements ResponseListener<BaseEntity>,ErrorListener {
    /**
     * Used for the session preferences and for the per-refresh manager; refreshAsync's own context
     * argument only drives the AuthController request.
     */
    private final Context mContext;
    /**
     * Reported to the library through getExpiryTokenStatusCode.
     */
    private static final int EXPIRY_TOKEN_STATUS_CODE = 498;

    public AppRefreshTokenManager(Context context) {
        mContext = context;
    }

    @Override
    public void refreshAsync(Context context) {
        // Each refresh gets a manager of its own, holding the listener of the request that started
        // it: two requests that expire together each set their listener on this shared one, and
        // the second would take both answers. The result arrives in its onResponse or onError.
        AppRefreshTokenManager refresh = new AppRefreshTokenManager(mContext);
        // refreshTokenResponseListener is inherited from RefreshTokenManager and is copied here so
        // the result reaches the request that started this refresh.
        refresh.setRefreshTokenResponseListener(refreshTokenResponseListener);
        new AuthController(context)
                .setResponseListener(refresh)
                .setErrorListener(refresh)
                .refreshTokenAsync();
    }

    @Override
    public boolean isTokenRefreshRequired(NetworkStackResponse networkStackResponse) {
      return   isAccessTokenExpired(networkStackResponse);

    }

    @Override
    public void onResponse(BaseEntity baseEntity) {
        SharedPrefManager sharedPrefManager = SharedPrefFactory.getSessionSharedPrefManager(mContext);
        sharedPrefManager.put("access_token", baseEntity.getAccessToken());
        sharedPrefManager.put("refresh_token", baseEntity.getRefreshToken());
        refreshTokenResponseListener.onResponse(true,new AuthController(mContext).getHeaderParams());
        // The sync flag is cleared before the forced start, so the service resends device info
        // under the new token.
        SyncDeviceInfoService.setSyncDeviceInfo(mContext, false);
        SyncDeviceInfoService.forceStartService(mContext);
    }

    @Override
    public void onError(NetworkStackResponse networkStackResponse) {
        // A failed refresh answers false with no headers.
        refreshTokenResponseListener.onResponse(false,null);
    }

    @Override
    public int getExpiryTokenStatusCode() {
        return EXPIRY_TOKEN_STATUS_CODE;
    }
    /**
     * Any exception, such as a null result or a body that does not parse as an ErrorEntity, counts
     * as "not expired", so no refresh starts.
     */
    private boolean isAccessTokenExpired(NetworkStackResponse networkStackResponse) {
        try {
            ErrorEntity errorEntity = JSONFactory.getInstance().fromJson(networkStackResponse.
                    getResult().toString(), ErrorEntity.class);
            return StatusCodeHelper.getInstance().isAccessTokenExpired(networkStackResponse,
                    errorEntity);
        } catch (Exception e) {
            return false;

        }
    }

}
