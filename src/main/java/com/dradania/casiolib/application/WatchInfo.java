package com.dradania.casiolib.application;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseLongArray;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.client.RemoteValueCache;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import com.dradania.casiolib.gts.TimeCorrectInfo.GtsTime;
import java.util.Calendar;

/**
 * This class has information on the watch.
 */
public final class WatchInfo {

    public static final String SERIAL_FAILED = "NG";

    /**
     * Advertise windows in milliseconds of SystemClock.elapsedRealtime(): 3 s for consecutive
     * advertising, 30 s for a single one.
     */
    private static final long ADVERTISE_DURATION_CONSECUTIVE = 3000;
    private static final long ADVERTISE_DURATION_ONLY_ONCE = 3000 * 10;

    private static final String AUTO_CONNECT_HISTORY_FORMAT = "yyyy/MM/dd/HH:mm";
    /**
     * Cap on the auto-connect history; entries past this index are dropped, oldest first.
     */
    private static final int AUTO_CONNECT_HISTORY_SIZE = Integer.MAX_VALUE;
    private static final int BATTERY_LOG_HISTORY_SIZE = 12;
    /**
     * Extra milliseconds added to the stop callback delay so that isAdvertising() already returns
     * false when the listener runs.
     */
    private static final long CALLBACK_DELAY = 10;
    /**
     * Its size, six, is the fixed length of mWTCityList and the city list size when the device
     * type is unknown.
     */
    private static final List DEFAULT_CITY_LIST = new ArrayList();

    static {
        DEFAULT_CITY_LIST.add("New York, United States");
        DEFAULT_CITY_LIST.add("London, UK");
        DEFAULT_CITY_LIST.add("Paris, France");
        DEFAULT_CITY_LIST.add("Hong Kong, Hong Kong SAR");
        DEFAULT_CITY_LIST.add("Tokyo, Japan");
        DEFAULT_CITY_LIST.add("Rio de Janeiro, Brazil");
    }

    final BluetoothDevice mDevice;
    private String mDeviceName;
    private String mName;
    private String mVersion;
    private CasioLibUtil.DeviceType mDeviceType;
    private int mCityListSize;
    private int mTimeZoneInMinute = 0;
    private int mDstOffsetInMinute = 0;
    private WatchInfo.TzProvider mTzProvider = WatchInfo.TzProvider.UNKNOWN;
    /**
     * -1 means not stored in the database; isPaired() tests for id >= 0.
     */
    private long mId = -1;
    private String mWatchIdForCollectLog = null;

    private String mModuleId = null;
    private String mSerial = null;
    /** CWFS-CDKC の値 */
    private String mCasioDestinationOfKeyCommander = null;
    /** CWFS-DF の値 */
    private byte[] mCwfsDf = null;
    private String mModelNameGlobal = null;
    private String mWarrantyStartDate = null;
    private String mWarrantyPeriod = null;
    private final List mWTCityList = new ArrayList();
    private final Set mFavoriteWTCityList = new HashSet();
    private String mWTExtraCity = null;
    private long mConnectedTime = 0;

    private int mConnectedOrder = 0;
    private int mAutoConnectTime = -1;
    private final List mAutoConnectHistory = new ArrayList();
    private byte[] mTransGoogleAnalyticsData = null;
    private long mTransGoogleAnalyticsTimeForOnceADay = 0;
    /**
     * Twelve battery log bytes, newest first; 0x00 and 0xFF count as no data.
     */
    private final byte[] mBatteryLogHistory = new byte[BATTERY_LOG_HISTORY_SIZE];
    private byte mBatteryLogLatest = (byte)0;
    private boolean mEnableUpdateDigitalAttentionData = true;

