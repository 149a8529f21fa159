/*
 * Builds demo data for the mudmaster screens from bundled files and stores it in the default Realm
 * under device id 0. initializeDemoData drives the whole flow. It first removes earlier demo step
 * tracker rows. In demo mode it then reloads step tracker records from the diff files. When none
 * exist yet, it inserts map points, three activities per JSON file (with courses, altitude samples
 * and photos) from the activity_point files. Finally it shifts the stored demo timestamps so the
 * first activity falls on today. Files come from the APK assets through an AssetManager when
 * ObbUtil.VERSIONCD is -1, and otherwise from the mounted OBB folder on the file system.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import android.content.Context;
import android.content.res.AssetManager;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Demo records are identified by device id 0. That is the id given by getDemoDeviceEntity, and
 * clearDemoData and each lookup below use it.
 */
public class MDWDemoDataSource {
    /**
     * Relative asset path of the folder whose JSON files each hold one set of map points and three
     * activities; used with AssetManager.list and open when VERSIONCD is -1.
     */
    public static final String DEMO_FILE_PATH_ACTIVITY = "obb"+ File.separator+"assets"+File.separator+"demo"
            +File.separator+"mudmaster"+File.separator+"activity_point";
    /**
     * OBB counterpart, appended to the mounted OBB assets folder; the trailing separator lets file
     * names be concatenated directly.
     */
    public static final String DEMO_FILE_PATH_ACTIVITY_OBB = File.separator+"demo"
            +File.separator+"mudmaster"+File.separator+"activity_point"+File.separator;
    /**
     * Asset folder of the step tracker text files that setDiffDemoFileData parses.
     */
    private static final String DEMO_FILE_PATH_DIFF = "obb"+File.separator+"assets"+File.separator+"demo"
            +File.separator+"mudmaster"+File.separator+"diff";
    /**
     * OBB counterpart of the diff folder, passed to ObbUtil.getAssetsPath.
     */
    private static final String DEMO_FILE_PATH_DIFF_OBB = File.separator+"demo"
            +File.separator+"mudmaster"+File.separator+"diff"+File.separator;
    public static final String DEMO_FILE_PATH_PHOTO = "obb"+File.separator+"assets"+File.separator+"photos";
    public static final String DEMO_FILE_PATH_PHOTO_FULL = "file:///android_asset"+File.separator+DEMO_FILE_PATH_PHOTO+File.separator;
    /**
     * Appended to the mounted OBB folder, so photo paths in OBB mode are plain file-system paths.
     */
    public static final String DEMO_FILE_PATH_PHOTO_FULL_OBB = File.separator+"photos"+File.separator;

    public static final long DEMO_DIFF_TIME = 0;
    /**
     * Number of activities read from each JSON file, from the keys Activity1 to Activity3 and the
     * matching Information entries.
     */
    private static final int ACTIVITY_DEMO_DATA_NUM = 3;
    private static final String DB_KEY_DEMO = "demo";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DEMO_TAG_LOCATIONS = "DEMO_LOCATIONS";
    private static final String DEMO_TAG_STEP_TRACKER = "DEMO_STEP_TRACKER";
    /**
     * Bit of the eighth step tracker field that marks a record as belonging to an activity log.
     */
    private static final int STEP_TRACKER_OPTION_MISSION_LOG_ACTIVITY = 0x00000001;
    private static final int STEP_TRACKER_OPTION_INTERVAL = 0x00000002;
    /**
     * Demo offset of 540 minutes, nine hours. Points store it in minutes, while activities store
     * the millisecond form, 540*60*1000 = 32,400,000.
     */
    public static final long DEMO_TIME_ZONE_MINUTES = 540;
    public static final long DEMO_TIME_ZONE_MILLI_SECOND = DEMO_TIME_ZONE_MINUTES*60*1000;
    /**
     * Step tracker record lines begin with this single space; any other line ends the current
     * block.
     */
    private static final String DEMO_DATA_START = " ";

