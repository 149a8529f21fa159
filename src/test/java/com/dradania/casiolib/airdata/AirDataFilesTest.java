/*
 * Robolectric tests of the air-data files the watch library downloads. One test runs a forced DST
 * upload against a local AirDataServer, checks what was installed and loaded, then shows that a
 * bad set is refused and the old one kept. The other test feeds small text files to each file
 * type's checker and loader. Many of the files share one format: a first line holding, per column,
 * the sum of the numeric values or the length of the text values, then data rows that must match
 * it. Helpers write files, poll the async upload and build UTC times.
 */
package com.dradania.casiolib.airdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.airdata.dstinfo.DstHistory;
import com.dradania.casiolib.airdata.dstinfo.DstInfo;
import com.dradania.casiolib.airdata.dstinfo.DstRamadan;
import com.dradania.casiolib.airdata.dstinfo.DstSelections;
import com.dradania.casiolib.airdata.blefirmware.BleFirmSetting;
import com.dradania.casiolib.airdata.blefirmware.BleFirmVersion;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmVersion;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmVersion;
import com.dradania.casiolib.airdata.gpsmap.MapData;
import com.dradania.casiolib.airdata.gpsmap.MapSetting;
import com.dradania.casiolib.airdata.gpsmap.MapVersion;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftSetting;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftVersion;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AirDataServer;

