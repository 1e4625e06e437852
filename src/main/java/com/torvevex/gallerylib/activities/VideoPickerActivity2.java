/*
 * Lets the user pick a gallery video or record one, and sends it through TrimmerActivity when
 * trimming is asked for or a length limit is exceeded. The video's URI comes back as the activity
 * result. After permissions are granted, dispatchIntent starts the gallery, the camera or a
 * chooser under one request code. onActivityResult sends any non-OK result to onError, and an OK
 * result to the caller, the trimmer or onError. The camera file is the shared state: made lazily
 * as the recording target, saved across recreation, and deleted by the result handlers when the
 * returned URI does not use it.
 */
package com.torvevex.gallerylib.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.torvevex.gallerylib.R;
import com.torvevex.gallerylib.utils.FileUtil;
import com.torvevex.gallerylib.utils.IntentUtils;
import com.torvevex.gallerylib.utils.MediaUtils;
import com.torvevex.gallerylib.utils.PermissionManager;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

import life.knowledge4.videotrimmer.utils.PathToContentURI;

public class VideoPickerActivity2 extends AppCompatActivity {

    /**
     * This is the same key TrimmerActivity reads, so startTrimmerActivity passes the limit on
     * under it.
     */
    public static final String EXTRA_DURATION_LIMIT = "DURATION_LIMIT";
    public static final String EXTRAS_TRIM_VIDEO = "TRIM_VIDEO";
    public static final String EXTRAS_GALLERY_ONLY = "GALLERY_ONLY";
    public static final String EXTRAS_CAMERA_ONLY = "CAMERA_ONLY";
    /**
     * It lets a caller choose where the recording goes. It is also the key onSaveInstanceState
     * uses to keep the path.
     */
    public static final String EXTRAS_CAMERA_VIDEO_FILE_PATH = "CAMERA_VIDEO_FILE_PATH";
    private static final String TAG = VideoPickerActivity2.class.getSimpleName();
    /**
     * These codes let onActivityResult route the pick result and the trimmer result apart.
     */
    private static final int INTENT_CHOOSER_REQ_CODE = 1011;
    private static final int INTENT_TRIM_REQ_CODE = 1012;
    private boolean mTrimVideo;
    private boolean mPickGalleryVideoOnly;
    private boolean mPickCameraVideoOnly;
    private File mCameraFile;
    /**
     * The limit is in seconds. The default 0 means no limit: no camera duration extra and no
     * length check.
     */
    private int mMaxTrimLength;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mTrimVideo = intent.getBooleanExtra(EXTRAS_TRIM_VIDEO, false);
        mMaxTrimLength = intent.getIntExtra(EXTRA_DURATION_LIMIT, 0);
        mPickGalleryVideoOnly = intent.getBooleanExtra(EXTRAS_GALLERY_ONLY, false);
        mPickCameraVideoOnly = intent.getBooleanExtra(EXTRAS_CAMERA_ONLY, false);
        // A recreated activity takes back the camera file it saved, where the recording is written.
        String filePath = savedInstanceState != null
                ? savedInstanceState.getString(EXTRAS_CAMERA_VIDEO_FILE_PATH)
                : intent.getStringExtra(EXTRAS_CAMERA_VIDEO_FILE_PATH);

        if (filePath != null) {
            mCameraFile = new File(filePath);
        }

