/*
 * Two tests drive the QR tab of HomeActivity against TestBackend and Robolectric's DownloadManager
 * shadow. The first checks that the picture loads, that the download button asks for storage
 * access and enqueues the profile's QR image URL, and that success shows a dialog. The second
 * checks that only completion of the tab's own current download shows a dialog, and that after the
 * tab is rebuilt its receiver is gone and nothing is shown. The complete helper plays the system's
 * part for a given download id.
 */
package com.torvevex.pinme.view.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR code tab: the user's QR picture comes from the server, and the download button (once
 * storage access is granted) saves it through the DownloadManager and says so when it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class UserQRCodeFragmentTest {

    @Test
    public void qrTabShowsTheServersPictureAndDownloadsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginEntity login = TestBackend.signIn(app, "5553000501", "Rita Reader");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserQRCodeFragment qr = (UserQRCodeFragment) ProfileFragmentTest.openTab(home, R.id.navigation_qr,
                FragmentHolder.getQRCodeFragmentHolder());
        // The picture counts as loaded once it is a bitmap 320 pixels wide.
        TestBackend.until(() -> qr.imgProfileQR.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.imgProfileQR.getDrawable()).getBitmap().getWidth() == 320);

        qr.getView().findViewById(R.id.fabDownloadUserQRCode).performClick();
        // The click only asks for the permission. Granting it on the shadow application and then
        // calling onRequestPermissionsResult by hand stands in for the user's answer, and that is
        // what lets the download start.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Download ids in the shadow start at 0 and rise by one per enqueue, so the only request
        // is id 0. It must point at the profile's QR image URL.
        assertEquals(login.getProfileModel().getQrImage(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        complete(app, 0, DownloadManager.STATUS_SUCCESSFUL);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.download_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void onlyTheQrDownloadsOwnSuccessIsShownOnceAndOnlyWhileTheScreenLives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestBackend.signIn(app, "5553000502", "Otto Often");
        // The permission is granted before the first tap, so each tap enqueues straight away
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserQRCodeFragment qr = (UserQRCodeFragment) ProfileFragmentTest.openTab(home, R.id.navigation_qr,
                FragmentHolder.getQRCodeFragmentHolder());
        TestBackend.tap(qr.getView().findViewById(R.id.fabDownloadUserQRCode));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The tap took id 0 and this unrelated request takes id 1. Its success, and the failure of
        // the QR download itself, must both leave the screen without any dialog.
        long snapcode = downloads.enqueue(new DownloadManager.Request(Uri.parse(TestBackend.SERVER.baseUrl() + "/snapcode.png")));
        complete(app, snapcode, DownloadManager.STATUS_SUCCESSFUL);
        complete(app, 0, DownloadManager.STATUS_FAILED);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        TestBackend.tap(qr.getView().findViewById(R.id.fabDownloadUserQRCode));
        // The second tap took id 2, and its success is the one that shows a dialog.
        complete(app, 2, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        TestBackend.tap(qr.getView().findViewById(R.id.fabDownloadUserQRCode));
        home.setSelection(R.id.navigation_qr); // reselecting the tab rebuilds it without this screen
        assertFalse(qr.isAdded());
        // Id 3 belongs to the third tap, made before the tab was rebuilt. Its success must add no
        // dialog, and the old fragment's onComplete receiver must no longer be registered.
        complete(app, 3, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getBroadcastReceiver() == qr.onComplete));
    }

    /** The DownloadManager ends download id with status and says so. */
    private static void complete(Context app, long id, int status) {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request must already be enqueued under this id. Its status is set before the
        // broadcast, so anything reading it on receipt sees the outcome.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast and runs what it posts before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
