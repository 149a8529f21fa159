/*
 * Finishes connection configuration. It stores the connection kind on the service and tells each
 * registered ICasioLibServer that configuration is done for the given connect type. It then starts
 * RSSI reading and prepares the Tx Power read.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.ICasioLibServer;

class GattClientServiceFinishedConfigurationTask
  implements Runnable
{
  final GattClientService gattService;
  final int wfsBlefKindsOfConnection;
  final GattClientService.ConnectType connectType;
  
  GattClientServiceFinishedConfigurationTask(GattClientService service, int wfsBlefKindsOfConnection, GattClientService.ConnectType connectType)
  {
    this.gattService = service;
    this.wfsBlefKindsOfConnection = wfsBlefKindsOfConnection;
    this.connectType = connectType;
  }
  
  public void run()
  {
    // Stored before the servers are notified, so they can read the new value inside
    // onFinishedConfiguration.
    this.gattService.mWfsBlefKindsOfConnection = this.wfsBlefKindsOfConnection;
    for (ICasioLibServer server : this.gattService.mCasioLibServerMap.values()) {
      server.onFinishedConfiguration(this.connectType);
    }
    // Signal reading starts only after every server has been told that configuration is finished.
    this.gattService.initReadRemoteRssi();
    this.gattService.readyReadTxPower();
  }
}
