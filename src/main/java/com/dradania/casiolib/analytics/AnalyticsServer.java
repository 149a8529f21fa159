/*
 * Follows one watch connection from link-up to disconnect and reports it as analytics events and
 * as a saved connection log. The constructor registers connection-state and RSSI listeners on the
 * GattClientService. onConnected then records the device and the CONNECTED step. getCasioLibServer
 * attaches a current-time listener and advances to DISCOVER_SERVICES, and a CONNECTED state event
 * moves the step to FINISH_CONFIG. The connect type arrives separately through the returned
 * ICasioLibServer, either before or after that event. On DISCONNECTED the final events and the log
 * are written, and clear() wipes the per-connection fields for the next connection.
 */
package com.dradania.casiolib.analytics;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import com.dradania.casiolib.analytics.Analytics.Action;
import com.dradania.casiolib.analytics.Analytics.Category;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioCurrentTimeService;
import com.dradania.casiolib.ble.client.RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.client.WatchDataSequenceResultInfo;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs;
import com.dradania.casiolib.ble.common.IOnRemoteRssiChangedListener;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * 機種別GoogleAnalyticsロガー.
 */
public class AnalyticsServer {

    /**
     * Window in milliseconds used twice. A disconnect within this span of a successful
     * current-time write counts as a time adjustment, and the delayed CONNECT event waits the same
     * span so that such a disconnect can cancel it.
     */
    private static final long TIME_ADJUST_DISCONNECT_FROM_WRITE_CTS = 2000L;

    /**
     * getValue is added to the base from getKindsOfConnectionValue, so a paired watch (base 20)
     * that reaches FINISH_CONFIG reports 23.
     */
    enum ConnectionStep {
        NONE(0),
        CONNECTED(1),
        DISCOVER_SERVICES(2),
        FINISH_CONFIG(3);

        private final int mValue;

        ConnectionStep(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private final GattClientService mGattClientService;
    /**
     * Only setDisableAnalyticsOnCurrentConnection sets this to false, and clear() sets it back to
     * true, so disabling lasts until the next disconnect.
     */
    private boolean mEnableAnalytics;
    private ConnectionStep mConnectionStep;
    private BluetoothDevice mDevice;
    private String mDeviceName;
    private DeviceType mDeviceType;
    private boolean mIsConnectNewDevice;
    private ConnectType mConnectType;
    /**
     * -1 means onFinishConfig has not supplied a kind; the connection log writes 99 in that case.
     */
    private int mWfsBlefKindsOfConnection;
    /**
     * Set from elapsedRealtime in onConnected; 0 means no start time, so no connection time is
     * logged.
     */
    private long mConnectedElapsedTime;
    private boolean mIsDisconnectedFromUser;

    // 接続時の動作結果
    private WatchDataSequenceResultInfo mAirDataSequenceResultInfo;

    /**
     * Field initializers run before this body, so the listener objects passed here are already
     * built.
     */
    public AnalyticsServer(GattClientService gattClientService) {
        mGattClientService = gattClientService;
        mGattClientService.addOnConnectionStateChangeListener(mOnConnectionStateChangeListener);
        mGattClientService.addOnRemoteRssiChangedListener(mOnRemoteRssiChangedListener);
        clear();
    }

    /**
     * Called from the constructor and as the last step of onDisconnected, after the log is saved.
     * It also detaches the current-time listener, but mWriteCurrentTimeServiceTime is kept.
     */
    private void clear() {
        resetCurrentTimeService();
        mEnableAnalytics = true;
        mConnectionStep = ConnectionStep.NONE;
        mDevice = null;
        mDeviceName = null;
        mDeviceType = null;
        mIsConnectNewDevice = false;
        mConnectType = null;
        mWfsBlefKindsOfConnection = -1;
        mConnectedElapsedTime = 0;
        mIsDisconnectedFromUser = false;
        mRssiArray = new int[0];

        mAirDataSequenceResultInfo = null;
    }

    /**
     * A kind reported by the watch takes precedence. Otherwise an unpaired device gives 10 and a
     * paired one 20; for example, kind -1 on a paired device at DISCOVER_SERVICES sends 20 + 2 =
     * 22.
     */
    private int getKindsOfConnectionValue() {
        if (mWfsBlefKindsOfConnection == RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_FIND_ME) {
            return 30;
        } else if (mWfsBlefKindsOfConnection == RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_AUTO_TIME_CONNECTION) {
            return 40;
        } else if (mWfsBlefKindsOfConnection == RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_GET_TIME) {
            return 50;
        } else if (mIsConnectNewDevice) {
            return 10;
        } else {
            return 20;
        }
    }

    /**
     * For example, a write at 10000 ms and a disconnect at 11500 ms give 1500, which is below
     * 2000, so the result is true.
     */
    private boolean isTimeAdjust() {
        return (SystemClock.elapsedRealtime() - mWriteCurrentTimeServiceTime) < TIME_ADJUST_DISCONNECT_FROM_WRITE_CTS;
    }

    /**
     * Order matters here. The sequence result is marked DISCONNECT before the log reads it, and
     * events go out before clear() drops the name and type. The status event is sent here only
     * when FINISH_CONFIG was not reached, because onFinishConfig already sent it at that step.
     */
    final void onDisconnected() {
        synchronized (mAirDataSequenceResultInfoLock) {
            if (mAirDataSequenceResultInfo != null) {
                mAirDataSequenceResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.DISCONNECT);
            }
        }
        sendConnectedAnalyticsOnDisconnect();
        if (mConnectionStep != ConnectionStep.FINISH_CONFIG) {
            sendConnectionStateAnalytics();
        }
        saveWatchConnectionCollectLogForConnection();
        clear();
    }

