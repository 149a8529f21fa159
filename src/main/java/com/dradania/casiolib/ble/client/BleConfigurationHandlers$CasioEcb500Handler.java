package com.dradania.casiolib.ble.client;

import android.os.Looper;
import android.os.SystemClock;

import com.dradania.casiolib.R$string;
import com.dradania.casiolib.ble.common.BleConstants$GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;

/**
 * Runs the configuration sequence for this watch over the current time and virtual server
 * services. Each message code is one step, and most steps issue the next GATT request.
 */
final class BleConfigurationHandlers$CasioEcb500Handler
  extends BleConfiguration$ConfigurationHandlerBase
{
  private static final BleConstants$GattUuid[] PRIMARY_SERVICE_UUIDS = {
          BleConstants$GattUuid.CASIO_CURRENT_TIME_SERVICE,
          BleConstants$GattUuid.CASIO_VIRTUAL_SERVER_SERVICE
  };
  private boolean mIsUpdatedDstVersion = false;
  /**
   * Starts true and is cleared only by message 201. It switches messages 13 and 14 from the
   * enabling path to the disabling path.
   */
  private boolean mWriteEnableCccInConfig = true;
  /**
   * Read once per handler. It is compared with the watch's DST version in message 36 and written
   * to the watch in message 100.
   */
  private final int mAppWatchVersion = BleConfigurationHandlers.getDstVersion();
  private boolean mSendReconnectToUpdateDstRuleNotification = false;

  public BleConfigurationHandlers$CasioEcb500Handler(Looper looper, BleConfiguration configuration)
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

      case 2:
        // The sleep blocks this handler's looper for two seconds, so every queued message waits
        // too.
        if (isWaitOnFirstWrite())
          SystemClock.sleep(2000L);
        configuration.requestReadCwfsSBLE();
        return;

      case 4:
        SystemClock.sleep(100L);
        configuration.requestWriteCvssANotComSetNotCcc(true);
        return;

      case 5:
        byte[] sbleData = null;
        if ((obj instanceof byte[]))
          sbleData = (byte[])obj;
        // Without a byte array payload the SBLE update and write are skipped, and the sequence
        // moves on to the alert level.
        if (sbleData == null) {
          configuration.requestWriteLlsAlertLevel();
          return;
        }
        configuration.updateCwfsSBLE(sbleData);
        configuration.requestWriteCwfsSBLE(sbleData);
        return;

      case 6:
        configuration.requestWriteLlsAlertLevel();
        return;

      case 7:
        configuration.requestWriteCiasAlCcc(true);
        return;

      case 8:
        configuration.requestWriteCvssANotWReqNotCcc(true);
        return;

      case 13:
        if (mWriteEnableCccInConfig) {
          configuration.requestReadCwfsSALM();
          return;
        }
        configuration.requestWriteCvssANotComSetNotCcc(false);
        return;

      case 14:
        if (mWriteEnableCccInConfig)
        {
          finishWriteSetting();
          configuration.notifyOnFinishIfNeeded();
          // Arms a failure message if the notified settings are not finished within the response
          // timeout.
          if (!isFinishedNotifiedSetting())
            setNoResponseFailedMessage(BleConfigurationHandlers.TIMEOUT_RESPONSE_TIME);
        }
        else {
          configuration.requestWriteCctsCt();
        }


        return;

      case 15:
        configuration.requestReadCwfsDstWatchState();
        return;

      case 34:
        byte[] watchStateData = null;
        if ((obj instanceof byte[])) {
          watchStateData = (byte[])obj;
        }
        configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValuesOn5427(getGattClientService(), watchStateData));
        return;

      case 35:
        SystemClock.sleep(100L);
        configuration.requestWriteIasAl();
        return;

      case 36:
        byte[] versionData = null;
        if ((obj instanceof byte[]))
          versionData = (byte[])obj;
        if (versionData == null) {
          sendEmptyMessage(999);
          return;
        }
        int version = RemoteCasioWatchFeaturesService$VersionInformation.DST_VERSION.getVersion(versionData);
        // On a reconnect, a mismatch always sends DST data. During pairing it sends only when the
        // setting allows; otherwise a reconnect prompt is flagged for message 200.
        if (version != mAppWatchVersion) {
          if (!isPairingConnect())
          {
            configuration.requestSendDstData(true);
            return;
          }
          if (CasioLibUtil.isEnableUpdateDstOnPairing(getGattClientService()))
          {
            configuration.requestSendDstData(true);
            return;
          }

          mSendReconnectToUpdateDstRuleNotification = true;
        }
        // DST data is not sent now; write back the version the watch reported
        configuration.requestWriteCwfsVersionInformation(version);
        return;

      case 37:

        // True only once message 100 has run.
        if (mIsUpdatedDstVersion) {
          BleConfigurationHandlers.sendDstRuleUpdatedNotification(getGattClientService(), mAppWatchVersion);
        }

        return;

      case 202:
      {
        configuration.requestReadCwfsVersionInformation();
        return ;
      }
      case 201:
      {
        mWriteEnableCccInConfig = false;
        configuration.requestWriteCvssANotWReqNotCcc(false);
        return ;
      }
      case 200:
      {
        finishWriteNotifiedSetting();
        if(configuration.notifyOnFinishIfNeeded() && mSendReconnectToUpdateDstRuleNotification){
          setConnectedMessage(this.getGattClientService().getString(R$string.lib_please_reconnect_the_watch_to_update));
        }
        return ;
      }
      case 100:
      {
        // Set before the write so that message 37 sends the update notification.
        mIsUpdatedDstVersion = true;
        int newVersion = mAppWatchVersion;
        configuration.requestWriteCwfsVersionInformation(newVersion);
        return ;
      }
      case 205:
      {
        setFailureCause(BleConfiguration$FailureCause.SUCCESS_FINDME);
        finishWriteNotifiedSetting();
        configuration.notifyOnFinishIfNeeded();
        return ;
      }
    }
  }

}
