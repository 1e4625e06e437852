/*
 * Shows the signed-in user's QR code image and lets the user save it to the device. The image URL
 * is read from session preferences when the view is created and kept in userProfileQRCode for the
 * download. The download button first goes through the storage-write permission flow; once
 * granted, downloadAndNotify hands the URL to the download helper, records the returned id and
 * registers a broadcast receiver. That receiver shows a success dialog when the system reports the
 * download finished, and onDestroy unregisters it.
 */
package com.torvevex.pinme.view.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.core.CoreFragment;
import com.torvevex.pinme.util.AlertDialogManager;
import com.torvevex.pinme.util.DownloadQRCdoeUtil;
import com.torvevex.pinme.util.ImageUtils;
import com.torvevex.pinme.util.SharedPrefFactory;

import im.dlg.dialer.PermissionUtils;

public class UserQRCodeFragment extends CoreFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.imgClose)
    AppCompatImageView imgClose;
    @BindView(R.id.imgProfileQR)
    AppCompatImageView imgProfileQR;
    public static String KEY_EXTRA_QR_IMAGE = "extra.profile.qr.image.url";
    /**
     * Request code that onRequestPermissionsResult matches to tell this permission request apart
     * from others.
     */
    private static final int WRITE_PERMISSION_CODE = 3107;
    private static final String[] STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, };
    private String userProfileQRCode;
    /**
     * Overwritten on each download, so if a second download starts before the first finishes, only
     * the second one's completion can show the dialog.
     */
    private long downloadId;
    private boolean isReceiverRegistered;

    public UserQRCodeFragment() {
        // Required empty public constructor
    }

    public static UserQRCodeFragment newInstance() {
        return new UserQRCodeFragment();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_qrcode;
    }

    @Override
    protected void onCreateView() {
        setToolbar(toolbar);

        imgClose.setVisibility(View.GONE);
        toolbarTitle.setText(R.string.title_qr_code);
        getQRCodeAndShow();
        setUpButtonDownloadQRCode();
    }

    private void getQRCodeAndShow() {
        // Must run before the download button is used, because downloadAndNotify sends this stored
        // URL.
        userProfileQRCode = SharedPrefFactory.getSessionSharedPrefManager(mActivity).getString("profile_qr_image");
        ImageUtils.setImageUrl(imgProfileQR, userProfileQRCode);
    }

    private void setUpButtonDownloadQRCode() {
        // The button is looked up on rootView directly rather than through a bound field.
        rootView.findViewById(R.id.fabDownloadUserQRCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    void verifyPermissions() {
        // Check if we have write permission
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    STORAGE_PERMISSIONS,
                    WRITE_PERMISSION_CODE
            );
        } else if (PermissionUtils.neverAskAgainSelected(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialogManager.displayNeverAskAgainDialog(mActivity, R.string.permission_message_storage);

        } else
            downloadAndNotify();
    }

    /**
     * Downloads at once when write access is already granted. Otherwise, on Android 6.0 and later,
     * it asks the user and the answer arrives in onRequestPermissionsResult; below that version
     * permissions are granted at install time, so only the first branch is expected there.
     */
    public void checkPermission() {
        int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            downloadAndNotify();
        }
        else {
            int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_PERMISSION_CODE);
                else if (PermissionUtils.neverAskAgainSelected(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    AlertDialogManager.displayNeverAskAgainDialog(mActivity, R.string.permission_message_storage);
                else requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (WRITE_PERMISSION_CODE == requestCode) {
            // Downloads only when the first result is a grant; an empty result, as when the
            // request is interrupted, counts as a denial and shows the dialog explaining the
            // storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadAndNotify();
            } else {
                AlertDialogManager.displayNeverAskAgainDialog(mActivity, R.string.permission_message_storage);
            }
        }
    }

    private void downloadAndNotify(){
        // The returned id is stored so the receiver can compare it with the id in the completion
        // broadcast.
        downloadId = DownloadQRCdoeUtil.getInstance().downloadUsingManager(mActivity, userProfileQRCode);
        // Listens for the system's download-complete broadcast so a success message can be shown.
        // It is registered once, and unregistered in onDestroy.
        if (!isReceiverRegistered) {
            mActivity.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            isReceiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, and before super.onDestroy, because unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        if (isReceiverRegistered) {
            mActivity.unregisterReceiver(onComplete);
            isReceiverRegistered = false;
        }
        super.onDestroy();
    }

    BroadcastReceiver onComplete =new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Only the last download started here counts, and only once it has succeeded; the
            // system's notification reports a failure.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The query is filtered to the broadcast's id; moveToFirst returns false when no
            // record with that id exists, which counts as not successful.
            Cursor cursor = ((DownloadManager) ctxt.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
            boolean isSuccessful = id == downloadId && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            // Closed before the early return, so the cursor is released on both paths.
            cursor.close();
            if (!isSuccessful) {
                return;
            }
            // The dismiss listener is empty, so no further action follows the dialog.
            AlertDialogManager.showSuccessDialog(mActivity, getString(R.string.download_success), dialogInterface -> {

            });
        }
    };
}
