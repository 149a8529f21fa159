package com.dradania.casiolib.application;

/**
 * Time when the action was executed.
 */
public enum WatchInfo$TimeDataType {
    /** Latest time of writing watch setting limit on-air data */
    WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA(3),
    /** Latest time of notifying reconnect on-air data for NM */
    NOTIFY_RECONNECT_ON_AIR_DATA_FOR_NM(4),
    /** Latest time of notifying reconnect on-air data for app */
    NOTIFY_RECONNECT_ON_AIR_DATA_FOR_APP(5),
    /** Service is received setTime. */
    SET_TIME_LATEST(6),
    /** Service is received GoogleAnalyticsData(Digital Attention Data). */
    GET_GOOGLE_ANALYTICS_DATA_LATEST(7),
    /** Latest time of get time connection. */
    GET_TIME_CONNECTION_LATEST_TIME(8),
    /** Latest time of notifying log and point memory data warning for app */
    NOTIFY_LOG_AND_POINT_MEMORY_DATA_WARNING_FOR_APP(9),
    /** Latest time of getting log and point memory data automatically */
    GET_LOG_AND_POINT_MEMORY_DATA_LATEST_ON_AUTO(10);
    
    /**
     * Used as the key in WatchInfo's time data, so each constant must keep a distinct value.
     */
    public final int mValue;

    private WatchInfo$TimeDataType(int value) {
        mValue = value;
    }
}
