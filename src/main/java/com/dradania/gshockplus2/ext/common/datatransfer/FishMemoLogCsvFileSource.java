package com.dradania.gshockplus2.ext.common.datatransfer;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.gravitymaster.R;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class FishMemoLogCsvFileSource {

    private static final String GM_KEY_DEVICE_NAME = "name";
    private static final String GM_KEY_DEVICE_ID = "deviceId";

    private static final String GM_KEY_POINT_ID = "id";
    private static final String GM_KEY_POINT_DEVICE_ID = "deviceId";
    private static final String GM_KEY_POINT_TIME = "time";
    private static final String GM_KEY_POINT_DATE = "date";

    private static final String GM_KEY_GROUP_ID = "id";
    private static final String GM_KEY_GROUP_DEVICE = "device.deviceId";
    private static final String GM_KEY_GROUP_TITLE = "title";
    private static final String GM_KEY_GROUP_DATE = "date";

    /**
     * Column indexes of the fish device CSV.
     */
    private static class FishDeviceKey {
        public static final int deviceId = 0; // Index of "deviceId" in column array
        public static final int name = 1; // Index of "name" in column array
    }

    /**
     * Column indexes of the fish memo log point CSV.
     */
    private static class FishDetailPointKey {
        public static final int deviceId = 0; // Index of "deviceId" in column array
        public static final int deviceName = 1; // Index of "deviceName" in column array

        public static final int title = 2; // Index of "title" in column array
        public static final int memo = 3; // Index of "memo" in column array
        public static final int lng = 4; // Index of "lng" in column array
        public static final int lat = 5; // Index of "lat" in column array
        public static final int date = 6; // Index of "date" in column array
        public static final int time = 7; // Index of "time" in column array
        public static final int timeZone = 8; // Index of "timeZone" in column array
        public static final int tideGraphNumber = 9; // Index of "tideGraphNumber" in column array
        public static final int fishGraphNumber = 10; // Index of "fishGraphNumber" in column array
        public static final int atmValue0 = 11; // Index of "atmValue0" in column array
        public static final int atmValue1 = 12; // Index of "atmValue1" in column array
        public static final int atmValue2 = 13; // Index of "atmValue2" in column array
        public static final int atmValue3 = 14; // Index of "atmValue3" in column array
        public static final int atmValue4 = 15; // Index of "atmValue4" in column array
        public static final int atmValue5 = 16; // Index of "atmValue5" in column array
        public static final int atmValue6 = 17; // Index of "atmValue6" in column array
        public static final int atmValue7 = 18; // Index of "atmValue7" in column array
        public static final int atmValue8 = 19; // Index of "atmValue8" in column array
        public static final int atmValue9 = 20; // Index of "atmValue9" in column array
        public static final int atmValue10 = 21; // Index of "atmValue10" in column array
        public static final int atmValue11 = 22; // Index of "atmValue11" in column array
        public static final int countryCode = 23; // Index of "countryCode" in column array
        public static final int atmMeasureInterval = 24; // Index of "atmMeasureInterval" in column array
        public static final int isDelete = 25; // Index of "isDelete" in column array
    }

    /**
     * Column indexes of the fish memo log group CSV.
     */
    private static class FishMemoKey {
        public static final int deviceId = 0; // Index of "deviceId" in column array
        public static final int title = 1; // Index of "title" in column array
        public static final int date = 2; // Index of "date" in column array
        public static final int timeZone = 3; // Index of "timeZone" in column array
        public static final int countryCode = 4; // Index of "countryCode" in column array
    }

    private static FishMemoLogCsvFileSource sInstance;

    /**
     * Get instance created by singleton pattern.
     *
     * @return instance of FishMemoLogCsvFileSource
     */
    public static synchronized FishMemoLogCsvFileSource getInstance() {
        if (sInstance == null) {
            sInstance = new FishMemoLogCsvFileSource();
        }
        return sInstance;
    }

    /**
     * Import Fish MemoLog CsvFile Source to database.
     *
     * @param context context used to read the CSV files
     */
    public void importFishMemoLogData(Context context) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();
        List<List<String>> ret;
        boolean writeResult;
        /*** Read & Write device list CSV (header line skipped) */
        int lineCount = 0;
        writeResult = true;
        ret = dataTransferCsvFileSource.readCSVFile(context, context.getString(R.string.device_list_csv_filename));
        for (List<String> item : ret) {
            if (lineCount == 0) {
                lineCount = 1;
                continue;
            }
            if (writeResult) {
                writeResult = setFishDeviceData(item);
            }
            lineCount = 1;
        }
        /*** Read & Write fish memo point CSV (header line skipped) */
        lineCount = 0;
        writeResult = true;
        ret = dataTransferCsvFileSource.readCSVFile(context, context.getString(R.string.fish_memo_point_csv_filename));
        for (List<String> item : ret) {
            if (lineCount == 0) {
                lineCount = 1;
                continue;
            }
            if (writeResult) {
                writeResult = setFishMemoLogPointData(item);
            }
            lineCount = 1;
        }

        /*** Read & Write fish memo group CSV (header line skipped) */
        lineCount = 0;
        writeResult = true;
        ret = dataTransferCsvFileSource.readCSVFile(context, context.getString(R.string.fish_memo_group_csv_filename));
        for (List<String> item : ret) {
            if (lineCount == 0) {
                lineCount = 1;
                continue;
            }
            if (writeResult) {
                writeResult = setFishMemoLogGroupData(item);
            }
            lineCount = 1;
        }
    }

    /**
     * save FishDeviceData to database
     *
     * @param item data which is list of one line of csv file
     * @return the Boolean result
     */
    private boolean setFishDeviceData(List<String> item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmTran -> {
                FishDeviceEntity entityEx = realmTran.where(FishDeviceEntity.class)
                        .equalTo(GM_KEY_DEVICE_NAME, item.get(FishDeviceKey.name)).findFirst();
                if (entityEx == null) {
                    FishDeviceEntity entity = new FishDeviceEntity();
                    Number currentNumId = realmTran.where(FishDeviceEntity.class).max(GM_KEY_DEVICE_ID);
                    int nextId;
                    if (currentNumId == null) {
                        nextId = 1;
                    } else {
                        nextId = currentNumId.intValue() + 1;
                    }
                    entity.setDeviceId(nextId);
                    entity.setName(item.get(FishDeviceKey.name));

                    Date date = new Date();
                    entity.setCreated(date);
                    entity.setUpdated(date);

                    realmTran.copyToRealmOrUpdate(entity);
                    //  save FishDeviceData is done
                    Log.d("setFishDeviceData", "ImportData: [name:" + item.get(FishDeviceKey.name) + "]");
                } else {
                    //  already exist
                    Log.d("setFishDeviceData", "ExistFishDeviceData: [name:" + item.get(FishDeviceKey.name) + "]");
                }
            });
        } catch (IllegalArgumentException e) {
            if (null != realm && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            //  save FishDeviceData failed
            Log.d("setFishDeviceData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }

    /**
     * save FishDetailData(FishPoint) to database
     *
     * @param item data which is list of one line of csv file
     * @return the Boolean result
     */
    private boolean setFishMemoLogPointData(List<String> item) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmTran -> {
                FishDeviceEntity entityFishDeviceEx = realmTran.where(FishDeviceEntity.class)
                        .equalTo(GM_KEY_DEVICE_NAME, item.get(FishDetailPointKey.deviceName))
                        .findFirst();
                if (entityFishDeviceEx != null) {
                    FishDetailPointEntity entityEx = realmTran.where(FishDetailPointEntity.class)
                            .equalTo(GM_KEY_POINT_DEVICE_ID, entityFishDeviceEx.getDeviceId())
                            .equalTo(GM_KEY_POINT_TIME, dataTransferCsvFileSource.stringToLong(item.get(FishDetailPointKey.time)))
                            .equalTo(GM_KEY_POINT_DATE, dataTransferCsvFileSource.stringToDate(item.get(FishDetailPointKey.date)))
                            .findFirst();
                    if (entityEx == null) {
                        FishDetailPointEntity entity = new FishDetailPointEntity();
                        Number currentNumId = realmTran.where(FishDetailPointEntity.class).max(GM_KEY_POINT_ID);
                        int nextId;
                        if (currentNumId == null) {
                            nextId = 1;
                        } else {
                            nextId = currentNumId.intValue() + 1;
                        }
                        entity.setId(nextId);
                        entity.setDeviceId(entityFishDeviceEx.getDeviceId());
                        entity.setDeviceName(entityFishDeviceEx.getName());
                        entity.setTitle(item.get(FishDetailPointKey.title));
                        entity.setMemo(item.get(FishDetailPointKey.memo));
                        entity.setLng(dataTransferCsvFileSource.stringToDouble(item.get(FishDetailPointKey.lng)));
                        entity.setLat(dataTransferCsvFileSource.stringToDouble(item.get(FishDetailPointKey.lat)));
                        entity.setDate(dataTransferCsvFileSource.stringToDate(item.get(FishDetailPointKey.date)));
                        entity.setTime(dataTransferCsvFileSource.stringToLong(item.get(FishDetailPointKey.time)));
                        entity.setTimeZone(dataTransferCsvFileSource.stringToLong(item.get(FishDetailPointKey.timeZone)));
                        entity.setTideGraphNumber(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.tideGraphNumber)));
                        entity.setFishGraphNumber(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.fishGraphNumber)));
                        entity.setAtmValue0(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue0)));
                        entity.setAtmValue1(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue1)));
                        entity.setAtmValue2(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue2)));
                        entity.setAtmValue3(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue3)));
                        entity.setAtmValue4(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue4)));
                        entity.setAtmValue5(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue5)));
                        entity.setAtmValue6(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue6)));
                        entity.setAtmValue7(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue7)));
                        entity.setAtmValue8(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue8)));
                        entity.setAtmValue9(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue9)));
                        entity.setAtmValue10(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue10)));
                        entity.setAtmValue11(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmValue11)));
                        entity.setCountryCode(item.get(FishDetailPointKey.countryCode));
                        entity.setAtmMeasureInterval(dataTransferCsvFileSource.stringToInt(item.get(FishDetailPointKey.atmMeasureInterval)));
                        entity.setDelete(dataTransferCsvFileSource.stringToBoolean(item.get(FishDetailPointKey.isDelete)));

                        realmTran.copyToRealmOrUpdate(entity);
                        //  save FishMemoLogPointData is done
                        Log.d("setFishMemoLogPointData", "ImportData: [deviceId:" + item.get(FishDetailPointKey.deviceName) +
                                "][time:" + item.get(FishDetailPointKey.time) + "][date:" + item.get(FishDetailPointKey.date) + "]");
                    } else {
                        //  already exist
                        Log.d("setFishMemoLogPointData", "ExistFishMemoLogPointData: [deviceId:" + item.get(FishDetailPointKey.deviceName) +
                                "][time:" + item.get(FishDetailPointKey.time) + "][date:" + item.get(FishDetailPointKey.date) + "]");
                    }
                } else {
                    Log.d("setFishMemoLogPointData", "NotExist: [name:" + item.get(FishDetailPointKey.deviceName) + "]");
                }
            });
        } catch (IllegalArgumentException e) {
            if (null != realm && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setFishMemoLogPointData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * save FishMemoData(FishMemoLogGroup) to database
     *
     * @param item data which is list of one line of csv file
     * @return the Boolean result
     */
    private boolean setFishMemoLogGroupData(List<String> item) {
        DataTransferCsvFileSource dataTransferCsvFileSource = DataTransferCsvFileSource.getInstance();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(realmTran -> {
                FishDeviceEntity entityFishDeviceEx = realmTran.where(FishDeviceEntity.class)
                        .equalTo(GM_KEY_DEVICE_NAME, item.get(FishMemoKey.deviceId))
                        .findFirst();
                if (null != entityFishDeviceEx) {
                    FishMemoEntity entityEx = realmTran.where(FishMemoEntity.class)
                            .equalTo(GM_KEY_GROUP_DEVICE, entityFishDeviceEx.getDeviceId())
                            .equalTo(GM_KEY_GROUP_TITLE, item.get(FishMemoKey.title))
                            .equalTo(GM_KEY_GROUP_DATE, dataTransferCsvFileSource.stringToDate(item.get(FishMemoKey.date)))
                            .findFirst();
                    if (entityEx == null) {
                        FishMemoEntity entity = new FishMemoEntity();
                        Number currentNumId = realmTran.where(FishMemoEntity.class).max(GM_KEY_GROUP_ID);
                        int nextId;
                        if (currentNumId == null) {
                            nextId = 1;
                        } else {
                            nextId = currentNumId.intValue() + 1;
                        }
                        entity.setId(nextId);
                        entity.setDevice(entityFishDeviceEx);
                        entity.setTitle(item.get(FishMemoKey.title));
                        entity.setDate(dataTransferCsvFileSource.stringToDate(item.get(FishMemoKey.date)));
                        entity.setTimeZone(dataTransferCsvFileSource.stringToLong(item.get(FishMemoKey.timeZone)));
                        entity.setCountryCode(item.get(FishMemoKey.countryCode));

                        realmTran.copyToRealmOrUpdate(entity);
                        //  save FishMemoLogGroupData is done
                        Log.d("setFishMemoLogGroupData", "ImportData: [title:" + item.get(FishMemoKey.title) +
                                "][date:" + item.get(FishMemoKey.date) + "]");
                    } else {
                        //  already exist
                        Log.d("setFishMemoLogGroupData", "ExistFishMemoLogGroupData: [title:" + item.get(FishMemoKey.title) +
                                "][date:" + item.get(FishMemoKey.date) + "]");
                    }
                } else {
                    Log.d("setFishMemoLogGroupData", "NotExist: [name:" + item.get(FishMemoKey.deviceId) + "]");
                }
            });
        } catch (IllegalArgumentException e) {
            if (null != realm && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setFishMemoLogGroupData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }
}
