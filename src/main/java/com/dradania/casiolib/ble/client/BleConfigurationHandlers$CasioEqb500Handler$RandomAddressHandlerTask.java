package com.dradania.casiolib.ble.client;

/**
 * Alternate step sequence for the handler. It writes time values, and both ending paths call
 * finishAllSettings.
 */
class RandomAddressHandlerTask
        implements BleConfigurationHandlers.IHandlerTask
{
    final BleConfigurationHandlers.CasioEqb500Handler handler;

    RandomAddressHandlerTask(BleConfigurationHandlers.CasioEqb500Handler parentObj)
    {
        this.handler = parentObj;
    }

    @Override
    public void onHandleMessage(int what, Object obj)
    {
        BleConfiguration configuration = handler.getConfiguration();
        switch (what)
        {
            default:
                return;

            // Requests connection priority, then finishes exactly as message 204 does.
            case 200:
                configuration.requestConnectionPriority();
                // fall through
            case 204:
                handler.finishAllSettings();
                configuration.notifyOnFinishIfNeeded();
                return;
            case 16:
                configuration.requestWriteCctsLti();
                return;
            case 17:
                configuration.requestWriteCctsCt();
                return;
            case 32:
                byte[] basicData = null;
                if ((obj instanceof byte[])) {
                    basicData = (byte[])obj;
                }

                // When the check fails, the SBasic write is skipped and the step falls through to
                // enable the SBLE CCC, as message 33 does.
                if (configuration.checkAndUpdateCwfsSBasic(basicData)) {
                    configuration.requestWriteCwfsSBasic(basicData);
                    return;
                }
                // fall through
            case 33:
                configuration.requestWriteCwfsSBleCcc(true);
                return;

            case 12:
                configuration.requestWriteCvssCvsf();
                return;

        }
    }
}
