package com.dradania.casiolib.ble.client;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal().
 */
public enum  RemoteCasioWatchFeaturesService$AlarmInfo$Condition {
    OFF,
    ONETIME,
    DAILY
}
