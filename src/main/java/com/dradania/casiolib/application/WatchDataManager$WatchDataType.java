package com.dradania.casiolib.application;

/**
 * Watch data type enum.
 */
public enum WatchDataManager$WatchDataType {

    /**
     * name prefix = "split_"
     */
    SPLIT(0x00, "split_"),

    EXERCISE(0x01, "exercise_"),

    /**
     * Log and Point type.
     */
    LogAndPointMemory(0x02, null),
    /**
     * Course type.
     */
    COURSE(0x03, null),

    CEP(0x04, null),

    SPLIT_SINGLE(0x05, "split_single_"),

    EXERCISE_QW5594(0x06, "exercise_qw5594_"),

    ALTITUDE(0x07, "altitude_"),

    /**
     * Uses the same prefix as SPLIT_SINGLE, so text names of both types share one name space and
     * are told apart only by the sequence suffix.
     */
    LAP_SINGLE(0x08, "split_single_");

    private final int mValue;

    private final String mNamePrefix;

    private WatchDataManager$WatchDataType(final int value, final String namePrefix) {
        mValue = value;
        mNamePrefix = namePrefix;
    }

    /**
     * Get instance from enum value.
     *
     * @param value enum value
     * @return related instance (SPLIT if no match)
     */
    public static WatchDataManager$WatchDataType getInstanceFromValue(final int value) {
        for (final WatchDataManager$WatchDataType item : WatchDataManager$WatchDataType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // An unknown value maps to SPLIT, so callers cannot tell it apart from a real 0x00.
        return WatchDataManager$WatchDataType.SPLIT;
    }

    String getNamePrefix() {
        return mNamePrefix;
    }

    /**
     * Get data type enum value.
     *
     * @return data type enum value.
     */
    public int getValue() {
        return mValue;
    }
}
