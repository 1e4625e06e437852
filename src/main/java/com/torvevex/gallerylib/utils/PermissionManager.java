/*
 * Checks whether this app, or the process calling into it, holds a permission, with shortcuts for
 * external-storage read and camera; the check yields PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package com.torvevex.gallerylib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionManager {
    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }
}
