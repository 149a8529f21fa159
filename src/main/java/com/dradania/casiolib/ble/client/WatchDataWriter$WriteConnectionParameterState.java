package com.dradania.casiolib.ble.client;

enum WatchDataWriter$WriteConnectionParameterState {
    START,
    END,
    FAIL
}
