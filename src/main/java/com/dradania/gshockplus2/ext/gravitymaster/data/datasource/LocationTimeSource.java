/*
 * Gets one location fix for the latest mission stamps and starts saving them with location data.
 * registLocationTime records the stamp list and requests network updates, plus GPS updates when
 * fine permission is granted. onLocationChanged then hands the fix to GeoDataSource with a
 * LocationTimeGeoDataCallback and stops updates. missionStamp and tmpDate are static, so they are
 * shared with the geocode callback and across instances. tmpDate keeps the same last stamp date
 * from being looked up twice.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.util.Date;

public class LocationTimeSource implements LocationListener {

    private LocationManager locationManager;
    private Context mContext;
    /**
     * Requires WatchIFReceptor.gravitymasterApplication to be set already.
     */
    public LocationTimeSource() {
        mContext = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
    }
    private static Date tmpDate;
    static WatchIFReceptor.MissionStampDateList missionStamp;

    // 緯度・経度から住所を取得し、その位置でミッションスタンプを登録する
    private void convertAddress(Location location, String countryCode) {
        ArcGisGeocodeSource geocodeSource = new ArcGisGeocodeSource();
        // The callback is given the geocoder itself so it can request the second lookup from the
        // same instance.
        geocodeSource.setCallback(new LocationTimeGeocodeCallback(this, location, countryCode, geocodeSource));
        geocodeSource.getAddress(location.getLatitude(), location.getLongitude());
    }

    private void getGeoData(final Location location) {

        final double longitude = location.getLongitude();
        final double latitude = location.getLatitude();
        Log.d("getGeoData", "___lon:" + longitude + ",lat:" + latitude);
        GeoDataSource.getGeoData(latitude, longitude, new LocationTimeGeoDataCallback(this, location));
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("onLocationChanged","onLocationChanged___start");

        // Fixes that arrive before any stamp list is registered are ignored, and updates keep
        // running.
        if(missionStamp == null){
            return;
        }

        // With the debug flag set, the fix is replaced by fixed coordinates before use.
        if(HomeSettingSource.getInstance().getDebugChina()){
            location.setLatitude(39.904211);
            location.setLongitude(116.407395);
        }

        int count = missionStamp.stampList.size();
        // An empty stamp list stops updates without saving anything.
        if(count == 0){
            removeUpdates();
            return;
        }
        // The last entry is treated as the newest stamp date and cast to Date.
        Date d = (Date) missionStamp.stampList.get(count-1);

        // A lookup runs only when the last date differs from the one handled before. A repeat of
        // the same date skips the lookup but still stops updates below.
        if(tmpDate == null || d.compareTo(tmpDate) != 0)
        {
            if(tmpDate != null){
                Log.d("onLocationChanged","___tmpTime:"+tmpDate.getTime()+",currenttime:"+d.getTime());

            }
            tmpDate = d;
            getGeoData(location);
        }
        // Updates stop after the first fix.
        removeUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("onStatusChanged", provider+",st:"+status);

    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("onProviderEnabled", provider);

    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("onProviderDisabled", provider);

    }
    /**
     * Does nothing without coarse or fine location permission, or when both the GPS and network
     * providers are off; in those cases missionStamp keeps its earlier value.
     */
    public void registLocationTime(WatchIFReceptor.MissionStampDateList stampList){
        Log.d("registLocationTime","registLocationTime");

        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
            return;
        }

        Log.d("registLocationTime","set LocationManager");

        // ロケーションマネージャを取得
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 既に登録済みのリスナーを解除する
        locationManager.removeUpdates(this);
        // GPSが有効になっているか調べる
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean wifiEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !wifiEnabled) return;

        Log.d("registLocationTime","gpsEnabled:"+gpsEnabled+",wifiEnabled:"+wifiEnabled);

        // Fixes come at most every 1000 ms and after 10 m of movement, from both providers
        // (GPS only with fine permission).
        locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 1000, 10, this);
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 10, this);
        }
        missionStamp = stampList;
    }


    /**
     * Saves the stamps at the given location with no address.
     */
    final void registMissionStamp(Location location, String countryCode) {
        StampListSource.save(missionStamp, location, countryCode, null);
    }

    private void removeUpdates(){
        // Skips the call without location permission, and also before registLocationTime has
        // created the manager.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
            return;
        }

        if(locationManager != null){
            locationManager.removeUpdates(this);
        }
    }
}
