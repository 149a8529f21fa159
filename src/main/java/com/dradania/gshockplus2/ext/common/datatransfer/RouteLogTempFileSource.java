/*
 * Turns route-log activities and saved point memories stored in Realm for a set of watches into
 * Gson-annotated records, and groups them into blocks whose estimated JSON size stays under a
 * limit from DataTransferTempFileSource. createRouteLogListJson queries activities and expands
 * each one into one record per chunk of up to 2000 altitude and location samples, then packs those
 * records into blocks. createRouteLogPointMemoryListJson packs point memories the same way, one
 * record per point. Both methods use the shared DataTransferTempFileSource singleton for the size
 * limit, for per-record byte sizes, for an end flag that stops work early and for a counter
 * advanced after each processed entity. getCount returns the matching number of activities plus
 * points, and the private helpers run the Realm lookups and the date formatting the records need.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDemoDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Has no instance fields; every call works only from its arguments, Realm queries and the
 * DataTransferTempFileSource singleton, so one shared instance can serve all callers.
 */
public class RouteLogTempFileSource {

    private static RouteLogTempFileSource sInstance = null;

    /**
     * Synchronized so that concurrent first calls create just one instance; every later call
     * returns that same object.
     */
    public static synchronized RouteLogTempFileSource getInstance()
    {
        if (null == sInstance)
        {
            sInstance = new RouteLogTempFileSource();
        }

        return sInstance;
    }

    /**
     * Realm field names used in the queries below; each must match the field name on the entity
     * class it is used with.
     */
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_DEVICE_NAME = "name";

    private static final String DB_KEY_START_TIME = "start_time";
    private static final String DB_KEY_END_TIME = "end_time";
    /**
     * A link path, so activities are filtered by the deviceId of their linked device object rather
     * than by a field on the activity itself.
     */
    private static final String DB_KEY_Route_LOG_DEVICE_ID = "device." + DB_KEY_DEVICE_ID;

    private static final String DB_KEY_POINT_CREATE_DATE = "date";
    private static final String DB_KEY_POINT_DELETE_FLG = "deleteFlg";
    private static final String DB_KEY_POINT_DEVICE_ID = "deviceId";

    private static final String DB_KEY_ALTITUDE_DEVICE_ID = "deviceId";
    private static final String DB_KEY_ALTITUDE_MEASURE_DATE = "measureDate";

    private static final String DB_KEY_LOCATION_DATE = "date";
    private static final String DB_KEY_LOCATION_DEMO = "demo";

    /**
     * Upper bound on samples in one altitude/location chunk; an activity with more samples is
     * split into several route-log records.
     */
    private static final int List_Item_Max_Count = 2000;


    /**
     * Passed to getJsonByteSize together with each record when estimating that record's serialized
     * size.
     */
    private static final int RouteLogInfo_Item_Count = 22;
    private static final int RouteLogPointMemoryInfo_Item_Count = 23;


