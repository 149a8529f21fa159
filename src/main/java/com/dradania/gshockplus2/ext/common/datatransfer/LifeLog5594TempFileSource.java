/*
 * Reads the daily step records of the given watches from Realm and maps each one to a
 * LifeLogDay5594Info. It then packs them into blocks whose size is measured through the shared
 * DataTransferTempFileSource. Watch identifiers are first matched by device name to device ids.
 * The records are then fetched in one query sorted by measure date, and each record's device id is
 * turned back into a name. Every Realm access opens and closes its own default instance.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds the daily life-log (steps) transfer records of the given watches from the Realm
 * database, split into blocks whose summed JSON size stays under the limit reported by
 * DataTransferTempFileSource.
 */
public class LifeLog5594TempFileSource {

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot create two
     * instances.
     */
    private static LifeLog5594TempFileSource sInstance = null;

    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_DEVICE_NAME = "name";
    private static final String DB_KEY_MEASURE_DATE = "measureDate";

    /**
     * Must equal the number of fields in LifeLogDay5594Info. It feeds the per-record size estimate.
     */
    private static final int LifeLogDay5594Info_Item_Count = 13;

    public static synchronized LifeLog5594TempFileSource getInstance() {
        if (null == sInstance) {
            sInstance = new LifeLog5594TempFileSource();
        }
        return sInstance;
    }

    /**
     * Returns the daily records of the given watches, oldest first, as size-limited blocks. Ids
     * run 1, 2, 3... across all blocks. A stop returns the block in progress.
     */
    public List<DataTransferTempFileSource.LifeLogDay5594InfoList> createLifeLogDay5594ListJson(List<WatchIFReceptor.WatchInfo> watchInfoList, DataTransferTempFileSource.DataTransferInfo info) {
        // Finished blocks are collected here; llInfoList is the block currently being filled.
        List<DataTransferTempFileSource.LifeLogDay5594InfoList> llInfoListList = new ArrayList<>();
        DataTransferTempFileSource.LifeLogDay5594InfoList llInfoList = new DataTransferTempFileSource.LifeLogDay5594InfoList();
        llInfoList.lLifeLogDay5594Info = new ArrayList<>();

        List<MDWStepTrackerDailyEntity> dailyEntityList = getMDWStepTrackerDailyEntityList(watchInfoList);
        // A failed query gives an empty list, not null.
        if (null == dailyEntityList) {
            return llInfoListList;
        }

        DataTransferTempFileSource sDTTFS = DataTransferTempFileSource.getInstance();
        // The limit is read once, using the first block while it is still empty.
        long tMaxSize = sDTTFS.getMaxSize(llInfoList);
        long tSumSize = 0;
        int tId = 1;
        for (MDWStepTrackerDailyEntity rk : dailyEntityList) {
            LifeLogDay5594Info ll = setLifeLogDay5594Info(rk, info, tId++);
            // The running total includes the new record before the limit check.
            tSumSize += sDTTFS.getJsonByteSize(ll, LifeLogDay5594Info_Item_Count);
            // Example: with a limit of 100 and records of size 40 each, the third record brings
            // the sum to 120. The first two then form a closed block, and the third starts a new
            // block with a sum of 40.
            if (tSumSize >= tMaxSize) {
                // 所定のサイズを超えた場合は新たなブロックに切り替える
                if (0 < llInfoList.lLifeLogDay5594Info.size()) {
                    llInfoListList.add(llInfoList);
                    llInfoList = new DataTransferTempFileSource.LifeLogDay5594InfoList();
                    llInfoList.lLifeLogDay5594Info = new ArrayList<>();
                    llInfoList.lLifeLogDay5594Info.add(ll);
                    tSumSize = sDTTFS.getJsonByteSize(ll, LifeLogDay5594Info_Item_Count);
                } else {
                    // The block is still empty, so this record alone reached the limit. It is
                    // placed by itself in a block that is closed at once, and the count restarts
                    // at 0.
                    llInfoList.lLifeLogDay5594Info.add(ll);
                    llInfoListList.add(llInfoList);
                    llInfoList = new DataTransferTempFileSource.LifeLogDay5594InfoList();
                    llInfoList.lLifeLogDay5594Info = new ArrayList<>();
                    tSumSize = 0;
                }
            } else {
                llInfoList.lLifeLogDay5594Info.add(ll);
            }

            // Checked after each record has been placed. On a stop the current block is added as
            // it is, even when empty, and updateCount is skipped for that record.
            if (sDTTFS.getEndFlag()) {
                // 処理を打ち切る
                llInfoListList.add(llInfoList);
                return llInfoListList;
            }
            sDTTFS.updateCount();
        }

        // A trailing empty block is skipped, for example after the last record was closed into a
        // block of its own.
        if (0 < llInfoList.lLifeLogDay5594Info.size()) {
            llInfoListList.add(llInfoList);
        }
        return llInfoListList;
    }

