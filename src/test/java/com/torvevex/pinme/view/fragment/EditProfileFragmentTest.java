/*
 * Checks that profile edits and three picked images are saved to the server and shown on the
 * profile tab. The test opens the editor from the profile tab and drives the image picker by hand.
 * The picker is built from the captured intent, and the test answers its chooser, then writes the
 * crop output itself, and forwards the picker's result back to HomeActivity. The Snapcode and
 * Venmo buttons are answered directly with gallery files. picture writes files whose bodies name
 * them, so served can show which file ended up on the server. A second edit picks and then deletes
 * a Snapcode, and the test confirms the stored one is unchanged.
 */
package com.torvevex.pinme.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvevex.gallerylib.activities.ImagePickerActivity;
import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.webservices.entity.LoginEntity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile: new name, email and link go out with PUT /profile, then the picked profile image,
 * Snapcode and Venmo code are uploaded (POST /media) and the profile tab shows the result; a
 * Snapcode removed before saving is not uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {
    /**
     * The application under test; its package manager and permissions are shadowed in the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    static File picture(String name) throws IOException {
        // Writes into the app cache a file whose body is "picture " plus its name, for example
        // "picture snap.png", so the server's copy shows which file was uploaded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes());
        }
        return file;
    }

    /** The body of a file the server serves, such as an uploaded image. */
    static String served(String url) throws IOException {
        // Strips the server's base URL to get the path for TestBackend.call, so the URL must start
        // with that base; it is fetched without a token.
        return TestBackend.call("GET", url.substring(TestBackend.SERVER.baseUrl().length()), null, null);
    }

    /** Clicks a view of the fragment and returns the activity it starts for a result. */
    private static ShadowActivity.IntentForResult click(HomeActivity home, int viewId, EditProfileFragment edit) throws Exception {
        edit.getView().findViewById(viewId).performClick();
        // Idling the main looper runs the work the click posted, which includes starting the next
        // activity, before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity for a result.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void editedProfileAndPickedImagesReachTheServerAndTheProfileTab() throws Exception {
        LoginEntity login = TestBackend.signIn(app, "5553000101", "Eddie Edit");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentHolder holder = FragmentHolder.getProfileFragmentHolder();
        ProfileFragment profile = (ProfileFragment) ProfileFragmentTest.openTab(home, R.id.navigation_profile, holder);
        profile.getView().findViewById(R.id.imgEditProfile).performClick();
        TestBackend.until(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) instanceof EditProfileFragment);
        EditProfileFragment edit = (EditProfileFragment) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);

        // The profile image goes through the picker: chooser (on a device with a camera app), then uCrop.
        ResolveInfo camera = new ResolveInfo();
        // Registering an app for ACTION_IMAGE_CAPTURE gives the device a camera app, so the picker
        // offers a chooser.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult pick = click(home, R.id.imgUserImage, edit);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers the chooser with a gallery file; the picker then starts uCrop.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.jpg"))));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Stands in for uCrop by writing "cropped me" at the output URI it was given, so the
        // uploaded profile image can be told apart from the picked file.
        Files.write(new File(cropped.getPath()).toPath(), "cropped me".getBytes());
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed back to HomeActivity as the reply to
        // the original pick request.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The Snapcode and Venmo pickers answer with a gallery file, as the picker does.
        shadowOf(home).receiveResult(click(home, R.id.btnSnapCodeSelect, edit).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("snap.png"))));
        shadowOf(home).receiveResult(click(home, R.id.btnVenmoSelect, edit).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("venmo.png"))));

        edit.metProfileName.setText("Eddie Edited");
        edit.metProfileEmail.setText("eddie@example.com");
        edit.metProfileInstagram.setText("eddie.e");
        edit.getView().findViewById(R.id.btnDone).performClick();

        // Waits until the holder is back on the same ProfileFragment instance and its name shows
        // the edit, which happens only after saving finishes.
        TestBackend.until(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) == profile
                && "Eddie Edited".equals(profile.txtPersonName.getText().toString()));
        JsonObject saved = JsonParser.parseString(TestBackend.call("GET", "/profile", login.getAccessToken(), null))
                .getAsJsonObject().getAsJsonObject("profile");
        assertEquals("eddie@example.com", saved.get("email").getAsString());
        assertEquals("eddie.e", saved.get("instagram_link").getAsString());
        // The profile image holds the crop output, not the picked file's "picture me.jpg", so the
        // cropped file is the one uploaded.
        assertEquals("cropped me", served(saved.get("profile_image").getAsString()));
        assertEquals("picture snap.png", served(saved.get("snapchat_image").getAsString()));
        assertEquals("picture venmo.png", served(saved.get("venmo_image").getAsString()));
        assertEquals("eddie@example.com", profile.txtPersonEmail.getText().toString());

        // A Snapcode picked and then removed is not uploaded.
        profile.getView().findViewById(R.id.imgEditProfile).performClick();
        TestBackend.until(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) instanceof EditProfileFragment);
        EditProfileFragment again = (EditProfileFragment) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);
        shadowOf(home).receiveResult(click(home, R.id.btnSnapCodeSelect, again).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("snap2.png"))));
        // Deleting starts no activity, so the result of click is not used.
        click(home, R.id.btnSnapCodeDelete, again);
        again.getView().findViewById(R.id.btnDone).performClick();
        TestBackend.until(() -> holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) == profile);
        saved = JsonParser.parseString(TestBackend.call("GET", "/profile", login.getAccessToken(), null))
                .getAsJsonObject().getAsJsonObject("profile");
        // The first Snapcode is still served, so the deleted snap2.png was not uploaded.
        assertEquals("picture snap.png", served(saved.get("snapchat_image").getAsString()));
    }
}