    /**
     * Returns blocks of route-log records for the watches in watchInfoList, each block kept under
     * the size limit where records allow. On normal completion every record has isRead true except
     * the final record of the last block, which is set false. An early stop through the end flag
     * returns without that change. The result is empty when the activity query fails, or when no
     * activity yields a record and no early stop happens.
     */
    public List<DataTransferTempFileSource.RouteLogInfoList> createRouteLogListJson(List<WatchIFReceptor.WatchInfo> watchInfoList, DataTransferTempFileSource.DataTransferInfo info)
    {
        List<MDWActivityEntity> rlActivityEntityList;
        RouteLogInfo rl;
        DataTransferTempFileSource.RouteLogInfoList rlInfoList;
        List<DataTransferTempFileSource.RouteLogInfoList> rlInfoListList;

        // Null here means the Realm lookup threw; an empty result is a non-null list and simply
        // skips the loop.
        rlActivityEntityList = getMDWActivityEntityList(watchInfoList);
        rlInfoListList = new ArrayList<DataTransferTempFileSource.RouteLogInfoList>();

        rlInfoList = new DataTransferTempFileSource.RouteLogInfoList();
        rlInfoList.lRouteLogInfo = new ArrayList<RouteLogInfo>();

        DataTransferTempFileSource sDTTFS = DataTransferTempFileSource.getInstance();
        // The limit is obtained for the empty block object; tSumSize tracks the estimated bytes of
        // the block currently being filled.
        long tMaxSize = sDTTFS.getMaxSize(rlInfoList);
        long tSumSize = 0;

        // The freshly created block is still empty here, so this branch returns an empty list.
        if (null == rlActivityEntityList)
        {
            if (0 < rlInfoList.lRouteLogInfo.size())
            {
                rlInfoListList.add(rlInfoList);
            }

            return rlInfoListList;
        }

        // Ids count records, not activities: an activity split into three chunks uses three
        // consecutive ids such as 1, 2 and 3, and the next activity starts at 4.
        int tId = 1;
        for (MDWActivityEntity rk : rlActivityEntityList)
        {
            // Keys run 0, 1, 2 and so on without gaps, which lets the loop below fetch chunks by
            // index up to size(). An activity with no samples in its time window yields an empty
            // map and so no record, yet the counter below is still advanced for it.
            Map<Integer, List<RouteLogAltitudeLocationInfo>> rlalInfoListMap = getRouteLogAltitudeLocationInfo(rk);

            // Each chunk becomes a full route-log record carrying the same activity fields, with
            // RecordIndex set to the chunk key.
            for (Integer listIndex = 0; listIndex < rlalInfoListMap.size(); listIndex++)
            {
                rl = setRouteLogInfo(rk, info, tId, listIndex, rlalInfoListMap.get(listIndex));
                tId++;

                // The sum includes the new record before the check, so a block is closed as soon
                // as adding a record would reach the limit.
                tSumSize += sDTTFS.getJsonByteSize(rl, RouteLogInfo_Item_Count);
                // Example with a limit of 100 and records of 40 bytes each: after two records the
                // sum is 80. The third record brings it to 120, so the block holding the first two
                // is closed and the third starts a new block, with the sum reset to 40.
                if (tSumSize >= tMaxSize)
                {
                    // 所定のサイズを超えた場合は新たなブロックに切り替える
                    if (0 < rlInfoList.lRouteLogInfo.size())
                    {
                        rlInfoListList.add(rlInfoList);

                        // 新たなブロックを作成する
                        rlInfoList = new DataTransferTempFileSource.RouteLogInfoList();
                        rlInfoList.lRouteLogInfo = new ArrayList<RouteLogInfo>();
                        rlInfoList.lRouteLogInfo.add(rl);

                        // The new block already holds rl, so that record's size becomes the
                        // starting sum.
                        tSumSize = sDTTFS.getJsonByteSize(rl, RouteLogInfo_Item_Count);
                    }
                    else
                    {
                        // A record that reaches the limit on its own goes alone into a block that
                        // is closed at once, and the sum restarts at zero for the empty new block.
                        // Together with the branch above, this keeps every block added inside the
                        // loop non-empty.
                        rlInfoList.lRouteLogInfo.add(rl);
                        rlInfoListList.add(rlInfoList);

                        // 新たなブロックを作成する
                        rlInfoList = new DataTransferTempFileSource.RouteLogInfoList();
                        rlInfoList.lRouteLogInfo = new ArrayList<RouteLogInfo>();

                        tSumSize = 0;
                    }
                }
                else
                {
                    rlInfoList.lRouteLogInfo.add(rl);
                }
            }

            // Checked once per activity, after all its chunks are placed. When the flag is set,
            // the current block is added even if it is empty, and the method returns without the
            // isRead adjustment below.
            if (true == sDTTFS.getEndFlag())
            {
                // 処理を打ち切る
                rlInfoListList.add(rlInfoList);

                return rlInfoListList;
            }
            else
            {
                // Advanced once per activity, however many records that activity produced.
                sDTTFS.updateCount();
            }
        }

        // Only a non-empty trailing block is kept. Since the splitting above adds only non-empty
        // blocks, the last block in the list holds at least one record, and the index lookups
        // below stay in range.
        if(0 < rlInfoList.lRouteLogInfo.size())
        {
            rlInfoListList.add(rlInfoList);
        }

        // Clears isRead on the very last record produced; for two blocks of sizes 3 and 2, this
        // touches the record at index 1 of block 1.
        if (0 < rlInfoListList.size())
        {
            int tListIndex = rlInfoListList.size() - 1;
            int tRouteInfoListIndex = rlInfoListList.get(tListIndex).lRouteLogInfo.size() - 1;
            rlInfoListList.get(tListIndex).lRouteLogInfo.get(tRouteInfoListIndex)._08_Is_Read = false;
        }

        return rlInfoListList;
    }

    /**
     * Copies activity fields and transfer info into one record for a single sample chunk. Start
     * and end dates are formatted twice: shifted by the activity's timezone value for the local
     * fields, and in UTC for the transfer fields. The UTC text is then parsed back to milliseconds
     * for the Unix fields, which are therefore 0 when a date is null. The timezone value is
     * treated as milliseconds here, so 32400000 becomes 540 in timezoneOffset. Device list id,
     * memo and the string Unix fields are left empty.
     */
    private RouteLogInfo setRouteLogInfo(MDWActivityEntity entity, DataTransferTempFileSource.DataTransferInfo info, int tId, Integer listIndex,
                                         List<RouteLogAltitudeLocationInfo> rlalInfoList)
    {
        RouteLogInfo rl = new RouteLogInfo();

        // The name of the activity's linked device, written as beforeWatchIdentifier; getDevice()
        // must return a device here or the call throws.
        String wid = entity.getDevice().getName();
        // Each of these three strings is "" when its date is null.
        String transferDataCreateDate = getFormatDateUTC(info.transfer_data_create_date);
        String transferUtcStartDate = getFormatDateUTC(entity.getStart_time());
        String transferUtcEndDate = getFormatDateUTC(entity.getEnd_time());

        // ＠01 id
        rl._01_Id = getString(tId);

        // ＠02 deviceId
        rl._02_Device_List_Id = "";

        // ＠03 startDatetime
        rl._03_Start_Datetime = getFormatDate(entity.getStart_time(), entity.getTimeZone());

        // ＠04 endDatetime
        rl._04_End_Datetime = getFormatDate(entity.getEnd_time(), entity.getTimeZone());

        // ＠05 title
        rl._05_Title = getString(entity.getTitle());

        // ＠06 memo
        rl._06_Memo = "";

        // ＠07 timezoneOffset 分
        rl._07_Timezone = entity.getTimeZone() / 1000L / 60L;

        // ＠08 isRead 閲覧済みフラグ
        rl._08_Is_Read = true;

        // ＠09 deleteFlag 削除フラグ
        rl._09_Delete_Flg = false;

        // ＠10 StartUnix
        rl._10_StartUnix = "";

        // ＠11 EndUnix
        rl._11_EndUnix = "";

        // ＠12 beforeWatchIdentifier
        rl._12_BeforeWatchIdentifier = wid;

        // ＠13 isUserSetup
        rl._13_IsUserSetup = false;

        // ＠14 uniqueId
        rl._14_UniqueId = info.unique_id;

        // ＠15 deviceModelInfo
        rl._15_DeviceModelInfo = info.device_model_info;

        // ＠16 transferDataCreateDate 本データ移行データ作成日
        rl._16_TransferDataCreateDate = transferDataCreateDate;

        // ＠17 transferUtcStartDate ルートログ開始日（UTC変換後）
        rl._17_TransferUtcStartDate = transferUtcStartDate;

        // ＠18 transferUtcEndDate ルートログ終了日（UTC変換後）
        rl._18_TransferUtcEndDate = transferUtcEndDate;

        // ＠19 starDateTimeUnixMillsecond
        rl._19_Start_Unix = getFormatDateUnix(getFormatDateUTC(entity.getStart_time()));

        // ＠20 endDateTimeUnixMillsecond
        rl._20_End_Unix = getFormatDateUnix(getFormatDateUTC(entity.getEnd_time()));

        // ＠21 IsRouteLog
        rl._21_IsRouteLog = true;

        // ＠22 AltitudeLocationList
        rl._22_AltitudeLocationList = rlalInfoList;

        // ＠23 RecordIndex
        rl._23_RecordIndex = listIndex;

        // ＠24 beforeMissionLogId
        rl._24_BeforeRouteLogId = getString(entity.getId());

        return rl;
    }


