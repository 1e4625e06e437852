/*
 * Configures app-wide services once, when the process starts: first the default Calligraphy font,
 * then the NetworkController singleton with debug off, the app's response handler class, and
 * refresh-token support through AppRefreshTokenManager. It also keeps the latest device Location
 * in a static field that any code in the process can read or replace.
 */
package com.torvevex.pinme.core;

import android.location.Location;
import android.support.multidex.MultiDexApplication;

import com.torvevex.networklib.NetworkController;
import com.torvevex.pinme.R;
import com.torvevex.pinme.webservices.WebResponseHandler;
import com.torvevex.pinme.webservices.controller.AppRefreshTokenManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PINmeApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initCalligraphy();
        initNetworkLib();
    }

    private void initCalligraphy() {
        // initDefault sets a process-wide default, so it runs here before any activity wraps its
        // context in CoreActivity.attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.Medium))
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    private void initNetworkLib() {
        NetworkController controller = NetworkController.getInstance();
        controller.setDebuggable(false);
        // The library receives the application context before the response handler and
        // refresh-token manager are registered on it.
        controller.initAndroidNetworking(this);

        controller.setWebResponseHandler(WebResponseHandler.class);

        controller.setRefreshTokenSupported()
                .setRefreshTokenManager(new AppRefreshTokenManager(this));
    }

    /**
     * Static, so it lasts as long as the process; it is null until setCurrentLocation is called,
     * and getCurrentLocation returns null until then.
     */
    private static Location mCurrentLocation;

    public static void setCurrentLocation(Location locationParam) {
        mCurrentLocation = locationParam;
    }

    public static Location getCurrentLocation() {
        return mCurrentLocation;
    }


}
