package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;

import com.dradania.casiolib.airdata.AirData$Type;

/**
 * <p/>
 * エアデータ更新 ユーザーインタフェース
 */
public abstract class GattClientService$AirDataUserInterfaceBase
{
    /**
     * 更新できなかった理由を示す定数： {@link #onAirDataCannotUpdated(BluetoothDevice, AirData$Type, int)}用
     * <p/>
     * <ul><li>エアデータ更新要求への応答タイムアウト</li></ul>
     */
    public static final int CANNOT_UPDATED_REASON_UPDATE_ASK_TIMEOUT = -1;

    /**
     * 更新できなかった理由を示す定数： {@link #onAirDataCannotUpdated(BluetoothDevice, AirData$Type, int)}用
     * <p/>
     * <ul><li>ユーザーによる更新キャンセル</li></ul>
     */
    public static final int CANNOT_UPDATED_REASON_USER_CANCELED = -2;

    /**
     * 接続先のデバイスから更新要求があった場合の呼び出しメソッド。
     * このメソッドが呼び出されたら、エアデータ更新の進捗表示等更新状態を
     * ユーザーが把握できるようにアプリ内のUIを使って表示して下さい。
     * @param aDevice    データ更新要求を発行したデバイス
     * @param aAirDataType  どのエアデータ種類の更新か
     * @see #onAirDataUpdateCompleted(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type, boolean)
     * @see #onAirDataProgressUpdated(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type, int, boolean)
     * @see #onAirDataCannotUpdated(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type, int)
     */
    public void onAirDataUpdateAsked (BluetoothDevice aDevice, AirData$Type aAirDataType)
    {
    }

    /**
     * {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type)}が呼ばれた後に、
     * データ更新の実行または回避をユーザーに選択してもらい、その選択結果を得て呼ばれるメソッド。
     * @param aDevice        {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type)}と
     *                       同じ接続済みのデバイス
     * @param airDataType    {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type)}と
     *                       同じエアデータ種類
     * @param aIsAllowed     ユーザーの選択結果
     * @see #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type)
     */
    public void onAirDataUpdateAskResult( BluetoothDevice aDevice, AirData$Type airDataType, boolean aIsAllowed )
    {
    }
    
    /**
     * ユーザーからエアデータ更新要求のキャンセルリクエストがあった時に呼ばれるメソッド。
     * ※ このメソッドが呼び出された場合は、アプリ側で要求されている
     *    エアデータ更新要求のキャンセルを行って下さい。
     * @param aDevice    データ更新要求を発行したデバイス
     * @param aAirDataType  どのエアデータ種類の更新か
     */
    public void onAirDataUpdateCancelRequest (BluetoothDevice aDevice, AirData$Type aAirDataType)
    {
    }

    /**
     * 実行中のエアデータ更新の結果を受け取って通知する。
     * @param aDevice        接続済みのデバイス
     * @param aAirDataType   エアデータ種類
     * @param aResultSuccess  更新成功(=true)／失敗(=false)
     */
    public void onAirDataUpdateCompleted (
            BluetoothDevice aDevice, AirData$Type aAirDataType, boolean aResultSuccess)
    {
    }

    /**
     * 更新処理中の進捗状態が通知される。
     * @param aDevice        データ更新要求を発行したデバイス
     * @param aAirDataType       {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData$Type)} と
     *                          同じデータ種類
     * @param aProgressRate       進捗状態
     * @param aFullCompleted     エアデータのすべての更新終了=true
     */
    public void onAirDataProgressUpdated (
            BluetoothDevice aDevice, AirData$Type aAirDataType, int aProgressRate, boolean aFullCompleted)
    {
    }

    /**
     * エアデータ更新が失敗した場合の結果を通知して呼ばれるメソッド。
     * @param aDevice        データ更新要求を発行したデバイス
     * @param aAirDataType  どのエアデータ種類の更新か
     * @param aReason        失敗時の理由コード
     */
    public void onAirDataCannotUpdated (
            BluetoothDevice aDevice, AirData$Type aAirDataType, int aReason)
    {
    }
}
