/*
 * Holds the raw bytes of one map file for a device type, read whole from either the bundled assets
 * or local storage, as the preset flag selects. The only way to get an instance is load, which
 * returns null and logs instead of throwing when reading fails.
 */
package com.dradania.casiolib.airdata.gpsmap;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.GpsMapDataFiles.Map;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * 地図ファイルクラス.
 *
 * <p>端末固有の地図ファイルを表します.
 */
public final class MapData {

    // 地図データ
    private final byte[] mData;


    /**
     * コンストラクタ.
     *
     * @param pData 地図データ
     */
    private MapData(byte[] pData) {

        mData = pData;
    }


    /**
     * 地図データを取得.
     *
     * @return 地図データ
     */
    public byte[] getData() {

        // Returns the stored array itself, not a copy, so a change made by one caller is seen by
        // every other holder of this instance.
        return mData;
    }


    /**
     * インスタンス生成します.
     *
     * @param context       コンテキスト
     * @param usePreset     true：プリセットデータのアセットファイルを使用する false：ローカルファイルを使用する
     * @param deviceType    デバイスタイプ
     * @param fileName      読み込むファイル名
     * @return 地図ファイルクラスのインスタンス（読み込めなかった場合はnull）
     */
    public static MapData load(Context context, boolean usePreset, DeviceType deviceType, String fileName) {
        MapData mapData = null;

        File mapDir = Map.getLocalDir(context, usePreset, deviceType);
        File file = new File(mapDir, fileName);
        try {
            byte[] dataAll = null;
            // With usePreset, the combined directory and file name is passed as an asset path
            // string instead of being opened as a file.
            if (usePreset) {
                dataAll = FileReader.readAllDataFromAssets(context, file.getPath());
            } else {
                dataAll = FileReader.readAllDataFromFile(file);
            }
            if (dataAll != null) {
                mapData = new MapData(dataAll);
            }
        } catch (IOException e) {
            Log.w(Tag.OTHER, "catch:", e);
        }

        return mapData;
    }
}
