/*
 * Runs the second half of a connection for a QW5554Handler as a switch on integer message codes.
 * Most cases issue one configuration request, and some post the next code to the owner with
 * sendEmptyMessage instead. The owner's mKindsOfConnection chooses the branches. The owner's
 * mWatchGoogleAnalyticsInfo carries the info stored under code 102 to the upload done under code
 * 35. Code 999 is posted when an expected byte array is missing, and code 200 finishes the
 * settings and notifies completion.
 */
package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;

class QW5554SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

    /**
     * Source of the configuration, device type and shared connection state, and the handler that
     * codes are posted to.
     */
    final QW5554Handler owner;

    QW5554SecondHalfConnectHandlerTask(final QW5554Handler owner) {
        this.owner = owner;
    }

    @Override
    public void onHandleMessage(final int msg, final Object obj) {
        final BleConfiguration config = owner.getConfiguration();
        switch (msg) {
            // CWFS SBLE読み出し完了.
            case 5:
                // A missing or non-array payload posts 999 and writes nothing; otherwise the same
                // bytes are stored with updateCwfsSBLE before being passed to
                // requestWriteCwfsSBLE.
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

            // DST状態読み取り完了.
            case 34:
                // If the payload is not a byte array, cwfsDst stays null, but the values are still
                // built and the write is still requested.
                byte[] cwfsDst = null;
                if (obj instanceof byte[]) {
                    // 値が取得できなかった場合はnullのまま作成する.
                    cwfsDst = (byte[]) obj;
                }
                final DstWatchStateValuesCreator.DstWatchStateValues values = DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), cwfsDst, owner.getDeviceType());
                config.requestWriteCwfsDstWatchStateValues(values);
                break;

            // DST状態書き込み完了.
            case 6:
                // グーグルアナリティクスデータを読み出す.
                if (owner.mIsNeedResetGoogleAnalyticsData) {
                    // A pending reset overrides the connection kind and always uses END with true.
                    config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                } else {
                    // Kinds 0 and 1 transfer with ABORT and true, and kind 3 with ABORT and false.
                    // Any other kind, for example 4, skips the transfer and posts 102 with no
                    // payload, so the stored info is left as it was.
                    switch (owner.mKindsOfConnection) {
                        case 0:
                        case 1:
                            config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, true);
                            break;
                        case 3:
                            config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.ABORT, false);
                            break;
                        default:
                            owner.sendEmptyMessage(102);
                            break;
                    }
                }
                break;

            // グーグルアナリティクスデータ転送完了.
            case 35:
                // Uploads only when info was stored under 102, the device type allows it and
                // isEnableDataSize is true; a failed check only skips the upload.
                if (owner.mWatchGoogleAnalyticsInfo != null) {
                    if (owner.getDeviceType().isSendAnalyticsForAWS()) {
                        if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                            owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                                    .send(owner.mWatchGoogleAnalyticsInfo, config.getWatchInfo().getDevice());
                        }
                    }
                }

                // Kinds 3 and 4 use the write that does not wait for a response, matching the
                // success-and-disconnect path they take under 200.
                if (owner.mKindsOfConnection == 3 ||
                        owner.mKindsOfConnection == 4) {
                    config.requestWriteCctsCtNoWaitResponse();
                } else {
                    config.requestWriteCctsCt();
                }
                break;

            // グーグルアナリティクスデータの反映.
            case 102:
                // The info is kept on the owner so that code 35 can upload it, and
                // updateGoogleAnalyticsData runs only when it has watch status data.
                if (obj instanceof WatchGoogleAnalyticsInfo) {
                    final WatchGoogleAnalyticsInfo info = (WatchGoogleAnalyticsInfo) obj;
                    owner.mWatchGoogleAnalyticsInfo = info;
                    if (info.hasWatchStatusData()) {
                        BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(),
                                owner.mKindsOfConnection, info);
                    }
                }
                // Kinds 0, 1 and 3 transfer exercise data; other kinds, such as 4, post 103 and go
                // straight to the air data write.
                if (owner.mKindsOfConnection == 0 ||
                        owner.mKindsOfConnection == 1 ||
                        owner.mKindsOfConnection == 3) {
                    config.requestTransExerciseData();
                } else {
                    owner.sendEmptyMessage(103);
                }
                break;

            // エアーデータ書き込み
            case 103:
                config.requestWriteAirData(owner.mKindsOfConnection);
                break;

            // 終了処理.
            case 200:
                // Kinds 3 and 4 mark success-and-disconnect and do not wait; every other kind
                // blocks the handling thread for one second before the watch data update.
                if (owner.mKindsOfConnection == 3 ||
                        owner.mKindsOfConnection == 4) {
                    owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                } else {
                    SystemClock.sleep(1000L);
                }
                // デバイスデータの更新.
                BleConfigurationHandlers.updateWatchDataOnConnected(
                        owner.getBaseHandler(), owner.mKindsOfConnection
                );
                // Settings are finished before the finish notification, so listeners see the
                // completed state.
                owner.finishAllSettings();
                // onFinishを通知する.
                config.notifyOnFinishIfNeeded();
                break;
        }
    }
}
