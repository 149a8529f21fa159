package com.dradania.casiolib.application;

/**
 * Called through the watch's Handler when an advertise window starts and when it ends.
 */
public interface WatchInfo$IOnAdvertiseStateChangedListener {
    void onChangedAdvertiseState(WatchInfo info);
}
