/*
 * Shows the K4LVideoTrimmer view for the video URI passed as the intent's data, and returns the
 * trimmed result to the caller. The trimmer drives the activity through its listener callbacks:
 * onTrimStarted shows a progress dialog, getResult hides it and finishes with RESULT_OK and the
 * trimmed URI, and cancelAction or onError hides it, destroys the trimmer and finishes with
 * RESULT_CANCELED.
 */
package com.torvevex.gallerylib.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvevex.gallerylib.R;
import com.torvevex.gallerylib.utils.MediaUtils;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    private ProgressDialog mProgressDialog;
    private K4LVideoTrimmer mVideoTrimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoTrimmer = new K4LVideoTrimmer(this);
        setContentView(mVideoTrimmer);

        Intent data = getIntent();

        mProgressDialog = new ProgressDialog(this);
        // The user cannot dismiss the dialog while trimming runs. Only getResult or cancelAction
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        // 60 applies only when the extra is missing. Both pickers always put it, as 0 when they
        // have no limit; the trimmer keeps nothing at 0, so the clip's own length, rounded up to a
        // second, lets all of it be kept.
        int maxDuration = data.getIntExtra("DURATION_LIMIT", 60);
        // For example, a 45,300 ms clip with a limit of 0 gives 45300 / 1000 + 1 = 46 seconds.
        mVideoTrimmer.setMaxDuration(maxDuration > 0 ? maxDuration
                : (int) (MediaUtils.getVideoDuration(this, data.getData()) / 1000 + 1));
        mVideoTrimmer.setOnTrimVideoListener(this);
        mVideoTrimmer.setOnK4LVideoListener(this);
        mVideoTrimmer.setVideoURI(data.getData());
        mVideoTrimmer.setVideoInformationVisibility(true);
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {
        mProgressDialog.cancel();

        Intent intent = new Intent();

        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        // Errors also come through here, so the trimmer is always released before a cancelled
        // finish.
        mVideoTrimmer.destroy();

        //Send intent with result canceled
        setResult(RESULT_CANCELED, new Intent());

        finish();
    }

    @Override
    public void onError(final String message) {
        cancelAction();
    }

    @Override
    public void onVideoPrepared() {
    }
}
