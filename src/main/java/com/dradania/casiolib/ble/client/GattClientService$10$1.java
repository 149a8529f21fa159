/*
 * Delayed task that turns the Bluetooth adapter back on after a reboot has switched it off, but
 * only if the shared reboot state has not already returned to NONE.
 */
package com.dradania.casiolib.ble.client;

class GattClientService$10$1
  implements Runnable
{
  final GattClientService$10 receiver;
  
  GattClientService$10$1(GattClientService$10 receiver)
  {
    this.receiver = receiver;
  }
  
  public void run()
  {
    // The state is cleared before enable(), so the STATE_ON broadcast that follows sees NONE and
    // skips its own reset.
    if (GattClientService.sBluetoothRebootState != GattClientService.BluetoothRebootState.NONE)
    {
      GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
      this.receiver.gattService.mBluetoothAdapter.enable();
    }
  }
}
