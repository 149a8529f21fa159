/*
 * Loads a DST ID table into one flat byte array. The source is a text file whose lines each hold
 * an address followed by hexadecimal bytes, separated by spaces. The two-argument load resolves
 * the version and setting to get the file name, then reads it from assets for presets or from
 * local storage otherwise. getDstIdFromTzLibDstId looks up the byte at the position of the
 * conversion-address line plus the given ID.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstId;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DST ID DATA処理.
 */
public final class DstIdData {
    /** TZ LIB共通DST IDから変換するデータの相対アドレス(10進数). */
    private static final String TZ_LIB_DST_ID_CONVERT_ADDRESS = "71260";

    private final byte[] mData;
    /**
     * Index in mData of the first byte on the line whose address matches, or -1 if there is no
     * such line.
     */
    private final int mTzLibDstIdConvertStartIndex;

    private DstIdData(byte[] data, int startIndex) {
        mData = data;
        mTzLibDstIdConvertStartIndex = startIndex;
    }

    public static DstIdData load(Context context, DeviceType deviceType) {
        DstIdVersion version = DstIdVersion.load(context, deviceType);
        if (version == null) {
            return null;
        }
        DstIdSetting setting = DstIdSetting.load(context, version.isUsePreset(), deviceType);
        if (setting == null) {
            return null;
        }

        return load(context, version.isUsePreset(), deviceType, setting.getFileName());
    }

    public static DstIdData load(Context context, boolean usePreset, DeviceType deviceType,
            String fileName) {
        File dir = DstId.getLocalDir(context, usePreset, deviceType);
        File dstIdFile = new File(dir, fileName);

        FileReader reader = null;
        DstIdData data = null;
        try {
            // Presets are opened from assets with no existence check. A missing local file leaves
            // reader null, and the method returns null.
            if (usePreset) {
                reader = FileReader.createFromAssets(context, dstIdFile.getPath());
            } else if (dstIdFile.exists()) {
                reader = FileReader.createFromFile(dstIdFile);
            }
            if (reader != null) {
                data = load(reader);
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return data;
    }

    private static DstIdData load(FileReader reader) throws IOException {
        // 変換データのアドレスが見つからない場合は-1のまま(未対応)
        int startIndex = -1;
        List data = new ArrayList();
        String line = null;
        do {
            try {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Splitting on a single space turns a double space into an empty column, which
                // fails parseInt and makes the whole load return null.
                String[] cols = line.split(" ");
                // カラム0でアドレスのチェック
                if (cols.length > 0 && TZ_LIB_DST_ID_CONVERT_ADDRESS.equals(cols[0])) {
                    // Records how many bytes came before this line; if several lines carry the
                    // address, the last one wins.
                    startIndex = data.size();
                }

                for (int i = 1; i < cols.length; i++) {
                    // 16進数の文字列を変換して格納
                    data.add(Byte.valueOf((byte)Integer.parseInt(cols[i], 16)));
                }
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
                data = null;
                break;
            }
        } while (true);

        // A parse error anywhere, or a file with no bytes at all, yields null rather than a
        // partial table.
        if (data == null || data.isEmpty()) {
            return null;
        }

        byte[] dataArray = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            dataArray[i] = ((Byte)data.get(i)).byteValue();
        }

        return new DstIdData(dataArray, startIndex);
    }

    /**
     * Returns the internal array, not a copy.
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * TZ LIB共通DST IDに対応するID用データを取得する.
     * 
     * @param dstId TZ LIB共通DST ID
     * @return ID用データ
     */
    public int getDstIdFromTzLibDstId(int dstId) {
        // 未対応の場合0を返却
        if (mTzLibDstIdConvertStartIndex < 0) {
            Log.d(Log.Tag.OTHER, "DstIdData getDstIdFromTzLibDstId() unsupported.");
            return 0x0;
        }
        // With start index 100 and dstId 5, this reads mData[105].
        int index = mTzLibDstIdConvertStartIndex + dstId;
        if ((0 <= index) && (mData.length > index)) {
            // The byte is sign-extended, so 0xF0 comes back as -16. A stored 0 looks the same as
            // the unsupported or out-of-range result.
            return mData[index];
        }
        return 0x0;
    }
}
