/*
 * Builds the fishing-memo and fishing-point payloads for a data transfer, reading them from Realm
 * for the watches the caller names by identifier. createFishMemoLogListJson must run first: while
 * it builds each memo entry it appends the ids of that memo's points to the caller's pointIdList.
 * createFishMemoLogPointListJson then emits only the points whose ids are in that list. Both
 * methods split their output into chunks whose summed JSON byte size stays near the limit from
 * DataTransferTempFileSource. Both also check its end flag and advance its counter once per entity
 * read, and getCount gives the matching total of memos plus non-deleted points.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import com.dradania.gshockplus2.ext.common.datatransfer.DataTransferTempFileSource.DataTransferInfo;
import com.dradania.gshockplus2.ext.common.datatransfer.DataTransferTempFileSource.FishMemoLogInfoList;
import com.dradania.gshockplus2.ext.common.datatransfer.DataTransferTempFileSource.FishMemoLogPointInfoList;
import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.WatchInfo;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FishMemoLogTempFileSource {
    /**
     * One memo entry; Gson writes each field under its SerializedName key, and the numeric
     * prefixes only order the fields in code. _01_Id is a running sequence number within this
     * transfer, while the database ids of the memo's points go to _13_BeforePointIds_List.
     */
    public static class FishMemoLogInfo {
        @SerializedName("id") public String _01_Id;
        @SerializedName("pointIds") public List<String> _02_PointIds_List;
        @SerializedName("savedDate") public String _03_SavedDate;
        @SerializedName("title") public String _04_Title;
        @SerializedName("memo") public String _05_Memo;
        @SerializedName("deleteFlag") public boolean _06_Delete_Flg;
        @SerializedName("beforeWatchIdentifier") public String _07_BeforeWatchIdentifier;
        @SerializedName("isUserSetup") public boolean _08_IsUserSetup;
        @SerializedName("uniqueId") public String _09_UniqueId;
        @SerializedName("deviceModelInfo") public String _10_DeviceModelInfo;
        @SerializedName("transferDataCreateDate") public String _11_TransferDataCreateDate;
        @SerializedName("transferUtcStartDate") public String _12_TransferUtcStartDate;
        @SerializedName("beforePointIds") public List<String> _13_BeforePointIds_List;
    }
    /**
     * Passed to getJsonByteSize with each memo entry, and equal to the number of fields in
     * FishMemoLogInfo.
     */
    private static final int FishMemoLogInfo_Item_Count = 13;

    /**
     * One point entry, keyed for Gson like FishMemoLogInfo; the point's database id goes to
     * _24_BeforePointId and _01_Id is again a running sequence number.
     */
    public static class FishMemoLogPointInfo {
        @SerializedName("id") public String _01_Id;
        @SerializedName("deviceId") public String _02_Device_List_Id;
        @SerializedName("savedDate") public String _03_SavedDate;
        @SerializedName("timezoneOffset") public long _04_TimeZone;
        @SerializedName("title") public String _05_Title;
        @SerializedName("memo") public String _06_Memo;
        @SerializedName("latitude") public double _07_Lat;
        @SerializedName("longitude") public double _08_Lng;
        @SerializedName("tideLevel") public int _09_TideLevel;
        @SerializedName("fishLevel") public int _10_FishLevel;
        @SerializedName("atm2mF") public int _11_Atm2mF;
        @SerializedName("atmList") public List<Integer> _12_Atm_List;
        @SerializedName("isGrouped") public boolean _13_isGrouped;
        @SerializedName("deleteFlag") public boolean _14_Delete_Flg;
        @SerializedName("isMarsPosition") public boolean _15_Is_Mars_Position;
        @SerializedName("isRead") public boolean _16_Is_Read;
        @SerializedName("timeStampStr") public String _17_TimeStampStr;
        @SerializedName("beforeWatchIdentifier") public String _18_BeforeWatchIdentifier;
        @SerializedName("isUserSetup") public boolean _19_IsUserSetup;
        @SerializedName("uniqueId") public String _20_UniqueId;
        @SerializedName("deviceModelInfo") public String _21_DeviceModelInfo;
        @SerializedName("transferDataCreateDate") public String _22_TransferDataCreateDate;
        @SerializedName("transferUtcStartDate") public String _23_TransferUtcStartDate;
        @SerializedName("beforePointId") public String _24_BeforePointId;
    }
    /**
     * Passed to getJsonByteSize with each point entry when a chunk is sized.
     */
    private static final int FishMemoLogPointInfo_Item_Count = 23;

    /**
     * Memos reach their device through the linked device object, hence the dotted path; points,
     * devices and memos are otherwise matched on flat fields.
     */
    private static final String DB_KEY_FishMemo_LOG_DEVICE_ID = "device.deviceId";
    private static final String DB_KEY_POINT_TIME = "time";
    private static final String DB_KEY_POINT_DEVICE_ID = "deviceId";
    private static final String DB_KEY_POINT_DELETE_FLG = "isDelete";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_DATE = "date";
    private static final String DB_KEY_DEVICE_NAME = "name";

    private static FishMemoLogTempFileSource sInstance;

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot build
     * two, and the class keeps no per-call state in fields.
     */
    public static synchronized FishMemoLogTempFileSource getInstance() {
        if (sInstance == null) {
            sInstance = new FishMemoLogTempFileSource();
        }
        return sInstance;
    }

    /**
     * Returns memo entries split into chunks. Each memo's size is added to a running total; when
     * the total reaches maxSize, a non-empty chunk is closed and the memo starts the next one.
     * Trace with maxSize 1000 and three 400-byte memos: after two the total is 800, the third
     * makes 1200, so chunk one holds two and chunk two starts with the third at 400. Fills
     * pointIdList as a side effect.
     */
    public List<FishMemoLogInfoList> createFishMemoLogListJson(List<WatchInfo> watchInfos, DataTransferInfo info, List<String> pointIdList) {
        List<FishMemoEntity> lFishMemoEntity = getFishMemoEntityList(watchInfos);
        List<FishMemoLogInfoList> fishMemoLogList = new ArrayList<>();
        FishMemoLogInfoList lstFishMemoLogInfo = new FishMemoLogInfoList();
        lstFishMemoLogInfo.lFishMemoLogInfo = new ArrayList<>();
        FishMemoLogInfo fishMemoLogInfo;
        // Next sequence id; it advances only when a memo is kept, so ids in the output have no
        // gaps.
        int wAddCount = 1;
        DataTransferTempFileSource dataTransferTempFileSource = DataTransferTempFileSource.getInstance();
        // Computed once from the empty chunk container and reused for every chunk.
        long maxSize = dataTransferTempFileSource.getMaxSize(lstFishMemoLogInfo);

        if(lFishMemoEntity != null) {
            long wSize = 0;
            for(FishMemoEntity fishMemoEntity : lFishMemoEntity) {
                fishMemoLogInfo = setFishMemoLogInfo(fishMemoEntity, info, wAddCount, pointIdList);
                // Memos with no live points on their day are left out and use no id, so they also
                // add no ids to pointIdList.
                if(fishMemoLogInfo._13_BeforePointIds_List.size() > 0) {
                    wAddCount += 1;
                    wSize += dataTransferTempFileSource.getJsonByteSize(fishMemoLogInfo, FishMemoLogInfo_Item_Count);
                    if(wSize >= maxSize){
                        if(lstFishMemoLogInfo.lFishMemoLogInfo.size() > 0){
                            fishMemoLogList.add(lstFishMemoLogInfo);
                            lstFishMemoLogInfo = new FishMemoLogInfoList();
                            lstFishMemoLogInfo.lFishMemoLogInfo = new ArrayList<>();
                            lstFishMemoLogInfo.lFishMemoLogInfo.add(fishMemoLogInfo);
                            wSize = dataTransferTempFileSource.getJsonByteSize(fishMemoLogInfo, FishMemoLogInfo_Item_Count);
                        }
                        else{
                            lstFishMemoLogInfo.lFishMemoLogInfo.add(fishMemoLogInfo);
                            fishMemoLogList.add(lstFishMemoLogInfo);
                            lstFishMemoLogInfo = new FishMemoLogInfoList();
                            lstFishMemoLogInfo.lFishMemoLogInfo = new ArrayList<>();
                            wSize = 0;
                        }
                    }
                    else {
                        lstFishMemoLogInfo.lFishMemoLogInfo.add(fishMemoLogInfo);
                    }
                }
                // Checked after every memo, kept or not; when set, the chunk in progress is
                // appended without the size test and the remaining memos are not read.
                if (dataTransferTempFileSource.getEndFlag()){
                    fishMemoLogList.add(lstFishMemoLogInfo);
                    return fishMemoLogList;
                }
                // Called once per memo read, including skipped ones, so progress lines up with the
                // memo term of getCount.
                dataTransferTempFileSource.updateCount();
            }
        }
        // Appends the last partial chunk; with no memos, or a null query result, the result is an
        // empty list.
        if(lstFishMemoLogInfo.lFishMemoLogInfo.size() > 0){
            fishMemoLogList.add(lstFishMemoLogInfo);
        }

        return fishMemoLogList;
    }

    /**
     * Looks up the live points of the memo's device from the memo's date up to
     * FishDateFormat.getEndTime, sorted by time, and records each point id both locally and in the
     * caller's pointIdList. An empty title is replaced by the position text MapManager builds from
     * the earliest point. The saved date uses the memo's own offset, while the two transfer dates
     * are in UTC.
     */
    private FishMemoLogInfo setFishMemoLogInfo(FishMemoEntity fishMemoEntity, DataTransferInfo info, int wAddCount, List<String> pointIdList){
        FishMemoLogInfo fishMemoLogInfo = new FishMemoLogInfo();
        String wName = fishMemoEntity.getDevice().getName();
        String wTransfer_data_create_UTCDate = getFormatDateUTC(info.transfer_data_create_date);
        String wDateStr = getFormatDateUTC(fishMemoEntity.getDate());
        List<String> wBeforePointIdList = new ArrayList<>();

        String wTitle = getString(fishMemoEntity.getTitle());
        List<FishDetailPointEntity> pointEntityList = new ArrayList<>();
        // A null memo date skips the lookup, leaving no points, so the caller drops the memo.
        if(fishMemoEntity.getDate() != null){
            long wTimeFrom = fishMemoEntity.getDate().getTime();
            long wTimeTo = FishDateFormat.getEndTime(fishMemoEntity.getDate());
            pointEntityList = listBetweenTimeAndNotDelete(fishMemoEntity.getDevice(), wTimeFrom, wTimeTo);
        }
        if(pointEntityList != null && pointEntityList.size() > 0){
            for(FishDetailPointEntity iFishDetailPointEntity : pointEntityList){
                wBeforePointIdList.add(getString(iFishDetailPointEntity.getId()));
                pointIdList.add(getString(iFishDetailPointEntity.getId()));
            }

            if (wTitle == null || wTitle.length() == 0) {
                String wCountryCode = getString(fishMemoEntity.getCountryCode());
                // The title stays empty only when FishApplication.isChina() holds and the memo's
                // country code is "CN"; if either is false, the first point's coordinates become
                // the title.
                if (!FishApplication.isChina() || !("CN".equals(wCountryCode))){
                    double lat = pointEntityList.get(0).getLat();
                    double lng = pointEntityList.get(0).getLng();
                    wTitle = MapManager.getInstance().getDMSString(lat, lng);
                }
            }
        }
        // Sequence number as text, e.g. 1 becomes "1".
        fishMemoLogInfo._01_Id = getString(wAddCount);
        fishMemoLogInfo._02_PointIds_List = new ArrayList<>();
        fishMemoLogInfo._03_SavedDate = getFormatDate(fishMemoEntity.getDate(), fishMemoEntity.getTimeZone());
        fishMemoLogInfo._04_Title = wTitle;
        fishMemoLogInfo._05_Memo = "";
        fishMemoLogInfo._06_Delete_Flg = false;
        fishMemoLogInfo._07_BeforeWatchIdentifier = wName;
        fishMemoLogInfo._08_IsUserSetup = false;
        fishMemoLogInfo._09_UniqueId = info.unique_id;
        fishMemoLogInfo._10_DeviceModelInfo = info.device_model_info;
        fishMemoLogInfo._11_TransferDataCreateDate = wTransfer_data_create_UTCDate;
        fishMemoLogInfo._12_TransferUtcStartDate = wDateStr;
        fishMemoLogInfo._13_BeforePointIds_List = wBeforePointIdList;

        return fishMemoLogInfo;
    }

    /**
     * Returns point entries chunked by byte size in the same way as the memo method. A point is
     * kept only if its id was added to pointIdList by createFishMemoLogListJson and it has a date.
     * Every kept point is marked read except the very last one emitted.
     */
    public List<FishMemoLogPointInfoList> createFishMemoLogPointListJson(List<WatchInfo> watchInfos, DataTransferInfo info, List<String> pointIdList) {
        List<FishDetailPointEntity> lFishDetailPointEntity = getFishDetailPointEntityList(watchInfos);
        List<FishMemoLogPointInfoList> fishMemoLogList = new ArrayList<>();
        FishMemoLogPointInfoList lstFishMemoLogPointInfo = new FishMemoLogPointInfoList();
        lstFishMemoLogPointInfo.lFishMemoLogPointInfo = new ArrayList<>();
        FishMemoLogPointInfo fishMemoLogPointInfo;
        int wAddCount = 1;
        DataTransferTempFileSource dataTransferTempFileSource = DataTransferTempFileSource.getInstance();
        long maxSize = dataTransferTempFileSource.getMaxSize(lstFishMemoLogPointInfo);

        if(lFishDetailPointEntity != null) {
            long wSize = 0;
            for(FishDetailPointEntity fishDetailPointEntity : lFishDetailPointEntity) {
                if(pointIdList.contains(getString(fishDetailPointEntity.getId()))){
                    fishMemoLogPointInfo = setFishMemoLogPointInfo(fishDetailPointEntity, info, wAddCount, pointIdList);
                    // getFormatDate gives an empty string for a null date; such points are left
                    // out and use no sequence id.
                    if(fishMemoLogPointInfo._03_SavedDate != "") {
                        wAddCount += 1;
                        wSize += dataTransferTempFileSource.getJsonByteSize(fishMemoLogPointInfo, FishMemoLogPointInfo_Item_Count);
                        if (wSize >= maxSize) {
                            if(lstFishMemoLogPointInfo.lFishMemoLogPointInfo.size() > 0){
                                fishMemoLogList.add(lstFishMemoLogPointInfo);
                                lstFishMemoLogPointInfo = new FishMemoLogPointInfoList();
                                lstFishMemoLogPointInfo.lFishMemoLogPointInfo = new ArrayList<>();
                                lstFishMemoLogPointInfo.lFishMemoLogPointInfo.add(fishMemoLogPointInfo);
                                wSize = dataTransferTempFileSource.getJsonByteSize(fishMemoLogPointInfo, FishMemoLogPointInfo_Item_Count);
                            }
                            else{
                                lstFishMemoLogPointInfo.lFishMemoLogPointInfo.add(fishMemoLogPointInfo);
                                fishMemoLogList.add(lstFishMemoLogPointInfo);
                                lstFishMemoLogPointInfo = new FishMemoLogPointInfoList();
                                lstFishMemoLogPointInfo.lFishMemoLogPointInfo = new ArrayList<>();
                                wSize = 0;
                            }
                        }
                        else {
                            lstFishMemoLogPointInfo.lFishMemoLogPointInfo.add(fishMemoLogPointInfo);
                        }
                    }
                }
                // Checked after every point read, filtered or not; when set, the chunk in progress
                // is appended and returned at once, so the unread marking below is not applied.
                if (dataTransferTempFileSource.getEndFlag()){
                    fishMemoLogList.add(lstFishMemoLogPointInfo);
                    return fishMemoLogList;
                }
                // One step per point read, matching the non-deleted point term in getCount.
                dataTransferTempFileSource.updateCount();
            }
        }
        if(lstFishMemoLogPointInfo.lFishMemoLogPointInfo.size() > 0){
            fishMemoLogList.add(lstFishMemoLogPointInfo);
        }
        // Only the last point of the last chunk is set to unread; every other point keeps the true
        // set in setFishMemoLogPointInfo.
        if(fishMemoLogList.size() > 0){
            int wLastFishMemoLogListIndex = fishMemoLogList.size() - 1;
            int wLastFishMemoLogPointListIndex = fishMemoLogList.get(wLastFishMemoLogListIndex).lFishMemoLogPointInfo.size() - 1;
            fishMemoLogList.get(wLastFishMemoLogListIndex).lFishMemoLogPointInfo.get(wLastFishMemoLogPointListIndex)._16_Is_Read = false;
        }
        return fishMemoLogList;
    }

    /**
     * Builds one point entry. The device name comes from a separate Realm lookup per point, the
     * title is the local time as HH:mm, the offset is stored in minutes, and the twelve
     * atmospheric readings are copied in index order 0 to 11. Memo text, coordinates and graph
     * numbers are copied, and the grouped flag is always true.
     */
    private FishMemoLogPointInfo setFishMemoLogPointInfo(FishDetailPointEntity fishDetailPointEntity, DataTransferInfo info, int wAddCount, List<String> pointIdList){
        FishMemoLogPointInfo fishMemoLogPointInfo = new FishMemoLogPointInfo();

        boolean wIsMarsPosition = false;
        // getString turns a null country code into an empty string, so only an exact "CN" sets the
        // flag.
        if(getString(fishDetailPointEntity.getCountryCode()).equals("CN")){
            wIsMarsPosition = true;
        }
        String wName = getDeviceName(fishDetailPointEntity.getDeviceId());
        String wTransfer_data_create_UTCDate = getFormatDateUTC(info.transfer_data_create_date);
        String wDateStr = getFormatDateUTC(fishDetailPointEntity.getDate());
        String wFormatDate = getFormatTitleDate(fishDetailPointEntity.getDate(), fishDetailPointEntity.getTimeZone());
        double wLat = fishDetailPointEntity.getLat();
        double wLng = fishDetailPointEntity.getLng();
        List<Integer> wAtmList = new ArrayList<>();
        wAtmList.add(fishDetailPointEntity.getAtmValue0());
        wAtmList.add(fishDetailPointEntity.getAtmValue1());
        wAtmList.add(fishDetailPointEntity.getAtmValue2());
        wAtmList.add(fishDetailPointEntity.getAtmValue3());
        wAtmList.add(fishDetailPointEntity.getAtmValue4());
        wAtmList.add(fishDetailPointEntity.getAtmValue5());
        wAtmList.add(fishDetailPointEntity.getAtmValue6());
        wAtmList.add(fishDetailPointEntity.getAtmValue7());
        wAtmList.add(fishDetailPointEntity.getAtmValue8());
        wAtmList.add(fishDetailPointEntity.getAtmValue9());
        wAtmList.add(fishDetailPointEntity.getAtmValue10());
        wAtmList.add(fishDetailPointEntity.getAtmValue11());
        fishMemoLogPointInfo._01_Id = getString(wAddCount);
        fishMemoLogPointInfo._02_Device_List_Id = "";
        fishMemoLogPointInfo._03_SavedDate = getFormatDate(fishDetailPointEntity.getDate(), fishDetailPointEntity.getTimeZone());
        // The entity holds the offset in milliseconds; e.g. 32400000 / 60 / 1000 gives 540
        // minutes.
        fishMemoLogPointInfo._04_TimeZone = fishDetailPointEntity.getTimeZone() / 60 / 1000;

        fishMemoLogPointInfo._05_Title = wFormatDate;
        fishMemoLogPointInfo._06_Memo = getString(fishDetailPointEntity.getMemo());
        fishMemoLogPointInfo._07_Lat = wLat;
        fishMemoLogPointInfo._08_Lng = wLng;
        fishMemoLogPointInfo._09_TideLevel = fishDetailPointEntity.getTideGraphNumber();
        fishMemoLogPointInfo._10_FishLevel = fishDetailPointEntity.getFishGraphNumber();
        fishMemoLogPointInfo._11_Atm2mF = fishDetailPointEntity.getAtmMeasureInterval();
        fishMemoLogPointInfo._12_Atm_List = wAtmList;
        fishMemoLogPointInfo._13_isGrouped = true;
        fishMemoLogPointInfo._14_Delete_Flg = false;
        fishMemoLogPointInfo._15_Is_Mars_Position = wIsMarsPosition;
        fishMemoLogPointInfo._16_Is_Read = true;
        fishMemoLogPointInfo._17_TimeStampStr = "";
        fishMemoLogPointInfo._18_BeforeWatchIdentifier = wName;
        fishMemoLogPointInfo._19_IsUserSetup = false;
        fishMemoLogPointInfo._20_UniqueId = info.unique_id;
        fishMemoLogPointInfo._21_DeviceModelInfo = info.device_model_info;
        fishMemoLogPointInfo._22_TransferDataCreateDate = wTransfer_data_create_UTCDate;
        fishMemoLogPointInfo._23_TransferUtcStartDate = wDateStr;
        fishMemoLogPointInfo._24_BeforePointId = getString(fishDetailPointEntity.getId());

        return fishMemoLogPointInfo;
    }

    // The Realm stays open: the returned results are read after this method returns.
    private List<FishMemoEntity> getFishMemoEntityList(List<WatchInfo> watchInfos) {
        try {
            // Each watch identifier becomes a device id through getDeviceID, one Realm query per
            // watch; an unknown identifier yields -1, which a device id is taken not to match.
            Integer[] wArray = new Integer[watchInfos.size()];
            int wCnt = 0;
            for (WatchInfo watchInfo : watchInfos) {
                int deviceID = getDeviceID(watchInfo.Identifier);
                wArray[wCnt] = deviceID;
                wCnt++;
            }

            Realm wRealm = Realm.getDefaultInstance();
            // Memos of any listed device, oldest first, with no delete filter; on any exception
            // the error is logged and null is returned, which the caller treats as no memos.
            RealmResults<FishMemoEntity> fFishMemoEntity = wRealm.where(FishMemoEntity.class)
                    .in(DB_KEY_FishMemo_LOG_DEVICE_ID, wArray)
                    .findAllSorted(DB_KEY_DATE, Sort.ASCENDING);

            return fFishMemoEntity;
        } catch (Exception e) {
            _Log.e("###FishMemoLog_getFishMemoEntityList:Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Live points of one device whose time is at least start and below end, oldest first. The
     * caller reads the results after return, so the Realm is not closed here; returns null on
     * failure.
     */
    private List<FishDetailPointEntity> listBetweenTimeAndNotDelete(FishDeviceEntity fishDeviceEntity, long start, long end) {
        try {

            Realm wRealm = Realm.getDefaultInstance();
            RealmResults<FishDetailPointEntity> fResult = wRealm.where(FishDetailPointEntity.class)
                    .equalTo(DB_KEY_POINT_DEVICE_ID, fishDeviceEntity.getDeviceId())
                    .greaterThanOrEqualTo(DB_KEY_POINT_TIME, start)
                    .lessThan(DB_KEY_POINT_TIME, end)
                    .equalTo(DB_KEY_POINT_DELETE_FLG, false)
                    .findAllSorted(DB_KEY_POINT_TIME, Sort.ASCENDING);

            return fResult;
        } catch (Exception e) {
            _Log.e("###FishMemoLog_listBetweenTimeAndNotDelete:Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Every non-deleted point of the listed devices, oldest first, so chunk order follows point
     * time; returns null on failure, like the memo query.
     */
    private List<FishDetailPointEntity> getFishDetailPointEntityList(List<WatchInfo> watchInfos) {
        try {
            Integer[] wArray = new Integer[watchInfos.size()];
            int wCnt = 0;
            for (WatchInfo watchInfo : watchInfos) {
                int deviceID = getDeviceID(watchInfo.Identifier);
                wArray[wCnt] = deviceID;
                wCnt++;
            }

            Realm wRealm = Realm.getDefaultInstance();
            RealmResults<FishDetailPointEntity> fFishMemoEntity = wRealm.where(FishDetailPointEntity.class)
                    .in(DB_KEY_POINT_DEVICE_ID, wArray)
                    .equalTo(DB_KEY_POINT_DELETE_FLG, false)
                    .findAllSorted(DB_KEY_POINT_TIME, Sort.ASCENDING);

              return fFishMemoEntity;
        } catch (Exception e) {
            _Log.e("###FishMemoLog_getFishDetailPointEntityList:Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Finds the device whose name equals the watch identifier. Only the int is kept, so the Realm
     * can be closed by try-with-resources; -1 is returned when no device matches or the query
     * throws.
     */
    private int getDeviceID(String identifier) {
        int deviceID = -1;
        try (Realm wRealm = Realm.getDefaultInstance()) {
            FishDeviceEntity fOut = wRealm.where(FishDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_NAME, identifier)
                    .findFirst();
            if (fOut != null) {
                deviceID = fOut.getDeviceId();
            }
        } catch (Exception e) {
            _Log.e("###FishMemoLog_getDeviceID:Exception:" + e.getMessage());
        }

        return deviceID;

    }

    /**
     * Reverse of getDeviceID; the name is read before the Realm closes, and an empty string is
     * returned for no match or an error.
     */
    private String getDeviceName(int deviceID) {
        String deviceName = "";
        try (Realm wRealm = Realm.getDefaultInstance()) {
            FishDeviceEntity fOut = wRealm.where(FishDeviceEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceID)
                    .findFirst();
            if (fOut != null) {
                deviceName = fOut.getName();
            }
        } catch (Exception e) {
            _Log.e("###FishMemoLog_getDeviceName:Exception:" + e.getMessage());
        }

        return deviceName;

    }

    /**
     * Total of all memos plus non-deleted points for the listed watches, the same sets the two
     * create methods step through; e.g. 3 memos and 10 live points give 13. An exception is logged
     * and whatever was counted so far is returned.
     */
    public long getCount(List<WatchInfo> watchInfos) {
        long count = 0;
        try {
            Integer[] wArray = new Integer[watchInfos.size()];
            int wCnt = 0;
            for (WatchInfo watchInfo : watchInfos) {
                int deviceID = getDeviceID(watchInfo.Identifier);
                wArray[wCnt] = deviceID;
                wCnt += 1;
            }

            try (Realm wRealm = Realm.getDefaultInstance()) {
                count += wRealm.where(FishMemoEntity.class)
                        .in(DB_KEY_FishMemo_LOG_DEVICE_ID, wArray)
                        .count();

                count += wRealm.where(FishDetailPointEntity.class)
                        .in(DB_KEY_POINT_DEVICE_ID, wArray)
                        .equalTo(DB_KEY_POINT_DELETE_FLG, false)
                        .count();
            }
        } catch (Exception e) {
            _Log.e("###FishMemoLog_getCount:Exception:" + e.getMessage());
        }
        return count;
    }

    /**
     * Null becomes an empty string and anything else goes through String.valueOf, e.g. Integer 7
     * becomes "7".
     */
    private String getString(Object dataStr) {
        String ret = "";
        if(dataStr != null) {
            ret = String.valueOf(dataStr);
        }
        return ret;
    }

    /**
     * Starts from the UTC zone and replaces its raw offset with the given milliseconds; e.g. 09:00
     * UTC with offset 32400000 prints "18:00". A null date gives an empty string.
     */
    private String getFormatTitleDate(Date date, long timeZone){
        String fDateStr = "";
        if (date != null)
        {
            SimpleDateFormat adf = new SimpleDateFormat("HH:mm");
            TimeZone timeZoneObject = TimeZone.getTimeZone("UTC");
            timeZoneObject.setRawOffset((int) timeZone);
            adf.setTimeZone(timeZoneObject);
            fDateStr = adf.format(date);
        }
        return fDateStr;
    }

    /**
     * Same offset handling as getFormatTitleDate with the full timestamp pattern, so 09:00:00.000
     * UTC with offset 32400000 has the time part 18:00:00.000; no zone marker is written.
     */
    private String getFormatDate(Date date, long timeZone) {
        String fDateStr = "";
        if (date != null)
        {
            SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            TimeZone timeZoneObject = TimeZone.getTimeZone("UTC");
            timeZoneObject.setRawOffset((int) timeZone);
            adf.setTimeZone(timeZoneObject);
            fDateStr = adf.format(date);
        }
        return fDateStr;
    }

    /**
     * Formats in UTC and appends a literal Z so readers can tell these stamps from the
     * offset-local ones; a null date gives an empty string.
     */
    private String getFormatDateUTC(Date date) {

        String fDateStr = "";

        if (date != null) {
            SimpleDateFormat adf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
            adf.setTimeZone(TimeZone.getTimeZone("UTC"));
            fDateStr = adf.format(date);
        }
        return fDateStr;
    }

}
