/*
 * Answers request notifications from the connected device's virtual server service by writing time
 * or feature data back through the remote services that GattClientService provides. The
 * constructor registers a listener on the virtual server service and close removes it. The
 * listener picks one of three write requests from the notification's serviceId and requestType. A
 * current-time type, AUTO until setCurrentTimeDst is called, goes with every current-time write,
 * and each write request only logs if its remote service is missing.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * GATT Server 接続後処理 
 */
public class BleConfigurationServer implements ICasioLibServer {

    /**
     * Starts as AUTO in the constructor; setCurrentTimeDst can switch it only to DST_ON or
     * DST_OFF, never back to AUTO.
     */
    private RemoteCasioCurrentTimeService.CurrentTimeType mCurrentTimeType;
    GattClientService mGattClientService;
    /**
     * Fetched once at construction and used only to add and remove the listener; the write
     * requests look the service up again each time.
     */
    private RemoteCasioVirtualServerService mCasioVirtualServerService;

    /**
     * The three write-result callbacks ignore their status, so failed writes are neither retried
     * nor reported here.
     */
    private final RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener mCasioVirtualServerServiceListener = new RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener() {
        @Override
        public void onWriteCasioANotComSetNotCcc(int status, boolean enableNotification) {
        }

        @Override
        public void onWriteCasioANotWReqNotCcc(int status, boolean enableNotification) {
        }
        
        @Override
        public void onWriteCasioVirtualServerFeature(int status) {
        }

        @Override
        public void onChangedCasioANotWReqNot(int serviceId, byte requestType) {
            Log.d(Log.Tag.BLUETOOTH, "BleConfigurationServer#onChangedCasioANotWReqNot() serviceId=" + serviceId + ", requestType=" + ((int) requestType));
            // serviceId 0 is ignored, 7 requests the feature write, and 2 uses requestType: 1
            // writes current time, 2 writes local time information. Any other combination does
            // nothing, e.g. serviceId=2 with requestType=3.
            if (serviceId != 0) {
                if (serviceId != 2) {
                    if (serviceId == 7) {
                        requestWriteCvssCvsf();
                    }
                } else if (requestType != 1) {
                    if (requestType == 2) {
                        requestWriteCctsLti();
                    }
                } else {
                    // Current time is written only if the connected device type is known and
                    // allows it; a null type skips the write.
                    CasioLibUtil.DeviceType type = mGattClientService.getConnectionDeviceType();
                    if (type != null && type.isWriteCurrentTimeOnChangedCasioANotWReqNot()) {
                        requestWriteCctsCt();
                    }
                }
            }
        }
    };

    /**
     * If the virtual server service is null here, no listener is registered, so no notification
     * will ever trigger a write.
     */
    public BleConfigurationServer(GattClientService gattClientService) {
        this.mCurrentTimeType = RemoteCasioCurrentTimeService.CurrentTimeType.AUTO;
        Log.d(Log.Tag.BLUETOOTH, "BleConfigurationServer");
        this.mGattClientService = gattClientService;
        this.mCasioVirtualServerService = gattClientService.getCasioVirtualServerService();
        if (this.mCasioVirtualServerService == null) {
            Log.d(Log.Tag.BLUETOOTH, "BleConfigurationServer CasioVirtualServerService is null.");
        } else {
            this.mCasioVirtualServerService.addListener(this.mCasioVirtualServerServiceListener);
        }
    }

    /**
     * Only changes the type used by later current-time writes; it triggers no write itself.
     */
    public void setCurrentTimeDst(boolean dstOn) {
        this.mCurrentTimeType = dstOn ? RemoteCasioCurrentTimeService.CurrentTimeType.DST_ON : RemoteCasioCurrentTimeService.CurrentTimeType.DST_OFF;
    }

    /**
     * Removes the same listener instance registered in the constructor; the null check matches the
     * constructor's.
     */
    @Override
    public void close() {
        if (this.mCasioVirtualServerService != null) {
            this.mCasioVirtualServerService.removeListener(this.mCasioVirtualServerServiceListener);
        }
    }

    /**
     * Left empty, so finished configuration needs no extra step from this server.
     */
    @Override
    public void onFinishedConfiguration(GattClientService.ConnectType gattClientServiceConnectType) {
    }

    final void requestWriteCvssCvsf() {
        Log.d(Log.Tag.BLUETOOTH, "configuration - requestWriteCvssCvsf()");
        RemoteCasioVirtualServerService casioVirtualServerService = this.mGattClientService.getCasioVirtualServerService();
        if (casioVirtualServerService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found CASIO Virtual Server Service.");
        } else {
            casioVirtualServerService.writeCasioVirtualServerFeature();
        }
    }

    /**
     * Public so callers can also force a current-time write outside the notification path; the
     * fixed byte 1 and 2 are passed along with the current type.
     */
    public void requestWriteCctsCt() {
        Log.d(Log.Tag.BLUETOOTH, "configuration - requestWriteCctsCt() CurrentTimeType=" + this.mCurrentTimeType);
        RemoteCasioCurrentTimeService casioCurrentTimeService = this.mGattClientService.getCasioCurrentTimeService();
        if (casioCurrentTimeService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found CASIO Current Time Service.");
        } else {
            casioCurrentTimeService.writeCurrentTime((byte) 1, 2, this.mCurrentTimeType);
        }
    }

    final void requestWriteCctsLti() {
        Log.d(Log.Tag.BLUETOOTH, "configuration - requestWriteCctsLti()");
        RemoteCasioCurrentTimeService casioCurrentTimeService = this.mGattClientService.getCasioCurrentTimeService();
        if (casioCurrentTimeService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found CASIO Current Time Service.");
        } else {
            casioCurrentTimeService.writeLocalTimeInformation();
        }
    }
}
