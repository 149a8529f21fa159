package com.dradania.casiolib.ble.client;

import android.location.Location;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.gts.GpsClient;
import com.dradania.casiolib.gts.GpsClient$IOnGpsLoadListener;
import com.dradania.casiolib.gts.GpsClient$UseType;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.Calendar;

import jp.co.casio.tzlibandroid.TzLibApi;
import jp.co.casio.tzlibandroid.TzLibApi$TzInfo;

/**
 * Builds the home time location and radio information value. Every path reports through the
 * callback exactly once.
 */
final class DstWatchStateValuesCreator$13 extends DstWatchStateValuesCreator$ExOnGpsLoadListener {
    final GattClientService aService;
    final boolean aHighAccuracy;
    final DstWatchStateValuesCreator$IOnCreateLocationAndRadioInformationHomeTimeValue aCallback;
    final int aWatchNo;
    final CityInfo aHtCityInfo;
    final CasioLibUtil$DeviceType aDeviceType;

    DstWatchStateValuesCreator$13(final GattClientService aService, final boolean aHighAccuracy, final DstWatchStateValuesCreator$IOnCreateLocationAndRadioInformationHomeTimeValue aCallback, final int aWatchNo, final CityInfo aHtCityInfo, final CasioLibUtil$DeviceType aDeviceType) {
        super();
        this.aService = aService;
        this.aHighAccuracy = aHighAccuracy;
        this.aCallback = aCallback;
        this.aWatchNo = aWatchNo;
        this.aHtCityInfo = aHtCityInfo;
        this.aDeviceType = aDeviceType;
    }

    @Override
    public void onLoad(final Location location, final boolean isCache) {

        // Only a non-null location not taken from cache counts as fresh, and only fresh ones are
        // stored below.
        final boolean isNewValueFromGts = location != null && !isCache;// a freshly loaded location
        final Location loc = location != null ? location : CasioLibPrefs.getLocationForHTLocationAndRadioInformation(aService);// fall back to the stored location
        if (loc == null) {
            Log.d(Log$Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() location is null. high accuracy=" + aHighAccuracy);
            if (!aHighAccuracy) {
                // This load does not feed the current value. The no-position value is reported
                // right away either way.
                new GpsClient(aService, aService.getServiceHandler(), GpsClient$UseType.OTHER).loadLocation(new GpsClient$IOnGpsLoadListener() {

                    @Override
                    public void onLoad(final Location loadedLocation) {
                    }
                }, null);
            }
            // The no-position value gets 1 when there is no location, 3 when tzlib fails, and 2
            // when the offsets differ.
            aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, 1));
        } else {
            final Calendar calUTC = TimeCorrectInfo.getCommonCalendarUTC();
            calUTC.setTime(TimeCorrectInfo.getInstance().currentDate());
            final double latitude = loc.getLatitude();
            final double longitude = loc.getLongitude();
            final TzLibApi$TzInfo tzInfo = TzLibApi.getInstance().getTzInfo(latitude, longitude, calUTC);

            // the offset of the home time city must match the timezone at the location
            if (!tzInfo.isSuccess) {
                Log.d(Log$Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() cannot access tzlib.");
                aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, 3));
            } else {
                // Compared against tzlib's minutes. For example, a standard offset of 60 plus a
                // DST difference of 60 gives 120, which must equal tzlib's 60 plus dstCorrectMin
                // of 60.
                int cityTime = aHtCityInfo.getTimeZone(null);
                // DST is checked at the same corrected UTC instant passed to tzlib.
                if (aHtCityInfo.isSummerTime(calUTC.getTimeInMillis(), null)) {
                    cityTime += aHtCityInfo.getDstDiff(null);
                }
                int tzLibTime = tzInfo.timezoneCorrectMin;
                if (tzInfo.isDstNow) {
                    tzLibTime += tzInfo.dstCorrectMin;
                }

                if (cityTime != tzLibTime) {
                    Log.d(Log$Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() not match timezone. app=" + cityTime + ", tzlib=" + tzLibTime);
                    aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationNoPositionValue(aWatchNo, 2));
                } else {
                    // Stored only after the offsets match, so a location that fails the check
                    // never replaces the stored one.
                    if (isNewValueFromGts) {// update cache
                        CasioLibPrefs.setLocationForHTLocationAndRadioInformation(aService, loc);
                        CasioLibPrefs.setTimestampForHTLocationAndRadioInformation(aService, TimeCorrectInfo.getInstance().currentTimeMillis());
                    }

                    // tzlib's radio id is converted for the device type before it is encoded.
                    final int radioId = DstWatchStateValuesCreator.convertLocationAndRadioInformationRadioId(tzInfo.radioId, aDeviceType);
                    Log.d(Log$Tag.BLUETOOTH, "createLocationAndRadioInformationHomeTimeValue() set has position value. before-radioId=" + tzInfo.radioId + ", after-radioId=" + radioId);
                    aCallback.onCreate(DstWatchStateValuesCreator.createLocationAndRadioInformationHasPositionValue(aWatchNo, latitude, longitude, radioId));
                }
            }
        }
    }
}
