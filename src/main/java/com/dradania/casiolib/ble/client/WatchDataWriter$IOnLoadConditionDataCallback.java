package com.dradania.casiolib.ble.client;

/**
 * Callback that receives the condition info loaded from the watch.
 */
interface WatchDataWriter$IOnLoadConditionDataCallback {
    public abstract void onLoad( WatchDataWriter$ConditionDataInfo conditionDataInfo );
}
