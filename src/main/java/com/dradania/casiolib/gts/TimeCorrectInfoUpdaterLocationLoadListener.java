/*
 * Handles the location result of a time-correction update. For a non-null location it looks up
 * time zone and DST data through TzLib and turns them into a city info stored in TimeCorrectInfo.
 * It also sets the changed or unknown time zone flag on the Result, records the location details
 * and, for an accurate gps fix, computes a GPS time offset. Both branches end by posting
 * TimeCorrectInfoUpdaterLocationResultDelivery to callbackHandler when it is non-null, which hands
 * the same Result to the listener.
 */
package com.dradania.casiolib.gts;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.co.casio.tzlibandroid.TzLibApi;
import jp.co.casio.tzlibandroid.TzLibApi.TzInfo;

/**
 * Turns a fetched location into the city, DST and GPS time offset. The result is always posted,
 * even when the location is null.
 */
class TimeCorrectInfoUpdaterLocationLoadListener implements GpsClient.IOnGpsLoadListener {
    /**
     * Enclosing updater; it supplies mContext for the DST rules and the accuracy limit.
     */
    final TimeCorrectInfoUpdater this$0;
    final Handler val$callbackHandler;
    final TimeCorrectInfoUpdater.IOnLoadListener val$listener;
    /**
     * The same Result instance is written here and later passed to the listener.
     */
    final Result val$result;

    TimeCorrectInfoUpdaterLocationLoadListener(TimeCorrectInfoUpdater this$0, Result result, Handler callbackHandler, TimeCorrectInfoUpdater.IOnLoadListener listener) {
        this.this$0 = this$0;
        this.val$result = result;
        this.val$callbackHandler = callbackHandler;
        this.val$listener = listener;
    }

