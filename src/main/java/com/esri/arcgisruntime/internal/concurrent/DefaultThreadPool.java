/*
 * Provides one shared executor with 50 threads and an unbounded queue; core threads time out after
 * one idle second, so the pool can shrink to zero. Its threads come from DefaultThreadPoolFactory,
 * whose group name execute checks to spot calls made from pool threads.
 */
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultThreadPool {
    private static final ThreadPoolExecutor DEFAULT_POOL = new ThreadPoolExecutor(50, 50, 1, TimeUnit.SECONDS, new LinkedBlockingQueue()) {
        @Override
        public void execute(Runnable runnable) {
            super.execute(runnable);
            // When submitted from a pool thread, run the task inline if it is still queued.
            if ("ARCGIS_DEFAULT_POOL".equals(Thread.currentThread().getThreadGroup().getName())) {
                // remove fails if a worker already took the task, or if it was handed straight to
                // a new thread and never queued.
                if (remove(runnable)) {
                    runnable.run();
                }
            }
        }
    };
    private static final String DEFAULT_POOL_GROUP_NAME = "ARCGIS_DEFAULT_POOL";

    static {
        DEFAULT_POOL.allowCoreThreadTimeOut(true);
        DEFAULT_POOL.setThreadFactory(new DefaultThreadPoolFactory());
    }

    public static ExecutorService getDefaultPool() {
        return DEFAULT_POOL;
    }
}
