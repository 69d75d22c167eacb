/*
 * Lists saved photos by suffix, newest first, formats byte counts for display, and resolves image
 * Uris to file paths. getPathFromIntent picks a Uri from an intent and passes it to getPath.
 * getPath tries the MediaStore data column through getDataColumn. When that gives no existing
 * file, it falls back to copyToCache, which streams the content into the app's cache folder. No
 * state is kept between calls.
 */
package com.velsavex.corephoto.support;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers: listing the saved photos, readable sizes, and turning the Uris that pickers and
 * other apps hand over into file paths.
 */
public class FileUtils {

    /**
     * The files of dir whose names end with suffix (case-insensitive), newest first. Empty when
     * dir is null or cannot be listed.
     */
    public static List<File> getFilesBySuffix(File dir, String suffix) {
        List<File> result = new ArrayList<File>();
        if (dir == null) {
            return result;
        }
        // listFiles gives null when dir is not a directory or cannot be read, so the empty list is
        // returned instead.
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        // Both sides are lowercased so ".JPG" matches ".jpg". Directories are skipped even when
        // their names match.
        String lowerSuffix = suffix.toLowerCase();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(lowerSuffix)) {
                result.add(file);
            }
        }
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // f2 is compared before f1 so the larger lastModified sorts first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        return result;
    }

    public static List<File> listFiles(File dir, String suffix) {
        return getFilesBySuffix(dir, suffix);
    }

    /**
     * For example 1536 gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // group counts whole 1024 steps. For 5,000,000 bytes, 6.70 / 3.01 gives 2.22, so group 2,
        // and 5,000,000 / 1,048,576 = 4.77 prints as "4.8 MB". Sizes below 1024 give group 0.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        // Sizes of 1024^5 bytes and more stay in TB rather than indexing past the units array.
        group = Math.min(group, units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * The path of the image an ACTION_SEND / ACTION_EDIT / ACTION_VIEW intent carries: the
     * EXTRA_STREAM Uri, else the data Uri. An http(s) Uri is returned as its URL.
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // EXTRA_STREAM, as ACTION_SEND uses, wins over the data Uri when both are set.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            uri = intent.getData();
        }
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return uri.toString();
        }
        return getPath(context, uri);
    }

    /**
     * Resolves a file, MediaStore or document Uri to a file path. A content Uri with no readable
     * path column is copied into the cache folder and that copy's path is returned. Null when the
     * Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a bare path, as a file Uri is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // MediaStore document ids have the form type:id, so "image:42" splits into "image" and
            // the row id "42" looked up below.
            String[] split = docId.split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2
                    && "image".equals(split[0])) {
                String path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
        } else {
            // A plain content Uri, such as a MediaStore row, is queried for its data column
            // directly.
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                return path;
            }
        }
        // Reached for other providers' documents, non-image media documents, and any Uri whose
        // data column named no existing file.
        return copyToCache(context, uri);
    }

    /**
     * Gives the first row's path only when that file exists. A failed query, such as a refused
     * permission, is logged and gives null, which sends getPath on to copyToCache.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The name comes from the Uri's hash, so importing the same Uri again overwrites the
            // earlier copy.
            File outFile = new File(context.getCacheDir(), "import_" + Math.abs(uri.toString().hashCode()) + ".jpg");
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[16 * 1024];
            int count;
            // Copies in 16 KB chunks until read returns -1 at end of stream.
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike; a close failure is only logged and does not
            // change the returned path.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
