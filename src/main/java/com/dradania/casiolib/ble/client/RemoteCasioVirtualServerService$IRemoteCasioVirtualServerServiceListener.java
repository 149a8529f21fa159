package com.dradania.casiolib.ble.client;

public interface RemoteCasioVirtualServerService$IRemoteCasioVirtualServerServiceListener {
    /**
     * serviceId is built from two little-endian bytes, range 0 to 65535. requestType is the raw
     * third byte.
     */
    void onChangedCasioANotWReqNot(int serviceId, byte requestType);

    void onWriteCasioANotComSetNotCcc(int command, boolean result);

    void onWriteCasioANotWReqNotCcc(int command, boolean result);

    void onWriteCasioVirtualServerFeature(int command);
}
