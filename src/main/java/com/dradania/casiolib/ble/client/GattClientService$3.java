/*
 * Runnable that shows the CasioLib overlay through the library singleton.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.application.CasioLib;

class GattClientService$3
  implements Runnable
{
  final GattClientService gattService;
  
  GattClientService$3(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void run()
  {
    CasioLib.getInstance().showOverlay();
  }
}