    /**
     * Keyed by WatchInfo.TimeDataType.mValue.
     */
    private final SparseLongArray mTimeData = new SparseLongArray();
    private WatchInfo.ButtonFunction[] mButtonFunctions;
    private final RemoteValueCache mRemoteValueCache = new RemoteValueCache();
    private final RemoteValueCache mRemoteValueCacheForDisplay = new RemoteValueCache();
    private GattClientService.ConnectType mConnectType = null;
    private long mAdvertiseTime = 0;
    private boolean mUseAdvertiseDurationOnlyOnce = false;
    WatchInfo.IOnAdvertiseStateChangedListener mOnAdvertiseStateChangedListener = null;
    private Handler mHandler = null;
    /**
     * The start and stop tasks call the same listener method, so the listener must read
     * isAdvertising() to tell them apart.
     */
    private final Runnable mCallOnAdvertiseStateStartListenerTask = new Runnable() {
        public void run() {
            Log.d(Log.Tag.BLUETOOTH, "onChangedAdvertiseState Start - " + mDevice.toString());
            if (mOnAdvertiseStateChangedListener != null) {
                mOnAdvertiseStateChangedListener.onChangedAdvertiseState(WatchInfo.this);
            }
        }
    };
    private final Runnable mCallOnAdvertiseStateStopListenerTask = new Runnable() {
        public void run() {
            Log.d(Log.Tag.BLUETOOTH, "onChangedAdvertiseState Stop - " + mDevice.toString());
            if (mOnAdvertiseStateChangedListener != null) {
                mOnAdvertiseStateChangedListener.onChangedAdvertiseState(WatchInfo.this);
            }
        }
    };

    /**
     * This is a constructor.
     * @param device device
     * @param name name
     */
    public WatchInfo(BluetoothDevice device, String name) {
        // mDevice is the identity used by equals and hashCode; the name given here starts out as
        // both the device name and the display name.
        mDevice = device;
        // setDeviceName must run in the constructor because it sets mButtonFunctions and
        // mCityListSize, which the getters read without null checks.
        setDeviceName(name);
        setName(name);
        setWTCityList(DEFAULT_CITY_LIST);
        Arrays.fill(mBatteryLogHistory, (byte)0);
    }

    /**
     * A log byte of 0x00 or 0xFF means no data and ends a run of battery log entries.
     */
    private static boolean isEnableBatteryLogData(byte data) {
        return data != (byte)0 && data != (byte)0xFF;
    }

    /**
     * Set history of auto-connect
     */
    public void addAutoConnectHistory() {
        // yyyy/MM/dd/HH:mm
        final CharSequence date = DateFormat.format(AUTO_CONNECT_HISTORY_FORMAT, TimeCorrectInfo.getInstance().currentCalendar());
        // Newest entry goes to index 0, so the list runs newest to oldest; the time comes from
        // TimeCorrectInfo rather than the system clock.
        mAutoConnectHistory.add(0, date.toString());
        if (mAutoConnectHistory.size() > AUTO_CONNECT_HISTORY_SIZE) {
            mAutoConnectHistory.remove(AUTO_CONNECT_HISTORY_SIZE);
        }
    }

    /**
     * Resets to the values saveConnectionHistory records when no time zone data arrived; UNKNOWN
     * also makes ConnectionHistory.toString skip its time zone line.
     */
    public void clearCtsLtiDataOnConnect() {
        mTimeZoneInMinute = 0;
        mDstOffsetInMinute = 0;
        mTzProvider = WatchInfo.TzProvider.UNKNOWN;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when they wrap the same BluetoothDevice, even if names, ids or
        // caches differ.
        return (o instanceof WatchInfo) ? mDevice.equals(((WatchInfo)o).mDevice) : false;
    }

    /**
     * Get the history of auto-connect
     * @return list of string described date and time
     */
    public List getAutoConnectHistory() {
        return new ArrayList(mAutoConnectHistory);
    }

    /**
     * Get the time of auto-connect
     * @return count of auto-connect times
     */
    public int getAutoConnectTime() {
        return mAutoConnectTime;
    }

    public byte[] getBatteryLogHistory() {
        return Arrays.copyOf(mBatteryLogHistory, mBatteryLogHistory.length);
    }

    public byte getBatteryLogLatest() {
        return mBatteryLogLatest;
    }
    /**
     * A button function.
     *
     * @param button input a button.
     * @return a button function.
     */
    public WatchInfo.ButtonFunction getButtonFunction(WatchInfo.Button button) {
        // button must not be null; a button past the end of this device type's array, including
        // every button when the type is unknown, reads as NONE.
        return (button.mValue < mButtonFunctions.length) ? mButtonFunctions[button.mValue] : WatchInfo.ButtonFunction.NONE;
    }

    /**
     * Get current connect type
     *
     * @return connect type
     */
    public GattClientService.ConnectType getConnectType() {
        return mConnectType;
    }

    /**
     * Get the order of connected
     * @return connected order
     */
    public int getConnectedOrder() {
        return mConnectedOrder;
    }

