package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class BleConfigurationHandlers$QW5604Handler$SecondHalfConnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
    final BleConfigurationHandlers$QW5604Handler owner;

    BleConfigurationHandlers$QW5604Handler$SecondHalfConnectHandlerTask(BleConfigurationHandlers$QW5604Handler handler) {
        owner = handler;
    }

        @Override
        public void onHandleMessage(int msg, Object obj) {

            BleConfiguration config = owner.getConfiguration();

            switch (msg) {
            // Second connect step for this model, handled one message at a time. Unknown message
            // numbers are ignored.
            case 108:
                config.requestReadCwfsDstWatchState();
                break;
            case 34:
                byte[] wtRes;
                // A payload that is not a byte array still leads to a write, with null passed to
                // the creator.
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
                // Without a byte payload neither the module id nor the serial is touched, but the
                // watch condition read still follows.
                if (mod != null) {
                    String newModuleId = CasioLibUtil.toHaxStringNoSpace(mod);
                    WatchInfo wi = config.getWatchInfo();
                    GattClientService s = owner.getGattClientService();
                    // An empty or unchanged id keeps the stored serial. A new id clears the serial
                    // and saves the record before the serial is fetched again.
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

                // Sending needs stored info from message 102, a device type that allows it and an
                // enabled data size.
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
                    // The reset flag wins over the connection kind. Kinds 0, 1 and 3 abort the
                    // transfer with different flags. Other kinds post 102 without info, which
                    // writes only the air data.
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
                // Kinds 3 and 4 end with success-and-disconnect as the cause. All other kinds
                // sleep 1000 ms on this thread before finishing.
                if (owner.mKindsOfConnection == 3
                        || owner.mKindsOfConnection == 4) {
                    owner.setFailureCause(BleConfiguration$FailureCause.SUCCESS_AND_DISCONNECT);
                } else {
                    SystemClock.sleep(1000);
                }
                BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
                owner.finishAllSettings();
                config.notifyOnFinishIfNeeded();
                break;
            default:
                break;
            }
        }

    }
