package com.dradania.casiolib.ble.client;

/**
 * AUTO follows the city or OS DST state; DST_ON and DST_OFF force it.
 */
public enum RemoteCasioCurrentTimeService$CurrentTimeType {
    AUTO, DST_ON, DST_OFF
}
