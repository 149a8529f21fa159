/*
 * Runs one time-correction request as two stages that share a single Result: first the time
 * zone/DST stage, then the OS time offset stage. Either stage can be skipped. The time zone stage
 * either takes the OS time zone or asks GpsClient for a location. The offset stage queries the
 * enabled NTP servers in parallel on mExecutor, and a collector task picks one answer. Stages hand
 * off through wrapper listeners. Whether a stage runs depends on elapsedRealtime stamps kept in
 * the TimeCorrectInfo singleton, and a skipped stage continues on the calling thread.
 */
package com.dradania.casiolib.gts;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.airdata.dstinfo.DstRules;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import jp.co.casio.tzlibandroid.TzLibApi;
import jp.co.casio.tzlibandroid.TzLibApi.TzInfo;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

/**
 * Each instance owns a thread pool; close() stops it, after which no further NTP queries are
 * started.
 */
class TimeCorrectInfoUpdater {
    /**
     * Accuracy limit that getAcc_Limit returns outside test mode; test mode returns 2000 instead.
     */
    private static final float Acc_Limit = 50.0f;
    /**
     * Signed hours, then minutes padded to two digits; setDiffCacheLOC fills it from a minute
     * count.
     */
    private static final String FORMAT_TIME_ZONE_GMT = "%+d:%02d";
    /**
     * Highest NTP stratum the collector accepts; it also rejects zero and below, so only 1 to 4
     * pass.
     */
    static final int ST_MAX = 4;
    private static final long Offset_Interval = TimeUnit.SECONDS.toMillis(1800);
    /**
     * 30 minutes: how old the last OS time offset must be before the offset stage queries NTP
     * again.
     */
    private static final long OffsetTimer_MAX = TimeUnit.SECONDS.toMillis(1800);
    /**
     * 10 minutes: how old the last TzDST update must be before an INTERVAL_TIMER or
     * DEVICE_TIME_CHANGED request runs the time zone stage again.
     */
    private static final long TzDST_Timer_MAX = TimeUnit.SECONDS.toMillis(600);
    static final long OffsetTimer_LIMIT = TimeUnit.SECONDS.toMillis(86400);
    /**
     * 200 ms round-trip limit for the chosen NTP answer; the collector uses 800 ms instead when
     * the last offset is older than 6 hours, was never stamped, or the request follows airplane
     * mode off.
     */
    static final long RTT_MAX = TimeUnit.MILLISECONDS.toMillis(200);
    static final long RTT_MAX_EXTENDED = TimeUnit.MILLISECONDS.toMillis(800);
    static final long RTT_MAX_EXTEND_TIME = TimeUnit.HOURS.toMillis(6);
    private static final long TzDST_Interval = TimeUnit.SECONDS.toMillis(600);
    /**
     * updateForTzDST takes the location path only after more than these 10 minutes since the last
     * TzDST update, unless the time zone was set manually.
     */
    private static final long TZ_PASSED_TIME_LIMIT = TimeUnit.SECONDS.toMillis(600);
    /**
     * Timeout in ms handed to each SntpClient request.
     */
    static final int NTP_RES_TO = ((int) TimeUnit.MILLISECONDS.toMillis(1000));
    /**
     * Test mode: raises the accuracy limit and divides both stage timers by 60.
     */
    private boolean mGlobalTimeSyncTestEnabled;
    final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    /**
     * One thread per NtpServer constant, but loadNtp also submits the collector; when every server
     * is enabled, the collector waits for a free thread and then blocks on the futures.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(NtpServer.values().length);
    private final TelephonyManager mTelephonyManager;
    private final WifiManager mWifiManager;

    /**
     * The three system services are fetched once here and read again by requestUpdateAll on each
     * request.
     */
    public TimeCorrectInfoUpdater(@NonNull Context context) {
        this.mContext = context;
        this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mWifiManager = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
    }

    final float getAcc_Limit() {
        return this.mGlobalTimeSyncTestEnabled ? 2000.0f : Acc_Limit;
    }

    /**
     * setDiffCacheLOC uses these rules to turn TzLib's DST start and end into a rule number.
     */
    static DstRules getDstRules(Context context) {
        return CasioLib.getInstance().getAirData().getDstInfo().getDstRules();
    }

