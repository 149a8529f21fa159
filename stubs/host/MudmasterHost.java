// Stand-in for the managed app's (the host's) part of the mudmaster screen module: what it hands to
// mudmaster.xamarin.WatchIFReceptor at start (setupLibrary, initService), its observers (they show
// what the module asks of the watch, and answer from the data given at start) and its entry-point
// calls. Data given at start: -Dmdw.watch (the watch's identifier), -Dmdw.model (its model name),
// -Dmdw.connected (false: the watch is not connected), -Dmdw.sendOk (false: the watch refuses
// settings), -Dmdw.watchCount (registered watches),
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

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MudmasterHost {
    private static HostActivity shown;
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

    static void initialise(Context context) {
        appContext = context.getApplicationContext();
        final WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        receptor.setupLibrary(context, new WatchIFReceptor.EXTMudMasterObserverGroup() {
            public WatchIFReceptor.EXTMudMasterClearLocationPointObserver getClearLocationPointObserver() {
                return watchID -> show("clear location point: " + watchID);
            }

            public WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver() {
                return (watchID, enabled) -> show("location indicator guide: " + enabled);
            }

            public WatchIFReceptor.EXTMudMasterProfileSettingObserver getProfileSettingObserver() {
                return (profile, watchID) -> {
                    show("send profile: " + profile);
                    later(() -> receptor.didSendProfileSettingToWatchWithSuccess(watchAccepts(), watchID, appContext));
                };
            }

            public WatchIFReceptor.EXTMudMasterUnitSettingObserver getUnitSettingObserver() {
                return (unit, watchID) -> {
                    show("send units: " + unit);
                    later(() -> receptor.didSendUnitSettingToWatchWithSuccess(watchAccepts(), watchID, appContext));
                };
            }

            public WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver() {
                // Status 2: the watch is connected; 1: it is not.
                return watchID -> later(() -> receptor.updateWatchStatus(watchConnected() ? 2 : 1, watchID, appContext));
            }

            public WatchIFReceptor.EXTMudMasterWatchConnectionObserver getWatchConnectionObserver() {
                return () -> show("keep connection to the watch");
            }

            public WatchIFReceptor.EXTMudMasterWatchIFObserver getWatchIFObserver() {
                return screenName -> show("screen: " + screenName);
            }
        });
        receptor.initService(context, () -> receptor.updateRegisterdWatchCount(
                Integer.parseInt(System.getProperty("mdw.watchCount", "1")), appContext));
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
        WatchIFReceptor receptor = WatchIFReceptor.getInstance();
        entries.add(new HostEntries.Entry("Import watch logs", host -> {
            shown = host;
            importLogs(host.getApplicationContext());
        }));
        entries.add(new HostEntries.Entry("Activity log", host -> {
            shown = host;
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
            shown = host;
            receptor.findStepTrackerLogAtDate(host, watch(), (day, week, watchID, flag) -> show("steps of the day: " + day),
                    day());
        }));
    }
}
