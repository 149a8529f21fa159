/*
 * Keeps the last known GATT characteristic values of a watch in memory, and packs them into one
 * byte array and back for storage. Most service and characteristic pairs go into one map keyed by
 * a 64-bit id from the nested Characteristic class. Seven watch-feature characteristics go only
 * into their own maps, keyed by the first byte of the value, one entry per watch or unit number.
 * The DST watch state goes into both kinds of map. getData writes the main map and then the eight
 * byte-keyed maps in a fixed order, and replaceData, which the constructors call, reads them back
 * in that same order, so the two must change together.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLEのGATTデータをキャッシュするクラス。<br>
 */
public class RemoteValueCache {
    /**
     * Main store, keyed by Characteristic.getId(): the service prefix in the upper 32 bits and the
     * characteristic prefix in the lower 32. It holds every value put under a pair that is not
     * routed to a byte-keyed map, plus the DST watch state.
     */
    private final Map<Long, byte[]> mCache;
    /**
     * Filled beside mCache whenever a non-empty DST watch state value is put, keyed by that
     * value's first byte, so one entry per first byte is kept while mCache keeps only the latest
     * value.
     */
    private final Map<Byte, byte[]> mDstWatchStateCache;
    /**
     * This map and the ones below hold one entry per first byte of the stored value; a later put
     * with the same first byte replaces the earlier one.
     */
    private final Map<Byte, byte[]> mDstSettingCache;
    private final Map<Byte, byte[]> mLocationAndRadioInformationCache;
    private final Map<Byte, byte[]> mCityNameCache;
    private final Map<Byte, byte[]> mReminderNameCache;
    private final Map<Byte, byte[]> mSettingForReminderCache;
    private final Map<Byte, byte[]> mCountDownAlarmNameCache;
    private final Map<Byte, byte[]> mSettingForCountDownAlarmCache;

    /**
     * コンストラクタ。<br>
     */
    public RemoteValueCache() {
        // Passing null makes replaceData only clear the maps, so the cache starts empty.
        this(null);
    }

    /**
     * コンストラクタ。<br>
     *
     * @param cacheData キャッシュデータ。なければnull(デフォルトコンストラクタ扱い)
     */
    public RemoteValueCache(byte[] cacheData) {
        // All maps must exist before replaceData runs, because it starts by clearing each of them.
        mCache = new ConcurrentHashMap<>();
        mDstWatchStateCache = new ConcurrentHashMap<>();
        mDstSettingCache = new ConcurrentHashMap<>();
        mLocationAndRadioInformationCache = new ConcurrentHashMap<>();
        mCityNameCache = new ConcurrentHashMap<>();
        mReminderNameCache = new ConcurrentHashMap<>();
        mSettingForReminderCache = new ConcurrentHashMap<>();
        mCountDownAlarmNameCache = new ConcurrentHashMap<>();
        mSettingForCountDownAlarmCache = new ConcurrentHashMap<>();
        replaceData(cacheData);
    }

    /**
     * Keyが1Byteとしてキャッシュを読み出す。<br>
     *
     * @param data データ
     * @param offset 位置
     * @param cache 対象Map
     * @return 次の位置
     */
    private static int loadCacheFromData(byte[] data, int offset, Map<Byte, byte[]> cache) {
        // A section that is missing at the end of the data is read as empty, and the position
        // comes back unchanged. This lets shorter data, lacking trailing sections, still load.
        int pos = offset;
        if (data.length <= pos) {
            return pos;
        }
        // Entry count is two bytes, low byte first; for example 0x03 0x01 gives 3 | (1 << 8) =
        // 259.
        int num = (0xFF & data[pos++]) | ((0xFF & data[pos++]) << 8);
        for (int i = 0; i < num; i++) {
            // Each entry is one key byte, a two-byte little-endian length, then that many value
            // bytes. A length past the end of the data makes arraycopy throw, and replaceData
            // catches that.
            byte key = data[pos++];
            int len = (0xFF & data[pos++]) | ((0xFF & data[pos++]) << 8);
            byte[] d = new byte[len];
            System.arraycopy(data, pos, d, 0, len);
            pos += len;
            cache.put(key, d);
        }
        return pos;
    }

