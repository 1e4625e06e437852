/*
 * Checks that a profile grid cell opens full size in a dialog and can be downloaded, and that the
 * profile photo opens in a separate viewer activity. The test signs a user in and uploads the
 * user's own QR picture twice over HTTP, once into the snapchat_image slot and once into the
 * profile slot. It then opens the profile tab and waits for grid cell 3 to be bound to the
 * uploaded item. Because both slots hold the same 320-px-wide picture, shows320 can tell the real
 * image from a placeholder in both the dialog and the viewer. The download is checked through
 * Robolectric's DownloadManager shadow.
 */
package com.torvevex.pinme.view.dialog;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.adapter.ProfileSocialListAdapter;
import com.torvevex.pinme.view.activity.FlickableImageViewerActivity;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.view.fragment.FragmentHolder;
import com.torvevex.pinme.view.fragment.ProfileFragment;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Snapcode from the profile grid opens full size in SnapcodeDialogFragment, whose button saves
 * it; the profile photo opens in FlickableImageViewerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapcodeDialogFragmentTest {

    /** Uploads a picture (here the user's own QR picture, 320 px wide) as the app's MediaController does. */
    private static void upload(LoginEntity login, String section) throws IOException {
        OkHttpClient client = new OkHttpClient();
        byte[] png;
        // Fetches the QR picture's bytes with try-with-resources, so the response body is closed
        // once it has been read.
        try (Response r = client.newCall(new Request.Builder().url(login.getProfileModel().getQrImage()).build()).execute()) {
            png = r.body().bytes();
        }
        // The section field names the profile slot to fill, and the file part is named after it,
        // so the snapchat_image upload arrives as snapchat_image.png, the name the download
        // assertion looks for.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("section", section)
                .addFormDataPart("file_name", section + ".png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        // Sends the form to /media with the user's bearer token; the response is closed at once,
        // and its status and body are not read.
        client.newCall(new Request.Builder().url(TestBackend.SERVER.baseUrl() + "/media")
                .header("Authorization", "Bearer " + login.getAccessToken()).post(body).build()).execute().close();
    }

    /**
     * True only once the view holds a BitmapDrawable exactly 320 px wide; a placeholder, an empty
     * view or another drawable type gives false, so the waits that call this keep polling until
     * the uploaded picture has loaded.
     */
    private static boolean shows320(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 320;
    }

    @Test
    public void snapcodeOpensFullSizeAndSavesAndPhotoOpensInViewer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LoginEntity login = TestBackend.signIn(app, "5553000601", "Sandy Snap");
        upload(login, "snapchat_image");
        upload(login, "profile");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentHolder holder = FragmentHolder.getProfileFragmentHolder();
        home.setSelection(R.id.navigation_profile);
        // The holder attaches its child fragment after the tab switch, so the test waits for both
        // before reading it.
        TestBackend.until(() -> holder.isAdded() && holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame) != null);
        ProfileFragment profile = (ProfileFragment) holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);
        RecyclerView grid = profile.getView().findViewById(R.id.crvUserSocialList);
        grid.scrollToPosition(3); // the Snapcode cell, in the grid's second row
        // Waits for three things: a view holder exists at position 3, its tag is the adapter's
        // current item 3 (so the row is bound to that item and is not a recycled one), and that
        // item has a name, which ProfileFragmentTest shows is null until a Snapcode is uploaded.
        TestBackend.until(() -> grid.findViewHolderForAdapterPosition(3) != null
                && grid.findViewHolderForAdapterPosition(3).itemView.getTag() == ((ProfileSocialListAdapter) grid.getAdapter()).getItem(3)
                && ((ProfileSocialListAdapter) grid.getAdapter()).getItem(3).getName() != null);

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestBackend.until(() -> profile.getChildFragmentManager().findFragmentByTag("Snapcode") != null);
        SnapcodeDialogFragment snapcode = (SnapcodeDialogFragment) profile.getChildFragmentManager().findFragmentByTag("Snapcode");
        assertEquals(app.getString(R.string.title_snapcode), snapcode.txtTitle.getText().toString());
        TestBackend.until(() -> shows320(snapcode.imgSnapCode));
        // The write permission is granted before the click so that the download runs with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        snapcode.btnDownload.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request queued with the shadowed DownloadManager; its URI
        // must point at the uploaded snapchat_image.png.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().contains("/snapchat_image.png"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        profile.getView().findViewById(R.id.imgContactImage).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(FlickableImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Builds the viewer from the captured intent so it gets the same extras the profile tab
        // sent.
        FlickableImageViewerActivity full = Robolectric.buildActivity(FlickableImageViewerActivity.class, viewer).setup().get();
        // The viewer's image is read as the first child of its content frame.
        ImageView image = (ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        TestBackend.until(() -> shows320(image));
    }
}
