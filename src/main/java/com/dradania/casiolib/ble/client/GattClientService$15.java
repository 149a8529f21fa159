/*
 * Runnable that asks WatchConnectionCollectLogSenderService to start its cleanup action, passing
 * the GattClientService.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.analytics.WatchConnectionCollectLogSenderService;

class GattClientService$15
  implements Runnable
{
  final GattClientService gattService;
  
  GattClientService$15(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void run()
  {
    WatchConnectionCollectLogSenderService.startActionCleanup(this.gattService);
  }
}
