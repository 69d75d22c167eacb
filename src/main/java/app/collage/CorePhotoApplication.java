/*
 * Application object that, at process start, sets up the shared preference and utility singletons
 * and the mobile ads library, then saves the device's memory class, screen size, density and
 * navigation bar height in fields. Static helpers let activities read those saved values by
 * casting their application to this class. The display-size helpers instead ask the window manager
 * again on each call. The navigation bar size comes from comparing the usable display size with
 * the full physical size.
 */
package app.collage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.core.util.Logger;

import com.google.android.gms.ads.MobileAds;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;

public class CorePhotoApplication extends Application {
    /**
     * Set once in onCreate and not updated afterwards, so these reflect the display as it was at
     * process start.
     */
    private int screenHeight;
    private int screenWidth;
    private float density;
    /**
     * Heap limit in megabytes as reported by ActivityManager.getMemoryClass; the three class
     * checks below compare against it.
     */
    private int memoryClass;
    private int navigationBarHeight;

    public static int getNavigationBarHeight(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.navigationBarHeight;
    }

    /**
     * A smaller usable width means a side bar, and a smaller usable height means a bottom bar.
     * Example: usable 1080x1794 and real 1080x1920 give (1080, 126). Width is checked first, so a
     * side bar wins if both sizes differ.
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);

        // navigation bar at the side
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    public static int getScreenHeight(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.screenHeight;
    }

    public static int getScreenWidth(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.screenWidth;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Before API 17 the raw width and height methods are called by reflection. If that fails the
     * point stays (0, 0), and getNavigationBarSize then reports no bar because neither usable
     * dimension is smaller.
     */
    public static Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
        } else {
            try {
                realSize.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                realSize.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return realSize;
    }

    /**
     * A high class also passes isMediumMemoryClass, while values from 33 to 63 MB pass neither the
     * medium nor the low check.
     */
    public static boolean isHighMemoryClass(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.memoryClass >= 128;
    }

    /**
     * Unlike the class checks, this asks the system on every call whether it currently considers
     * memory low.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    public static boolean isMediumMemoryClass(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.memoryClass >= 64;
    }

    public static boolean isLowMemoryClass(Activity activity) {
        CorePhotoApplication application = (CorePhotoApplication) activity.getApplication();
        return application.memoryClass <= 32;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug("CorePhotoApp", "onCreate()");

        // PreferenceStore is initialised here, before any activity is created, so activities such
        // as the blender editor can call its getInstance.
        PreferenceStore.init(this);
        PhotoAppUtils.getInstance(this);

        MobileAds.initialize(this, getString(StringIds.app_admob_id));

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();
        long maxMemory = Runtime.getRuntime().maxMemory();

        Logger.debug("CorePhotoApp", "memoryClass:" + memoryClass + " maxMemory:" + maxMemory);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        int densityDpi = metrics.densityDpi;

        Logger.debug("CorePhotoApp", "screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " density:" + density + " densityDpi:" + densityDpi);

        Point navigationBarSize = getNavigationBarSize(this);
        // Only the height is stored; a side bar takes no height, so it is recorded as 0.
        navigationBarHeight = getDisplaySize(this).x < getRealDisplaySize(this).x ? 0 : navigationBarSize.y;

        Logger.debug("CorePhotoApp", "navigationBarHeight:" + navigationBarHeight);
    }
}