    /**
     * Get the time of the watch connected.
     * @return the time of connected
     */
    public long getConnectedTime() {
        return mConnectedTime;
    }

    /**
     * Get a connection history of the watch.
     *
     * @return connection histories.
     */
    public List getConnectionHistory() {
        return CasioLib.getInstance().getDBHelper().getConnectionHistoryList(this);
    }

    /**
     * Get a device of this information.
     * @return BluetoothDevice
     */
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Get the device name.
     * @return device name (BLE advertise Local Name)
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Get the device type derived from the device name.
     * @return device type, or null if unknown
     */
    public CasioLibUtil.DeviceType getDeviceType() {
        return mDeviceType;
    }

    /**
     * Get the database id.
     * @return database id (negative if not paired)
     */
    public long getId() {
        return mId;
    }

    public String getModelNameGlobal() {
        return mModelNameGlobal;
    }

    public String getModuleId() {
        return mModuleId;
    }

    /**
     * Get the name of the watch.
     * @return watch name
     */
    public String getName() {
        return mName;
    }

    public RemoteValueCache getRemoteValueCache() {
        return mRemoteValueCache;
    }

    public RemoteValueCache getRemoteValueCacheForDisplay() {
        return mRemoteValueCacheForDisplay;
    }

    public String getSerial() {
        return mSerial;
    }

    /**
     * Get the TimeDataType data
     *
     * @param timeDataType input the TimeDataType
     * @return Time date
     */
    public long getTime(WatchInfo.TimeDataType timeDataType) {
        // SparseLongArray.get returns 0 for a type that was never set.
        return mTimeData.get(timeDataType.mValue);
    }

    public SparseLongArray getTimeData() {
        return mTimeData.clone();
    }

    public byte[] getTransGoogleAnalyticsData() {
        return (mTransGoogleAnalyticsData != null) ? Arrays.copyOf(mTransGoogleAnalyticsData, mTransGoogleAnalyticsData.length) : null;
    }

    public long getTransGoogleAnalyticsTimeForOnceADay() {
        return mTransGoogleAnalyticsTimeForOnceADay;
    }
    /**
     * Get a list of city for the world time function.
     *
     * @return list of city name for the world time function.
     */
    public List getWTCityList() {
        // Returns a copy of the first mCityListSize entries; the backing list always holds six.
        return new ArrayList(mWTCityList.subList(0, mCityListSize));
    }

    /**
     * Get a extra city for the world time function.
     *
     * @return extra city name for the world time function.
     */
    public String getWTExtraCity() {
        return mWTExtraCity;
    }

    /**
     * Get a warranty period of watch.
     *
     * @return warranty period
     */
    public String getWarrantyPeriod() {
        return mWarrantyPeriod;
    }

    /**
     * Get a warranty start day of the watch.
     * @return start day of the warranty
     */
    public String getWarrantyStartDate() {
        return mWarrantyStartDate;
    }

    /**
     * Get the watch ID for collecting logs; if not set yet, it is made of a random part and the tail of the device address.
     * @return watch ID
     */
    public String getWatchIdForCollectLog() {
        // The id is made once and cached; a null address leaves it null, and the next call tries
        // again.
        if (mWatchIdForCollectLog == null) {
            final String address = mDevice.getAddress();
            if (address != null) {
                String addressTail = address.replace(":", "");
                // Example: address "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", whose last four
                // characters are "EEFF".
                addressTail = addressTail.substring(addressTail.length() - 4, addressTail.length());
                String androidIdHead = UUID.randomUUID().toString().replace("-", "");
                // The last 8 of the 32 hex digits of a random UUID, so each instance gets a new id
                // unless setWatchIdForCollectLog supplies one.
                androidIdHead = androidIdHead.substring(androidIdHead.length() - 8, androidIdHead.length());
                // Result is 12 upper-case hex characters, the random part first.
                mWatchIdForCollectLog = CasioLibUtil.toUpperCase(androidIdHead + addressTail);
                Log.d(Log.Tag.OTHER, "set watch-id for collect log. device=" + mDevice + ", watch-id=" + mWatchIdForCollectLog);
            }
        }
        return mWatchIdForCollectLog;
    }

    @Override
    public int hashCode() {
        return mDevice.hashCode();
    }

