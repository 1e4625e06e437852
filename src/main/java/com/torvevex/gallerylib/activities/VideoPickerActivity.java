/*
 * Lets the user pick a gallery video or record one, optionally passes it through TrimmerActivity,
 * and returns its URI as the activity result. On a fresh start onCreate reads the mode extras and
 * asks for permissions. A grant leads to dispatchIntent, which starts the gallery, the camera or a
 * chooser offering both, under one request code. onActivityResult then finishes with the chosen
 * URI, starts the trimmer under a second code, or cancels. mCameraFile is the shared state: it is
 * made lazily as the recording target, kept across recreation through the saved state, and removed
 * by the result and error paths when the result does not use it.
 */
package com.torvevex.gallerylib.activities;

import android.Manifest;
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

public class VideoPickerActivity extends AppCompatActivity {

    private static final String TAG = VideoPickerActivity.class.getSimpleName();

    /**
     * These two codes tell onActivityResult whether a result comes from the pick (chooser, gallery
     * or camera) or from TrimmerActivity.
     */
    private static final int INTENT_CHOOSER_REQ_CODE = 1011;
    private static final int INTENT_TRIM_REQ_CODE = 1012;

    /**
     * This is the same key TrimmerActivity reads, so forwarding mMaxTrimLength under it hands the
     * limit on.
     */
    public static final String EXTRA_DURATION_LIMIT = "DURATION_LIMIT";
    public static final String EXTRAS_TRIM_VIDEO = "TRIM_VIDEO";
    public static final String EXTRAS_GALLERY_ONLY = "GALLERY_ONLY";
    public static final String EXTRAS_CAMERA_ONLY = "CAMERA_ONLY";
    /**
     * It lets a caller choose where the recording is written. It is also the key
     * onSaveInstanceState uses to keep the path.
     */
    public static final String EXTRAS_CAMERA_VIDEO_FILE_PATH = "CAMERA_VIDEO_FILE_PATH";

    private boolean mTrimVideo;
    private boolean mPickGalleryVideoOnly;
    private boolean mPickCameraVideoOnly;
    private File mCameraFile;
    /**
     * The limit is in seconds. The default 0 means no limit, so neither the camera duration extra
     * nor the length check applies.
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
            // Only the path is kept. onCreate rebuilds the File from it, so a result that arrives
            // after recreation still finds the recording.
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
                        // Denial finishes without setting a result, so the caller receives the
                        // default RESULT_CANCELED.
                        finish();
                    }

                }).setDeniedMessage(R.string.message_permission_denied);

        if (mPickGalleryVideoOnly) {
            permissionBuilder.setPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
        } else {
            // This only logs. The permission request below still goes ahead.
            if (!PermissionManager.hasCameraPermission(this)) {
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
        // Gallery-only mode needs no camera file.
        Intent cameraIntent = mPickGalleryVideoOnly ? null : getCameraIntent();

        if (mPickGalleryVideoOnly) {
            startActivityForResult(galleryIntent, INTENT_CHOOSER_REQ_CODE);
        } else if (cameraIntent == null) {
            // No camera app, or no camera file: the pick ends as cancelled.
            onError();
        } else if (mPickCameraVideoOnly) {
            // The direct and chooser paths share INTENT_CHOOSER_REQ_CODE, so onActivityResult
            // tells a recording from a gallery pick by the returned data, not by the code.
            startActivityForResult(cameraIntent, INTENT_CHOOSER_REQ_CODE);
        } else {
            Intent chooserIntent = Intent.createChooser(cameraIntent, getString(R.string.txt_select));
            // The camera intent is the chooser's main target, and the gallery intent is added as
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

        // Asks the camera app to stop recording at the limit, in seconds. With no limit the extra
        // is left out.
        if (mMaxTrimLength > 0) {
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mMaxTrimLength);
        }

        // Check if camera app is installed.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            // determine camera file if not exits
            if (mCameraFile == null) {
                // The file is made only after a camera app resolves, so without one no file is
                // created. A path from the intent or saved state is reused.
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
            }
        }
        // Also reached when no camera app resolves. dispatchIntent then treats the null as a
        // failure and cancels.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code other than the two handled here cancels the pick.
        if (requestCode == INTENT_CHOOSER_REQ_CODE) {
            if (resultCode == RESULT_CANCELED) {
                onError();
            } else {
                // To let the user pick a video from the gallery.
                if (data != null && data.getData() != null) {
                    Uri videoUri = data.getData();
                    // Resolves the picked URI to a file path so it can be compared with the camera
                    // file.
                    String selectedVideoPath = PathToContentURI.getPathFromUri(this, videoUri);

                    // No camera file exists when no camera app is installed.
                    if (mCameraFile != null
                            && (!mCameraFile.getAbsolutePath().equals(selectedVideoPath) || mCameraFile.length() == 0)) {
                        // The camera file is deleted when another file was picked, or when it was
                        // picked but is empty. A non-empty camera file that was itself picked is
                        // kept as the result.
                        mCameraFile.delete();
                    }

                    // Milliseconds become whole seconds, truncated: 65,900 ms gives 65, so with a
                    // 65-second limit the video is not trimmed.
                    long duration = MediaUtils.getVideoDuration(this, videoUri) / 1000;

                    // Trimming runs when it was asked for, or when a limit is set and exceeded.
                    // For example, a limit of 30 and a duration of 45 start the trimmer even with
                    // mTrimVideo false.
                    if ((mMaxTrimLength > 0 && duration > mMaxTrimLength) || mTrimVideo) {
                        // Trim video.
                        Intent trimIntent = new Intent(this, TrimmerActivity.class);
                        trimIntent.putExtra(EXTRA_DURATION_LIMIT, mMaxTrimLength);
                        trimIntent.setData(videoUri);

                        startActivityForResult(trimIntent, INTENT_TRIM_REQ_CODE);
                    } else {
                        // To return video.
                        onSuccess(videoUri);
                    }
                } else if (mCameraFile.length() != 0) {
                    // To return camera video.
                    Uri videoUri = Uri.fromFile(mCameraFile);

                    // Recordings go to the trimmer only when trimming was asked for. Their length
                    // is left to the camera's duration extra.
                    if (mTrimVideo) {
                        Intent trimIntent = new Intent(this, TrimmerActivity.class);
                        trimIntent.setData(videoUri);
                        trimIntent.putExtra(EXTRA_DURATION_LIMIT, mMaxTrimLength);

                        startActivityForResult(trimIntent, INTENT_TRIM_REQ_CODE);
                    } else {
                        onSuccess(videoUri);
                    }
                } else {
                    mCameraFile.delete();// Means video was not successfully captured.
                    onError();
                }
            }
        } else if (requestCode == INTENT_TRIM_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                // The trimmed output replaces the recording, so the camera file is removed. In
                // gallery-only mode there is no camera file.
                if (mCameraFile != null) {
                    mCameraFile.delete();
                }

                // To return trimmed video.
                Intent resultIntent = new Intent();
                // The result carries the URI TrimmerActivity returned, not the video it was given.
                resultIntent.setData(data.getData());
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                // A cancelled or failed trim cancels the whole pick rather than returning the
                // untrimmed video.
                onError();
            }
        } else {
            onError();
        }
    }

    /**
     * The camera file is left in place here, since it may be the URI being returned.
     */
    private void onSuccess(Uri videoUri) {
        // Send intent with the video Uri.
        Intent data = new Intent();
        data.setData(videoUri);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onError() {
        // Deleting before cancelling means an unused recording target is not left on storage.
        if (null != mCameraFile) {
            mCameraFile.delete();
        }
        // Sends intent with result canceled.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
