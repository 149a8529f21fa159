package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

/**
 * 再接続時に行うデータ送信の第一ステップを実行するクラス。
 */
class BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfReconnectHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
        final BleConfigurationHandlers$UseAllFeaturesModelHandlerBase owner;

        BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$FirstHalfReconnectHandlerTask(BleConfigurationHandlers$UseAllFeaturesModelHandlerBase base) {
            owner = base;
        }

        @Override
        public void onHandleMessage(int msg, Object obj) {

            BleConfiguration config = owner.getConfiguration();

            switch (msg) {
            case 2:

                // Models that need it block this thread for 2000 ms before the first request.
                if (owner.isWaitOnFirstWrite()) {
                    SystemClock.sleep(2000L);
                }

                owner.mCheckWaitForConnectionTask.run();
                break;
            case 38:
                config.requestReadCwfsAi();
                break;
            case 25:
                // A payload that is not a Boolean posts 999 without setting any failure cause.
                if (obj instanceof Boolean) {
                    if ((Boolean)obj) {
                        owner.getConfiguration().requestReadCwfsBLEF();
                    } else { // AIが一致しなければ例外扱い
                        // The cause is set before 999 is posted, so it is already in place when
                        // that message is handled.
                        owner.getGattClientService().getAnalyticsServer()
                                .setDisableAnalyticsOnCurrentConnection();
                        config.deleteWatchInfo();
                        owner.setFailureCause(BleConfiguration$FailureCause.MISMATCH_AI);
                        owner.sendEmptyMessage(999);
                    }
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 18:
                if (obj instanceof byte[]) {
                    owner.mKindsOfConnection = RemoteCasioWatchFeaturesService
                            .getBLEFKindsOfConnection((byte[])obj);
                    config.setWfsBlefKindsOfConnection(owner.mKindsOfConnection);
                    // Unlike a new connection, every kind is accepted here, and the model decides
                    // the next step.
                    owner.onReadKindsOfConnection();
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 27:
                owner.postDelayed(owner.mCheckWaitForConnectionTask, 3000L);
                break;
            case 24:
                owner.startSecondHalfTask();
                break;
            default:
                break;
            }
        }

    }
