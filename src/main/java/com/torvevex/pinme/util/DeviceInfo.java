/*
 * Static getters for device details: the Settings.Secure ANDROID_ID, the brand, the model, the SDK
 * level with its release name, and a fixed "android" device type.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    private static final String DEVICE_TYPE = "android";

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrandName() {
        return Build.BRAND;
    }

    public static String getDeviceModelName() {
        return Build.MODEL;
    }

    public static String getSdkVersion() {
        // Level first with the release in brackets, e.g. API 28 with release 9 gives "28(9)".
        return Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE + ")";
    }

    public static String getDeviceType() {
        return DEVICE_TYPE;
    }
}
