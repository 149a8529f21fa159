package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.location.LocationAndHeightServer;
import com.dradania.casiolib.location.LocationAndHeightServer$IReceiveLocationIndicatorCommandListener;

/**
 * 再接続時に行うデータ送信の第2ステップを実行するクラス。
 */
class BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectLocationIndicatorHandlerTask
        implements BleConfigurationHandlers$IHandlerTask,
        LocationAndHeightServer$IReceiveLocationIndicatorCommandListener {

        final BleConfigurationHandlers$UseAllFeaturesModelHandlerBase owner;

        private final LocationAndHeightServer mLocationAndHeightServer;

        public BleConfigurationHandlers$UseAllFeaturesModelHandlerBase$SecondHalfReconnectLocationIndicatorHandlerTask(BleConfigurationHandlers$UseAllFeaturesModelHandlerBase base) {
            owner = base;

            mLocationAndHeightServer =
                    base.getGattClientService().getLocationAndHeightServer();

            // The listener is registered here and removed only when message 40 arrives.
            mLocationAndHeightServer.
                addReceiveLocationIndicatorCommandListener(this);
        }

        @Override
        public void onHandleMessage(int msg, Object obj) {

            switch (msg) {
            case 39:
                // An Integer reply needs no action here. Anything else posts 999.
                if (!(obj instanceof Integer)) {
                    owner.sendEmptyMessage(999);
                }
                break;
            case 40:
                if (mLocationAndHeightServer != null) {
                    mLocationAndHeightServer.removeReceiveLocationIndicatorCommandListener(this);
                }

                // Queued 999 messages are dropped first, so none runs after the settings have
                // finished.
                owner.removeMessages(999);
                owner.finishAllSettings();
                owner.getConfiguration().notifyOnFinishIfNeeded();
                break;
            }
        }

        @Override
        public void onReceiveLocationIndicatorCommand(int command) {

            // Only command 0 changes state, and it replaces the stored connection kind with -2.
            if (command == 0) {

                owner.getConfiguration().setWfsBlefKindsOfConnection(-2);
            }
        }

    }
