package com.dradania.casiolib.ble.client;

/**
 * Outcome of a write, with the two cancel states telling a normal stop from an abnormal one.
 */
enum WatchDataWriter$WriteState
{
  WRITING,  COMPLETED,  CANCEL_NORMAL,  CANCEL_ABNORMAL;
  
  private WatchDataWriter$WriteState() {}
}
