// Stand-in for the managed app's (the host's) part of the mudmaster screen module: the observer peers
// it hands to mudmaster.xamarin.WatchIFReceptor at start (setupLibrary, initService), its code for
// their managed types (they show what the module asks of the watch on the launcher, and answer from
// the data given at start) and its entry-point calls. Data given at start: -Dmdw.watch (the watch's
// identifier), -Dmdw.model (its model name), -Dmdw.connected (false: the watch is not connected),
// -Dmdw.sendOk (false: the watch refuses settings), -Dmdw.watchCount (registered watches),
// -Dmdw.point ("yyyyMMddHHmmss,lat,lon": the location point the watch sent), -Dmdw.date
// (yyyyMMddHHmmss, UTC: the day of the step screens) and -Dmdw.log, a file of watch logs, one per line:
//   altitude <start yyyyMMddHHmmss> <alt;alt;...>   (hourly altitudes)
//   spot <yyyyMMddHHmmss> <alt>                       (a point memory, with the next altitude line)
//   steps <step,exercise;...> <stepDaily,exerciseDaily>  (hourly steps of today, then the day)
//   mission <status id> <yyyyMMddHHmmss>              (mission log status)
// Each import hands over the next block of lines (blocks end at a blank line), as the watch hands
// over what it logged since the last transfer.
package host;

import android.content.Context;

