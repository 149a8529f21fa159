/*
 * Task that runs when a background scan times out. If auto-connect use is not enabled, it marks
 * the scan as timed out and reloads the scan connector. If it is enabled, the task only logs.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$CasioLibBluetoothGattCallback$1
  implements Runnable
{
  final GattClientService.CasioLibBluetoothGattCallback callback;
  /**
   * When false, a timeout also sets the flag saying a cannot-connect background notification is
   * needed.
   */
  final boolean isImmediatelyNotification;
  
  GattClientService$CasioLibBluetoothGattCallback$1(GattClientService.CasioLibBluetoothGattCallback callback, boolean isImmediatelyNotification)
  {
    this.callback = callback;
    this.isImmediatelyNotification = isImmediatelyNotification;
  }
  
  public void run()
  {
    boolean enableUseConnectAuto = this.callback.isEnableUseConnectAuto();
    // The foreground state is read only for the log line and does not affect what the task does.
    boolean applicationInForeground = CasioLib.getInstance().getActivityLifecycleCallbacks().isApplicationInForeground();
    Log.d(Log.Tag.BLUETOOTH, "CasioLibBluetoothGattCallback scheduleStopServiceOnBackgroundScanTask() run() isEnableUseConnectAuto=" + enableUseConnectAuto + ", isForeground=" + applicationInForeground);
    if (!enableUseConnectAuto)
    {
      this.callback.mIsBackgroundScanTimeout = true;
      if (!this.isImmediatelyNotification)
      {
        this.callback.mIsNeedCannotConnectBackgroundNotification = true;
        this.callback.gattService.isBluetoothAdapterEnabled();
      }
      // Runs after the flags are set, so anything the reload reads already sees the updated
      // values.
      this.callback.gattService.reloadScanConnector();
    }
  }
}
