/*
 * Collects everything one time-correction update produces, keyed by the UpdateReason given at
 * construction. Callers fill it through setters as the update moves through its stages; for
 * example the location listener records coordinates, provider, fix time and the TzLib flags, and
 * NTP replies are appended with addData. The timezone-changed and unknown-timezone flags can only
 * be set, never cleared, so they stick for the life of the object. NtpData holds one server reply,
 * success or failure, and derives the NTP-minus-OS offset on demand.
 */
package com.dradania.casiolib.gts;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 時刻補正(GTS)の1回の更新の結果. 更新理由, 通信状態, 端末の時刻設定, 位置, NTPの応答を持ちます.
 */
public class Result {
    private String mSimOperator;
    private int mNetworkType;
    private int mConnectionType;
    private int mWiFiLinkSpeed;
    private boolean mAutoTime;
    private boolean mAutoTimeZone;
    private String mTimeZoneID;
    private double mLatitude;
    private double mLongitude;
    private String mProvider;
    /**
     * Elapsed-realtime of the location fix in milliseconds, as set by the location listener.
     */
    private long mLocationRealtime;
    /** Empty while no cached location was taken, as the log table's column defaults. */
    private String mDiffCacheLOC = "";
    private Location mLastKnownLocation;
    /**
     * Set true by the location listener after a TzLib lookup.
     */
    private boolean mUseTzLib;
    /**
     * Starts true and stays true unless a stage clears it; the location listener clears it only
     * for a non-null location.
     */
    private boolean mTzDSTUpdateFailed = true;
    private boolean mOffsetUpdateFailed;
    private boolean mTimezoneChanged;
    private boolean mUnknownTimeZone;
    private boolean mGetGpsTime;
    private final GTSClock.UpdateReason mUpdateReason;
    /**
     * Replies in the order addData was called; getDataList hands out this same list, so changes
     * made through it alter the result.
     */
    private final List<NtpData> mDataList = new ArrayList<>();
    /**
     * Both realtimes come from SystemClock.elapsedRealtime(), so their difference is the update's
     * duration, unaffected by wall-clock changes; each stays 0 until its matching call.
     */
    private long mRequestStartRealtime;
    private long mRequestEndRealtime;

    public Result(GTSClock.UpdateReason updateReason) {
        mUpdateReason = updateReason;
    }

    public GTSClock.UpdateReason getUpdateReason() {
        return mUpdateReason;
    }

    public boolean isTimezoneChanged() {
        return mTimezoneChanged;
    }

    /**
     * One-way: sets the flag with no way to clear it; the location listener calls it only when the
     * OS city agrees and TzLib reported a change.
     */
    public void setTimezoneChanged() {
        mTimezoneChanged = true;
    }

    public boolean isUnknownTimeZone() {
        return mUnknownTimeZone;
    }

    /**
     * Also one-way; set when the OS time zone's city differs from the location's city.
     */
    public void setUnknownTimezone() {
        mUnknownTimeZone = true;
    }

    public void setGetGpsTime(boolean getGpsTime) {
        mGetGpsTime = getGpsTime;
    }

    /** NTPの応答(成功したもの). */
    public List<NtpData> getDataList() {
        return mDataList;
    }

    public void addData(NtpData data) {
        mDataList.add(data);
    }

    /** 更新の開始. 更新の流れはどの経路でも onRequestEnd() で終わります. */
    public void onRequestStart(Context context) {
        // The context argument isn't read; only the start time is recorded.
        mRequestStartRealtime = SystemClock.elapsedRealtime();
    }

    public void onRequestEnd() {
        mRequestEndRealtime = SystemClock.elapsedRealtime();
    }

    public String getSimOperator() {
        return mSimOperator;
    }

    public void setSimOperator(String simOperator) {
        mSimOperator = simOperator;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        mNetworkType = networkType;
    }

    public int getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(int connectionType) {
        mConnectionType = connectionType;
    }

    public int getWiFiLinkSpeed() {
        return mWiFiLinkSpeed;
    }

    public void setWiFiLinkSpeed(int wiFiLinkSpeed) {
        mWiFiLinkSpeed = wiFiLinkSpeed;
    }

    public boolean isAutoTime() {
        return mAutoTime;
    }

