/*
 * Checks and requests runtime permissions and reports the outcome as a single boolean.
 * hasLocationPermission only reads the current grants. The check methods go through TedPermission,
 * which asks the user when needed; this code reports true from its granted callback and false from
 * its denied callback.
 */
package com.torvevex.pinme.util;

import android.Manifest;
import android.content.Context;

import com.torvevex.gallerylib.utils.PermissionManager;
import com.torvevex.pinme.listener.ResultListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Both fine and coarse location must be held; either one missing gives false.
     */
    public static boolean hasLocationPermission(Context context) {
        return (PermissionManager.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionManager.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static void checkLocationPermission(Context context, final ResultListener<Boolean> listener) {
        checkPermission(context, listener, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void checkAccountPermission(Context context, final ResultListener<Boolean> listener) {
        checkPermission(context, listener, Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * The listener may be null, in which case the request still runs but nothing is reported; the
     * list of denied permissions is dropped, so callers only learn that something was refused.
     */
    public static void checkPermission(Context context, final ResultListener<Boolean> listener, String... permissions) {
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (listener != null)
                            listener.onResult(true);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        if (listener != null)
                            listener.onResult(false);
                    }
                })
                .setPermissions(permissions)
                .check();
    }
}