import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import cyneza.AndroidProTrek_NativeClearLocationPointObserver;
import cyneza.AndroidProTrek_NativeLocationIndicatorGuideObserver;
import cyneza.AndroidProTrek_NativeObserverGroup;
import cyneza.AndroidProTrek_NativeProfileSettingObserver;
import cyneza.AndroidProTrek_NativeStepTrackerTopObserver;
import cyneza.AndroidProTrek_NativeUnitSettingObserver;
import cyneza.AndroidProTrek_NativeUpdateWatchStatusObserver;
import cyneza.AndroidProTrek_NativeWatchConnectionObserver;
import cyneza.AndroidProTrek_NativeWatchCountObserver;
import cyneza.AndroidProTrek_NativeWatchIFObserver;
import mono.android.Runtime;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MudmasterHost {
    /** The managed observer types: TYPE + name + LIBRARY. */
    private static final String TYPE = "PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+", LIBRARY = ", PT_EXTRA_Lib.Droid";
    /** The launcher the observers report on (the fish entries set it too: fish reports through them). */
    static HostActivity shown;
    private static Context appContext;
    /** Lines of the log file that earlier imports handed over. */
    private static int handedLines;

    private MudmasterHost() {
    }

    private static String watch() {
        return System.getProperty("mdw.watch", "PRT-B50 0001");
    }

    private static String model() {
        return System.getProperty("mdw.model", "PRT-B50");
    }

    private static boolean watchConnected() {
        return !"false".equals(System.getProperty("mdw.connected"));
    }

    private static boolean watchAccepts() {
        return !"false".equals(System.getProperty("mdw.sendOk"));
    }

    /** Shows what the module asked or answered; the module may call from its own threads. */
    private static void show(String text) {
        if (shown != null) later(() -> shown.showStatus(text));
    }

    /** The day the step screens open at: -Dmdw.date, else now, as the watch's UTC time stamp. */
    private static String day() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return System.getProperty("mdw.date", format.format(new java.util.Date()));
    }

    /** The watch answers over the air, so after the module's call has returned. */
    private static void later(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    /** The host's code for the managed observer types whose Java peers it hands to the module. */
    static void addTypes() {
        final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        // the group answers with the observers it was made with (its peer's constructor arguments)
        Runtime.types.put(TYPE + "NativeObserverGroup" + LIBRARY, (peer, args) -> new WatchIFReceptor.EXTMudMasterObserverGroup() {
            public WatchIFReceptor.EXTMudMasterClearLocationPointObserver getClearLocationPointObserver() {
                return (WatchIFReceptor.EXTMudMasterClearLocationPointObserver) args[0];
            }

            public WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver() {
                return (WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver) args[1];
            }

            public WatchIFReceptor.EXTMudMasterProfileSettingObserver getProfileSettingObserver() {
                return (WatchIFReceptor.EXTMudMasterProfileSettingObserver) args[2];
            }

            public WatchIFReceptor.EXTMudMasterUnitSettingObserver getUnitSettingObserver() {
                return (WatchIFReceptor.EXTMudMasterUnitSettingObserver) args[3];
            }

            public WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver() {
                return (WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver) args[4];
            }

            public WatchIFReceptor.EXTMudMasterWatchConnectionObserver getWatchConnectionObserver() {
                return (WatchIFReceptor.EXTMudMasterWatchConnectionObserver) args[5];
            }

            public WatchIFReceptor.EXTMudMasterWatchIFObserver getWatchIFObserver() {
                return (WatchIFReceptor.EXTMudMasterWatchIFObserver) args[6];
            }
        });
        Runtime.types.put(TYPE + "NativeClearLocationPointObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterClearLocationPointObserver) watchID -> show("clear location point: " + watchID));
        Runtime.types.put(TYPE + "NativeLocationIndicatorGuideObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver) (watchID, enabled) -> show("location indicator guide: " + enabled));
        Runtime.types.put(TYPE + "NativeProfileSettingObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterProfileSettingObserver) (profile, watchID) -> {
                    show("send profile: " + profile);
                    later(() -> receptor.didSendProfileSettingToWatchWithSuccess(watchAccepts(), watchID, appContext));
                });
        Runtime.types.put(TYPE + "NativeUnitSettingObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterUnitSettingObserver) (unit, watchID) -> {
                    show("send units: " + unit);
                    later(() -> receptor.didSendUnitSettingToWatchWithSuccess(watchAccepts(), watchID, appContext));
                });
        // Status 2: the watch is connected; 1: it is not.
        Runtime.types.put(TYPE + "NativeUpdateWatchStatusObserver" + LIBRARY, (peer, args) -> (WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver)
                watchID -> later(() -> receptor.updateWatchStatus(watchConnected() ? 2 : 1, watchID, appContext)));
        Runtime.types.put(TYPE + "NativeWatchConnectionObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterWatchConnectionObserver) () -> show("keep connection to the watch"));
        Runtime.types.put(TYPE + "NativeWatchIFObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterWatchIFObserver) screenName -> show("screen: " + screenName));
        Runtime.types.put(TYPE + "NativeWatchCountObserver" + LIBRARY, (peer, args) -> (WatchIFReceptor.EXTMudMasterWatchCountObserver)
                () -> receptor.updateRegisterdWatchCount(Integer.parseInt(System.getProperty("mdw.watchCount", "1")), appContext));
        Runtime.types.put(TYPE + "NativeStepTrackerTopObserver" + LIBRARY, (peer, args) ->
                (WatchIFReceptor.EXTMudMasterStepTrackerTopObserver) (day, week, watchID, flag) -> show("steps of the day: " + day));
    }

    static void initialise(Context context) {
        appContext = context.getApplicationContext();
        final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        receptor.setupLibrary(context, new AndroidProTrek_NativeObserverGroup(new AndroidProTrek_NativeClearLocationPointObserver(),
                new AndroidProTrek_NativeLocationIndicatorGuideObserver(), new AndroidProTrek_NativeProfileSettingObserver(),
                new AndroidProTrek_NativeUnitSettingObserver(), new AndroidProTrek_NativeUpdateWatchStatusObserver(),
                new AndroidProTrek_NativeWatchConnectionObserver(), new AndroidProTrek_NativeWatchIFObserver()));
        receptor.initService(context, new AndroidProTrek_NativeWatchCountObserver());
    }

    /** Hands the watch logs of the file given at start to the three imports. */
    private static void importLogs(Context context) {
        WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        ArrayList<WatchIFReceptor.PointMemory> spots = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("mdw.log", "")))) {
            int lineNumber = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                if (lineNumber++ < handedLines) continue;
                handedLines = lineNumber;
                if (line.trim().isEmpty()) break;
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("spot")) {
                    WatchIFReceptor.PointMemory spot = new WatchIFReceptor.PointMemory();
                    spot.memoDate = f[1];
                    spot.memoAlt = Long.parseLong(f[2]);
                    spots.add(spot);
                } else if (f[0].equals("altitude")) {
                    WatchIFReceptor.AltPointHeadData head = new WatchIFReceptor.AltPointHeadData();
                    head.startDate = f[1];
                    head.altitudeHourList = new ArrayList<>();
                    for (String alt : f[2].split(";")) {
                        WatchIFReceptor.AltitudeHourLog log = new WatchIFReceptor.AltitudeHourLog();
                        log.alt = Long.parseLong(alt);
                        head.altitudeHourList.add(log);
                    }
                    head.count = head.altitudeHourList.size();
                    head.pointMemoryList = spots;
                    spots = new ArrayList<>();
                    receptor.appendAltitudeLog(head, watch(), context);
                } else if (f[0].equals("steps")) {
                    List<WatchIFReceptor.ExerciseHourLog> hours = new ArrayList<>();
                    for (String hour : f[1].split(";")) {
                        WatchIFReceptor.ExerciseHourLog log = new WatchIFReceptor.ExerciseHourLog();
                        log.step = Long.parseLong(hour.split(",")[0]);
                        log.exercise = Long.parseLong(hour.split(",")[1]);
                        hours.add(log);
                    }
                    WatchIFReceptor.ExerciseDailyLog day = new WatchIFReceptor.ExerciseDailyLog();
                    day.stepDaily = Long.parseLong(f[2].split(",")[0]);
                    day.exerciseDaily = Long.parseLong(f[2].split(",")[1]);
                    List<WatchIFReceptor.ExerciseDailyLog> days = new ArrayList<>();
                    days.add(day);
                    receptor.appendStepTrackerHourDataLog(hours, days, watch(), context);
                } else if (f[0].equals("mission")) {
                    WatchIFReceptor.MissionLogData mission = new WatchIFReceptor.MissionLogData();
                    mission.status = Integer.parseInt(f[1]);
                    mission.date = f.length > 2 ? f[2] : "";
                    receptor.updateMissionLogStatus(mission, watch(), context);
                }
            }
            show("watch logs handed over");
        } catch (IOException | RuntimeException e) {
            show("watch logs not read: " + e);
        }
    }

    static void addEntries(List<HostEntries.Entry> entries) {
        int first = entries.size();
        WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        entries.add(new HostEntries.Entry("Import watch logs", host -> {
            importLogs(host.getApplicationContext());
        }));
        entries.add(new HostEntries.Entry("Activity log", host -> {
            receptor.showActivityList(host, watch());
        }));
        entries.add(new HostEntries.Entry("Location point", host -> {
            String[] point = System.getProperty("mdw.point", "20240102030405,35.68,139.69").split(",");
            WatchIFReceptor.LocationPointData data = new WatchIFReceptor.LocationPointData();
            data.date = point[0];
            data.latitude = Double.parseDouble(point[1]);
            data.longitude = Double.parseDouble(point[2]);
            receptor.showLocationPoint(host, data, watch(), "Location point");
        }));
        entries.add(new HostEntries.Entry("Location indicator guide", host -> receptor.showLocationIndicatorDialog(host)));
        entries.add(new HostEntries.Entry("Profile setting", host -> receptor.showProfileSetting(host, watch())));
        entries.add(new HostEntries.Entry("Map setting", host -> receptor.showDisplayMapSetting(host, watch())));
        entries.add(new HostEntries.Entry("Unit setting", host -> receptor.showUnitSetting(host, watch(), true, true)));
        entries.add(new HostEntries.Entry("Walkthrough", host -> receptor.showWalkThrough(host, watch(), false, true)));
        entries.add(new HostEntries.Entry("Steps today", host -> receptor.showStepTrackerTodayDetail(host, watch(), model())));
        entries.add(new HostEntries.Entry("Step calendar", host -> receptor.showStepTrackerCalendarAtDate(host, watch(),
                day(), model())));
        entries.add(new HostEntries.Entry("Step log of the day", host -> {
            receptor.findStepTrackerLogAtDate(host, watch(), new AndroidProTrek_NativeStepTrackerTopObserver(), day());
        }));
        // the observers report on the launcher whichever entry the user took
        HostEntries.showingOn(entries, first, host -> shown = host);
    }
}
