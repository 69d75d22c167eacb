/*
 * Prepares selected photos and runs background commands for the picker. processImage fills in a
 * PhotoItem's file path from its MediaStore id on the calling thread when none is set.
 * waitForCallback calls the callback straight away with the given key. clean deletes files in the
 * multi folder of the app cache on a background task. CommandTasks run one at a time through
 * SerialExecutor on a shared thread pool, and onPostExecute reports a callback or progress to a
 * weakly held NavigatorCallback.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.core.util.Logger;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.album.PhotoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manager photo request.
 */
public class PhotoRequest {
    private static final int CMD_PROCESS = 1;
    private static final int CMD_CALLBACK = 2;
    private static final int CMD_OK_CALLBACK = 3;
    private static final int CMD_CLEAN = 4;

    /**
     * Pool size follows the core count, e.g. 4 processors give 5 core threads and at most 9
     * threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1; // 核心執行緒數
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1; // 最大執行緒數

    /**
     * Holds up to 128 waiting tasks; ThreadPoolExecutor adds threads beyond the core size only
     * when this queue is full, and rejects tasks past the maximum.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    private static final ThreadFactory THREAD_FACTORY = new AsyncTaskThreadFactory();
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final Executor THREAD_POOL_EXECUTOR;

    static {
        // Idle threads above the core size end after one second.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
    }

    public interface NavigatorCallback {
        void onProgress(int progress);

        void onCallback(int key);
    }

    private static int taskCounter = 0;

    public static void waitForCallback(final int reqKey, NavigatorCallback callback) {
        Logger.debug("MultiPhotoAsyncTask", "waitToCallback()");
        // 免予thread
        callback.onCallback(reqKey);
    }

    public static void clean(Activity activity) {
        Logger.debug("MultiPhotoAsyncTask", "clean()");
        taskCounter = 0;
        // Passing the application context means the queued task holds no reference to the activity
        // itself.
        new CommandTask(CMD_CLEAN).executeOnExecutor(SERIAL_EXECUTOR, activity.getApplicationContext());
    }

    public static void processImage(final PhotoItem item, final Activity activity, int maxResW, int maxResH, int selectedCount, NavigatorCallback callback) {
        Logger.debug("MultiPhotoAsyncTask", "processImage()");
        if (item.path == null) {
            Uri localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(item.id));
            item.path = FileUtils.getPath(activity, localUri);
        }
    }

    private static class CommandTask extends AsyncTask<Object, Void, Void> {
        private int command;
        /**
         * Held weakly so a pending task does not keep the callback alive; if it has been
         * collected, onPostExecute reports nothing.
         */
        private WeakReference<NavigatorCallback> callbackRef;
        private int progress;

        CommandTask(int command) {
            // Tasks built without a callback, such as the clean task, wrap null, so onPostExecute
            // does nothing for them.
            this(command, null);
        }

        CommandTask(int command, NavigatorCallback callback) {
            this.command = command;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Logger.debug("MultiPhotoAsyncTask", "onPostExecute() cmd:" + command + " " + (callbackRef.get() == null));

            if (callbackRef.get() != null) {
                // Callback commands pass their own command code as the key.
                if (command == CMD_OK_CALLBACK || command == CMD_CALLBACK) {
                    Logger.debug("MultiPhotoAsyncTask", "onCallback()");
                    callbackRef.get().onCallback(command);
                } else if (command == CMD_PROCESS) {
                    Logger.debug("MultiPhotoAsyncTask", "onProgress()");
                    callbackRef.get().onProgress(progress);
                }
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            if (command == CMD_PROCESS) {
                Logger.debug("MultiPhotoAsyncTask", "CMD_PROCESS");

                try {
                    // CMD_PROCESS expects the item at params[0] and a context at params[1];
                    // failures are printed and the task still completes.
                    PhotoItem item = (PhotoItem) params[0];
                    Context context = (Context) params[1];

                    if (item.path == null) {
                        Uri localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(item.id));
                        item.path = FileUtils.getPath(context, localUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command == CMD_OK_CALLBACK) {
                Logger.debug("MultiPhotoAsyncTask", "CMD_OK_CALLBACK");
            } else if (command == CMD_CLEAN) {
                Logger.debug("MultiPhotoAsyncTask", "CMD_CLEAN");

                try {
                    // CMD_CLEAN expects a context as its only parameter.
                    Context context = (Context) params[0];

                    // The leading slash is ignored when joining, so this is the multi folder
                    // inside the cache directory.
                    File multiPath = new File(context.getCacheDir(), "/multi/");
                    if (multiPath.exists()) {
                        // Only direct children are deleted; if the path exists but is not a
                        // directory, listFiles returns null and the resulting exception lands in
                        // the catch below.
                        for (File sub : multiPath.listFiles()) {
                            if (sub != null && sub.exists()) {
                                if (sub.delete()) {
                                    Logger.debug("MultiPhotoAsyncTask", "file is deleted.");
                                }
                            }
                        }
                    } else {
                        Logger.debug("MultiPhotoAsyncTask", "folder not exists.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Runs submitted tasks one after another on the shared pool; both methods synchronize on the
     * executor because callers and pool threads both touch tasks and active.
     */
    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        private SerialExecutor() {}

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that finishing it schedules the next one.
            tasks.offer(new SerialRunnable(this, r));
            // A task starts immediately only when nothing is running; otherwise it waits in the
            // queue.
            if (active == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            // active becomes null once the queue is empty, so the next execute starts a task
            // again.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }


}
