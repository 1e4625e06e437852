/*
 * Collects image-picking options in a builder and passes them as intent extras to
 * ImagePickerActivity, which returns the picked image as the result for the given request code. A
 * builder made from a fragment starts the pick through that fragment so the result goes to it;
 * otherwise it goes to the activity. start() without arguments uses REQUEST_PICK.
 */
package com.torvevex.gallerylib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torvevex.gallerylib.activities.ImagePickerActivity;

public class ImagePicker {
    public static final int REQUEST_PICK = 124;

    private ImagePicker() {

    }

    public static class Builder {

        private final Activity activity;
        private Fragment fragment;
        private boolean cameraOnly, galleryOnly, crop;
        private String cameraImagePath;
        /**
         * By default the aspect ratio is 1:1 and there is no size cap; ImagePickerActivity applies
         * the ratio only when both parts are above zero.
         */
        private float cropX = 1, cropY = 1, maxFileSize = Float.MAX_VALUE;

        public Builder(final Activity activity) {
            this.activity = activity;
        }

        public Builder(final Fragment fragment) {
            this.activity = fragment.getActivity();
            this.fragment = fragment;
        }

        public Builder crop() {
            this.crop = true;
            return this;
        }

        public Builder cropSquare() {
            return cropAspectRatio(1, 1);
        }

        /**
         * This also turns cropping on, so crop() does not need to be called as well.
         */
        public Builder cropAspectRatio(float x, float y) {
            this.crop = true;
            this.cropX = x;
            this.cropY = y;
            return this;
        }

        /**
         * cameraOnly and galleryOnly clear each other, so whichever is called last wins.
         */
        public Builder cameraOnly() {
            this.cameraOnly = true;
            this.galleryOnly = false;
            return this;
        }

        public Builder galleryOnly() {
            this.cameraOnly = false;
            this.galleryOnly = true;
            return this;
        }

        public Builder maxFileSize(float size) {
            this.maxFileSize = size;
            return this;
        }

        /**
         * The path of the file a camera capture is written to; when it is null,
         * ImagePickerActivity creates a file itself.
         */
        public Builder cameraImagePath(String cameraImagePath) {
            this.cameraImagePath = cameraImagePath;
            return this;
        }

        public void start(final int requestCode) {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(ImagePickerActivity.EXTRAS_CAMERA_ONLY, cameraOnly);
            intent.putExtra(ImagePickerActivity.EXTRAS_GALLERY_ONLY, galleryOnly);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_FILE_SIZE, maxFileSize);

            intent.putExtra(ImagePickerActivity.EXTRAS_CROP_IMAGE, crop);
            intent.putExtra(ImagePickerActivity.EXTRAS_CROP_ASPECT_X, cropX);
            intent.putExtra(ImagePickerActivity.EXTRAS_CROP_ASPECT_Y, cropY);

            intent.putExtra(ImagePickerActivity.EXTRAS_CAMERA_IMAGE_FILE_PATH, cameraImagePath);

            // fragment is set only by the fragment constructor, and starting from it sends the
            // result to that fragment's onActivityResult.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }

        public void start() {
            start(REQUEST_PICK);
        }
    }
}
