// Stand-in for the managed app (the host): what it initialises at start and the entry points it
// calls, one button each on HostActivity. Each part of the program adds its own entries here.
package host;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibApplicationApi;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.ble.client.GattClientService;
import md5d0a04015aae7ff2abf80a42134126ca6.CasioLibApplicationApiImpl;
import java.util.ArrayList;
import java.util.List;
import mono.android.Runtime;

public final class HostEntries {
    public interface Action {
        void run(HostActivity host);
    }

    public static final class Entry {
        public final String label;
        public final Action action;

        Entry(String label, Action action) {
            this.label = label;
            this.action = action;
        }
    }

    private HostEntries() {
    }

    /** The watch library's service, once bound. */
    static GattClientService gattClientService;

    /** The host's code for the watch library's application API, whose Java peer initialise hands it. */
    static void addTypes() {
        // the managed app's position conversion for China is not played: the position comes back as given
        Runtime.types.put("CASIO_Lib.Droid.CasioLibApplicationApiImpl, CASIO_Lib.Droid", (peer, args) -> new CasioLibApplicationApi() {
            public Location convertGPSLatLngToChinaLatLng(Location location) {
                return location;
            }
        });
    }

    /** Initialises the Java parts as the managed app does at start. */
    static void initialise(Context context) {
        CasioLibApplicationApi.setApplicationApi(new CasioLibApplicationApiImpl());
        CasioLib.getInstance().init(context, CasioLibConfig.load(context));
        GattClientService.bindService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Robolectric's start hands no binder unless a test registers the service's.
                if (binder instanceof GattClientService.LocalBinder) {
                    gattClientService = ((GattClientService.LocalBinder) binder).getService();
                    ServicesHost.listen(context, gattClientService);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                gattClientService = null;
            }
        });
        CommonHost.initialise(context);
        GravitymasterHost.initialise(context);
        MudmasterHost.initialise(context);
        FishHost.initialise(context);
        ServicesHost.initialise(context);
    }

    /**
     * The world time page with the cities given at start: -Dworldmap.cities ("NAME@lat,lon,offset
     * from UTC in minutes;...", numbered from 1 in that order) and -Dworldmap.selected (a number).
     */
    private static void showWorldMap(HostActivity host) {
        String[] cities = System.getProperty("worldmap.cities",
                "TOKYO@35.68,139.69,540;LONDON@51.51,-0.13,0;NEW YORK@40.71,-74.01,-300;SYDNEY@-33.87,151.21,600").split(";");
        int[] numbers = new int[cities.length];
        String[] names = new String[cities.length];
        double[] latitudes = new double[cities.length];
        double[] longitudes = new double[cities.length];
        int[] timeZones = new int[cities.length];
        for (int i = 0; i < cities.length; i++) {
            String[] city = cities[i].split("[@,]");
            numbers[i] = i + 1;
            names[i] = city[0];
            latitudes[i] = Double.parseDouble(city[1]);
            longitudes[i] = Double.parseDouble(city[2]);
            timeZones[i] = Integer.parseInt(city[3]);
        }
        host.startActivity(new android.content.Intent(host, WorldMapHostActivity.class)
                .putExtra(WorldMapHostActivity.EXTRA_CITY_NUMBERS, numbers)
                .putExtra(WorldMapHostActivity.EXTRA_CITY_NAMES, names)
                .putExtra(WorldMapHostActivity.EXTRA_LATITUDES, latitudes)
                .putExtra(WorldMapHostActivity.EXTRA_LONGITUDES, longitudes)
                .putExtra(WorldMapHostActivity.EXTRA_TIME_ZONES, timeZones)
                .putExtra(WorldMapHostActivity.EXTRA_SELECTED_CITY, Integer.parseInt(System.getProperty("worldmap.selected", "1"))));
    }

    /** Each entry from first on hands its launcher to showOn before it runs (where a part's observers report). */
    static void showingOn(List<Entry> entries, int first, Action showOn) {
        for (int i = first; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            entries.set(i, new Entry(entry.label, host -> {
                showOn.run(host);
                entry.action.run(host);
            }));
        }
    }

    static List<Entry> all() {
        List<Entry> entries = new ArrayList<>();
        // controls (casiomap, casiostopwatchgraph, casiokeyboard_droid), each on a host page with
        // the data the managed app hands it, given at start (-Dstopwatch.*, -Dworldmap.*, -Dkeyboard.*)
        entries.add(new Entry("Stopwatch graph", host -> host.startActivity(
                new android.content.Intent(host, StopwatchGraphHostActivity.class)
                        .putExtra(StopwatchGraphHostActivity.EXTRA_SPLIT_TIMES, java.util.Arrays.stream(System.getProperty(
                                "stopwatch.splits", "62345;121870;185020;244100;309800").split(";")).mapToLong(Long::parseLong).toArray())
                        .putExtra(StopwatchGraphHostActivity.EXTRA_TARGET_TIME, Long.parseLong(System.getProperty("stopwatch.target", "60000"))))));
        entries.add(new Entry("World time map", HostEntries::showWorldMap));
        entries.add(new Entry("Custom keyboard", host -> host.startActivity(
                new android.content.Intent(host, KeyboardHostActivity.class)
                        .putExtra(KeyboardHostActivity.EXTRA_TEXT, System.getProperty("keyboard.text", "TOKYO"))
                        .putExtra(KeyboardHostActivity.EXTRA_MAX_LENGTH, Integer.parseInt(System.getProperty("keyboard.max", "8"))))));
        CommonHost.addEntries(entries);
        GravitymasterHost.addEntries(entries);
        MudmasterHost.addEntries(entries);
        FishHost.addEntries(entries);
        LibraryHost.addEntries(entries);
        WatchHost.addEntries(entries);
        return entries;
    }
}
