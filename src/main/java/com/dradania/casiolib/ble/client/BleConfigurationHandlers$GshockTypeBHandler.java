package com.dradania.casiolib.ble.client;

import android.os.Looper;
import android.os.SystemClock;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;

final class BleConfigurationHandlers$GshockTypeBHandler extends BleConfiguration$ConfigurationHandlerBase {

    private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS = {
            BleConstants$GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE,
            BleConstants$GattUuid.CASIO_CURRENT_TIME_SERVICE,
            BleConstants$GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE,
            BleConstants$GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE,
            BleConstants$GattUuid.CASIO_VIRTUAL_SERVER_SERVICE,
            BleConstants$GattUuid.CASIO_WATCH_FEATURES_SERVICE,
            BleConstants$GattUuid.IMMEDIATE_ALERT_SERVICE,
            BleConstants$GattUuid.LINK_LOSS_SERVICE,
            BleConstants$GattUuid.MORE_ALERT_NOTIFICATION_SERVICE,
    };

    private final String mAppName;

    /**
     * Set to true by message 13 and cleared by message 200. It decides whether message 21 writes
     * the IAS alert after 0.1 s or reads Cwfs Df after 4 s.
     */
    private boolean mFirstWriteCwfsCdkc;

    public BleConfigurationHandlers$GshockTypeBHandler(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
        GattClientService service = getGattClientService();
        // The app name is read once here, so every message 13 or 200 writes this same value.
        mAppName = BleConfigurationHandlers.getMusicAppControlName(service);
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
                configuration.requestReadCwfsSBLE();
                break;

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

            case 4:
                SystemClock.sleep(100); //0.1秒待つ
                configuration.requestWriteCvssANotComSetNotCcc(true);
                break;

            case 21:
                if (mFirstWriteCwfsCdkc) {
                    SystemClock.sleep(100); //0.1秒待つ
                    configuration.requestWriteIasAl();
                } else {
                    SystemClock.sleep(4000); //4秒待つ
                    configuration.requestReadCwfsDf();
                }
                break;

            case 6:
                configuration.requestWriteLlsAlertLevel();
                break;

            // A byte[] payload is stored and written back. Any other obj, including null, skips to
            // writing the link loss alert level.
            case 5:
                if (obj instanceof byte[]) {
                    byte[] value = (byte[]) obj;
                    configuration.updateCwfsSBLE(value);
                    configuration.requestWriteCwfsSBLE(value);
                    break;
                }
                configuration.requestWriteLlsAlertLevel();
                break;

            // value stays null unless obj is a byte[]. When checkAndUpdateCwfsDf returns false,
            // nothing is written and the notified setting finishes here rather than on message 31.
            case 30:
                boolean needWriteCwfsDf = false;
                byte[] value = null;
                if (obj instanceof byte[]) {
                    value = (byte[]) obj;
                }
                if (configuration.checkAndUpdateCwfsDf(value)) {
                    configuration.requestWriteCwfsDf(value);
                    needWriteCwfsDf = true;
                }
                if (!needWriteCwfsDf) {
                    finishWriteNotifiedSetting();
                    configuration.notifyOnFinishIfNeeded();
                }
                break;

            case 31:
                finishWriteNotifiedSetting();
                configuration.notifyOnFinishIfNeeded();
                break;

            // Falls through to case 200 so both messages write Cdkc. Only 200 sleeps 0.5 s and
            // clears the flag.
            case 13:
                mFirstWriteCwfsCdkc = true;
                //---- break なし ----
            case 200:
                if (what == 200) {
                    SystemClock.sleep(500);
                    mFirstWriteCwfsCdkc = false;
                }
                configuration.requestWriteCwfsCdkc(mAppName);
                break;

            // Same as the type A handler, but a pending notified setting uses
            // TIMEOUT_RESPONSE_TIME.
            case 14:
                finishWriteSetting();
                configuration.notifyOnFinishIfNeeded();
                if (!isFinishedNotifiedSetting()) {
                    setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
                }
                break;

            default:
                break;
        }
    }
}