    /**
     * Uses the same block-splitting scheme as createRouteLogListJson for the non-deleted point
     * memories of the given watches, with one record per point. The end flag and the counter are
     * checked after every point instead of after every activity. The final record's isRead is set
     * false only on normal completion.
     */
    public List<DataTransferTempFileSource.RouteLogPointMemoryInfoList> createRouteLogPointMemoryListJson(List<WatchIFReceptor.WatchInfo> watchInfoList, DataTransferTempFileSource.DataTransferInfo info)
    {
        List<MDWPointEntity> rlPointMemoryEntityList;
        RouteLogPointMemoryInfo rl;
        DataTransferTempFileSource.RouteLogPointMemoryInfoList rlInfoList;
        List<DataTransferTempFileSource.RouteLogPointMemoryInfoList> rlInfoListList;

        // Points arrive sorted by creation date ascending, so ids follow that order.
        rlPointMemoryEntityList = getMDWPointEntityList(watchInfoList);
        rlInfoListList = new ArrayList<DataTransferTempFileSource.RouteLogPointMemoryInfoList>();

        rlInfoList = new DataTransferTempFileSource.RouteLogPointMemoryInfoList();
        rlInfoList.lRouteLogPointMemoryInfo = new ArrayList<RouteLogPointMemoryInfo>();

        DataTransferTempFileSource sDTTFS = DataTransferTempFileSource.getInstance();
        long tMaxSize = sDTTFS.getMaxSize(rlInfoList);
        long tSumSize = 0;

        if (null == rlPointMemoryEntityList)
        {
            if (0 < rlInfoList.lRouteLogPointMemoryInfo.size())
            {
                rlInfoListList.add(rlInfoList);
            }

            return rlInfoListList;
        }

        int tId = 1;
        for (MDWPointEntity rk : rlPointMemoryEntityList)
        {
            // The id passed is the 1-based position of the point in the sorted query result.
            rl = setRouteLogPointMemoryInfo(rk, info, tId);
            tId++;

            tSumSize += sDTTFS.getJsonByteSize(rl, RouteLogPointMemoryInfo_Item_Count);
            if (tSumSize >= tMaxSize)
            {
                // 所定のサイズを超えた場合は新たなブロックに切り替える
                if (0 < rlInfoList.lRouteLogPointMemoryInfo.size())
                {
                    rlInfoListList.add(rlInfoList);

                    // 新たなブロックを作成する
                    rlInfoList = new DataTransferTempFileSource.RouteLogPointMemoryInfoList();
                    rlInfoList.lRouteLogPointMemoryInfo = new ArrayList<RouteLogPointMemoryInfo>();
                    rlInfoList.lRouteLogPointMemoryInfo.add(rl);

                    // The new block already holds rl, so its size becomes the starting sum.
                    tSumSize = sDTTFS.getJsonByteSize(rl, RouteLogPointMemoryInfo_Item_Count);
                }
                else
                {
                    rlInfoList.lRouteLogPointMemoryInfo.add(rl);

                    rlInfoListList.add(rlInfoList);

                    // 新たなブロックを作成する
                    rlInfoList = new DataTransferTempFileSource.RouteLogPointMemoryInfoList();
                    rlInfoList.lRouteLogPointMemoryInfo = new ArrayList<RouteLogPointMemoryInfo>();

                    // The oversized record is already in the closed block, so the empty new block
                    // starts from zero.
                    tSumSize = 0;
                }
            }
            else
            {
                rlInfoList.lRouteLogPointMemoryInfo.add(rl);
            }

            // Because this check follows each point, an early return right after the branch above
            // appends an empty new block after the one just closed.
            if (true == sDTTFS.getEndFlag())
            {
                // 処理を打ち切る
                rlInfoListList.add(rlInfoList);

                return rlInfoListList;
            }
            else
            {
                sDTTFS.updateCount();
            }
        }

        // Only a non-empty trailing block is appended, so the last block in the list holds a
        // record for the lookup below.
        if(0 < rlInfoList.lRouteLogPointMemoryInfo.size())
        {
            rlInfoListList.add(rlInfoList);
        }

        if (0 < rlInfoListList.size())
        {
            int tListIndex = rlInfoListList.size() - 1;
            int tRouteInfoListIndex = rlInfoListList.get(tListIndex).lRouteLogPointMemoryInfo.size() - 1;
            rlInfoListList.get(tListIndex).lRouteLogPointMemoryInfo.get(tRouteInfoListIndex)._13_Is_Read = false;
        }

        return rlInfoListList;
    }

