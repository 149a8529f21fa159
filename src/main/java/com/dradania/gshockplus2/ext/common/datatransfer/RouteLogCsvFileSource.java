/*
 * Imports route-log data from five CSV files into the default Realm, with one transaction per row.
 * importRouteLogData reads each file through DataTransferCsvFileSource, skips its header row and
 * passes each remaining row to a per-table setter as a list of cells, indexed by the nested key
 * classes. Each setter skips rows that match an existing record, numbers new records as the
 * current maximum id plus one, and writes them with copyToRealmOrUpdate. Devices are imported
 * first because point, altitude and activity rows are linked to a device found by its name.
 * Activity rows are completed from location and altitude lookups made while they are built.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import android.content.Context;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWAltitudeDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-import state: every setter opens and closes its own Realm, so the shared instance
 * can be reused for any number of imports.
 */
public class RouteLogCsvFileSource {

    private static RouteLogCsvFileSource sInstance;
    /**
     * Creates the instance lazily; synchronized so two threads calling it first at the same moment
     * cannot each create one.
     */
    public static synchronized RouteLogCsvFileSource getInstance() {
        if (sInstance == null) {
            sInstance = new RouteLogCsvFileSource();
        }
        return sInstance;
    }

    //==============================================================================================
    // Key Class
    //==============================================================================================
    private static final String MDW_KEY_ACTIVITY_ID = "id";
    /**
     * Link query path: matches activities whose linked device has the given deviceId. It is used
     * with the two time fields below as the activity duplicate key.
     */
    private static final String MDW_KEY_ACTIVITY_DEVICE_ID = "device.deviceId";
    /**
     * Start and end times are compared as Dates produced by stringToDate from the row cells, so
     * only identical parsed times count as duplicates.
     */
    private static final String MDW_KEY_ACTIVITY_START_TIME = "start_time";
    private static final String MDW_KEY_ACTIVITY_END_TIME = "end_time";

    //==============================================================================================
    // Device Info Key
    //==============================================================================================
    private static final String MDW_KEY_DEVICE_ID = "deviceId";
    /**
     * Devices are matched by this name field and never by the id column of the CSV; the point,
     * altitude and activity importers also compare their device cell with this field.
     */
    private static final String MDW_KEY_DEVICE_NAME = "name";
    /**
     * Column positions in a device_list row. Only the name column is read; the stored id is always
     * newly numbered.
     */
    private static class MDWDeviceKey {
        public static final int deviceId = 0;
        public static final int name = 1;
    }

    //==============================================================================================
    // Node Key
    //==============================================================================================
    private static class MDWNodeKey {
        /**
         * Order of the four values inside a point cell, which is the same order in which
         * setMDWPointData reads its split indices 0 to 3.
         */
        public static final int alt = 0;
        public static final int lat = 1;
        public static final int lng = 2;
        public static final int time = 3;
    }

    //==============================================================================================
    // Activity Log Key
    //==============================================================================================
    private static class MDWActivityKey {
        /**
         * Column positions in an activity row, sorted by field name. The course and id columns are
         * not read: the id is renumbered and the course is rebuilt in updateActivityLogEntity.
         */
        public static final int GPSSaved = 0;
        public static final int changeDate = 1;
        public static final int countryCode = 2;
        public static final int course = 3;
        public static final int device = 4;
        public static final int end_time = 5;
        public static final int id = 6;
        public static final int nowStatus = 7;
        public static final int start_time = 8;
        public static final int time = 9;
        public static final int timeZone = 10;
        public static final int title = 11;

    }