    /**
     * Check is advertise state
     *
     * @return rather is Advertise State
     */
    public boolean isAdvertising() {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the window;
        // mAdvertiseTime starts at 0, so this is false until the first update.
        return (SystemClock.elapsedRealtime() < mAdvertiseTime);
    }

    /**
     * There is a function of writing to the DB digital attention data.
     * @return rather there is a function of writing to the DB digital attention data.
     */
    public boolean isEnableUpdateDigitalAttentionData() {
        return mEnableUpdateDigitalAttentionData;
    }

    /**
     * Check the world time function City name.
     *
     * @param city input city name.
     * @return rather was set to the favorite.
     */
    public boolean isFavoriteWTCity(String city) {
        return mFavoriteWTCityList.contains(city);
    }

    /**
     * Check whether the watch is registered.
     * @return rather is Registered watch
     */
    public boolean isPaired() {
        return mId >= 0;
    }

    /**
     * Save a connection history to the database.
     *
     * @param kinds kind of connection
     */
    public void saveConnectionHistory(int kinds) {
        Log.d(Log.Tag.BLUETOOTH, "saveConnectionHistory()");
        // Records the time zone data last given to setCtsLtiDataOnConnect, or the cleared values
        // if none arrived since the connection.
        final WatchInfo.ConnectionHistory db = new WatchInfo.ConnectionHistory(TimeCorrectInfo.getInstance().currentTime(), kinds, mTimeZoneInMinute, mDstOffsetInMinute, mTzProvider);
        CasioLib.getInstance().getDBHelper().insertConnectionHistory(this, db);
    }

    /**
     * Takes the connect type and window end from another instance for the same watch, and posts a
     * stop callback only while that window is still open.
     */
    public void setAdvertiseTime(WatchInfo info) {
        mConnectType = info.mConnectType;
        mAdvertiseTime = info.mAdvertiseTime;
        final long now = SystemClock.elapsedRealtime();
        Log.d(Log.Tag.OTHER, "setAdvertiseTime now=" + now + ", mAdvertiseTime=" + mAdvertiseTime);
        if ((now < mAdvertiseTime) && (mHandler != null)) {
            mHandler.postDelayed(mCallOnAdvertiseStateStopListenerTask, (mAdvertiseTime - now) + CALLBACK_DELAY);
        }
    }

    /**
     * Overwrite to a history of auto-connect
     * @param history a new list of auto-connect dates
     */
    public void setAutoConnectHistory(List history) {
        mAutoConnectHistory.clear();
        // history must not be null; its elements are copied in order, so index 0 stays the newest
        // entry.
        mAutoConnectHistory.addAll((history.size() > AUTO_CONNECT_HISTORY_SIZE) ? history.subList(0, AUTO_CONNECT_HISTORY_SIZE) : history);
    }

    /**
     * Overwrite to the time of auto-connect
     * @param time a new counter of the auto-connect times
     */
    public void setAutoConnectTime(int time) {
        mAutoConnectTime = time;
    }

    public void setBatteryLogHistory(byte[] logs) {
        if (logs == null) {
            return;
        }

        // Counts leading valid bytes, stopping at the first 0x00 or 0xFF or at 12.
        int validLength = 0;
        for (byte log : logs) {
            if (!isEnableBatteryLogData(log)) {
                break;
            }
            if (validLength < mBatteryLogHistory.length) {
                validLength++;
            } else {
                break;
            }
        }
        // Shifts existing entries right by validLength and drops the oldest; System.arraycopy
        // handles overlapping ranges within one array correctly.
        System.arraycopy(mBatteryLogHistory, 0, mBatteryLogHistory, validLength, mBatteryLogHistory.length - validLength);
        // Example: logs of three valid bytes then 0x00 give validLength 3; the old entries 0 to 8
        // move to slots 3 to 11 and the new bytes fill slots 0 to 2.
        System.arraycopy(logs, 0, mBatteryLogHistory, 0, validLength);
    }

    public void setBatteryLogLatest(byte log) {
        mBatteryLogLatest = log;
    }

    /**
     * Set a button function
     * @param button a button
     * @param function a button function
     */
    public void setButtonFunction(WatchInfo.Button button, WatchInfo.ButtonFunction function) {
        // Indexes past the array are ignored, so with an unknown device type nothing is stored.
        if (button.mValue < mButtonFunctions.length) {
            mButtonFunctions[button.mValue] = function;
        }
    }

    /**
     * Set the order of connected.
     * @param order the order of connect
     */
    public void setConnectedOrder(int order) {
        mConnectedOrder = order;
    }

