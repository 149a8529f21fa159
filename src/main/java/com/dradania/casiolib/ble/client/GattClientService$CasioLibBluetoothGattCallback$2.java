/*
 * Connection timeout task for one device: it logs the timeout and reports failure through
 * failToConnect.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$CasioLibBluetoothGattCallback$2
  implements Runnable
{
  final GattClientService.CasioLibBluetoothGattCallback callback;
  final BluetoothDevice device;
  
  GattClientService$CasioLibBluetoothGattCallback$2(GattClientService.CasioLibBluetoothGattCallback callback, BluetoothDevice device)
  {
    this.callback = callback;
    this.device = device;
  }
  
  public void run()
  {
    Log.w(Log.Tag.BLUETOOTH, "connection timeout.");
    // The failure cause is read when the timeout fires, not when it was scheduled, so it reflects
    // the latest recorded failure.
    this.callback.failToConnect(this.device, true, this.callback.getLastFailureCause());
  }
}
