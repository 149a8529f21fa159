package com.dradania.casiolib.application;

/**
 * Kind of supplier of time zone from "watch app"
 */
public enum WatchInfo$TzProvider {

    /** data has not ever been provided. */
    UNKNOWN(-1),

    /** time zone has been provided from device application (e.g. Android Application). */
    DEVICE(0),

    /** time zone has been provided by the time zone library. */
    TZ_LIB(1);

    /**
     * UNKNOWN is -1; getValue and getTzProvider convert between the enum and this number.
     */
    private final int mValue;

    private WatchInfo$TzProvider(int value) {
        mValue = value;
    }

    public static WatchInfo$TzProvider getTzProvider(int value) {
        for (WatchInfo$TzProvider provider : values()) {
            if (provider.mValue == value) {
                return provider;
            }
        }
        // Any unrecognised value is read back as UNKNOWN rather than null.
        return UNKNOWN;
    }

    /**
     * get kind of providing time zone
     * @return value of the provider
     */
    public int getValue() {
        return mValue;
    }

}
