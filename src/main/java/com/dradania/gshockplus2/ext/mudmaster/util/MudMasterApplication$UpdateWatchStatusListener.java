package com.dradania.gshockplus2.ext.mudmaster.util;

/**
 * Receives true or false for connection state or for send success.
 */
public interface MudMasterApplication$UpdateWatchStatusListener {
    void onReceive(boolean connect);
}
