/*
 * Builds a log header by hand and checks what the log receiver's header parser reads from it.
 * putLog fills one log's 64-byte entry, and the tests set the enable bits and the point memory
 * bytes. They then ask the parser for validation, enabled flags, the total length to read, log
 * addresses and the logs' start dates. The first test changes the array after building the parser
 * and expects the next calls to see the change.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradania.casiolib.ble.client.WatchDataForLogReceiver.LogAndPointMemoryHeaderParser;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's log and point memory header (read from 0x1000), as the log receiver reads it. */
@RunWith(RobolectricTestRunner.class)
public class LogHeaderParserTest {
    /** Log number's header: record count, record length, start time (year little-endian). */
    private static void putLog(byte[] data, int log, int count, int length, int year, int... monthToSecond) {
        // Entries are 64 bytes apart, so log 3 starts at 192; bytes 2-3 of an entry are left as
        // they are.
        int at = 64 * log;
        data[at] = (byte) count;
        data[at + 1] = (byte) (count >> 8);
        data[at + 4] = (byte) length;
        data[at + 5] = (byte) (length >> 8);
        // Year 2024 is 0x07E8, stored as 0xE8 then 0x07.
        data[at + 6] = (byte) year;
        data[at + 7] = (byte) (year >> 8);
        // Month, day, hour, minute and second follow, one byte each from offset 8.
        for (int i = 0; i < monthToSecond.length; i++) data[at + 8 + i] = (byte) monthToSecond[i];
    }

    @Test
    public void enabledLogsAndPointMemoryGiveTheDataToRead() {
        byte[] data = new byte[0x2000];
        // logs 1 and 3 enabled (a set bit disables its log)
        data[0] = (byte) 0xFA;
        // Log n is bit n-1 counted from byte 0: 0xFA clears bits 0 and 2, enabling logs 1 and 3;
        // this 0xFF and byte 2's 0x0F set bits 8-19, disabling logs 9 to 20.
        data[1] = (byte) 0xFF;
        data[2] = 0x0F;
        putLog(data, 1, 100, 20, 2024, 3, 5, 6, 7, 8);
        putLog(data, 2, 5, 5, 2024, 1, 1, 0, 0, 0);
        putLog(data, 3, 2, 10, 2025, 12, 31, 23, 59, 59);
        // The byte at 0x1040 is taken as a count that the expected total multiplies by 35.
        data[4096 + 64] = 3;
        LogAndPointMemoryHeaderParser parser = new LogAndPointMemoryHeaderParser(null, data);

        assertNull(parser.validate());
        assertTrue(parser.isEnableLog(1));
        assertFalse(parser.isEnableLog(2));
        assertTrue(parser.isEnablePointMemory());
        // 100*20 from log 1, 2*10 from log 3 and 3*35 from point memory make 2125; disabled log
        // 2's 25 bytes are left out.
        assertEquals(2000 + 20 + 3 * 35, parser.getAllEnabledDataTotalLength());
        // Log 3 lies two strides of 118784 past 53248.
        assertEquals(53248 + 2 * 118784, parser.getLogAddress(3));

        List<?> dates = parser.getTargetOpenCalendar();
        assertEquals(2, dates.size());
        Calendar last = (Calendar) dates.get(1);
        // Month byte 12 comes back as Calendar.DECEMBER, which is 11, so months are stored
        // counting from 1.
        assertEquals(2025, last.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, last.get(Calendar.MONTH));
        assertEquals(59, last.get(Calendar.SECOND));
        assertEquals(3, parser.getLogNumEquealsOpenCalendar(last));
        assertEquals(1, parser.getLogNumEquealsOpenCalendar((Calendar) dates.get(0)));
        assertEquals(2, parser.getLogHeaderDataInfo(3).mDataCount);

        // the point memory group's bit 0 disables it
        data[4096] = 1;
        assertFalse(parser.isEnablePointMemory());
        // 2125 less the 105 point memory bytes.
        assertEquals(2020, parser.getAllEnabledDataTotalLength());
    }

    @Test
    public void shortHeaderOrOverlongLogIsRefused() {
        // A 4160-byte array stops just short of data[4096 + 64], the point memory byte.
        assertNotNull(new LogAndPointMemoryHeaderParser(null, new byte[4160]).validate());
        byte[] data = new byte[0x2000];
        // 65535 records of 2 bytes make 131070, more than the 118784 between log addresses.
        putLog(data, 20, 0xFFFF, 2, 2024, 1, 1, 0, 0, 0);
        assertTrue(new LogAndPointMemoryHeaderParser(null, data).validate().startsWith("log 20"));
        // the same log disabled is no fault
        data[2] = 0x08;
        // 0x08 in byte 2 is bit 19, log 20's bit.
        assertNull(new LogAndPointMemoryHeaderParser(null, data).validate());
    }
}
