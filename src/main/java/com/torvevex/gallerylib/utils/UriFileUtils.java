/*
 * Turns a Uri into a filesystem path by checking, in order, the scheme, whether it is a
 * documents-provider Uri, whether its provider belongs to this app, and finally a _data column
 * query. Document ids are parsed by provider authority and mostly resolved through a _data query
 * on a MediaStore table. This app's own provider is resolved by reading its FileProvider paths XML
 * and mapping the first path segment to a root directory. No state is kept between calls, and
 * every lookup failure ends in null rather than an exception.
 */
package com.torvevex.gallerylib.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UriFileUtils {
    /**
     * Returns the absolute path of the file behind the Uri: a file Uri, a document from the storage,
     * downloads or media documents providers, a file shared by this app's own FileProvider, or any
     * other content Uri whose provider has a _data column (MediaStore). Null when none of these
     * tells the path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || uri.getAuthority() == null) {
            return null;
        }
        // The document check comes before the provider lookup, so system document providers are
        // parsed by id rather than queried by Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        // resolveContentProvider gives null for an authority that no installed provider claims,
        // and that case falls through to the _data query.
        ProviderInfo provider = context.getPackageManager()
                .resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        // Any provider declared by this app's package is read as a FileProvider; if it has no
        // paths meta-data the result is null, with no fallback to the _data query.
        if (provider != null && context.getPackageName().equals(provider.packageName)) {
            return getFileProviderPath(context, provider, uri);
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Document ids read "primary:DCIM/Camera/a.jpg" (storage), "image:42" (media), and "17",
     * "raw:/path" or "msf:17" (downloads).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        // The limit of 2 keeps later colons in the second part, e.g. "primary:a:b.jpg" gives
        // "primary" and "a:b.jpg".
        String[] split = docId.split(":", 2);
        switch (uri.getAuthority()) {
            case "com.android.externalstorage.documents":
                if (split.length < 2) {
                    return null;
                }
                // Volumes other than the primary one are mounted under /storage by their id.
                File volume = "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() : new File("/storage", split[0]);
                // For "primary:DCIM/Camera/a.jpg" this is the external storage directory plus
                // DCIM/Camera/a.jpg.
                return new File(volume, split[1]).getAbsolutePath();
            case "com.android.providers.downloads.documents":
                if (split.length == 2 && "raw".equals(split[0])) {
                    return split[1];
                }
                if (split.length == 2 && "msf".equals(split[0])) {
                    // For "msf:17" the external files table is queried for the row with _id 17.
                    return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{split[1]});
                }
                // TextUtils.isDigitsOnly is true for an empty string, so the empty check is what
                // keeps "" from reaching Long.parseLong.
                if (docId.isEmpty() || !TextUtils.isDigitsOnly(docId)) {
                    return null;
                }
                return getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
            case "com.android.providers.media.documents":
                if (split.length < 2) {
                    return null;
                }
                // For "image:42" this queries the images table for _id 42; types other than image
                // and video go to the general files table.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            default:
                return getDataColumn(context, uri, null, null);
        }
    }

    /**
     * A FileProvider Uri reads content://authority/name/relative/path, where name is one of the
     * roots listed in the provider's android.support.FILE_PROVIDER_PATHS meta-data, e.g.
     * {@code <external-path name="external" path="." />}.
     */
    private static String getFileProviderPath(Context context, ProviderInfo provider, Uri uri) {
        List<String> segments = uri.getPathSegments();
        XmlResourceParser parser = provider.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        if (segments.size() < 2 || parser == null) {
            return null;
        }
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Only start tags whose name attribute equals the first segment are considered,
                // and the first such tag decides the result.
                if (type != XmlPullParser.START_TAG || !segments.get(0).equals(parser.getAttributeValue(null, "name"))) {
                    continue;
                }
                File root = getProviderRoot(context, parser.getName());
                String path = parser.getAttributeValue(null, "path");
                if (root == null) {
                    return null;
                }
                // Canonical forms resolve .. and symbolic links before the prefix check, so the
                // check compares real locations; with path "." under external-path the root is the
                // external storage directory itself.
                root = new File(root, path == null ? "" : path).getCanonicalFile();
                File file = new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getCanonicalFile();
                // As FileProvider does, nothing outside the shared root is handed out.
                return file.getPath().startsWith(root.getPath()) ? file.getPath() : null;
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return null;
    }

    /**
     * Maps a FileProvider paths tag to its base directory; an unknown tag gives null, and so do
     * the external files and cache directories when external storage is not available.
     */
    private static File getProviderRoot(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }

    /**
     * Null when the provider has no _data column, refuses the query or finds no row.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested; a selection, when given, uses ? placeholders
            // filled from selectionArgs.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read; a null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // IllegalArgumentException for an unknown column, SecurityException without access.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the return from inside
            // the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
