package com.dradania.casiolib.ble.client;

/**
 * NONE means idle. POSTING means a reset was requested before the disable. REBOOTING means the
 * adapter was disabled and awaits re-enable.
 */
enum GattClientService$BluetoothRebootState
{
  NONE,  POSTING,  REBOOTING;
  
  private GattClientService$BluetoothRebootState() {}
}
