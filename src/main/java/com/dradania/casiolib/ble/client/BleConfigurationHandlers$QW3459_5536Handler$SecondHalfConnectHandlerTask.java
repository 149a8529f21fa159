package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

/**
 * Second half of the connection sequence. Analytics handling and most steps branch on
 * mHandler.mKindsOfConnection.
 */
class BleConfigurationHandlers$QW3459_5536Handler$SecondHalfConnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
    final BleConfigurationHandlers$QW3459_5536Handler mHandler;

    BleConfigurationHandlers$QW3459_5536Handler$SecondHalfConnectHandlerTask(BleConfigurationHandlers$QW3459_5536Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onHandleMessage(int what, Object obj) {
        BleConfiguration configuration = mHandler.getConfiguration();
        switch (what) {

            case 6: {
                configuration.requestReadCwfsModuleId();
                break;
            }

            case 102: {
                // Any other payload, including the empty message sent from case 110, keeps the
                // analytics info stored earlier.
                if (obj instanceof WatchGoogleAnalyticsInfo) {
                    mHandler.mWatchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) obj;
                }
                configuration.requestWriteAirData(mHandler.mKindsOfConnection);
                break;
            }

            case 34: {
                byte[] value = null;
                if (obj instanceof byte[]) {
                    value = (byte[]) obj;
                }
                CasioLibUtil$DeviceType deviceType = mHandler.getDeviceType();
                // WT5City models build DST values with their own creator. All others use the
                // common one.
                final byte[] data = deviceType.isUseWT5City() ?
                        DstWatchStateValuesCreator.getDstWatchStateValuesOnWT5City(
                                mHandler.getGattClientService(), value, deviceType) :
                        DstWatchStateValuesCreator.getDstWatchStateValues(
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
                configuration.requestReadCwfsDstWatchState();
                break;
            }

            case 110: {
                byte[] value = null;
                if (obj instanceof byte[]) {
                    value = (byte[]) obj;
                }
                // A null payload skips the module ID update and the serial request, but the
                // analytics steps below still run.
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

                // A pending analytics reset takes priority over the connection kind.
                if (mHandler.mIsNeedResetGoogleAnalyticsData) {
                    configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.END, true);
                    break;
                }

                // Kinds 0 and 1 transfer analytics with ABORT and true, kind 3 uses ABORT and
                // false. Any other kind skips the transfer and goes straight to message 102.
                if (mHandler.mKindsOfConnection == 0 ||
                        mHandler.mKindsOfConnection == 1) {
                    configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, true);
                    break;
                }

                if (mHandler.mKindsOfConnection == 3) {
                    configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, false);
                    break;
                }

                mHandler.sendEmptyMessage(102);
                break;
            }

            case 5: {
                // A missing or non-byte[] payload sends message 999 instead of writing.
                if (!(obj instanceof byte[])) {
                    mHandler.sendEmptyMessage(999);
                    break;
                }

                byte[] value = (byte[]) obj;
                configuration.updateCwfsSBLE(value);
                configuration.requestWriteCwfsSBLE(value);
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
