package com.dradania.casiolib.application;

import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.util.Calendar;

/**
 * There is a status information stored in the database.
 */
public class WatchInfo$StatusInfo {

    /** Hand-HT flag of second hand */
    public static final int HAND_HT_SECOND_FLAG = 0x0001;
    /** Hand-HT flag of minute hand */
    public static final int HAND_HT_MINUTE_FLAG = 0x0002;
    /** Hand-HT flag of hour hand */
    public static final int HAND_HT_HOUR_FLAG = 0x0004;

    /**
     * Date as an integer YYYYMMDD in UTC; the counters start at 0 and the other values at -1,
     * meaning no value.
     */
    private final int mDate;
    private int mSetTimeCount = 0;
    private int mSetTimeOtherBLECount = 0;
    private int mChargePower = -1;
    private int mChargePowerDa = -1;
    private int mBatteryPeak = -1;
    private int mSleepTime = -1;
    private int mGpsTimePlaceGetCount = -1;
    private int mAutoHandSetHands = 0;

    /**
     * get date integer by 8 digits "YYYYMMDD" (UTC)
     * @param timeMillis time in milliseconds
     * @return date integer by 8 digits "YYYYMMDD"
     */
    public static int getDateFromTime(long timeMillis) {
        final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC(timeMillis);
        // Calendar.MONTH is zero-based, hence +1; month 3, day 5 gives a value ending in 0305.
        return calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE);
    }

    /**
     * This constructor.
     * @param date integer "YYYYMMDD"
     */
    public WatchInfo$StatusInfo(int date) {
        mDate = date;
    }

    /**
     * This constructor also sets the set time count.
     * @param date integer "YYYYMMDD"
     * @param setTimeCount set time count
     */
    public WatchInfo$StatusInfo(int date, int setTimeCount) {
        mDate = date;
        mSetTimeCount = setTimeCount;
    }

    public void addSetTimeCount(int count) {
        mSetTimeCount += count;
    }

    /**
     * Resets only the digital attention values; the set time counts and charge power are kept.
     */
    public void clearDigitalAttentionData() {
        mChargePowerDa = -1;
        mBatteryPeak = -1;
        mSleepTime = -1;
        mGpsTimePlaceGetCount = -1;
        mAutoHandSetHands = 0;
    }

    /**
     * Resets only the watch status values; the digital attention values are kept.
     */
    public void clearWatchStatusData() {
        mSetTimeCount = 0;
        mSetTimeOtherBLECount = 0;
        mChargePower = -1;
    }

    /**
     * Flag of the watch hands
     * HAND_HT_SECOND_FLAG, HAND_HT_MINUTE_FLAG, HAND_HT_HOUR_FLAG, or combination of them.
     * @return AutoHandSetHands
     */
    public int getAutoHandSetHands() {
        return mAutoHandSetHands;
    }

    /**
     * Highest value of battery voltage.
     * @return battery peak
     */
    public int getBatteryPeak() {
        return mBatteryPeak;
    }

    /**
     * Charge power
     * @return charge power
     */
    public int getChargePower() {
        return mChargePower;
    }

    /**
     * Charge power
     * @return charge power
     */
    public int getChargePowerDa() {
        return mChargePowerDa;
    }

    /**
     * get date integer "YYYYMMDD" specified in constructor
     * @return date integer "YYYYMMDD"
     */
    public int getDate() {
        return mDate;
    }

    /**
     * Times "get Place information" was executed in GPS
     * @return times that "get Place information" was executed
     */
    public int getGpsTimePlaceGetCount() {
        return mGpsTimePlaceGetCount;
    }

    /**
     * Times of set time in the day
     * @return total time of set time in day
     */
    public int getSetTimeCount() {
        return mSetTimeCount;
    }

    /**
     * Times of set time from other BLE watch
     * @return total time of other watches in day
     */
    public int getSetTimeOtherBLECount() {
        return mSetTimeOtherBLECount;
    }

    /**
     * Total sleep time
     * @return sleep time
     */
    public int getSleepTime() {
        return mSleepTime;
    }

    /**
     * flags is a bitwise OR of the HAND_HT flags, for example 0x0001 | 0x0004 = 5 for the second
     * and hour hands.
     */
    public void setAutoHandSetHands(int flags) {
        mAutoHandSetHands = flags;
    }

    public void setBatteryPeak(int batteryPeak) {
        mBatteryPeak = batteryPeak;
    }

    public void setChargePower(int chargePower) {
        mChargePower = chargePower;
    }

    public void setChargePowerDa(int chargePower) {
        mChargePowerDa = chargePower;
    }

    public void setGpsTimePlaceGetCount(int count) {
        mGpsTimePlaceGetCount = count;
    }

    /**
     * Set the times of set time from other BLE watch
     * @param count times of set time from other BLE watch
     */
    public void setSetTimeOtherBLECount(int count) {
        mSetTimeOtherBLECount = count;
    }

    public void setSleepTime(int sleepTime) {
        mSleepTime = sleepTime;
    }

    @Override
    public String toString() {
        return mDate + " [setTimeCount=" + mSetTimeCount
                + ", setTimeOtherBLECount=" + mSetTimeOtherBLECount
                + ", chargePower=" + mChargePower
                + ", chargePowerDa=" + mChargePowerDa
                + ", batteryPeak=" + mBatteryPeak
                + ", sleepTime=" + mSleepTime
                + ", gpsTimePlaceGetCount=" + mGpsTimePlaceGetCount
                + ", autoHandSetHands=" + mAutoHandSetHands + "]";
    }
}