    public void onLoad(Location location) {
        // A missing location marks TzDST as failed, but the chain still continues.
        if (location == null) {
            // Only TimeCorrectInfo is marked failed here; the Result's own flag keeps its initial
            // true.
            Log.d(Log.Tag.GTS, "TZ-DST Update failed.");
            TimeCorrectInfo.getInstance().addFlowLog("TZ-DST Update failed.");
            TimeCorrectInfo.getInstance().setTzDSTUpdateFailed(true);
        } else {
            // Computed from getAccuracy() even when hasAccuracy() is false; Android then reports
            // 0.0 and this comes out true, so the gps check below also requires hasAccuracy.
            boolean accuracyValid;
            TimeCorrectInfo.getInstance().addFlowLog("Succeed to get Location.");
            TimeCorrectInfo.getInstance().setLastLocation(location);
            Log.d(Log.Tag.GTS, "Use TzLib");
            TimeCorrectInfo.getInstance().addFlowLog("Use TzLib");
            // UTC formatter, used only for log output.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = TimeCorrectInfo.getCommonCalendarUTC();
            // The calendar is set to TimeCorrectInfo's current date, so TzLib answers for that
            // instant.
            cal.setTime(TimeCorrectInfo.getInstance().currentDate());
            TzLibApi.TzInfo dstData = TzLibApi.getInstance().getTzInfo(location.getLatitude(), location.getLongitude(), cal);
            // dstCorrectMin and timezoneCorrectMin are Integer; they are unboxed below and would
            // throw if null.
            Integer timezoneCorrectMin = dstData.timezoneCorrectMin;
            Log.d(Log.Tag.GTS, "getTzInfo(" + location.getLatitude() + ", " + location.getLongitude() + ", " + simpleDateFormat.format(cal.getTime()));
            Log.d(Log.Tag.GTS, "dstId=" + String.format("%x", dstData.dstId));
            Log.d(Log.Tag.GTS, "dstStart=" + simpleDateFormat.format(dstData.dstStart.getTime()));
            Log.d(Log.Tag.GTS, "dstEnd=" + simpleDateFormat.format(dstData.dstEnd.getTime()));
            Log.d(Log.Tag.GTS, "dstCorrectMin=" + dstData.dstCorrectMin);
            Log.d(Log.Tag.GTS, "timezoneCorrectMin=" + timezoneCorrectMin);
            this.val$result.setUseTzLib(true);
            // A zero DST correction is taken as 60 minutes.
            int dstMin = dstData.dstCorrectMin.intValue() == 0 ? 60 : dstData.dstCorrectMin.intValue();
            // The rule id is derived from the DST start, end, DST minutes and zone offset, using
            // the updater's DST rules for its context.
            int dstRule = TimeCorrectInfoUpdater.getDstRules(this.this$0.mContext).getDstRuleFromStartEnd(dstData.dstStart, dstData.dstEnd, dstMin, timezoneCorrectMin);
            Log.d(Log.Tag.GTS, "dstRule=" + dstRule);
            CityInfo agentCityInfo = CityInfo.createDummyCityInfoFrom(65533, timezoneCorrectMin.intValue(), dstMin, dstRule);
            TimeCorrectInfo.getInstance().addFlowLog("Set TzDST(TzLib) Tz=" + agentCityInfo.getTimeZoneId());
            // The return value is the only input to the changed flag below.
            boolean tzDstChange = TimeCorrectInfo.getInstance().setCityInfoByTzLib(agentCityInfo);
            TimeCorrectInfo.getInstance().addFlowLog("check TzDST Changed=" + tzDstChange);
            // Outcomes: an OS city that is null or equal, with tzDstChange true, gives changed;
            // equal with false sets neither flag; a different city gives unknown whatever
            // tzDstChange is.
            CityInfo pairedHomeInfo = DstWatchStateValuesCreator.getHTCityInfo(TimeCorrectInfo.getInstance().getOSTimeZone());
            // If the OS time zone maps to a different city than the location, the result is marked
            // unknown instead of changed. A null mapping counts as agreement.
            if (pairedHomeInfo == null || TimeCorrectInfo.isCityInfoEquals(pairedHomeInfo, agentCityInfo)) {
                if (tzDstChange) {
                    TimeCorrectInfo.getInstance().addFlowLog("  TzDST => changed");
                    this.val$result.setTimezoneChanged();
                }
            } else {
                TimeCorrectInfo.getInstance().addFlowLog("  TzDST => unknown");
                this.val$result.setUnknownTimezone();
            }
            // Both stores are cleared on success; Result starts true, so without this line a
            // successful lookup would still read as failed.
            TimeCorrectInfo.getInstance().setTzDSTUpdateFailed(false);
            this.val$result.setTzDSTUpdateFailed(false);
            String provider = location.getProvider();
            boolean hasAccuracy = location.hasAccuracy();
            float accuracy = location.getAccuracy();
            // Strictly below the limit: 50 m, or 2000 m in test mode.
            if (accuracy < this.this$0.getAcc_Limit()) {
                accuracyValid = true;
            } else {
                accuracyValid = false;
            }
            TimeCorrectInfo.getInstance().addFlowLog("check Provider=" + provider);
            if (hasAccuracy) {
                TimeCorrectInfo.getInstance().addFlowLog("check Accuracy=" + accuracy + " Valid=" + accuracyValid);
            } else {
                TimeCorrectInfo.getInstance().addFlowLog("check Accuracy=N/A");
            }
            // Fix time on the elapsed-realtime clock; the millisecond value is truncated and goes
            // to both Result and setGpsTimeAndOffset.
            long locationElapsedRealtimeNanos = location.getElapsedRealtimeNanos();
            long locationElapsedRealtimeMillis = TimeUnit.NANOSECONDS.toMillis(locationElapsedRealtimeNanos);
            this.val$result.setLatitude(location.getLatitude());
            this.val$result.setLongitude(location.getLongitude());
            this.val$result.setProvider(provider);
            this.val$result.setLocationRealtime(locationElapsedRealtimeMillis);
            // GPS time is used only from the "gps" provider, with reported accuracy inside the
            // limit.
            if(LocationManager.GPS_PROVIDER.equals(provider) && hasAccuracy && accuracyValid) {
                Log.d(Log.Tag.GTS, "Calc GPS Offset");
                // Both clocks are read back to back, so their difference maps the fix's realtime
                // onto the wall clock; the wall clock has only millisecond precision even in
                // nanoseconds.
                long currentTimeMillisInNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
                long currentElapsedRealtimeInNanos = SystemClock.elapsedRealtimeNanos();
                long gpsTime = location.getTime();
                // Offset is GPS time minus the wall clock at the fix. Example: fix 2 s ago, wall
                // clock now 10,000 ms, GPS time 8,100 ms; wall clock at the fix is 8,000 ms, so
                // the offset is +100 ms.
                long gpsOffset = TimeUnit.MILLISECONDS.toNanos(gpsTime) - ((currentTimeMillisInNanos - (currentElapsedRealtimeInNanos - locationElapsedRealtimeNanos)));
                // Truncated toward zero, so -1.5 ms becomes -1 ms.
                long gpsOffsetMillis = TimeUnit.NANOSECONDS.toMillis(gpsOffset);
                TimeCorrectInfo.getInstance().addFlowLog("Get GPS Time");
                TimeCorrectInfo.getInstance().addFlowLog("Calc GPS Offset=" + gpsOffsetMillis);
                // The offset is stored together with the raw GPS time and the fix realtime in
                // millis.
                TimeCorrectInfo.getInstance().setGpsTimeAndOffset(gpsTime, gpsOffsetMillis, locationElapsedRealtimeMillis);
                this.val$result.setGetGpsTime(true);
            }
        }
        TimeCorrectInfo.getInstance().addFlowLog("Finished to update TzDST");
        // With a null handler the listener is never called, in either branch.
        if (this.val$callbackHandler != null) {
            // Delivery is queued on the handler rather than called inline.
            this.val$callbackHandler.post(new TimeCorrectInfoUpdaterLocationResultDelivery(this));
        }
    }
}
