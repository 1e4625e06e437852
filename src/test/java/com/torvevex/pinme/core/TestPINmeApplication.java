package com.torvevex.pinme.core;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.torvevex.pinme.util.SharedPrefFactory;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric makes for each test in place of PINmeApplication (it finds it by
 * this name), started as a new process would be. Robolectric keeps the JVM's static state and
 * makes no content provider, so: the manifest's providers are made first (Picasso's and
 * Facebook's set up those libraries); the caches that SharedPrefFactory, FileProvider and
 * JobIntentService keep for the process forget an earlier test's application (a test starts as a
 * new install, signed out); the public folders lie in external storage, as on a device. After the
 * test, the app's requests still on their way answer within it, not in the next test.
 */
public class TestPINmeApplication extends PINmeApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(SharedPrefFactory.class, "mAppSharedPrefManager", null);
        ReflectionHelpers.setStaticField(SharedPrefFactory.class, "mSessionSharedPrefManager", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            for (int i = 0; i < 1500 && (AndroidNetworking.getClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