    /**
     * Builds one point record. Unlike the route-log record, the point's timezone value is
     * multiplied by 60000 for formatting, so it is treated as minutes: 540 gives a 32400000 ms
     * offset. The raw value is copied unchanged into timezoneOffset. The link to a route log comes
     * from getRouteLogId, which costs extra Realm queries per point.
     */
    private RouteLogPointMemoryInfo setRouteLogPointMemoryInfo(MDWPointEntity entity, DataTransferTempFileSource.DataTransferInfo info, int tId)
    {
        RouteLogPointMemoryInfo rl = new RouteLogPointMemoryInfo();
        String countryCode = entity.getCountryCode();
        // True only for the exact code "CN"; null or any other value gives false.
        boolean bMarsPosition = "CN".equals(countryCode);
        // Looks the device name up by id; the result is "" when no device matches or the lookup
        // fails.
        String wid = getDeviceName(entity.getDeviceId());

        String transferDataCreateDate = getFormatDateUTC(info.transfer_data_create_date);
        String transferUtcStartDate = getFormatDateUTC(entity.getDate());

        // getPoint() must return a value here; latitude, longitude and altitude are copied as
        // stored.
        double tLat = entity.getPoint().getLat();
        double tLng = entity.getPoint().getLng();
        double tAltitude = entity.getPoint().getAlt();

        long tTimezoneOffset = entity.getTimeZone();
        long tDst = entity.getDst();
        boolean bDst = false;
        // Any non-zero dst value, positive or negative, becomes true; dstDiff is copied unchanged.
        if (0 != tDst)
        {
            bDst = true;
        }
        long tDstDiff = entity.getDstDiff();

        // ＠01 id
        rl._01_Id = getString(tId);

        // ＠02 deviceId
        rl._02_Device_List_Id = "";

        // ＠03 savedDate
        rl._03_Datetime = getFormatDate(entity.getDate(), entity.getTimeZone() * 60L * 1000L);

        // ＠04 title
        rl._04_Title = getString(entity.getTitle());

        // ＠05 memo
        rl._05_Memo = getString(entity.getMemo());

        // ＠06 tLat Degree
        rl._06_Lat = tLat;

        // ＠07 tLng Degree
        rl._07_Lng = tLng;

        // ＠08 tAltitude m
        rl._08_Altitude = tAltitude;

        // ＠09 bMarsPosition
        rl._09_Is_Mars_Position = bMarsPosition;

        // ＠10 tTimezoneOffset
        rl._10_Timezone = tTimezoneOffset;

        // ＠11 isDst
        rl._11_dst = bDst;

        // ＠12 tDstDiff
        rl._12_Dst_Diff = tDstDiff;

        // ＠13 isRead
        rl._13_Is_Read = true;

        // ＠14 isDeleted
        rl._14_Delete_Flg = false;

        // ＠15 tDateTime_Unix
        rl._15_DateTime_Unix = getFormatDateUnix(getFormatDateUTC(entity.getDate()));

        // ＠16 wid
        rl._16_BeforeWatchIdentifier = wid;

        // ＠17 bIsUserSetup
        rl._17_IsUserSetup = false;

        // ＠18 UniqueId
        rl._18_UniqueId = info.unique_id;

        // ＠19 DeviceModelInfo
        rl._19_DeviceModelInfo = info.device_model_info;

        // ＠20 TransferDataCreateDate 本データ移行データ作成日
        rl._20_TransferDataCreateDate = transferDataCreateDate;

        // ＠21 TransferUtcStartDate（UTC変換後）
        rl._21_TransferUtcStartDate = transferUtcStartDate;

        // ＠22 RouteLogId
        rl._22_RouteLogId = "";

        // ＠23 beforeMissionLogId MissionLogId
        rl._23_BeforeRouteLogId = getRouteLogId(entity);

        return rl;
    }


