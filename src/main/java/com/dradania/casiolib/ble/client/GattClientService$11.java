/*
 * Receives airplane-mode broadcasts and calls onAirPlaneModeEnabled on the service's GATT callback
 * only when the mode turns on; turning it off is only logged.
 */
package com.dradania.casiolib.ble.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$11
  extends BroadcastReceiver
{
  final GattClientService gattService;
  
  GattClientService$11(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    // A missing "state" extra reads as false, so it is handled like airplane mode off.
    boolean enabled = intent.getBooleanExtra("state", false);
    Log.d(Log.Tag.BLUETOOTH, "onReceive AirPlane state=" + enabled);
    if (enabled) {
      this.gattService.mGattCallback.onAirPlaneModeEnabled();
    }
  }
}
