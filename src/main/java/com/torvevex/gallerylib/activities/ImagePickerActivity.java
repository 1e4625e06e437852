/*
 * Runs one image pick and returns it to the caller as a result URI. onCreate reads the options,
 * restores the camera file after recreation and asks for permissions; once they are granted,
 * dispatchIntent opens the gallery, the camera or a chooser of both. onActivityResult takes the
 * picked URI and either sends it to UCrop first or passes it straight to ImageResizer, then
 * finishes with RESULT_OK and the resized URI as data. Each failure goes through onError, which
 * deletes the temporary camera and crop files and finishes with RESULT_CANCELED.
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

public class ImagePickerActivity extends AppCompatActivity {

    /**
     * The gallery, camera and chooser launches all share this code, so onActivityResult handles
     * them alike; crop results come back on UCrop.REQUEST_CROP.
     */
    private static final int INTENT_CHOOSER_REQ_CODE = 1001;
    private static final String TAG = ImagePickerActivity.class.getSimpleName();
    public static final String EXTRAS_CAMERA_ONLY = "CAMERA_ONLY";
    public static final String EXTRAS_GALLERY_ONLY = "GALLERY_ONLY";
    public static final String EXTRAS_CAMERA_IMAGE_FILE_PATH = "CAMERA_IMAGE_FILE_PATH";
    public static final String EXTRA_MAX_FILE_SIZE = "FILE_SIZE_LIMIT";
    public static final String EXTRAS_CROP_ASPECT_X = "CROP_ASPECT_X";
    public static final String EXTRAS_CROP_ASPECT_Y = "CROP_ASPECT_Y";
    public static final String EXTRAS_CROP_IMAGE = "CROP_IMAGE";

    /**
     * The capture target, saved in onSaveInstanceState so that a recreated activity can still find
     * the photo written to it.
     */
    private File mCameraFile;
    private boolean mCropImage;
    private float mCropAspectX, mCropAspectY;
    private ImageResizer mImageResizer;
    private boolean mPickGalleryImageOnly, mPickCameraImageOnly;
    /**
     * The output file of the crop step, kept so onError can delete it.
     */
    private File mCropImageFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mCropImage = intent.getBooleanExtra(EXTRAS_CROP_IMAGE, false);
        mPickGalleryImageOnly = intent.getBooleanExtra(EXTRAS_GALLERY_ONLY, false);
        mPickCameraImageOnly = intent.getBooleanExtra(EXTRAS_CAMERA_ONLY, false);
        mCropAspectX = intent.getFloatExtra(EXTRAS_CROP_ASPECT_X, 1);
        mCropAspectY = intent.getFloatExtra(EXTRAS_CROP_ASPECT_Y, 1);

        float maxFileSize = intent.getFloatExtra(EXTRA_MAX_FILE_SIZE, Float.MAX_VALUE);
        // A recreated activity takes back the camera file it saved, where the capture is written.
        String cameraImagePath = savedInstanceState != null
                ? savedInstanceState.getString(EXTRAS_CAMERA_IMAGE_FILE_PATH)
                : intent.getStringExtra(EXTRAS_CAMERA_IMAGE_FILE_PATH);
        if (cameraImagePath != null) {
            mCameraFile = new File(cameraImagePath);
        }

        // Every returned image, cropped or not, goes through this resizer with the caller's
        // maxFileSize.
        mImageResizer = new ImageResizer(this, maxFileSize);

        // Picking starts only after permission is granted. Denial finishes the activity without
        // setting a result. A recreated activity has already started the pick and waits for it.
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

    private void checkPermission() {
        TedPermission.Builder builder = TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        dispatchIntent();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        finish();
                    }
                })
                .setDeniedMessage(R.string.message_permission_denied);

        // Gallery-only mode needs just read access; any mode that may use the camera asks for
        // CAMERA and WRITE_EXTERNAL_STORAGE.
        if (mPickGalleryImageOnly) {
            builder.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // This only logs when PermissionManager.hasCameraPermission reports false; the
            // permission request below still goes ahead.
            if (!PermissionManager.hasCameraPermission(this)) {
                Log.e(TAG, "Check if camera permission is set in manifest.!");
            }
            builder.setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        builder.check();
    }

    public void dispatchIntent() {
        Intent cameraIntent = mPickGalleryImageOnly ? null : getCameraIntent();
        if (mPickGalleryImageOnly) {
            startActivityForResult(IntentUtils.getGalleryIntent(true), INTENT_CHOOSER_REQ_CODE);
        } else if (cameraIntent == null) {
            // No camera app, or no camera file: the pick ends as cancelled.
            onError();
        } else if (mPickCameraImageOnly) {
            startActivityForResult(cameraIntent, INTENT_CHOOSER_REQ_CODE);
        } else {
            Intent galleryIntent = IntentUtils.getGalleryIntent(true);

            // The chooser wraps the camera intent and adds the gallery intent through
            // EXTRA_INITIAL_INTENTS, so both appear in one list.
            Intent openInChooser = Intent.createChooser(cameraIntent, getString(R.string.txt_select));
            Intent[] extraInitIntents = new Intent[]{galleryIntent};
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraInitIntents);

            startActivityForResult(openInChooser, INTENT_CHOOSER_REQ_CODE);
        }
    }

    private Intent getCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // An existing file, from the caller or from restored state, is reused so the capture
            // lands where the saved path points.
            if (mCameraFile == null) mCameraFile = FileUtil.getCameraFile(true);
            if (mCameraFile != null) {
                // From Android N on, file URIs may not be handed to other apps, so the file is
                // shared through a FileProvider whose authority is the package name plus the
                // file_provider_authority_suffix string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, getPackageName() + getString(R.string.file_provider_authority_suffix), mCameraFile));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                }
                return intent;
            }
            onError();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_CHOOSER_REQ_CODE) {
            // Any result other than RESULT_CANCELED is treated as a pick.
            if (resultCode == RESULT_CANCELED) {
                onError();
            } else {
                // A gallery pick returns its URI in data; a camera capture written to EXTRA_OUTPUT
                // usually returns none, so the camera file is used instead.
                if (data != null && data.getData() != null) {
                    onSuccess(data.getData());
                } else {
                    onSuccess(Uri.fromFile(mCameraFile));
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // successfully cropped
                if (mCameraFile != null) mCameraFile.delete();

                // The crop output from UCrop.getOutput goes through the resizer just like an
                // uncropped pick.
                Intent intent = new Intent();
                try {
                    intent.setData(mImageResizer.getResizedImage(UCrop.getOutput(data)));
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    onError();
                }
            } else {
                onError();
            }
        } else {
            // Unknown request codes also cancel the pick.
            onError();
        }
    }

    /**
     * Back also counts as a cancel and removes the temporary files.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onError();
    }

    private void onSuccess(Uri uri) {
        // With cropping on, no result is set here; it is set later in onActivityResult under
        // UCrop.REQUEST_CROP.
        if (mCropImage) {
            try {
                cropImage(uri);
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        } else {
            Intent intent = new Intent();
            try {
                intent.setData(mImageResizer.getResizedImage(uri));
                setResult(RESULT_OK, intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
                onError();
            }
        }
    }

    /**
     * Each failure path ends here with an empty data intent, so callers see RESULT_CANCELED and no
     * URI.
     */
    private void onError() {
        if (mCameraFile != null) mCameraFile.delete();
        if (mCropImageFile != null) mCropImageFile.delete();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void cropImage(Uri uri) throws IOException {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // The crop output gets a fresh file of its own, kept in mCropImageFile for cleanup.
        mCropImageFile = FileUtil.getCameraFile(true);

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(mCropImageFile))
                .withOptions(options);
        // The ratio is set only when both parts are positive; with the builder's defaults of 1 and
        // 1, a plain crop() gives a square crop.
        if (mCropAspectX > 0 && mCropAspectY > 0) {
            uCrop.withAspectRatio(mCropAspectX, mCropAspectY);
        }

        try {
            uCrop.start(this, UCrop.REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "uCrop not specified in manifest file.");
            e.printStackTrace();
            onError();
        }
    }
}
