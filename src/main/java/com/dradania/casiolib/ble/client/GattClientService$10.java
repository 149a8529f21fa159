/*
 * Listens for Bluetooth adapter state broadcasts, calls the service's on and off handlers, and
 * advances the shared static reboot state. When the adapter reaches OFF while the state is
 * REBOOTING, it schedules mBluetoothOnTask to re-enable the adapter after 5000. STATE_ON resets
 * the state to NONE and cancels any pending re-enable. mBeforeState remembers the previous
 * broadcast so that OFF raises the off handler only when it follows ON directly.
 */
package com.dradania.casiolib.ble.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$10
  extends BroadcastReceiver
{
  private static final int BLUETOOTH_ON_AT_OFF_DELAY = 5000;
  final GattClientService gattService;
  /**
   * Holds -1 until the first broadcast; -1 is also the value read when the intent lacks the state
   * extra.
   */
  private int mBeforeState = -1;
  private final Runnable mBluetoothOnTask = new GattClientService$10$1(this);
  
  GattClientService$10(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
    Log.d(Log.Tag.BLUETOOTH, "onReceive BluetoothState state=" + state);
    switch (state)
    {
    // BluetoothAdapter.STATE_OFF
    case 10: 
      // The usual path ON, TURNING_OFF (13), OFF has already called onBluetoothStateOff at 13, so
      // at OFF it is called only when the previous state was ON (12), which avoids a second call.
      if (this.mBeforeState == 12) {
        this.gattService.onBluetoothStateOff();
      }
      if (GattClientService.sBluetoothRebootState == GattClientService.BluetoothRebootState.REBOOTING) {
        this.gattService.schedule("private/reboot_bt", this.mBluetoothOnTask, BLUETOOTH_ON_AT_OFF_DELAY);
      } else if (GattClientService.sBluetoothRebootState == GattClientService.BluetoothRebootState.POSTING) {
        // Reaching OFF while a reboot is only posted, not yet started, drops the reboot.
        GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
      }
      break;
    // BluetoothAdapter.STATE_ON
    case 12: 
      if (GattClientService.sBluetoothRebootState != GattClientService.BluetoothRebootState.NONE)
      {
        GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
        // The adapter is already on, so a pending re-enable task is no longer needed.
        this.gattService.mServiceHandler.removeCallbacks(this.mBluetoothOnTask);
      }
      this.gattService.onBluetoothStateOn();
      break;
    // BluetoothAdapter.STATE_TURNING_OFF
    case 13: 
      if (GattClientService.sBluetoothRebootState == GattClientService.BluetoothRebootState.POSTING) {
        GattClientService.sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
      }
      this.gattService.onBluetoothStateOff();
      break;
    }
    // Updated for every state, including ones no case handles, such as turning on (11).
    this.mBeforeState = state;
  }
}
