package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

/**
 * Second half of the connection sequence. Most steps branch on mHandler.mKindsOfConnection.
 */
class BleConfigurationHandlers$QW3452Handler$SecondHalfConnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
    final BleConfigurationHandlers$QW3452Handler mHandler;

    BleConfigurationHandlers$QW3452Handler$SecondHalfConnectHandlerTask(BleConfigurationHandlers$QW3452Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onHandleMessage(int what, Object obj) {
        BleConfiguration configuration = mHandler.getConfiguration();
        switch (what) {

            case 5: {
                // A byte[] payload is stored and written back. Any other obj, including null,
                // sends message 999 instead.
                if ((obj instanceof byte[])) {
                    byte[] value = (byte[]) obj;
                    configuration.updateCwfsSBLE(value);
                    configuration.requestWriteCwfsSBLE(value);
                    break;
                }
                mHandler.sendEmptyMessage(999);
                break;
            }

            case 6: {
                configuration.requestReadCwfsModuleId();
                break;
            }

            case 34: {
                byte[] value = null;
                if (obj instanceof byte[]) {
                    value = (byte[]) obj;
                }
                CasioLibUtil$DeviceType deviceType = mHandler.getDeviceType();
                final byte[] data = DstWatchStateValuesCreator.getDstWatchStateValues(
                        mHandler.getGattClientService(), value, deviceType);
                configuration.requestWriteCwfsDstWatchStateValues(data);
                break;
            }

            case 35: {
                if (mHandler.mWatchGoogleAnalyticsInfo != null
                        && mHandler.getDeviceType().isSendAnalyticsForAWS()
                        && mHandler.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                    // AWSのGoogleAnalyticsデータ送信
                    mHandler.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                            .send(mHandler.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
                }
                // Kinds 3 and 4 write the current time without waiting for a response. All other
                // kinds wait.
                if (mHandler.mKindsOfConnection == 3
                        || mHandler.mKindsOfConnection == 4) {
                    configuration.requestWriteCctsCtNoWaitResponse();
                } else {
                    configuration.requestWriteCctsCt();
                }
                break;
            }

            case 108: {
                // Kind 3 transfers CEP data here and writes leap second information on 105. Other
                // kinds write leap seconds here and air data on 105.
                if (mHandler.mKindsOfConnection == 3) {
                    configuration.requestTransCEPData();
                } else {
                    configuration.requestWriteCwfsLeapSecondInformation();
                }
                break;
            }

            case 105: {
                if (mHandler.mKindsOfConnection == 3) {
                    configuration.requestWriteCwfsLeapSecondInformation();
                } else {
                    configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                }
                break;
            }

            case 104: {
                configuration.requestTransLogAndPointMemoryData(false);
                break;
            }

            case 112: {
                configuration.requestReadCwfsDstWatchState();
                break;
            }

            case 113: {
                // A missing or non-byte[] payload sends message 999 and skips the battery update.
                if (!(obj instanceof byte[])) {
                    mHandler.sendEmptyMessage(999);
                    break;
                }

                int batteryLevel = RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel((byte[]) obj);
                WatchInfo watchInfo = configuration.getWatchInfo();
                // The cast keeps only the low 8 bits, so a level of 200 is stored as -56.
                watchInfo.setBatteryLogLatest((byte) batteryLevel);
                mHandler.getGattClientService().saveWatchInfo(watchInfo);

                boolean isEnabledDataTransmit = mHandler.getGattClientService().isEnabledDataTransmitOnConnection();
                // With data transmit on connection disabled, the log transfer is skipped and the
                // sequence jumps to message 105.
                if (!isEnabledDataTransmit) {
                    mHandler.sendEmptyMessage(105);
                } else {
                    configuration.requestTransLogAndPointMemoryData(true);
                }
                break;
            }

            case 110: {
                byte[] value = null;
                if (obj instanceof byte[]) {
                    value = (byte[]) obj;
                }
                // A null payload skips the module ID update and the serial request, but the
                // sequence still continues below.
                if (null != value) {
                    String serial = CasioLibUtil.toHaxStringNoSpace(value);
                    WatchInfo watchInfo = configuration.getWatchInfo();
                    GattClientService service = mHandler.getGattClientService();
                    if (!TextUtils.isEmpty(serial) &&
                            !serial.equals(watchInfo.getModuleId())) {
                        // 値が変わっていたら ModuleId を更新しておく。
                        watchInfo.setModuleId(serial);
                        // The serial is cleared so it is fetched again for the new module ID. The
                        // serial request is sent even when the ID is unchanged.
                        watchInfo.setSerial(null); // シリアル再取得のために nullをセット
                        service.saveWatchInfo(watchInfo);
                    }
                    // シリアル取得
                    configuration.requestGetSerialAsync();
                }
                // Kinds 0, 1 and 5 read the watch condition next. Other kinds go straight to
                // writing air data.
                if (mHandler.mKindsOfConnection == 0
                        || mHandler.mKindsOfConnection == 1
                        || mHandler.mKindsOfConnection == 5) {
                    configuration.requestReadCwfsWatchCondition();
                } else {
                    configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                }
                break;
            }

            case 200: {
                // Kinds 3 and 4 finish with SUCCESS_AND_DISCONNECT and no wait. Other kinds sleep
                // 1 s on this thread first.
                if (mHandler.mKindsOfConnection == 3
                        || mHandler.mKindsOfConnection == 4) {
                    mHandler.setFailureCause(BleConfiguration$FailureCause.SUCCESS_AND_DISCONNECT);
                } else {
                    SystemClock.sleep(1000L);
                }

                // Watch data is updated before settings are marked finished and the finish is
                // notified.
                BleConfigurationHandlers.updateWatchDataOnConnected(mHandler.getBaseHandler(), mHandler.mKindsOfConnection);
                mHandler.finishAllSettings();
                configuration.notifyOnFinishIfNeeded();
                break;
            }

            default:
                break;
        }
    }
}