@RunWith(RobolectricTestRunner.class)
public class AirDataFilesTest {
    /**
     * Served unchanged as both rule files of the set.
     */
    private static final String RULE = "1,3,254,224,1,0,16,254,224,1,0,1\n0x01,0x03,0xFE,0xE0,0x01,0x00,0x10,0xFE,0xE0,0x01,0x00,0x01\n";
    /**
     * The rule number followed by a start and an end; the asserts below show a day inside it
     * counts and a day after it does not.
     */
    private static final String RAMADAN_IN_SUMMER = "1,2026,4,10,0,0,2026,5,10,0,0";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNewDstRuleSetIsCheckedInstalledAndLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library must be initialised with a config before AirData, the DB helper or any
        // checker that reads it is used.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        // The library keeps the watches paired by an earlier start in this process.
        for (WatchInfo watch : CasioLib.getInstance().getDBHelper().getPairedWatchInfoList()) {
            CasioLib.getInstance().getDBHelper().deletePairedWatch(watch);
        }
        // Version 2 is written before the server starts so the first forced upload finds it.
        putDstRules(2, RAMADAN_IN_SUMMER);
        // Serves the temporary folder; try-with-resources stops the server before the offline file
        // checks below.
        try (AirDataServer server = new AirDataServer(folder.getRoot())) {
            // Points the library's downloads at the local server for the rest of this test.
            CasioLib.getInstance().getConfig().mServerUrl = server.getUrl();
            assertEquals(FileUploader.Result.SUCCESS_UPDATE, update(app));

            DstInfo dst = CasioLib.getInstance().getAirData().getDstInfo();
            assertEquals(2, dst.getDstVersion().getAppVersion());
            DstSelections selections = dst.getDstSelections();
            assertEquals(2, selections.getSize());
            // The second selection row 1,5.5,1,1 comes back multiplied by four: 5.5 gives 22 and 1
            // gives 4.
            assertArrayEquals(new byte[] {1, 22, 4, 1}, selections.getData(1));
            DstRamadan ramadan = dst.getDstRamadan();
            TimeZone utc = TimeZone.getTimeZone("UTC");
            assertTrue(ramadan.isRamadan(1, utc, utc(2026, 4, 20), 0));
            assertFalse(ramadan.isRamadan(1, utc, utc(2026, 5, 20), 0));
            // 1800000 ms is 30 minutes before the start. With 60 as the last argument it already
            // counts, so that argument reaches back up to 60 minutes.
            assertTrue("an hour ahead of the start", ramadan.isRamadan(1, utc, utc(2026, 4, 10) - 1800000, 60));
            // Row 0 of the history is returned as the text fields of its data row, exactly as
            // written.
            assertArrayEquals(new String[] {"30000", "2024", "1", "1", "9", "0"}, DstHistory.loadDstHistory(app).getData(0));
            // The download updates the shipped UTC city's rule and adds the time-zone city.
            assertEquals(1, dst.getUtcCityInfo().getDstRule(null));
            CityInfo tokyo = null;
            for (Object city : dst.getCityInfoList()) {
                if (((CityInfo) city).getCityNo() == 30000) tokyo = (CityInfo) city;
            }
            // The time-zone id and upper-case display name come from the htadd file's data row.
            assertEquals("Asia/Tokyo", tokyo.getTimeZoneId());
            assertEquals("TOKYO", tokyo.getDisplayCity());

            // A Ramadan period outside its rule's summer time refuses the whole set.
            putDstRules(3, "1,2026,11,10,0,0,2026,12,10,0,0");
            // Only the Ramadan file differs from version 2, yet the whole set is refused.
            assertEquals(FileUploader.Result.FAILED, update(app));
            // After the refusal the loaded set is still version 2.
            assertEquals(2, CasioLib.getInstance().getAirData().getDstInfo().getDstVersion().getAppVersion());
        }
        // The header says 14 but the number column sums to 14.5.
        assertFalse("column sums", DstSelections.checkDstSlectionFile(file("1,14,1,1\n0,9,0,0\n1,5.5,1,1\n")));
        // Row numbers must start at 0, and here the only row is 1.
        assertFalse("numbers from 0", DstSelections.checkDstSlectionFile(file("1,9,0,0\n1,9,0,0\n")));
        // The sums match, but a difference of 0.75 is refused.
        assertFalse("dst difference", DstSelections.checkDstSlectionFile(file("0,9,0.75,0\n0,9,0.75,0\n")));
        assertFalse("minute 60", DstRamadan.checkDstRamadanFile(file("1,2026,4,10,0,60,2026,5,10,0,0\n1,2026,4,10,0,60,2026,5,10,0,0\n")));
        // The header gives length 2 for the last column, while the value "0" is one character
        // long.
        assertFalse("column lengths", DstHistory.checkDstHistoryFile(file("5,4,1,1,1,2\n30000,2024,1,1,9,0\n")));
        // The sum 2 matches, but the rows are numbered 0 then 2.
        assertFalse("numbers follow on", CityInfo.Loader.checkCityWtFile(file("2,0,0,0\n0,0,0,0\n2,0,0,0\n")));
        assertFalse("display names are upper case", CityInfo.Loader.checkCityHtAddFile(file("10,5,30000\nAsia/Tokyo,Tokyo,30000\n")));
        // A zone offset of 15 is refused even though the header sums agree.
        assertFalse("time zone within 14 hours", CityInfo.Loader.checkCityHtFile(file("30000,15,0,0\n30000,15,0,0\n")));
    }

    @Test
    public void watchFilesAreCheckedAgainstTheirFirstLineAndLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        // Version files: app version and display-version length, then the values.
        assertEquals(0x12, CasioFirmVersion.checkFile(file("0x12,3\n18,1.2\n")));
        // The version 0x13 differs from the header's 0x12, so -1 is returned.
        assertEquals(-1, SonyFirmVersion.checkFile(file("0x12,3\n0x13,1.2\n")));
        // The version matches, but the display version "1.2" is 3 characters long, not 4.
        assertEquals(-1, BleFirmVersion.checkFile(file("0x12,4\n0x12,1.2\n")));
        assertEquals(7, WatchSoftVersion.checkFile(file("7,5\n7,1.2.3\n")));
        // Three fields here: the version, a value compared as a number (3 against 0x3) and the
        // display-version length 5.
        assertTrue(MapVersion.checkFile(file("0x12,3,5\n18,0x3,1.2.3\n")));
        assertFalse(MapVersion.checkFile(file("0x12,3,5\n18,0x4,1.2.3\n")));
        // Setting files: file-name length, checksum, data length, acceptors, enable.
        String setting = "5,abcd,512,1,2,1\nf.bin,abcd,0x200,1,2,0x01,0x01\n";
        assertTrue(CasioFirmSetting.checkFile(file(setting)));
        assertTrue(MapSetting.checkFile(file(setting)));
        assertTrue(WatchSoftSetting.checkFile(file(setting)));
        assertFalse("checksums are compared as text", BleFirmSetting.checkFile(file(setting.replace("abcd,0x200", "ABCD,0x200"))));
        // With the enable value 0x00 the same file fails.
        assertFalse("enable", MapSetting.checkFile(file(setting.replace(",0x01,0x01", ",0x00"))));
        assertTrue(SonyFirmSetting.checkFile(file("5,aa,5,bb,16,1,2\n0.bin,aa,1.bin,bb,0x10,1,2\n")));
        // The second checksum, cc, differs from the header's bb.
        assertFalse(SonyFirmSetting.checkFile(file("5,aa,5,bb,16,1,2\n0.bin,aa,1.bin,cc,0x10,1,2\n")));
        BleFirmSetting ble = BleFirmSetting.load(file(setting));
        assertEquals("f.bin", ble.getFileName());
        assertEquals(512, ble.getDataLength());
        // Both flags are read from the same setting file.
        assertTrue(ble.isEnable() && ble.isWriteBeforeWatchSoft());

        // A downloaded map version is used in place of the preset.
        File version = AirDataConfig.GpsMapDataFiles.Map.VERSION.getLocalFile(app, false, DeviceType.GPR_B1000);
        version.getParentFile().mkdirs();
        Files.write(version.toPath(), "0x12,3,5\n18,0x3,1.2.3\n".getBytes(StandardCharsets.UTF_8));
        MapVersion map = MapVersion.load(app, DeviceType.GPR_B1000);
        // The version comes from the data row's decimal 18, which the header wrote as 0x12.
        assertEquals(18, map.getMapVersion());
        assertEquals("1.2.3", map.getDisplayVersion());
        assertFalse(map.isUsePreset());
        // A map data file in hex text is read past its blank line and doubled spaces.
        File data = new File(AirDataConfig.GpsMapDataFiles.Map.getLocalDir(app, false, DeviceType.GPR_B1000), "map.txt");
        Files.write(data.toPath(), "0A FF\n\n01  02\n".getBytes(StandardCharsets.UTF_8));
        // Each whitespace-separated hex pair becomes one byte, so the two lines give four bytes.
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 1, 2}, MapData.load(app, false, DeviceType.GPR_B1000, "map.txt").getData());

        // Which data each watch takes: GPS data only with GPS, BLE firmware only where it is used.
        assertTrue(AirData.isEnableAirDataForDeviceType(AirData.Type.MAP, DeviceType.GPR_B1000));
        assertFalse(AirData.isEnableAirDataForDeviceType(AirData.Type.BLE_FIRM, DeviceType.GPR_B1000));
        assertFalse(AirData.isEnableAirDataForDeviceType(AirData.Type.LEAP_SECOND, DeviceType.OCW_S5000));
        assertTrue(AirData.isEnableAirDataForDeviceType(AirData.Type.BLE_FIRM, DeviceType.OCW_S5000));
        assertTrue(AirData.isEnableAirDataForDeviceType(AirData.Type.DST_INFO, DeviceType.MRG_B1000));
    }

    /** The rule set on the server: each file's first line holds its column sums (or lengths). */
    private void putDstRules(int version, String ramadan) throws Exception {
        // Where a file has one data row, its header of sums equals the row itself, which is why
        // those files repeat their line; the version header's 3 is the length of "1.1".
        put("dst_version.txt", version + "," + version + ",3\n" + version + "," + version + ",1.1\n");
        put("dst_city_ht.txt", "30000,9,0,0\n30000,9,0,0\n");
        put("dst_city_htadd.txt", "10,5,30000\nAsia/Tokyo,TOKYO,30000\n");
        put("dst_city_wt.txt", "0,0,1,1\n0,0,1,1\n");
        put("dst_rule.txt", RULE);
        put("dst_rule_2.txt", RULE);
        // The header holds the column sums of the two rows: 0+1, 9+5.5, 0+1 and 0+1.
        put("dst_selection.txt", "1,14.5,1,1\n0,9,0,0\n1,5.5,1,1\n");
        put("dst_ramadan.txt", ramadan + "\n" + ramadan + "\n");
        // The header holds the lengths of the row's fields: "30000" is 5 characters, "2024" is 4
        // and each of the rest is 1.
        put("dst_history.txt", "5,4,1,1,1,1\n30000,2024,1,1,9,0\n");
    }

    /**
     * Starts a forced asynchronous upload of the DST data only, then polls. Each round drains
     * tasks posted to the main looper and sleeps 10 ms, for at most 10 seconds, and the method
     * returns null if no result came.
     */
    private static FileUploader.Result update(Application app) throws InterruptedException {
        AtomicReference<FileUploader.Result> result = new AtomicReference<>();
        // Only the upload result is kept; the second callback argument is ignored.
        FileUploader.uploadForceAsync(app, EnumSet.of(AirData.Type.DST_INFO), (uploaded, dstUpdated) -> result.set(uploaded));
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private void put(String name, String text) throws Exception {
        // Every rule file goes in the same subfolder of the served root, so the set is served
        // together.
        File file = new File(folder.getRoot(), "dst.airdata.example/dstrule/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private File file(String text) throws Exception {
        // Each call makes a new temporary file, so the checks never see each other's text.
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static long utc(int year, int month, int day) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields as well, so the result is midnight UTC of that day.
        calendar.clear();
        // Calendar months count from 0, so a month of 4 here is stored as 3.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