    /**
     * Deletes all step tracker rows with device id 0 in one transaction, so step tracker data
     * written afterwards does not add to earlier demo rows. An exception is only printed, and the
     * Realm instance is closed in every case.
     */
    private static void clearDemoData(){
        Realm realm = null;
        RealmResults<MDWStepTrackerEntity> realmResults;
        try{
            realm = Realm.getDefaultInstance();
            realmResults = realm.where(MDWStepTrackerEntity.class).equalTo(DB_KEY_DEVICE_ID, 0).findAll();
            realm.beginTransaction();
            for(MDWStepTrackerEntity demoData : realmResults){
                demoData.deleteFromRealm();
            }
            realm.commitTransaction();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(realm!=null){
                realm.close();
            }
        }
    }

    /**
     * Returns a fresh unmanaged device entity with id 0; the id is what the count, list and delete
     * lookups key on, and the name is a fixed label.
     */
    private static MDWDeviceEntity getDemoDeviceEntity(){
        MDWDeviceEntity demoDeviceEntity = new MDWDeviceEntity();
        demoDeviceEntity.setDeviceId(0);
        demoDeviceEntity.setName("DEMO_DEVICE_ID");
        return demoDeviceEntity;
    }

    /**
     * Converts a decimal string of seconds to milliseconds, e.g. "1200" gives 1,200,000. A
     * non-numeric string throws NumberFormatException, which the JSON insert methods do not catch.
     */
    private static long getMilliTimeFromSecondTime(String secondTime){
        return Long.parseLong(secondTime)*1000;
    }

    /**
     * Starts from MDWAltitudeDataSource.createDefaultData, so the altitude id is whatever that
     * method assigns. It then overwrites the value, sets device id 0 and sets all three dates to
     * the sample time. Used for the first sample of each course.
     */
    private static MDWAltitudeEntity getNewAltitudeEntity(long altitude, long timeInMillis){
        MDWAltitudeEntity altitudeEntity = MDWAltitudeDataSource.createDefaultData();
        altitudeEntity.setAltitude(altitude);
        altitudeEntity.setCreated(new Date(timeInMillis));
        altitudeEntity.setMeasureDate(new Date(timeInMillis));
        altitudeEntity.setDeviceId(0);
        altitudeEntity.setUpdated(new Date(timeInMillis));
        return altitudeEntity;
    }

    /**
     * Builds an altitude entity from scratch with a caller-chosen id; used for the later samples
     * of a course, whose ids continue from the first sample's id.
     */
    private static MDWAltitudeEntity getNewAltitudeEntity(long altitude, long timeInMillis, int id){
        Date date = new Date(timeInMillis);
        MDWAltitudeEntity altitudeEntity = new MDWAltitudeEntity();
        altitudeEntity.setAltitudeId(id);
        altitudeEntity.setAltitude(altitude);
        altitudeEntity.setCreated(date);
        altitudeEntity.setMeasureDate(date);
        altitudeEntity.setDeviceId(0);
        altitudeEntity.setUpdated(date);
        return altitudeEntity;
    }

