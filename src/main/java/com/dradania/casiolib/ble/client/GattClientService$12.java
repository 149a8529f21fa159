package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

class GattClientService$12
  implements ScanConnectorBase.IScanCallback
{
  final GattClientService gattService;
  
  GattClientService$12(GattClientService service)
  {
    this.gattService = service;
  }
  
  public void onLeScan(BluetoothDevice device, String name, int rssi, byte[] packet, boolean isTarget)
  {
    // Non-target devices are ignored, and no WatchInfo is created for them.
    if (!isTarget) {
      return;
    }
    CasioLibUtil.DeviceType deviceType = CasioLibUtil.DeviceType.getDeviceType(name);
    boolean isPartTimeLink = false;
    if (deviceType != null) {
      if (deviceType.isPartTimeLink()) {
        isPartTimeLink = true;
      }
    }
    if (this.gattService.getConnectionState() == GattClientService.ConnectionState.DISCONNECTED) {
      Log.d(Log.Tag.BLUETOOTH, "onLeScan - client device=" + device + ", name=" + name + ", packet=" + Arrays.toString(packet));
    }
    GattClientService.ConnectType connectType = GattClientService.ConnectType.NORMAL;
    // Only part-time-link watches can be FINDME. Arrays.copyOf zero-pads a packet shorter than the
    // prefix instead of throwing.
    if ((isPartTimeLink) && (Arrays.equals(GattClientService.FINDME_PACKET_PREFIX, Arrays.copyOf(packet, GattClientService.FINDME_PACKET_PREFIX.length)))) {
      connectType = GattClientService.ConnectType.FINDME;
    }
    WatchInfo watchInfo = this.gattService.getWatchInfo(device, name);
    // Listener and handler are set before updateAdvertiseTime, so they are in place if that update
    // changes the advertise state.
    watchInfo.setOnUpdateAdvertiseStateListener(this.gattService.mOnAdvertiseStateChangedListener, this.gattService.mServiceHandler);
    watchInfo.updateAdvertiseTime(connectType);
  }
}
