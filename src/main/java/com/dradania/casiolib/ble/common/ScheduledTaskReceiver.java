/*
 * Receives the scheduled-task broadcasts, keeps the CPU awake for a bounded time, and forwards
 * each broadcast as an explicit start of the given service class. The owning service later calls
 * releaseWakeLock, or the timeout frees the lock.
 */
package com.dradania.casiolib.ble.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * ScheduledTaskReceiver
 *
 */
public class ScheduledTaskReceiver extends BroadcastReceiver {
    private final Class mServiceClass;
    /**
     * A dedicated lock makes the check-release-acquire sequence atomic with respect to
     * releaseWakeLock.
     */
    private final Object mWakeLockLock = new Object();
    private final PowerManager.WakeLock mWakeLock;
    /**
     * This is the timeout in milliseconds passed to acquire, so the lock frees itself even if no
     * release ever comes.
     */
    private final long mWakeLockTimeout;

    /**
     * Constructor.
     *
     * @param aClass Service class
     * @param aWakeLock PowerManager.WakeLock
     * @param aTimeout Timeout when locking service.
     */
    public ScheduledTaskReceiver(final Class aClass, final PowerManager.WakeLock aWakeLock, final long aTimeout) {
        super();

        mServiceClass = aClass;
        mWakeLock = aWakeLock;
        mWakeLockTimeout = aTimeout;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d(Tag.OTHER, "ScheduledTaskReceiver#onReceive() action=" + intent.getAction() + ", type=" + intent.getType());

        synchronized (mWakeLockLock) {
            // A held lock is released before it is acquired again. This leaves at most one
            // acquisition outstanding, so one releaseWakeLock call frees it, and every broadcast
            // starts a fresh timeout.
            if (mWakeLock.isHeld())
                mWakeLock.release();
            mWakeLock.acquire(mWakeLockTimeout);
        }

        {
            // The copy keeps the action and the MIME type, which the service uses as its task key;
            // setClass turns it into an explicit intent for the service class.
            Intent actionIntent = new Intent(intent);
            actionIntent.setClass(context, mServiceClass);
            CasioLibUtil.startService(context, actionIntent);
        }
    }

    /**
     * Release lock.
     */
    public void releaseWakeLock() {
        synchronized (mWakeLockLock) {
            if (mWakeLock.isHeld())
                mWakeLock.release();
        }
    }
}