    /**
     * Set the time of the watch connected.
     * @param time input the time of connected.
     */
    public void setConnectedTime(long time) {
        mConnectedTime = time;
    }

    public void setCtsLtiDataOnConnect(int timeZoneInMinute, int dstOffsetInMinute, WatchInfo.TzProvider provider) {
        Log.d(Log.Tag.BLUETOOTH, "setCtsLtiDataOnConnect() tz=" + timeZoneInMinute + ", dst-offset=" + dstOffsetInMinute + ", provider=" + provider);
        mTimeZoneInMinute = timeZoneInMinute;
        mDstOffsetInMinute = dstOffsetInMinute;
        mTzProvider = provider;
    }

    /**
     * Set the device name.
     * @param name the name is a BLE advertise local name.
     */
    public void setDeviceName(String name) {
        // A null name is stored as "", so the name getters never return null.
        mDeviceName = (name != null) ? name : "";
        mDeviceType = CasioLibUtil.DeviceType.getDeviceType(mDeviceName);
        if (mDeviceType == null) {
            mButtonFunctions = new WatchInfo.ButtonFunction[0];
        } else {
            final WatchInfo.ButtonFunction[] tmp = mDeviceType.getDefaultWatchButtonFunctions();
            // setButtonFunction edits this copy, never the array returned by
            // getDefaultWatchButtonFunctions.
            mButtonFunctions = Arrays.copyOf(tmp, tmp.length);
        }

        mCityListSize = (mDeviceType == null) ? DEFAULT_CITY_LIST.size() : mDeviceType.getCityListHistorySize();
    }

    public void setEnableUpdateDigitalAttentionData(boolean enable) {
        mEnableUpdateDigitalAttentionData = enable;
    }

    /**
     * Set to the favorite of the world time function City name.
     *
     * @param city city name
     * @param favorite rather be set to the favorite
     */
    public void setFavoriteWTCity(String city, boolean favorite) {
        if (favorite) {
            mFavoriteWTCityList.add(city);
        } else {
            mFavoriteWTCityList.remove(city);
        }
    }

    /**
     * Set the database id
     * @param id id in DB
     */
    public void setId(long id) {
        mId = id;
    }

    public void setModelNameGlobal(String modelNameGlobal) {
        mModelNameGlobal = modelNameGlobal;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    /**
     * Set the watch name
     * @param name rather the name is the advertise local name or not, this value can set.
     */
    /**
     * Sets the watch's ROM version as the watch reported it.
     *
     * @param version ROM version
     */
    public void setVersion(String version) {
        mVersion = version;
    }

    public void setName(String name) {
        mName = (name != null) ? name : "";
    }

    public void setOnUpdateAdvertiseStateListener(WatchInfo.IOnAdvertiseStateChangedListener listener, Handler handler) {
        // Cancels a pending stop callback on the old handler so it does not fire after the
        // listener and handler are replaced.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCallOnAdvertiseStateStopListenerTask);
        }

        mOnAdvertiseStateChangedListener = listener;
        mHandler = handler;
    }

    /**
     * Set a remote value cache data
     *
     * @param cache RemoteValueCache data
     */
    public void setRemoteValueCache(RemoteValueCache cache) {
        // Runs before replaceData so it still sees the current contents of mRemoteValueCache.
        cache.copyDstDataIfEmpty(mRemoteValueCache);
        mRemoteValueCache.replaceData(cache.getData());
    }

    public void setSerial(String serial) {
        mSerial = serial;
    }

    public String getCasioDestinationOfKeyCommander() {
        return mCasioDestinationOfKeyCommander;
    }

    public void setCasioDestinationOfKeyCommander(String destinationOfKeyCommander) {
        mCasioDestinationOfKeyCommander = destinationOfKeyCommander;
    }

    public byte[] getCwfsDf() {
        return mCwfsDf;
    }

    public void setCwfsDf(byte[] cwfsDf) {
        mCwfsDf = cwfsDf;
    }

    public void setTime(WatchInfo.TimeDataType timeDataType, long time) {
        mTimeData.put(timeDataType.mValue, time);
    }

    public void setTimeData(SparseLongArray timeData) {
        mTimeData.clear();
        // Entries are copied one by one, so later changes to the argument do not reach this
        // object.
        for (int i = 0; i < timeData.size(); i++) {
            mTimeData.put(timeData.keyAt(i), timeData.valueAt(i));
        }
    }