    /**
     * Splits an activity's samples into chunks of at most List_Item_Max_Count entries. Altitude
     * samples come first, then location samples, and one counter runs across both, so a chunk can
     * mix kinds. For example, 2500 altitude and 1000 location samples give chunk 0 with 2000
     * altitude entries and chunk 1 with 500 altitude plus 1000 location entries. Each entry sets
     * pointKind to 0 for altitude or 1 for location, and the fields unused by that kind are
     * zeroed.
     */
    private Map<Integer, List<RouteLogAltitudeLocationInfo>> getRouteLogAltitudeLocationInfo(MDWActivityEntity entity)
    {
        // tCount is the size of the chunk being filled and listIndex is its map key.
        int tCount = 0;
        Integer listIndex = 0;
        Map<Integer, List<RouteLogAltitudeLocationInfo>> rlalInfoListMap = new HashMap<Integer, List<RouteLogAltitudeLocationInfo>>();

        List<RouteLogAltitudeLocationInfo> rlalInfoList = new ArrayList<RouteLogAltitudeLocationInfo>();

        // altitude_list を２０００項目区切りで設定する
        List<MDWAltitudeEntity> rlAltitudeEntityList = getMDWAltitudeEntityList(entity);
        // A null list means the altitude query failed; altitudes are then skipped and only
        // location samples are chunked.
        if (null != rlAltitudeEntityList)
        {
            for (MDWAltitudeEntity rl : rlAltitudeEntityList)
            {
                RouteLogAltitudeLocationInfo rlal = new RouteLogAltitudeLocationInfo();
                // A null altitude becomes 0.0.
                double tAltitude = getDouble(rl.getAltitude());

                // ＠01 pointKind 0: altitude, 1: location
                rlal._01_PointKind = 0;

                // ＠02 savedDate
                rlal._02_SavedDate = getFormatSavedDate(rl.getMeasureDate(), entity.getTimeZone());

                // ＠03 tAltitude, m
                rlal._03_Altitude = tAltitude;

                // ＠04 tLat Degree
                rlal._04_Latitude = 0;

                // ＠05 tLng Degree
                rlal._05_Longitude = 0;

                // ＠06 isMarsPosition
                rlal._06_Is_MarsPosition = false;

                // ＠07 wDateTime_UnixMSecond
                rlal._07_DateTime_UnixMillsecond = getFormatDateUnix(getFormatDateUTC(rl.getMeasureDate()));

                // 測定日時のないデータは除外する
                if ("" != rlal._02_SavedDate)
                {
                    // Reached only for entries whose savedDate is not the empty literal that
                    // getFormatSavedDate returns for a null measure date. Since that literal is an
                    // interned constant and formatted dates are new non-empty strings, the
                    // reference comparison above drops exactly the samples without a date.
                    if (tCount < List_Item_Max_Count)
                    {
                        rlalInfoList.add(rlal);
                        tCount++;
                    }
                    else
                    {
                        // Mapに追加
                        rlalInfoListMap.put(listIndex, rlalInfoList);

                        // The full chunk is stored before the overflowing entry opens the next
                        // one, so the counter restarts at 1, not 0.
                        rlalInfoList = new ArrayList<RouteLogAltitudeLocationInfo>();
                        rlalInfoList.add(rlal);
                        listIndex++;
                        tCount = 1;
                    }
                }
            }
        }

        // Location samples are selected only by the activity's time window and the current demo
        // mode; the device is not part of this query.
        List<MDWLocationTimeEntity> rlPLocationTimeEntityList = getMDWLocationTimeEntityList(entity);
        // Read once and applied to every location entry as isMarsPosition.
        boolean isChina = MudMasterApplication.isChina();

        // Null means the location query failed; any altitude chunk still open is stored below
        // anyway.
        if (null != rlPLocationTimeEntityList)
        {
            for (MDWLocationTimeEntity rl : rlPLocationTimeEntityList) {
                RouteLogAltitudeLocationInfo rlal = new RouteLogAltitudeLocationInfo();
                double tLat = getDouble(rl.getLatitude());
                double tLng = getDouble(rl.getLongitude());

                // ＠01 pointKind 0: altitude, 1: location
                rlal._01_PointKind = 1;

                // ＠02 savedDate
                rlal._02_SavedDate = "";

                // ＠03 tAltitude m
                rlal._03_Altitude = 0;

                // ＠04 tLat Degree
                rlal._04_Latitude = tLat;

                // ＠05 tLng Degree
                rlal._05_Longitude = tLng;

                // ＠06 isMarsPosition
                rlal._06_Is_MarsPosition = isChina;

                // ＠07 wDateTime_UnixMSecond
                rlal._07_DateTime_UnixMillsecond = getFormatDateUnix(getFormatDateUTC(rl.getDate()));

                // Same chunking rule as for altitudes; location entries have no date check, so
                // every returned sample is kept.
                if (tCount < List_Item_Max_Count)
                {
                    rlalInfoList.add(rlal);
                    tCount++;
                }
                else
                {
                    // Mapに追加
                    rlalInfoListMap.put(listIndex, rlalInfoList);

                    rlalInfoList = new ArrayList<RouteLogAltitudeLocationInfo>();
                    rlalInfoList.add(rlal);
                    listIndex++;
                    tCount = 1;
                }
            }
        }

        // Stores the last, partly filled chunk; when no sample was kept at all, the map stays
        // empty.
        if (0 < rlalInfoList.size())
        {
            // Mapに追加
            rlalInfoListMap.put(listIndex, rlalInfoList);
        }

        return rlalInfoListMap;
    }

    /**
     * Finds the watches' activities sorted by start time ascending; returns null if anything in
     * the lookup throws, including a null watchInfoList.
     */
    private List<MDWActivityEntity> getMDWActivityEntityList(List<WatchIFReceptor.WatchInfo> watchInfoList)
    {
        List<MDWActivityEntity> rlActivityEntityList;

        try {
            // One id per watch, in list order; a watch whose name matches no device contributes
            // -1.
            Integer[] devices = new Integer[watchInfoList.size()];

            int tCount = 0;
            for (WatchIFReceptor.WatchInfo rl: watchInfoList)
            {
                devices[tCount] = getDeviceID(rl.Identifier);
                tCount++;
            }

            // This Realm instance is not closed here, and the returned list is its live query
            // result rather than a copy made with copyFromRealm as in the altitude and location
            // helpers.
            Realm db = Realm.getDefaultInstance();
            rlActivityEntityList = db.where(MDWActivityEntity.class)
                    .in(DB_KEY_Route_LOG_DEVICE_ID, devices)
                    .findAllSorted(DB_KEY_START_TIME, Sort.ASCENDING);
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getMDWActivityEntityList:Exception:" + ex.getMessage());
            return null;
        }

        return rlActivityEntityList;
    }

