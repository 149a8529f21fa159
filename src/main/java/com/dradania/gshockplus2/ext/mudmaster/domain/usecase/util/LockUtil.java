/*
 * Keeps a process-wide time lock: lock() stamps the current time, and isLocked() reports true for
 * 1000 ms after the latest stamp and false before any lock.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util;

public class LockUtil {
    private static final long LOCKING_TIME = 1000;
    private static final long GEO_COUNTRY_CHECK_LOCKING_TIME = 1000 * 60;
    private static LockUtil self = null;
    private long mLockTime;

    private LockUtil() {
        lockInternal();
    }

    public static boolean isLocked() {
        return self == null ? false : self.isLockedInternal();
    }

    private boolean isLockedInternal() {
        long now = System.currentTimeMillis();
        // With a lock at T, a check at T+1000 still gives true and one at T+1001 gives false. A
        // clock reading earlier than the stamp gives false.
        return now - mLockTime > LOCKING_TIME ? false : (now < mLockTime ? false : true);
    }

    public static void lock() {
        if (self == null) {
            self = new LockUtil();
        } else {
            self.lockInternal();
        }
    }

    private void lockInternal() {
        mLockTime = System.currentTimeMillis();
    }
}