    /**
     * 1800000 ms normally, 30000 ms in test mode.
     */
    private long getOffsetTimer_MAX() {
        return this.mGlobalTimeSyncTestEnabled ? OffsetTimer_MAX / 60 : OffsetTimer_MAX;
    }

    /**
     * 600000 ms normally, 10000 ms in test mode.
     */
    private long getTzDST_Timer_MAX() {
        return this.mGlobalTimeSyncTestEnabled ? TzDST_Timer_MAX / 60 : TzDST_Timer_MAX;
    }

    /**
     * Fetches a location, seeded with the last known one. The outcome is handled by
     * TimeCorrectInfoUpdaterLocationLoadListener, which posts to callbackHandler.
     */
    private void loadGps(TimeCorrectInfoUpdater.IOnLoadListener listener, Handler callbackHandler, Result result) {
        Log.d(Log.Tag.GTS, "loadGps()");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        GpsClient gpsClient = new GpsClient(this.mContext, new Handler(), GpsClient.UseType.GTS);
        gpsClient.loadLocation(new TimeCorrectInfoUpdaterLocationLoadListener(this, result, callbackHandler, listener), result.getLastKnownLocation());
    }

    /**
     * Starts one SntpCallable per enabled server, then the collector that waits on them; once
     * close() has shut the pool down, nothing is submitted and no result is delivered.
     */
    private void loadNtp(TimeCorrectInfoUpdater.IOnLoadListener listener, Handler callbackHandler, Result result) {
        Log.d(Log.Tag.GTS, "loadNtp()");
        if (!this.mExecutor.isShutdown()) {
            TimeCorrectInfo.getInstance().addFlowLog("NTP-Pool");
            ArrayList<Future<Result.NtpData>> futures = new ArrayList<>();
            for (NtpServer ntpServer : NtpServer.values()) {
                if (ntpServer.isEnable()) {
                    futures.add(this.mExecutor.submit(new TimeCorrectInfoUpdater.SntpCallable(this.mContext, ntpServer)));
                }
            }
            // Submitted last, so the futures list is complete; the collector runs on the pool and
            // posts the result to callbackHandler itself.
            this.mExecutor.submit(new TimeCorrectInfoUpdaterNtpResultCollector(this, futures, result, listener, callbackHandler));
        }
    }

    /**
     * Builds the current GMT offset text for a location. TzLib supplies the standard offset and
     * DST data for the corrected current time. These build a CityInfo, and its DST difference is
     * added while it is in summer time.
     */
    private void setDiffCacheLOC(@NonNull Result result, @NonNull Location location) {
        Calendar cal = TimeCorrectInfo.getCommonCalendarUTC();
        cal.setTime(TimeCorrectInfo.getInstance().currentDate());
        TzLibApi.TzInfo dstData = TzLibApi.getInstance().getTzInfo(location.getLatitude(), location.getLongitude(), cal);
        Integer timezoneCorrectMin = dstData.timezoneCorrectMin;
        // A zero DST correction from TzLib is treated as 60 minutes.
        Integer dstCorrectMin = Integer.valueOf(dstData.dstCorrectMin.intValue() == 0 ? 60 : dstData.dstCorrectMin.intValue());
        int dstRule = getDstRules(this.mContext).getDstRuleFromStartEnd(dstData.dstStart, dstData.dstEnd, dstCorrectMin.intValue(), timezoneCorrectMin);
        CityInfo agentCityInfo = CityInfo.createDummyCityInfoFrom(65533, timezoneCorrectMin.intValue(), dstCorrectMin.intValue(), dstRule);
        int min = agentCityInfo.getTimeZone(null);
        int dstmin = agentCityInfo.getDstDiff(null);
        // Uses the corrected time from TimeCorrectInfo, not the device clock.
        if (agentCityInfo.isSummerTime(TimeCorrectInfo.getInstance().currentTimeMillis(), null)) {
            min += dstmin;
        }
        // Example: 300 minutes standard plus 60 DST gives 360, formatted "+6:00"; -210 gives -3
        // and 30, so "-3:30".
        result.setDiffCacheLOC(String.format(Locale.ENGLISH, FORMAT_TIME_ZONE_GMT, min / 60, Math.abs(min % 60)));
    }

