package com.dradania.casiolib.ble.client;

import android.os.Looper;
import android.os.SystemClock;

import com.dradania.casiolib.ble.common.BleConstants$GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * Find-me setup that uses only the immediate alert service. Both ending paths call
 * finishAllSettings.
 */
final class BleConfigurationHandlers$CasioEqb500FindMeHandler
        extends BleConfiguration$ConfigurationHandlerBase
{
    private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS;
    static
    {
        PRIMARY_SERVICE_UUIDS = new BleConstants$GattUuid[] { BleConstants$GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE };
    }
    private boolean mIsRandomAddress = false;

    public BleConfigurationHandlers$CasioEqb500FindMeHandler(Looper looper, BleConfiguration configuration)
    {
        super(looper, configuration);
    }

    @Override
    protected BleConstants$GattUuid[] getPrimaryServiceUuids()
    {
        return PRIMARY_SERVICE_UUIDS;
    }

    @Override
    protected void onHandleMessage(int what, Object obj)
    {
        BleConfiguration configuration = getConfiguration();
        switch (what)
        {
            default:
                return;

            case 18:
                InhibitServiceDiscoveryServer inhibitServer = getGattClientService().getInhibitServiceDiscoveryServer();
                // Set here and read in message 8. A missing inhibit server counts as not random.
                mIsRandomAddress = (inhibitServer != null && inhibitServer.isLimitedRandomAddress());
                configuration.requestWriteCiasAlCcc(true);
                return ;

            case 2:
                if (isWaitOnFirstWrite()) {
                    SystemClock.sleep(2000L);
                }
                // With a random address the BLEF value is read first. Otherwise step 18 is queued
                // directly.
                if (CasioLibUtil.isRandomAddress(getGattClientService())){
                    configuration.requestReadCwfsBLEF();
                }
                else {
                    sendEmptyMessage(18);
                }
                return ;

            case 8:
                // A limited random address skips the ComSet CCC write, requests connection
                // priority, then falls through to finish as message 14 does.
                if (!mIsRandomAddress){
                    configuration.requestWriteCvssANotComSetNotCcc(true);
                    return;
                }
                else {
                    configuration.requestConnectionPriority();
                }
                // fall through
            case 14:
                finishAllSettings();
                configuration.notifyOnFinishIfNeeded();
                return ;

        }
    }

}