    /**
     * Map<Byte, byte[]>のデータをbyte[]データに設定する。<br>
     *
     * @param cache キャッシュマップ
     * @param data 対象データ
     * @return byte[]データ
     */
    private static byte[] setCacheToData(Map<Byte, byte[]> cache, byte[] data) {
        // Appends one section to the end of data and returns a new, longer array, so the caller
        // has to keep the returned array. The input is not grown in place.
        int pos = data.length;
        data = Arrays.copyOf(data, pos + 2);
        int num = cache.size();
        // The count is stored in two bytes, so only sizes from 0 to 65535 are written whole.
        data[pos++] = (byte) (num & 0xFF);
        data[pos++] = (byte) ((num >> 8) & 0xFF);
        for (Map.Entry<Byte, byte[]> entry : cache.entrySet()) {
            byte key = entry.getKey();
            byte[] d = entry.getValue();
            // Grows by three header bytes plus the value. A 4-byte value adds 7 bytes, so a
            // section with two 4-byte values takes 2 + 7 + 7 = 16 bytes.
            data = Arrays.copyOf(data, data.length + 3 + d.length);
            data[pos++] = key;
            data[pos++] = (byte) (d.length & 0xFF);
            data[pos++] = (byte) ((d.length >> 8) & 0xFF);
            System.arraycopy(d, 0, data, pos, d.length);
            pos += d.length;
        }
        return data;
    }

    /**
     * キャッシュ全削除。<br>
     */
    public void clear() {
        // Empties every map, both the main one and the byte-keyed ones.
        mCache.clear();
        mDstWatchStateCache.clear();
        mDstSettingCache.clear();
        mLocationAndRadioInformationCache.clear();
        mCityNameCache.clear();
        mReminderNameCache.clear();
        mSettingForReminderCache.clear();
        mCountDownAlarmNameCache.clear();
        mSettingForCountDownAlarmCache.clear();
    }

    /**
     * DSTのDataが空の場合は、コピー元のキャッシュからDataを復帰させる。<br>
     *
     * @param defaultValueCache コピー元のキャッシュ
     */
    public void copyDstDataIfEmpty(RemoteValueCache defaultValueCache) {
        // The DST data counts as present only if both the DST watch state in mCache and at least
        // one DST setting entry exist; if either is missing, the copy below is attempted.
        byte[] existedCache = get(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.CASIO_DST_WATCH_STATE);
        if (existedCache != null && !mDstSettingCache.isEmpty()) {
            return;
        }
        byte[] defaultCache = defaultValueCache.get(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.CASIO_DST_WATCH_STATE);
        // If the source lacks either piece, nothing is copied and this cache keeps whatever
        // partial DST data it had.
        if (defaultCache == null || defaultValueCache.mDstSettingCache.isEmpty()) {
            return;
        }

        // CASIO_DST_WATCH_STATE
        put(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                BleConstants.GattUuid.CASIO_DST_WATCH_STATE, defaultCache);

        // The put above also added an entry to mDstWatchStateCache under the value's first byte.
        // Clearing here replaces it with the source's full set of entries.
        mDstWatchStateCache.clear();
        mDstWatchStateCache.putAll(defaultValueCache.mDstWatchStateCache);

        // CASIO_DST_SETTING
        mDstSettingCache.clear();
        // The DST setting, location and radio information and city name maps are each emptied
        // first and then filled from the source. Entries that exist only in this cache do not
        // survive.
        mDstSettingCache.putAll(defaultValueCache.mDstSettingCache);

        // CASIO_LOCATION_AND_RADIO_INFORMATION
        mLocationAndRadioInformationCache.clear();
        mLocationAndRadioInformationCache.putAll(defaultValueCache.mLocationAndRadioInformationCache);

        // CASIO_CITY_NAME
        mCityNameCache.clear();
        mCityNameCache.putAll(defaultValueCache.mCityNameCache);
    }

