package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * 接続時の第2ステップのタスク
 */
class BleConfigurationHandlers$QW5603Handler$SecondHalfConnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
    final BleConfigurationHandlers$QW5603Handler owner;

    BleConfigurationHandlers$QW5603Handler$SecondHalfConnectHandlerTask(BleConfigurationHandlers$QW5603Handler handler) {
        owner = handler;
    }

        /**
         * Runs the second connect step one message at a time: each case sends the next request,
         * and its reply comes back as a later message. Unknown message numbers are ignored.
         */
        @Override
        public void onHandleMessage(int msg, Object obj) {

            BleConfiguration config = owner.getConfiguration();

            switch (msg) {
            case 108:
                config.requestReadCwfsDstWatchState();
                break;
            case 34:
                byte[] wtRes;
                // A reply that is not a byte array does not stop the step. The state values are
                // still built and written, with null passed in place of the payload.
                if (obj instanceof byte[]) {
                    wtRes = (byte[])obj;
                } else {
                    wtRes = null;
                }
                config.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator
                        .getDstWatchStateValues(owner.getGattClientService(), wtRes, owner.getDeviceType()));
                break;
            case 6:
                config.requestReadCwfsModuleId();
                break;
            case 110:
                byte[] mod;
                if (obj instanceof byte[]) {
                    mod = (byte[])obj;
                } else {
                    mod = null;
                }
                // With no byte payload the module id and serial are left alone, but the watch
                // condition is still read.
                if (mod != null) {
                    String newModuleId = CasioLibUtil.toHaxStringNoSpace(mod);
                    WatchInfo wi = config.getWatchInfo();
                    GattClientService s = owner.getGattClientService();
                    // Only a non-empty id that differs from the stored one replaces it. The serial
                    // is cleared with it, and the record is saved before the serial is requested
                    // again.
                    if (!TextUtils.isEmpty(newModuleId)
                            && !newModuleId.equals(wi.getModuleId())) {
                        wi.setModuleId(newModuleId);
                        wi.setSerial(null);
                        s.saveWatchInfo(wi);
                    }
                    config.requestGetSerialAsync();
                }
                config.requestReadCwfsWatchCondition();
                break;
            case 5:
                byte[] ss;
                if (obj instanceof byte[]) {
                    ss = (byte[])obj;
                    config.updateCwfsSBLE(ss);
                    config.requestWriteCwfsSBLE(ss);
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;

            case 35:

                // Analytics are sent only when message 102 has stored info, the device type allows
                // sending and the info reports a usable data size.
                if (owner.mWatchGoogleAnalyticsInfo != null
                        && owner.getDeviceType().isSendAnalyticsForAWS()) {
                    if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                        owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(
                                owner.mWatchGoogleAnalyticsInfo,
                                config.getWatchInfo().getDevice());
                    }
                }

                // 接続種別が3,4の場合は応答を待たない
                if (owner.mKindsOfConnection == 3
                        || owner.mKindsOfConnection == 4) {
                    config.requestWriteCctsCtNoWaitResponse();
                } else {
                    config.requestWriteCctsCt();
                }
                break;
            case 102:
                if (obj instanceof WatchGoogleAnalyticsInfo) {
                    WatchGoogleAnalyticsInfo info = (WatchGoogleAnalyticsInfo)obj;
                    owner.mWatchGoogleAnalyticsInfo = info;
                    if (info.hasWatchStatusData()) {
                        BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(),
                                owner.mKindsOfConnection,
                                info);
                    }
                }

                config.requestWriteAirData(owner.mKindsOfConnection);
                break;
            case 113:
                if (obj instanceof byte[]) {
                    // A pending analytics reset takes precedence over the connection kind. Kinds 0
                    // and 1 abort with the flag true, and kind 3 aborts with it false. Any other
                    // kind skips the transfer and posts 102 with no payload, so only the air data
                    // is written.
                    if (owner.mIsNeedResetGoogleAnalyticsData) {
                        config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.END, true);
                    } else if (owner.mKindsOfConnection == 0
                            || owner.mKindsOfConnection == 1) {
                        config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, true);
                    } else if (owner.mKindsOfConnection == 3) {
                        config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, false);
                    } else {
                        owner.sendEmptyMessage(102);
                    }
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 200:
                // Kinds 3 and 4 finish with the cause set to success-and-disconnect. Other kinds
                // block this thread for 1000 ms first.
                if (owner.mKindsOfConnection == 3
                        || owner.mKindsOfConnection == 4) {
                    owner.setFailureCause(BleConfiguration$FailureCause.SUCCESS_AND_DISCONNECT);
                } else {
                    SystemClock.sleep(1000);
                }
                // The watch data update and finishAllSettings happen before
                // notifyOnFinishIfNeeded, which is always called last.
                BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
                owner.finishAllSettings();
                config.notifyOnFinishIfNeeded();
                break;
            default:
                break;
            }
        }

    }
