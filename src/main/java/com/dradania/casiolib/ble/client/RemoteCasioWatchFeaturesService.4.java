package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Client side of the watch features GATT service. It fans read, write and change results out to
 * registered listeners. Its static helpers edit characteristic byte arrays in place, and each
 * leaves the array untouched when it is too short.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {
    private final GattClientService mGattClientService;
    private final List<RemoteWatchFeatureServiceListenerBase> mListeners = new
            CopyOnWriteArrayList<>();

    private void notifyOnWriteWfsWatchName(final int result) {
        // Listeners added or removed during dispatch do not affect this round.
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteWatchName(result);
        }
    }

    private void notifyOnWriteWfsVersionInformation(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteVersionInformation(result);
        }
    }

    private void notifyOnWriteWfsSettingForTMR (final int result){
        for(final RemoteWatchFeatureServiceListenerBase listener: new
                ArrayList<>(mListeners)){
            listener.onWriteSettingForTMR(result);
        }
    }

    private void notifyOnWriteWfsSettingForSTWTargetTime(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSTWTargetTime(result);
        }
    }

    private void notifyOnWriteWfsSettingForSTWTargetLastTime(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSTWTargetLastTime(result);
        }
    }

    private void notifyOnWriteWfsTideData(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteTideData(result);
        }
    }

    private void notifyOnWriteWfsSettingForSensor(final int result) {
        for (final RemoteWatchFeatureServiceListenerBase listener : new
                ArrayList<>(mListeners)) {
            listener.onWriteSettingForSensor(result);
        }
    }

    private void onReadWfsWatchName(final int result, final byte[] value) {
        String watchName = null;
        if (value != null) {
            // Remove null character, and create new array.
            int removeCount = 0;
            // Every NUL byte is dropped, including ones in the middle, not just trailing padding.
            // A null value reports a null name. An all-zero value gives an empty array.
            for (final byte b : value) {
                if (b == 0x00) {
                    ++removeCount;
                }
            }
            final byte[] removedValue = new byte[value.length - removeCount];
            int i = 0;
            for (final byte b : value) {
                if (b != 0x00) {
                    removedValue[i++] = b;
                }
            }

            watchName = CasioLibUtil.toString(removedValue);
        }

        notifyOnReadWfsWatchName(result, watchName);
    }

    private void onReadWfsAppInformation(final int result, final byte[] value) {
        boolean bAvailable = false;
        // At least 11 bytes are needed: 10 ID bytes plus the terminal type at index 10. Any failed
        // or short read is reported as unavailable.
        if ((result == BluetoothGatt.GATT_SUCCESS) && (value != null) && (10 < value
                .length)) {
            // Create String of Android App ID.
            final StringBuilder appId = new StringBuilder(10 * 2);
            for (int i = 0; i < 10; ++i) {
                final byte b = value[i];
                // Each byte becomes two lowercase hex digits, high nibble first, so 0x3A becomes
                // "3a".
                appId.append(Integer.toHexString((b >> 4) & 0x0F));
                appId.append(Integer.toHexString((b >> 0) & 0x0F));
            }

            final int terminal = value[10] & 0xFF;
            if (terminal == 2 && getAppInfoAppId
                    (mGattClientService).equals(appId.toString())) {
                bAvailable = true;
            }
        }

        notifyOnReadWfsAppInformation(result, bAvailable);
    }

    private void onReadWfsSettingForSTW(final int result, final byte[] value) {
        final int distance = getWfsSettingForSTWDistance(value);
        notifyOnReadWfsSettingForSTW(result, distance);
    }

    private void onCasioDataRequestSPChanged(final byte[] value) {
        if ((value == null) || (value.length == 0)) {
            return;
        }

        // The length is already at least 1 here, so spCode is always value[0]. spFormat is 0xFF
        // only for a one-byte payload.
        final byte spCode = (value.length >= 1) ? value[0] : (byte) 0xFF;
        final byte spFormat = (value.length >= 2) ? value[1] : (byte) 0xFF;

        final int gpsLogNumber;
        final int muteTime;
        if (isUseDataRequestSPFormatForGpsLog(spFormat)) {
            // A 32-bit little-endian value from bytes 6-9. It becomes 0 if fewer than 10 bytes
            // arrive, and it is negative when byte 9 is 0x80 or above.
            gpsLogNumber = (value.length >= 10) ?
                    (0
                            | ((value[6] & 0xFF) << 0)
                            | ((value[7] & 0xFF) << 8)
                            | ((value[8] & 0xFF) << 16)
                            | ((value[9] & 0xFF) << 24)
                    ) : 0;
            muteTime = 0;
        } else {
            // A 24-bit little-endian value from bytes 2-4, then a 16-bit mute time from bytes 5-6.
            // Each becomes 0 when its bytes are missing.
            gpsLogNumber = (value.length >= 5) ?
                    (0
                            | ((value[2] & 0xFF) << 0)
                            | ((value[3] & 0xFF) << 8)
                            | ((value[4] & 0xFF) << 16)
                    ) : 0;
            muteTime = (value.length >= 7) ?
                    (0
                            | ((value[5] & 0xFF) << 0)
                            | ((value[6] & 0xFF) << 8)
                    ) : 0;
        }

        notifyOnChangeWfsDataRequestSP(spCode, spFormat, gpsLogNumber, muteTime);
    }

    private void onCasioSettingForBLEChanged(final byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "onCasioSettingForBLEChanged " + Arrays.toString(value));
        if (isBLEAvailabilityConfirmationEnable(value)) {
            mGattClientService.getConnectionDeviceType();
        }

        notifyOnChangeSettingForBLE(value);
    }

    private void onCasioSettingForHandSetChanged(final byte[] value) {
        if ((value == null) || (value.length == 0)) {
            return;
        }

        Log.d(Log.Tag.BLUETOOTH,
                "onCasioSettingForHandSetChanged() value=" + Arrays.toString(value));
        final int len = value[0];
        // Each command takes exactly 4 bytes after the length byte. For example, len=8 needs at
        // least 9 bytes and yields 2 commands. A truncated payload is rejected whole, not parsed
        // partly.
        if ((len % 4) != 0) {
            Log.w(Log.Tag.BLUETOOTH, "WFS/Setting for Hand Set/Invalid len. len=" +
                    len);
            return;
        } else if ((len + 1) > value.length) {
            Log.w(Log.Tag.BLUETOOTH, "WFS/Setting for Hand Set/Invalid value size." +
                    " len=" + len + ", size=" + value.length);
            return;
        }

        final List<HandSetCommand> commands = new ArrayList<HandSetCommand>();
        int pos = 0 + 1;
        while (pos < (len + 1)) {
            // Lower 4 bits: single, upper 4 bits: motor
            final byte single = value[pos++];
            int val = 0;
            val |= (value[pos++] & 0xFF) << 0;
            val |= (value[pos++] & 0xFF) << 8;
            // The third byte is not masked, so it is sign-extended and the counter is a signed
            // 24-bit value. For example, bytes 00 00 FF give -65536, not 16711680.
            val |= value[pos++] << 16;

            final HandSetCommand command = new HandSetCommand(single & 0x0F);
            command.setMotor((single & 0xF0) >>> 4);
            command.setCounter(val);

            commands.add(command);
        }

        notifyOnChangeWfsSettingForHandSet(commands, value);
    }

    public static void setAlmFromAlarmInfo(final byte[] value, final AlarmInfo info, final int index) {
        final int offset = getSettingForAlmAlarmOffset(index);
        // Both condition bits are cleared first, so any other condition leaves them at 00. ONETIME
        // gives 11 and DAILY gives 10. Byte offset+1 is not touched.
        value[offset + 0] &= ~0x60;   // 0110 0000
        switch (info.getCondition()) {
            case ONETIME:
                value[offset + 0] |= 0x60;
                break;
            case DAILY:
                value[offset + 0] |= 0x40;
                break;
            default:
                break;
        }
        value[offset + 2] = (byte) info.getHour();
        value[offset + 3] = (byte) info.getMinute();
    }

    public static void setBLESpecificateValue(
            final byte[] value, final CasioLibUtil.DeviceType type
    ) {
        // Bytes 0-4 are written, so at least 5 are required.
        if ((value == null) || (value.length <= 4)) {
            return;
        }

        if (CasioLibUtil.isNeedCorrectQualcommBT5_0()) {
            value[0] = (byte) 0x0F;
            value[1] = (byte) 0x0F;
            value[2] = (byte) 0x0F;
        } else {
            value[0] = (byte) 0x0A;
            value[1] = (byte) 0x0A;
            value[2] = (byte) 0x0A;
        }
        value[3] = (byte) 0x06;
        value[4] &= ~(1 << 2);
        // WFS/Setting for Specification/Disable MTU request(bit3)
        if ((type != null) && type.isUseDisableMtuReqBitForBLEValue()) {
            value[4] |= 1 << 3;
        } else if ((type != null) && type.isUseAirDataAllFile()) {
            value[4] &= ~(1 << 3);
        }
    }

    public static void setBLEConnectingPeriod(final byte[] value, final CasioLibUtil.DeviceType type, final int period) {
        final int offset = getBleConnectingPeriodOffset(type);
        if ((value != null) && (value.length > offset)) {
            // Only the low 8 bits are stored. With count-up, 255 becomes 256, which is stored as
            // 0.
            final int periodValue = ((type != null) && type.isCountUpConnectingPeriodValue()) ? period + 1 : period;
            value[offset] = (byte) (periodValue & 0xFF);
        }
    }

    public static void setBLEHighPerformanceMode(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length > 8)) {
            // Interval in units of 1.25 ms
            final int interval = Math.round(300 / 1.25F);
            final int latency = bEnable ? 1 : 4;
            value[5] = (byte) ((interval >>> 0) & 0xFF);
            value[6] = (byte) ((interval >>> 8) & 0xFF);
            value[7] = (byte) ((latency >>> 0) & 0xFF);
            value[8] = (byte) ((latency >>> 8) & 0xFF);
        }
    }

    public static void setBLEShortConnectionInterval(final byte[] value) {
        if ((value != null) && (value.length > 8)) {
            // Interval in units of 1.25 ms
            final int interval = Math.round(100 / 1.25F);
            value[5] = (byte) ((interval >>> 0) & 0xFF);
            value[6] = (byte) ((interval >>> 8) & 0xFF);
            value[7] = (byte) 4;
            value[8] = (byte) 0;
        }
    }

    public static void setBLEAvailabilityConfirmationData(final byte[] value, final boolean bEnable) {
        if (value != null && value.length > 10) {
            if (bEnable) {
                // Byte 10: bit 7 is the data flag and bit 6 is the enable flag.
                value[10] |= (1 << 7);
            } else {
                value[10] &= ~(1 << 7);
            }
        }
    }

    public static void setBLEAvailabilityConfirmationEnable(final byte[] value, final boolean bEnable) {
        if (value != null && value.length > 10) {
            if (bEnable) {
                value[10] |= (1 << 6);
            } else {
                value[10] &= ~(1 << 6);
            }
        }
    }

    public static byte[] setBLEAlertForCall(final byte[] value, final int valueForIAM) {
        // A null array throws NullPointerException, and shorter arrays are returned unchanged.
        // Values are masked to their field width, so 5 in a 2-bit field stores 1.
        if (value.length >= 10) {
            value[0] &= ~(0x03 << 6);   // 1100 0000
            value[0] |= (valueForIAM & 0x03) << 6;
        }

        return value;
    }

    public static byte[] setBLEAlertForMail(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[0] &= ~(0x03 << 2);   // 0000 1100
            value[0] |= (valueForIAM & 0x03) << 2;
        }

        return value;
    }

    public static byte[] setBLEAlertForSNS(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[2] &= ~(0x03 << 4);   // 0011 0000
            value[2] |= (valueForIAM & 0x03) << 4;
        }

        return value;
    }

    public static byte[] setBLEAlertForCalendar(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[1] &= ~(0x03 << 6);   // 1100 0000
            value[1] |= (valueForIAM & 0x03) << 6;
        }

        return value;
    }

    public static byte[] setBLEAlertForAlarm(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[3] &= ~(0x0F << 4);   // 1111 0000
            value[3] |= (valueForIAM & 0x0F) << 4;
        }

        return value;
    }

    public static byte[] setBLEAlertForOthers(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[0] &= ~0x03;   // 0000 0011
            value[0] |= (valueForIAM & 0x03) << 0;
        }

        return value;
    }

    public static byte[] setBLEAlertForVibration(final byte[] value, final int valueForIAM) {
        if (value.length >= 10) {
            value[3] &= ~0x0F;   // 0000 1111
            value[3] |= (valueForIAM & 0x0F) << 0;
        }

        return value;
    }

    public static byte[] setBLEAlertForAnimation(final byte[] value, final boolean bEnable) {
        if (value.length >= 10) {
            if (bEnable) {
                // The bit is inverted: set means animation off.
                value[4] &= ~(1 << 6);
            } else {
                value[4] |= 1 << 6;
            }
        }

        return value;
    }

    public static byte[] setBLEAutoReconnectHour(final byte[] settings, final int hour, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (settings.length > offset) {
            // Hour uses only bits 0-6. Bit 7 holds the enable flag and is preserved.
            settings[offset] = (byte) ((settings[offset] & ~0x7F) | (hour & 0x7F) << 0);
        }

        return settings;
    }

    public static byte[] setBLEAutoReconnectMinute(final byte[] settings, final int minute, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectMinuteOffset(type);
        if (settings.length > offset) {
            // The minute takes the whole byte, so only the low 8 bits of minute are kept.
            settings[offset] = (byte) ((0xFF) & (minute & 0xFF) << 0);
        }

        return settings;
    }

    public static void setBLEAutoReconnectEnable(final byte[] value, final boolean bEnable, final CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (value != null && value.length > offset) {
            if (bEnable) {
                value[offset] &= ~(1 << 7);   // Bit 7 set means disabled
            } else {
                value[offset] |= 1 << 7;
            }
        }
    }

    public static void setBLEAutoReconnectValue(final byte[] srcValue, final byte[] destValue, final CasioLibUtil.DeviceType type) {
        final int hourOffset = getBleAutoReconnectHourOffset(type);
        final int minuteOffset = getBleAutoReconnectMinuteOffset(type);
        final int maxOffset = Math.max(hourOffset, minuteOffset);
        if (srcValue != null && (srcValue.length > maxOffset && destValue != null && destValue
                .length > maxOffset)) {
            // Copying the whole hour byte also carries over its enable bit.
            destValue[hourOffset] = srcValue[hourOffset];
            destValue[minuteOffset] = srcValue[minuteOffset];
        }
    }

    public static void replaceBLEAutoReconnectHourIfInvalid(final byte[] value, CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectHourOffset(type);
        if (value.length <= offset) {
            return;
        }

        boolean bEnabled;
        if (value[offset] == (byte) 0xFF) {
            // Enable, and set value to default.
            setBLEAutoReconnectHour(value, getBLEAutoReconnectHourDefault(type), type);
            bEnabled = true;
        } else if (value[offset] == (byte) 0xFE) {
            // Disable, and set value to default.
            setBLEAutoReconnectHour(value, getBLEAutoReconnectHourDefault(type), type);
            bEnabled = false;
        } else {
            return;
        }

        setBLEAutoReconnectEnable(value, bEnabled, type);
    }

    public static void replaceBLEAutoReconnectMinuteIfInvalid(final byte[] value, CasioLibUtil.DeviceType type) {
        final int offset = getBleAutoReconnectMinuteOffset(type);
        // Minute has no enable bit, so both 0xFF and 0xFE simply become the default.
        if ((value.length > offset) && ((value[offset] == (byte) 0xFF) || (value[offset] == (byte) 0xFE))) {
            setBLEAutoReconnectMinute(value, getBLEAutoReconnectMinuteDefault(type), type);
        }
    }

    public static void updateSettingForSensorValueForWorldTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            if (bEnable) {
                value[4] |= 1 << 1;
            } else {
                value[4] &= ~(1 << 1);
            }
        }
    }

    public static void updateSettingForSensorValueForHomeTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            if (bEnable) {
                // Enabling home time also clears bit 1 in bytes 0-3. Disabling it touches only
                // byte 4.
                value[0] &= ~(1 << 1);
                value[1] &= ~(1 << 1);
                value[2] &= ~(1 << 1);
                value[3] &= ~(1 << 1);
                value[4] |= 1 << 0;
            } else {
                value[4] &= ~(1 << 0);
            }
        }
    }

    public static void updateSettingForSensorValueForSwapHomeTimeAndWorldTime(final byte[] value, final boolean bEnable) {
        if ((value != null) && (value.length >= 5)) {
            // Swap the home time bit (bit0) and the world time bit (bit1).
            final boolean bEnableWorldTime = ((value[4] & 0x01) != 0);
            final boolean bEnableHomeTime = ((value[4] & 0x02) != 0) && bEnable;

            // Home is written first. When it is enabled it clears bit 1 of bytes 0-3, and the
            // world update then sets bit 1 of byte 4.
            updateSettingForSensorValueForHomeTime(value, bEnableHomeTime);
            updateSettingForSensorValueForWorldTime(value, bEnableWorldTime);
        }
    }

    public static void setBasic2ndCityDstOffset(final byte[] value, final int offset) {
        if ((value != null) && (value.length >= 11)) {
            // DST OFFSET
            value[9] = (byte) ((0xFF) & (offset & 0xFF) << 0);
        }
    }

    public static void setBasic2ndCityTimeZone(final byte[] value, final int tz) {
        if ((value != null) && (value.length >= 11)) {
            // TIME ZONE
            value[10] = (byte) tz;
        }
    }

    public static void setBasic2ndCityCode(final byte[] value, final int cityCode) {
        if ((value != null) && (value.length >= 11)) {
            // CITY CODE
            value[7] = (byte) ((0xFF) & (cityCode >>> 0) & 0xFF);
            value[8] = (byte) ((0xFF) & (cityCode >>> 8) & 0xFF);
        }
    }

    public static void setDstFlagTimeZone(final byte[] value, final int tz) {
        if ((value.length >= 17)) {
            // TIME ZONE
            value[3] = (byte) tz;
        }
    }

    public static void setDstFlagCityCode(final byte[] value, final String cityCode) {
        // Written only for exactly three characters, into bytes 0-2.
        if ((value.length >= 17) && (cityCode.length() == 3)) {
            // CITY CODE (from index 0)
            final byte[] bCityCode = CasioLibUtil.getBytes(cityCode);
            for (int i = 0, offset = 0 + 0; i < 3; ++i) {
                value[offset + i] = bCityCode[i];
            }
        }
    }

    public static void setDstFlagSummerTime(
            final byte[] value,
            final int index, final boolean bIsEnable
    ) {
        if ((value.length >= 17)) {
            // SUMMER TIME DAY DATA (from index 4)
            final int byteIndex = 4 + (index / 8);

            if (bIsEnable) {
                value[byteIndex] |= (1 << (index % 8));
            } else {
                value[byteIndex] &= ~(1 << (index % 8));
            }
        }
    }

    private void setEnableAutoReconnectTime(final byte[] value, final CasioLibUtil.DeviceType type) {
        final CasioLibDBHelper casioLibDBHelper = CasioLib.getInstance().getDBHelper();
        final BluetoothDevice targetDevice = getDevice();
        final CasioLibUtil.DeviceType targetDeviceType = mGattClientService.getWatchInfo(targetDevice).getDeviceType();
        int value2 = getBLEAutoReconnectHour(value, type) * 60 + getBLEAutoReconnectMinute(value, type);

        /* Get All period of paired watches */
        final List<Integer> pairedAutoConnectTimes = new ArrayList<>();
        for (WatchInfo info : casioLibDBHelper.getPairedWatchInfoList()) {
            if (!targetDevice.equals(info.getDevice())) {
                // Only other watches count, so the target never collides with its own stored time.
                int[] times = getAllAutoConnectTime(info.getDeviceType(), info.getAutoConnectTime());
                for (int time : times) {
                    pairedAutoConnectTimes.add(time);
                }
            }
        }

        // Avoid the time of all watches overlapping
        final int startTime = getEnableAutoReconnectTimeOnMoveHand(value2, type);
        int temp = startTime;
        int[] allTimes = getAllAutoConnectTime(targetDeviceType, temp);
        for (int i = 0; i < pairedAutoConnectTimes.size(); i++) {
            int checkTime = pairedAutoConnectTimes.get(i);
            boolean isJanto = false;
            for (int item : allTimes) {
                if (item == checkTime) {
                    isJanto = true;
                    break;
                }
            }
            if (isJanto) {
                // Step 2 minutes and wrap at 1440, so 1439 (23:59) becomes 1 (00:01). The result
                // is re-snapped to an allowed time before it is checked again.
                temp = (temp + 2) % (int) TimeUnit.DAYS.toMinutes(1);
                temp = getEnableAutoReconnectTimeOnMoveHand(temp, type);
                allTimes = getAllAutoConnectTime(targetDeviceType, temp);
                // A full cycle back to the start means no free slot exists, so the last candidate
                // is kept even though it overlaps.
                if (startTime == temp) {
                    break;
                }
                // Restart the scan from the first paired time, because the new slot may now clash
                // with one already passed.
                i = -1;
            }
        }
        value2 = temp;

        setBLEAutoReconnectHour(value, value2 / 60, type);
        setBLEAutoReconnectMinute(value, value2 % 60, type);

        final WatchInfo watchInfo = mGattClientService.getWatchInfo(targetDevice);
        // The in-memory WatchInfo is always updated, but it is persisted only for a paired watch.
        watchInfo.setAutoConnectTime(value2);
        if (watchInfo.isPaired()) {
            mGattClientService.saveWatchInfo(watchInfo);
        }
    }

    public boolean isUseSettingForALM2() {
        final CasioLibUtil.DeviceType deviceType = getDeviceType();

        // ALM2 setting is supported only when all features are used
        return isUsedAllFeatures() && (deviceType != null) && deviceType
                .isUse5AlmSetting();
    }

    public void addListener(final RemoteWatchFeatureServiceListenerBase listener) {
        mListeners.add(listener);
    }

}
