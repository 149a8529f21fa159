package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.ICasioLibServer;

import java.util.Map;
import java.util.Set;

class GattClientService$7
  implements Runnable
{
  final GattClientService gattService;
  final int wfsBlefKindsOfConnection;
  final GattClientService.ConnectType connectType;
  
  GattClientService$7(GattClientService service, int wfsBlefKindsOfConnection, GattClientService.ConnectType connectType)
  {
    this.gattService = service;
    this.wfsBlefKindsOfConnection = wfsBlefKindsOfConnection;
    this.connectType = connectType;
  }
  
  public void run()
  {
    // Stored before the servers are notified, so the value is current during their callbacks. RSSI
    // and Tx Power reads start only after all servers are notified.
    this.gattService.mWfsBlefKindsOfConnection = this.wfsBlefKindsOfConnection;
    for (Map.Entry entry : (Set<? extends Map.Entry>) this.gattService.mCasioLibServerMap.entrySet()) {
      ((ICasioLibServer)entry.getValue()).onFinishedConfiguration(this.connectType);
    }
    this.gattService.initReadRemoteRssi();
    this.gattService.readyReadTxPower();
  }
}
