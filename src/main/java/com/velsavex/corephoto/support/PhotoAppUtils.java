/*
 * Holds app-wide helpers for reading bitmaps from assets, saving them as JPEG and registering them
 * with the media scanner, locating the photo root folder, checking installed packages, and showing
 * small dialogs and toasts. Instance methods run on one shared object that holds the application
 * context. getInstance must run before getSharedInstance or getCacheFile, which otherwise see
 * null. getRootFolder's internal fallback and getProviderSuffix use the same root_folder resource,
 * so files saved there are later shared through the files provider.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import app.collage.CorePhotoApplication;
import app.collage.StringIds;

import app.core.util.Logger;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.view.ConfirmDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * to access the utility functions (such as image operations)
 */
public class PhotoAppUtils {

    /**
     * Set only by getInstance, always from getApplicationContext, so the singleton keeps no
     * activity.
     */
    private Context context;
    private static PhotoAppUtils instance;

    private PhotoAppUtils(Context context) {
        this.context = context;
    }

    private File getCacheDir() {
        return context.getCacheDir();
    }

    /**
     * Returns a cache path with any earlier file of that name deleted. The file itself is not
     * created; the caller writes it fresh.
     */
    public static File getCacheFile(String fileName) {
        File tempFile = new File(getSharedInstance().getCacheDir(), fileName);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        return tempFile;
    }

