/*
 * Queues a download of a QR code image into Pictures/PinME through the system DownloadManager,
 * after checking that a network is connected. getInstance lazily creates one shared instance; the
 * class keeps no other state. The return value is the queued download's id, which callers can use
 * with DownloadManager to follow it.
 */
package com.torvevex.pinme.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torvevex.pinme.R;

import java.io.File;

public class DownloadQRCdoeUtil {

    static DownloadQRCdoeUtil instance;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static DownloadQRCdoeUtil getInstance(){
        if(instance == null){
            instance = new DownloadQRCdoeUtil();
        }
        return instance;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself connected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Returns the DownloadManager's id of the queued download, or -1 when nothing was queued.
     */
    public long downloadUsingManager(Context mcontext, String downloadUrl) {

        if (!isNetworkConnected(mcontext)) {
            // Without a connection the user sees a toast and nothing is queued.
            Toast.makeText(mcontext, mcontext.getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
            return -1;
        }

        // The millisecond timestamp keeps names distinct between downloads, giving e.g.
        // PinMeUserQRCode_<millis>.jpg.
        String downloadFileName = "PinMeUserQRCode_" + System.currentTimeMillis() + ".jpg";

        File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/PinME/");
        // Creates the PinME folder under the public Pictures directory when it is absent; the
        // destination set below writes into it.
        if (!rootDir.exists()) {
            rootDir.mkdir();
            Log.d("PinME", "==> dir created for first time");
        }

        DownloadManager downloadManager = (DownloadManager) mcontext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Wi-Fi or mobile data but not roaming, with the system notification kept after the
        // download completes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(downloadFileName)
                .setMimeType("image/jpeg")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + "PinME" + File.separator + downloadFileName);

        // enqueue returns at once with the download id; the transfer itself runs in the system
        // download service.
        return downloadManager.enqueue(request);
    }

}
