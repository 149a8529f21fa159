package com.dradania.casiolib.ble.client;

class GattClientService$8$1
  implements Runnable
{
  final GattClientService$8 task;
  
  GattClientService$8$1(GattClientService$8 task)
  {
    this.task = task;
  }
  
  public void run()
  {
    synchronized (this.task.gattService.mBluetoothGattLock)
    {
      // The gatt may have been replaced or cleared during the scheduling delay, so it is checked
      // under its lock.
      if (this.task.gattService.mBluetoothGatt != null) {
        this.task.gattService.mBluetoothGatt.requestConnectionPriority(2);
      }
      return;
    }
  }
}
