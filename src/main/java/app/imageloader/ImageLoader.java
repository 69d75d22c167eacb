/*
 * Loads bitmaps on background threads into ImageViews and drops results that arrive after a view
 * has been given other work. Each display method calls cancelPotentialWork, which finds the view's
 * pending LoadTask through its TaskBitmapDrawable placeholder; an equal request is skipped and a
 * different one is cancelled. It then installs a new placeholder pointing weakly at a new LoadTask
 * and queues that task on SERIAL_EXECUTOR, which hands work to the pool one item at a time. The
 * task picks a decoder from the int code in its first parameter, and onPostExecute sets the bitmap
 * only if the view still points at that task.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import app.core.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    /**
     * With 4 processors, for example, the pool keeps 5 core threads and grows to at most 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // Sets the initial threadpool size to one more than the processor count
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    // Sets the maximum threadpool size to twice the processor count plus one
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    // A bounded queue of Runnables
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory THREAD_FACTORY = new com.velsavex.corephoto.view.multiphoto.AsyncTaskThreadFactory();

    /**
     * Every load goes through this executor, so although the pool allows several threads, only one
     * LoadTask runs at a time, in the order queued.
     */
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    // Idle threads above the core size terminate after one second
    private static final Executor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L,
                    TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);


    /**
     * Placeholder that links an ImageView to its pending LoadTask, so later requests and the
     * finished task can tell which load the view belongs to; the weak reference means the drawable
     * alone does not keep the task reachable.
     */
    private static class TaskBitmapDrawable extends BitmapDrawable {

        private final WeakReference<LoadTask> taskRef;

        TaskBitmapDrawable(Resources res, Bitmap bitmap, LoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<LoadTask>(task);
        }

        LoadTask getTask() {
            return taskRef.get();
        }
    }

    /**
     * The first parameter is an int code choosing the decoder; the remaining parameters are that
     * decoder's arguments.
     */
    private static class LoadTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Compared with equals by cancelPotentialWork to spot a repeated request; it holds a boxed
         * resource id or a path string.
         */
        Object data;
        /**
         * Held weakly so a pending load does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewRef;

        LoadTask(ImageView imageView, Object data) {
            imageViewRef = new WeakReference<ImageView>(imageView);
            this.data = data;
        }

        @Override protected Bitmap doInBackground(Object... params) {
            if (isCancelled()) {
                return null;
            }

            Bitmap bmp = null;
            // For example displayFile queues (10, path, opts), so case 10 reads the path from
            // params[1] and the options from params[2]; a code with no case leaves the result
            // null.
            switch ((int) params[0]) {
                case 30:// decodeResource
                    bmp = BitmapFactory.decodeResource((Resources) params[1], (int) params[2], (BitmapFactory.Options) params[3]);
                    break;
                case 11:// decodeFile with EXIF rotation
                    bmp = decodeWithExif(params);
                    break;
                case 20:// loadScaledBitmap
                    bmp = PhotoAppUtils.getSharedInstance().loadScaledAsset((String) params[1], (int) params[2]);
                    break;
                case 10:// decodeFile
                    bmp = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);
                    break;

                case 40:// getVideoThumbnail
                    bmp = getVideoThumbnail((Context) params[1], (String) params[2]);
                    break;

                case 50:// downloadBitmap
                    bmp = downloadBitmap((String) params[1]);
                    break;

            }
            return bmp;
        }

        @Override protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewRef.get() != null && bitmap != null) {
                final ImageView imageView = imageViewRef.get();
                // Setting the bitmap replaces the placeholder, so afterwards getLoadTask finds no
                // task here unless the tag holds one, and a repeat request for the same data loads
                // again; the identity check drops results from a task a newer request has
                // replaced.
                final LoadTask task = getLoadTask(imageView);
                if (this == task) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    public ImageLoader() {
    }

    /**
     * Orientations other than the three plain rotations, such as mirrored ones, map to 0 and leave
     * the image unrotated.
     */
    static private int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Returns the input itself for 0; other values outside 90, 180 and 270 leave the matrix as
     * identity.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (rotation == 90) {
            matrix.postRotate(90);
        } else if (rotation == 180) {
            matrix.postRotate(180);
        } else if (rotation == 270) {
            matrix.postRotate(270);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Queues code 30 with the resources, id and options, unless this view already has a pending
     * load for the same id.
     */
    public static void displayResource(Context context, int resourceId, ImageView imageView, Bitmap placeholder, BitmapFactory.Options opts) {
        if (!cancelPotentialWork(resourceId, imageView)) {
            final LoadTask task = new LoadTask(imageView, resourceId);
            // The placeholder must be on the view before the task runs, because onPostExecute and
            // later cancelPotentialWork calls find the task through it.
            final TaskBitmapDrawable drawable = new TaskBitmapDrawable(context.getResources(), placeholder,
                    task);
            imageView.setImageDrawable(drawable);
            executeTask(task, 30, context.getResources(), resourceId, opts);
        }
    }

    public static void displayThumbnail(Context context, String path, ImageView imageView, Bitmap placeholder, int reqSize) {
        if (!cancelPotentialWork(path, imageView)) {
            final LoadTask task = new LoadTask(imageView, path);
            final TaskBitmapDrawable drawable = new TaskBitmapDrawable(context.getResources(), placeholder,
                    task);
            imageView.setImageDrawable(drawable);
            executeTask(task, 20, path, reqSize);
        }
    }

    public static void displayFile(Context context, String path, ImageView imageView, Bitmap placeholder, BitmapFactory.Options opts) {
        if (!cancelPotentialWork(path, imageView)) {
            final LoadTask task = new LoadTask(imageView, path);
            final TaskBitmapDrawable drawable = new TaskBitmapDrawable(context.getResources(), placeholder,
                    task);
            imageView.setImageDrawable(drawable);
            executeTask(task, 10, path, opts);
        }
    }

    /**
     * This static subclass of {@link Executor} is a custom executor that implements a sequential
     * work queue.
     */
    static class SerialExecutor implements Executor {
        /**
         * Wrapped runnables waiting their turn, and the one currently handed to the pool; the
         * shown code touches both only while holding this executor's lock.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

        Runnable active;

        private SerialExecutor() {
        }

        /**
         * On an empty queue poll returns null, which resets active so the next execute restarts
         * the chain.
         */
        synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new SerialRunnable(this, r));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * Executes a task on the serial executor.
     *
     * @param task The Task to execute.
     * @param params The parameters for the Task.
     */
    private static void executeTask(AsyncTask<Object, Void, Bitmap> task, Object... params) {
        // An AsyncTask can be executed only once, so each display call builds a fresh LoadTask.
        task.executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /**
     * Returns true only when the view's pending task already has equal data, so the caller skips
     * the request. A task for other data is cancelled with interruption and false returned, as
     * when no task exists: a view loading a.jpg and asked for b.jpg cancels the a.jpg load and
     * starts a new one.
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        boolean cancelWork = false;
        final LoadTask loadTask = getLoadTask(imageView);
        if (loadTask != null) {
            final Object boundData = loadTask.data;
            if (!boundData.equals(data)) {
                loadTask.cancel(true);
            } else {
                // The same work is already in progress.
                cancelWork = true;
            }
        }
        return cancelWork;
    }

    /**
     * Caches the thumbnail in the app cache dir under a dot-prefixed name: /sdcard/DCIM/clip.mp4
     * becomes cacheDir + "/.clip.jpg". A cached file is read first; otherwise a thumbnail is
     * created, saved there and read back from disk.
     */
    private static Bitmap getVideoThumbnail(Context context, String path) {
        Bitmap bmp = null;
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) + ".jpg";
        String dest = context.getCacheDir() + "/." + name;
        File cacheFile = new File(dest);
        if (cacheFile.exists()) {
            bmp = ImageUtils.loadScaledBitmap(dest, 1);
        }
        if (bmp == null) {
            try {
                bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);

                if (PhotoAppUtils.getSharedInstance() != null) {
                    PhotoAppUtils.getSharedInstance().saveBitmap(bmp, dest);
                } else {
                    Logger.error("MyImageLoader2", "PhotoAppUtils.getInstance() == null ");
                }
                bmp = ImageUtils.loadScaledBitmap(dest, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Any failure, such as a bad URL or network error, is logged and yields null.
     */
    static private Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error("MyImageLoader2", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Bitmap decodeWithExif(Object[] params) {
        Bitmap bitmap = null;
        try {
            ExifInterface exif = new ExifInterface((String) params[1]);
            // A missing tag defaults to the normal orientation, which means no rotation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap orig = BitmapFactory.decodeFile((String) params[1], (BitmapFactory.Options) params[2]);

            if (orig != null) {
                bitmap = rotateBitmap(orig, exifToDegrees(orientation));
                // With 0 degrees the same object comes back, and recycling it would return an
                // unusable bitmap.
                if (bitmap != orig) {
                    orig.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Checks the current drawable first, then the tag; anything else means no pending task.
     */
    private static LoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof TaskBitmapDrawable) {
                final TaskBitmapDrawable loadDrawable = (TaskBitmapDrawable) drawable;
                return loadDrawable.getTask();
            } else if (imageView.getTag() != null) {
                if (imageView.getTag() instanceof TaskBitmapDrawable) {
                    final TaskBitmapDrawable loadDrawable = (TaskBitmapDrawable) imageView.getTag();
                    return loadDrawable.getTask();
                }
            }
        }
        return null;
    }
}
