/*
 * Looks up the snapcode dialog's views in the inflated layout, assigns them to its fields and
 * attaches click handlers for download and close; unbind reverses this.
 */
package com.torvevex.pinme.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvevex.pinme.R;

public class SnapcodeDialogFragment_ViewBinding implements Unbinder {
  private SnapcodeDialogFragment target;

  /**
   * Both clicked views are kept so that unbind can detach their listeners; the close view has no
   * field on the target.
   */
  private View btnDownloadView;

  private View imgCloseView;

  @UiThread
  public SnapcodeDialogFragment_ViewBinding(final SnapcodeDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so every bound id must exist
    // in dialog_snapcode_view.
    target.imgSnapCode = Utils.findRequiredViewAsType(source, R.id.imgSnapCode, "field 'imgSnapCode'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'imgDownloadClicked'");
    target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", AppCompatButton.class);
    btnDownloadView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not start two permission checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgDownloadClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'imgCloseClicked'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapcodeDialogFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSnapCode = null;
    target.btnDownload = null;
    target.txtTitle = null;

    // Detaching the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