    //==============================================================================================
    // Point Log Key
    //==============================================================================================
    private static final String MDW_KEY_POINT_DEVICE_ID = "deviceId";
    /**
     * Realm field names for point queries: id is the numbered primary key, and deviceId (the local
     * device id) together with date forms the duplicate key.
     */
    private static final String MDW_KEY_POINT_ID = "id";
    private static final String MDW_KEY_POINT_CREATE_DATE = "date";
    /**
     * Column positions in a point row. The deviceId column is matched against device names, and
     * the id column is not read.
     */
    private static class MDWPointKey {
        public static final int countryCode = 0;
        public static final int date = 1;
        public static final int deleteFlg = 2;
        public static final int deviceId = 3;
        public static final int dst = 4;
        public static final int dstDiff = 5;
        public static final int icon = 6;
        public static final int id = 7;
        public static final int isMissionLog = 8;
        public static final int memo = 9;
        /**
         * A single cell holding a bracketed, comma-separated alt, lat, lng and time list that
         * setMDWPointData splits into a node.
         */
        public static final int point = 10;
        public static final int timeZone = 11;
        public static final int title = 12;
    }

    //==============================================================================================
    // Altitude Log Key
    //==============================================================================================
    private static final String MDW_KEY_ALTITUDE_DEVICE_ID = "deviceId";
    /**
     * altitudeId is the numbered primary key, while deviceId and measureDate together form the
     * duplicate key.
     */
    private static final String MDW_KEY_ALTITUDE_ID = "altitudeId";
    private static final String MDW_KEY_ALTITUDE_MEASURE_DATE = "measureDate";
    /**
     * Column positions in an altitude row; index 1 is never read. As with points, the deviceId
     * column holds a value compared with device names.
     */
    private static class MDWAltitudeKey {
        public static final int altitude = 0;
        public static final int created = 2;
        public static final int deviceId = 3;
        public static final int measureDate = 4;
        public static final int updated = 5;
    }

    //==============================================================================================
    // Location Log Key
    //==============================================================================================
    private static final String MDW_KEY_LOCATION_LATITUDE = "latitude";
    /**
     * Latitude and longitude are stored and queried as strings, so the duplicate check needs the
     * identical text.
     */
    private static final String MDW_KEY_LOCATION_LONGITUDE = "longitude";
    private static final String MDW_KEY_LOCATION_DATE = "date";
    private static final String MDW_KEY_LOCATION_ID = "locationId";
    /**
     * Column positions in a location row. These rows have no device column and are stored without
     * a device link.
     */
    private static class MDWLocationTimeKey {
        public static final int date = 0;
        public static final int demo = 1;
        public static final int latitude = 2;
        public static final int locationId = 3;
        public static final int longitude = 4;
    }

    //==============================================================================================
    // Import CSV MDW Realm
    //==============================================================================================
    public void importRouteLogData(Context context) {

        // The helper supplies both file reading and the string-to-type conversions that every
        // setter uses.
        DataTransferCsvFileSource dataTransferCsv = DataTransferCsvFileSource.getInstance();

        //device_list
        int rowCount = 0;
        // Devices are read first so that later rows can find their device by name; point, altitude
        // and activity rows whose device is absent are only logged.
        List<List<String>> deviceData = dataTransferCsv.readCSVFile(context,context.getString(R.string.device_list_csv_filename));
        for (List<String> line : deviceData) {
            // rowCount only marks row 0 as the header to skip; an empty or header-only file
            // imports nothing.
            if (rowCount != 0)
            {
                setMDWDeviceData(line);
            }
            rowCount++;
        }

        //点データ
        rowCount = 0;
        // Points, altitudes and locations do not depend on each other; they only need the devices
        // imported above.
        List<List<String>> pointData = dataTransferCsv.readCSVFile(context,context.getString(R.string.route_log_point_memory_csv_filename));
        for (List<String> line : pointData) {
            if (rowCount != 0)
            {
                setMDWPointData(line);
            }
            rowCount++;
        }

        //標高
        rowCount = 0;
        List<List<String>> altitudeData = dataTransferCsv.readCSVFile(context,context.getString(R.string.route_log_altitude_csv_filename));
        for (List<String> line : altitudeData) {
            if (rowCount != 0)
            {
                setMDWAltitudeData(line);
            }
            rowCount++;
        }

        //位置
        rowCount = 0;
        // Locations and altitudes are written before activities, whose course, country code and
        // node altitudes are filled in by updateActivityLogEntity from lookups by time.
        List<List<String>> locationTimeData = dataTransferCsv.readCSVFile(context,context.getString(R.string.route_log_location_csv_filename));
        for (List<String> line : locationTimeData) {
            if (rowCount != 0)
            {
                setMDWLocationTimeData(line);
            }
            rowCount++;
        }

        //アクティビティ(移動記録)
        rowCount = 0;
        // Each row is committed in its own transaction, so a row that fails leaves earlier rows
        // stored.
        List<List<String>> activityData = dataTransferCsv.readCSVFile(context,context.getString(R.string.route_log_csv_filename));
        for (List<String> line : activityData) {
            if (rowCount != 0)
            {
                setMDWActivityData(line);
            }
            rowCount++;
        }
    }

