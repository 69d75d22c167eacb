/*
 * Wraps a task queued on SerialExecutor: it runs the task, logs any exception to the stack trace
 * and Crashlytics, and in every case asks the executor to start the next queued task.
 */
package com.velsavex.corephoto.view.multiphoto;

import com.crashlytics.android.Crashlytics;

/**
 * serial runnable。
 */
class SerialRunnable implements Runnable {
    final PhotoRequest.SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(PhotoRequest.SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } finally {
            executor.scheduleNext();
        }
    }
}
