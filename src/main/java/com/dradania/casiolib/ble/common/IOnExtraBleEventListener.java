package com.dradania.casiolib.ble.common;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;

import java.util.Calendar;
import java.util.List;

/**
 * IOnExtraBleEventListener
 *
 */
public interface IOnExtraBleEventListener {

    /**
     * TimeZone Changed Type.
     */
    enum ChangeTimeZoneType {
        /**
         * CHANGE
         */
        CHANGE,
        /**
         * CHANGE_CITY
         */
        CHANGE_CITY,
        /**
         * CHANGE_UNKNOWN
         */
        CHANGE_UNKNOWN,
    };

    /**
     * event update GTS.
     *
     * @param isUpdate isUpdate
     */
    void onGtsUpdated(boolean isUpdate);

    /**
     * event Fixed Kinds of Connection.
     * @param aDevice BLE Device
     * @param aConnectTime Time of connection
     * @param aKindsOfConnection Kinds of connection
     * @param doReconnect  If connecting with the watch returned from the app, it is true.
     */
    void onFixedKindsOfConnection(BluetoothDevice aDevice, Calendar aConnectTime
                                    , int aKindsOfConnection, boolean doReconnect);

    /**
     * event update time connection log history.
     *
     * @param aDevice BLE Device
     * @param aLogHistory log hstory
     * @param cnt history count
     * @param isLchDstSettingSmartPhoneBeforeLCH isLchDstSettingSmartPhoneBeforeLCH
     */
    void onUpdateTimeConnectionLogHistory(BluetoothDevice aDevice
                    , List<Calendar> aLogHistory, int cnt, boolean isLchDstSettingSmartPhoneBeforeLCH);

    /**
     * event App Time Zone Changed
     * @param aType TimeZone Changed
     * @param aCity CITY
     */
    void onAppTimeZoneChanged(ChangeTimeZoneType aType, CityInfo aCity);
}
