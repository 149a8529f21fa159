/*
 * Runs runTask() at most once, however many times run() is called. cancel() before the first run
 * stops it from ever running.
 */
package com.dradania.casiolib.util;

/**
 * 何度 run() されても runTask() を一度だけ実行する Runnable. cancel() 後は実行しません.
 */
public abstract class OneTimeRunnable implements Runnable {
    private boolean mDone = false;

    @Override
    public final void run() {
        synchronized (this) {
            if (mDone) {
                return;
            }
            mDone = true;
        }
        // runTask is called outside the lock, so a slow task does not block cancel() or other
        // callers.
        runTask();
    }

    public synchronized void cancel() {
        mDone = true;
    }

    public abstract void runTask();
}
