/*
 * Carries out a requested Bluetooth reset, and acts only while the shared reboot state is POSTING.
 * It disables the adapter if it is on (12) and moves the state to REBOOTING, so the adapter-state
 * receiver can turn the adapter back on later.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$6
  implements Runnable
{
  final GattClientService gattService;
  
  GattClientService$6(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void run()
  {
    if (GattClientService.sBluetoothRebootState == GattClientService.BluetoothRebootState.POSTING)
    {
      int state = this.gattService.mBluetoothAdapter.getState();
      boolean changed = false;
      // BluetoothAdapter.STATE_ON
      if (state == 12) {
        changed = this.gattService.mBluetoothAdapter.disable();
      }
      // The state is reset to NONE first and set to REBOOTING only when disable() accepted the
      // request. If the adapter was not on or the request was refused, listeners are told OFF (10)
      // directly.
      GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
      if (changed) {
        GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.REBOOTING;
      }
      if (!changed) {
        this.gattService.notifyOnBluetoothStateChange(10);
      }
      Log.d(Log.Tag.OTHER, "requestResetBluetooth state=" + state + ", changed=" + changed);
    }
  }
}
