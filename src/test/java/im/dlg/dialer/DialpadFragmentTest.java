package im.dlg.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.dialer.dialpadview.R;
import com.torvevex.pinme.TestBackend;
import com.torvevex.pinme.webservices.entity.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.torvevex.pinme.TestBackend.shownText;
import static com.torvevex.pinme.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dial pad's scan: a PINme QR code, read from a picture, opens the request screen for the
 * number it holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialpadFragmentTest {

    @Test
    public void scannedCodeOpensItsNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.signIn(context, "5550206001", "Nia Scanner");
        LoginEntity max = TestBackend.signUp("5550206002", "Max Coded");
        File picture = new File(context.getCacheDir(), "code.png");
        try (InputStream in = new URL(max.getProfileModel().getQrImage()).openStream()) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Activity home = TestBackend.launchHome(context, null);
        waitFor(() -> home.<View>findViewById(com.torvevex.pinme.R.id.fabAddContact)).performClick();
        waitFor(() -> home.<View>findViewById(R.id.scanQRCodeButton)).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scan.intent).setup().get();
        scanner.findViewById(R.id.fabDownloadUserQRCode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(scanner::isFinishing);

        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> shownText(home.getWindow().getDecorView(), "555-020-6002"));
    }
}
