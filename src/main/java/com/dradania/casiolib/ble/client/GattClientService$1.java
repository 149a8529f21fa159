/*
 * Forwards advertise-state changes for a WatchInfo to the owning GattClientService, which passes
 * them on through notifyOnChangedAdvertiseState.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.IOnAdvertiseStateChangedListener;

class GattClientService$1
  implements WatchInfo.IOnAdvertiseStateChangedListener
{
  final GattClientService gattService;
  
  GattClientService$1(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void onChangedAdvertiseState(WatchInfo watchInfo)
  {
    this.gattService.notifyOnChangedAdvertiseState(watchInfo);
  }
}