    /**
     * Same device lookup as for activities, limited to points whose deleteFlg is false and sorted
     * by creation date ascending; returns null on any exception.
     */
    private List<MDWPointEntity> getMDWPointEntityList(List<WatchIFReceptor.WatchInfo> watchInfoList)
    {
        List<MDWPointEntity> rlPointMemoryEntityList;

        try {
            Integer[] devices = new Integer[watchInfoList.size()];

            int tCount = 0;
            for (WatchIFReceptor.WatchInfo rl: watchInfoList)
            {
                devices[tCount] = getDeviceID(rl.Identifier);
                tCount++;
            }

            Realm db = Realm.getDefaultInstance();
            rlPointMemoryEntityList = db.where(MDWPointEntity.class)
                    .in(DB_KEY_POINT_DEVICE_ID, devices)
                    .equalTo(DB_KEY_POINT_DELETE_FLG, false)
                    .findAllSorted(DB_KEY_POINT_CREATE_DATE, Sort.ASCENDING);
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getMDWPointEntityList:Exception:" + ex.getMessage());
            return null;
        }

        return rlPointMemoryEntityList;
    }

    /**
     * Fetches altitudes for the activity's device measured between its start and end time, sorted
     * by measure date. The results are copied out with copyFromRealm because try-with-resources
     * closes the Realm before the list is returned. Returns null on failure.
     */
    private List<MDWAltitudeEntity> getMDWAltitudeEntityList(MDWActivityEntity rk)
    {
        List<MDWAltitudeEntity> rlAltitudeEntityList;

        try (Realm db = Realm.getDefaultInstance()) {
            rlAltitudeEntityList = db.copyFromRealm(db.where(MDWAltitudeEntity.class)
                    .equalTo(DB_KEY_ALTITUDE_DEVICE_ID, rk.getDevice().getDeviceId())
                    .between(DB_KEY_ALTITUDE_MEASURE_DATE, rk.getStart_time(), rk.getEnd_time())
                    .findAllSorted(DB_KEY_ALTITUDE_MEASURE_DATE, Sort.ASCENDING));
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getMDWAltitudeEntity:Exception:" + ex.getMessage());
            return null;
        }

        return rlAltitudeEntityList;
    }

    /**
     * Fetches location samples whose demo flag equals the current demo mode and whose date lies
     * between the activity's start and end, sorted by date. They are copied out before the Realm
     * closes; returns null on failure.
     */
    private List<MDWLocationTimeEntity> getMDWLocationTimeEntityList(MDWActivityEntity rk)
    {
        List<MDWLocationTimeEntity> rlPLocationTimeEntityList;

        try (Realm db = Realm.getDefaultInstance()) {
            rlPLocationTimeEntityList = db.copyFromRealm(db.where(MDWLocationTimeEntity.class)
                    .equalTo(DB_KEY_LOCATION_DEMO, MDWDemoDataSource.isDemoMode())
                    .between(DB_KEY_LOCATION_DATE, rk.getStart_time(), rk.getEnd_time())
                    .findAllSorted(DB_KEY_LOCATION_DATE, Sort.ASCENDING));
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getMDWLocationTimeEntity:Exception:" + ex.getMessage());
            return null;
        }

        return rlPLocationTimeEntityList;
    }

    /**
     * Maps a watch identifier to a device id by matching the device name; returns -1 when no
     * device has that name or the lookup throws.
     */
    private int getDeviceID(String strWatch)
    {
        int tDeviceID = -1;
        try (Realm db = Realm.getDefaultInstance())
        {
            // findFirst gives null when no row matches, which leaves -1; when several devices
            // share the name, the first match is used.
            MDWDeviceEntity rlDeviceEntity = db.where(MDWDeviceEntity.class).equalTo(DB_KEY_DEVICE_NAME, strWatch).findFirst();

            if (rlDeviceEntity != null) {
                tDeviceID = rlDeviceEntity.getDeviceId();
            }
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getDeviceID:Exception:" + ex.getMessage());
            return tDeviceID;
        }

        return tDeviceID;
    }

    /**
     * Reverse of getDeviceID, from device id to name; returns "" when none matches or the lookup
     * fails.
     */
    private String getDeviceName(int id)
    {
        String strWatch = "";
        try (Realm db = Realm.getDefaultInstance())
        {
            MDWDeviceEntity rlDeviceEntity = db.where(MDWDeviceEntity.class).equalTo(DB_KEY_DEVICE_ID, id).findFirst();
            if (rlDeviceEntity != null) {
                strWatch = rlDeviceEntity.getName();
            }
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getDeviceName:Exception:" + ex.getMessage());
            return strWatch;
        }

        return strWatch;
    }

    /**
     * Totals the matching activities and non-deleted points for the watches. Each activity counts
     * once here, even though createRouteLogListJson may turn it into several records or none.
     */
    public long getCount(List<WatchIFReceptor.WatchInfo> watchInfoList)
    {
        long tCount = 0;
        long tActivityCount = 0;
        long tPinttCount = 0;
        try (Realm db = Realm.getDefaultInstance()) {
            // The device ids are built as in the list helpers; this Realm is closed by
            // try-with-resources because only counts leave the block.
            Integer[] devices = new Integer[watchInfoList.size()];

            int tWkCount = 0;
            for (WatchIFReceptor.WatchInfo rl : watchInfoList)
            {
                devices[tWkCount] = getDeviceID(rl.Identifier);
                tWkCount++;
            }

            tActivityCount = db.where(MDWActivityEntity.class)
                    .in(DB_KEY_Route_LOG_DEVICE_ID, devices)
                    .count();

            tPinttCount = db.where(MDWPointEntity.class)
                    .in(DB_KEY_POINT_DEVICE_ID, devices)
                    .equalTo(DB_KEY_POINT_DELETE_FLG, false)
                    .count();
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getCount:Exception:" + ex.getMessage());
            return tActivityCount;
        }

        tCount = tActivityCount + tPinttCount;

        return tCount;
    }