    /**
     * mConnectType is still null if onFinishedConfiguration has not arrived; in that case
     * setConnectType sends the connected event later. The status event is sent either way.
     */
    final void onFinishConfig(int wfsBlefKindsOfConnection) {
        mConnectionStep = ConnectionStep.FINISH_CONFIG;
        mWfsBlefKindsOfConnection = wfsBlefKindsOfConnection;
        if (mConnectType != null) {
            sendConnectedAnalyticsOnFinishConfig();
        }
        sendConnectionStateAnalytics();
    }

    /**
     * A CONNECTED state is handled as finished configuration; the link-level connection is
     * recorded separately through onConnected.
     */
    private final IOnConnectionStateChangeListener mOnConnectionStateChangeListener = new IOnConnectionStateChangeListener() {

        @Override
        public void onConnectionStateChange(ConnectionStateChangeArgs args) {
            switch (args.mConnectionState) {
                case CONNECTED:
                    onFinishConfig(args.mWfsBlefKindsOfConnection);
                    break;
                case DISCONNECTED:
                    onDisconnected();
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onChangedAdvertiseState(WatchInfo watch) {
            // NOP
        }

        // Each adapter state change saves a log with 1 for STATE_ON and 0 for any other state.
        @Override
        public void onBluetoothStateChange(int newBluetoothState) {
            saveWatchConnectionCollectLogForBluetoothState(newBluetoothState);
        }
    };

    /**
     * Handed out by getCasioLibServer. Its onFinishedConfiguration passes in the connect type.
     */
    private final ICasioLibServer mCasioLibServer = new ICasioLibServer() {

        @Override
        public void onFinishedConfiguration(ConnectType type) {
            setConnectType(type);
        }

        @Override
        public void close() {
            // NOP
        }
    };

    private void onServicesDiscovered() {
        mConnectionStep = ConnectionStep.DISCOVER_SERVICES;
    }

    private RemoteCasioCurrentTimeService mCasioCurrentTimeService = null;
    /**
     * elapsedRealtime of the last successful current-time write; isTimeAdjust compares against it.
     */
    private long mWriteCurrentTimeServiceTime = 0;

    final void onWriteCurrentTimeService() {
        mWriteCurrentTimeServiceTime = SystemClock.elapsedRealtime();
    }

    private void resetCurrentTimeService() {
        if (mCasioCurrentTimeService != null) {
            mCasioCurrentTimeService.removeListener(mCasioCurrentTimeServiceListener);
            mCasioCurrentTimeService = null;
        }
    }

    /**
     * Only a GATT_SUCCESS result stamps the time; a failed write leaves the previous stamp in
     * place.
     */
    private final IRemoteCasioCurrentTimeServiceListener mCasioCurrentTimeServiceListener = new IRemoteCasioCurrentTimeServiceListener() {

        @Override
        public void onWriteCurrentTime(int result, boolean isNotified) {
            if (result == BluetoothGatt.GATT_SUCCESS) {
                onWriteCurrentTimeService();
            }
        }

        @Override
        public void onWriteLocalTimeInformation(int result) {
            // NOP
        }

    };

    /**
     * Holds the latest RSSI samples. The listener replaces the whole array, and clear() empties
     * it.
     */
    int[] mRssiArray = new int[0];

    private final IOnRemoteRssiChangedListener mOnRemoteRssiChangedListener = new IOnRemoteRssiChangedListener() {
        @Override
        public void onChangedRemoteRssi(int[] rssiArray) {
            mRssiArray = rssiArray;
        }
    };

    /**
     * Synchronizes access to mAirDataSequenceResultInfo across the public getter and setter and
     * the disconnect path.
     */
    private final Object mAirDataSequenceResultInfoLock = new Object();

    final void saveWatchConnectionCollectLogForBluetoothState(int newBluetoothState) {
        WatchConnectionCollectLogInfo watchConnectionCollectLogInfo = new WatchConnectionCollectLogInfo();
        watchConnectionCollectLogInfo.setFixedValueAndSave(mGattClientService,
                ((newBluetoothState == BluetoothAdapter.STATE_ON) ? 1 : 0));
    }

    /**
     * Skipped when onConnected never ran for this connection, since neither the device nor a step
     * was recorded.
     */
    private void saveWatchConnectionCollectLogForConnection() {
        if (mDevice == null || mConnectionStep == ConnectionStep.NONE) {
            return;
        }

        WatchConnectionCollectLogInfo watchConnectionCollectLogInfo = new WatchConnectionCollectLogInfo();

        WatchInfo watchInfo = mGattClientService.getWatchInfo(mDevice);
        watchConnectionCollectLogInfo.mWatchId = watchInfo.getWatchIdForCollectLog();
        watchConnectionCollectLogInfo.mBLEWatchModel = watchInfo.getDeviceName();

        // 接続方法
        watchConnectionCollectLogInfo.mBLEConnectType = ((mWfsBlefKindsOfConnection == -1) ? String.valueOf(99) : String.valueOf(mWfsBlefKindsOfConnection));

        // 切断時の処理
        if (mConnectionStep == ConnectionStep.CONNECTED) {
            watchConnectionCollectLogInfo.mBLEDisconnectedState = String.valueOf(1);    // 接続直後
        } else if (mConnectionStep == ConnectionStep.DISCOVER_SERVICES) {
            watchConnectionCollectLogInfo.mBLEDisconnectedState = String.valueOf(2);    // ディスカバリ完了
        } else if (mConnectionStep == ConnectionStep.FINISH_CONFIG) {
            watchConnectionCollectLogInfo.mBLEDisconnectedState = String.valueOf(3);    // 接続完了
        }

        // 接続経過時間
        if (mConnectedElapsedTime > 0) {
            // Whole seconds, truncated: a connection of 65432 ms logs "65".
            watchConnectionCollectLogInfo.mBLEConnectionTime = String.valueOf((SystemClock.elapsedRealtime() - mConnectedElapsedTime) / 1000L);
        }

        // 切断理由
        watchConnectionCollectLogInfo.mBLEDisconnectedReason = mIsDisconnectedFromUser ? String.valueOf(1) : "";

        // Logs at most the first four samples and stops at the first -100 entry; for example,
        // {-60, -72, -100, -55} logs only -60 and -72.
        for (int i = 0; i < mRssiArray.length; i++) {
            // RSSI値
            if (i >= 4 || mRssiArray[i] == -100) {
                break;
            }
            if (i == 0) {
                watchConnectionCollectLogInfo.mBLERssi0 = String.valueOf(mRssiArray[i]);
            } else if (i == 1) {
                watchConnectionCollectLogInfo.mBLERssi1 = String.valueOf(mRssiArray[i]);
            } else if (i == 2) {
                watchConnectionCollectLogInfo.mBLERssi2 = String.valueOf(mRssiArray[i]);
            } else if (i == 3) {
                watchConnectionCollectLogInfo.mBLERssi3 = String.valueOf(mRssiArray[i]);
            }
        }
        // The reference is copied under the lock so the rest of the method uses one object even if
        // the setter replaces it. The object's own fields are read without the lock.
        WatchDataSequenceResultInfo watchDataSequenceResultInfo;
        synchronized (mAirDataSequenceResultInfoLock) {
            watchDataSequenceResultInfo = mAirDataSequenceResultInfo;
        }
        String numberOfRestart;
        if (watchDataSequenceResultInfo == null) {
            // No sequence result exists, so the log records UNEXE and a restart count of "00".
            watchConnectionCollectLogInfo.mAirDataResult = WatchDataSequenceResultInfo.SequenceResult.UNEXE.getFirebaseValue();
            numberOfRestart = "00";
        } else {
            watchDataSequenceResultInfo.dumpStatus();

            watchConnectionCollectLogInfo.mAirDataResult = watchDataSequenceResultInfo.mResult.getFirebaseValue();
            if (watchDataSequenceResultInfo.mWatchVersionInformation != null) {
                // Any spaces in the hex text are replaced by slashes.
                watchConnectionCollectLogInfo.mAirDataWatchVersion = CasioLibUtil.toHaxString(watchDataSequenceResultInfo.mWatchVersionInformation).replace(" ", "/");
            }
            if (watchDataSequenceResultInfo.mAppVersionInformation != null) {
                watchConnectionCollectLogInfo.mAirDataAppVersion = CasioLibUtil.toHaxString(watchDataSequenceResultInfo.mAppVersionInformation).replace(" ", "/");
            }
            // Integer.MIN_VALUE marks a value that was never received, and such fields stay unset.
            // The byte cast keeps only the low 8 bits, so 300 would be logged as 44.
            if (watchDataSequenceResultInfo.mDrspCategories != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataCategories = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mDrspCategories);
            }
            if (watchDataSequenceResultInfo.mBatteryLevel != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataBatteryLevel = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mBatteryLevel);
            }
            if (watchDataSequenceResultInfo.mTemperature != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataTemperature = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mTemperature);
            }
            if (watchDataSequenceResultInfo.mFlashStatus != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataFlashStatus = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mFlashStatus);
            }
            if (watchDataSequenceResultInfo.mStartStateReason != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataStartStateReason = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mStartStateReason);
            }
            if (watchDataSequenceResultInfo.mMtuSize != Integer.MIN_VALUE) {
                watchConnectionCollectLogInfo.mAirDataMtuSize = CasioLibUtil.toHaxString((byte) watchDataSequenceResultInfo.mMtuSize);
            }