    /**
     * Uses the low-memory check by default, so the sample size may rise by one.
     */
    public Bitmap loadScaledAsset(String photofile, int inSampleSize) {
        return readAssetBitmap(photofile, inSampleSize, Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap loadScaledAsset(String photofile, int inSampleSize, boolean checkLowMemory) {
        return readAssetBitmap(photofile, inSampleSize, Bitmap.Config.ARGB_8888, checkLowMemory);
    }

    /**
     * With checkLowMemory set on a low-memory device, the sample size rises by one. For example, 1
     * becomes 2, which BitmapFactory decodes at half width and height, a quarter of the pixels. A
     * missing asset or an OutOfMemoryError is logged and null is returned, so callers must handle
     * null. The error needs its own catch because it is not an Exception.
     */
    private Bitmap readAssetBitmap(String filename, int inSampleSize, Bitmap.Config config, boolean checkLowMemory) {
        boolean isLowMemory = CorePhotoApplication.isLowMemory(context);
        if (checkLowMemory && isLowMemory) {
            inSampleSize++;
        }
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = context.getAssets().open(filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Logger.error("PhotoAppUtils", "file not found in assets folder");
        } catch (OutOfMemoryError oom) {
            Crashlytics.logException(oom);
            Crashlytics.log("readAssetBitmap() isLowMemory:" + isLowMemory + "  OutOfMemoryError.");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes at full size unless the low-memory rule raises the sample size to 2.
     */
    public Bitmap loadAsset(String photofile) {
        return loadScaledAsset(photofile, 1);
    }

    public void saveBitmap(Bitmap bitmap, String outputFile) throws IOException {
        saveBitmap(bitmap, outputFile, true);
    }

    /**
     * A null or recycled bitmap is skipped silently. Otherwise the bitmap is written as JPEG at
     * quality 100 and then recycled, so the caller hands over ownership and must not draw it
     * again. An IOException from opening or writing reaches the caller, and in that case the
     * bitmap is neither scanned nor recycled.
     */
    public void saveBitmap(Bitmap bitmap, String outputFile, boolean add2MediaStore) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(outputFile);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
        if (add2MediaStore) {
            scanAddedFile(context, outputFile);
        }
        bitmap.recycle();
    }
    /**
     * Picks the FileProvider authority suffix. It is ".files_provider" when the internal root
     * folder exists and the path contains its path, otherwise ".external_provider".
     * ShareHelper.getShareUri appends it to the package name.
     */
    static String getProviderSuffix(Context context, String filePath) {
        String providerSuffix = ".external_provider";
        File filesFolder = new File(context.getFilesDir(), context.getString(StringIds.root_folder));
        if (filesFolder.exists() && filePath.contains(filesFolder.getPath())) {
            providerSuffix = ".files_provider";
        }
        return providerSuffix;
    }

    public static void showPhotoInfo(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no pixels are allocated. If the file can't be decoded,
        // the width and height shown are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String photoInfo = "Resolution: " + options.outWidth + "x" + options.outHeight + "\n" + "Size: " + FileUtils.formatFileSize(file.length()) + "\n" +
                "Path: " + file.getAbsolutePath();
        new ConfirmDialogBuilder(context, context.getString(StringIds.photo_info), photoInfo, context.getString(android.R.string.ok)).show();
    }

    /**
     * After delete file, remove it from media stores.
     */
    public static void removeFromMediaStore(Context context, String absolutePath, Uri contentUri) {
        try {
            Logger.debug("PhotoAppUtils", "scanDeletedFile() path:" + absolutePath);
            // Deletes rows whose DATA column equals the path exactly; any failure is only logged.
            context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{absolutePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns a blank PackageInfo with an empty package name instead of null, so callers
            // can read packageName without a null check.
            packageInfo = new PackageInfo();
            packageInfo.packageName = "";
            // should not happen
        }
        return packageInfo;
    }

    public static PhotoAppUtils getSharedInstance() {
        return instance;
    }

    /**
     * Looks up "app_name" by name at run time in the current package. If no such string exists,
     * the id is 0 and getText throws.
     */
    static String getAppName(Context context) {
        int stringId = context.getResources().getIdentifier("app_name", "string",
                context.getPackageName());
        return context.getResources().getText(stringId).toString();
    }

    public static void scanAddedFile(Context context, String addedPath) {
        try {
            Logger.debug("PhotoAppUtils", "scanAddedFile() path:" + addedPath);
            // The scan runs asynchronously: this returns before the file is indexed, and the
            // callback only logs the new content URI.
            MediaScannerConnection.scanFile(context, new String[]{addedPath}, null,
                (path, uri) -> Logger.debug("PhotoAppUtils", "Finished scanning " + path
                + " New row: " + uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rootFolder maybe null
     */
    public static File getRootFolder(Context context) {
        // Collects the permission state and each folder tried, so the crash report below shows why
        // no folder was found.
        StringBuilder logStr = new StringBuilder();
        logStr.append("Permission Granted:").append(PermissionHelper.hasStoragePermission(context));
        File rootFolder = null;
        // Public external storage is tried when it is mounted or built in. A folder there that
        // can't be created falls back to the internal files directory, and if that also fails the
        // result is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
            !Environment.isExternalStorageRemovable()) {
            rootFolder = Environment.getExternalStoragePublicDirectory(
                context.getString(StringIds.root_folder));
            logStr.append(" Folder: MEDIA_MOUNTED:").append(rootFolder.getAbsolutePath());
            if (!rootFolder.exists()) {
                if (!rootFolder.mkdirs()) {
                    logStr.append(" Error to create folder(1).");
                    rootFolder = null;
                }
            }

        }
        if (rootFolder == null) {
            rootFolder = new File(context.getFilesDir(), context.getString(StringIds.root_folder));
            logStr.append(" Folder: getFilesDir():").append(rootFolder.getAbsolutePath());
            if (!rootFolder.exists()) {
                if (!rootFolder.mkdirs()) {
                    logStr.append(" Error to create folder(2).");
                    rootFolder = null;
                }
            }
        }
        // Only reports the failure; the possibly null folder is still returned.
        if (rootFolder == null || !rootFolder.exists()) {
            Crashlytics.log(1, "getRootFolder() failed.", logStr.toString());
            Crashlytics.logException(new Exception("getRootFolder failed."));
        }
        return rootFolder;
    }
    public File getRootFolder() {
        return getRootFolder(context);
    }

    public static String getGreeting() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the cases compare against the Calendar constants.
        // January days 1 to 3 and December day 28 onward give the New Year text, December days 20
        // to 27 give Christmas, and November days 18 to 23 give Thanksgiving. For example,
        // December day 25 falls within 20 to 27. Any other day falls through to "Happytime".
        switch (month) {
            case Calendar.JANUARY:
                if (day <= 3) {
                    return "Happy New Year";
                }
                break;
            case Calendar.DECEMBER:
                if (day >= 20 && day <= 27) {
                    return "Merry Christmas";
                }
                else if (day >= 28) {
                    return "Happy New Year";
                }
                break;
            case Calendar.NOVEMBER:
                if (day >= 18 && day <= 23) {
                    return "Happy Thanksgiving Day";
                }
                break;
        }
        return "Happytime";
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Double-checked creation: only the first caller's context is kept, through its application
     * context, and later contexts are ignored.
     */
    public static PhotoAppUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoAppUtils.class) {
                if (instance == null) {
                    instance = new PhotoAppUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language. The year-month-day then
     * 24-hour time layout makes names sort by creation time.
     */
    public static String getTimestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

}
