package com.torvevex.gallerylib.utils;

import android.content.Intent;

public class IntentUtils {
    /**
     * Asks a gallery or file app for one image (isImage) or one video. Only local, openable items
     * are offered, since the pickers need a file behind the returned Uri.
     */
    public static Intent getGalleryIntent(boolean isImage) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(isImage ? "image/*" : "video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return intent;
    }
}