            // 再開セクタ数 (0～99, 2桁)
            int intRestartCount = watchDataSequenceResultInfo.mRestartSectorCount;
            // Clamped to 0..99 and then zero-padded to two digits: -3 gives "00", 7 gives "07" and
            // 150 gives "99".
            if (intRestartCount < 0) {
                intRestartCount = 0;
            } else if (99 < intRestartCount) {
                intRestartCount = 99;
            }
            numberOfRestart = (intRestartCount < 10 ? "0" : "") + String.valueOf(intRestartCount);
        }
        watchConnectionCollectLogInfo.mAirDataRestartSectorCount = numberOfRestart;

        // The fixed value 2 marks a connection log, whereas Bluetooth-state logs pass 1 or 0.
        watchConnectionCollectLogInfo.setFixedValueAndSave(mGattClientService, 2); // 接続時ログ
    }

    /**
     * Also runs from the delayed task, so it reads the name and the enable flag at run time. After
     * a disconnect has run clear(), the name is null and nothing is sent.
     */
    final void sendConnectedAnalytics(Action action) {
        Log.d(Tag.OTHER, "sendConnectedAnalytics() device=" + mDeviceName + ", enable=" + mEnableAnalytics + ", action=" + action);
        if (!mEnableAnalytics) {
            return;
        }
        if (mDeviceName == null) {
            return;
        }
        CasioLib.getInstance().getAnalytics().sendEventTracker(Category.WATCH, action, mDeviceName);
    }

    /**
     * For pairing-type watches that finished configuration, this cancels the pending delayed
     * CONNECT. If the disconnect came within 2000 ms of a time write, TIME_ADJUST is sent in its
     * place.
     */
    private void sendConnectedAnalyticsOnDisconnect() {
        if (mDeviceType == null) {
            return;
        }
        if (!mDeviceType.isNoPairing() && mConnectionStep == ConnectionStep.FINISH_CONFIG) {
            mGattClientService.cancel("private/connect_event_tracker");
            if (isTimeAdjust()) {
                sendConnectedAnalytics(Action.TIME_ADJUST);
            }
        }
    }

    /**
     * For pairing-type watches, only NORMAL connections schedule CONNECT, 2000 ms later under the
     * key that the disconnect path cancels. No-pairing watches send at once: TIME_ADJUST for a
     * kind value of 3, CONNECT otherwise.
     */
    private void sendConnectedAnalyticsOnFinishConfig() {
        if (mDeviceType == null) {
            return;
        }
        if (!mDeviceType.isNoPairing()) {
            if (mConnectType == ConnectType.NORMAL) {
                mGattClientService.schedule("private/connect_event_tracker", new Runnable() {
                    @Override
                    public void run() {
                        sendConnectedAnalytics(Action.CONNECT);
                    }
                }, TIME_ADJUST_DISCONNECT_FROM_WRITE_CTS);
            }

        } else {
            sendConnectedAnalytics((mWfsBlefKindsOfConnection == 3) ? Action.TIME_ADJUST : Action.CONNECT);
        }
    }

    private void sendConnectionStateAnalytics() {
        // Computed before the guards so the debug log shows the value even when nothing is sent.
        long value = getKindsOfConnectionValue() + mConnectionStep.getValue();
        Log.d(Tag.OTHER, "sendConnectionStateAnalytics() device=" + mDeviceName + ", value=" + value
                + ", enable=" + mEnableAnalytics
                + ", kinds=" + mWfsBlefKindsOfConnection + ", connectType=" + mConnectType
                + ", connectionStep=" + mConnectionStep);
        if (!mEnableAnalytics) {
            return;
        }
        if (mDeviceName == null) {
            return;
        }
        if (mDeviceType == null) {
            return;
        }
        if (mConnectionStep == ConnectionStep.NONE) {
            return;
        }
        // Skips pairing-type watches connected as FINDME; no-pairing watches are still reported.
        if (!mDeviceType.isNoPairing() && mConnectType == ConnectType.FINDME) {
            return; // ファインダーは送信しない
        }
        CasioLib.getInstance().getAnalytics().sendEventTracker(Category.CONNECTION_STATUS, mDeviceName, String.valueOf(value));
    }

    /**
     * Of the connect type and finish config, whichever arrives second triggers the connected
     * event; when the step is already FINISH_CONFIG, it is sent here.
     */
    final void setConnectType(ConnectType connectType) {
        mConnectType = connectType;
        if (mConnectionStep == ConnectionStep.FINISH_CONFIG) {
            sendConnectedAnalyticsOnFinishConfig();
        }
    }

    /**
     * Drops any previous listener first so that repeated calls never leave two attached. A null
     * service leaves none attached.
     */
    private void setCurrentTimeService() {
        resetCurrentTimeService();
        mCasioCurrentTimeService = mGattClientService.getCasioCurrentTimeService();
        if (mCasioCurrentTimeService != null) {
            mCasioCurrentTimeService.addListener(mCasioCurrentTimeServiceListener);
        }
    }

    /**
     * Only unregisters the two service listeners. Recorded state and the current-time listener
     * stay as they are.
     */
    public void close() {
        mGattClientService.removeOnConnectionStateChangeListener(mOnConnectionStateChangeListener);
        mGattClientService.removeOnRemoteRssiChangedListener(mOnRemoteRssiChangedListener);
    }

    public WatchDataSequenceResultInfo getAirDataSequenceResultInfo() {
        synchronized (mAirDataSequenceResultInfoLock) {
            return mAirDataSequenceResultInfo;
        }
    }

    /**
     * Has side effects: it attaches the current-time listener and sets the step to
     * DISCOVER_SERVICES. If it runs before onConnected, onConnected moves the step back to
     * CONNECTED.
     */
    public ICasioLibServer getCasioLibServer() {
        setCurrentTimeService();
        onServicesDiscovered();
        return mCasioLibServer;
    }

    /**
     * An unpaired watch counts as a new device, which gives base 10 instead of 20 in the status
     * value. The start time set here drives the logged connection time.
     */
    public void onConnected(BluetoothDevice device) {
        mConnectionStep = ConnectionStep.CONNECTED;
        WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
        mDevice = watchInfo.getDevice();
        mDeviceName = watchInfo.getDeviceName();
        mDeviceType = watchInfo.getDeviceType();
        mIsConnectNewDevice = !mGattClientService.getWatchInfo(device).isPaired();
        mConnectedElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * The disconnect path later marks this object DISCONNECT and copies its fields into the
     * connection log.
     */
    public void setAirDataSequenceResultInfo(WatchDataSequenceResultInfo info) {
        synchronized (mAirDataSequenceResultInfoLock) {
            mAirDataSequenceResultInfo = info;
        }
    }

    /**
     * Suppresses both event kinds until the next disconnect resets the flag; the connection log is
     * still saved.
     */
    public void setDisableAnalyticsOnCurrentConnection() {
        mEnableAnalytics = false;
    }

    /**
     * Makes the next connection log record 1 as the disconnect reason; clear() resets it after the
     * disconnect.
     */
    public void setDisconnectedFromUser() {
        mIsDisconnectedFromUser = true;
    }
}
