package com.dradania.casiolib.ble.client;

import android.os.SystemClock;

/**
 * Default step sequence that runs on the handler's messages. It calls back into the handler to
 * finish settings and to arm the timeout.
 */
class DefaultHandlerTask
        implements BleConfigurationHandlers.IHandlerTask
{
    final BleConfigurationHandlers.CasioEqb500Handler handler;
    /**
     * Starts true and is cleared only by message 201. Messages 13 and 14 then take the disabling
     * path instead of enabling the SBLE CCC or finishing.
     */
    private boolean mWriteEnableCccInConfig;

    DefaultHandlerTask(BleConfigurationHandlers.CasioEqb500Handler parentObj)
    {
        this.handler = parentObj;
        mWriteEnableCccInConfig = true;
    }

    @Override
    public void onHandleMessage(int what, Object obj)
    {
        BleConfiguration configuration = handler.getConfiguration();
        switch (what)
        {
            default:
                return;
            case 4:
                SystemClock.sleep(100L);
                configuration.requestWriteCvssANotComSetNotCcc(true);
                return;
            case 32:
                byte[] basicData = null;

                if ((obj instanceof byte[]))
                {
                    basicData = (byte[])obj;
                }

                // basicData stays null when the payload is not a byte array. When the check fails,
                // the SBasic write is skipped and the step does what message 33 does.
                if (!configuration.checkAndUpdateCwfsSBasic(basicData))
                {
                    configuration.requestWriteCvssANotWReqNotCcc(true);
                    return;
                }

                configuration.requestWriteCwfsSBasic(basicData);
                return;
            case 33:
                configuration.requestWriteCvssANotWReqNotCcc(true);
                return;
            case 200:
                handler.finishWriteNotifiedSetting();
                configuration.notifyOnFinishIfNeeded();
                return;
            case 12:
                SystemClock.sleep(100L);
                configuration.requestWriteIasAl();
                return;
            case 13:
                if (mWriteEnableCccInConfig)
                {
                    configuration.requestWriteCwfsSBleCcc(true);
                    return;
                }

                configuration.requestWriteCvssANotComSetNotCcc(false);
                return;
            case 201:
                mWriteEnableCccInConfig = false;
                configuration.requestWriteCvssANotWReqNotCcc(false);
                return;
            case 14:
                if (mWriteEnableCccInConfig)
                {
                    handler.finishWriteSetting();
                    configuration.notifyOnFinishIfNeeded();
                    // If notified settings are still pending, a failure is armed for the response
                    // timeout.
                    if (!handler.isFinishedNotifiedSetting())
                    {
                        handler.setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
                    }
                    return;
                }

                configuration.requestWriteCctsCt();
                return;
            case 204:
                handler.finishWriteNotifiedSetting();
                configuration.notifyOnFinishIfNeeded();
                return;
        }
    }
}
