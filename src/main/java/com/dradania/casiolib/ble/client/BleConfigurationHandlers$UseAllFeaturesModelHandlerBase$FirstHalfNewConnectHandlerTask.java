package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

/**
 * 新規接続時に行うデータ送信の第一ステップを実行するクラス。
 */
class BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfNewConnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
        final BleConfigurationHandlers$UseAllFeaturesModelHandlerBase owner;
        /**
         * Watch name from message 23. It stays null if that message never carried a String.
         */
        private String mReadWatchName;

        BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfNewConnectHandlerTask(BleConfigurationHandlers$UseAllFeaturesModelHandlerBase base) {
            owner = base;
            mReadWatchName = null;
        }

        @Override
        public void onHandleMessage(int msg, Object obj) {

            BleConfiguration config = owner.getConfiguration();

            switch (msg) {
            case 2:

                // Models that need it wait 2000 ms before the first request, blocking the handler
                // thread.
                if (owner.isWaitOnFirstWrite()) {
                    SystemClock.sleep(2000L);
                }

                owner.mCheckWaitForConnectionTask.run();
                break;
            case 38:
                config.requestReadCwfsWn();
                break;
            case 23:
                if (obj instanceof String) {
                    mReadWatchName = (String)obj;
                    config.requestReadCwfsBLEF();
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 18:
                // A new connection accepts only kinds 0 and 1, and both always set the analytics
                // reset flag. Any other kind, or a payload that is not bytes, posts 999.
                if (obj instanceof byte[]) {
                    owner.mKindsOfConnection = RemoteCasioWatchFeaturesService
                            .getBLEFKindsOfConnection((byte[])obj);
                    config.setWfsBlefKindsOfConnection(owner.mKindsOfConnection);
                    switch (owner.mKindsOfConnection) {
                    case 0:
                    case 1:
                        owner.mIsNeedResetGoogleAnalyticsData = true;
                        config.requestWriteCwfsAi();
                        break;
                    default:
                        Log.d(Log$Tag.BLUETOOTH, "New connection, bat kinds-of-connection is not connection.");
                        owner.sendEmptyMessage(999);
                        break;
                    }
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 26:
                WatchInfo watchInfo = config.getWatchInfo();
                // A null name keeps the stored name, but the watch info is saved either way before
                // the second step starts.
                if (mReadWatchName != null) {
                    watchInfo.setName(mReadWatchName);
                }
                owner.getGattClientService().saveWatchInfo(watchInfo);
                owner.startSecondHalfTask();
                break;

            case 27:
                // Repeats the connection check after 3000 ms rather than at once.
                owner.postDelayed(owner.mCheckWaitForConnectionTask, 3000L);
                break;
            }
        }

    }
