/*
 * One-shot listener for a compatible disconnect: it writes the BLE setting it has read back
 * through writeCasioSettingForBLEForDisconnect, then removes itself. A failed read or a failed
 * write falls back to disconnect().
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$9
  extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase
{
  final GattClientService gattService;
  final RemoteCasioWatchFeaturesService remoteService;
  
  GattClientService$9(GattClientService service, RemoteCasioWatchFeaturesService remoteService)
  {
    this.gattService = service;
    this.remoteService = remoteService;
  }
  
  public void onReadSettingForBLE(int result, byte[] data, boolean isSupport)
  {
    // A result of 0 means the read succeeded; the read data goes to the disconnect write, and the
    // listener stays registered to receive its result.
    if (result == 0)
    {
      this.remoteService.writeCasioSettingForBLEForDisconnect(data);
      return;
    }
    Log.w(Log.Tag.BLUETOOTH, "disconnectCompatible() failed read Setting for BLE.");
    this.remoteService.removeListener(this);
    this.gattService.disconnect();
  }
  
  public void onWriteSettingForBLE(int result, boolean isNotRequestedReal)
  {
    // The listener is removed before the result is checked, so it stops listening on both the
    // success and the failure path.
    this.remoteService.removeListener(this);
    if (result != 0) {
      this.gattService.disconnect();
    }
  }
}
