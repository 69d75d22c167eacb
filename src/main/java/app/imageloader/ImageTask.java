package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps into ImageViews off the UI thread, with a memory cache: the subclass says how a
 * bitmap is made from the request data. A view that gets a new request drops its older one.
 * Work can be paused (while a list flings) and cut short (when the screen leaves).
 */
public abstract class ImageTask {
    protected final Context context;
    protected final Resources resources;
    protected final int imageSize;
    private ThumbnailCache cache;
    private Bitmap emptyImage;
    /**
     * Volatile because worker threads read it in doInBackground while the UI thread sets it.
     */
    private volatile boolean exitTasksEarly;
    private boolean pauseWork;
    private final Object pauseLock = new Object();
    /** The request each view waits for (views' own tags are left to their adapters). */
    private final Map<ImageView, LoadTask> pending = new WeakHashMap<>();

    public ImageTask(Context context, int imageSize) {
        this.context = context;
        this.resources = context.getResources();
        this.imageSize = imageSize;
    }

    /** Makes the bitmap for the request data; runs on a worker thread. */
    protected abstract Bitmap loadInBackground(Object data);

    /** The picture shown while a bitmap loads. */
    public void setEmptyImage(int resId) {
        emptyImage = BitmapFactory.decodeResource(resources, resId);
    }

    /** Takes the cache the config names; the fragment manager is the screen's, kept for its lifetime. */
    public void init(FragmentManager fragmentManager, ThumbnailCache.ThumbnailConfig config) {
        cache = ThumbnailCache.getInstance(config);
    }

    /** Shows the cached bitmap of the key at once, or loads it from data in the background. */
    public void loadImage(String key, Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        // Before init there is no cache, so every request loads in the background.
        Bitmap cached = cache != null ? cache.get(key) : null;
        // A recycled bitmap cannot be drawn, so a cached one that was recycled is loaded again.
        if (cached != null && !cached.isRecycled()) {
            // Dropping the view's older request makes its late result fail the pending check in
            // onPostExecute.
            pending.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        LoadTask old = pending.get(imageView);
        if (old != null) {
            // A finished request (one cut short while the screen was paused) is asked again.
            if (key != null && key.equals(old.key) && old.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            // cancel(true) interrupts a task blocked in pauseLock.wait, which then returns null.
            old.cancel(true);
        }
        LoadTask task = new LoadTask(key, data, imageView);
        // Registered before the task starts, so onPostExecute finds this task as the view's
        // current request.
        pending.put(imageView, task);
        if (emptyImage != null) {
            imageView.setImageDrawable(new BitmapDrawable(resources, emptyImage));
        } else {
            imageView.setImageDrawable(null);
        }
        // The thread pool lets several loads run at once instead of one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // Wakes every task waiting in doInBackground.
                pauseLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        // Waiting tasks are woken so they see exitTasksEarly and return without loading.
        setPauseWork(false);
    }

    /** Nothing is written to disk; the memory cache stays for the next screen. */
    public void flushCache() {
        setPauseWork(false);
    }

    /** Ends the loader: running work stops and the memory cache is emptied. */
    public void close() {
        exitTasksEarly = true;
        setPauseWork(false);
        if (cache != null) {
            cache.clear();
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final String key;
        final Object data;
        final WeakReference<ImageView> viewRef;

        LoadTask(String key, Object data, ImageView view) {
            this.key = key;
            this.data = data;
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (pauseLock) {
                // Checked in a loop so a spurious wakeup waits again; a cancelled task stops
                // waiting.
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            // No load when cancelled, exiting, or when the view has been collected.
            if (isCancelled() || exitTasksEarly || viewRef.get() == null) {
                return null;
            }
            Bitmap bitmap = loadInBackground(data);
            // Cached even if the view has moved on, so a later request for this key is a cache
            // hit.
            if (bitmap != null && cache != null) {
                cache.put(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView view = viewRef.get();
            // Only the view's current request may set its image; results of replaced requests are
            // dropped.
            if (isCancelled() || exitTasksEarly || view == null || pending.get(view) != this) {
                return;
            }
            pending.remove(view);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
