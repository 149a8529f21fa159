/*
 * Injects digital-attention test values into the watch-status records stored for one Bluetooth
 * device. load first calls loadTestData(Context), which reads a comma-separated file from the
 * external storage root and hands the open reader to loadTestData(FileReader). That method turns
 * each data row into a StatusInfo dated a number of days before the current corrected UTC time.
 * load then clears the digital-attention data on every stored status for the device, merges the
 * test rows by date and writes the whole list back in one call. A missing or unreadable file
 * leaves the database untouched, and load returns false.
 */
package com.dradania.casiolib.analytics;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dradania.casiolib.R;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo.StatusInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DigitalAttentionTestDataLoader {

    /**
     * Column positions in each row: first the day offset, then four numeric values, then three
     * hand columns where only whether the column is present matters.
     */
    private static final int INDEX_BEFORE_DATE = 0;
    private static final int INDEX_CHARGE_POWER = 1;
    private static final int INDEX_BATTERY_PEAK = 2;
    private static final int INDEX_SLEEP_TIME = 3;
    private static final int INDEX_GPS_TIME_PLACE_GET_COUNT = 4;
    private static final int INDEX_AUTO_HAND_SET_HOUR = 5;
    private static final int INDEX_AUTO_HAND_SET_MINUTE = 6;
    private static final int INDEX_AUTO_HAND_SET_SECOND = 7;

    /**
     * Short rows are padded with nulls up to this length, so every index below is in range.
     */
    private static final int MIN_LENGTH = 8;

    private DigitalAttentionTestDataLoader() {
        /* do nothing */
    }

    public static boolean load(Context context, BluetoothDevice device) {
        List<StatusInfo> testData = loadTestData(context);
        if (testData == null) {
            return false;
        }

        CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
        List<StatusInfo> statusList = dbHelper.getWatchStatusList(device, 0, Integer.MAX_VALUE);
        // Clearing comes first, so any stored date that has no test row is left without
        // digital-attention values.
        for (StatusInfo statusInfo : statusList) {
            statusInfo.clearDigitalAttentionData();
        }

        for (StatusInfo testStatus : testData) {
            StatusInfo status = null;
            for (StatusInfo tmpStatus : statusList) {
                // Dates are int day keys, so == compares values. Unmatched test statuses are
                // appended to statusList, so a later row with the same date matches the earlier
                // one and overwrites it.
                if (testStatus.getDate() == tmpStatus.getDate()) {
                    status = tmpStatus;
                    break;
                }
            }

            if (status == null) {
                statusList.add(testStatus);
            } else {
                // Only the digital-attention fields are copied; the other stored fields of the
                // status are kept.
                status.setChargePowerDa(testStatus.getChargePowerDa());
                status.setBatteryPeak(testStatus.getBatteryPeak());
                status.setSleepTime(testStatus.getSleepTime());
                status.setGpsTimePlaceGetCount(testStatus.getGpsTimePlaceGetCount());
                status.setAutoHandSetHands(testStatus.getAutoHandSetHands());
            }
        }

        dbHelper.insertOrUpdateWatchStatusList(device, statusList);
        return true;
    }

    private static List<StatusInfo> loadTestData(Context context) {
        // The file name comes from a string resource and is resolved in the external storage root.
        String fileName = context.getString(R.string.digital_attention_test_file_name);
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            Log.w(Tag.OTHER, "[DA] not found test file: " + file.getAbsolutePath());
            return null;
        }

        // A null result means the load failed. It is also returned when reading throws IOException
        // after some rows were parsed, so a partly read file is never applied.
        List<StatusInfo> ret = null;
        FileReader r = null;
        try {
            r = FileReader.createFromFile(file);
            ret = loadTestData(r);
        } catch (IOException tr) {
            Log.w(Tag.OTHER, "catch:", tr);
        } finally {
            // The reader is closed whether parsing finished or threw.
            if (r != null) {
                r.close();
            }
        }
        return ret;
    }

    private static List<StatusInfo> loadTestData(FileReader r) throws IOException {
        List<StatusInfo> list = new ArrayList<>();
        // The base time is taken once, so every row's offset counts from the same instant.
        Calendar baseCalendarUTC = TimeCorrectInfo.getInstance().currentCalendarUTC();
        boolean firstLine = true;

        while(true) {
            String s = r.readLine();
            if (s == null) {
                break;
            }

            // skip the header line
            if (firstLine) {
                firstLine = false;
                continue;
            }

            // split drops trailing empty strings, so "2,5,,,,,," gives ["2","5"], and padding then
            // makes the missing columns null.
            String[] values = s.split(",");
            if (values.length < MIN_LENGTH) {
                values = Arrays.copyOf(values, MIN_LENGTH);
            }

            String beforeDateStr = values[INDEX_BEFORE_DATE];
            String chargePowerDaStr = values[INDEX_CHARGE_POWER];
            String batteryPeakStr = values[INDEX_BATTERY_PEAK];
            String sleepTimeStr = values[INDEX_SLEEP_TIME];
            String gpsTimePlaceGetCountStr = values[INDEX_GPS_TIME_PLACE_GET_COUNT];
            String autoHandSetHourStr = values[INDEX_AUTO_HAND_SET_HOUR];
            String autoHandSetMinuteStr = values[INDEX_AUTO_HAND_SET_MINUTE];
            String autoHandSetSecondStr = values[INDEX_AUTO_HAND_SET_SECOND];

            try {
                // A missing or non-numeric day offset makes parseInt throw NumberFormatException,
                // null included, and the catch below skips the row.
                int beforeDate = Integer.parseInt(beforeDateStr);
                // Empty numeric columns become -1, which means "not set" below; a non-numeric
                // value drops the whole row.
                int chargePowerDa = (!TextUtils.isEmpty(chargePowerDaStr)) ? Integer.parseInt(chargePowerDaStr) : -1;
                int batteryPeak = (!TextUtils.isEmpty(batteryPeakStr)) ? Integer.parseInt(batteryPeakStr) : -1;
                int sleepTime = (!TextUtils.isEmpty(sleepTimeStr)) ? Integer.parseInt(sleepTimeStr) : -1;
                int gpsTimePlaceGetCount
                    = (!TextUtils.isEmpty(gpsTimePlaceGetCountStr)) ? Integer.parseInt(gpsTimePlaceGetCountStr) : -1;

                // A negative offset would move the date into the future, so the row is rejected.
                if (beforeDate < 0) {
                    Log.w(Tag.OTHER, "Unknown value:" + s);
                    continue;
                }

                Calendar calendar = (Calendar) baseCalendarUTC.clone();
                // For example, beforeDate 2 moves the UTC base back two days, and that instant is
                // then reduced to a day key.
                calendar.add(Calendar.DAY_OF_MONTH, beforeDate * -1);
                int date = StatusInfo.getDateFromTime(calendar.getTimeInMillis());
                StatusInfo statusInfo = new StatusInfo(date);
                // A value is set only when it is non-negative; -1 leaves StatusInfo's own default
                // in place.
                if (chargePowerDa >= 0) {
                    statusInfo.setChargePowerDa(chargePowerDa);
                }
                if (batteryPeak >= 0) {
                    statusInfo.setBatteryPeak(batteryPeak);
                }
                if (sleepTime >= 0) {
                    statusInfo.setSleepTime(sleepTime);
                }
                if (gpsTimePlaceGetCount >= 0) {
                    statusInfo.setGpsTimePlaceGetCount(gpsTimePlaceGetCount);
                }

                // hand bits: hour 0x04, minute 0x02, second 0x01
                int autoHandSetHands = 0;
                // Any non-empty text sets the bit. For example, hour and second present with
                // minute empty gives 0x05, and all three empty stores 0.
                if (!TextUtils.isEmpty(autoHandSetHourStr)) {
                    autoHandSetHands |= 0x04;
                }
                if (!TextUtils.isEmpty(autoHandSetMinuteStr)) {
                    autoHandSetHands |= 0x02;
                }
                if (!TextUtils.isEmpty(autoHandSetSecondStr)) {
                    autoHandSetHands |= 0x01;
                }
                statusInfo.setAutoHandSetHands(autoHandSetHands);

                list.add(statusInfo);
            } catch (NumberFormatException tr) {
                Log.w(Tag.OTHER, "Unknown value:" + s, tr);
            }
        }
        return list;
    }
}
