package com.torvevex.pinme.core;

import android.support.v4.app.JobIntentService;

import com.squareup.picasso.PicassoProvider;
import com.torvevex.pinme.util.SharedPrefFactory;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application Robolectric makes for each test in place of PINmeApplication (it finds it by
 * this name). Android would start a new process and create the manifest's content providers
 * first; Robolectric keeps the JVM's static state and creates no provider. So Picasso's provider,
 * which every image on the screens needs, is created, the preferences that SharedPrefFactory keeps
 * for the process are emptied (a test starts as a new install, signed out), and JobIntentService
 * forgets the job scheduler of an earlier test.
 */
public class TestPINmeApplication extends PINmeApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
        SharedPrefFactory.getAppSharedPrefManager(this).clear();
        SharedPrefFactory.getSessionSharedPrefManager(this).clear();
        try {
            Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            queues.setAccessible(true);
            ((Map<?, ?>) queues.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
