package com.dradania.casiolib.ble.client;

import java.util.Locale;

/**
 * Plain holder. Hour and minute are not range-checked, and snooze is fixed at construction.
 */
final public class RemoteCasioWatchFeaturesService$AlarmInfo {

    /** 時間表示のフォーマット */
    private static final String TIME_FORMAT = "%d:%02d";

    private final boolean mSnooze;

    private int mHour = 0;
    private int mMinute = 0;
    /**
     * A new instance reads as OFF at 0:00 until the setters run.
     */
    private RemoteCasioWatchFeaturesService$AlarmInfo$Condition mCondition = RemoteCasioWatchFeaturesService$AlarmInfo$Condition.OFF;

    /**
     * スヌーズの有無を指定して AlarmInfo オブジェクトを生成するコンストラクタ。
     *
     * @param snooze スヌーズの有無。
     */
    public RemoteCasioWatchFeaturesService$AlarmInfo(boolean snooze) {
        mSnooze = snooze;
    }

    /**
     * アラームの状態。
     */
    public RemoteCasioWatchFeaturesService$AlarmInfo$Condition getCondition(){
        return mCondition;
    }

    /**
     * 時刻の時
     */
    public int getHour(){
        return  mHour;
    }

    /**
     * 時刻の分
     */
    public int getMinute(){
        return  mMinute;
    }

    /**
     * 時間の文字列。
     */
    public String getTimeString(){
        // The minute is zero-padded and the hour is not, e.g. 7 and 5 give "7:05". Digits follow
        // the default locale.
        return String.format(Locale.getDefault(), TIME_FORMAT, getHour(), getMinute());
    }

    /**
     * スヌーズの有無。
     */
    public boolean isSnooze(){
        return mSnooze;
    }

    /**
     * アラームの状態。
     */
    public void setCondition(RemoteCasioWatchFeaturesService$AlarmInfo$Condition condition){
        mCondition = condition;
    }

    /**
     * 時刻の時
     * @param hour
     */
    public void setHour(int hour){
        mHour = hour;
    }

    /**
     * 時刻の分
     * @param minute
     */
    public void setMinute(int minute){
        mMinute = minute;
    }

}
