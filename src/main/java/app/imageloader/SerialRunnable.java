package app.imageloader;

/**
 * A {@link Runnable} that represents a single unit of work in the
 * {@link ImageLoader.SerialExecutor}'s work queue.
 */
class SerialRunnable implements Runnable {

    final Runnable runnable;

    final ImageLoader.SerialExecutor executor;

    /**
     * This constructs a new {@code SerialRunnable} to encapsulate an existing {@link Runnable}.
     *
     * @param executor The SerialExecutor associated with this Runnable. After the runnable has
     * been executed this executor will be notified so that it can schedule the next
     * runnable in the queue.
     * @param r The Runnable to encapsulate.
     */
    SerialRunnable(ImageLoader.SerialExecutor executor, final Runnable r) {
        this.executor = executor;
        this.runnable = r;
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * Runs the encapsulated Runnable then notifies the associated SerialExecutor that it can
     * schedule the next work item for execution.
     * </p>
     */
    @Override
    public void run() {
        try {
            // Exceptions are caught so that scheduleNext in finally always runs; otherwise one
            // failing task would stop the serial queue for good.
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        } finally {
            // Always hands the next queued task to the pool, even after a failure.
            executor.scheduleNext();
        }
    }
}
