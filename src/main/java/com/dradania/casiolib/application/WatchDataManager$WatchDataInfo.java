package com.dradania.casiolib.application;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;

import java.util.Arrays;

/**
 * Record for one saved watch data item. The name is fixed when it is built, and the other fields
 * are set after the file write.
 */
public class WatchDataManager$WatchDataInfo {

    final private String mName;

    private byte[] mData;

    private String mFilePath;

    private CasioLibUtil$DeviceType mDeviceType;

    private WatchDataManager$WatchDataType mDataType;

    public WatchDataManager$WatchDataInfo(final String name) {
        mName = name;
    }

    public byte[] getData() {
        // Returns a copy, so callers cannot change the stored bytes through it.
        return (null == mData) ? null : Arrays.copyOf(mData, mData.length);
    }

    public WatchDataManager$WatchDataType getDataType() {
        return mDataType;
    }

    public CasioLibUtil$DeviceType getDeviceType() {
        return mDeviceType;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getName() {
        return mName;
    }

    /**
     * Set binary data. <br/>
     * if set null, remove data.
     *
     * @param data data
     */
    public void setData(final byte[] data) {
        // Stores the caller's array as given, without a copy, so later changes to that array show
        // here.
        mData = data;
    }

    /**
     * Set data type. (ex. log and point, split)
     *
     * @param dataType data type
     */
    public void setDataType(final WatchDataManager$WatchDataType dataType) {
        mDataType = dataType;
    }

    /**
     * Set device type.
     *
     * @param deviceType device type
     */
    public void setDeviceType(final CasioLibUtil$DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Set file path.
     *
     * @param filePath file path.
     */
    public void setFilePath(final String filePath) {
        mFilePath = filePath;
    }
}
