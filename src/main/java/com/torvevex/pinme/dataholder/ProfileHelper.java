/*
 * Reads and writes login session values in the session shared-preference manager. It exposes the
 * stored member id and the login flag; setLoggedIn only ever writes true, and nothing here resets
 * it.
 */
package com.torvevex.pinme.dataholder;

import android.content.Context;

import com.torvevex.pinme.util.SharedPrefFactory;

public class ProfileHelper {

    public static long getMemberId(Context context) {
        return SharedPrefFactory.getSessionSharedPrefManager(context).getLong("member_id");
    }

    public static boolean isLoggedIn(Context context) {
        return SharedPrefFactory.getSessionSharedPrefManager(context).getBoolean("login_status");
    }

    public static void setLoggedIn(Context context) {
        SharedPrefFactory.getSessionSharedPrefManager(context).put("login_status", true);
    }
}
