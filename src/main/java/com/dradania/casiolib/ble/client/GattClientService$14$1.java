/*
 * Timeout task for a Tx Power read: when it runs, no response has arrived, so it reports failure
 * through failReadTxPower.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class GattClientService$14$1
  implements Runnable
{
  final GattClientService$14 task;
  
  GattClientService$14$1(GattClientService$14 task)
  {
    this.task = task;
  }
  
  public void run()
  {
    Log.d(Log.Tag.BLUETOOTH, "failed read Tx Power. no response.");
    this.task.gattService.failReadTxPower();
  }
}
