package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$8
  implements Runnable
{
  final GattClientService gattService;
  final BluetoothDevice device;
  final GattClientService.ConnectType connectType;
  
  GattClientService$8(GattClientService service, BluetoothDevice device, GattClientService.ConnectType connectType)
  {
    this.gattService = service;
    this.device = device;
    this.connectType = connectType;
  }
  
  public void run()
  {
    Log.d(Log.Tag.BLUETOOTH, "connect device=" + String.valueOf(this.device) + ", connect-type=" + String.valueOf(this.connectType) + ", app-version=" + CasioLibUtil.getApplicationVersionName(this.gattService));
    // With the adapter off nothing happens: no connect attempt and no CONNECTING notification.
    if (!this.gattService.isBluetoothAdapterEnabled()) {
      return;
    }
    Log.d(Log.Tag.BLUETOOTH, "bonded devices = " + this.gattService.mBluetoothAdapter.getBondedDevices());
    // Scanning is stopped and the connection timeout is armed before any connect attempt.
    this.gattService.stopScanAndReconnect();
    this.gattService.mGattCallback.setConnectionTimeoutTask(this.device, true);
    this.gattService.mConnectType = this.connectType;
    WatchInfo watchInfo = this.gattService.getWatchInfo(this.device);
    if (watchInfo.isAdvertising()) {
      watchInfo.updateAdvertiseTime(this.connectType);
    }
    BluetoothGattWrapper bluetoothGattWrapper;
    synchronized (this.gattService.mBluetoothGattLock)
    {
      bluetoothGattWrapper = this.gattService.mBluetoothGatt;
    }
    int bondState = this.device.getBondState();
    CasioLibUtil.DeviceType deviceType = watchInfo.getDeviceType();
    boolean isPartTimeLink = (deviceType != null) && (deviceType.isPartTimeLink());
    boolean connectedOnFW = this.gattService.isConnectedOnFW(this.device);
    // BluetoothDevice.BOND_BONDED
    if (bondState != 12) {
      // Devices that are not bonded are dropped from the first-write wait.
      this.gattService.mGattCallback.removeWaitFirstWriteDevice(this.device);
    }
    boolean connected;
    // The existing gatt is reused only for the same device, when it is not part-time link, not
    // connected on FW, and isNeedCallReconnectApi holds. Otherwise it is closed and a new one is
    // opened with autoConnect false.
    if ((bluetoothGattWrapper != null) && (this.device.equals(bluetoothGattWrapper.getDevice())) && (!isPartTimeLink) && (!connectedOnFW) && (CasioLibUtil.isNeedCallReconnectApi()))
    {
      Log.d(Log.Tag.BLUETOOTH, "call reconnect API");
      connected = bluetoothGattWrapper.connect();
    }
    else
    {
      this.gattService.closeBluetoothGatt();
      BluetoothGatt bluetoothGatt = this.device.connectGatt(this.gattService, false, this.gattService.mGattCallback);
      synchronized (this.gattService.mBluetoothGattLock)
      {
        this.gattService.mBluetoothGatt = BluetoothGattWrapper.newInstance(bluetoothGatt);
      }
      // A non-null result from connectGatt counts as connected.
      connected = bluetoothGatt != null;
    }
    if ((connected) && (CasioLibUtil.isCallConnectionPriorityOnConnect(this.gattService, deviceType, bondState, this.gattService.mGattCallback.isConnectedAfterBootDevice(this.device)))) {
      this.gattService.schedule("private/connection_update", new GattClientService$8$1(this), 50L);
    }
    if (!connected) {
      Log.w(Log.Tag.BLUETOOTH, "connection failed.");
    }
    // CONNECTING is reported even when the attempt failed. The last flag is true for an unpaired
    // watch.
    this.gattService.setAndNotifyOnConnectionStateChange(this.device, GattClientService.ConnectionState.CONNECTING, true, !watchInfo.isPaired());
  }
}
