package com.dradania.casiolib.ble.client;

/**
 * Plain holder for one write request; no field is checked here.
 */
class BleConfigurationAirDataSequence$WriteDataInfo {
    public BleConfigurationAirDataSequence$WriteAirDataType mDataType;
    public byte[] mVersionInformation;
    public byte[] mData;
    public long mTotalDataLength;
    public int mAcceptor1;
    public int mAcceptor2;
}
