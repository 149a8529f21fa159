/*
 * Robolectric tests of the WatchIFReceptor singleton as a host would use it. Before each test,
 * initialiseAsTheHost registers observers that append each event they get to told. records then
 * fills the default Realm with one watch's step, route, altitude, point and fish records. The
 * tests cover the consent wipe, the JSON transfer files with their progress and a stop part way
 * through, and the CSV test-data import. After each test, leaveTheStoreEmpty deletes every table
 * the tests fill.
 */
package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchIFReceptorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The receptor is a shared singleton, so each test registers its observers again, and they
     * write to this instance's told.
     */
    private final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
    /**
     * The events in the order the observers received them; the tests compare this whole list.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * The completion count at which the progress observer stops the transfer; the counts in these
     * tests start at 1, so −1 never stops it.
     */
    private long stopAt = -1;

    /** The host's observers, which note what they are told. */
    @Before
    public void initialiseAsTheHost() {
        // The wipe observer records whether clearing succeeded.
        receptor.libraryInitialize(isSuccess -> told.add("cleared " + isSuccess), context);
        receptor.dataTransferInitialize(context, new WatchIFReceptor.EXTDataTransferTempFileCreateObserver() {
            public void onTempFileCreateStart(String uniqueId, String deviceModelInfo, String transferDataCreateDate) {
                told.add("start");
            }

            public void onTempFileCreating(long totalCount, long remainingCount, long completionsCount) {
                told.add(completionsCount + "/" + totalCount);
                // The stop is called from inside the progress callback, so the transfer is stopped
                // while it is still running.
                if (completionsCount == stopAt) {
                    receptor.stopDataTransferTempFile();
                }
            }

            public void onTempFileCreateEnd(boolean isStopped) {
                told.add(isStopped ? "stopped" : "end");
            }

            public void onCreateTempFileError(String fileName, String message) {
                told.add("error " + fileName);
            }
        });
    }

    /** Tests of other modules that run later in this JVM may open the same store: it is left empty. */
    @After
    public void leaveTheStoreEmpty() {
        // All nine tables are deleted in one transaction, which is committed before the instance
        // is closed.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Class<? extends RealmObject> table : Arrays.asList(MDWDeviceEntity.class, MDWStepTrackerDailyEntity.class,
                MDWActivityEntity.class, MDWAltitudeEntity.class, MDWPointEntity.class, MDWNodeEntity.class,
                FishDeviceEntity.class, FishMemoEntity.class, FishDetailPointEntity.class)) {
            realm.delete(table);
        }
        realm.commitTransaction();
        realm.close();
    }

    /** A watch with a day of steps, a route with an altitude and a point memory, and a fish memo with a point. */
    private static void records() {
        // Every record has id 1. The route links to the device object, while the day, altitude,
        // point and fish point refer to device id 1.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        MDWDeviceEntity device = realm.createObject(MDWDeviceEntity.class, 1);
        device.setName("GPR-B1000");
        MDWStepTrackerDailyEntity day = realm.createObject(MDWStepTrackerDailyEntity.class, 1);
        day.setDeviceId(1);
        // 86_400_000 ms is one day after the epoch, and the route ends 3_600_000 ms (one hour)
        // later, at 90_000_000.
        day.setMeasureDate(new Date(86_400_000L));
        day.setSteps(4321);
        MDWActivityEntity route = realm.createObject(MDWActivityEntity.class, 1);
        route.setDevice(device);
        route.setStart_time(new Date(86_400_000L));
        route.setEnd_time(new Date(90_000_000L));
        MDWAltitudeEntity altitude = realm.createObject(MDWAltitudeEntity.class, 1);
        altitude.setDeviceId(1);
        // The altitude time 87_000_000 and the point time 88_000_000 both fall inside the route's
        // hour.
        altitude.setMeasureDate(new Date(87_000_000L));
        altitude.setAltitude(1234);
        MDWPointEntity point = realm.createObject(MDWPointEntity.class, 1);
        point.setDeviceId(1);
        // The point's node is created with no primary key and is linked directly.
        point.setPoint(realm.createObject(MDWNodeEntity.class));
        point.setDate(new Date(88_000_000L));
        FishDeviceEntity fishDevice = realm.createObject(FishDeviceEntity.class, 1);
        fishDevice.setName("GPR-B1000");
        FishMemoEntity memo = realm.createObject(FishMemoEntity.class, 1);
        memo.setDevice(fishDevice);
        memo.setDate(new Date(86_400_000L));
        FishDetailPointEntity fishPoint = realm.createObject(FishDetailPointEntity.class, 1);
        fishPoint.setDeviceId(1);
        fishPoint.setDate(new Date(86_400_000L));
        fishPoint.setTime(87_000_000L);
        realm.commitTransaction();
        realm.close();
    }

    private static List<WatchIFReceptor.WatchInfo> watch() {
        WatchIFReceptor.WatchInfo watch = new WatchIFReceptor.WatchInfo();
        // The identifier matches the device name stored by records.
        watch.Identifier = "GPR-B1000";
        return Arrays.asList(watch);
    }

    /**
     * Reads a file from the app's datatransfer folder as UTF-8, or gives "" when it is absent, so
     * an absent file and an empty one compare the same.
     */
    private String transferFile(String name) throws Exception {
        File file = new File(new File(context.getFilesDir(), "datatransfer"), name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void consentWipeEmptiesTheMdwTablesAndReports() {
        records();
        // Only the wipe observer reports, with true; the MDW tables are emptied and the fish memo
        // is left alone.
        receptor.sendGdprConsent(new WatchIFReceptor.GdprConsentData());

        assertEquals(Arrays.asList("cleared true"), told);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(MDWDeviceEntity.class).count());
        assertEquals(0, realm.where(MDWPointEntity.class).count());
        assertEquals(0, realm.where(MDWNodeEntity.class).count());
        assertEquals(0, realm.where(MDWStepTrackerDailyEntity.class).count());
        assertEquals(1, realm.where(FishMemoEntity.class).count());
        realm.close();
    }

    @Test
    public void dataTransferWritesTheJsonTempFilesWithProgress() throws Exception {
        records();
        receptor.createDataTransferTempFile(context, watch());

        // one device, one day, one route and one point memory, one memo and one fish point
        assertEquals(Arrays.asList("start", "1/6", "2/6", "3/6", "4/6", "5/6", "6/6", "end"), told);
        // The checks look for text inside the JSON, including its spacing after the colon, rather
        // than parsing it.
        assertTrue(transferFile("device_list.json").contains("GPR-B1000"));
        assertTrue(transferFile("life_log_day_5594.json").contains("\"steps\": 4321"));
        // The altitude of 1234 is written into the route log.
        assertTrue(transferFile("route_log.json").contains("1234"));
        assertFalse(transferFile("route_log_point_memory.json").isEmpty());
        assertFalse(transferFile("fish_memo_log.json").isEmpty());
        assertFalse(transferFile("fish_memo_log_point.json").isEmpty());
    }

    @Test
    public void aStopDuringTransferEndsItAndWritesNoMoreFiles() throws Exception {
        records();
        // The progress observer calls stop when it is told of the second completion.
        stopAt = 2;
        receptor.createDataTransferTempFile(context, watch());

        assertEquals("stopped", told.get(told.size() - 1));
        // device_list.json was written before the stop, while fish_memo_log.json was never
        // written.
        assertFalse(transferFile("device_list.json").isEmpty());
        assertEquals("", transferFile("fish_memo_log.json"));
    }

    /**
     * Writes the rows joined by CRLF, with a CRLF after the last row, as UTF-8 into the app's
     * external files folder.
     */
    private void csv(String name, String... rows) throws Exception {
        Files.write(new File(context.getExternalFilesDir(null), name).toPath(),
                (String.join("\r\n", rows) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void testDataImportReadsTheCsvFilesAndRejectsARowOfAnotherWidth() throws Exception {
        // The third row has three fields against a four-field header, and the import drops it.
        csv("device_list.csv", "id,identifier,nickName,qwCode", "1,GPR-B1000,Mine,5594", "2,GWF-A1000,Other");
        csv("life_log_day_5594.csv", "countryCode,created,deviceId,exValue,measureDate,measureDateUnix,steps,updated",
                "JP,2020/01/02 00:00:00,GPR-B1000,10,2020/01/02 00:00:00,0,4321,2020/01/02 00:00:00");

        WatchIFReceptor.DataTransferTestDataInfo info = receptor.importDataTransferTestData(context);

        // Only the well-formed device row becomes a watch in the result and a device in the store.
        assertEquals(1, info.mWatchInfo.size());
        assertEquals("GPR-B1000", info.mWatchInfo.get(0).Identifier);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(MDWDeviceEntity.class).count());
        assertEquals(4321, realm.where(MDWStepTrackerDailyEntity.class).findFirst().getSteps());
        realm.close();
    }
}
