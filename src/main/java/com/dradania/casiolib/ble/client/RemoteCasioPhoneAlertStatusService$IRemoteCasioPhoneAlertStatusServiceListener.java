package com.dradania.casiolib.ble.client;

public interface RemoteCasioPhoneAlertStatusService$IRemoteCasioPhoneAlertStatusServiceListener {

    /**
     * command is the first byte of a non-empty notification value.
     */
    void onChangedRingerControlPoint(byte command);

    /**
     * result is false only when the write could not be started.
     */
    void onWriteRingerControlPointCcc(int command, boolean result);

}
