package com.torvevex.gallerylib.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.torvevex.gallerylib.R;
import com.torvevex.gallerylib.utils.FileUtil;
import com.torvevex.gallerylib.utils.ImageResizer;
import com.torvevex.gallerylib.utils.IntentUtils;
import com.torvevex.gallerylib.utils.PermissionManager;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import life.knowledge4.videotrimmer.utils.PathToContentURI;

/**
 * Main activity with Camera and Gallery
 */

public class ImagePickerActivity2 extends AppCompatActivity {

    /**
     * All extras are optional and are read once in onCreate.
     */
    public static final String EXTRA_MAX_FILE_SIZE = "FILE_SIZE_LIMIT";
    public static final String EXTRAS_CAMERA_ONLY = "CAMERA_ONLY";
    public static final String EXTRAS_GALLERY_ONLY = "GALLERY_ONLY";
    public static final String EXTRAS_CROP_IMAGE = "CROP_IMAGE";
    public static final String EXTRAS_CROP_ASPECT_X = "CROP_ASPECT_X";
    public static final String EXTRAS_CROP_ASPECT_Y = "CROP_ASPECT_Y";
    public static final String EXTRAS_CAMERA_IMAGE_FILE_PATH = "CAMERA_IMAGE_FILE_PATH";
    private static final String TAG = ImagePickerActivity2.class.getSimpleName();
    private static final int INTENT_CHOOSER_REQ_CODE = 1001;
    private boolean mCropImage;
    private boolean mPickCameraImageOnly;
    private boolean mPickGalleryImageOnly;
    private File mCameraFile;
    private File mCropImageFile;
    private ImageResizer mImageResizer;
    private float mCropAspectX;
    private float mCropAspectY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mCropImage = intent.getBooleanExtra(EXTRAS_CROP_IMAGE, false);
        mPickGalleryImageOnly = intent.getBooleanExtra(EXTRAS_GALLERY_ONLY, false);
        mPickCameraImageOnly = intent.getBooleanExtra(EXTRAS_CAMERA_ONLY, false);
        // Both ratios default to 1, a square crop. cropImage applies the ratio only when both are
        // above zero, so passing 0 for either skips withAspectRatio.
        mCropAspectX = intent.getFloatExtra(EXTRAS_CROP_ASPECT_X, 1);
        mCropAspectY = intent.getFloatExtra(EXTRAS_CROP_ASPECT_Y, 1);
        // When no limit is given, the largest float value is handed to the resizer.
        float maxFileSize = intent.getFloatExtra(EXTRA_MAX_FILE_SIZE, Float.MAX_VALUE);
        String filePath = savedInstanceState != null
                ? savedInstanceState.getString(EXTRAS_CAMERA_IMAGE_FILE_PATH)
                : intent.getStringExtra(EXTRAS_CAMERA_IMAGE_FILE_PATH);

        // A caller-supplied path, or the one a recreated activity saved, becomes the capture
        // target. getCameraIntent asks FileUtil for a file only while this is still null.
        if (filePath != null) {
            mCameraFile = new File(filePath);
        }

        mImageResizer = new ImageResizer(this, maxFileSize);

