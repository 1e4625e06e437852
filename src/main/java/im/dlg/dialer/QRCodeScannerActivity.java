/*
 * Reads a QR code either from live camera frames or from an image picked in the gallery, and
 * returns its value to the calling activity. Camera frames go through handleFrame, which throttles
 * them and turns each NV21 frame into a bitmap. Gallery picks come back through onActivityResult
 * and are loaded from their URI. Both paths end in runQRCodeScanner, which sets RESULT_OK with the
 * "extra.scan.qr.number" extra and finishes on the first code found.
 */
package im.dlg.dialer;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.dialer.dialpadview.R;
import com.torvevex.gallerylib.ImagePicker;
import com.torvevex.gallerylib.utils.UriFileUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Frame;
import com.otaliastudios.cameraview.FrameProcessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class QRCodeScannerActivity extends AppCompatActivity {

    private CameraView camera;
    /**
     * Time of the last frame that passed the throttle; starting at 0 means the first frame is
     * always scanned.
     */
    private Long timeMillis = 0L;
    private boolean scanningCode = true;

    private AppCompatImageView ivGalleryView;

    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    private int QR_CODE_IMAGE_REQ_CODE = 1024;


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        camera = findViewById(R.id.cameraView);
        // Ties opening and closing of the camera to this activity's lifecycle.
        camera.setLifecycleOwner(this);
        // The processor gets every preview frame, and handleFrame decides which ones are scanned.
        camera.addFrameProcessor(new FrameProcessor() {
            @Override public void process(@NonNull Frame frame) {
                handleFrame(frame);
            }
        });
        ivGalleryView = findViewById(R.id.imageGalleryView);
        handleImportFromGalleryClick();
        handleScanQRCodeClick();
    }

    private void handleImportFromGalleryClick() {
        findViewById(R.id.fabDownloadUserQRCode).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The picked image returns through onActivityResult under QR_CODE_IMAGE_REQ_CODE.
                new ImagePicker.Builder(QRCodeScannerActivity.this)
                        .galleryOnly()
                        .maxFileSize(5000f)
                        .start(QR_CODE_IMAGE_REQ_CODE);
            }
        });
    }

    private void handleScanQRCodeClick() {
        findViewById(R.id.tvScanQRCode).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Shows the live preview again in place of the picked image that onActivityResult
                // displayed.
                camera.setVisibility(View.VISIBLE);
                ivGalleryView.setVisibility(View.GONE);
            }
        });
    }

    private void handleFrame(Frame frame) {
        Long tsLong = System.currentTimeMillis();
        // Scan camera frames at most once every two seconds
        if (tsLong - timeMillis > 2000) {
            // A frame without data is skipped, but the timestamp below still moves on, so it also
            // starts a new two-second wait.
            if (frame.getData() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The frame bytes are read as NV21, compressed to JPEG at quality 90 over the full
                // frame, then decoded into a Bitmap for the detector.
                YuvImage yuv = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getSize().getWidth(), frame.getSize().getHeight(), null);
                yuv.compressToJpeg(new Rect(0, 0, frame.getSize().getWidth(), frame.getSize().getHeight()), 90, out);

                byte[] bytes = out.toByteArray();
                FirebaseVisionImage imag = FirebaseVisionImage.fromBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                scanningCode = false;
                // Passing false keeps camera misses silent; another frame is tried once two
                // seconds have passed.
                runQRCodeScanner(imag, false);
            }
            // Example: if a frame at time T is scanned, a frame at T+1500 is skipped and one at
            // T+2100 is scanned.
            timeMillis = tsLong;
        }
    }

    private void runQRCodeScanner(FirebaseVisionImage imag, Boolean fromGalleryImage) {
        FirebaseVisionBarcodeDetectorOptions options =
                new FirebaseVisionBarcodeDetectorOptions.Builder()
                        .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE)
                        .build();

        // A new detector, limited to QR codes, is built on each call.
        FirebaseVisionBarcodeDetector detector = FirebaseVision.getInstance().getVisionBarcodeDetector(options);

        detector.detectInImage(imag).addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionBarcode>>() {
            @Override
            public void onSuccess(List<FirebaseVisionBarcode> firebaseVisionBarcodes) {
                // When several codes are found, only the first in the list is used.
                if (firebaseVisionBarcodes.size() > 0) {
                    Intent returnIntent = new Intent();
                    String resultStr = firebaseVisionBarcodes.get(0).getDisplayValue().toString();
                    scanningCode = true;
                    // Example: "tel/123/4567" gives "4567"; split drops trailing empty strings, so
                    // "abc/123/" gives "123".
                    if (resultStr.contains("/")) {
                        // Use the last path segment as the number
                        String[] segments = resultStr.split("/");
                        // A code of slashes only has no segment, so the number is empty.
                        String number = segments.length > 0 ? segments[segments.length - 1] : "";
                        Log.e("Last :", "==> " + number);
                        returnIntent.putExtra("extra.scan.qr.number", number);
                    } else {
                        returnIntent.putExtra("extra.scan.qr.number", resultStr);
                    }
                    // The caller reads the number from the result intent, and
                    // overridePendingTransition(0, 0) after finish removes the closing animation.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    // Only a gallery image gets a message, since camera frames keep arriving and
                    // are retried on their own.
                    if (fromGalleryImage) {
                        Toast.makeText(QRCodeScannerActivity.this, "Can not read code from image please choose another QR code image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Shown for a detector failure from either source.
                Toast.makeText(QRCodeScannerActivity.this, "Sorry, something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void gotoSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result hides the camera before the request code is checked.
        if (resultCode == RESULT_OK) {
            camera.setVisibility(View.GONE);
            if (requestCode == QR_CODE_IMAGE_REQ_CODE) {
                // The path serves only as a check: if the URI does not resolve to a file path, no
                // image is loaded and the user is asked to try again.
                String absFilePath = UriFileUtils.getPathFromUri(this, data.getData());
                FirebaseVisionImage image = absFilePath != null ? imageFromPath(data.getData()) : null;
                if (image != null) {
                    runQRCodeScanner(image, true);
                    // The picked image is shown while detection runs in the background, and it
                    // stays if no code is found.
                    ivGalleryView.setVisibility(View.VISIBLE);
                    ivGalleryView.setImageURI(data.getData());
                } else {
                    Toast.makeText(this, "Failed to select image. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns null on IOException, which onActivityResult treats as a failed pick.
     */
    private FirebaseVisionImage imageFromPath(Uri uri) {
        try {
            return FirebaseVisionImage.fromFilePath(this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