    /**
     * キャッシュダンプ。<br>
     */
    public void dump() {
        // Logs the main map and the byte-keyed maps, except the DST watch state map, at debug
        // level.
        Log.d(Log.Tag.OTHER, "RemoteValueCache#dump()");
        Log.d(Log.Tag.OTHER, "cache.size=" + mCache.size());
        for (Map.Entry<Long, byte[]> entry : mCache.entrySet()) {
            // With %016x the first eight hex digits are the service prefix and the last eight the
            // characteristic prefix, matching the layout from getId.
            Log.d(Log.Tag.OTHER, "    id=" + String.format("%016x", entry.getKey())
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
        Log.d(Log.Tag.OTHER, "DstSettingCache.size=" + mDstSettingCache.size());
        for (Map.Entry<Byte, byte[]> entry : mDstSettingCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    watchNo=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
        Log.d(Log.Tag.OTHER, "LocationAndRadioInformationCache.size=" + mLocationAndRadioInformationCache.size());
        for (Map.Entry<Byte, byte[]> entry : mLocationAndRadioInformationCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    watchNo=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
        Log.d(Log.Tag.OTHER, "CityNameCache.size=" + mCityNameCache.size());
        for (Map.Entry<Byte, byte[]> entry : mCityNameCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    watchNo=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }

        Log.d(Log.Tag.OTHER, "ReminderNameCache.size=" + mReminderNameCache.size());
        for (Map.Entry<Byte, byte[]> entry : mReminderNameCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    unit=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
        Log.d(Log.Tag.OTHER, "SettingForReminderCache.size=" + mSettingForReminderCache.size());
        for (Map.Entry<Byte, byte[]> entry : mSettingForReminderCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    unit=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }

        Log.d(Log.Tag.OTHER, "CountDownAlarmNameCache.size=" + mCountDownAlarmNameCache.size());
        for (Map.Entry<Byte, byte[]> entry : mCountDownAlarmNameCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    unit=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
        Log.d(Log.Tag.OTHER, "SettingForCountDownAlarmCache.size=" + mSettingForCountDownAlarmCache.size());
        for (Map.Entry<Byte, byte[]> entry : mSettingForCountDownAlarmCache.entrySet()) {
            Log.d(Log.Tag.OTHER, "    unit=" + entry.getKey()
                    + ", value=" + CasioLibUtil.toHaxString(entry.getValue()));
        }
    }

    /**
     * 値取得。<br>
     *
     * @param serviceUuid サービスUUID
     * @param characUuid キャラクタリスティックUUID
     * @return データ
     */
    public byte[] get(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characUuid) {
        // A temporary Characteristic is built only to compute the same 64-bit id that put used.
        // Characteristics that put routes to a byte-keyed map are not found here, except the DST
        // watch state.
        RemoteValueCache.Characteristic characteristic = new RemoteValueCache.Characteristic(serviceUuid, characUuid);
        byte[] result = mCache.get(characteristic.getId());
        if (result == null) {
            return null;
        }
        // Returns a copy, so a caller that changes the array leaves the cached value unchanged.
        return Arrays.copyOf(result, result.length);
    }

    /**
     * CASIO_CITY_NAMEのValueを取得する。<br>
     *
     * @param unit unit
     * @return データ
     */
    public byte[] getCityNameValue(byte unit) {
        // Looks up the entry stored under this first byte and returns a copy, or null if none was
        // put. The other per-unit getters below work the same way.
        byte[] result = mCityNameCache.get(unit);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * CountDownAlarmNameのValueを取得する。<br>
     *
     * @param unit unit
     * @return データ
     */
    public byte[] getCountDownAlarmNameValue(byte unit) {
        byte[] result = mCountDownAlarmNameCache.get(unit);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * データ取得。<br>
     *
     * @return データ
     */
    public byte[] getData() {
        // Layout: a two-byte little-endian entry count, then per entry an 8-byte little-endian
        // key, a two-byte little-endian length and the value bytes, then the eight byte-keyed
        // sections.
        byte[] data = new byte[2];
        int pos = 0;
        int num = mCache.size();
        data[pos++] = (byte) (num & 0xFF);
        data[pos++] = (byte) ((num >> 8) & 0xFF);
        for (Map.Entry<Long, byte[]> entry : mCache.entrySet()) {
            long key = entry.getKey();
            byte[] d = entry.getValue();
            // Each entry adds 10 header bytes plus its value. One 3-byte value gives 2 + 13 = 15
            // bytes here, and the eight empty sections that follow add 16 more, for 31.
            data = Arrays.copyOf(data, data.length + 10 + d.length);
            // Key bytes go out lowest first; replaceData shifts them back in the same order.
            data[pos++] = (byte) (key & 0xFF);
            data[pos++] = (byte) ((key >> 8) & 0xFF);
            data[pos++] = (byte) ((key >> 16) & 0xFF);
            data[pos++] = (byte) ((key >> 24) & 0xFF);
            data[pos++] = (byte) ((key >> 32) & 0xFF);
            data[pos++] = (byte) ((key >> 40) & 0xFF);
            data[pos++] = (byte) ((key >> 48) & 0xFF);
            data[pos++] = (byte) ((key >> 56) & 0xFF);
            data[pos++] = (byte) (d.length & 0xFF);
            data[pos++] = (byte) ((d.length >> 8) & 0xFF);
            System.arraycopy(d, 0, data, pos, d.length);
            pos += d.length;
        }
        // This order must match the loadCacheFromData calls in replaceData. Swapping two lines
        // would load one map's entries into another.
        data = setCacheToData(mDstSettingCache, data);
        data = setCacheToData(mLocationAndRadioInformationCache, data);
        data = setCacheToData(mCityNameCache, data);
        data = setCacheToData(mDstWatchStateCache, data);
        data = setCacheToData(mReminderNameCache, data);
        data = setCacheToData(mSettingForReminderCache, data);
        data = setCacheToData(mCountDownAlarmNameCache, data);
        data = setCacheToData(mSettingForCountDownAlarmCache, data);
        return data;
    }

    /**
     * CASIO_DST_SETTINGのValueを取得する。<br>
     *
     * @param watchNo watchNo
     * @return データ
     */
    public byte[] getDstSettingValue(byte watchNo) {
        byte[] result = mDstSettingCache.get(watchNo);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * CASIO_DST_WATCH_STATEのValueを取得する。<br>
     *
     * @param watchNo watchNo
     * @return データ
     */
    public byte[] getDstWatchStateValue(byte watchNo) {
        byte[] result = mDstWatchStateCache.get(watchNo);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * CASIO_LOCATION_AND_RADIO_INFORMATIONのValueを取得する。<br>
     *
     * @param watchNo watchNo
     * @return データ
     */
    public byte[] getLocationAndRadioInformationValue(byte watchNo) {
        byte[] result = mLocationAndRadioInformationCache.get(watchNo);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * ReminderNameのValueを取得する。<br>
     *
     * @param unit unit
     * @return データ
     */
    public byte[] getReminderNameValue(byte unit) {
        byte[] result = mReminderNameCache.get(unit);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * SettingForCountDownAlarmのValueを取得する。<br>
     *
     * @param unit unit
     * @return データ
     */
    public byte[] getSettingForCountDownAlarmValue(byte unit) {
        byte[] result = mSettingForCountDownAlarmCache.get(unit);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * SettingForReminderのValueを取得する。<br>
     *
     * @param unit unit
     * @return データ
     */
    public byte[] getSettingForReminderValue(byte unit) {
        byte[] result = mSettingForReminderCache.get(unit);
        if (result == null) {
            return null;
        }
        return Arrays.copyOf(result, result.length);
    }

    /**
     * 値設定。<br>
     *
     * @param serviceUuid サービスUUID
     * @param characUuid キャラクタリスティックUUID
     * @param value 値。nullの場合はキャッシュ削除。
     */
    public void put(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characUuid, byte[] value) {

        // CASIO_DST_WATCH_STATEは通常のキャッシュにも保持する
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_DST_WATCH_STATE
                && value != null && value.length > 0) {
            // This is a separate if rather than part of the chain below, so the DST watch state
            // also falls through to the final else and lands in mCache as well.
            mDstWatchStateCache.put(value[0], Arrays.copyOf(value, value.length));
        }
        // Each characteristic of the watch features service matched here is kept per first byte of
        // the value.
        if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_DST_SETTING) {
            // A null or empty value is ignored in these branches and nothing is removed, unlike
            // the mCache branch, where null deletes the entry.
            if (value != null && value.length > 0) {
                mDstSettingCache.put(value[0], Arrays.copyOf(value, value.length));
            }
        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION) {
            if (value != null && value.length > 0) {
                mLocationAndRadioInformationCache.put(value[0], Arrays.copyOf(value, value.length));
            }
        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_CITY_NAME) {
            if (value != null && value.length > 0) {
                mCityNameCache.put(value[0], Arrays.copyOf(value, value.length));
            }
        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_REMINDER_NAME) {
            if (value != null && value.length > 0) {
                mReminderNameCache.put(value[0], Arrays.copyOf(value, value.length));
            }

        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_REMINDER) {
            if (value != null && value.length > 0) {
                mSettingForReminderCache.put(value[0], Arrays.copyOf(value, value.length));
            }
        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_COUNT_DOWN_ALARM_NAME) {
            if (value != null && value.length > 0) {
                mCountDownAlarmNameCache.put(value[0], Arrays.copyOf(value, value.length));
            }

        } else if (serviceUuid == BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE
                && characUuid == BleConstants.GattUuid.CASIO_SETTING_FOR_COUNT_DOWN_ALARM) {
            if (value != null && value.length > 0) {
                mSettingForCountDownAlarmCache.put(value[0], Arrays.copyOf(value, value.length));
            }
        } else {
            // 上記以外(CASIO_DST_WATCH_STATEを含む)
            RemoteValueCache.Characteristic characteristic =
                    new RemoteValueCache.Characteristic(serviceUuid, characUuid);
            // Null deletes the entry. An empty array is stored as an empty value.
            if (value == null) {
                mCache.remove(characteristic.getId());
            } else {
                mCache.put(characteristic.getId(), Arrays.copyOf(value, value.length));
            }
        }
    }

    /**
     * 値再設定。<br>
     *
     * @param value キャッシュデータ
     */
    public void replaceData(byte[] value) {
        // Clearing first means that on null, empty or unreadable data, the cache holds only what
        // was parsed before reading stopped.
        clear();
        if (value == null || value.length == 0) {
            return;
        }
        try {
            int pos = 0;
            // Two-byte little-endian count of main-map entries, as written by getData.
            int num = (0xFF & value[pos++]);
            num |= (0xFF & value[pos++]) << 8;
            for (int i = 0; i < num; i++) {
                // Rebuilds the 64-bit id from eight bytes, lowest first. The cast to long before
                // each shift keeps the upper bytes from being lost in int arithmetic.
                long key = (0xFF & value[pos++]);
                key |= (long) (0xFF & value[pos++]) << 8;
                key |= (long) (0xFF & value[pos++]) << 16;
                key |= (long) (0xFF & value[pos++]) << 24;
                key |= (long) (0xFF & value[pos++]) << 32;
                key |= (long) (0xFF & value[pos++]) << 40;
                key |= (long) (0xFF & value[pos++]) << 48;
                key |= (long) (0xFF & value[pos++]) << 56;
                int len = (0xFF & value[pos++]);
                len |= (0xFF & value[pos++]) << 8;
                byte[] d = new byte[len];
                System.arraycopy(value, pos, d, 0, len);
                pos += len;
                // Each value is a freshly allocated array, not a view of the input.
                mCache.put(key, d);
            }
            // Sections are read in the exact order getData writes them, and each call starts at
            // the position the previous one returned.
            pos = loadCacheFromData(value, pos, mDstSettingCache);
            pos = loadCacheFromData(value, pos, mLocationAndRadioInformationCache);
            pos = loadCacheFromData(value, pos, mCityNameCache);
            pos = loadCacheFromData(value, pos, mDstWatchStateCache);
            pos = loadCacheFromData(value, pos, mReminderNameCache);
            pos = loadCacheFromData(value, pos, mSettingForReminderCache);
            pos = loadCacheFromData(value, pos, mCountDownAlarmNameCache);
            // The position after the last section is not needed, so any trailing bytes are
            // ignored.
            loadCacheFromData(value, pos, mSettingForCountDownAlarmCache);

        } catch (RuntimeException e) {
            // Truncated or inconsistent data usually ends in an index exception here. It is only
            // logged, and any entries already loaded stay in the maps.
            Log.w(Log.Tag.OTHER, "catch:", e);
        }
    }

    /**
     * GATTキャラクタリスティック。<br>
     */
    final static class Characteristic {
        /**
         * Seed and multiplier for the usual 31-based hash of the two UUID fields.
         */
        private static final int HASHCODE_DEFAULT_VALUE = 17;
        private static final int HASHCODE_TIMES_NUMBER = 31;

        /**
         * Both fields are compared by reference in equals, and their prefixes are combined in
         * getId.
         */
        private final BleConstants.GattUuid mServiceUuid;
        private final BleConstants.GattUuid mCharacteristicUuid;

        /**
         * コンストラクタ。<br>
         *
         * @param serviceUuid サービスUUID。
         * @param characUuid キャラクタリスティックUUID。
         */
        public Characteristic(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characUuid) {
            mServiceUuid = serviceUuid;
            mCharacteristicUuid = characUuid;
        }

        /**
         * {@inheritDoc}
         *
         * <p>サービスUUIDとキャラクタリスティックUUIDが一致する場合に {@code true} を返します。
         * </p>
         */
        @Override
        public boolean equals(Object o) {

            // Two instances are equal when both UUID fields refer to the same objects. This
            // matches the null-tolerant hashCode below.
            if (this == o) {
                return true;
            }
            if (!(o instanceof Characteristic)) {
                return false;
            }
            Characteristic diff = (Characteristic) o;
            return (mServiceUuid == diff.mServiceUuid && mCharacteristicUuid == diff.mCharacteristicUuid);
        }

        /**
         * IDを取得。<br>
         *
         * @return ID
         */
        public long getId() {
            // The service prefix goes in the upper 32 bits. Whatever the cast puts above bit 31 is
            // shifted out.
            long ret = (long) (mServiceUuid.getUuidPrefix()) << 32;
            // The mask stops a negative characteristic prefix from sign-extending and overwriting
            // the service half. For example, 0x80000001 stays 0x0000000080000001 before the OR.
            ret |= ((long) (mCharacteristicUuid.getUuidPrefix())) & 0xFFFFFFFFL;
            return ret;
        }

        @Override
        public int hashCode() {

            // Computes 31 * (31 * 17 + service hash) + characteristic hash, and uses 0 for a null
            // field.
            int result = HASHCODE_DEFAULT_VALUE;
            result = HASHCODE_TIMES_NUMBER * result + ((mServiceUuid == null) ? 0 : mServiceUuid.hashCode());
            result = HASHCODE_TIMES_NUMBER * result + ((mCharacteristicUuid == null) ? 0 : mCharacteristicUuid.hashCode());
            return result;
        }
    }
}
