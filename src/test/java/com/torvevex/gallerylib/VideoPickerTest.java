package com.torvevex.gallerylib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.torvevex.gallerylib.activities.TrimmerActivity;
import com.torvevex.gallerylib.activities.VideoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a video from the gallery with trimming and a 60 s limit: the clip goes through
 * TrimmerActivity, which hands back one within the limit and refuses a longer one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A gallery clip whose length the media shadows report. */
    private Uri clip(String name, int seconds) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), "clip".getBytes());
        Uri uri = Uri.fromFile(file);
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return uri;
    }

    /** Picks the clip, taps OK in the trimmer and returns the picker, finished with its result. */
    private ShadowActivity pick(Uri clip) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoPicker.Builder(caller).galleryOnly().trim().durationLimit(60).start();
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, pick).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(clip));

        Intent trim = shadowOf(picker).getNextStartedActivityForResult().intent;
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        // A device's player reports the clip prepared; Robolectric's VideoView leaves that to the test.
        ViewGroup content = trimmer.findViewById(android.R.id.content);
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(MediaPlayer.create(app, clip));
        ArrayList<View> ok = new ArrayList<>();
        content.findViewsWithText(ok, app.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        shadowOf(picker).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        return shadowOf(picker);
    }

    @Test
    public void aClipWithinTheLimitComesBackThroughTheTrimmerAndALongerOneIsRefused() throws Exception {
        Uri clip = clip("short.mp4", 45);
        ShadowActivity picked = pick(clip);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals(clip, picked.getResultIntent().getData());

        assertEquals(Activity.RESULT_CANCELED, pick(clip("long.mp4", 90)).getResultCode());
    }
}