    public void setTransGoogleAnalyticsData(WatchGoogleAnalyticsInfo data) {
        // A null argument clears the stored bytes but keeps the battery log values.
        setTransGoogleAnalyticsData((data != null) ? data.getData() : null);
        if (data != null) {
            final byte[] logs = data.getBatteryLogLatest();
            if ((logs != null) && (logs.length > 0)) {
                // Only the first byte of the latest battery log is kept.
                setBatteryLogLatest(logs[0]);
            }
            setBatteryLogHistory(data.getBatteryLogHistory());
        }
    }

    public void setTransGoogleAnalyticsData(byte[] data) {
        mTransGoogleAnalyticsData = (data != null) ? Arrays.copyOf(data, data.length) : null;
    }

    public void setTransGoogleAnalyticsTimeForOnceADay(long time) {
        mTransGoogleAnalyticsTimeForOnceADay = time;
    }

    /**
     * Set the list of city for the world time function.
     *
     * @param cityList a list of city name.
     */
    public void setWTCityList(List cityList) {
        mWTCityList.clear();
        // The list always ends up with exactly six entries; cityList must not be null.
        if (cityList.size() == DEFAULT_CITY_LIST.size()) {
            mWTCityList.addAll(cityList);
        } else if (cityList.size() < DEFAULT_CITY_LIST.size()) {
            mWTCityList.addAll(cityList);
            // A shorter list is padded from the defaults in their order; given four cities, "New
            // York, United States" and "London, UK" are appended, without checks for duplicates.
            for (Object defCity : DEFAULT_CITY_LIST) {
                mWTCityList.add((String)defCity);
                if (mWTCityList.size() == DEFAULT_CITY_LIST.size()) {
                    break;
                }
            }
        }
        else {
            // A longer list is cut to its first six entries.
            mWTCityList.addAll(cityList.subList(0, DEFAULT_CITY_LIST.size()));
        }
    }

    /**
     * Update a extra city name.
     *
     * @param city input extra city name.
     */
    public void setWTExtraCity(String city) {
        mWTExtraCity = city;
    }

    /**
     * Set a warranty period of watch.
     *
     * @param warrantyPeriod a warranty period
     */
    public void setWarrantyPeriod(String warrantyPeriod) {
        mWarrantyPeriod = warrantyPeriod;
    }

    /**
     * Set a warranty start day of watch.
     *
     * @param warrantyStartDate a warranty start day
     */
    public void setWarrantyStartDate(String warrantyStartDate) {
        mWarrantyStartDate = warrantyStartDate;
    }

    /**
     * Set the watch ID for collecting logs.
     * @param watchId watch ID (ignored if empty)
     */
    public void setWatchIdForCollectLog(String watchId) {
        // Null or empty ids are ignored, keeping the current id.
        if (!TextUtils.isEmpty(watchId)) {
            mWatchIdForCollectLog = watchId;
        }
    }

    @Override
    public String toString() {
        return "[device=" + mDevice + ", isPaired=" + isPaired() + "]";
    }

    /**
     * Handles a new advertisement; the window length depends on how soon it follows the start of a
     * single 30 s window.
     */
    public void updateAdvertiseTime(GattClientService.ConnectType connectType) {
        mConnectType = connectType;
        final long now = SystemClock.elapsedRealtime();
        final Handler handler = mHandler;
        Log.d(Log.Tag.OTHER, "updateAdvertiseTime now=" + now + ", mAdvertiseTime=" + mAdvertiseTime);
        if (mAdvertiseTime < now) { // not advertising
            // First advertisement: open a 30 s window and mark it as a single one.
            mAdvertiseTime = now + ADVERTISE_DURATION_ONLY_ONCE;
            mUseAdvertiseDurationOnlyOnce = true;
            if (handler != null) {
                handler.post(mCallOnAdvertiseStateStartListenerTask);
            }
        } else {
            if (mUseAdvertiseDurationOnlyOnce) {
                // Time since the 30 s window opened. Example: opened at 1000 ms (end 31000),
                // called at 2500 ms: 1500 ms elapsed, under 3000, so the end becomes 5500 ms and
                // consecutive mode begins.
                final long elapsedTime = now - (mAdvertiseTime - ADVERTISE_DURATION_ONLY_ONCE);
                if (elapsedTime < ADVERTISE_DURATION_CONSECUTIVE) {
                    mAdvertiseTime = now + ADVERTISE_DURATION_CONSECUTIVE;
                    mUseAdvertiseDurationOnlyOnce = false;
                } else {
                    // Called 3 s or later into a single window: restart the 30 s window from now.
                    mAdvertiseTime = now + ADVERTISE_DURATION_ONLY_ONCE;
                }
            } else {
                // In consecutive mode each advertisement extends the window to 3 s from now.
                mAdvertiseTime = now + ADVERTISE_DURATION_CONSECUTIVE;
            }
            if (handler != null) {
                // Removes the stop callback already queued so only one stays pending for the new
                // window end.
                handler.removeCallbacks(mCallOnAdvertiseStateStopListenerTask);
            }
        }
        if (handler != null) {
            // Fires CALLBACK_DELAY ms after the window ends.
            handler.postDelayed(mCallOnAdvertiseStateStopListenerTask, (mAdvertiseTime - now) + CALLBACK_DELAY);
        }
    }

