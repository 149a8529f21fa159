/*
 * Runs the second half of a connection for a QW5594Handler as a chain of message codes. The
 * connection kind decides which steps run: the SModeCustomize read, mission log read, altitude
 * transfer, exercise transfer, altimeter correction, CctsCt write and air data write. A step that
 * does not apply to a kind posts the next code itself, so the chain continues without a request.
 * The connection kind and the stored analytics info are shared with the owner.
 */
package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class QW5594SecondHalfConnectHandlerTask implements BleConfigurationHandlers.IHandlerTask {

    final QW5594Handler owner;

    QW5594SecondHalfConnectHandlerTask(final QW5594Handler owner) {
        this.owner = owner;
    }

    @Override
    public void onHandleMessage(final int msg, final Object obj) {
        final BleConfiguration config = owner.getConfiguration();
        switch (msg) {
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

            // DST状態読み取り完了.
            case 34:
                byte[] cwfsDst = null;
                if (obj instanceof byte[]) {
                    // 値が取得できなかった場合はnullのまま作成する.
                    cwfsDst = (byte[]) obj;
                }
                final CasioLibUtil.DeviceType deviceType = owner.getDeviceType();
                DstWatchStateValuesCreator.DstWatchStateValues values;
                // Device types with isUseWT5City take their values from
                // getDstWatchStateValuesOnWT5City, and both creators accept a null cwfsDst.
                if (deviceType.isUseWT5City()) {
                    values = DstWatchStateValuesCreator.getDstWatchStateValuesOnWT5City(owner.getGattClientService(), cwfsDst, deviceType);
                } else {
                    values = DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), cwfsDst, deviceType);
                }
                config.requestWriteCwfsDstWatchStateValues(values);
                break;

            // DST状態書き込み完了.
            case 6:
                // グーグルアナリティクスデータを読み出す.
                if (owner.mIsNeedResetGoogleAnalyticsData) {
                    // A pending reset always uses END with true, whatever the kind.
                    config.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer.TimeOutType.END, true);
                } else {
                    // Kinds 0 and 1 use ABORT with true and kind 3 uses ABORT with false; others
                    // post 102 with no payload and keep the stored info.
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
                // Uploads only with stored info, a device type that allows it and
                // isEnableDataSize.
                if (owner.mWatchGoogleAnalyticsInfo != null) {
                    if (owner.getDeviceType().isSendAnalyticsForAWS()) {
                        if (owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
                            owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender()
                                    .send(owner.mWatchGoogleAnalyticsInfo, config.getWatchInfo().getDevice());
                        }
                    }
                }

                // Kinds 0, 1 and 5 request the SModeCustomize read; other kinds post 118 and go to
                // the altimeter step.
                if (owner.mKindsOfConnection == 0 ||
                        owner.mKindsOfConnection == 1 ||
                        owner.mKindsOfConnection == 5) {
                    config.requestReadCwfsSModeCustomize();
                } else {
                    owner.sendEmptyMessage(118);
                }
                break;

            // グーグルアナリティクスデータの保持.
            case 102:
            {
                if (obj instanceof WatchGoogleAnalyticsInfo) {
                    // The info is only kept here; no updateGoogleAnalyticsData call is made.
                    owner.mWatchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) obj;
                }

                // Kind 4 skips the mission log read and posts 117. Under 117 it then posts 106,
                // and under 106 it posts 103, so kind 4 reaches the air data write with no
                // transfers.
                if (owner.mKindsOfConnection != 4) {
                    config.requestReadCwfsMissionLog();
                } else {
                    owner.sendEmptyMessage(117);
                }
            }
            break;

            // エアーデータ書き込み
            case 103:
            {
                config.requestWriteAirData(owner.mKindsOfConnection);
            }
            break;

            // 運動データ転送.
            case 106:
                // Every kind except 4 transfers exercise data; kind 4 goes to the air data write.
                if (owner.mKindsOfConnection != 4) {
                    config.requestTransExerciseDataForQW5594();
                } else {
                    owner.sendEmptyMessage(103);
                }
                break;

            // 高度計の校正.
            case 118:
            {
                // Only kind 3 starts the altimeter correction; other kinds post 119 for the CctsCt
                // write.
                if (owner.mKindsOfConnection == 3) {
                    config.requestStartCorrectAltimeter();
                } else {
                    owner.sendEmptyMessage(119);
                }
            }
            break;

            // 高度データ転送.
            case 117:
            {
                // Returns at once so kind 4 never requests the altitude transfer.
                if (owner.mKindsOfConnection == 4) {
                    owner.sendEmptyMessage(106);
                    return;
                }
                config.requestTransAltitudeData();
            }
            break;

            // Cctsの書き込み.
            case 119:
                // Kinds 3, 4 and 8 use the no-wait write. Kinds 3 and 4 then post 200 at once,
                // while kind 8 posts nothing here.
                if (owner.mKindsOfConnection != 3 &&
                        owner.mKindsOfConnection != 4 &&
                        owner.mKindsOfConnection != 8) {
                    config.requestWriteCctsCt();
                } else {
                    config.requestWriteCctsCtNoWaitResponse();
                    if (owner.mKindsOfConnection != 8) {
                        owner.sendEmptyMessage(200);
                    }
                }
                break;

            // 終了処理.
            case 200:
                // Kinds 3 and 4 mark success-and-disconnect, and kind 8 neither marks that nor
                // sleeps. Every other kind sleeps one second.
                if (owner.mKindsOfConnection == 3 ||
                        owner.mKindsOfConnection == 4) {
                    owner.setFailureCause(BleConfiguration.FailureCause.SUCCESS_AND_DISCONNECT);
                } else if (owner.mKindsOfConnection != 8) {
                    SystemClock.sleep(1000L);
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
