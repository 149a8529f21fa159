/*
 * Time-window guard: lock() stamps the current time, and isLocked() answers true for up to 1000 ms
 * after the last stamp. The first lock() creates the instance, whose constructor takes the stamp,
 * and isLocked() before any lock() is false. Nothing here is synchronized.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.util;

public class LockUtil {

    private static final long LOCKING_TIME = 1000;
    private static final long GEO_COUNTRY_CHECK_LOCKING_TIME = 60000;

    private static LockUtil instance;

    private long mLockTime;

    public static void lock() {
        if (instance == null) {
            instance = new LockUtil();
        } else {
            instance.lockInternal();
        }
    }

    public static boolean isLocked() {
        if (instance == null) {
            return false;
        } else {
            return instance.isLockedInternal();
        }
    }

    private LockUtil() {
        super();
        lockInternal();
    }

    private void lockInternal() {

        mLockTime = System.currentTimeMillis();
    }

    private boolean isLockedInternal() {
        long currentTimeMillis = System.currentTimeMillis();
        // The second check reports a stamp lying in the future, as after the clock moves
        // backwards, as unlocked.
        if (currentTimeMillis - mLockTime <= LOCKING_TIME
                && currentTimeMillis >= mLockTime) {
            return true;
        } else {
            return false;
        }
    }
}
