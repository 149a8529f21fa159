package com.dradania.casiolib.ble.client;

/**
 * 再接続時に行うデータ送信の第2ステップを実行するクラス。<br>
 */
class BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectSTWHandlerTask
        implements BleConfigurationHandlers$IHandlerTask {
        final BleConfigurationHandlers$UseAllFeaturesModelHandlerBase owner;

        BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectSTWHandlerTask(BleConfigurationHandlers$UseAllFeaturesModelHandlerBase base) {
            owner = base;
        }

        @Override
        public void onHandleMessage(int msg, Object obj) {

            BleConfiguration config = owner.getConfiguration();

            switch (msg) {
            case 116:
                config.requestReadCwfsSTWControl();
                break;
            case 115:
                // The read bytes are stored and written back unchanged. A payload that is not
                // bytes posts 999 instead.
                if (obj instanceof byte[]) {
                    byte[] ss = (byte[])obj;
                    config.updateCwfsSTWConnectionParameter(ss);
                    config.requestWriteCwfsSSTWConnectionParameter(ss);
                } else {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 114:
                // Pending 999 messages are removed before finishing, so that path cannot follow a
                // completed step.
                owner.removeMessages(999);
                owner.finishAllSettings();
                owner.getConfiguration().notifyOnFinishIfNeeded();
                break;
            }
        }

    }
