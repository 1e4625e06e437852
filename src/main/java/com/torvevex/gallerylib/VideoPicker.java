/*
 * Collects video-picking options in a builder and starts VideoPickerActivity with them as extras,
 * for a result on the given request code. It starts through the fragment when built from one and
 * through the activity otherwise; start() without arguments uses REQUEST_PICK, 126.
 */
package com.torvevex.gallerylib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torvevex.gallerylib.activities.VideoPickerActivity;

public class VideoPicker {

    public static final int REQUEST_PICK = 126;

    private VideoPicker() {

    }

    public static class Builder {

        private final Activity activity;
        private Fragment fragment;
        private boolean cameraOnly, galleryOnly, trim;
        /**
         * Seconds, as given to durationLimit; it stays 0 unless set.
         */
        private int durationLimit;
        private String cameraVideoPath;

        public Builder(final Activity activity) {
            this.activity = activity;
        }

        public Builder(final Fragment fragment) {
            this.activity = fragment.getActivity();
            this.fragment = fragment;
        }

        /**
         * This clears galleryOnly because the two modes exclude each other, so the last call wins.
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

        public Builder trim() {
            this.trim = true;
            return this;
        }

        public Builder durationLimit(int sec) {
            this.durationLimit = sec;
            return this;
        }

        public Builder cameraVideoPath(String cameraVideoPath) {
            this.cameraVideoPath = cameraVideoPath;
            return this;
        }

        public void start(final int requestCode) {
            Intent intent = new Intent(activity, VideoPickerActivity.class);

            // Extra names are written out literally here; CAMERA_ONLY and GALLERY_ONLY match the
            // names ImagePickerActivity defines for the same options.
            intent.putExtra("CAMERA_ONLY", cameraOnly);
            intent.putExtra("GALLERY_ONLY", galleryOnly);
            intent.putExtra("DURATION_LIMIT", durationLimit);
            intent.putExtra("TRIM_VIDEO", trim);
            intent.putExtra("CAMERA_VIDEO_FILE_PATH", cameraVideoPath);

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