    /**
     * Adds one device by name with a new local id. Only IllegalArgumentException is caught and
     * logged, which skips the row; any other exception, such as IndexOutOfBoundsException for a
     * row with fewer than two cells, leaves importRouteLogData and stops the rest of the import.
     */
    private void setMDWDeviceData(List<String> line)
    {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction commits when execute returns and rolls back if it throws, so a
            // row is written completely or not at all.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    //名前が同じものはデータを作らない
                    MDWDeviceEntity deviceEntity = realm.where(MDWDeviceEntity.class).equalTo(MDW_KEY_DEVICE_NAME, line.get(MDWDeviceKey.name)).findFirst();
                    // The name is the duplicate key: a later row with the same name is skipped
                    // even if its deviceId cell differs.
                    if (deviceEntity == null)
                    {
                        MDWDeviceEntity entity = new MDWDeviceEntity();

                        Number maxIdObject = realm.where(MDWDeviceEntity.class).max(MDW_KEY_DEVICE_ID);
                        // An empty table gives a null max and id 1; with ids 1 to 3 stored, the
                        // new id is 4. The max is read inside the transaction, so rows in one run
                        // get consecutive ids.
                        Integer maxId = maxIdObject == null ? 1 : maxIdObject.intValue() + 1;

                        entity.setDeviceId(maxId);
                        entity.setName(line.get(MDWDeviceKey.name));
                        Date now = new Date();
                        // The created and updated fields share one timestamp because the record is
                        // new.
                        entity.setCreated(now);
                        entity.setUpdated(now);
                        realm.copyToRealmOrUpdate(entity);

                        Log.d("setMDWDeviceData","ImportData: [name:"+ line.get(MDWDeviceKey.name) +"]");
                    } else {
                        Log.d("setMDWDeviceData","ExistMDWDeviceData: [name:"+ line.get(MDWDeviceKey.name) +"]");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // Cancels only a transaction that is still open, so the Realm can then be closed in
            // finally.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWDeviceData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                // Each getDefaultInstance is paired with this close, whether the row was imported,
                // skipped or failed.
                realm.close();
            }
        }
    }

    /**
     * Adds one activity for a device found by name, with device, start time and end time as the
     * duplicate key. The entity is passed through updateActivityLogEntity before it is written.
     */
    private void setMDWActivityData(List<String> line)
    {
        //デバイス取得
        DataTransferCsvFileSource dataTransferCsv = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // The device cell holds a device name; rows naming an unknown device are
                    // logged and not stored.
                    MDWDeviceEntity device = realm.where(MDWDeviceEntity.class).equalTo(MDW_KEY_DEVICE_NAME,line.get(MDWActivityKey.device)).findFirst();
                    if(device != null) {
                        MDWActivityEntity activityEntity = realm.where(MDWActivityEntity.class)
                                .equalTo(MDW_KEY_ACTIVITY_DEVICE_ID, device.getDeviceId())
                                .equalTo(MDW_KEY_ACTIVITY_START_TIME,dataTransferCsv.stringToDate(line.get(MDWActivityKey.start_time)))
                                .equalTo(MDW_KEY_ACTIVITY_END_TIME,dataTransferCsv.stringToDate(line.get(MDWActivityKey.end_time))).findFirst();
                        // Two rows for the same device with identical start and end times import
                        // only once, and the first one wins.
                        if (activityEntity == null)
                        {
                            Number maxId = realm.where(MDWActivityEntity.class).max(MDW_KEY_ACTIVITY_ID);
                            // Same numbering as the other tables: a null max gives 1, otherwise
                            // max plus one.
                            Integer id = maxId == null ? 1 : maxId.intValue() + 1;

                            MDWActivityEntity entity = new MDWActivityEntity();
                            entity.setId(id);
                            entity.setDevice(device);
                            entity.setTitle(line.get(MDWActivityKey.title));
                            // Photo lists start empty because the activity row has no photo
                            // columns.
                            entity.setPhotos(new RealmList<>());
                            entity.setSelectedPhotos(new RealmList<>());
                            // This CSV country code survives only when GPSSaved is false;
                            // otherwise updateActivityLogEntity replaces it.
                            entity.setCountryCode(line.get(MDWActivityKey.countryCode));
                            entity.setStart_time(dataTransferCsv.stringToDate(line.get(MDWActivityKey.start_time)));
                            entity.setEnd_time(dataTransferCsv.stringToDate(line.get(MDWActivityKey.end_time)));
                            entity.setTime(dataTransferCsv.stringToDate(line.get(MDWActivityKey.time)));
                            entity.setTimeZone(dataTransferCsv.stringToLong(line.get(MDWActivityKey.timeZone)));
                            entity.setNowStatus(dataTransferCsv.stringToLong(line.get(MDWActivityKey.nowStatus)));
                            entity.setChangeDate(dataTransferCsv.stringToBoolean(line.get(MDWActivityKey.changeDate)));
                            // Device, start, end and GPSSaved must all be set before the next
                            // call, which reads each of them.
                            entity.setGPSSaved(dataTransferCsv.stringToBoolean(line.get(MDWActivityKey.GPSSaved)));

                            entity = updateActivityLogEntity(entity);

                            // copyToRealmOrUpdate stores the activity together with the new course
                            // nodes it references.
                            realm.copyToRealmOrUpdate(entity);
                            Log.d("setMDWActivityData","ImportData: [device.deviceId:"+ line.get(MDWActivityKey.device) +"][start_time:"+ line.get(MDWActivityKey.start_time) +"][end_time:"+ line.get(MDWActivityKey.end_time) +"]");
                        } else {
                            Log.d("setMDWActivityData","ExistMDWActivityData: [device.deviceId:"+ line.get(MDWActivityKey.device) +"][start_time:"+ line.get(MDWActivityKey.start_time) +"][end_time:"+ line.get(MDWActivityKey.end_time) +"]");
                        }
                    } else {
                        Log.d("setMDWActivityData","NotExist: [name:"+ line.get(MDWActivityKey.device) +"]");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWActivityData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    /**
     * Returns the same entity. When GPSSaved is false, nothing is changed. Otherwise each location
     * between the start and end times becomes a node with parsed latitude, longitude and time in
     * epoch milliseconds. The country code is derived from those nodes, or set to 99 when there
     * are none. Each node gets the altitude that getAltitudeData returns for the device and the
     * node's time, or 0.0 when none is found.
     */
    private MDWActivityEntity updateActivityLogEntity(MDWActivityEntity data) {
        _Log.d("updateActivityLogEntity startTime[" + data.getStart_time().toString() + "]");
        RealmList<MDWNodeEntity> course = new RealmList<>();
        List<MDWLocationTimeEntity> locationList = null;
        if (data.getGPSSaved()) {
            // GPS情報を移動履歴に書き込む。
            locationList = MDWLocationDataSource.getLocationList(data.getStart_time(), data.getEnd_time(), true);
            for (MDWLocationTimeEntity locationData : locationList) {
                MDWNodeEntity node = new MDWNodeEntity();
                // Latitude and longitude are held as text, so they are parsed here. Text that is
                // not a number throws NumberFormatException, an IllegalArgumentException, which
                // the caller catches and logs, skipping the activity.
                node.setLat(Double.parseDouble(locationData.getLatitude()));
                node.setLng(Double.parseDouble(locationData.getLongitude()));
                // The node time is in epoch milliseconds, the unit the altitude lookup below
                // converts back into a Date.
                node.setTime(locationData.getDate().getTime());
                course.add(node);
            }
            if (course.size() > 0) {
                data.setCountryCode(MDWActivitySource.getCountryCode(course));
            } else {
                // Fallback country code used when the time range yields no locations.
                data.setCountryCode("99");
            }

            //各座標に標高(alt)を設定
            RealmList<MDWNodeEntity> addCourse = new RealmList<>();
            // Used only to format node times for the debug log.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

            for (MDWNodeEntity node : course){
                _Log.d("MDWNodeEntity node[" + format.format(node.getTime()) +
                        " lat:" + node.getLat() + " lng:" + node.getLng() + "]");
                // Depends on setDevice having been called before this method; a null device would
                // fail here.
                MDWAltitudeEntity altitudeEntity = MDWAltitudeDataSource.getAltitudeData(data.getDevice().getDeviceId(), new Date(node.getTime()));
                if(altitudeEntity != null){
                    node.setAlt(altitudeEntity.getAltitude());
                } else {
                    // Nodes without a matching altitude get 0.0 and stay in the course, so no node
                    // is dropped.
                    node.setAlt(0.0);
                }
                addCourse.add(node);
            }
            _Log.d("course size [" + addCourse.size());
            // addCourse holds the same nodes as course, so it is empty only when no locations were
            // found; in that case no course is set.
            if (addCourse.size() > 0) {
                data.setCourse(addCourse);
            }
        }

        return data;
    }

    /**
     * Adds one waypoint with device and date as the duplicate key. A point cell that splits into
     * fewer than four values throws ArrayIndexOutOfBoundsException, which is not caught and stops
     * the rest of the import.
     */
    private void setMDWPointData(List<String> line)
    {
        //デバイス取得
        DataTransferCsvFileSource dataTransferCsv = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // This cell is compared with device names, as in the altitude and activity
                    // imports.
                    MDWDeviceEntity device = realm.where(MDWDeviceEntity.class).equalTo(MDW_KEY_DEVICE_NAME,line.get(MDWPointKey.deviceId)).findFirst();
                    if(device != null) {
                        //重複していないかチェック
                        MDWPointEntity pointEntity = realm.where(MDWPointEntity.class)
                                .equalTo(MDW_KEY_POINT_DEVICE_ID, device.getDeviceId())
                                .equalTo(MDW_KEY_POINT_CREATE_DATE,dataTransferCsv.stringToDate(line.get(MDWPointKey.date))).findFirst();

                        if (pointEntity == null)
                        {
                            Number maxId = realm.where(MDWPointEntity.class).max(MDW_KEY_POINT_ID);
                            Integer newPrimaryKey = maxId == null ? 1 : maxId.intValue() + 1;

                            //point解析
                            String elementString =  line.get(MDWPointKey.point);
                            // For the cell [10.5,35.0,139.0,1000], substring drops the leading
                            // bracket, replaceAll removes every closing bracket, and split yields
                            // 10.5, 35.0, 139.0 and 1000.
                            elementString =  elementString.substring(1);
                            elementString =  elementString.replaceAll("]","");
                            String[] elementArray = elementString.split(",");

                            MDWNodeEntity node = new MDWNodeEntity();

                            // The indices follow the cell's alt, lat, lng, time order.
                            node.setLng(dataTransferCsv.stringToDouble(elementArray[2]));
                            node.setLat(dataTransferCsv.stringToDouble(elementArray[1]));
                            node.setAlt(dataTransferCsv.stringToDouble(elementArray[0]));
                            node.setTime(dataTransferCsv.stringToLong(elementArray[3]));

                            MDWPointEntity entity = new MDWPointEntity();
                            entity.setId(newPrimaryKey);
                            entity.setDeviceId(device.getDeviceId());
                            entity.setTitle(line.get(MDWPointKey.title));
                            entity.setMemo(line.get(MDWPointKey.memo));

                            entity.setPoint(node);
                            // The date is parsed from the same cell used in the duplicate query,
                            // so the stored value matches what later duplicate checks compare.
                            entity.setDate(dataTransferCsv.stringToDate(line.get(MDWPointKey.date)));
                            entity.setIcon(dataTransferCsv.stringToInt(line.get(MDWPointKey.icon)));
                            entity.setCountryCode(line.get(MDWPointKey.countryCode));
                            entity.setTimeZone(dataTransferCsv.stringToLong(line.get(MDWPointKey.timeZone)));
                            entity.setDst(dataTransferCsv.stringToLong(line.get(MDWPointKey.dst)));
                            entity.setDstDiff(dataTransferCsv.stringToLong(line.get(MDWPointKey.dstDiff)));
                            entity.setMissionLog(dataTransferCsv.stringToBoolean(line.get(MDWPointKey.isMissionLog)));
                            entity.setDeleteFlg(dataTransferCsv.stringToBoolean(line.get(MDWPointKey.deleteFlg)));

                            realm.copyToRealmOrUpdate(entity);
                            Log.d("setMDWPointData","ImportData: [deviceId:"+ line.get(MDWPointKey.deviceId) +"][date:"+ line.get(MDWPointKey.date) +"]");
                        } else {
                            Log.d("setMDWPointData","ExistMDWPointData: [deviceId:"+ line.get(MDWPointKey.deviceId) +"][date:"+ line.get(MDWPointKey.date) +"]");
                        }
                    } else {
                        Log.d("setMDWPointData","NotExist: [name:"+ line.get(MDWPointKey.deviceId) +"]");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWPointData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Adds one altitude sample for a device found by name, with device and measureDate as the
     * duplicate key and a new altitudeId.
     */
    private void setMDWAltitudeData(List<String> line)
    {
        //デバイス取得
        DataTransferCsvFileSource dataTransferCsv = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    MDWDeviceEntity device = realm.where(MDWDeviceEntity.class).equalTo(MDW_KEY_DEVICE_NAME,line.get(MDWAltitudeKey.deviceId)).findFirst();
                    if(device != null) {
                        //重複していないかチェック
                        MDWAltitudeEntity altitudeEntity = realm.where(MDWAltitudeEntity.class)
                                .equalTo(MDW_KEY_ALTITUDE_DEVICE_ID, device.getDeviceId())
                                .equalTo(MDW_KEY_ALTITUDE_MEASURE_DATE,dataTransferCsv.stringToDate(line.get(MDWAltitudeKey.measureDate))).findFirst();
                        if (altitudeEntity == null)
                        {
                            Number maxId = realm.where(MDWAltitudeEntity.class).max(MDW_KEY_ALTITUDE_ID);
                            Integer newPrimaryKey = maxId == null ? 1 : maxId.intValue() + 1;

                            MDWAltitudeEntity entity = new MDWAltitudeEntity();
                            entity.setAltitudeId(newPrimaryKey);
                            entity.setMeasureDate(dataTransferCsv.stringToDate(line.get(MDWAltitudeKey.measureDate)));
                            entity.setDeviceId(device.getDeviceId());
                            // The altitude is parsed as a double and then truncated toward zero by
                            // longValue: 123.9 becomes 123 and -5.7 becomes -5.
                            entity.setAltitude(dataTransferCsv.stringToDouble(line.get(MDWAltitudeKey.altitude)).longValue());
                            entity.setUpdated(dataTransferCsv.stringToDate(line.get(MDWAltitudeKey.updated)));
                            entity.setCreated(dataTransferCsv.stringToDate(line.get(MDWAltitudeKey.created)));

                            realm.copyToRealmOrUpdate(entity);
                            Log.d("setMDWAltitudeData","ImportData: [deviceId:"+ line.get(MDWAltitudeKey.deviceId) +"][measureDate:"+ line.get(MDWAltitudeKey.measureDate) +"]");
                        } else {
                            Log.d("setMDWAltitudeData","ExistMDWAltitudeData: [deviceId:"+ line.get(MDWAltitudeKey.deviceId) +"][measureDate:"+ line.get(MDWAltitudeKey.measureDate) +"]");
                        }
                    } else {
                        Log.d("setMDWAltitudeData","NotExist: [name:"+ line.get(MDWAltitudeKey.deviceId) +"]");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWAltitudeData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Adds one location sample with no device link; the duplicate key is the latitude text, the
     * longitude text and the date.
     */
    private void setMDWLocationTimeData(List<String> line)
    {
        DataTransferCsvFileSource dataTransferCsv = DataTransferCsvFileSource.getInstance();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // The latitude and longitude cells are compared as raw strings, so 35.10 and
                    // 35.1 do not match and both rows are stored.
                    MDWLocationTimeEntity entity = realm.where(MDWLocationTimeEntity.class)
                            .equalTo(MDW_KEY_LOCATION_LATITUDE,line.get(MDWLocationTimeKey.latitude))
                            .equalTo(MDW_KEY_LOCATION_LONGITUDE,line.get(MDWLocationTimeKey.longitude))
                            .equalTo(MDW_KEY_LOCATION_DATE,dataTransferCsv.stringToDate(line.get(MDWLocationTimeKey.date))).findFirst();
                    if (entity == null)
                    {
                        Number maxId = realm.where(MDWLocationTimeEntity.class).max(MDW_KEY_LOCATION_ID);
                        Integer newPrimaryKey = maxId == null ? 1 : maxId.intValue() + 1;

                        MDWLocationTimeEntity locationTimeEntity = new MDWLocationTimeEntity();
                        locationTimeEntity.setLocationId(newPrimaryKey);
                        locationTimeEntity.setDate(dataTransferCsv.stringToDate(line.get(MDWLocationTimeKey.date)));
                        // Kept as the raw cell text, which is the same string the duplicate query
                        // compares.
                        locationTimeEntity.setLatitude(line.get(MDWLocationTimeKey.latitude));
                        locationTimeEntity.setLongitude(line.get(MDWLocationTimeKey.longitude));
                        locationTimeEntity.setDemo(dataTransferCsv.stringToBoolean(line.get(MDWLocationTimeKey.demo)));

                        realm.copyToRealmOrUpdate(locationTimeEntity);
                        Log.d("setMDWLocationTimeData","ImportData: [latitude:"+ line.get(MDWLocationTimeKey.latitude) +"][longitude:"+ line.get(MDWLocationTimeKey.longitude) +"][date:"+ line.get(MDWLocationTimeKey.date) +"]");
                    } else {
                        Log.d("setMDWLocationTimeData","ExistMDWLocationTimeData: [latitude:"+ line.get(MDWLocationTimeKey.latitude) +"][longitude:"+ line.get(MDWLocationTimeKey.longitude) +"][date:"+ line.get(MDWLocationTimeKey.date) +"]");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            Log.d("setMDWLocationTimeData", "ErrorData: [ErrorMessage:" + e.getMessage() + "]");
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

}