    private LifeLogDay5594Info setLifeLogDay5594Info(MDWStepTrackerDailyEntity entity, DataTransferTempFileSource.DataTransferInfo info, int tId) {
        LifeLogDay5594Info ll = new LifeLogDay5594Info();
        // Ids follow the date-sorted order of records across all watches, starting at 1.
        ll._01_Id = String.valueOf(tId);
        ll._02_Device_List_Id = "";
        // The measure date is formatted in UTC. A null date gives an empty string here and a Unix
        // time of 0 below.
        ll._03_Measure_Date = getFormatDate(entity.getMeasureDate(), "yyyy-MM-dd HH:mm:ss.SSS");
        ll._04_Steps = entity.getSteps();
        ll._05_Exercise = entity.getExValue();
        ll._06_Country_Code = (null != entity.getCountryCode()) ? entity.getCountryCode() : "";
        ll._07_Delete_Flg = false;
        // Turns the record's numeric device id back into the watch name; an unknown id gives an
        // empty string.
        ll._08_BeforeWatchIdentifier = getDeviceName(entity.getDeviceId());
        ll._09_IsUserSetup = info.is_user_setup;
        ll._10_UniqueId = info.unique_id;
        ll._11_DeviceModelInfo = info.device_model_info;
        // The 'Z' is a literal character; it is correct only because getFormatDate sets the zone
        // to UTC.
        ll._12_TransferDataCreateDate = getFormatDate(info.transfer_data_create_date, "yyyy-MM-dd HH:mm:ss.SSS'Z'");
        ll._13_Measure_Date_Unix = (null != entity.getMeasureDate()) ? entity.getMeasureDate().getTime() : 0;
        return ll;
    }

    /**
     * Daily records of all given watches, oldest first, or null if the query throws.
     */
    private List<MDWStepTrackerDailyEntity> getMDWStepTrackerDailyEntityList(List<WatchIFReceptor.WatchInfo> watchInfoList) {
        try {
            // copyFromRealm detaches the results, so they stay usable after the try block closes
            // the instance.
            try (Realm db = Realm.getDefaultInstance()) {
                return db.copyFromRealm(db.where(MDWStepTrackerDailyEntity.class)
                        .in(DB_KEY_DEVICE_ID, getDeviceIDs(watchInfoList))
                        .findAllSorted(DB_KEY_MEASURE_DATE, Sort.ASCENDING));
            }
        } catch (Exception ex) {
            _Log.e("###LifeLog5594_getMDWStepTrackerDailyEntityList:Exception:" + ex.getMessage());
            return null;
        }
    }

    /**
     * Number of daily records of the given watches; 0 if the count throws.
     */
    public long getCount(List<WatchIFReceptor.WatchInfo> watchInfoList) {
        try {
            try (Realm db = Realm.getDefaultInstance()) {
                // Uses the same device filter as the record fetch, but without sorting.
                return db.where(MDWStepTrackerDailyEntity.class)
                        .in(DB_KEY_DEVICE_ID, getDeviceIDs(watchInfoList))
                        .count();
            }
        } catch (Exception ex) {
            _Log.e("###LifeLog5594_getCount:Exception:" + ex.getMessage());
            return 0;
        }
    }

    /**
     * Device ids of the watches' names; -1 for a name no device has.
     */
    private Integer[] getDeviceIDs(List<WatchIFReceptor.WatchInfo> watchInfoList) {
        Integer[] devices = new Integer[watchInfoList.size()];
        try (Realm db = Realm.getDefaultInstance()) {
            for (int i = 0; i < devices.length; i++) {
                MDWDeviceEntity device = db.where(MDWDeviceEntity.class)
                        .equalTo(DB_KEY_DEVICE_NAME, watchInfoList.get(i).Identifier).findFirst();
                // A name that matches no device maps to -1, which keeps one entry per watch in
                // list order.
                devices[i] = (device != null) ? device.getDeviceId() : -1;
            }
        }
        return devices;
    }

    private String getDeviceName(int id) {
        try (Realm db = Realm.getDefaultInstance()) {
            MDWDeviceEntity device = db.where(MDWDeviceEntity.class).equalTo(DB_KEY_DEVICE_ID, id).findFirst();
            return (device != null) ? device.getName() : "";
        }
    }

    /**
     * The date in UTC in the given pattern; an empty string for null.
     */
    private String getFormatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe and
        // its time zone is changed here.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /**
     * Gson uses the SerializedName values as JSON keys. Its thirteen fields must stay in step with
     * LifeLogDay5594Info_Item_Count, which feeds the size estimate.
     */
    public static class LifeLogDay5594Info {
        @SerializedName("id")
        public String _01_Id;
        @SerializedName("deviceId")
        public String _02_Device_List_Id;
        @SerializedName("measureDate")
        public String _03_Measure_Date;
        @SerializedName("steps")
        public long _04_Steps;
        @SerializedName("exercise")
        public long _05_Exercise;
        @SerializedName("countryCode")
        public String _06_Country_Code;
        @SerializedName("deleteFlag")
        public boolean _07_Delete_Flg;
        @SerializedName("beforeWatchIdentifier")
        public String _08_BeforeWatchIdentifier;
        @SerializedName("isUserSetup")
        public boolean _09_IsUserSetup;
        @SerializedName("uniqueId")
        public String _10_UniqueId;
        @SerializedName("deviceModelInfo")
        public String _11_DeviceModelInfo;
        @SerializedName("transferDataCreateDate")
        public String _12_TransferDataCreateDate;
        @SerializedName("measureDateUnixMillsecond")
        public long _13_Measure_Date_Unix;
    }
}
