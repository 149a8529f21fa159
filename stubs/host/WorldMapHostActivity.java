// Stand-in for the managed app's world time page (the host): it puts the world time map on a page,
// starts it with the cities it was given, selects the given city and shows what the map reports.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dradania.casiomap.CityInfo;
import com.dradania.casiomap.WorldMapView;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
        map = new WorldMapView(this);
        page.addView(map, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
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
