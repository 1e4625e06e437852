package com.torvevex.gallerylib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import life.knowledge4.videotrimmer.utils.PathToContentURI;

public class MediaUtils {
    /**
     * Resolves the Uri to a file path, then delegates; -1 when no file path is behind the Uri.
     */
    public static long getVideoDuration(Context context, Uri uri) {
        String path = PathToContentURI.getPathFromUri(context, uri);
        return path == null ? -1 : getVideoDuration(context, path);
    }

    /**
     * Returns the duration in milliseconds, or -1 when the file is missing or empty. If the
     * retriever throws IllegalArgumentException, or fails to release, MediaPlayer is used instead,
     * and -1 is returned when that cannot open the file either.
     */
    public static long getVideoDuration(Context context, String path) {
        File file = new File(path);
        Uri uri;
        if (file.exists() && file.length() > 0) {
            uri = Uri.fromFile(file);
        } else {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            try {
                retriever.release();
            } catch (IOException ignored) {
                // The player below reads the duration either way.
            }
            MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
            if (mediaPlayer == null) {
                return -1;
            }
            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        }
    }

    public static void playVideo(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // Lets the viewing app read a content Uri that this app can access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        return null;
    }
}
