/*
 * Builds a lookup from time-zone offsets in minutes to radio IDs, read from a comma-separated
 * asset file whose path comes from the library configuration. load returns one of three things: an
 * instance that enables every zone when no path is configured, an instance backed by the parsed
 * table, or null when no reader is created or reading fails. getRadioId and isEnableAutoSetting
 * then query the table by offset.
 */
package com.dradania.casiolib.application;

import android.content.Context;
import android.util.SparseArray;

import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.IOException;

public final class DstAutoRepEnable {
    /**
     * Rows need at least the offset and radio ID columns; extra columns are ignored.
     */
    private static final int MIN_LENGTH = 2;
    private static final int INDEX_TIME_ZONE = 0;
    private static final int INDEX_RADIO_ID = 1;

    static class DstAutoRepInfo {
        /** 時刻ID. */
        public int mRadioId;
    }

    /**
     * True only for the no-file instance, whose table is null.
     */
    private final boolean mAllEnabled;
    private final SparseArray<DstAutoRepInfo> mEnableTimeZoneData;

    private DstAutoRepEnable(boolean allEnabled, SparseArray<DstAutoRepInfo> enableTimeZoneData) {
        mAllEnabled = allEnabled;
        mEnableTimeZoneData = enableTimeZoneData;
    }

    public static DstAutoRepEnable load(Context context) {
        String dstAutoRepEnableFilePath = CasioLib.getInstance().getConfig().mDstAutoRepEnableFilePath;
        if (dstAutoRepEnableFilePath == null) {
            // With no file configured, every zone is enabled and getRadioId returns 0 for all of
            // them.
            return new DstAutoRepEnable(true, null);
        }

        FileReader fileReader = null;
        try {
            fileReader = FileReader.createFromAssets(context, dstAutoRepEnableFilePath);
            if (fileReader != null) {
                return load(fileReader);
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (fileReader != null) {
                fileReader.close();
            }
        }

        // Reached when no reader was created or reading threw, so callers must handle null.
        return null;
    }

    private static DstAutoRepEnable load(FileReader fileReader) throws IOException {
        SparseArray<DstAutoRepInfo> enableTimeZoneData = new SparseArray<DstAutoRepInfo>();

        // the first line is a header
        boolean first = true;
        String s;
        while ((s = fileReader.readLine()) != null) {
            if (first) {
                first = false;
                continue;
            }

            // String.split drops trailing empty strings, so a row like "9," has length 1 and is
            // skipped as too short.
            String[] value = s.split(",");
            if (value.length < MIN_LENGTH) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + s);
                continue;
            }

            String timeZoneHour = value[INDEX_TIME_ZONE];
            String radioId = value[INDEX_RADIO_ID];
            try {
                // Offsets are hours and may be fractional: "5.5" gives 330 minutes and "-3.5"
                // gives -210.
                int timeZoneMinute = Math.round(Float.parseFloat(timeZoneHour) * 60);
                DstAutoRepInfo dstAutoRepInfo = new DstAutoRepInfo();
                dstAutoRepInfo.mRadioId = Integer.parseInt(radioId);
                // SparseArray.put replaces an existing key, so for a repeated offset the later row
                // wins. A row with a bad number is logged and skipped, and reading continues.
                enableTimeZoneData.put(
                        timeZoneMinute,
                        dstAutoRepInfo
                );
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" + s, e);
            }
        }
        return new DstAutoRepEnable(false, enableTimeZoneData);
    }

    /**
     * returns radio ID.
     *
     * @param timeZoneMinutes time zone (minute unit)
     * @return 0 if time zone is not found in table.
     */
    public int getRadioId(int timeZoneMinutes) {
        if (mEnableTimeZoneData == null) {
            return 0;
        }
        DstAutoRepInfo dstAutoRepInfo = mEnableTimeZoneData.get(timeZoneMinutes);
        return dstAutoRepInfo == null ? 0 : dstAutoRepInfo.mRadioId;
    }

    public boolean isEnableAutoSetting(int timeZoneMinutes) {
        // In the all-enabled instance the short-circuit keeps the null table from being touched.
        return mAllEnabled || mEnableTimeZoneData.get(timeZoneMinutes) != null;
    }
}