    /**
     * Reads the whole file into one string, from the APK assets when am is given or from the file
     * system otherwise. Lines are joined without separators, and every space is then removed
     * before parsing, including spaces inside string values such as titles and memos. A read
     * failure is only printed, and whatever text was gathered is still handed to the JSON parser.
     */
    private static JSONObject getROOTJSONObjectFromFile(AssetManager am, String demoDataPath) throws JSONException {
        StringBuilder jsonstr = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;
        try {
            if (am != null) {
                is = am.open(demoDataPath);
            } else {
                is = new FileInputStream(new File(demoDataPath));
            }
            String str;
            br = new BufferedReader(new InputStreamReader(is));
            while ((str = br.readLine()) != null) {
                jsonstr.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String demoStr = jsonstr.toString().replaceAll(" ","");
        return new JSONObject(demoStr);
    }

    /**
     * Step tracker demo rows are cleared even outside demo mode, so calling this with demo mode
     * off removes them; activities, points and altitudes are not cleared here. In demo mode, step
     * tracker rows are rebuilt on every call, while JSON activity data is inserted only while the
     * demo device has no activity. The activity cache is cleared in both modes.
     */
    public static void initializeDemoData() {
        clearDemoData();
        if(isDemoMode()){
            Context context = CommonApplication.getInstance().getApplicationContext();
            setDemoStepTrackerData(context);
            // Keeps repeated calls from inserting the same activities, points and photos again.
            if (!isAlreadyInsertedDemoActivityData()) {
                setActivityLogDemoDataFromJSON(context);
            }
            // Runs on every call. Because the shift is measured from the first activity's current
            // day, a second call on the same day adds zero.
            updateDemoActivityLogDate();
        }
        ActivityDataCache.clearCache();
    }

    private static void insertActivityLogDemoData(AssetManager am, String path) {
        int photopath = 0;

        int defaultIcon = R.drawable.qx_sd9_point_icon;
        // Altitude id counter: set from the first sample of each course and incremented for each
        // later sample.
        int nextId = -1;

        List<String> demopath = new ArrayList<String>();
        try {
            String[] mAssets = am.list(DEMO_FILE_PATH_PHOTO);
            if (mAssets != null) {
                for (String s : mAssets) {
                    demopath.add(DEMO_FILE_PATH_PHOTO_FULL + s);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Photo count; only this many MyPoint times are kept, for use as photo times.
        photopath = demopath.size();

        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        MDWDeviceEntity demoDevice = getDemoDeviceEntity();
        demoDevice.setCreated(date);
        demoDevice.setUpdated(date);

        try {
            JSONObject mRoot = getROOTJSONObjectFromFile(am, path);

            MDWNodeEntity p;
            long time;

            List<Long> photoTimes = new ArrayList<Long>();

            JSONArray myPoint = mRoot.getJSONArray("MyPoint");
            for (int i = 0; i < myPoint.length(); i++) {
                JSONObject jobj = myPoint.getJSONObject(i);

                p = new MDWNodeEntity();
                p.setLng(jobj.getDouble("lon"));
                p.setLat(jobj.getDouble("lat"));
                p.setAlt(jobj.getDouble("alt"));
                time = getMilliTimeFromSecondTime(jobj.getString("time"));
                p.setTime(time);
                // Photo j takes the time of MyPoint j, so the file needs at least as many MyPoint
                // entries as there are photos.
                if(i<photopath) {
                    photoTimes.add(time);
                }

                // Each MyPoint becomes a stored point with the demo device id, the default icon
                // and the demo offset in minutes, flagged as mission log.
                MDWPointEntity mp = MDWPointSource.create();
                mp.setDeviceId(demoDevice.getDeviceId());
                mp.setTitle(jobj.getString("title"));

                mp.setMemo(jobj.getString("memo"));
                mp.setPoint(p);
                mp.setDate(new Date(time));
                mp.setIcon(defaultIcon);
                mp.setCountryCode("OTH");
                mp.setTimeZone(DEMO_TIME_ZONE_MINUTES);
                mp.setDst(0L);
                mp.setDstDiff(0L);
                mp.setMissionLog(true);
                MDWPointSource.setPointMemoryData(mp);
            }

            for (int i = 0; i < ACTIVITY_DEMO_DATA_NUM; i++) {
                JSONArray data = mRoot.getJSONArray("Activity" + (i + 1));
                MDWActivityEntity activity = MDWActivitySource.create();

                // Both dates start as the current time and keep it if the array is empty. With a
                // single node, the end time also stays the current time because the j == 0 branch
                // is taken instead of the last-node branch.
                Date activityStartTime = new Date();
                Date activityEndTime = new Date();

                RealmList<MDWNodeEntity> course = new RealmList<>();
                List<MDWAltitudeEntity> altitudeEntityList = new ArrayList<>(data.length());
                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    p = new MDWNodeEntity();
                    p.setLng(jobj.getDouble("lon"));
                    p.setLat(jobj.getDouble("lat"));
                    p.setAlt(jobj.getDouble("alt"));
                    long actTime = getMilliTimeFromSecondTime(jobj.getString("time"));
                    p.setTime(actTime);
                    course.add(p);

                    // アクティビティ時刻設定
                    if(j == 0){
                        activityStartTime.setTime(actTime);

                        // The first sample's id comes from createDefaultData and seeds the
                        // counter. Example: if it gets id 40, samples 2, 3 and 4 get 41, 42 and
                        // 43.
                        altitudeEntityList.add(getNewAltitudeEntity((long)p.getAlt(), actTime));
                        nextId = altitudeEntityList.get(j).getAltitudeId();
                    }else if(j == (data.length() - 1)){
                        activityEndTime.setTime(actTime);
                    }
                    // Each node after the first also gets an altitude sample. The long cast
                    // truncates the altitude, e.g. 123.9 becomes 123.
                    if(j>0) {
                        nextId++;
                        altitudeEntityList.add(getNewAltitudeEntity((long)p.getAlt(), actTime, nextId));
                    }
                }

                activity.setCourse(course);

                // Altitude samples are stored through MDWAltitudeDataSource and are not set on the
                // activity entity.
                MDWAltitudeDataSource.setAltitudeDataList(altitudeEntityList);

                // Only the first activity of each file receives the photos, and its photo and
                // selected-photo lists are the same list object.
                if (i == 0) {
                    RealmList<MDWPhotoEntity> demoPhotos = new RealmList<>();
                    for(int j=0; j<demopath.size(); j++){
                        MDWPhotoEntity p1 = new MDWPhotoEntity();
                        // A next id is requested from MDWRealmUtils for each photo before the
                        // activity is saved.
                        p1.setId(MDWRealmUtils.getPrimaryNextId(MDWPhotoEntity.class,"id"));
                        p1.setDeleted(false);
                        p1.setPath(demopath.get(j));
                        p1.setTime(photoTimes.get(j));
                        demoPhotos.add(p1);
                    }
                    activity.setPhotos(demoPhotos);
                    activity.setSelectedPhotos(demoPhotos);
                }

                activity.setDevice(demoDevice);

                // Information is indexed by activity number, so it must hold at least three
                // entries.
                JSONArray infoArray = mRoot.getJSONArray("Information");
                JSONObject infoObj = infoArray.getJSONObject(i);
                activity.setTitle(infoObj.getString("title"));
                activity.setCountryCode("OTH");

                activity.setStart_time(activityStartTime);
                activity.setEnd_time(activityEndTime);
                // The activity's own time is its end time.
                activity.setTime(activityEndTime);
                // Activities take the demo offset in milliseconds, unlike points, which take
                // minutes.
                activity.setTimeZone(DEMO_TIME_ZONE_MILLI_SECOND);
                activity.setNowStatus(3L);
                MDWActivitySource.setActivityLogData(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * OBB variant with the same steps as the asset version. The JSON is read from a file-system
     * path, and photos are listed from the mounted OBB photos folder, with their stored paths
     * being absolute file paths.
     */
    private static void insertActivityLogDemoData(String path, Context context) {
        int photopath = 0;

        int defaultIcon = R.drawable.qx_sd9_point_icon;
        int nextId = -1;

        List<String> demopath = new ArrayList<String>();
        String obbPath = ObbUtil.getMountedObbAssetsFolder(context);
        obbPath += DEMO_FILE_PATH_PHOTO_FULL_OBB;
        File obbDir = new File(obbPath);

        // File.list returns null when the folder is missing, which leaves no photos.
        String[] mAssets =  obbDir.list();
        if (mAssets != null) {
            for (String s : mAssets) {
                demopath.add(obbPath + s);
            }
        }
        photopath = demopath.size();

        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        MDWDeviceEntity demoDevice = getDemoDeviceEntity();
        demoDevice.setCreated(date);
        demoDevice.setUpdated(date);

        try {
            JSONObject mRoot = getROOTJSONObjectFromFile(null, path);

            MDWNodeEntity p;
            long time;

            List<Long> photoTimes = new ArrayList<Long>();

            JSONArray myPoint = mRoot.getJSONArray("MyPoint");
            for (int i = 0; i < myPoint.length(); i++) {
                JSONObject jobj = myPoint.getJSONObject(i);

                p = new MDWNodeEntity();
                p.setLng(jobj.getDouble("lon"));
                p.setLat(jobj.getDouble("lat"));
                p.setAlt(jobj.getDouble("alt"));
                time = getMilliTimeFromSecondTime(jobj.getString("time"));
                p.setTime(time);
                // As in the asset variant, photo times are taken from the leading MyPoint entries.
                if(i<photopath) {
                    photoTimes.add(time);
                }

                MDWPointEntity mp = MDWPointSource.create();
                mp.setDeviceId(demoDevice.getDeviceId());
                mp.setTitle(jobj.getString("title"));

                mp.setMemo(jobj.getString("memo"));
                mp.setPoint(p);
                mp.setDate(new Date(time));
                mp.setIcon(defaultIcon);
                mp.setCountryCode("OTH");
                mp.setTimeZone(DEMO_TIME_ZONE_MINUTES);
                mp.setDst(0L);
                mp.setDstDiff(0L);
                mp.setMissionLog(true);
                MDWPointSource.setPointMemoryData(mp);
            }

            for (int i = 0; i < ACTIVITY_DEMO_DATA_NUM; i++) {
                JSONArray data = mRoot.getJSONArray("Activity" + (i + 1));
                MDWActivityEntity activity = MDWActivitySource.create();

                Date activityStartTime = new Date();
                Date activityEndTime = new Date();

                RealmList<MDWNodeEntity> course = new RealmList<>();
                List<MDWAltitudeEntity> altitudeEntityList = new ArrayList<>(data.length());
                for (int j = 0; j < data.length(); j++) {
                    JSONObject jobj = data.getJSONObject(j);
                    p = new MDWNodeEntity();
                    p.setLng(jobj.getDouble("lon"));
                    p.setLat(jobj.getDouble("lat"));
                    p.setAlt(jobj.getDouble("alt"));
                    long actTime = getMilliTimeFromSecondTime(jobj.getString("time"));
                    p.setTime(actTime);
                    course.add(p);

                    // アクティビティ時刻設定
                    if(j == 0){
                        activityStartTime.setTime(actTime);

                        altitudeEntityList.add(getNewAltitudeEntity((long)p.getAlt(), actTime));
                        nextId = altitudeEntityList.get(j).getAltitudeId();
                    }else if(j == (data.length() - 1)){
                        activityEndTime.setTime(actTime);
                    }
                    if(j>0) {
                        nextId++;
                        altitudeEntityList.add(getNewAltitudeEntity((long)p.getAlt(), actTime, nextId));
                    }
                }

                activity.setCourse(course);

                MDWAltitudeDataSource.setAltitudeDataList(altitudeEntityList);

                // Photos go to the first activity of the file only.
                if (i == 0) {
                    RealmList<MDWPhotoEntity> demoPhotos = new RealmList<>();
                    for(int j=0; j<demopath.size(); j++){
                        MDWPhotoEntity p1 = new MDWPhotoEntity();
                        p1.setId(MDWRealmUtils.getPrimaryNextId(MDWPhotoEntity.class,"id"));
                        p1.setDeleted(false);
                        p1.setPath(demopath.get(j));
                        p1.setTime(photoTimes.get(j));
                        demoPhotos.add(p1);
                    }
                    activity.setPhotos(demoPhotos);
                    activity.setSelectedPhotos(demoPhotos);
                }

                activity.setDevice(demoDevice);

                JSONArray infoArray = mRoot.getJSONArray("Information");
                JSONObject infoObj = infoArray.getJSONObject(i);
                activity.setTitle(infoObj.getString("title"));
                activity.setCountryCode("OTH");

                activity.setStart_time(activityStartTime);
                activity.setEnd_time(activityEndTime);
                activity.setTime(activityEndTime);
                activity.setTimeZone(DEMO_TIME_ZONE_MILLI_SECOND);
                activity.setNowStatus(3L);
                MDWActivitySource.setActivityLogData(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once any activity exists for device id 0. Because all files are inserted in one pass, a
     * pass that stopped after some files also counts as done.
     */
    private static boolean isAlreadyInsertedDemoActivityData() {
        MDWDeviceEntity demoDevice = getDemoDeviceEntity();
        long count = MDWActivitySource.count(demoDevice);
        return count > 0;
    }

    public static boolean isDemoMode(){
        return MDWPreferenceManager.isDemoMode();
    }

    /**
     * Inserts one data set per file in the activity_point folder. VERSIONCD of -1 selects the APK
     * assets; any other value reads the mounted OBB folder, where each file name is appended to
     * the folder path.
     */
    private static void setActivityLogDemoDataFromJSON(Context context) {
        AssetManager am;
        if(ObbUtil.VERSIONCD == -1) {
            am = context.getResources().getAssets();
            try {
                String[] mAssets = am.list(DEMO_FILE_PATH_ACTIVITY);
                if (mAssets != null) {
                    for (String s : mAssets) {
                        insertActivityLogDemoData(am, DEMO_FILE_PATH_ACTIVITY + File.separator + s);
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            File dir;
            String obbPath = ObbUtil.getMountedObbAssetsFolder(context);
            String pathActivity = obbPath + DEMO_FILE_PATH_ACTIVITY_OBB;
            dir = new File(pathActivity);
            // A missing folder gives null and nothing is inserted.
            String[] mAssets = dir.list();
            if (mAssets != null) {
                for (String s : mAssets) {
                    insertActivityLogDemoData(pathActivity + s, context);
                }
            }
        }
    }

    /**
     * Only stores the flag; no data is loaded or cleared until initializeDemoData runs.
     */
    public static void setDemoMode(boolean isDemoMode) {
        MDWPreferenceManager.setDemoMode(isDemoMode);
    }

    /**
     * Loads step tracker records. In asset mode it reads every file in the diff asset folder. In
     * OBB mode it reads the single path from ObbUtil.getAssetsPath, as a plain file because the
     * AssetManager passed is null.
     */
    private static void setDemoStepTrackerData(Context context) {
        AssetManager am;
        if(ObbUtil.VERSIONCD == -1){
            am = context.getResources().getAssets();
            try{
                String [] mAssets = am.list(DEMO_FILE_PATH_DIFF);
                for(String s:mAssets){
                    setDiffDemoFileData(am,DEMO_FILE_PATH_DIFF + File.separator + s);
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            String path = ObbUtil.getAssetsPath(context, DEMO_FILE_PATH_DIFF_OBB, false);
            setDiffDemoFileData(null,path);
        }
    }

    /**
     * Parses one step tracker text file inside a single Realm transaction, so any exception, such
     * as a short or non-numeric record, cancels the whole file. A line starting with
     * DEMO_STEP_TRACKER opens a block and resets the time offset. Within a block, each record line
     * is split on commas after its spaces are removed.
     */
    private static void setDiffDemoFileData (AssetManager am,String path) {
        Realm realm = null;
        InputStream is = null;
        BufferedReader br = null;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // An empty tag means no block is open; lines are skipped until a block tag appears.
            String headText = "";
            // The base time is today's midnight in a zone whose raw offset is the home setting
            // offset, moved by the home setting diff time.
            TimeZone utc = TimeZone.getTimeZone("UTC");
            utc.setRawOffset((int)MDWHomeSettingSource.getTimeZoneMilliseconds());
            Calendar cal = Calendar.getInstance(utc);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.MILLISECOND,(int)MDWHomeSettingSource.getDiffTime());

            // Record times are this base plus the running offset.
            long localTimeInMillis = cal.getTimeInMillis();
            long dataOffsetTimeInMillis = 0;

            if (am != null) {
                is = am.open(path);
            } else {
                is = new FileInputStream(new File(path));
            }

            String str;
            br = new BufferedReader(new InputStreamReader(is));
            str = br.readLine();

            while (str != null) {

                switch (headText){
                    case DEMO_TAG_STEP_TRACKER:
                        if(str.startsWith(DEMO_DATA_START)){
                            List<String> elems = new ArrayList<>();
                            elems.addAll(Arrays.asList(str.replaceAll(" ","").split(",")));

                            // The first field is seconds since the previous record, so offsets
                            // accumulate. Records with 3600 and then 1800 land at base plus 1 h
                            // and base plus 1.5 h.
                            dataOffsetTimeInMillis += getMilliTimeFromSecondTime(elems.get(0));
                            // cal.getTime returns a new Date on each call, so each entity owns its
                            // own date object.
                            Date nowTime = cal.getTime();
                            nowTime.setTime(dataOffsetTimeInMillis + localTimeInMillis);
                            MDWStepTrackerEntity demoStepTrackerData = MDWStepTrackerDataSource.createDefaultData();
                            demoStepTrackerData.setMeasureDate(nowTime);
                            demoStepTrackerData.setDeviceId(0);
                            demoStepTrackerData.setCountryCode("OTH");
                            // Fields 1 to 5 are summed into the step count, field 6 is stored as
                            // exValue and field 7 holds flags, so a record needs at least eight
                            // fields. Example: " 3600, 10, 20, 30, 40, 50, 7, 3" gives step 150
                            // and exValue 7, and since 3 & 1 = 1 it is marked as an activity log
                            // record.
                            long step = Long.parseLong(elems.get(1))+Long.parseLong(elems.get(2))+Long.parseLong(elems.get(3))+
                                    Long.parseLong(elems.get(4))+Long.parseLong(elems.get(5));
                            demoStepTrackerData.setStep(step);
                            demoStepTrackerData.setExValue(Long.parseLong(elems.get(6)));
                            long missionLogActivity = Long.parseLong(elems.get(7)) & STEP_TRACKER_OPTION_MISSION_LOG_ACTIVITY;
                            if (missionLogActivity == 1L) {
                                demoStepTrackerData.setActivityLog(true);
                            } else {
                                demoStepTrackerData.setActivityLog(false);
                            }
                            demoStepTrackerData.setUpdated(nowTime);
                            demoStepTrackerData.setCreated(nowTime);
                            // copyToRealmOrUpdate matches on the entity's primary key, so the id
                            // set by createDefaultData decides between insert and update.
                            realm.copyToRealmOrUpdate(demoStepTrackerData);
                            _Log.d(demoStepTrackerData.getDeviceId()+":"+demoStepTrackerData.getStepTrackerId()+":"+demoStepTrackerData.getMeasureDate()+":"+demoStepTrackerData.getStep()+":"+demoStepTrackerData.isActivityLog());
                            str = br.readLine();
                        } else {
                            // end of the step tracker block; the same line is checked again for a new tag
                            headText = "";
                        }
                        break;

                    default:
                        // Any other line outside a block, including a DEMO_LOCATIONS tag, is
                        // skipped.
                        if (str.startsWith(DEMO_TAG_STEP_TRACKER)) {
                            MDWRealmUtils.getPrimaryNextId(MDWStepTrackerEntity.class, "stepTrackerId");
                            headText = DEMO_TAG_STEP_TRACKER;
                            dataOffsetTimeInMillis = 0;
                        }
                        str = br.readLine();
                        break;
                }
            }
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null) {//clear this demoData
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shifts demo timestamps so the first activity's start day becomes today. The shift is the gap
     * between today's midnight (from MDWHomeSettingSource.getGTSDate) and the midnight of the
     * first listed activity's start, both in the default time zone. Example: a first activity ten
     * days back gives 10 × 86,400,000 = 864,000,000 ms added to every time. An empty activity list
     * throws at get(0), which cancels the transaction.
     */
    private static void updateDemoActivityLogDate() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        utc.setRawOffset(0);
        Date now = MDWHomeSettingSource.getGTSDate();
        _Log.d("MMMMM:now:"+now);
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            MDWDeviceEntity demoDevice = getDemoDeviceEntity();

            List<MDWActivityEntity> activities = MDWActivitySource.list(demoDevice);
            // The first element of the list returned by MDWActivitySource.list is the reference.
            long firstActivityDate = activities.get(0).getStart_time().getTime();
            _Log.d("MMMMM:first:"+activities.get(0).getStart_time());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(firstActivityDate);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            firstActivityDate = c.getTimeInMillis();
            c.setTimeInMillis(now.getTime());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            now = c.getTime();
            // Zero when already aligned, so repeated calls on the same day change nothing;
            // negative if the data lies after today.
            long nowFromFirst = (now.getTime() - firstActivityDate);

            for(int i=0;i<activities.size();i++) {
                MDWActivityEntity ac = activities.get(i);

                //GPSデータ時刻変更
                RealmList<MDWNodeEntity> nodes = ac.getCourse();
                for (int j = 0; j < nodes.size(); j++) {
                    // Each course node moves by the same amount, so durations and spacing are
                    // kept.
                    nodes.get(j).setTime(nodes.get(j).getTime() + nowFromFirst);
                }

                //写真時刻変更
                RealmList<MDWPhotoEntity> photos = ac.getPhotos();
                for (int j = 0; j < photos.size(); j++) {
                    photos.get(j).setTime(photos.get(j).getTime() + nowFromFirst);
                }

                //アクティビティ時刻変更
                activities.get(i).setStart_time(new Date(ac.getStart_time().getTime() + nowFromFirst));
                activities.get(i).setEnd_time(new Date(ac.getEnd_time().getTime() + nowFromFirst));
                activities.get(i).setTime(new Date(ac.getTime().getTime() + nowFromFirst));

                //データ更新
                realm.copyToRealmOrUpdate(photos);
                realm.copyToRealmOrUpdate(nodes);
                realm.copyToRealmOrUpdate(activities.get(i));
            }

            // All altitude samples listed for the demo device id get the same shift.
            List<MDWAltitudeEntity> altitudeEntities = MDWAltitudeDataSource.getAlutitudeList(demoDevice.getDeviceId());
            for(int i=0;i<altitudeEntities.size();i++){
                MDWAltitudeEntity ae = altitudeEntities.get(i);
                altitudeEntities.get(i).setMeasureDate(new Date(ae.getMeasureDate().getTime()+nowFromFirst));
            }
            realm.copyToRealmOrUpdate(altitudeEntities);

            // MyPoint entries move too: each point's date and its node time are shifted by the
            // same amount.
            List<MDWPointEntity> p = MDWPointSource.list(demoDevice);
            for(int i=0;i<p.size();i++){
                p.get(i).setDate(new Date(p.get(i).getDate().getTime()+nowFromFirst));
                MDWNodeEntity node = p.get(i).getPoint();
                node.setTime(node.getTime() + nowFromFirst);
                p.get(i).setPoint(node);
            }
            realm.copyToRealmOrUpdate(p);
            // All updates commit together; any exception cancels every shift.
            realm.commitTransaction();

        } catch (Exception e) {
            if (realm != null) {//rollback
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
