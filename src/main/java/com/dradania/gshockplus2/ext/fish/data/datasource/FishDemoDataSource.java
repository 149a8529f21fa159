/*
 * Seeds demo fishing data for the demo device when none is stored yet. initializeDemoData sets the
 * demo device name in the settings source and checks for existing memos of the demo device. If
 * there are none it reads one JSON file: from the app's packaged assets when ObbUtil reports no
 * asset root path, or from the mounted OBB folder otherwise. commonProcess then stores, in order,
 * tide ports from "Tide", detail points from "MyPoint", activities from "Activity" and up to three
 * photo records whose times come from the points. The two loader paths differ only in how they
 * open the JSON and which form of photo path they record.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormatManager;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 登録されていなかったらDEMOデータを登録する
public class FishDemoDataSource {
    public static final String DEMO_FILE_PATH_ACTIVITY_OBB = "/demo/Fish/activity_point/";
    private static final int ACTIVITY_DEMO_DATA_NUM = 3;

    /**
     * Has no trailing slash, so the asset branch inserts "/" before the file name; the OBB
     * activity constant ends in "/" and is joined directly.
     */
    public static final String DEMO_FILE_PATH_ACTIVITY = "obb/assets/demo/Fish/activity_point";
    public static final String DEMO_FILE_PATH_PHOTO_FULL_OBB = "/photos/";
    public static final String DEMO_FILE_PATH_PHOTO_FULL = "file:///android_asset/obb/assets/photos/";
    public static final String DEMO_FILE_PATH_PHOTO = "obb/assets/photos";
    public static final long DEMO_TIME_ZONE_MINUTES = 9 * 60L; // 9:00
    /**
     * Nine hours in milliseconds: 540 minutes × 60 × 1000 = 32,400,000.
     */
    public static final long DEMO_TIME_ZONE_MILLI_SECOND = DEMO_TIME_ZONE_MINUTES * 60L * 1000L;

    public static final long DEMO_DIFF_TIME = 0;

    public static void initializeDemoData() {
        // Set first because setDemoTideData reads the device name back from this settings source
        // to find the device row its ports link to.
        FishSettingSource.getInstance().setDeviceName("DEMO_DEVICE_ID");

        final Context context = CommonApplication.getInstance().getApplicationContext();
        // 登録されていなかったらDEMOデータを登録する
        if (!isAlreadyInsertedDemoActivityData())  {
            setFishLogDemoDataFromJSON(context);
        }
    }

    private static boolean isAlreadyInsertedDemoActivityData() {
        // Seeding is skipped once the memo source reports at least one entry for the demo device;
        // other stored demo records such as ports and photos are not consulted.
        return FishMemoSource.count(getDemoDeviceEntity()) > 0;
    }

    private static FishDeviceEntity getDemoDeviceEntity() {
        // A fresh, unsaved entity on each call, with id FishDeviceDataSource.DEMO_DEVICE_ID (0)
        // and the same name string initializeDemoData stores.
        FishDeviceEntity device = new FishDeviceEntity();
        device.setDeviceId(FishDeviceDataSource.DEMO_DEVICE_ID);
        device.setName("DEMO_DEVICE_ID");
        return device;
    }

    private static void setFishLogDemoDataFromJSON(Context context) {
        // TextUtils.isEmpty treats a null and an empty root path alike, so both take the asset
        // branch.
        if (TextUtils.isEmpty(ObbUtil.getAssetsRootPath())) {
            // OBBが存在しない場合はアセットから取り出す
            AssetManager assetManager = context.getResources().getAssets();
            String dirs[] = null;
            try {
                // Only an entry named exactly mmw_activity_demo_data.json is loaded; other files
                // in the folder are ignored, and a null listing loads nothing.
                dirs = assetManager.list(DEMO_FILE_PATH_ACTIVITY);
                if (dirs != null) {
                    for (String fileName : dirs) {
                        if ("mmw_activity_demo_data.json".equals(fileName)) {
                            insertFishLogDemoData(assetManager, DEMO_FILE_PATH_ACTIVITY + "/" + fileName);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // OBBが存在する場合
            String dirPath = ObbUtil.getMountedObbAssetsFolder(context) + DEMO_FILE_PATH_ACTIVITY_OBB;
            File dir = new File(dirPath);
            // File.list() gives null when the folder is missing or unreadable; then nothing is
            // seeded and nothing is logged.
            String fileNames[] = dir.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if ("mmw_activity_demo_data.json".equals(fileName)) {
                        insertFishLogDemoData(dirPath + fileName, context);
                    }
                }
            }
        }
    }

    private static void insertFishLogDemoData(AssetManager assetManager, String filePath) {
        JSONObject rootJsonObject;
        List<String> locations = new ArrayList<>();
        try {
            // The three asset URLs are recorded whenever the photo folder listing is non-null; the
            // listing's contents are not compared with the three file names.
            if (assetManager.list(DEMO_FILE_PATH_PHOTO) != null) {
                locations.add(DEMO_FILE_PATH_PHOTO_FULL + "point1.png");
                locations.add(DEMO_FILE_PATH_PHOTO_FULL + "point2.png");
                locations.add(DEMO_FILE_PATH_PHOTO_FULL + "point3.png");
            }
            // An IOException from listing or a JSONException from parsing is printed and ends this
            // load, while records commonProcess already saved stay stored.
            rootJsonObject = getROOTJSONObjectFromFile(assetManager, filePath);
            commonProcess(locations, rootJsonObject);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * OBB overload: takes a full file path, reads it as a plain file and records photo paths as
     * relative "demo/photos/" strings instead of asset URLs.
     */
    private static void insertFishLogDemoData(String filePath, Context context) {
        _Log.d("insertFishLogDemoData path:" + filePath);
        JSONObject rootJsonObject;
        List<String> locations = new ArrayList<>();

        String obbFolderPath = ObbUtil.getMountedObbAssetsFolder(context);
        String photoFileFolderPath = obbFolderPath + DEMO_FILE_PATH_PHOTO_FULL_OBB;
        // OBBが存在する場合
        File dir = new File(photoFileFolderPath);
        String locationFileNames[] = dir.list();
        if (locationFileNames != null) {
            locations.add("demo/photos/" + "point1.png");
            locations.add("demo/photos/" + "point2.png");
            locations.add("demo/photos/" + "point3.png");
        }

        try {
            // A null AssetManager makes getROOTJSONObjectFromFile open the path with
            // FileInputStream.
            rootJsonObject = getROOTJSONObjectFromFile(null, filePath);
            commonProcess(locations, rootJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device entity here is never saved itself; it supplies id and name to each point and is
     * handed to every activity. Any missing key or malformed value throws JSONException out of
     * this method, leaving whatever was already stored.
     */
    private static void commonProcess(List<String> locations, JSONObject rootJsonObject) throws JSONException {
        Date now = Calendar.getInstance().getTime();
        FishDeviceEntity device = getDemoDeviceEntity();
        device.setCreated(now);
        device.setUpdated(now);

        // Ports are stored first, each in its own transaction, so a later failure in points or
        // activities leaves them in place.
        setDemoTideData(rootJsonObject);

        JSONArray pointArray = rootJsonObject.getJSONArray("MyPoint");
        List<FishDetailPointEntity> points = new ArrayList<>();
        for (int i = 0; i < pointArray.length(); i++) {
            JSONObject jsonObject = pointArray.getJSONObject(i);
            FishDetailPointEntity point = FishMemoDetailSource.create();
            point.setDeviceId(device.getDeviceId());
            point.setDeviceName(device.getName());
            point.setTitle(jsonObject.getString("title"));
            point.setMemo(jsonObject.getString("memo"));
            point.setTimeZone(jsonObject.getLong("timezone"));
            point.setLat(jsonObject.getDouble("lat"));
            // The JSON names longitude "lon", not "lng".
            point.setLng(jsonObject.getDouble("lon"));
            point.setDate(FishDateFormatManager.stringToDate(jsonObject.getString("date")));
            // time mirrors the parsed date in epoch milliseconds, so each "date" string must parse
            // to a non-null Date for this line to succeed.
            point.setTime(point.getDate().getTime());
            point.setCountryCode(jsonObject.getString("country_code"));
            point.setFishGraphNumber(jsonObject.getInt("fishGraphNumber"));
            point.setTideGraphNumber(jsonObject.getInt("tideGraphNumber"));
            point.setAtmValue0(jsonObject.getInt("atmAtai0"));
            point.setAtmValue1(jsonObject.getInt("atmAtai1"));
            point.setAtmValue2(jsonObject.getInt("atmAtai2"));
            point.setAtmValue3(jsonObject.getInt("atmAtai3"));
            point.setAtmValue4(jsonObject.getInt("atmAtai4"));
            point.setAtmValue5(jsonObject.getInt("atmAtai5"));
            point.setAtmValue6(jsonObject.getInt("atmAtai6"));
            point.setAtmValue7(jsonObject.getInt("atmAtai7"));
            point.setAtmValue8(jsonObject.getInt("atmAtai8"));
            point.setAtmValue9(jsonObject.getInt("atmAtai9"));
            point.setAtmValue10(jsonObject.getInt("atmAtai10"));
            point.setAtmValue11(jsonObject.getInt("atmAtai11"));
            point.setAtmMeasureInterval(jsonObject.getInt("atmMeasureInterval"));
            // Each point is saved as soon as it is built, before the next entry is read.
            FishMemoDetailSource.setFishMemoDetailData(device, point);
            points.add(point);
        }

        List<FishMemoEntity> activities = new ArrayList<>();
        JSONArray activityArray = rootJsonObject.getJSONArray("Activity");
        for (int i = 0; i < activityArray.length(); i++) {
            JSONObject jsonObject = activityArray.getJSONObject(i);
            FishMemoEntity activity = FishMemoSource.create();
            activity.setDevice(device);
            activity.setTitle(jsonObject.getString("title"));
            activity.setDate(FishDateFormatManager.stringToDate(jsonObject.getString("date")));
            activity.setTimeZone(jsonObject.getLong("timezone"));
            activity.setCountryCode(jsonObject.getString("country_code"));
            // Each activity is likewise saved as soon as it is built.
            FishMemoSource.setFishMemoData(activity);
            activities.add(activity);
        }

        // Photo index i becomes its id, 0 to 2 when three locations were recorded; with no photo
        // folder the list is empty and no photo is saved.
        for (int i = 0; i < locations.size(); i++) {
            FishPhotoEntity photo = new FishPhotoEntity();
            photo.setId(i);
            photo.setDeleted(false);
            photo.setPath(locations.get(i));
            // The third photo uses a fixed date string; photos 0 and 1 take the dates of points 0
            // and 1, so with three locations "MyPoint" needs at least two entries or get(i) throws
            // IndexOutOfBoundsException.
            if (i == 2) {
                photo.setTime(FishDateFormatManager.stringToDate("202008161624").getTime());
            } else {
                photo.setTime(points.get(i).getDate().getTime());
            }
            FishPhotoSource.save(photo);
        }
    }

    private static void setDemoTideData(JSONObject rootJsonObject) throws JSONException {
        String activeDeviceName = FishSettingSource.getInstance().getDeviceName();
        new FishDeviceDataSource();
        // Looked up by the name set in initializeDemoData; when no device row has that name, every
        // port is stored with a null device.
        FishDeviceEntity demoDevice = FishDeviceDataSource.getDevice(activeDeviceName);

        JSONArray tideArray = rootJsonObject.getJSONArray("Tide");
        Date now = new Date();
        long time = now.getTime();
        Realm realm = null;
        for (int i = 0; i < tideArray.length(); i++) {
            JSONObject jsonObject = tideArray.getJSONObject(i);
            try {
                // Each port gets its own Realm instance and transaction: a failing entry is logged
                // and cancelled, the next entry is still tried, and earlier ports stay committed.
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();

                FishPortEntity portData = realm.createObject(FishPortEntity.class);
                portData.setDevice(demoDevice);
                portData.setPortId(jsonObject.getInt("portId"));
                portData.setPortListId(0);
                portData.setSt(1);
                // Ports are spaced one second apart from a shared base time, e.g. the third entry
                // (i = 2) gets base + 2000 ms, so their timestamps follow the JSON order.
                portData.setDatetime(new Date(time + (i * 1000)));
                portData.setAreaName(jsonObject.getString("areaName"));
                portData.setCountryName(jsonObject.getString("countryName"));
                portData.setCityName(jsonObject.getString("cityName"));
                portData.setTimeDiff(jsonObject.getInt("timeDiff"));
                portData.setDstDiff(jsonObject.getInt("dstDiff"));
                portData.setDstRule(jsonObject.getInt("dstRule"));
                portData.setDstStatus(false);
                portData.setLatitude(jsonObject.getDouble("latitude"));
                portData.setLongitude(jsonObject.getDouble("longitude"));
                portData.setTideHour(jsonObject.getString("tideHour"));
                portData.setTideMinute(jsonObject.getString("tideMinute"));
                // Every demo port gets the same fixed tide date string, whatever the current date
                // is.
                portData.setTideDate("2020/02/13");
                portData.setUpdateDatetime(new Date(time + (i * 1000)));
                // 最後のポートだけ転送済みにする
                if (i == tideArray.length() - 1) {
                    portData.setTransferred(true);
                } else {
                    portData.setTransferred(false);
                }
                realm.copyToRealm(portData);
                realm.commitTransaction();
            } catch (Exception e) {
                _Log.d("e:" + e.getMessage());
                if (realm != null) {
                    realm.cancelTransaction();
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }
    }

    /**
     * Reads the whole file line by line into one string without line breaks, then parses it. An
     * IOException is printed and parsing runs on whatever was read; an empty result makes the
     * JSONObject constructor throw JSONException to the caller.
     */
    private static JSONObject getROOTJSONObjectFromFile(AssetManager assetManager, String fileName) throws JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            if (assetManager != null) {
                // Asset paths are relative to the assets root, e.g.
                // "obb/assets/demo/Fish/activity_point/mmw_activity_demo_data.json".
                inputStream = assetManager.open(fileName);
            } else {
                inputStream = new FileInputStream(new File(fileName));
            }
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new JSONObject(stringBuilder.toString());
    }
    private static long getMilliTimeFromSecondTime(String timeString) {
        // Seconds to milliseconds, e.g. "90" gives 90000; a non-numeric string throws
        // NumberFormatException.
        return Long.parseLong(timeString) * 1000L;
    }

    public static boolean isDemoMode() {
        // The demo flag lives in FishPreferenceManager, so it persists beyond this class.
        return FishPreferenceManager.isDemoMode();
    }

    public static void setDemoMode(boolean isDemoMode) {
        FishPreferenceManager.setDemoMode(isDemoMode);
    }
}