    /**
     * Finds the activity a point belongs to and returns its id as a string. The first choice is an
     * activity on the same device whose window contains the point time. Otherwise the method scans
     * that device's activities started at or before the point, latest end time first, and takes
     * the first one whose end time is after the date from MDWHomeSettingSource.getGTSDate().
     * Returns "" when nothing qualifies or a query throws.
     */
    private String getRouteLogId(MDWPointEntity rk) {

        int nRouteLogId = -1;

        try (Realm db = Realm.getDefaultInstance()) {

            // The window test is start <= date < end, so a point exactly at an activity's end time
            // is not matched here and falls through to the search below.
            MDWActivityEntity rlActivityEntity = db.where(MDWActivityEntity.class)
                    .equalTo(DB_KEY_Route_LOG_DEVICE_ID, rk.getDeviceId())
                    .lessThanOrEqualTo(DB_KEY_START_TIME, rk.getDate())
                    .greaterThan(DB_KEY_END_TIME, rk.getDate())
                    .findFirst();

            if (rlActivityEntity == null) {
                Date gamingStartDate = MDWHomeSettingSource.getGTSDate();

                // Sorted by end time descending, so the first qualifying activity is the one that
                // ended latest.
                List<MDWActivityEntity> activityList = db.where(MDWActivityEntity.class)
                        .equalTo(DB_KEY_Route_LOG_DEVICE_ID, rk.getDeviceId())
                        .lessThanOrEqualTo(DB_KEY_START_TIME, rk.getDate())
                        .findAllSorted(DB_KEY_END_TIME, Sort.DESCENDING);
                {
                    for (MDWActivityEntity rlActivityEntityWk : activityList) {
                        // Example: with activities ending at 10:00 and 08:00 and a getGTSDate
                        // value of 09:00, the 10:00 activity is chosen; with a value of 11:00
                        // neither qualifies and -1 remains.
                        if (rlActivityEntityWk.getEnd_time().getTime() > gamingStartDate.getTime()) {
                            nRouteLogId = rlActivityEntityWk.getId();
                            break;
                        }
                    }
                }
            }
            else
            {
                nRouteLogId = rlActivityEntity.getId();
            }
        }
        catch (Exception ex)
        {
            _Log.e("###RouteLog_getRouteLogId:Exception:" + ex.getMessage());
            return "";
        }

        // -1 is the not-found marker, so an empty string is returned instead of "-1".
        if (nRouteLogId < 0) {
            return "";
        }

        return getString(nRouteLogId);
    }


    /**
     * Null becomes "", anything else becomes its String.valueOf text, so an Integer id of 7 gives
     * "7".
     */
    private String getString(Object obj)
    {
        return (null != obj) ? String.valueOf(obj) : "";
    }

    /**
     * Parses the text form of obj and returns 0.0 for null; text that is not numeric makes
     * Double.parseDouble throw NumberFormatException to the caller.
     */
    private double getDouble(Object obj)
    {
        return (null != obj) ? Double.parseDouble(getString(obj)) : 0.0;
    }

    /**
     * Formats the date as wall time for the given offset in milliseconds, by setting that offset
     * as the raw offset of a UTC zone. The trailing +0000 is literal pattern text and does not
     * follow the offset: 00:00 UTC with 32400000 prints 09:00:00.000 +0000. A null date gives "",
     * which the altitude chunking uses to drop samples that have no measure date.
     */
    private String getFormatSavedDate(Date date, long iofset)
    {
        String strWkDate = "";

        if (date != null)
        {
            // A new formatter is made on each call, so no formatter state is shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS +0000");
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            timeZone.setRawOffset((int)iofset);
            sdf.setTimeZone(timeZone);
            strWkDate = sdf.format(date);
        }

        return strWkDate;
    }

    /**
     * Applies the same offset shift as getFormatSavedDate without the suffix, so 02:30 UTC with an
     * offset of -3600000 prints 01:30:00.000; a null date gives "".
     */
    private String getFormatDate(Date date, long iofset)
    {
        String strWkDate = "";
        if (date != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            timeZone.setRawOffset((int)iofset);
            sdf.setTimeZone(timeZone);
            strWkDate = sdf.format(date);
        }

        return strWkDate;
    }

    /**
     * Formats in UTC with a literal Z suffix, the exact pattern that getFormatDateUnix parses; a
     * null date gives "".
     */
    private String getFormatDateUTC(Date date)
    {
        String strWkDate = "";
        if (date != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            strWkDate = sdf.format(date);
        }

        return strWkDate;
    }

    /**
     * Parses a string made by getFormatDateUTC back to epoch milliseconds, so feeding it
     * getFormatDateUTC(d) recovers d's millisecond value. An empty or malformed string raises
     * ParseException, which is caught, so the result stays 0.
     */
    private long getFormatDateUnix(String strDate)
    {
        Date wkDate = null;
        long tempMss = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try
        {
            wkDate = sdf.parse(strDate);
            if (wkDate != null)
            {
                tempMss = wkDate.getTime();
            }
        }
        catch (ParseException e)
        {
            // 解析できない場合は0を返す
        }

        return tempMss;
    }


