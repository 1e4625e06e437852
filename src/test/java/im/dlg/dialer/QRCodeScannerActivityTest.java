/*
 * Creates Quinn on the server and saves Quinn's QR image as a picture file, then signs in as Sam
 * and goes from the contacts tab through the dial pad's scan button to QRCodeScannerActivity.
 * Robolectric only records started activities, so the test builds the scanner from the captured
 * intent, feeds the gallery result in and hands the scanner's result back to home. The test ends
 * when Quinn's first notification names Sam as sender.
 */
package im.dlg.dialer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvevex.pinme.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.view.activity.HomeActivity;
import com.torvevex.pinme.view.fragment.AddContactSearchFragment;
import com.torvevex.pinme.view.fragment.FragmentHolder;
import com.torvevex.pinme.view.fragment.ShareContactDataFragment;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning another user's QR code from a gallery picture on the dial pad, then sending that user a
 * contact request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScannerActivityTest {

    /**
     * Returns the fragment now shown in the holder's frame, or null before the holder has added
     * one.
     */
    private static android.support.v4.app.Fragment top(FragmentHolder holder) {
        return holder.getChildFragmentManager().findFragmentById(R.id.fragmentHolderFrame);
    }

    @Test
    public void scannedQRCodePictureLeadsToAContactRequest() throws Exception {
        LoginEntity quinn = TestBackend.signUp("5553000401", "Quinn Code");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "quinn-qr.png");
        // The QR image is fetched with a plain OkHttp client and written to the cache directory,
        // so the scanner reads the same bytes the server serves.
        try (Response png = new OkHttpClient().newCall(new Request.Builder().url(quinn.getProfileModel().getQrImage()).build()).execute()) {
            Files.write(picture.toPath(), png.body().bytes());
        }
        TestBackend.signIn(RuntimeEnvironment.getApplication(), "5553000402", "Sam Scan");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentHolder contacts = FragmentHolder.getContactFragmentHolder();
        TestBackend.until(() -> contacts.isAdded() && top(contacts) != null);
        top(contacts).getView().findViewById(R.id.fabAddContact).performClick();
        TestBackend.until(() -> top(contacts) instanceof DialpadFragment);
        // The scan button starts an activity for result. Idling the main looper lets that start be
        // recorded before it is read.
        top(contacts).getView().findViewById(com.android.dialer.dialpadview.R.id.scanQRCodeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();

        // The scanner is built from the intent home asked to start.
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scan.intent).setup().get();
        // This button opens a picker, and the picture's file Uri is returned to it as an OK
        // result.
        scanner.findViewById(com.android.dialer.dialpadview.R.id.fabDownloadUserQRCode).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The scanner finishes once it has read the picture. Its result code and intent are then
        // passed to home by hand.
        TestBackend.until(scanner::isFinishing);
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // Home answers the result by opening the search screen for the scanned user. The first
        // send opens the field choice and the second sends the request.
        TestBackend.until(() -> top(contacts) instanceof AddContactSearchFragment);
        top(contacts).getView().findViewById(R.id.btnSendRequest).performClick();
        TestBackend.until(() -> top(contacts) instanceof ShareContactDataFragment);
        top(contacts).getView().findViewById(R.id.btnSendRequest).performClick();

        // Polls Quinn's notifications. Any exception, such as get(0) on an empty array before the
        // request arrives, counts as not yet.
        TestBackend.until(() -> {
            try {
                JsonObject first = JsonParser.parseString(TestBackend.call("GET", "/notification", quinn.getAccessToken(), null))
                        .getAsJsonObject().getAsJsonArray("notifications").get(0).getAsJsonObject();
                return "Sam Scan".equals(first.get("sender_name").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }
}
