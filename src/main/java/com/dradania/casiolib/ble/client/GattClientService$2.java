/*
 * Refreshes the service's foreground state whenever the location settings change; the enabled flag
 * is not passed on, so updateStartForeground runs for both on and off.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.location.LocationSettings;
import com.dradania.casiolib.location.LocationSettings.IOnStateChangeListener;

class GattClientService$2
  implements LocationSettings.IOnStateChangeListener
{
  final GattClientService gattService;
  
  GattClientService$2(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void onSettingsStateChange(boolean enabled)
  {
    this.gattService.updateStartForeground();
  }
}
