package com.dradania.casiolib.ble.client;

public abstract class DstWatchStateValuesCreator$DstWatchStateValues {
    public abstract boolean isDstStateHTAuto();
    public abstract boolean isDstStateHTDstOn();
    /**
     * The outcome is reported through listener rather than returned.
     */
    public abstract void requestWriteWfs(GattClientService service, DstWatchStateValuesCreator$IOnWriteDstWatchStateValuesListener listener);
}
