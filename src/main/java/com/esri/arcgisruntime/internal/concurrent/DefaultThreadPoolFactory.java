/*
 * Creates every pool thread in one shared thread group named ARCGIS_DEFAULT_POOL, the name
 * DefaultThreadPool checks to detect its own threads.
 */
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ThreadFactory;

final class DefaultThreadPoolFactory implements ThreadFactory {
    private static final ThreadGroup DEFAULT_POOL_GROUP = new ThreadGroup("ARCGIS_DEFAULT_POOL");

    DefaultThreadPoolFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(DEFAULT_POOL_GROUP, runnable);
    }
}
