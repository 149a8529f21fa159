package com.dradania.casiolib.ble.client;

import android.os.Looper;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;

/**
 * Every message goes to whichever task mHandlerTask holds. The first-half task depends on whether
 * watch info is already registered; startSecondHalfTask then swaps in a task chosen by
 * mKindsOfConnection.
 */
abstract class BleConfigurationHandlers$UseAllFeaturesModelHandlerBase extends BleConfiguration$ConfigurationHandlerBase {
    private static final int KINDS_OF_CONNECTION_UNKNOWN = -1;
    private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS = {BleConstants$GattUuid.CASIO_WATCH_FEATURES_SERVICE};
    /**
     * Volatile because startSecondHalfTask replaces the task while onHandleMessage reads it; each
     * message goes to the latest assigned task.
     */
    private volatile BleConfigurationHandlers$IHandlerTask mHandlerTask;
    protected int mKindsOfConnection;
    protected boolean mIsNeedResetGoogleAnalyticsData;
    Runnable mCheckWaitForConnectionTask;

    protected abstract BleConfigurationHandlers$IHandlerTask getSecondHalfConnectHandlerTask();

    public BleConfigurationHandlers$UseAllFeaturesModelHandlerBase(Looper looper, BleConfiguration configuration) {
        super(looper, configuration);
        // Stays -1 until the kind of connection has been read from the watch.
        mKindsOfConnection = KINDS_OF_CONNECTION_UNKNOWN;
        mIsNeedResetGoogleAnalyticsData = false;
        mCheckWaitForConnectionTask = new BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$1(this);
        boolean isRegisteredWatchInfo = isRegisteredWatchInfo();
        BleConfigurationHandlers$IHandlerTask handlerTask;
        if (isRegisteredWatchInfo) {
            handlerTask = new BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfReconnectHandlerTask(this);
        } else {
            handlerTask = new BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfNewConnectHandlerTask(this);
        }
        mHandlerTask = handlerTask;
    }

    final void startSecondHalfTask() {
        // Kind 2 has no second half: it drops pending message 999, reports SUCCESS_FINDME and ends
        // configuration here.
        if (mKindsOfConnection == 2) {
            removeMessages(999);
            setFailureCause(BleConfiguration$FailureCause.SUCCESS_FINDME);
            finishAllSettings();
            getConfiguration().notifyOnFinishIfNeeded();
            return;
        }
        if (mKindsOfConnection == 6) {
            mHandlerTask = new BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectSTWHandlerTask(this);
            getConfiguration().requestReadCwfsSSTWConnectionParameter();
        } else if (mKindsOfConnection == 7) {
            mHandlerTask = new BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectLocationIndicatorHandlerTask(this);
            getConfiguration().requestReadCwfsLi();
        } else {
            if (mKindsOfConnection == 8) {
                mHandlerTask = getSecondHalfConnectMissionLogHandlerTask();
            } else {
                mHandlerTask = getSecondHalfConnectHandlerTask();
                // Only kinds 0, 1, 5 and 8 go on to read SBLE. Any other kind skips that read and
                // sends message 6 straight to the new task.
                if (!(mKindsOfConnection == 0 || mKindsOfConnection == 1 || mKindsOfConnection == 5)) {
                    sendEmptyMessage(6);
                    return;
                }
            }
            getConfiguration().requestReadCwfsSBLE();
        }
    }

    @Override
    protected BleConstants$GattUuid[] getPrimaryServiceUuids() {
        return PRIMARY_SERVICE_UUIDS;
    }

    @Override
    protected final void onHandleMessage(int msgId, Object msgObj) {
        mHandlerTask.onHandleMessage(msgId, msgObj);
    }

    /**
     * Subclasses can override this to add steps, but must end by calling
     * nextReadKindsOfConnection, or the sequence stops.
     */
    protected void onReadKindsOfConnection() {
        nextReadKindsOfConnection();
    }

    protected BleConfigurationHandlers$IHandlerTask getSecondHalfConnectMissionLogHandlerTask() {
        return getSecondHalfConnectHandlerTask();
    }

    protected final void nextReadKindsOfConnection() {
        BleConfiguration config = getConfiguration();
        config.requestWriteCwfsWn(config.getWatchInfo().getName());
    }
}
