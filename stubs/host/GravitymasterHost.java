// Stand-in for the managed app's (the host's) part of the gravitymaster screen module: what it
// hands to gravitymaster.xamarin.WatchIFReceptor at start, its observers (they show what they are
// told on the launcher) and its entry-point calls. Data given at start: -Dgm.watch (the watch's
// identifier), -Dgm.stamps (stamp times "yyyy-MM-dd HH:mm", separated by ';') and -Dgm.places
// ("label@lat,lon;..."), the places the local geocoding service answers from. The import waits for
// the phone's next position fix (the start command's -Dlocation).
package host;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.ActivityController;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.GeocodeServer;

final class GravitymasterHost {
    private static GeocodeServer geocodeServer;
    private static HostActivity shown;

    private GravitymasterHost() {
    }

    private static String watch() {
        return System.getProperty("gm.watch", "GR-B100");
    }

    private static void show(String text) {
        if (shown != null) shown.showStatus(text);
    }

    static void initialise(Context context) {
        // The geocoding service runs for the places given at start (-Dgm.places), if any.
        if (geocodeServer == null && !System.getProperty("gm.places", "").isEmpty()) {
            List<GeocodeServer.Place> places = new ArrayList<>();
            for (String place : System.getProperty("gm.places", "").split(";")) {
                String[] parts = place.split("[@,]");
                if (parts.length == 3) {
                    places.add(new GeocodeServer.Place(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
                }
            }
            try {
                geocodeServer = new GeocodeServer(context.getString(R.string.gravitymaster_arcgis_onlineServiceURL_Geocode), places);
            } catch (java.io.IOException e) {
                show("geocoding service not started: " + e.getMessage());
            }
        }
        WatchIFReceptor.getInstance().libraryInitialize(context, new WatchIFReceptor.EXTGravityMasterWatchIFObserver() {
            public void onWatchConnection(Boolean onWatchConnection) {
                show("watch connection: " + onWatchConnection);
            }

            public void sendGoogleAnalyticsScreenName(String screenName) {
                show("screen: " + screenName);
            }
        });
    }

    /** The watch's mission stamps given at start, as the watch connection hands them over. */
    private static void importStamps(HostActivity host) {
        WatchIFReceptor.MissionStampDateList list = new WatchIFReceptor.MissionStampDateList();
        list.deviceIdentifier = watch();
        list.stampList = new ArrayList<Date>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (String time : System.getProperty("gm.stamps", "").split(";")) {
            try {
                if (!time.trim().isEmpty()) list.stampList.add(format.parse(time.trim()));
            } catch (ParseException e) {
                show("not a stamp time: " + time);
            }
        }
        WatchIFReceptor.getInstance().receptacleMissionStamp(list, host.getApplicationContext());
        show("stamps handed over: " + list.stampList.size());
    }

    static void addEntries(List<HostEntries.Entry> entries) {
        int first = entries.size();
        WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        entries.add(new HostEntries.Entry("Import mission stamps", GravitymasterHost::importStamps));
        entries.add(new HostEntries.Entry("Mission stamps", host -> receptor.showMissionAllData(host, watch(), watch())));
        entries.add(new HostEntries.Entry("Newest mission stamp", host -> receptor.showMissionDetail(host, watch())));
        entries.add(new HostEntries.Entry("Mission unit setting", host -> receptor.showUnitSetting(host)));
        entries.add(new HostEntries.Entry("Mission walkthrough", host -> receptor.showWalkThrough(host, true, watch())));
        entries.add(new HostEntries.Entry("Mission demo", host -> ActivityController.getInstance().startDebugLocationActivity(host, watch())));
        entries.add(new HostEntries.Entry("Mission tutorial", host -> ActivityController.getInstance().startTutorialActivity(host)));
        entries.add(new HostEntries.Entry("Mission home data", host -> {
            receptor.sendHomeMenuData(watch(), new WatchIFReceptor.WatchIFReceptorOutput() {
                public void setMissionStamp(WatchIFReceptor.MissionStamp stamp) {
                    host.runOnUiThread(() -> show("newest stamp: " + stamp.latitude + "," + stamp.longitude + " " + stamp.date
                            + ", unknown places: " + stamp.unknownCount + ", country: " + receptor.sendLastPointCountryCode(watch())));
                }

                public void setDisplayed(boolean displayed) {
                }
            });
        }));
        entries.add(new HostEntries.Entry("Mission places fix", host -> {
            receptor.unknownDatafix(new WatchIFReceptor.EXTGravityMasterGeocodingObserver() {
                public void onGeocodingSuccess(int geocodingKind) {
                    host.runOnUiThread(() -> show("places found: " + geocodingKind));
                }

                public void onGeocodingError(int geocodingKind) {
                    host.runOnUiThread(() -> show("places not found"));
                }
            }, watch());
        }));
        // the observer reports on the launcher whichever entry the user took
        HostEntries.showingOn(entries, first, host -> shown = host);
    }
}
