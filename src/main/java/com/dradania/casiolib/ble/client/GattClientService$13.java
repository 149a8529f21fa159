/*
 * Listener bound to one BluetoothDevice that passes mission-log read results from the remote watch
 * features service to the GattClientService.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

class GattClientService$13
  extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase
{
  final GattClientService gattService;
  final BluetoothDevice device;
  
  GattClientService$13(GattClientService service, BluetoothDevice device)
  {
    this.gattService = service;
    this.device = device;
  }
  
  public void onReadMissionLog(int result, byte[] data)
  {
    // Data is forwarded whatever the result code, tagged with the device captured at construction.
    this.gattService.notifyMissionLogReceived(this.device, data);
  }
}
