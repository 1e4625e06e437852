/*
 * Lets the user pick a gallery image, shows it as a rounded preview and keeps the chosen file for
 * later upload. When the Typewriter instruction finishes, its callback shows the Select button and
 * the image area. setClickListener wires Select to launch ImagePicker with a request code, and the
 * host Activity must pass its results to handleActivityResult, which accepts only that code with
 * RESULT_OK. A good pick stores the file and swaps Select for Delete; Delete clears the file and
 * restores the default image. setErrorView reports an error while no file is held, and the
 * pending-upload flag is only stored for callers.
 */
package com.torvevex.pinme.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvevex.gallerylib.ImagePicker;
import com.torvevex.gallerylib.utils.UriFileUtils;
import com.torvevex.pinme.R;
import com.torvevex.pinme.util.ICallback;
import com.torvevex.pinme.util.Typewriter;
import com.torvevex.pinme.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SocialCodeLinkView extends LinearLayout {

    @BindView(R.id.txtTypewriter)
    Typewriter txtTypewriter;

    @BindView(R.id.txtValidation)
    AppCompatTextView txtValidation;

    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;

    @BindView(R.id.btnSelect)
    AppCompatButton btnSelect;

    @BindView(R.id.imgCode)
    AppCompatImageView imgCode;

    @BindView(R.id.llImageContainer)
    View llImageContainer;

    /**
     * Null means no image is chosen; read by setErrorView and getImageFile.
     */
    private File mImageFile;
    /**
     * Kept so that Delete and a failed Picasso load show the same placeholder.
     */
    private int mDefaultImageResId;

    /**
     * Compared in handleActivityResult; stays 0 until setClickListener sets it.
     */
    private int mImagePickerReqCode = 0;

    /**
     * Starts true; this class only stores and returns it.
     */
    private boolean isPendingUpload = true;

    /**
     * Runs when the instruction animation ends; it shows Select and hides Delete even when an
     * image was already chosen.
     */
    ICallback instCallback = new ICallback() {
        @Override
        public void run(Object obj) {
            btnSelect.setVisibility(VISIBLE);
            btnDelete.setVisibility(GONE);
            llImageContainer.setVisibility(VISIBLE);
        }
    };

    public SocialCodeLinkView(Context context) {
        super(context);
        init(context, null);
    }

    public SocialCodeLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SocialCodeLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.widget_social_code_link_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this, view);

        // Stay hidden until setErrorView or the instruction callback show them.
        txtValidation.setVisibility(GONE);
        llImageContainer.setVisibility(GONE);

        // Clears the choice, so setErrorView reports an error again, and swaps the buttons back.
        btnDelete.setOnClickListener(v -> {
            btnDelete.setVisibility(GONE);
            btnSelect.setVisibility(VISIBLE);

            mImageFile = null;
            setDefaultImage(mDefaultImageResId);
        });

        addView(view);
    }

    public void setDefaultImage(int resId) {
        mDefaultImageResId = resId;
        imgCode.setImageResource(resId);
    }

    public void setInstruction(int resId) {
        setInstruction(getContext().getString(resId));
    }

    public void setInstruction(String text) {
        // Animates only while the typewriter isn't visible, so once a call has shown it, later
        // calls are ignored.
        if (txtTypewriter.getVisibility() != VISIBLE) {
            txtTypewriter.setVisibility(VISIBLE);
            txtTypewriter.animateText(text);
            txtTypewriter.setCallback(instCallback);
        }
    }

    public File getImageFile() {
        return mImageFile;
    }

    /**
     * Sets the file without updating the preview or the buttons.
     */
    public void setImageFile(File imageFile) {
        this.mImageFile = imageFile;
    }

    public void setError(String errorString) {
        txtValidation.setText(errorString);
    }

    public void setError(int resId) {
        setError(txtValidation.getContext().getString(resId));
    }

    /**
     * Returns true, with the label shown, when no file is held.
     */
    public boolean setErrorView() {
        if (getImageFile() != null) {
            txtValidation.setVisibility(GONE);
            return false;
        }

        txtValidation.setVisibility(VISIBLE);

        return true;
    }

    /**
     * The request code is stored so handleActivityResult can match the picker's result.
     */
    public void setClickListener(final int requestCode) {
        this.mImagePickerReqCode = requestCode;
        // The Activity is looked up at click time; the picker's result comes back through that
        // Activity's onActivityResult, which must forward it to handleActivityResult.
        btnSelect.setOnClickListener(v -> {
            new ImagePicker.Builder(getActivity())
                    .galleryOnly()
                    .start(requestCode);
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mImagePickerReqCode && resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            // data must be non-null once the result is OK; the URI is resolved to a file system
            // path because the stored File needs one.
            Uri selectedImageUri = data.getData();
            String selectedImagePath = UriFileUtils.getPathFromUri(activity, selectedImageUri);

            if (selectedImagePath != null) {
                Uri filePath = data.getData();
                String realPath = UriFileUtils.getPathFromUri(activity, filePath);

                // A path that can't be resolved or a file that doesn't exist gets a toast and
                // leaves the current image and file unchanged.
                if (realPath != null && new File(realPath).exists()) {
                    mImageFile = new File(realPath);

                    // The preview loads from the URI rather than the file, with corners rounded by
                    // 10 dp in pixels and no margin, and shows the default image if loading fails.
                    Picasso.get().load(filePath)
                            .transform(new RoundedCornersTransformation((int) Util.convertDpToPixel(10, activity), 0))
                            .fit()
                            .centerCrop()
                            .error(mDefaultImageResId)
                            .into(imgCode);

                    btnSelect.setVisibility(GONE);
                    btnDelete.setVisibility(VISIBLE);
                    txtValidation.setVisibility(GONE);

                    // true tells the caller the result was consumed; a matching code that fails to
                    // load still returns false.
                    return true;
                } else {
                    Toast.makeText(activity, R.string.error_image_pick, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, R.string.error_image_pick, Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up, because a view's context can be a
     * wrapper around it; returns null when there is none.
     */
    private Activity getActivity() {
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity)ctx;
            }
            ctx = ((ContextWrapper)ctx).getBaseContext();
        }
        return null;
    }

    public boolean isPendingUpload() {
        return isPendingUpload;
    }

    public void setPendingUpload(boolean pendingUpload) {
        isPendingUpload = pendingUpload;
    }
}
