package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.List;

/**
 * Conveyデータ送信用リスナークラス
 */
class ConvoyWriteListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

    final RemoteCasioWatchFeaturesService mService;
    final RemoteCasioWatchFeaturesService.IWriteConvoyDataListener mListener;

    final List<byte[]> mData;
    final byte mCategories;
    final int mLength;

    /**
     * Stays true until the first Convoy write starts; the DataRequestSP callback uses it to tell
     * the opening request from the closing one.
     */
    boolean mBeforeWriteConvoy = true;
    int mDataIndex = 0;

    /**
     * コンストラクタ
     */
    ConvoyWriteListener(RemoteCasioWatchFeaturesService service,
                        RemoteCasioWatchFeaturesService.IWriteConvoyDataListener listener,
                        List<byte[]> data,
                        byte categories,
                        int length) {
        mService = service;
        mListener = listener;
        mData = data;
        mCategories = categories;
        mLength = length;
    }

    @Override
    public void onWriteConvoy(int statusCode) {
        if(statusCode != BluetoothGatt.GATT_SUCCESS){
            Log.w(Log.Tag.BLUETOOTH, "Failed to write Convoy.");
            // The listener is removed before failure is reported, so no later callback reaches
            // this finished transfer.
            mService.removeListener(this);
            mListener.onWriteConvoyData(false);
            return;
        }

        // Each following write waits 100 ms after the previous one succeeded. The index only moves
        // inside the posted task, on the service handler.
        mService.mServiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataIndex++;
                if(mDataIndex < mData.size()){
                    mService.writeCasioConvoy(mData.get(mDataIndex));
                }else{
                    /* Conveyデータを全て送信したのでCasioDataRequestSPを送信する。 */
                    mService.writeCasioDataRequestSP(
                            (byte) 0x04, mCategories, mLength);
                }
            }
        }, 100);
    }

    @Override
    public void onWriteDataRequestSP(int statusCode) {
        if(statusCode != BluetoothGatt.GATT_SUCCESS){
            Log.w(Log.Tag.BLUETOOTH, "Failed to write Data Request SP.");
            mService.removeListener(this);
            mListener.onWriteConvoyData(false);
            return;
        }

        // An empty list reports success right after the first DataRequestSP. Otherwise the closing
        // DataRequestSP, sent once every Convoy is written, ends up in the else branch.
        if(mBeforeWriteConvoy && mData.size() > 0){
            /* 最初のConveyを送信 */
            mBeforeWriteConvoy = false;
            mDataIndex = 0;
            mService.writeCasioConvoy(mData.get(mDataIndex));
        }else{
            /* Conveyを送信完了、もしくは何もすることが無い場合 */
            mService.removeListener(this);
            mListener.onWriteConvoyData(true);
        }
    }
}
