/*
 * Runnable that updates the CasioLib overlay's close time through the library singleton.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.CasioLib;

class GattClientService$4
  implements Runnable
{
  final GattClientService gattService;
  
  GattClientService$4(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void run()
  {
    CasioLib.getInstance().updateOverlayCloseTime();
  }
}
