/*
 * Tests the video pickers the same way ImagePickerTest tests the image ones, and reuses its
 * blockCameraFolder. clip() writes a short file and registers a duration for its Uri with
 * Robolectric's metadata retriever and media player shadows, so both report the same length.
 * pick() walks one gallery pick through VideoPickerActivity and TrimmerActivity, forwarding each
 * result by hand, and returns the picker's shadow with its final result. The last test calls
 * MediaUtils.getVideoDuration directly with clips that cannot be opened.
 */
package com.torvevex.gallerylib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.torvevex.gallerylib.activities.TrimmerActivity;
import com.torvevex.gallerylib.activities.VideoPickerActivity;
import com.torvevex.gallerylib.activities.VideoPickerActivity2;
import com.torvevex.gallerylib.utils.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a video from the gallery with trimming and a 60 s limit: the clip goes through
 * TrimmerActivity, which hands back one within the limit and refuses a longer one, and without a
 * limit keeps the whole clip. Without a camera app or a camera file the pickers cancel, and a
 * recording outlives the screen turning.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
    /**
     * This is a fresh application for each test, so granted permissions and cache files do not
     * carry over.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A gallery clip whose length the media shadows report. */
    private Uri clip(String name, int seconds) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // These few bytes are no video; only the metadata registered below gives the file a
        // length.
        Files.write(file.toPath(), "clip".getBytes());
        Uri uri = Uri.fromFile(file);
        // The shadows look entries up by a DataSource, which is built here from the same context
        // and Uri that the picker and trimmer are handed.
        DataSource source = DataSource.toDataSource(app, uri);
        // The duration goes in as milliseconds in a string, so 45 s becomes "45000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // MediaInfo takes the duration in milliseconds and a preparation delay of 0, so the player
        // reports itself prepared at once.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return uri;
    }

    /** Picks the clip, taps OK in the trimmer and returns the picker, finished with its result. */
    private ShadowActivity pick(Uri clip, int limit) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A limit of 60 is the 60 s limit. A limit of 0 keeps the whole clip, as the last check in
        // the first test shows.
        new VideoPicker.Builder(caller).galleryOnly().trim().durationLimit(limit).start();
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, pick).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(clip));

        // With trim() set, the picker does not finish on the gallery answer; it starts
        // TrimmerActivity for the clip instead.
        Intent trim = shadowOf(picker).getNextStartedActivityForResult().intent;
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        // A device's player reports the clip prepared; Robolectric's VideoView leaves that to the test.
        ViewGroup content = trimmer.findViewById(android.R.id.content);
        // This walks a fixed layout path: the content view's first child, then that child's first
        // child, is the VideoView. A change to the trimmer's layout breaks this lookup.
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // MediaPlayer.create opens the clip through the info registered in clip(), so the
        // trimmer's listener receives a player that reports the clip's duration.
        shadowOf(video).getOnPreparedListener().onPrepared(MediaPlayer.create(app, clip));
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its text. ok.get(0) throws if no view carries that text.
        content.findViewsWithText(ok, app.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Robolectric does not pass results between activities built separately, so the trimmer's
        // code and data are handed to the picker here.
        shadowOf(picker).receiveResult(trim, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        return shadowOf(picker);
    }

    @Test
    public void aClipWithinTheLimitComesBackThroughTheTrimmerAndALongerOneIsRefused() throws Exception {
        Uri clip = clip("short.mp4", 45);
        // A 45 s clip is within the 60 s limit, and the same Uri comes back rather than a new
        // file.
        ShadowActivity picked = pick(clip, 60);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals(clip, picked.getResultIntent().getData());

        Uri longer = clip("long.mp4", 90);
        // A 90 s clip is over the 60 s limit, and the trimmer's answer leaves the picker
        // cancelled.
        assertEquals(Activity.RESULT_CANCELED, pick(longer, 60).getResultCode());
        // Without a limit the whole clip can be kept.
        picked = pick(longer, 0);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals(longer, picked.getResultIntent().getData());
    }

    @Test
    public void withoutACameraAppOrACameraFileThePickIsCancelledAndTheGalleryStillWorks() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // No app here answers the camera intent.
        Intent intent = new Intent(app, VideoPickerActivity.class).putExtra(VideoPickerActivity.EXTRAS_CAMERA_ONLY, true);
        // No app answers the camera intent, so VideoPickerActivity cancels during setup, as the
        // image picker does.
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, intent).setup().get();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        Intent cameraOnly = new Intent(app, VideoPickerActivity2.class).putExtra(VideoPickerActivity2.EXTRAS_CAMERA_ONLY, true);
        // DCIM/Camera becomes a plain file, so VideoPickerActivity2 cannot make its recording
        // file.
        File blocked = ImagePickerTest.blockCameraFolder();
        VideoPickerActivity2 picker2 = Robolectric.buildActivity(VideoPickerActivity2.class, cameraOnly).setup().get();
        assertTrue(picker2.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker2).getResultCode());
        Intent galleryOnly = new Intent(app, VideoPickerActivity2.class).putExtra(VideoPickerActivity2.EXTRAS_GALLERY_ONLY, true);
        picker2 = Robolectric.buildActivity(VideoPickerActivity2.class, galleryOnly).setup().get();
        assertFalse(picker2.isFinishing());
        Intent gallery = shadowOf(picker2).getNextStartedActivityForResult().intent;
        // This 30 s clip is registered after the gallery intent has started and before the answer,
        // and picker2 hands it back unchanged.
        Uri clip = clip("gallery.mp4", 30);
        shadowOf(picker2).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(Activity.RESULT_OK, shadowOf(picker2).getResultCode());
        assertEquals(clip, shadowOf(picker2).getResultIntent().getData());

        // The second picker starts its camera intent whether or not an app answers it.
        blocked.delete();
        // Robolectric now throws for intents that nothing resolves. With the folder free, picker2
        // starts the capture intent and still ends cancelled.
        shadowOf(app).checkActivities(true);
        picker2 = Robolectric.buildActivity(VideoPickerActivity2.class, cameraOnly).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker2).getResultCode());
    }

    @Test
    public void aRecordingMadeWhileThePickerIsRecreatedComesBack() throws Exception {
        // Unlike the image test, no camera app is registered here, yet VideoPickerActivity2 starts
        // the capture intent anyway.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, VideoPickerActivity2.class).putExtra(VideoPickerActivity2.EXTRAS_CAMERA_ONLY, true);
        ActivityController<VideoPickerActivity2> controller = Robolectric.buildActivity(VideoPickerActivity2.class, intent).setup();
        // The record intent is kept so the recreated picker can be answered with it.
        Intent record = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // The screen turns while the camera app is in front: the picker starts nothing more.
        VideoPickerActivity2 picker = controller.recreate().get();
        // The recreated picker starts no second recording.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // Only the file made before the recreation exists.
        assertEquals(1, files.length);
        Files.write(files[0].toPath(), "recording".getBytes());
        // The camera answer carries no data Uri; the Uri in the result comes from the picker,
        // pointing at the file made before the turn.
        shadowOf(picker).receiveResult(record, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(files[0]), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void aClipNeitherTheRetrieverNorThePlayerCanOpenHasNoDuration() throws Exception {
        File file = new File(app.getCacheDir(), "broken.mp4");
        Files.write(file.toPath(), "broken".getBytes());
        Uri uri = Uri.fromFile(file);
        // The player fails to open this clip, and no duration was registered for the retriever, so
        // neither source can give a length.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, uri), new IOException("unreadable"));
        assertEquals(-1, MediaUtils.getVideoDuration(app, uri));
        // A clip from a provider that has no file behind it, such as a cloud drive.
        assertEquals(-1, MediaUtils.getVideoDuration(app, Uri.parse("content://com.example.drive/video/7")));
    }
}
