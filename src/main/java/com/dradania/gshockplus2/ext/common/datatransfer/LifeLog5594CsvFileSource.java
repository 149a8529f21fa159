/*
 * Imports step-tracking history from three CSV files into the Realm database: first a device list,
 * then hourly records, then daily records. Each data row is written in its own Realm transaction.
 * Device rows create a device entity by name when none exists. Hourly and daily rows are linked to
 * a device by looking up the name held in their device column, so devices must be imported before
 * the step files. Records that already exist for the same device and measure date are left
 * untouched, and each new id is the current maximum plus one.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class LifeLog5594CsvFileSource {

    /**
     * Created lazily by getInstance; the class keeps no other state.
     */
    private static LifeLog5594CsvFileSource sInstance;

    /**
     * Realm field names used in queries and in max(). The daily constants hold the same field
     * names as the hourly ones but are applied to the daily entity class.
     */
    private static final String MDW_KEY_STEPTRACKER_ID = "stepTrackerId";
    private static final String MDW_KEY_STEPTRACKER_MEASURE_DATE = "measureDate";
    private static final String MDW_KEY_STEPTRACKER_DEVICE_ID = "deviceId";
    private static final String MDW_KEY_STEPTRACKER_DAILY_ID = "stepTrackerId";
    private static final String MDW_KEY_STEPTRACKER_DAILY_MEASURE_DATE = "measureDate";
    private static final String MDW_KEY_STEPTRACKER_DAILY_DEVICE_ID = "deviceId";
    private static final String MDW_KEY_DEVICE_ID ="deviceId";
    private static final String MDW_KEY_DEVICE_NAME ="name";

    /**
     * Column positions within a device CSV row. Only the name column is read; the device id is
     * allocated locally rather than taken from the file.
     */
    private static class MDWDeviceKey {
        public static final int deviceId = 0;
        public static final int name = 1;
    }

    /**
     * Column positions within an hourly CSV row. Index 7 has no entry, so that column is never
     * read.
     */
    private static class MDWStepTrackerKey {
        public static final int activityLog = 0;
        public static final int countryCode = 1;
        public static final int created = 2;
        public static final int deviceId = 3;
        public static final int exValue = 4;
        public static final int measureDate = 5;
        public static final int step = 6;
        public static final int updated = 8;
    }

    /**
     * Column positions within a daily CSV row. Index 5 is not read, and there is no activityLog
     * column.
     */
    private static class MDWStepTrackerDailyKey {
        public static final int countryCode = 0;
        public static final int created = 1;
        public static final int deviceId = 2;
        public static final int exValue = 3;
        public static final int measureDate = 4;
        public static final int steps = 6;
        public static final int updated = 7;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LifeLog5594CsvFileSource getInstance(){
        if(sInstance == null){
            sInstance = new LifeLog5594CsvFileSource();
        }
        return sInstance;
    }

    /**
     * Imports the three files in a fixed order. The device file must come first, because hourly
     * and daily rows are dropped when their device name is not yet in Realm.
     */
    public void importLifeLog5594Data(Context context) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();

        // The first row of each CSV file is a header and is skipped.
        int count = 0;
        // The file name comes from a string resource. The result is a list of rows, each row a
        // list of column strings.
        List<List<String>> deviceListResult = dataTransferCsvFileSource.readCSVFile(
                context, context.getString(R.string.device_list_csv_filename));
        for (final List<String> list : deviceListResult) {
            // Count 0 is the header row; for example, a file with 3 rows imports rows 1 and 2.
            if (count != 0) {
                setMDWDeviceData(list);
            }
            count++;
        }


        count = 0;
        List<List<String>> hourListResult = dataTransferCsvFileSource.readCSVFile(
                context, context.getString(R.string.life_log_hour_5594_csv_filename));
        for (final List<String> list : hourListResult) {
            if (count != 0) {
                setMDWStepTrackerData(list);
            }
            count++;
        }

        count = 0;
        List<List<String>> dayListResult = dataTransferCsvFileSource.readCSVFile(
                context, context.getString(R.string.life_log_day_5594_csv_filename));
        for (final List<String> list : dayListResult) {
            if (count != 0) {
                setMDWStepTrackerDailyData(list);
            }
            count++;
        }
    }

    /**
     * Adds one device row unless a device with the same name already exists. Matching by name
     * rather than by id keeps repeated imports from duplicating devices.
     */
    private void setMDWDeviceData(List<String> list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmData -> {
                MDWDeviceEntity mdwDeviceEntity = realmData.where(MDWDeviceEntity.class)
                        .equalTo(MDW_KEY_DEVICE_NAME, list.get(MDWDeviceKey.name)).findFirst();
                if (mdwDeviceEntity == null) {
                    MDWDeviceEntity newMDWDeviceEntity = new MDWDeviceEntity();
                    // The new id is one above the current maximum. Realm's max returns null on an
                    // empty table, giving id 1, while a maximum of 4 gives 5. Doing this inside
                    // the transaction keeps the read and the write together.
                    Number newDeviceId = realmData.where(MDWDeviceEntity.class).max(MDW_KEY_DEVICE_ID);
                    int deviceId = (newDeviceId != null) ? newDeviceId.intValue() + 1 : 1;
                    newMDWDeviceEntity.setDeviceId(deviceId);

                    newMDWDeviceEntity.setName(list.get(MDWDeviceKey.name));
                    // Created and updated share one timestamp, since no dates are read from the
                    // device file.
                    Date date = new Date();
                    newMDWDeviceEntity.setCreated(date);
                    newMDWDeviceEntity.setUpdated(date);
                    realmData.copyToRealmOrUpdate(newMDWDeviceEntity);
                    Log.d("setMDWDeviceData", "ImportData: [name:" + list.get(MDWDeviceKey.name) + "]");
                } else {
                    Log.d("setMDWDeviceData", "ExistMDWDeviceData: [name:" + list.get(MDWDeviceKey.name) + "]");
                }
            });
        } catch (IllegalArgumentException e) {
            // executeTransaction cancels on a thrown exception itself, so this only cancels if a
            // transaction is still open. Only IllegalArgumentException is caught; other exceptions
            // reach the caller after the finally block.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWDeviceData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            // The instance from getDefaultInstance must be closed on every path, including after
            // an error.
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Imports one hourly row, but only when its device is known and no record exists yet for that
     * device and measure date.
     */
    private void setMDWStepTrackerData(List<String> list) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmData -> {
                // The value in the row's deviceId column is compared with the stored device name.
                // The device's local numeric id is then used for the record.
                MDWDeviceEntity mdwDeviceEntity = realmData.where(MDWDeviceEntity.class)
                        .equalTo(MDW_KEY_DEVICE_NAME, list.get(MDWStepTrackerKey.deviceId)).findFirst();
                if (mdwDeviceEntity != null) {

                    // Duplicate check on the pair of local device id and parsed measure date. The
                    // same date string is parsed again below when the field is set.
                    MDWStepTrackerEntity mdwStepTrackerEntity = realmData.where(MDWStepTrackerEntity.class)
                            .equalTo(MDW_KEY_STEPTRACKER_DEVICE_ID, mdwDeviceEntity.getDeviceId())
                            .equalTo(MDW_KEY_STEPTRACKER_MEASURE_DATE, dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerKey.measureDate))).findFirst();
                    if (mdwStepTrackerEntity == null) {
                        MDWStepTrackerEntity newMDWStepTrackerEntity = new MDWStepTrackerEntity();
                        // Same max-plus-one allocation as for devices, taken over the
                        // stepTrackerId of hourly records only.
                        Number newStepTrackerId = realmData.where(MDWStepTrackerEntity.class).max(MDW_KEY_STEPTRACKER_ID);
                        int stepTrackerId = (newStepTrackerId != null) ? newStepTrackerId.intValue() + 1 : 1;
                        newMDWStepTrackerEntity.setStepTrackerId(stepTrackerId);

                        newMDWStepTrackerEntity.setMeasureDate(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerKey.measureDate)));
                        newMDWStepTrackerEntity.setDeviceId(mdwDeviceEntity.getDeviceId());

                        newMDWStepTrackerEntity.setCountryCode(list.get(MDWStepTrackerKey.countryCode));
                        // Numeric, boolean and date columns are converted with the shared helper.
                        // Unlike for devices, created and updated come from the file.
                        newMDWStepTrackerEntity.setStep(dataTransferCsvFileSource.stringToLong(list.get(MDWStepTrackerKey.step)));
                        newMDWStepTrackerEntity.setExValue(dataTransferCsvFileSource.stringToLong(list.get(MDWStepTrackerKey.exValue)));
                        newMDWStepTrackerEntity.setActivityLog(dataTransferCsvFileSource.stringToBoolean(list.get(MDWStepTrackerKey.activityLog)));
                        newMDWStepTrackerEntity.setUpdated(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerKey.updated)));
                        newMDWStepTrackerEntity.setCreated(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerKey.created)));

                        realmData.copyToRealmOrUpdate(newMDWStepTrackerEntity);

                        Log.d("setMDWStepTrackerData", "ImportData: [deviceId:" + list.get(MDWStepTrackerKey.deviceId)+ "]" + "[measureDate:" + list.get(MDWStepTrackerKey.measureDate) + "]");
                    } else {
                        Log.d("setMDWStepTrackerData", "ExistMDWStepTrackerData: [deviceId:" + list.get(MDWStepTrackerKey.deviceId)+ "]" + "[measureDate:" + list.get(MDWStepTrackerKey.measureDate) + "]");
                    }
                } else {
                    // A row whose device name is unknown is only logged and dropped.
                    Log.d("setMDWStepTrackerData", "NotExist: [name:" + list.get(MDWStepTrackerKey.deviceId) + "]");
                }

            });
        } catch (IllegalArgumentException e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWStepTrackerData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Daily counterpart of setMDWStepTrackerData, using the daily column layout. It reads steps
     * instead of step and sets no activity log.
     */
    private void setMDWStepTrackerDailyData(List<String> list) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmData -> {
                MDWDeviceEntity mdwDeviceEntity = realmData.where(MDWDeviceEntity.class)
                        .equalTo(MDW_KEY_DEVICE_NAME, list.get(MDWStepTrackerDailyKey.deviceId)).findFirst();
                if (mdwDeviceEntity != null) {

                    MDWStepTrackerDailyEntity mdwStepTrackerDailyEntity = realmData.where(MDWStepTrackerDailyEntity.class)
                            .equalTo(MDW_KEY_STEPTRACKER_DAILY_DEVICE_ID, mdwDeviceEntity.getDeviceId())
                            .equalTo(MDW_KEY_STEPTRACKER_DAILY_MEASURE_DATE, dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerDailyKey.measureDate))).findFirst();
                    if (mdwStepTrackerDailyEntity == null) {
                        MDWStepTrackerDailyEntity newMDWStepTrackerDailyEntity = new MDWStepTrackerDailyEntity();
                        // Ids are counted within the daily table only, so daily and hourly ids are
                        // independent; for example, with a daily maximum of 9 the new record gets
                        // 10.
                        Number newStepTrackerId = realmData.where(MDWStepTrackerDailyEntity.class).max(MDW_KEY_STEPTRACKER_DAILY_ID);
                        int stepTrackerId = (newStepTrackerId != null) ? newStepTrackerId.intValue() + 1 : 1;
                        newMDWStepTrackerDailyEntity.setStepTrackerId(stepTrackerId);

                        newMDWStepTrackerDailyEntity.setMeasureDate(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerDailyKey.measureDate)));
                        newMDWStepTrackerDailyEntity.setDeviceId(mdwDeviceEntity.getDeviceId());
                        newMDWStepTrackerDailyEntity.setCountryCode(list.get(MDWStepTrackerDailyKey.countryCode));
                        newMDWStepTrackerDailyEntity.setSteps(dataTransferCsvFileSource.stringToLong(list.get(MDWStepTrackerDailyKey.steps)));
                        newMDWStepTrackerDailyEntity.setExValue(dataTransferCsvFileSource.stringToLong(list.get(MDWStepTrackerDailyKey.exValue)));
                        newMDWStepTrackerDailyEntity.setUpdated(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerDailyKey.updated)));
                        newMDWStepTrackerDailyEntity.setCreated(dataTransferCsvFileSource.stringToDate(list.get(MDWStepTrackerDailyKey.created)));

                        realmData.copyToRealmOrUpdate(newMDWStepTrackerDailyEntity);

                        Log.d("setMDWStepTrackerDaily", "ImportData: [deviceId:" + list.get(MDWStepTrackerDailyKey.deviceId) + "]" + "[measureDate:" + list.get(MDWStepTrackerDailyKey.measureDate) + "]");
                    } else {
                        Log.d("setMDWStepTrackerDaily", "ExistMDWStepTrackerDailyData: [deviceId:" + list.get(MDWStepTrackerDailyKey.deviceId) + "]" + "[measureDate:" + list.get(MDWStepTrackerDailyKey.measureDate) + "]");
                    }
                } else {
                    Log.d("setMDWStepTrackerDaily", "NotExist: [name:" + list.get(MDWStepTrackerDailyKey.deviceId) + "]");
                }

            });
        } catch (IllegalArgumentException e) {
            // Same cleanup as in the other import methods: cancel an open transaction, log the
            // message, then close the instance in finally.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWStepTrackerDaily", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
