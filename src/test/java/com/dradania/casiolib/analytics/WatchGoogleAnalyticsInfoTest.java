/*
 * Checks the versioned decoders of the watch's analytics record. The version 6 test builds one
 * record and checks the JSON it yields and the logs it decodes. The loop over older layouts checks
 * that each decoder accepts only its exact record size and reads the latest battery reading at its
 * own offset. The version 2 hand-set log is checked last. Every record comes from record(), so any
 * byte a test does not set stays 0xFF.
 */
package com.dradania.casiolib.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.AutoHandSetInfo;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.GetTimeLogInfo;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchGoogleAnalyticsInfoTest {
    /** A record of the given size with every byte unwritten (0xFF) but the given ones. */
    private static byte[] record(int size, int index, int... values) {
        // Sizes the record first so that the offsets a test passes can be checked against the
        // decoder's exact expected size.
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 0xFF);
        // Writes the values one after another from index, so record(4, 0, 100, 0, 101, 0) gives
        // the bytes 100, 0, 101, 0.
        for (int i = 0; i < values.length; i++) data[index + i] = (byte) values[i];
        return data;
    }

    @Test
    public void ver6RecordGivesTheJsonAndLogsTheAppSends() throws Exception {
        // 241 bytes is the version 6 size. The five leading BCD bytes come back unchanged as the
        // string "2412171030".
        byte[] data = record(241, 0, 0x24, 0x12, 0x17, 0x10, 0x30);
        // Offset 78 holds the latest battery reading, which the JSON gives as the two hex digits
        // "05".
        data[78] = 0x05;
        System.arraycopy(record(4, 0, 100, 0, 101, 0), 0, data, 106, 4); // today's charge every 2 h
        // Day two's bytes 0x2C, 0x01 read low byte first as 300, which matches the second entry of
        // the week log.
        System.arraycopy(record(6, 0, 0x2C, 0x01, 0xFE, 0xFF), 0, data, 166, 6); // yesterday, every 8 h
        // The JSON keeps the sleep bytes as raw hex "2C01", while getSleepTime() reports 3000, ten
        // times the low-byte-first value 300. Bytes 208 and 209 stay 0xFF and show up at the end
        // of "3F30FFFF".
        System.arraycopy(record(4, 0, 0x2C, 0x01, 0x3F, 0x30), 0, data, 204, 4); // sleep, other-BLE flags
        System.arraycopy(record(6, 0, 0x24, 0x12, 0x17, 0x09, 0x05, 0x31), 0, data, 210, 6); // one time log
        WatchGoogleAnalyticsInfo info = new WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer6(data);

        JSONObject json = new JSONObject();
        info.getJSONData(json);
        assertEquals("2412171030", json.getString("last_connection_date"));
        assertEquals("05", json.getString("latest_battery_log"));
        assertEquals("2C01", json.getString("sleep_count"));
        assertEquals("3F30FFFF", json.getString("auto_time_adjustment_log"));
        // The record must yield exactly 19 JSON keys, so adding or dropping a key breaks this
        // test.
        assertEquals(19, json.length());

        assertTrue(info.isEnableDataSize());
        assertEquals(3000, info.getSleepTime());
        assertEquals(8, info.getAutoTimeCountOtherBLE());
        // One entry per day for seven days. A day whose bytes are all 0xFF reads as -1.
        assertArrayEquals(new int[] {100, 300, -1, -1, -1, -1, -1}, info.getChargePowerOneWeekLog());
        List<?> timeLog = info.getGetTimeLogHistory();
        // Only one of the time-log slots holds data, and the unwritten slots after it are not
        // counted.
        assertEquals(1, timeLog.size());
        GetTimeLogInfo adjusted = (GetTimeLogInfo) timeLog.get(0);
        assertEquals(2024, adjusted.mCalendar.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, adjusted.mCalendar.get(Calendar.MONTH));
        assertEquals(9, adjusted.mCalendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(2, adjusted.mGpsTimePlaceCount);
        assertEquals(0, adjusted.mRadioSignalCount);
    }

    @Test
    public void eachOlderLayoutReadsItsOwnSizeAndOffsets() throws Exception {
        // size, offset of the latest battery reading, decoder
        Object[][] layouts = {
            {102, 99, (Function<byte[], WatchGoogleAnalyticsInfo>) WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer1::new},
            {242, 78, (Function<byte[], WatchGoogleAnalyticsInfo>) WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer2::new},
            {272, 78, (Function<byte[], WatchGoogleAnalyticsInfo>) WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer3::new},
            {28, 26, (Function<byte[], WatchGoogleAnalyticsInfo>) WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer4::new},
            {171, 7, (Function<byte[], WatchGoogleAnalyticsInfo>) WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer5::new},
        };
        // Each row gives a record size, the offset of the latest battery byte and the constructor
        // for that layout.
        for (Object[] layout : layouts) {
            @SuppressWarnings("unchecked")
            Function<byte[], WatchGoogleAnalyticsInfo> decoder = (Function<byte[], WatchGoogleAnalyticsInfo>) layout[2];
            int size = (Integer) layout[0];
            // Only the battery byte is set to 0x42, so the value read back proves which offset the
            // decoder uses.
            WatchGoogleAnalyticsInfo info = decoder.apply(record(size, (Integer) layout[1], 0x42));
            assertTrue(info.isEnableDataSize());
            // A record one byte longer must fail the size check, so each decoder needs the exact
            // size.
            assertFalse(decoder.apply(new byte[size + 1]).isEnableDataSize());
            assertEquals(0x42, info.getBatteryLogLatest()[0]);
            // Only layouts that report watch-status data put the battery reading into the JSON.
            if (info.hasWatchStatusData()) {
                JSONObject json = new JSONObject();
                info.getJSONData(json);
                assertEquals("42", json.getString("latest_battery_log"));
            }
        }

        // version 2 keeps the hand-set log at its end: month, day, hour (BCD) ... hands
        byte[] data = record(242, 212, 0x12, 0x17, 0x09, 0x00, 0x00, 0x01);
        // Bytes 212 to 217 form one version 2 hand-set entry: month 12, day 17, hour 9 in BCD, two
        // zero bytes, then a hands value of 1.
        List<?> handSets = new WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer2(data).getAutoHandsetLog();
        assertEquals(1, handSets.size());
        AutoHandSetInfo handSet = (AutoHandSetInfo) handSets.get(0);
        assertEquals(17, handSet.mCalendar.get(Calendar.DAY_OF_MONTH));
        // The hands byte 1 is expected to come back as the mask 1 << 1.
        assertEquals(1 << 1, handSet.mAutoHandSetHands);
    }
}
