package com.dradania.casiolib.ble.client;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;

@SuppressLint("HandlerLeak")
final class BleConfigurationHandlers$GshockTypeAHandler extends BleConfiguration$ConfigurationHandlerBase {

    /**
     * Services this handler expects on the watch. getPrimaryServiceUuids returns this array
     * itself, so callers share one instance.
     */
    private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS = {
            BleConstants$GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE,
            BleConstants$GattUuid.CASIO_CURRENT_TIME_SERVICE,
            BleConstants$GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE,
            BleConstants$GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE,
            BleConstants$GattUuid.CASIO_VIRTUAL_SERVER_SERVICE,
            BleConstants$GattUuid.IMMEDIATE_ALERT_SERVICE,
            BleConstants$GattUuid.LINK_LOSS_SERVICE
    };

    public BleConfigurationHandlers$GshockTypeAHandler(Looper looper, BleConfiguration configuration) {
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
            case 7:
                configuration.requestWriteCiasAlCcc(true);
                break;

            case 8:
                configuration.requestWriteCansAncpCcc(true);
                break;

            case 9:
                configuration.requestWriteCpassRcpCcc(true);
                break;

            case 10:
                configuration.requestWriteCvssANotWReqNotCcc(true);
                break;

            case 2:
                configuration.requestWriteLlsAlertLevel();
                break;

            // Sleeps 1.5 s on this handler's Looper thread before finishing, so no other queued
            // message runs during the wait.
            case 200:
                SystemClock.sleep(1500L);

                finishWriteNotifiedSetting();
                configuration.notifyOnFinishIfNeeded();
                break;

            // Finishes the write setting first. If the notified setting is still open, it arms a
            // no-response failure with the older-model timeout.
            case 14:
                finishWriteSetting();
                configuration.notifyOnFinishIfNeeded();
                if (!isFinishedNotifiedSetting()) {
                    setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME_AT_OLD);
                }
                break;

            case 13:
                configuration.requestWriteCvssANotComSetNotCcc(true);
                break;

            default:
                break;
        }
    }
}