        // Check permissions. A recreated activity has already started the pick and waits for it.
        if (savedInstanceState == null) {
            checkPermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(EXTRAS_CAMERA_IMAGE_FILE_PATH, mCameraFile.getPath());
        }
    }

    /**
     * To check if all the permissions needed is granted.
     */
    private void checkPermission() {
        // The picker starts only from the granted callback. On denial the activity finishes
        // without calling setResult, so the caller gets the default canceled result.
        TedPermission.Builder permissionBuilder = TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        dispatchIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        finish();
                    }

                }).setDeniedMessage(R.string.message_permission_denied);

        // Gallery-only mode asks for read access alone. Any mode that may open the camera asks for
        // camera and write access, since the capture is written to mCameraFile.
        if (mPickGalleryImageOnly) {
            permissionBuilder.setPermissions(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            );
        } else {
            // This only logs; the permission request below still runs.
            if (!PermissionManager.hasCameraPermission(this)) {
                Log.e(TAG, "Check if camera permission is set in manifest.!");
            }
            permissionBuilder.setPermissions(
                    android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }

        permissionBuilder.check();
    }

    /**
     * To send an intent to the gallery or camera apps depending on what is chosen.
     */
    public void dispatchIntent() {
        // Gallery-only mode needs no camera file. In the other modes onActivityResult deletes the
        // camera file when the picked path differs.
        Intent galleryIntent = IntentUtils.getGalleryIntent(true);
        Intent cameraIntent = mPickGalleryImageOnly ? null : getCameraIntent();

        if (mPickGalleryImageOnly) {
            startActivityForResult(galleryIntent, INTENT_CHOOSER_REQ_CODE);
        } else if (cameraIntent == null) {
            // getCameraIntent could not create the camera file and has cancelled the pick.
            return;
        } else if (mPickCameraImageOnly) {
            // Without a camera app nothing answers the intent, and the pick ends as cancelled.
            try {
                startActivityForResult(cameraIntent, INTENT_CHOOSER_REQ_CODE);
            } catch (ActivityNotFoundException e) {
                onError();
            }
        } else {
            // The camera intent is the chooser's target and the gallery intent is added as an
            // extra initial entry, so both appear in one list.
            Intent chooserIntent = Intent.createChooser(cameraIntent, getString(R.string.txt_select));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{
                    galleryIntent
            });
            startActivityForResult(chooserIntent, INTENT_CHOOSER_REQ_CODE);
        }
    }

    /**
     * To get intent for the camera.
     *
     * @return Camera intent with the photo Uri.
     */
    private Intent getCameraIntent() {
        // Camera Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // determine camera file if not exits
        if (mCameraFile == null) {
            mCameraFile = FileUtil.getCameraFile(true);
        }

        if (mCameraFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + getString(R.string.file_provider_authority_suffix),
                        mCameraFile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }
            return intent;
        } else {
            onError();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled crop, ends as canceled and deletes both
        // temporary files.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_CHOOSER_REQ_CODE:
                    // A data URI means the result points at a specific file, and the camera file
                    // is kept only when it is that same path. With no data URI, the camera is
                    // taken to have written to mCameraFile.
                    if (data != null && data.getData() != null) {
                        String selectedImagePath = PathToContentURI.getPathFromUri(this, data.getData());
                        if (mCameraFile != null && !mCameraFile.getAbsolutePath().equals(selectedImagePath)) {
                            deleteCameraFile();
                        }
                        onSuccess(data.getData());
                    } else {
                        onSuccess(Uri.fromFile(mCameraFile));
                    }
                    break;
                // Once cropping has finished, the original capture is deleted. The cropped file in
                // mCropImageFile becomes the result and is kept.
                case UCrop.REQUEST_CROP:
                    deleteCameraFile();
                    postResult(UCrop.getOutput(data));
                    break;
            }
        } else {
            onError();
        }
    }

    private void onSuccess(Uri imageUri) {
        if (mCropImage) {
            cropImage(imageUri);
        } else {
            postResult(imageUri);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onError();
    }

    private void deleteCameraFile() {
        if (null != mCameraFile) {
            mCameraFile.delete();
        }
    }

    /**
     * To resize the image according to the size limit specified.
     * Post the image URI back to caller.
     *
     * @param imageUri Uri to the image.
     */
    public void postResult(Uri imageUri) {
        // The result may be a different URI from the input. An IOException (the source not found,
        // not an image, or not written back) turns into a canceled result.
        try {
            Intent resultIntent = new Intent();
            resultIntent.setData(mImageResizer.getResizedImage(imageUri));
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            onError();
        }
    }

    private void onError() {
        deleteCameraFile();

        if (null != mCropImageFile) {
            mCropImageFile.delete();
        }
        // Send intent with result canceled.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void cropImage(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // The crop output gets a new file from the same helper used for camera captures. onError
        // deletes it if the crop fails.
        mCropImageFile = FileUtil.getCameraFile(true);

        UCrop uCrop = UCrop.of(source, Uri.fromFile(mCropImageFile))
                .withOptions(options);

        if (mCropAspectX > 0 && mCropAspectY > 0) {
            uCrop.withAspectRatio(mCropAspectX, mCropAspectY);
        }

        // An ActivityNotFoundException here means the crop activity is not declared in the
        // manifest, and the flow ends as canceled.
        try {
            uCrop.start(this, UCrop.REQUEST_CROP);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "uCrop not specified in manifest file.");
            e.printStackTrace();
            onError();
        }
    }
}
