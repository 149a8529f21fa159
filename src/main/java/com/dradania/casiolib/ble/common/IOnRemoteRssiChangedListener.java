/*
 * Receives changed RSSI readings of connected watches as an int array.
 */
package com.dradania.casiolib.ble.common;

/**
 * 接続中の時計のRSSIが変わったことを受け取るリスナー.
 */
public interface IOnRemoteRssiChangedListener {
    void onChangedRemoteRssi(int[] rssiArray);
}
