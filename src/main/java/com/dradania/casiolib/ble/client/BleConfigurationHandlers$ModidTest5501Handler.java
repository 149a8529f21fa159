package com.dradania.casiolib.ble.client;

import android.os.Looper;
import android.os.SystemClock;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;

final class BleConfigurationHandlers$ModidTest5501Handler extends BleConfiguration$ConfigurationHandlerBase {

    /**
     * Only the watch features service is required for this handler.
     */
    private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS = {
            BleConstants$GattUuid.CASIO_WATCH_FEATURES_SERVICE
    };

    public BleConfigurationHandlers$ModidTest5501Handler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
    }

    @Override
    protected BleConstants$GattUuid[] getPrimaryServiceUuids() {
        return PRIMARY_SERVICE_UUIDS;
    }

    @Override
    protected void onHandleMessage(int what, Object obj) {
        BleConfiguration configuration = getConfiguration();
        switch (what) {
            case 2:
                // The 2 s wait happens only while isWaitOnFirstWrite() holds.
                if (isWaitOnFirstWrite()) {
                    SystemClock.sleep(2000);
                }
                configuration.requestWriteCwfsAfCcc(true);
                break;

            case 3:
                configuration.requestReadCwfsVersionInformation();
                break;

            case 36:
                configuration.requestReadCwfsKisyuDataInformation();
                break;

            case 38:
                configuration.requestReadGapsDn();
                break;

            case 111:
                configuration.requestReadCwfsModuleId();
                break;

            // Connecting watch info is refreshed from the remote value cache before all settings
            // are marked finished and the finish is notified.
            case 110:
                getGattClientService().updateRemoteValueCacheToConnectingWatchInfo();

                finishAllSettings();
                configuration.notifyOnFinishIfNeeded();
                break;

            default:
                break;
        }
    }
}
