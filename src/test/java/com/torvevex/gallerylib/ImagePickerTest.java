/*
 * Tests the image pickers under Robolectric by playing the caller, the gallery and the camera app.
 * A plain caller activity starts a picker, usually through ImagePicker.Builder. The test reads
 * back the intent the picker starts, answers it with receiveResult and checks the result code and
 * Uri the picker finishes with. The tests share the per-test Application, whose granted
 * permissions the pickers see. VideoPickerTest calls blockCameraFolder too. openForWriting reads
 * Linux's /proc, so the first test needs a Linux host.
 */
package com.torvevex.gallerylib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torvevex.gallerylib.activities.ImagePickerActivity;
import com.torvevex.gallerylib.activities.ImagePickerActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking an image from the gallery with the size limit EditProfileFragment sets: a camera photo
 * over the limit comes back as a JPEG within it. Native graphics, so that bitmaps are decoded,
 * scaled and compressed as on a device. Without a camera app or a camera file the pickers cancel,
 * and a camera pick outlives the screen turning.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {
    /**
     * Robolectric makes a fresh application for each test, so permissions granted here do not
     * carry over into the next test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The picker as ImagePicker.Builder starts it from a plain activity. */
    private static ActivityController<ImagePickerActivity> picker(ImagePicker.Builder builder, Activity caller) {
        // The shadow records the intent that start() launches for result instead of running it.
        // The intent is read back and built by hand, and setup() runs create, start and resume, so
        // the picker's first actions have already happened when the controller is returned.
        builder.start();
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
    }

    /** Storage where no camera file can be made: DCIM/Camera is a file, not a folder. */
    static File blockCameraFolder() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs creates DCIM if it is missing. createNewFile then puts an empty plain file named
        // Camera in it, and once that file is there nothing can be created under DCIM/Camera.
        dcim.mkdirs();
        File camera = new File(dcim, "Camera");
        camera.createNewFile();
        return camera;
    }

    /**
     * How many of this process's descriptors are open write-only, as a FileOutputStream opens
     * them, on the file (Linux's /proc). Robolectric's decoder leaves read-write ones of its own.
     */
    private static long openForWriting(File file) throws IOException {
        // The links in /proc/self/fd resolve to real paths, so the file is made canonical first; a
        // path through a symlinked directory would otherwise never match.
        Path target = file.getCanonicalFile().toPath();
        // Each entry is a symlink named by a descriptor number. Files.list opens a directory
        // stream, which the try-with-resources closes.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    String info = new String(Files.readAllBytes(Paths.get("/proc/self/fdinfo", fd.getFileName().toString())));
                    // The fdinfo entry for a descriptor has a "flags:" line that gives the open
                    // flags in octal.
                    Matcher flags = Pattern.compile("flags:\\s*(\\d+)").matcher(info);
                    // The low two bits of the flags are the access mode: 0 for read-only, 1 for
                    // write-only, 2 for read-write. For example, flags 0100001 parse to a mode of
                    // 1 and the descriptor is counted, while 02 is read-write and is skipped.
                    return Files.readSymbolicLink(fd).equals(target) && flags.find() && (Integer.parseInt(flags.group(1), 8) & 3) == 1;
                } catch (IOException e) {
                    // A descriptor can close between listing and reading, so an entry whose link
                    // or info cannot be read just does not count.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void aPhotoOverTheLimitComesBackAsAJpegWithinIt() throws Exception {
        // This is granted before the picker is built because setup() runs the picker's create step
        // straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 4032x3024 photo of noise, about 7 MB as a JPEG.
        BufferedImage image = new BufferedImage(4032, 3024, BufferedImage.TYPE_INT_RGB);
        // The seed is fixed, so every run draws the same noise and gets the same JPEG size. Random
        // pixels barely compress, and that is what pushes the file past the limit.
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // The JDK's ImageIO writes this file rather than Android's encoder, so the input does not
        // depend on the graphics the picker itself uses.
        ImageIO.write(image, "jpg", photo);
        // This checks the premise. The test takes maxFileSize(5000f) as 5000 KB, which is 5000 *
        // 1024 = 5,120,000 bytes; a photo already under that would prove nothing.
        assertTrue(photo.length() > 5000 * 1024);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ImagePicker.Builder(caller).galleryOnly().maxFileSize(5000f).start();
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // With galleryOnly, the next intent the picker starts is the gallery one.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // getPath works here because the result comes back as a file Uri.
        File picked = new File(shadowOf(picker).getResultIntent().getData().getPath());
        assertTrue(picked.length() <= 5000 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which fills in outMimeType without decoding
        // all 4032 * 3024 = 12,192,768 pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // No write-only descriptor is left on the result, so the stream that wrote it is closed by
        // the time the picker returns it.
        assertEquals(0, openForWriting(picked));
    }

    @Test
    public void withoutACameraAppOrACameraFileThePickIsCancelledAndTheGalleryStillWorks() throws Exception {
        // All three permissions are granted, so only the missing camera app or camera file can
        // make a picker cancel.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No app here answers the camera intent.
        ImagePickerActivity picker = picker(new ImagePicker.Builder(caller).cameraOnly(), caller).get();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // The builder with neither cameraOnly nor galleryOnly set also finishes at once in this
        // state.
        assertTrue(picker(new ImagePicker.Builder(caller), caller).get().isFinishing());

        Intent cameraOnly = new Intent(app, ImagePickerActivity2.class).putExtra(ImagePickerActivity2.EXTRAS_CAMERA_ONLY, true);
        // With DCIM/Camera blocked, ImagePickerActivity2 cannot make its camera file and cancels
        // in camera-only mode.
        File blocked = blockCameraFolder();
        ImagePickerActivity2 picker2 = Robolectric.buildActivity(ImagePickerActivity2.class, cameraOnly).setup().get();
        assertTrue(picker2.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker2).getResultCode());
        Intent galleryOnly = new Intent(app, ImagePickerActivity2.class).putExtra(ImagePickerActivity2.EXTRAS_GALLERY_ONLY, true);
        picker2 = Robolectric.buildActivity(ImagePickerActivity2.class, galleryOnly).setup().get();
        // Gallery-only mode needs no camera file, so this picker stays open even though the folder
        // is blocked.
        assertFalse(picker2.isFinishing());
        Intent gallery = shadowOf(picker2).getNextStartedActivityForResult().intent;
        // gallery.jpg is never written. The assertions expect this same Uri back unchanged.
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "gallery.jpg"));
        shadowOf(picker2).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Activity.RESULT_OK, shadowOf(picker2).getResultCode());
        assertEquals(photo, shadowOf(picker2).getResultIntent().getData());

        // The second picker starts its camera intent whether or not an app answers it.
        blocked.delete();
        // From here on, Robolectric makes starting an intent that nothing resolves throw
        // ActivityNotFoundException, as a device does. With the folder freed, picker2 gets as far
        // as starting the camera intent and must still finish cancelled.
        shadowOf(app).checkActivities(true);
        picker2 = Robolectric.buildActivity(ImagePickerActivity2.class, cameraOnly).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker2).getResultCode());
    }

    @Test
    public void aPhotoTakenWhileThePickerIsRecreatedComesBack() throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the picker finds an app to
        // answer, makes its camera file and starts the intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<ImagePickerActivity> controller = picker(new ImagePicker.Builder(caller).cameraOnly(), caller);
        // The intent is kept because the recreated picker is answered with this very one.
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // The screen turns while the camera app is in front: the picker starts nothing more.
        ImagePickerActivity picker = controller.recreate().get();
        // recreate destroys the picker and creates a new instance. A null here shows that the new
        // instance did not start the camera again.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // Exactly one file means the new instance made no second camera file.
        assertEquals(1, files.length);
        // Writes bytes into the file as the camera app would.
        Files.write(files[0].toPath(), "photo".getBytes());
        // Camera apps answer with no data Uri. The Uri that comes back is not passed in by this
        // call, so the recreated picker supplies it itself.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(files[0]), shadowOf(picker).getResultIntent().getData());
    }
}
