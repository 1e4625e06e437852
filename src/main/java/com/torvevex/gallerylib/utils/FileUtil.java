/*
 * Creates an empty file for a camera capture in the public DCIM/Camera folder, named by a
 * millisecond timestamp, and returns null when that fails.
 */
package com.torvevex.gallerylib.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static File getCameraFile(boolean isImage) {
        File cameraFile = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
            String fileName = "IMG_" + timeStamp + (isImage ? ".jpg" : ".mp4");
            // Videos get the name rebuilt with a VID_ prefix, giving VID_yyyyMMdd_HHmmssSSS.mp4.
            if (!isImage) {
                fileName = "VID_" + timeStamp + (".mp4");
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cameraFile = new File(dir, fileName);
            // createNewFile returns false without throwing if the name already exists, and the
            // file is still returned.
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return cameraFile;
    }
}
