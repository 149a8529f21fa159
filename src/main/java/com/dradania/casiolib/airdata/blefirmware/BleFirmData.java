/*
 * Loads one BLE firmware image as raw bytes, from the bundled assets or from local storage, in the
 * directory AirDataConfig gives for the device type. load returns null when reading fails or
 * yields no data.
 */
package com.dradania.casiolib.airdata.blefirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * BLEファームウェアデータ.
 */
public final class BleFirmData {
    private final byte[] mData;

    private BleFirmData(final byte[] data) {
        mData = data;
    }

    /**
     * ファームウェアデータ読み込み処理.
     *
     * @param context Context
     * @param isAssets アセットファイル フラグ
     * @param deviceType デバイス種別
     * @param fileName ファイル名
     * @return ファームウェアデータオブジェクト
     */
    public static BleFirmData load(final Context context, final boolean isAssets,
            final CasioLibUtil.DeviceType deviceType, final String fileName) {
        BleFirmData ret = null;
        final File dir = AirDataConfig.BleFirmwareDataFiles.BleFirm.getLocalDir(context, isAssets, deviceType);
        final File file = new File(dir, fileName);
        try {
            // For assets the file's path is passed to the asset reader, so dir is treated as a
            // path inside the assets, not on disk.
            final byte[] data = isAssets ? FileReader.readAllDataFromAssets(context, file.getPath()) :
                    FileReader.readAllDataFromFile(file);
            if (data != null) {
                ret = new BleFirmData(data);
            }
        } catch (IOException e) {
            // An IOException is only logged, so the caller sees the same null as for missing data.
            Log.w(Log.Tag.OTHER, "catch:", e);
        }
        return ret;
    }

    /**
     * ファームウェアデータ取得.
     *
     * @return ファームウェアデータ
     */
    public byte[] getData() {
        // Returns the array passed to the constructor itself, so a caller's changes to it show in
        // this object.
        return mData;
    }
}