    public void setAutoTime(boolean autoTime) {
        mAutoTime = autoTime;
    }

    public boolean isAutoTimeZone() {
        return mAutoTimeZone;
    }

    public void setAutoTimeZone(boolean autoTimeZone) {
        mAutoTimeZone = autoTimeZone;
    }

    public String getTimeZoneID() {
        return mTimeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        mTimeZoneID = timeZoneID;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public long getLocationRealtime() {
        return mLocationRealtime;
    }

    public void setLocationRealtime(long locationRealtime) {
        mLocationRealtime = locationRealtime;
    }

    public String getDiffCacheLOC() {
        return mDiffCacheLOC;
    }

    public void setDiffCacheLOC(String diffCacheLOC) {
        mDiffCacheLOC = diffCacheLOC;
    }

    public Location getLastKnownLocation() {
        return mLastKnownLocation;
    }

    public void setLastKnownLocation(Location lastKnownLocation) {
        mLastKnownLocation = lastKnownLocation;
    }

    public boolean isUseTzLib() {
        return mUseTzLib;
    }

    public void setUseTzLib(boolean useTzLib) {
        mUseTzLib = useTzLib;
    }

    public boolean isTzDSTUpdateFailed() {
        return mTzDSTUpdateFailed;
    }

    public void setTzDSTUpdateFailed(boolean tzDSTUpdateFailed) {
        mTzDSTUpdateFailed = tzDSTUpdateFailed;
    }

    public boolean isOffsetUpdateFailed() {
        return mOffsetUpdateFailed;
    }

    public void setOffsetUpdateFailed(boolean offsetUpdateFailed) {
        mOffsetUpdateFailed = offsetUpdateFailed;
    }

    /**
     * 1つのNTPサーバーの応答.
     */
    public static class NtpData {
        public enum State {
            SUCCESS,
            FAILED_TIMEOUT,
            FAILED_UNKNOWN_HOST,
            FAILED_UNKNOWN
        }

        private final NtpServer mNtpServer;
        private final State mState;
        private final String mIPAddress;
        private final int mStratum;
        private final long mTime;
        private final long mReference;
        private final long mRoundtrip;
        /**
         * Not final and 0 until setOffset runs; it then holds the value for the instants last
         * passed in.
         */
        private long mOffset;

        /**
         * Success form; the state is always SUCCESS here.
         */
        public NtpData(NtpServer ntpServer, String ipAddress, int stratum, long time, long reference, long roundtrip) {
            this(ntpServer, State.SUCCESS, ipAddress, stratum, time, reference, roundtrip);
        }

        /**
         * A failure entry carries no timing: the IP address is null and every number is 0.
         */
        public NtpData(NtpServer ntpServer, State state) {
            this(ntpServer, state, null, 0, 0, 0, 0);
        }

        private NtpData(NtpServer ntpServer, State state, String ipAddress, int stratum, long time, long reference, long roundtrip) {
            mNtpServer = ntpServer;
            mState = state;
            mIPAddress = ipAddress;
            mStratum = stratum;
            mTime = time;
            mReference = reference;
            mRoundtrip = roundtrip;
        }

        public NtpServer getNtpServer() {
            return mNtpServer;
        }

        public State getState() {
            return mState;
        }

        public int getStratum() {
            return mStratum;
        }

        /** NTPの時刻. getReference() の時点の値です. */
        public long getTime() {
            return mTime;
        }

        /** getTime() の時点の SystemClock.elapsedRealtime(). */
        public long getReference() {
            return mReference;
        }

        public long getRoundtrip() {
            return mRoundtrip;
        }

        /**
         * 同じ時点の elapsedRealtime と OS時刻 から, NTP時刻 - OS時刻 を求めます.
         */
        public void setOffset(long currentRealtime, long currentTimeMillis) {
            // Moves the NTP time forward by the realtime elapsed since mReference, then subtracts
            // the wall clock. Example: time 10,000, reference 500, currentRealtime 800,
            // currentTimeMillis 10,250 gives 10,000 + 300 - 10,250 = 50, so the OS clock is 50 ms
            // behind.
            mOffset = mTime + (currentRealtime - mReference) - currentTimeMillis;
        }

        public long getOffset() {
            return mOffset;
        }
    }
}
