package com.dradania.casiolib.ble.common;

import com.dradania.casiolib.ble.client.GattClientService.ConnectType;

/**
 * ICasioLibServer
 *
 */
public interface ICasioLibServer {
    /**
     * close
     */
    void close();
    /**
     * finishedConfiguration
     * @param connectType GATT Client service to connect to.
     */
    void onFinishedConfiguration(ConnectType connectType);
}
