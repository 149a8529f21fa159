/*
 * Starts a Tx Power characteristic read on the current GATT connection and sets a timeout for it.
 * It copies mBluetoothGatt while holding mBluetoothGattLock, then resolves the service and
 * characteristic from the two given UUIDs. If the connection, the service or the characteristic is
 * null, it calls failReadTxPower and stops. After issuing the read, it schedules the no-response
 * task under the key "private/read_tx_power_fail" for timeout.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$14
  implements Runnable
{
  final GattClientService gattService;
  final BleConstants.GattUuid serviceUuid;
  final BleConstants.GattUuid characteristicUuid;
  /**
   * Delay passed to schedule for the no-response failure task.
   */
  final int timeout;
  
  GattClientService$14(GattClientService service, BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, int timeout)
  {
    this.gattService = service;
    this.serviceUuid = serviceUuid;
    this.characteristicUuid = characteristicUuid;
    this.timeout = timeout;
  }
  
  public void run()
  {
    Log.d(Log.Tag.BLUETOOTH, "start read Tx Power.");
    BluetoothGattWrapper bluetoothGattWrapper;
    // The lock is held only to copy the reference; the steps below use the local copy, so a
    // concurrent change to mBluetoothGatt does not affect this run.
    synchronized (this.gattService.mBluetoothGattLock)
    {
      bluetoothGattWrapper = this.gattService.mBluetoothGatt;
    }
    if (bluetoothGattWrapper == null)
    {
      Log.d(Log.Tag.BLUETOOTH, "failed read Tx Power. BluetoothGatt is null.");
      this.gattService.failReadTxPower();
      return;
    }
    BluetoothGattService bluetoothGattService = bluetoothGattWrapper.getService(this.serviceUuid.getUuid());
    if (bluetoothGattService == null)
    {
      Log.d(Log.Tag.BLUETOOTH, "failed read Tx Power. Tx Power Service is null.");
      this.gattService.failReadTxPower();
      return;
    }
    BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(this.characteristicUuid.getUuid());
    if (bluetoothGattCharacteristic == null)
    {
      Log.d(Log.Tag.BLUETOOTH, "failed read Tx Power. Tx Power Level is null.");
      this.gattService.failReadTxPower();
      return;
    }
    // A read that never gets an answer is caught by the timeout task scheduled next.
    bluetoothGattWrapper.readCharacteristic(bluetoothGattCharacteristic);
    this.gattService.schedule("private/read_tx_power_fail", new GattClientService$14$1(this), this.timeout);
  }
}