    /**
     * Time when the action was executed.
     */
    public enum TimeDataType {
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

        private TimeDataType(int value) {
            mValue = value;
        }
    }

    /**
     * Kind of supplier of time zone from "watch app"
     */
    public enum TzProvider {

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

        private TzProvider(int value) {
            mValue = value;
        }

        public static TzProvider getTzProvider(int value) {
            for (TzProvider provider : values()) {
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

    /**
     * This class is the Set time history.
     */
    public static class ConnectionHistory {

        /**
         * Same pattern as the auto-connect history in WatchInfo.
         */
        private static final CharSequence FORMAT = "yyyy/MM/dd/HH:mm";

        private final TimeCorrectInfo.GtsTime mGtsTime;
        private final int mKinds;
        private final int mTimeZoneInMinute;
        private final int mDstOffsetInMinute;
        private final WatchInfo.TzProvider mTzProvider;

        /**
         * This constructor.
         * @param gtsTime Current time
         * @param kinds One of kinds
         * @param timeZoneInMinute time zone in minutes
         * @param dstOffsetInMinute DST offset in minutes
         * @param provider time zone provider
         */
        public ConnectionHistory(TimeCorrectInfo.GtsTime gtsTime, int kinds, int timeZoneInMinute, int dstOffsetInMinute, WatchInfo.TzProvider provider) {
            mGtsTime = gtsTime;
            mKinds = kinds;
            mTimeZoneInMinute = timeZoneInMinute;
            mDstOffsetInMinute = dstOffsetInMinute;
            mTzProvider = provider;
        }

        /**
         * Dst Offset in minutes
         * @return DST offset in minutes
         */
        public int getDstOffsetInMinute() {
            return mDstOffsetInMinute;
        }

        /**
         * Time of the connection
         * @return GTS time
         */
        public TimeCorrectInfo.GtsTime getGtsTime() {
            return mGtsTime;
        }

        /**
         * Kind of the connection
         *
         * @return kinds (0: pairing, 1/5: reconnect, 2: find me, 3: auto time connection, 4: get time)
         */
        public int getKinds() {
            return mKinds;
        }

        /**
         * Current difference from UTC in minutes
         * if value not set, it is 0.
         *
         * @return Time zone (ex. +09:00 = 540.)
         */
        public int getTimeZoneInMinute() {
            return mTimeZoneInMinute;
        }

        /**
         * Kind of providing time zone from "watch app"
         * @return time zone provider
         */
        public WatchInfo.TzProvider getTzProvider() {
            return mTzProvider;
        }

        @Override
        public String toString() {
            // The date is shown in TimeCorrectInfo's default time zone, not in the time zone stored in
            // this record.
            final Calendar calendar = TimeCorrectInfo.getCommonCalendar(TimeCorrectInfo.getInstance().getDefaultTimeZone(), mGtsTime.getTime());
            final TimeCorrectInfo.GtsTime time = getGtsTime();
            final String type;
            switch (getKinds()) {
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_PAIRING:
                    type = "Pairing";
                    break;
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT:
                // Kinds 1 and 5 both print as "Reconnect"; any kind not listed prints "-".
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_RECONNECT_RETURN_SETTING:
                    type = "Reconnect";
                    break;
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_AUTO_TIME_CONNECTION:
                    type = "AutoTimeConnection";
                    break;
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_FIND_ME:
                    type = "FindMe";
                    break;
                case RemoteCasioWatchFeaturesService.WFS_BLEF_KINDS_OF_CONNECTION_GET_TIME:
                    type = "GetTime";
                    break;
                default:
                    type = "-";
                    break;
            }
            final StringBuilder sb = new StringBuilder(256);
            sb.append(DateFormat.format(FORMAT, calendar).toString());
            sb.append(" ");
            sb.append(type);
            // Only NTP and GPS times carry an offset; device time prints none.
            switch (time.getTimeProvider()) {
                case NTP:
                    sb.append(" NTP Offset:");
                    sb.append(time.getOffset());
                    break;
                case GPS:
                    sb.append(" GPS Offset:");
                    sb.append(time.getOffset());
                    break;
                case DEVICE:
                    sb.append(" No Offset (Device Time)");
                    break;
            }

            // The time zone line is added only when a provider is known, giving for example "TimeZone
            // (Device) GMT" followed by the formatted zone and "DST Offset:60min".
            if (getTzProvider() != WatchInfo.TzProvider.UNKNOWN) {
                sb.append("\n");
                switch (getTzProvider()) {
                    case DEVICE:
                        sb.append("TimeZone (Device)");
                        break;
                    case TZ_LIB:
                        sb.append("TimeZone (Lib)");
                        break;
                }
                sb.append(" GMT");
                sb.append(CasioLibUtil.getTimeZone(getTimeZoneInMinute()));
                sb.append(" DST Offset:");
                sb.append(getDstOffsetInMinute());
                sb.append("min");
            }

            return sb.toString();
        }
    }

    /**
     * There is a status information stored in the database.
     */
    public static class StatusInfo {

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
        public StatusInfo(int date) {
            mDate = date;
        }

        /**
         * This constructor also sets the set time count.
         * @param date integer "YYYYMMDD"
         * @param setTimeCount set time count
         */
        public StatusInfo(int date, int setTimeCount) {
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

    /**
     * Called through the watch's Handler when an advertise window starts and when it ends.
     */
    public interface IOnAdvertiseStateChangedListener {
        void onChangedAdvertiseState(WatchInfo info);
    }

    /**
     * Available function of the button.
     */
    public enum ButtonFunction {

        /** Function ﾗﾝｸ0x00=空欄(無効のボタン) */
        NONE(0x00),
        /** Function ﾗﾝｸ0x01=再生/一時停止 */
        PLAY_PAUSE(0x01),
        /** Function ﾗﾝｸ0x02=進む */
        NEXT(0x02),
        /** Function ﾗﾝｸ0x03=戻る */
        BACK(0x03),
        /** Function ﾗﾝｸ0x04=音量+ */
        VOLUME_PLUS(0x04),
        /** Function ﾗﾝｸ0x05=音量- */
        VOLUME_MINUS(0x05),
        /** Function ﾗﾝｸ0x06=設定変更 */
        OPTIONS_DISPLAY(0x06);

        private final int mValue;

        private ButtonFunction(int value) {
            mValue = value;
        }

        /**
         * An unknown value maps to NONE, never null.
         */
        public static ButtonFunction getButtonFunction(int value) {
            for (ButtonFunction buttonFunction : values()) {
                if (buttonFunction.mValue == value) {
                    return buttonFunction;
                }
            }
            return NONE;
        }

        /**
         * function array index
         * @return Function ﾗﾝｸ
         */
        public int getValue() {
            return mValue;
        }
    }

    /**
     * The buttons can be set functions.
     */
    public enum Button {
        /** The 1st button.*/
        BUTTON1(0),
        /** The 2nd button.*/
        BUTTON2(1),
        /** The 3rd button.*/
        BUTTON3(2),
        /** The 4th button.*/
        BUTTON4(3),
        /** The 5th button.*/
        BUTTON5(4);

        final int mValue;

        private Button(int value) {
            mValue = value;
        }

        public static Button getButtonFromKeyCommanderServiceButtonValue(int value) {
            // バイト値からボタンを取得するにはバイト値から1をひけばよい
            final int order = value - 1;
            // Key commander values are one-based: 1 gives BUTTON1 and 5 gives BUTTON5; any other value
            // gives null.
            for (Button button : values()) {
                if (button.mValue == order) {
                    return button;
                }
            }
            return null;
        }
    }
}
