/*
 * Runs the second half of a connection for a QW5588Handler as a switch on integer message codes,
 * issuing configuration requests and posting follow-up codes through the owner. Code 6 starts a
 * module ID read. Code 110 refreshes the stored module ID, then requests the serial and the watch
 * condition. Code 113 stores the watch condition, and isEnableWatchCondition then decides whether
 * analytics are transferred. The same check under 102 chooses between writing air data and posting
 * 108 to read the DST state.
 */
package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class QW5588SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

    /**
     * Source of the configuration, device type, connection kind and watch-condition state shared
     * across messages.
     */
    final QW5588Handler owner;

    QW5588SecondHalfConnectHandlerTask(final QW5588Handler owner) {
        this.owner = owner;
    }

    @Override
    public void onHandleMessage(final int msg, final Object obj) {
        final BleConfiguration config = owner.getConfiguration();
        switch (msg) {
            // ModuleIDを読み出す.
            case 6:
                config.requestReadCwfsModuleId();
                break;

            // CWFS SBLE読み出し完了.
            case 5:
                // A non-array payload posts 999; otherwise the bytes are stored with
                // updateCwfsSBLE before the write request.
                if ((obj instanceof byte[]) == false) {
                    owner.sendEmptyMessage(999);
                } else {
                    final byte[] cwfsSBLE = (byte[]) obj;
                    config.updateCwfsSBLE(cwfsSBLE);
                    config.requestWriteCwfsSBLE(cwfsSBLE);
                }
                break;

            // DST状態を読み出す.
            case 108:
                config.requestReadCwfsDstWatchState();
                break;

            // DSTのバージョン取得完了.
            case 34:
                // cwfsDst stays null when the payload is not a byte array, and the DST values are
                // still built and written.
                byte[] cwfsDst = null;
                if (obj instanceof byte[]) {
                    // 値が取得できなかった場合はnullのまま作成する.
                    cwfsDst = (byte[]) obj;
                }
                final DstWatchStateValuesCreator.DstWatchStateValues values = DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), cwfsDst, owner.getDeviceType());
                config.requestWriteCwfsDstWatchStateValues(values);
                break;

            // グーグルアナリティクスデータ転送完了.
            case 35:
                // Upload needs stored info, a device type that allows it and isEnableDataSize; if
                // any check fails, only the upload is skipped.
                if (owner.mWatchGoogleAnalyticsInfo != null) {
                    if (owner.getDeviceType().isSendAnalyticsForAWS()) {
                        if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                            owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                                    .send(owner.mWatchGoogleAnalyticsInfo, config.getWatchInfo().getDevice());
                        }
                    }
                }

                // Kinds 3 and 4 use the CctsCt write that does not wait for a response; other
                // kinds wait.
                if (owner.mKindsOfConnection == 3 ||
                        owner.mKindsOfConnection == 4) {
                    config.requestWriteCctsCtNoWaitResponse();
                } else {
                    config.requestWriteCctsCt();
                }
                break;

            // グーグルアナリティクスデータの反映.
            case 102:
                // デバイスデータの更新
                if (obj instanceof WatchGoogleAnalyticsInfo) {
                    final WatchGoogleAnalyticsInfo info = (WatchGoogleAnalyticsInfo) obj;
                    // Kept on the owner for the upload under code 35.
                    owner.mWatchGoogleAnalyticsInfo = info;
                    if (info.hasWatchStatusData()) {
                        BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(),
                                owner.mKindsOfConnection, info);
                    }
                }

                // A usable watch condition leads to the air data write; otherwise 108 is posted,
                // which requests the DST state read instead.
                if (owner.isEnableWatchCondition()) {
                    config.requestWriteAirData(owner.mKindsOfConnection);
                } else {
                    owner.sendEmptyMessage(108);
                }
                break;

            // ModuleID読み出し完了.
            case 110:
                // Without a byte-array payload, the module ID and serial steps are skipped, but
                // the watch condition read is still requested.
                byte[] moduleIdValue = null;
                if (obj instanceof byte[]) {
                    moduleIdValue = (byte[]) obj;
                }
                if (moduleIdValue != null) {
                    final String moduleId = CasioLibUtil.toHaxStringNoSpace(moduleIdValue);
                    final WatchInfo watchInfo = config.getWatchInfo();
                    final GattClientService gattClientService = owner.getGattClientService();
                    // ModuleIDが変わっていればシリアルをクリアして保存する.
                    if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
                        watchInfo.setModuleId(moduleId);
                        watchInfo.setSerial(null);
                        gattClientService.saveWatchInfo(watchInfo);
                    }
                    config.requestGetSerialAsync();
                }
                config.requestReadCwfsWatchCondition();
                break;

            // WatchConditionの読み出し完了
            case 113:
                // The bytes must be stored before isEnableWatchCondition runs, because that check
                // reads them.
                if (obj instanceof byte[]) {
                    final byte[] watchCondition = (byte[]) obj;
                    owner.setWatchConditionResult(watchCondition);
                    if (owner.isEnableWatchCondition()) {
                        // A pending reset uses END with true; otherwise kinds 0 and 1 use ABORT
                        // with true and kind 3 uses ABORT with false. Each of these returns, so
                        // 102 is not also posted.
                        if (owner.mIsNeedResetGoogleAnalyticsData) {
                            config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                            return;
                        }
                        switch (owner.mKindsOfConnection) {
                            case 0:
                            case 1:
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
                                return;
                            case 3:
                                config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
                                return;
                            default:
                                break;
                        }
                    }
                    // Reached when the condition is unusable or the kind has no transfer, for
                    // example kind 4, so analytics are skipped.
                    owner.sendEmptyMessage(102);
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;

            // 終了処理.
            case 200:
                // Every kind except 3 and 4 sleeps one second; 3 and 4 instead mark
                // success-and-disconnect.
                if (owner.mKindsOfConnection != 3 &&
                        owner.mKindsOfConnection != 4) {
                    SystemClock.sleep(1000L);
                } else {
                    owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                }
                BleConfigurationHandlers.updateWatchDataOnConnected(
                        owner.getBaseHandler(), owner.mKindsOfConnection
                );
                owner.finishAllSettings();
                // onFinishを通知する.
                config.notifyOnFinishIfNeeded();
                break;
        }
    }
}
