package com.dradania.casiomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import host.WorldMapHostActivity;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapViewTest {
    @Test
    public void hostPageLoadsItsCitiesSelectsOneAndATapSelectsAnother() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldMapHostActivity.class)
                .putExtra(WorldMapHostActivity.EXTRA_CITY_NUMBERS, new int[] {1, 2, 3})
                .putExtra(WorldMapHostActivity.EXTRA_CITY_NAMES, new String[] {"TOKYO", "LONDON", "CAIRO"})
                .putExtra(WorldMapHostActivity.EXTRA_LATITUDES, new double[] {35.68, 51.5, 30.04})
                .putExtra(WorldMapHostActivity.EXTRA_LONGITUDES, new double[] {139.69, -0.13, 31.24})
                .putExtra(WorldMapHostActivity.EXTRA_TIME_ZONES, new int[] {540, 0, 120})
                .putExtra(WorldMapHostActivity.EXTRA_SELECTED_CITY, 2);
        // The map re-posts its frame every frame, so frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        WorldMapHostActivity page = Robolectric.buildActivity(WorldMapHostActivity.class, intent).setup().visible().get();
        // one frame lays the page out; the surface then reports the map's size as Android does
        nextFrame();
        for (SurfaceHolder.Callback callback : shadowOf(page.map).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(page.map.getHolder(), 0, page.map.getWidth(), page.map.getHeight());
        }
        // the cities load on the map's own thread; the start is reported through the main looper
        for (int i = 0; i < 100 && page.report.length() == 0; i++) {
            Thread.sleep(50);
            nextFrame();
        }
        assertEquals("map started, 3 cities", page.report.getText().toString());
        assertEquals(3, page.map.getCities().length);

        // London is selected and drawn where the map's coordinates place it
        nextFrame();
        PointF london = page.map.getSelectedCityCoord();
        assertEquals(51.5, page.map.getLocation(london.x, london.y).latitude, 0.5);
        assertEquals(-0.13, page.map.getLocation(london.x, london.y).longitude, 0.5);

        // a tap where Cairo is drawn (south-east of London on this page) selects it; the map
        // ignores touches for its tap interval after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(page, 232, 199);
        nextFrame();
        nextFrame();
        assertEquals("tapped CAIRO", page.report.getText().toString());
        page.map.onPause();
    }

    @Test
    public void aViewAsWideAsTheMapKeepsEveryCity() {
        MapData data = new MapData(360, 180);
        data.mOriginX = 180;
        data.mOriginY = 90;
        MapModel model = new MapModel(data, Arrays.asList(
                new CityInfo(1, "TOKYO".getBytes(StandardCharsets.US_ASCII), 540, new CityInfo.LatLng(35.68, 139.69), 0),
                new CityInfo(2, "LONDON".getBytes(StandardCharsets.US_ASCII), 0, new CityInfo.LatLng(51.5, -0.13), 0)));
        Map<CityInfo, Point> cityPoints = new LinkedHashMap<>();
        model.getMap(100, 0, 360, 180, new byte[100], 10, 10, cityPoints, new int[3]);
        assertEquals(2, cityPoints.size());
    }

    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void tap(WorldMapHostActivity page, float x, float y) {
        long now = SystemClock.uptimeMillis();
        page.map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
