package com.dradania.casiolib.ble.client;

/**
 * Holds one pending write: its payload, its data type, and settings for total length and progress.
 */
class WatchDataWriter$WriteDataInfo
{
  public byte[] mData;
  public WatchDataWriter$WriteWatchDataType mDataType;
  public long mTotalDataLength;
  public boolean mUpdateProgress = false;
  public int mAcceptor1 = 250;
  public int mAcceptor2 = 245;
}
