/*
 * Turns strings, bitmaps and image URIs into Base64 text and decodes Base64 text back into a
 * string. The string and URI methods catch failures and return null instead of throwing. Bitmaps
 * are compressed to PNG before encoding.
 */
package com.torvevex.pinme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Utils {

    public static String encode(String encode) {
        try {
            // NO_WRAP yields one line with no newlines; getBytes uses the platform default
            // charset, as does decode.
            return Base64.encodeToString(encode.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode(Bitmap bmp) {
        return encode(bmp, 100);
    }

    public static String encode(Bitmap bmp, int quality) {
        ByteArrayOutputStream bmpByteArray = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores quality for it and the quality argument has no
        // effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, bmpByteArray);
        byte[] byteArray = bmpByteArray.toByteArray();
        // DEFAULT wraps the output with line breaks, unlike the string encoder.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String encode(Context context, Uri uri) {
        // try-with-resources closes the content stream on every path, including a decode failure.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null when the content is not a decodable image, and null is
            // passed through.
            return bitmap == null ? null : encode(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