    /**
     * Time zone stage. It first stores the last known location and its offset text on the Result,
     * then either adopts the OS time zone and finishes at once or starts a location lookup.
     */
    private void updateForTzDST(@NonNull final TimeCorrectInfoUpdater.IOnLoadListener listener, @NonNull Handler callbackHandler, @NonNull Result result) {
        Log.d(Log.Tag.GTS, "updateForTzDST");
        Location lastKnownLocation = GpsClient.getLastKnownLocation(this.mContext, GpsClient.UseType.GTS);
        if (lastKnownLocation != null) {
            result.setLastKnownLocation(lastKnownLocation);
            setDiffCacheLOC(result, lastKnownLocation);
        }
        // Stays true when the setting cannot be read.
        boolean autoTimeZone = true;
        try {
            autoTimeZone = Settings.Global.getInt(this.mContext.getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 0 ? false : true;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(Log.Tag.GTS, "Failed to get AUTO_TIME_ZONE settings.", e);
        }
        TimeCorrectInfo.getInstance().addFlowLog("check Auto Timezone ON=" + autoTimeZone);
        GTSClock.UpdateReason upReason = listener.getUpdateReason();
        boolean initialize = GTSClock.UpdateReason.INITIALIZE.equals(upReason);
        boolean airplaneOff = GTSClock.UpdateReason.AIRPLANE_MODE_OFF.equals(upReason);
        TimeCorrectInfo.getInstance().addFlowLog("check Init=" + initialize);
        TimeCorrectInfo.getInstance().addFlowLog("check Airplane=" + airplaneOff);
        long tzDSTUpdateRealtime = TimeCorrectInfo.getInstance().getTzDSTUpdateRealtime();
        // With no stamp yet (0), this is the whole time since boot.
        long tzPassedTime = SystemClock.elapsedRealtime() - tzDSTUpdateRealtime;
        boolean tzPassedTime_enable = tzPassedTime > TZ_PASSED_TIME_LIMIT;
        TimeCorrectInfo.getInstance().addFlowLog("check tzPassedTime=" + TimeUnit.MILLISECONDS.toSeconds(tzPassedTime) + " (> TZ_PASSED_TIME_LIMIT=" + tzPassedTime_enable + ")");
        boolean tzManually = TimeCorrectInfo.getInstance().isTimeZoneManually();
        TimeCorrectInfo.getInstance().addFlowLog("check Tz Manually=" + tzManually);
        // Location lookup only on init / airplane-mode-off with auto time zone, otherwise take the OS time zone
        if (!(autoTimeZone && (initialize || airplaneOff) && (tzPassedTime_enable || tzManually))) {
            TimeZone tz = TimeCorrectInfo.getInstance().getOSTimeZone();
            TimeCorrectInfo.getInstance().addFlowLog("Set TzDST(OS) Tz=" + tz.getID());
            CityInfo oldCityInfo = DstWatchStateValuesCreator.getHTCityInfo(tz);
            CityInfo newCityInfo = TimeCorrectInfo.getInstance().getCityInfo();
            // Counts as changed only when the city numbers differ and neither one is 65533.
            boolean cityChanged = (oldCityInfo.getCityNo() == newCityInfo.getCityNo() || oldCityInfo.getCityNo() == 65533 || newCityInfo.getCityNo() == 65533) ? false : true;
            // The city derived from the OS time zone replaces the stored one whether or not it
            // changed.
            TimeCorrectInfo.getInstance().setCityInfoByOsTimezone(oldCityInfo);
            TimeCorrectInfo.getInstance().addFlowLog("check TzDST Changed=" + cityChanged);
            if (cityChanged) {
                result.setTimezoneChanged();
            }
            TimeCorrectInfo.getInstance().setTzDSTUpdateFailed(false);
            result.setTzDSTUpdateFailed(false);
            TimeCorrectInfo.getInstance().addFlowLog("Finished to update TzDST");
            // Here the listener is the TzDstDoneListener from updateRequestForTzDST, so onLoad
            // goes on to the offset stage on this same thread.
            result.onRequestEnd();
            listener.onLoad(result);
            return;
        }
        // Location path; TimeCorrectInfoUpdaterRequestEndListener ends the request before
        // forwarding the result.
        loadGps(new TimeCorrectInfoUpdaterRequestEndListener(this, listener), callbackHandler, result);
    }

    /**
     * Offset stage, also entered from TimeCorrectInfoUpdaterTzDstDoneListener. It queries NTP when
     * no offset was ever stamped or the last one is at least getOffsetTimer_MAX old; otherwise it
     * ends the request and returns the Result at once. Example: last offset 20 minutes ago in
     * normal mode gives 1200000 < 1800000, so it is skipped.
     */
    final void updateRequestForOSTimeOffset(@NonNull TimeCorrectInfoUpdater.IOnLoadListener listener, @NonNull Handler callbackHandler, @NonNull Result result) {
        long osTimeOffsetRealtime = TimeCorrectInfo.getInstance().getOSTimeOffsetRealtime();
        long offsetUpdateTimer = SystemClock.elapsedRealtime() - osTimeOffsetRealtime;
        TimeCorrectInfo.getInstance().addFlowLog("check tzDstUpdateTimer=" + TimeUnit.MILLISECONDS.toSeconds(offsetUpdateTimer));
        if (osTimeOffsetRealtime == 0 || offsetUpdateTimer >= getOffsetTimer_MAX()) {
            if (osTimeOffsetRealtime == 0) {
                TimeCorrectInfo.getInstance().addFlowLog("Start to update OS Time Offset(Init)");
            } else {
                TimeCorrectInfo.getInstance().addFlowLog("Start to update OS Time Offset");
            }
            loadNtp(listener, callbackHandler, result);
            return;
        }
        Log.d(Log.Tag.GTS, "  ignored by Offset_Interval");
        TimeCorrectInfo.getInstance().addFlowLog("Skipped to update OS Time Offset.");
        result.onRequestEnd();
        listener.onLoad(result);
    }

    /**
     * The time zone stage runs for every reason except INTERVAL_TIMER and DEVICE_TIME_CHANGED. For
     * those two it runs only when never stamped or at least getTzDST_Timer_MAX old. Example:
     * INTERVAL_TIMER with the last update 5 minutes ago gives 300000 < 600000, so it goes straight
     * to the offset stage.
     */
    private void updateRequestForTzDST(@NonNull TimeCorrectInfoUpdater.IOnLoadListener listener, @NonNull Handler callbackHandler, @NonNull Result result) {
        GTSClock.UpdateReason upReason = listener.getUpdateReason();
        boolean updateTzDST = (upReason == GTSClock.UpdateReason.INTERVAL_TIMER || upReason == GTSClock.UpdateReason.DEVICE_TIME_CHANGED) ? false : true;
        long tzDstUpdateTimerMillis = TimeCorrectInfo.getInstance().getTzDSTUpdateRealtime();
        long tzDstUpdateTimer = SystemClock.elapsedRealtime() - tzDstUpdateTimerMillis;
        boolean tzDstUpdateTimer_enable = tzDstUpdateTimer >= getTzDST_Timer_MAX();
        if (!updateTzDST) {
            TimeCorrectInfo.getInstance().addFlowLog("check offsetUpdateTimer=" + TimeUnit.MILLISECONDS.toSeconds(tzDstUpdateTimer) + " (>=TzDST_Timer_MAX=" + tzDstUpdateTimer_enable + ")");
            updateTzDST = tzDstUpdateTimerMillis == 0 || tzDstUpdateTimer_enable;
        }
        if (updateTzDST) {
            if (tzDstUpdateTimerMillis == 0) {
                TimeCorrectInfo.getInstance().addFlowLog("Start to update TzDST(Init)");
            } else {
                TimeCorrectInfo.getInstance().addFlowLog("Start to update TzDST");
            }
            // TimeCorrectInfoUpdaterTzDstDoneListener starts the offset stage once TzDST is done.
            updateForTzDST(new TimeCorrectInfoUpdaterTzDstDoneListener(this, listener, callbackHandler), callbackHandler, result);
            return;
        }
        TimeCorrectInfo.getInstance().addFlowLog("Skipped to update TzDST.");
        updateRequestForOSTimeOffset(listener, callbackHandler, result);
    }

    /**
     * shutdownNow interrupts running SNTP tasks and a waiting collector; later loadNtp calls
     * submit nothing.
     */
    public void close() {
        this.mExecutor.shutdownNow();
    }

    /**
     * Entry point for one request. The Result takes the listener's update reason, is filled with
     * SIM, network, Wi-Fi and time settings, is started, and then goes through both stages. The
     * listener's onLoad receives this same Result at the end.
     */
    public void requestUpdateAll(@NonNull TimeCorrectInfoUpdater.IOnLoadListener listener, @NonNull Handler callbackHandler) {
        Result result = new Result(listener.getUpdateReason());
        // The operator is recorded only when the SIM is ready.
        if (this.mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            result.setSimOperator(this.mTelephonyManager.getSimOperator());
        }
        result.setNetworkType(this.mTelephonyManager.getNetworkType());
        NetworkInfo activeNetwork = this.mConnectivityManager.getActiveNetworkInfo();
        // With no active network, the connection type and link speed stay unset.
        if (activeNetwork != null) {
            int type = activeNetwork.getType();
            result.setConnectionType(type);
            if (type == ConnectivityManager.TYPE_WIFI) {
                result.setWiFiLinkSpeed(this.mWifiManager.getConnectionInfo().getLinkSpeed());
            }
        }
        // If AUTO_TIME is missing, the exception also skips the auto time zone flag and the time
        // zone ID.
        try {
            boolean autoTimeZone;
            result.setAutoTime(Settings.Global.getInt(this.mContext.getContentResolver(), Settings.Global.AUTO_TIME) == 1);
            if (Settings.Global.getInt(this.mContext.getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 1) {
                autoTimeZone = true;
            } else {
                autoTimeZone = false;
            }
            result.setAutoTimeZone(autoTimeZone);
            result.setTimeZoneID(TimeZone.getDefault().getID());
        } catch (Settings.SettingNotFoundException e) {
            Log.e(Log.Tag.GTS, "Failed to get AUTO_TIME or AUTO_TIME_ZONE settings.", e);
        }
        // Marks the start; each path through the stages later calls onRequestEnd on this Result.
        result.onRequestStart(this.mContext);
        updateRequestForTzDST(listener, callbackHandler, result);
    }

    /**
     * The flag is read each time the timer and accuracy getters run, so it also affects requests
     * already under way.
     */
    public void setGlobalTimeSyncTestEnabled(boolean globalTimeSyncTestEnabled) {
        this.mGlobalTimeSyncTestEnabled = globalTimeSyncTestEnabled;
    }

    /**
     * Runs one SNTP query on a pool thread. On success it returns NtpData with address, stratum,
     * time, reference and round trip; on failure it returns NtpData with a state derived from the
     * client's error.
     */
    static class SntpCallable implements Callable<Result.NtpData> {
        private final Context mContext;
        private final NtpServer mNtpServer;

        public SntpCallable(Context context, NtpServer ntpServer) {
            this.mContext = context;
            this.mNtpServer = ntpServer;
        }

        public Result.NtpData call() {
            Result.NtpData ntpData;
            SntpClient sntpClient = new SntpClient();
            // The address is looked up through CasioLibPrefs using this server's URL, and
            // NTP_RES_TO (1000 ms) is the timeout.
            if (sntpClient.requestTime(CasioLibPrefs.getServerAddress(this.mContext, this.mNtpServer.getUrl()), TimeCorrectInfoUpdater.NTP_RES_TO)) {
                ntpData = new Result.NtpData(this.mNtpServer, sntpClient.getIPAddress(), sntpClient.getStratum(), sntpClient.getNtpTime(), sntpClient.getNtpTimeReference(), sntpClient.getRoundTripTime());
            } else {
                Result.NtpData.State state;
                Exception error = sntpClient.getError();
                // Timeouts and unknown hosts get their own states; any other error, or none at
                // all, becomes FAILED_UNKNOWN.
                if (error instanceof SocketTimeoutException) {
                    state = Result.NtpData.State.FAILED_TIMEOUT;
                } else if (error instanceof UnknownHostException) {
                    state = Result.NtpData.State.FAILED_UNKNOWN_HOST;
                } else {
                    state = Result.NtpData.State.FAILED_UNKNOWN;
                }
                ntpData = new Result.NtpData(this.mNtpServer, state);
            }
            return ntpData;
        }
    }

    /**
     * Callback for one request: getUpdateReason decides which stages run, and onLoad receives the
     * finished Result.
     */
    public interface IOnLoadListener {
        @NonNull
        GTSClock.UpdateReason getUpdateReason();

        void onLoad(@NonNull Result result);

        void onSkipped();
    }
}
