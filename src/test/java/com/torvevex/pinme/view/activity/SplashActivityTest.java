package com.torvevex.pinme.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.torvevex.pinme.Start;
import com.torvevex.pinme.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the launcher's splash asks the stand-in server about the app version, then opens
 * the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Activity launchSplash(String minAppVersion) throws Exception {
        TestBackend.startProcess();
        TestBackend.SERVER.setMinAppVersion(minAppVersion);
        Context context = RuntimeEnvironment.getApplication();
        return Start.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void newInstallGoesOnToVerificationScreen() throws Exception {
        Activity splash = launchSplash("1.0");

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(MobileVerificationActivity.class.getName(),
                Start.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refusedVersionShowsDialogWhoseButtonClosesSplash() throws Exception {
        Activity splash = launchSplash("9.0");

        AlertDialog dialog = null;
        for (int i = 0; i < 1500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("9.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
