package com.dradania.gshockplus2.ext.fish.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPortSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishSettingSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FishRulesTest {

    private static Calendar day(int year, int month, int date, String zone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
        calendar.clear();
        calendar.set(year, month - 1, date, 12, 0);
        return calendar;
    }

    private static int minutes(byte[] time) {
        return time[0] * 60 + time[1];
    }

    /** Midsummer at 35.7N 139.7E: sunrise about 4:25, sunset about 19:00 local time. */
    @Test
    public void sunriseSunsetAndMoonAge() {
        Sunlight sunlight = SunlightManager.getSunlightInternal(35.7, 139.7, 0, day(2024, 6, 21, "Asia/Tokyo"));
        assertEquals(4 * 60 + 25, minutes(sunlight.rise), 3);
        assertEquals(19 * 60, minutes(sunlight.set), 3);
        // new moon on 11 January 2024 (12:57 UTC); full moon on 25 January
        assertEquals(0.5, MoonAgeManager.getMoonAgeInternal(day(2024, 1, 12, "UTC")), 0.6);
        assertEquals(14.0, MoonAgeManager.getMoonAgeInternal(day(2024, 1, 25, "UTC")), 1.0);
    }

    /** Midsummer at 35.7N 139.7E: the sun rises at an azimuth of about 60° and sets at about 300°. */
    @Test
    public void sunriseSunsetDirections() {
        Sunlight sunlight = SunlightManager.getSunlightInternal(35.7, 139.7, 0, day(2024, 6, 21, "Asia/Tokyo"));
        assertEquals(60.0, sunlight.riseDir, 1.0);
        assertEquals(300.0, sunlight.setDir, 1.0);
    }

    /** Seconds that round up to 60 carry into the minutes: 35° 0' 59.97" shows as 35°1'0.0". */
    @Test
    public void positionSecondsCarryIntoMinutes() {
        com.dradania.gshockplus2.ext.common.util.CommonApplication.initialize(RuntimeEnvironment.getApplication());
        assertEquals("N 35°1'0.0\" / E 139°30'0.0\"", MapHelper.getDMSString(35 + 59.97 / 3600, 139.5));
    }

    /** The port sent to the watch is kept as transferred; the next one takes the flag; favourites are marked. */
    @Test
    public void transferFavouriteAndHistoryBookkeeping() {
        FishApplication.setupLibrary(RuntimeEnvironment.getApplication(), null);
        FishDeviceDataSource.save("W1");
        FishSettingSource.getInstance().setDeviceName("W1");
        FishPortModel first = new FishPortModel(7, 1, "Pier", "Japan", "Kanto", 35.2, 139.6);
        FishPortModel second = new FishPortModel(9, 1, "Cape", "Japan", "Kanto", 34.9, 139.8);
        assertTrue(FishPointGraphSource.updateTransfer(first, null));
        assertTrue(FishPointGraphSource.updateTransfer(second, null));
        FishPortEntity sent = FishPortSource.find(FishDeviceDataSource.getDevice("W1"), true);
        assertEquals("Cape", sent.getCityName());
        assertEquals(2, FishPortSource.list(FishDeviceDataSource.getDevice("W1")).size());

        assertTrue(FishPointGraphSource.updateFavoriteTideData(7, 1, 35.2, 139.6, true));
        assertEquals(2, FishPortSource.find(FishDeviceDataSource.getDevice("W1"), 7, 1).getSt());
        assertFalse(FishPointGraphSource.updateHistoryTideData(8, 1, 35.2, 139.6));
    }

    /** Two watches keep the same new point; deleting it for the current watch leaves the other's. */
    @Test
    public void deletingANewPointKeepsTheOtherWatchsPort() {
        FishApplication.setupLibrary(RuntimeEnvironment.getApplication(), null);
        FishDeviceDataSource.save("D1");
        FishDeviceDataSource.save("D2");
        FishPortModel point = new FishPortModel(0, 0, "New point", "Japan", "Kanto", 35.3, 139.5);
        FishSettingSource.getInstance().setDeviceName("D2");
        assertTrue(FishPointGraphSource.updateTransfer(point, null));
        FishSettingSource.getInstance().setDeviceName("D1");
        assertTrue(FishPointGraphSource.updateTransfer(point, null));

        assertTrue(FishPointGraphSource.deleteNewTideData(0, 35.3, 139.5));
        assertEquals(0, FishPortSource.list(FishDeviceDataSource.getDevice("D1")).size());
        assertEquals(1, FishPortSource.list(FishDeviceDataSource.getDevice("D2")).size());
    }

    /** Editing a point that is no longer stored fails, and the next watch is still saved. */
    @Test
    public void editingAMissingPointLeavesLaterSavesWorking() {
        FishApplication.setupLibrary(RuntimeEnvironment.getApplication(), null);
        assertFalse(FishMemoDetailSource.update(-1, "Title", "Memo"));
        FishDeviceDataSource.save("E1");
        assertNotNull(FishDeviceDataSource.getDevice("E1"));
    }

    // Stamping the update time before any watch is stored

    /** With no watch stored yet, stamping the update time leaves the next watch's save working. */
    @Test
    public void lastUpdateBeforeAnyWatchLeavesLaterSavesWorking() {
        FishApplication.setupLibrary(RuntimeEnvironment.getApplication(), null);
        Realm screenRealm = Realm.getDefaultInstance(); // an instance a screen holds open meanwhile
        FishDeviceDataSource.setLastUpdate(new Date());
        FishDeviceDataSource.save("U1");
        assertNotNull(FishDeviceDataSource.getDevice("U1"));
        screenRealm.close();
    }
}
