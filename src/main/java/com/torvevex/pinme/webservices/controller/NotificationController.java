/*
 * Fetches notifications and posts status changes for them, tagging the user's location to each
 * change when one is known. The two status methods build the same body through
 * getHandleNotificationParams and differ only in dialogs: handleNotificationAsync uses the base
 * defaults, while handleNotification shows neither a progress nor an error dialog.
 */
package com.torvevex.pinme.webservices.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.torvevex.gallerylib.utils.PermissionManager;
import com.torvevex.networklib.handler.WebRequestBuilder;
import com.torvevex.pinme.core.PINmeApplication;
import com.torvevex.pinme.webservices.WebServiceURL;
import com.torvevex.pinme.webservices.entity.NotificationEntity;

import java.util.HashMap;
import java.util.Map;

public class NotificationController extends BaseController<NotificationController>{
    private static final String NOTIFICATION = "NOTIFICATION";

    public NotificationController(Context context) {
        super(context);
    }

    /**
     * A background load: no progress dialog, and the library's error handling is off.
     */
    public void getNotificationAsync() {
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTIFICATION_URL)
                .setRequestMethod(WebRequestBuilder.RequestMethod.GET)
                .setShowProgressDialog(false)
                .setHandleError(false)
                .setTag(NOTIFICATION), NotificationEntity.class);
    }

    public void handleNotificationAsync(long notificationId, String status) {
        Map<String, Object> params = getHandleNotificationParams(notificationId, status);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTIFICATION_URL).setRequestJSON(params)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(NOTIFICATION));
    }

    public void handleNotification(long notificationId, String status) {
        Map<String, Object> params = getHandleNotificationParams(notificationId, status);
        getAsObjectAsync(getAsyncRequestBuilder(WebServiceURL.NOTIFICATION_URL).setRequestJSON(params)
                .setShowErrorDialog(false)
                .setShowProgressDialog(false)
                .setRequestMethod(WebRequestBuilder.RequestMethod.POST)
                .setTag(NOTIFICATION));
    }

    /**
     * Lint cannot see the PermissionManager check, so its missing-permission warning is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    private Map<String, Object> getHandleNotificationParams(long notificationId, String status) {
        // The application's cached location is tried first. The GPS last-known fix is used only
        // when both location permissions are granted. Either source may be null, and then lat and
        // lng are left out while the id and status are still sent.
        Location location = PINmeApplication.getCurrentLocation();
        if (location == null) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (PermissionManager.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionManager.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("notification_id", notificationId);

        if (location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }
        params.put("status", status);
        return params;
    }
}