        // Check permission. A recreated activity has already started the pick and waits for it.
        if (savedInstanceState == null) {
            checkPermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            // Only the path is saved. onCreate turns it back into the File, so a recording
            // finished during recreation is still found.
            outState.putString(EXTRAS_CAMERA_VIDEO_FILE_PATH, mCameraFile.getPath());
        }
    }

    /**
     * To check if all the permissions needed is granted.
     */
    private void checkPermission() {
        TedPermission.Builder permissionBuilder = TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        dispatchIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        // The activity finishes without a result, so the caller receives the
                        // default RESULT_CANCELED.
                        finish();
                    }

                }).setDeniedMessage(R.string.message_permission_denied);

        if (mPickGalleryVideoOnly) {
            permissionBuilder.setPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
        } else {
            if (!PermissionManager.hasCameraPermission(this)) {
                // This only logs. The camera and storage permissions are still requested below.
                Log.e(TAG, "Check if camera permission is set in manifest.!");
            }
            permissionBuilder.setPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }

        permissionBuilder.check();
    }

    /**
     * To send an intent to the gallery or camera apps depending on what is chosen.
     */
    public void dispatchIntent() {
        Intent galleryIntent = IntentUtils.getGalleryIntent(false);
        // Unlike VideoPickerActivity, this does not check for an installed camera app before
        // creating the camera file. Gallery-only mode needs no camera file.
        Intent cameraIntent = mPickGalleryVideoOnly ? null : getCameraIntent();

        if (mPickGalleryVideoOnly) {
            startActivityForResult(galleryIntent, INTENT_CHOOSER_REQ_CODE);
        } else if (cameraIntent == null) {
            // getCameraIntent could not create the camera file and has cancelled the pick.
            return;
        } else if (mPickCameraVideoOnly) {
            // Without a camera app nothing answers the intent, and the pick ends as cancelled.
            try {
                startActivityForResult(cameraIntent, INTENT_CHOOSER_REQ_CODE);
            } catch (ActivityNotFoundException e) {
                onError();
            }
        } else {
            Intent chooserIntent = Intent.createChooser(cameraIntent, getString(R.string.txt_select));
            // The camera intent is the chooser's main target, and the gallery intent is offered as
            // an extra choice.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                    galleryIntent
            });
            startActivityForResult(chooserIntent, INTENT_CHOOSER_REQ_CODE);
        }
    }

    /**
     * To get intent for the camera.
     *
     * @return Camera intent with the video Uri.
     */
    private Intent getCameraIntent() {
        // Camera Intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        if (mMaxTrimLength > 0) {
            // Asks the camera app to cap the recording at the limit, in seconds.
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mMaxTrimLength);
        }

        // determine camera file if not exits
        if (mCameraFile == null) {
            // A path from the intent or from saved state is reused. Otherwise a new file is
            // requested.
            mCameraFile = FileUtil.getCameraFile(false);
        }

        if (mCameraFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri videoURI = FileProvider.getUriForFile(this,
                        getPackageName() + getString(R.string.file_provider_authority_suffix),
                        mCameraFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }

            return cameraIntent;
        } else {
            // If something went wrong.
            onError();
            // onError has already set the cancel result and called finish. The null tells
            // dispatchIntent to stop.
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result cancels, for either request. This includes a cancelled trim, so the
        // untrimmed video is never returned.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_CHOOSER_REQ_CODE:
                    if (data != null && data.getData() != null) {
                        Uri videoUri = data.getData();
                        // The capture is kept only when it is the picked file and is non-empty. There
                        // is no camera file in gallery-only mode.
                        String selectedVideoPath = PathToContentURI.getPathFromUri(this, videoUri);

                        if (mCameraFile != null
                                && (!mCameraFile.getAbsolutePath().equals(selectedVideoPath) || mCameraFile.length() == 0)) {
                            mCameraFile.delete();
                        }

                        // Milliseconds become whole seconds, truncated: 30,999 ms gives 30, which
                        // does not exceed a 30-second limit.
                        long duration = MediaUtils.getVideoDuration(this, videoUri) / 1000;

                        // For example, a limit of 20 and a duration of 45 start the trimmer even
                        // when trimming was not asked for.
                        if ((mMaxTrimLength > 0 && duration > mMaxTrimLength) || mTrimVideo) {
                            startTrimmerActivity(videoUri);
                        } else {
                            // To return video.
                            onSuccess(videoUri);
                        }
                    } else if (mCameraFile.length() != 0) {

                        // An OK result with no data is taken as a recording written to
                        // mCameraFile. Its non-zero length shows the camera wrote it.
                        Uri videoUri = Uri.fromFile(mCameraFile);

                        // Recordings are trimmed only on request. Their length is left to the
                        // camera's duration extra.
                        if (mTrimVideo) {
                            startTrimmerActivity(videoUri);
                        } else {
                            onSuccess(videoUri);
                        }
                    } else {
                        mCameraFile.delete(); // Means video was not successfully captured.
                        onError();
                    }
                    break;
                case INTENT_TRIM_REQ_CODE:
                    // To return trimmed video.
                    if (mCameraFile != null) {
                        // The original recording is no longer needed once the trimmed copy exists.
                        mCameraFile.delete();
                    }
                    // The caller gets the trimmer's output URI, not the video that was trimmed.
                    onSuccess(data.getData());
                    break;
            }
        } else {
            onError();
        }
    }

    /**
     * Sends the video and the limit to TrimmerActivity. Its answer comes back under
     * INTENT_TRIM_REQ_CODE.
     */
    private void startTrimmerActivity(Uri videoUri) {
        Intent trimIntent = new Intent(this, TrimmerActivity.class);
        trimIntent.setData(videoUri);
        trimIntent.putExtra(EXTRA_DURATION_LIMIT, mMaxTrimLength);

        startActivityForResult(trimIntent, INTENT_TRIM_REQ_CODE);
    }

    /**
     * The camera file is kept here, since it may be the very URI being returned.
     */
    private void onSuccess(Uri videoUri) {
        // Send intent with the video Uri.
        Intent data = new Intent();
        data.setData(videoUri);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onError() {
        // The camera file is deleted before cancelling, so an unused recording target does not
        // stay on storage.
        if (null != mCameraFile) {
            mCameraFile.delete();
        }
        // Sends intent with result canceled.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
