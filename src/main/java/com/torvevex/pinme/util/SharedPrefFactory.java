/*
 * Hands out two lazily created, process-wide SharedPrefManager instances backed by files named
 * after the package. One name ends in ".prefs" and the other in ".session.prefs".
 */
package com.torvevex.pinme.util;

import android.content.Context;

public class SharedPrefFactory {

    private static SharedPrefManager mAppSharedPrefManager = null;
    private static SharedPrefManager mSessionSharedPrefManager = null;

    /**
     * Only the first call's Context is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static SharedPrefManager getAppSharedPrefManager(Context context) {
        if(mAppSharedPrefManager == null)
            mAppSharedPrefManager = new SharedPrefManager(context, context.getPackageName() + ".prefs");

        return mAppSharedPrefManager;
    }

    public static SharedPrefManager getSessionSharedPrefManager(Context context) {
        if(mSessionSharedPrefManager == null)
            mSessionSharedPrefManager = new SharedPrefManager(context, context.getPackageName() + ".session.prefs");

        return mSessionSharedPrefManager;
    }
}
