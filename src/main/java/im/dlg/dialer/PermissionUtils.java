package im.dlg.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    private static final String PREFS_NAME = "im.dlg.dialer.permissions";

    /**
     * True when the permission is still denied, was asked for before, and the system no longer
     * wants a rationale shown: the user chose "never ask again", so a request would not show up.
     * Each call for a denied permission records that it is being asked for.
     */
    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean askedBefore = prefs.getBoolean(permission, false);
        if (!askedBefore) {
            prefs.edit().putBoolean(permission, true).apply();
        }
        return askedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
