/*
 * Reads watch status test rows from a comma-separated file in external storage and merges them
 * into a device's stored status records. The first line is skipped as a header; each later line
 * gives days before today, a set-time count and a charge power. Stored records have their status
 * data cleared, then file rows with a matching date add their count and replace the power,
 * unmatched rows are appended, and the merged list is written back in one call. load returns false
 * only when the file is missing or reading throws IOException.
 */
package com.dradania.casiolib.analytics;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dradania.casiolib.R;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WatchStatusTestDataLoader {
    /**
     * Short lines are padded to three columns with nulls; for "3,," split drops the trailing empty
     * fields, giving ["3"], then ["3", null, null], which parses as count 0 and power -1.
     */
    private static final int MIN_LENGTH = 3;
    private static final int INDEX_BEFORE_DATE = 0;
    private static final int INDEX_SET_TIME_COUNT = 1;
    private static final int INDEX_CHARGE_POWER = 2;

    private WatchStatusTestDataLoader() {}

    public static boolean load(Context context, BluetoothDevice device) {
        List<WatchInfo.StatusInfo> testDataList = loadTestData(context);
        if (testDataList == null) {
            return false;
        }
        CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
        List<WatchInfo.StatusInfo> existsStatusList = dbHelper.getWatchStatusList(device, 0, Integer.MAX_VALUE);
        for (WatchInfo.StatusInfo status: existsStatusList) {
            // Clearing first means merged values come only from the file; stored dates the file
            // does not mention are still written back, but cleared.
            status.clearWatchStatusData();
        }
        for (WatchInfo.StatusInfo needUpdate: testDataList) {
            WatchInfo.StatusInfo scope = null;
            for (WatchInfo.StatusInfo status: existsStatusList) {
                // Appended rows join existsStatusList, so a later file line with the same date
                // matches that row and adds to its count.
                if (needUpdate.getDate() == status.getDate()) {
                    scope = status;
                    break;
                }
            }
            if (scope == null) {
                existsStatusList.add(needUpdate);
            } else {
                // Set-time counts accumulate, while charge power is overwritten by the last
                // matching row.
                scope.addSetTimeCount(needUpdate.getSetTimeCount());
                scope.setChargePower(needUpdate.getChargePower());
            }
        }
        dbHelper.insertOrUpdateWatchStatusList(device, existsStatusList);
        return true;
    }

    private static List<WatchInfo.StatusInfo> loadTestData(Context context) {
        List<WatchInfo.StatusInfo> info = null;
        // The file name comes from a string resource and is resolved against the external storage
        // root.
        final String fileName = context.getString(R.string.watch_status_test_file_name);
        File testFile = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!testFile.exists()) {
            Log.w(Log.Tag.OTHER, "[DA] not found test file: " + testFile.getAbsolutePath());
            // Returning null here makes load return false and leaves the database untouched.
            return info;
        }
        FileReader reader = null;
        try {
            reader = FileReader.createFromFile(testFile);
            info = loadTestData(reader);
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (reader != null) {
                // The reader is closed in finally even when parsing throws, and info stays null if
                // createFromFile or a read failed.
                reader.close();
            }
        }
        return info;
    }

    private static List<WatchInfo.StatusInfo> loadTestData(FileReader reader) throws IOException {
        List<WatchInfo.StatusInfo> info = new ArrayList<>();
        TimeCorrectInfo inst = TimeCorrectInfo.getInstance();
        // Day offsets are counted back from this UTC calendar; each row clones it so the base
        // never shifts.
        Calendar nowLocal = inst.currentCalendarUTC();
        boolean headerSkiped = false;
        do {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            // The first line is always skipped, whatever it contains.
            if (!headerSkiped) {
                headerSkiped = true;
                continue;
            }

            String[] splits = line.split(",");
            if (splits.length < MIN_LENGTH) {
                splits = Arrays.copyOf(splits, MIN_LENGTH);
            }
            String beforeDays = splits[INDEX_BEFORE_DATE];
            String setTimeCount = splits[INDEX_SET_TIME_COUNT];
            String chargePower = splits[INDEX_CHARGE_POWER];
            try {
                // An empty or non-numeric day field throws NumberFormatException, which is logged
                // and the line skipped; count and power fall back to 0 and -1 only when empty.
                int before = Integer.parseInt(beforeDays);
                int time = TextUtils.isEmpty(setTimeCount) ? 0 : Integer.parseInt(setTimeCount);
                int power = TextUtils.isEmpty(chargePower) ? -1 : Integer.parseInt(chargePower);
                // A negative offset would point to a future day, so it is skipped; 0 means today.
                if (before < 0) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" +line);
                    continue;
                }
                Calendar calendar = (Calendar) nowLocal.clone();
                // For before = 2, the calendar moves two days back before conversion to the
                // integer date used for matching.
                calendar.add(Calendar.DATE, before * -1);
                int date = WatchInfo.StatusInfo.getDateFromTime(calendar.getTimeInMillis());
                WatchInfo.StatusInfo status = new WatchInfo.StatusInfo(date);
                status.addSetTimeCount(time);
                status.setChargePower(power);
                info.add(status);
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "Unknown value:" +line, e);
            }
        } while (true);
        return info;
    }
}
