/*
 * Stores what the watch side sends: a reference date and timezone offset, the active device and
 * demo mode, the watch name, and fish log records. The offset saved by sendAppDate is read back by
 * updateFishLogData and added to each record's date, so it should be set before logs arrive.
 * updateFishLogData joins the record with the phone's current location, creates the day's memo
 * when needed, and adds one detail point per timestamp and device.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.xamarin;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDemoDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishHomeSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPreferenceManager;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormatManager;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;

import io.realm.Realm;

import java.util.Date;

public class WatchIFReceptorUseCase  {
    private String mDeviceIdentifier;

    /**
     * diff is in minutes. The cast binds to diff alone, so fractions are dropped before scaling:
     * 540.0 gives 32,400,000 ms and 5.5 gives 300,000 ms.
     */
    public void sendAppDate(Date date, double diff) {
        FishHomeSettingSource.setDiffTime(date);

        long timeZoneMillisecond = (long) diff * 60 * 1000;
        FishHomeSettingSource.setTimeZoneMilliseconds(timeZoneMillisecond);
    }

    public void sendHomeMenuDataInternal(String deviceId) {
        FishSettingSource settingSource = FishSettingSource.getInstance();
        settingSource.setDeviceName(deviceId);
        // Only the DEMO_DEVICE_ID sentinel switches demo mode on and seeds demo data; any other
        // id, null included, switches it off. Calling equals on the literal keeps a null id from
        // throwing.
        if ("DEMO_DEVICE_ID".equals(deviceId)) {
            FishDemoDataSource.setDemoMode(true);
            FishDemoDataSource.initializeDemoData();
        } else {
            FishDemoDataSource.setDemoMode(false);
        }
    }

    /**
     * The preference write runs inside a default Realm transaction. Any exception is logged and
     * cancels the transaction if a Realm was obtained, and the finally block closes the Realm on
     * both paths.
     */
    public void setDeviceName(String deviceName) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            FishPreferenceManager.setActiveWatchName(deviceName);
            realm.commitTransaction();
        } catch (Exception e){
            if (realm != null) {
                realm.cancelTransaction();
            }
            Log.e("Error",e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns true only when a location with nonzero coordinates was found and a new detail point
     * was written. A missing location or an already stored point gives false, yet the memo and
     * point may still have been saved.
     */
    public boolean updateFishLogData(WatchIFReceptor.FishLogData fishLogData, Context context) {
        boolean result = true;
        boolean savedLocation = false;
        boolean savedPoint = false;
        double latitude = 0;
        double longitude  = 0;
        // Defaults kept when no location is available: zero coordinates and country code 99.
        String countryCode = "99";

        // 受信日時にタイムゾーン分のミリ秒を加算
        long timeZoneMilliseconds = FishHomeSettingSource.getTimeZoneMilliseconds();
        Date currentDate = new Date(FishDateFormatManager.stringToDate(fishLogData.getDate()).getTime() + timeZoneMilliseconds);
        _Log.d("currentDate:"+ currentDate + " fishLogData Date:"+ fishLogData.getDate() + " timezone:" + timeZoneMilliseconds);

        // The device's last update time is recorded before any memo or point is written.
        FishDeviceDataSource.setLastUpdate(currentDate);
        FishDeviceEntity deviceEntity = FishDeviceDataSource.getFishDeviceEntity();
        Location location = LocationCollectionPresenter.addNowLocation(context);

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            countryCode = FishMemoSource.getCountryCode(location);
            // In China mode the stored coordinates are converted with MapManager, while
            // savedLocation below still tests the raw GPS values. A latitude or longitude of
            // exactly 0 counts as no location.
            if (FishApplication.isChina()) {
                LatLng latLng = MapManager.getInstance().convertGPS2China(latitude, longitude);
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }
            savedLocation = location.getLatitude() != 0 && location.getLongitude() != 0;
        }

        // ログが空だったら作成
        if (FishMemoSource.checkCurrentDate(currentDate, deviceEntity)) {
            // ログを作成
            FishMemoEntity memoEntity = FishMemoSource.create();
            // The new memo is titled with the formatted date and carries the same timezone offset
            // and country code as the point below.
            memoEntity.setDevice(deviceEntity);
            memoEntity.setTitle(FishDateFormat.getDateStr(currentDate));
            memoEntity.setDate(currentDate);
            memoEntity.setTimeZone(timeZoneMilliseconds);
            memoEntity.setCountryCode(countryCode);
            FishMemoSource.setFishMemoData(memoEntity);
        }

        // Duplicate guard: a point already stored for this exact millisecond and device is not
        // written again, so resending the same record returns false.
        boolean pointIsSaved = FishMemoSource.getDetailPointIsSaved(currentDate.getTime(), deviceEntity);
        if (!pointIsSaved) {
            // 詳細を作成
            FishDetailPointEntity detailPointEntity = FishMemoDetailSource.create();
            detailPointEntity.setDeviceId(deviceEntity.getDeviceId());
            detailPointEntity.setDeviceName(deviceEntity.getName());
            detailPointEntity.setTitle(FishDateFormat.getDateStr(currentDate));
            detailPointEntity.setMemo("");
            detailPointEntity.setTimeZone(timeZoneMilliseconds);
            detailPointEntity.setLat(latitude);
            detailPointEntity.setLng(longitude);
            detailPointEntity.setDate(currentDate);
            // time holds the same millisecond value as date.
            detailPointEntity.setTime(detailPointEntity.getDate().getTime());
            detailPointEntity.setCountryCode(countryCode);
            detailPointEntity.setFishGraphNumber(fishLogData.getFishGraphNumber());
            detailPointEntity.setTideGraphNumber(fishLogData.getTideGraphNumber());
            // The twelve AtmAtai values map in order onto AtmValue0 to AtmValue11, followed by
            // their measuring interval.
            detailPointEntity.setAtmValue0(fishLogData.getAtmAtai0());
            detailPointEntity.setAtmValue1(fishLogData.getAtmAtai1());
            detailPointEntity.setAtmValue2(fishLogData.getAtmAtai2());
            detailPointEntity.setAtmValue3(fishLogData.getAtmAtai3());
            detailPointEntity.setAtmValue4(fishLogData.getAtmAtai4());
            detailPointEntity.setAtmValue5(fishLogData.getAtmAtai5());
            detailPointEntity.setAtmValue6(fishLogData.getAtmAtai6());
            detailPointEntity.setAtmValue7(fishLogData.getAtmAtai7());
            detailPointEntity.setAtmValue8(fishLogData.getAtmAtai8());
            detailPointEntity.setAtmValue9(fishLogData.getAtmAtai9());
            detailPointEntity.setAtmValue10(fishLogData.getAtmAtai10());
            detailPointEntity.setAtmValue11(fishLogData.getAtmAtai11());
            detailPointEntity.setAtmMeasureInterval(fishLogData.getAtmMeasureInterval());
            detailPointEntity.setDelete(false);

            // 詳細保存
            FishMemoDetailSource.setFishMemoDetailData(deviceEntity, detailPointEntity);
            savedPoint = true;
        }
        if (!savedLocation || !savedPoint) {
            result = false;
        }
        return result;
    }

}
