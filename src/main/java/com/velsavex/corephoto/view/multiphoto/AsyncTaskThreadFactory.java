/*
 * Creates threads for the photo request pool, naming each "AsyncTask #n", where n counts up from 1
 * across all threads this factory makes.
 */
package com.velsavex.corephoto.view.multiphoto;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread 工廠。
 */
public final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
