package com.torvevex.pinme.core;

import com.squareup.picasso.PicassoProvider;
import com.torvevex.pinme.util.SharedPrefFactory;

import org.robolectric.Robolectric;

/**
 * The application Robolectric makes for each test in place of PINmeApplication (it finds it by
 * this name). Android would start a new process and create the manifest's content providers
 * first; Robolectric keeps the JVM's static state and creates no provider. So the preferences that
 * SharedPrefFactory keeps for the process are emptied (a test starts as a new install, signed out)
 * and Picasso's provider, which every image on the screens needs, is created.
 */
public class TestPINmeApplication extends PINmeApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
        SharedPrefFactory.getAppSharedPrefManager(this).clear();
        SharedPrefFactory.getSessionSharedPrefManager(this).clear();
    }
}
