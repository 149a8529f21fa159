// Stand-in for the managed app's world time page (the host): it puts the world time map on a page,
// starts it with the cities it was given, selects the given city and shows what the map reports.
// Once the map has started, a picture of it (saveScreen) is shown over the surface as a preview.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dradania.casiomap.CityInfo;
import com.dradania.casiomap.WorldMapView;
import com.dradania.protrekconnected.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cities from parallel intent arrays read at the same index, as many as there are city
 * numbers, then lays a status text above a frame where the preview image sits over the map. It
 * gives the map a copy of OCEANUS_VIEW_PARAMS with 12 dp name text and markers, starts it and
 * selects the given city (0 when none is given). Pause, resume and destroy are passed on to the
 * map; once the map starts, its screen is saved in the cache directory and decoded into the
 * preview.
 */
public class WorldMapHostActivity extends Activity implements WorldMapView.OnMapStartListener,
        WorldMapView.OnMapCancelListener, WorldMapView.OnMapFinishListener, WorldMapView.OnMapGestureEventListener {
    public static final String EXTRA_CITY_NUMBERS = "city_numbers";
    public static final String EXTRA_CITY_NAMES = "city_names";
    public static final String EXTRA_LATITUDES = "latitudes";
    public static final String EXTRA_LONGITUDES = "longitudes";
    /** Each city's offset from UTC in minutes. */
    public static final String EXTRA_TIME_ZONES = "time_zones";
    public static final String EXTRA_SELECTED_CITY = "selected_city";

    public WorldMapView map;
    public TextView report;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] numbers = getIntent().getIntArrayExtra(EXTRA_CITY_NUMBERS);
        String[] names = getIntent().getStringArrayExtra(EXTRA_CITY_NAMES);
        double[] latitudes = getIntent().getDoubleArrayExtra(EXTRA_LATITUDES);
        double[] longitudes = getIntent().getDoubleArrayExtra(EXTRA_LONGITUDES);
        int[] timeZones = getIntent().getIntArrayExtra(EXTRA_TIME_ZONES);
        List<CityInfo> cities = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            cities.add(new CityInfo(numbers[i], names[i].getBytes(StandardCharsets.US_ASCII), timeZones[i],
                    new CityInfo.LatLng(latitudes[i], longitudes[i]), 1));
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        report = new TextView(this);
        page.addView(report);
        FrameLayout mapFrame = new FrameLayout(this);
        map = new WorldMapView(this);
        map.setId(R.id.world_map);
        mapFrame.addView(map);
        preview = new ImageView(this);
        mapFrame.addView(preview);
        page.addView(mapFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
        float markerSize = 12 * getResources().getDisplayMetrics().density;
        WorldMapView.ViewParams design = new WorldMapView.ViewParams(WorldMapView.OCEANUS_VIEW_PARAMS);
        design.mCityNameTextSize = design.mSelectedCityNameTextSize = markerSize;
        map.setViewParams(design);
        map.setMarker(BitmapFactory.decodeResource(getResources(), R.drawable.qx_md1_sw_icon_bluepoint), markerSize);
        map.setUnfocusedCityMarker(BitmapFactory.decodeResource(getResources(), R.drawable.qx_md1_sw_icon_graypoint), markerSize);
        map.setOnMapStartListener(this);
        map.setOnMapCancelListener(this);
        map.setOnMapFinishListener(this);
        map.setOnMapGestureEventListener(this);
        map.startMapView(cities);
        map.selectCity(getIntent().getIntExtra(EXTRA_SELECTED_CITY, 0), 0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        map.destroyMapView();
        super.onDestroy();
    }

    @Override
    public void onMapStart() {
        CityInfo[] cities = map.getCities();
        report.setText("map started, " + cities.length + " cities");
        File picture = new File(getCacheDir(), "world_map.png");
        if (!map.saveScreen(picture.getPath())) return;
        try (FileInputStream in = new FileInputStream(picture)) {
            preview.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            report.append(", no preview: " + e);
        }
    }

    @Override
    public void onMapCancel() {
        report.setText("map cancelled");
    }

    @Override
    public void onMapFinish() {
        report.setText("map finished");
    }

    @Override
    public void onDragged(WorldMapView.GestureEventStatus status) {
    }

    @Override
    public void onTapped(CityInfo city) {
        report.setText("tapped " + city.getCityName());
    }

    @Override
    public void onScaled(WorldMapView.GestureEventStatus status, float scale) {
    }
}
