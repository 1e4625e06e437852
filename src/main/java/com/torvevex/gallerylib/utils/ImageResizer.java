/*
 * Shrinks an image file until its size fits a limit in KB, rewriting it as JPEG in place.
 * getResizedImage calls resizeImageSize in a loop, and each pass decodes the file, scales its
 * longer edge down to a cap that tightens every pass, and re-encodes over the same file.
 */
package com.torvevex.gallerylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

    private final Context context;
    private final float mFileSizeLimit;

    public ImageResizer(Context context, float fileSizeLimit) {
        this.mFileSizeLimit = fileSizeLimit;
        this.context = context;
    }

    /**
     * Returns the given Uri unchanged when no path resolves or the file is already within the
     * limit in KB. Otherwise the file is overwritten in place and a file Uri is returned. Throws
     * when the file cannot be opened, decoded as an image or written.
     */
    public Uri getResizedImage(Uri imageUri) throws IOException {
        String path = UriFileUtils.getPathFromUri(this.context, imageUri);
        if (path == null) {
            return imageUri;
        }
        File selectedImageFile = new File(path);
        if(selectedImageFile.length()/1024f <= this.mFileSizeLimit) {
            return imageUri;
        }
        float k = 1;
        // The first pass uses k=1, and each later pass adds 0.25, so the edge cap goes 2400, 1920,
        // 1600, about 1371 pixels and so on; the loop stops only once the rewritten file fits.
        while (selectedImageFile.length()/1024f > this.mFileSizeLimit) {
            selectedImageFile = resizeImageSize(selectedImageFile, k);
            k += 0.25;
        }
        return Uri.fromFile(selectedImageFile);
    }

    private static File resizeImageSize(File selectedImageFile, float k) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Coarse subsampling at decode time by file size: over 10 MB keeps every eighth pixel per
        // side, over 6 MB every fourth, over 2 MB every second, and smaller files decode at full
        // size.
        if (selectedImageFile.length() > 10 * 1024 * 1024) {
            options.inSampleSize = 8;
        } else if (selectedImageFile.length() > 6 * 1024 * 1024) {
            options.inSampleSize = 4;
        } else if (selectedImageFile.length() > 2 * 1024 * 1024) {
            options.inSampleSize = 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(selectedImageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + selectedImageFile);
        }
        int widthToSet = bitmap.getWidth();
        int heightToSet = bitmap.getHeight();
        // Cap on the longer edge; e.g. a 4000x3000 bitmap with k=1 becomes 2400x1800, since
        // 3000*(2400/4000.0)=1800.
        int maxPixelCount = (int) (2400f / k);

        if (bitmap.getWidth() > maxPixelCount || bitmap.getHeight() > maxPixelCount) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                widthToSet = maxPixelCount;
                heightToSet = (int) (((double) bitmap.getHeight() * (maxPixelCount / (double) bitmap.getWidth())));
            } else {
                heightToSet = maxPixelCount;
                widthToSet = (int) (((double) bitmap.getWidth() * (maxPixelCount / (double) bitmap.getHeight())));
            }
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthToSet, heightToSet, true);

        // createScaledBitmap can return the source itself when the size is unchanged, so the
        // source is recycled only when a new bitmap was made.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        // Overwrites the source file at JPEG quality 90; its new length drives the loop in
        // getResizedImage.
        try (FileOutputStream fOutputStream = new FileOutputStream(selectedImageFile)) {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);
        }
        scaledBitmap.recycle();

        return selectedImageFile;
    }
}