    /**
     * Gson model for one route-log record; the SerializedName values are the JSON keys, and the
     * numeric prefixes match the numbered comments in setRouteLogInfo.
     */
    public static class RouteLogInfo {
        // id
        @SerializedName("id")
        public String _01_Id;
        // deviceId
        @SerializedName("deviceId")
        public String _02_Device_List_Id;
        // startDatetime
        @SerializedName("startDatetime")
        public String _03_Start_Datetime;
        // endDatetime
        @SerializedName("endDatetime")
        public String _04_End_Datetime;
        // title
        @SerializedName("title")
        public String _05_Title;
        // memo
        @SerializedName("memo")
        public String _06_Memo;
        // timezoneOffset 分
        @SerializedName("timezoneOffset")
        public long _07_Timezone;
        // isRead 閲覧済みフラグ
        @SerializedName("isRead")
        public boolean _08_Is_Read;
        // deleteFlag 削除フラグ
        @SerializedName("deleteFlag")
        public boolean _09_Delete_Flg;
        // StartUnix
        @SerializedName("startUnix")
        public String _10_StartUnix;
        // EndUnix
        @SerializedName("endUnix")
        public String _11_EndUnix;
        // beforeWatchIdentifier
        @SerializedName("beforeWatchIdentifier")
        public String _12_BeforeWatchIdentifier;
        // isUserSetup
        @SerializedName("isUserSetup")
        public boolean _13_IsUserSetup;
        // uniqueId
        @SerializedName("uniqueId")
        public String _14_UniqueId;
        // deviceModelInfo
        @SerializedName("deviceModelInfo")
        public String _15_DeviceModelInfo;
        // transferDataCreateDate 本データ移行データ作成日
        @SerializedName("transferDataCreateDate")
        public String _16_TransferDataCreateDate;
        // transferUtcStartDate ルートログ開始日（UTC変換後）
        @SerializedName("transferUtcStartDate")
        public String _17_TransferUtcStartDate;
        // transferUtcEndDate ルートログ終了日（UTC変換後）
        @SerializedName("transferUtcEndDate")
        public String _18_TransferUtcEndDate;
        // starDateTimeUnixMillsecond ミリ秒
        @SerializedName("starDateTimeUnixMillsecond")
        public long _19_Start_Unix;
        // endDateTimeUnixMillsecond ミリ秒
        @SerializedName("endDateTimeUnixMillsecond")
        public long _20_End_Unix;
        // IsRouteLog
        @SerializedName("isRouteLog")
        public boolean _21_IsRouteLog;
        // AltitudeLocationList
        @SerializedName("altitudeLocationList")
        public List<RouteLogAltitudeLocationInfo> _22_AltitudeLocationList;
        // RecordIndex
        @SerializedName("recordIndex")
        public int _23_RecordIndex;
        // beforeMissionLogId MissionLogId
        @SerializedName("beforeMissionLogId")
        public String _24_BeforeRouteLogId;
    }

    /**
     * One altitude sample (pointKind 0) or location sample (pointKind 1) inside a route-log
     * record; fields the kind does not use are left at 0, "" or false.
     */
    public static class RouteLogAltitudeLocationInfo {
        // pointKind 0: altitude, 1: location
        @SerializedName("pointKind")
        public int _01_PointKind;
        // savedDate
        @SerializedName("savedDate")
        public String _02_SavedDate;
        // tAltitude m
        @SerializedName("altitude")
        public double _03_Altitude;
        // tLat Degree
        @SerializedName("latitude")
        public double _04_Latitude;
        // tLng Degree
        @SerializedName("longitude")
        public double _05_Longitude;
        // isMarsPosition
        @SerializedName("isMarsPosition")
        public boolean _06_Is_MarsPosition;
        // wDateTime_UnixMSecond
        @SerializedName("dateTimeUnixMillsecond")
        public long _07_DateTime_UnixMillsecond;
    }

    /**
     * Gson model for one point-memory record; _22_RouteLogId is written under the key
     * "MissionLogId" and _23_BeforeRouteLogId under "beforeMissionLogId".
     */
    public static class RouteLogPointMemoryInfo {
        // id
        @SerializedName("id")
        public String _01_Id;
        // deviceId
        @SerializedName("deviceId")
        public String _02_Device_List_Id;
        // savedDate
        @SerializedName("savedDate")
        public String _03_Datetime;
        // title
        @SerializedName("title")
        public String _04_Title;
        // memo
        @SerializedName("memo")
        public String _05_Memo;
        // tLat Degree
        @SerializedName("lat")
        public double _06_Lat;
        // tLng Degree
        @SerializedName("lng")
        public double _07_Lng;
        // tAltitude m
        @SerializedName("altitude")
        public double _08_Altitude;
        // bMarsPosition
        @SerializedName("isMarsPosition")
        public boolean _09_Is_Mars_Position;
        // tTimezoneOffset
        @SerializedName("timezoneOffset")
        public long _10_Timezone;
        // isDst
        @SerializedName("dst")
        public boolean _11_dst;
        // tDstDiff
        @SerializedName("dstDiff")
        public long _12_Dst_Diff;
        // isRead
        @SerializedName("isRead")
        public boolean _13_Is_Read;
        // isDeleted
        @SerializedName("deleteFlag")
        public boolean _14_Delete_Flg;
        // tDateTime_Unix
        @SerializedName("dateTimeUnix")
        public long _15_DateTime_Unix;
        // wid
        @SerializedName("beforeWatchIdentifier")
        public String _16_BeforeWatchIdentifier;
        // bIsUserSetup
        @SerializedName("isUserSetup")
        public boolean _17_IsUserSetup;
        // UniqueId
        @SerializedName("uniqueId")
        public String _18_UniqueId;
        // DeviceModelInfo
        @SerializedName("deviceModelInfo")
        public String _19_DeviceModelInfo;
        // TransferDataCreateDate 本データ移行データ作成日
        @SerializedName("transferDataCreateDate")
        public String _20_TransferDataCreateDate;
        // TransferUtcStartDate（UTC変換後）
        @SerializedName("transferUtcStartDate")
        public String _21_TransferUtcStartDate;
        // RouteLogId
        @SerializedName("MissionLogId")
        public String _22_RouteLogId;
        // beforeMissionLogId MissionLogId
        @SerializedName("beforeMissionLogId")
        public String _23_BeforeRouteLogId;
    }
}
