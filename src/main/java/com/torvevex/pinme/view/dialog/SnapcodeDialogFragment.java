/*
 * Shows a snapcode image in a borderless dialog with a title and an optional download button. The
 * factories put the image URL, the download flag and the title into the arguments bundle. onCreate
 * copies the URL and the flag into fields, and initUI reads the title from the arguments again. A
 * download first asks for storage write permission. Once it is granted, the dialog closes and
 * saveImage hands the URL to the system DownloadManager, which saves it under the public Downloads
 * folder.
 */
package com.torvevex.pinme.view.dialog;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ImageUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class SnapcodeDialogFragment extends DialogFragment {

  private static final String KEY_ALLOW_DOWNLOAD = "allowDownload";
  private static final String KEY_SNAPCODE_IMAGE = "snapcodeImage";
  private static final String KEY_TITLE = "title";
  @BindView(R.id.imgSnapCode)
  AppCompatImageView imgSnapCode;

  @BindView(R.id.btnDownload)
  AppCompatButton btnDownload;

  @BindView(R.id.txtTitle)
  AppCompatTextView txtTitle;

  private String snapcodeImage;
  private boolean allowDownload;

  /**
   * The two shorter factories always allow download; this one passes a non-null title, so the
   * profile-title fallback in initUI does not apply to it.
   */
  public static SnapcodeDialogFragment newInstance(String snapcodeImage) {
    return newInstance(snapcodeImage, true, "");
  }

  public static SnapcodeDialogFragment newInstance(String snapcodeImage, String title) {
    return newInstance(snapcodeImage, true, title);
  }

  public static SnapcodeDialogFragment newInstance(String snapcodeImage, boolean allowDownload, String title) {
    SnapcodeDialogFragment fragment = new SnapcodeDialogFragment();
    Bundle args = new Bundle();
    args.putString(KEY_SNAPCODE_IMAGE, snapcodeImage);
    args.putBoolean(KEY_ALLOW_DOWNLOAD, allowDownload);
    args.putString(KEY_TITLE, title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments both fields keep their defaults, so allowDownload is false and the
    // download button ends up hidden.
    if (this.getArguments() != null) {
      this.snapcodeImage = getArguments().getString(KEY_SNAPCODE_IMAGE);
      this.allowDownload = getArguments().getBoolean(KEY_ALLOW_DOWNLOAD);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_snapcode_view, container, false);
    // Binding must come before initUI, because initUI writes into the bound views.
    ButterKnife.bind(this, view);
    this.initUI();
    return view;
  }

  private void initUI() {
    if (!this.allowDownload) {
      this.btnDownload.setVisibility(View.GONE);
    }
    // Only a null title falls back to the profile string resource; any non-null title is shown as
    // given.
    String title = getArguments().getString(KEY_TITLE);
    if (title != null) {
      txtTitle.setText(title);
    } else {
      txtTitle.setText(R.string.title_profile);
    }
    ImageUtils.setImageUrl(imgSnapCode, snapcodeImage);
  }

  @OnClick(R.id.btnDownload)
  public void imgDownloadClicked() {
    String title = getArguments().getString(KEY_TITLE);
    // The title is read here so the permission callback can use it; the three-argument factory
    // stores it, and the others store a non-null title.
    TedPermission.with(getActivity())
        .setPermissionListener(new PermissionListener() {
          @Override
          public void onPermissionGranted() {
            // On grant the dialog closes before the download is queued. On denial nothing happens
            // and the dialog stays open.
            dismiss();
            saveImage(getActivity(), title, snapcodeImage);
          }

          @Override
          public void onPermissionDenied(ArrayList<String> arrayList) {

          }
        })
        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .check();

  }

  @OnClick(R.id.imgClose)
  public void imgCloseClicked() {
    this.dismiss();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Removing the title bar and making the window background transparent leaves only the inflated
    // layout visible.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    return dialog;
  }

  /**
   * Builds one DownloadManager request for the URL and enqueues it; the toast is shown before the
   * request is queued.
   */
  private static void saveImage(Context context, String title, String imageUrl) {

    Toast.makeText(context, "Downloading Started!", Toast.LENGTH_SHORT).show();

    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));

    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
    // Downloads may use Wi-Fi or mobile data, but not mobile data while roaming.
    request.setAllowedOverRoaming(false);
    if (title == null) title = "Image";
    // A null title becomes "Image". For example, title "Profile" at millisecond 12345 gives
    // "Profile_12345.jpg"; the extension is always .jpg whatever the content is.
    String fileName = title + "_" + System.currentTimeMillis() + ".jpg";
    request.setTitle("Downloading " + title);
    request.setDescription("Downloading " + fileName);
    request.setVisibleInDownloadsUi(true);
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
        fileName);
    // The notification stays visible during the download and after it completes.
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    downloadManager.enqueue(request);
  }
}
