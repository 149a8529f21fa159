// Stand-in for the managed app's (the host's) part of the common screen module: the observer peers
// it hands to common.xamarin.WatchIFReceptor and to the gdpr WatchIFReceptor at start, its code for
// their managed types (they show what they are told on the launcher) and its consent wipe and data
// transfer calls. Data given at start: -Dcountry=JP (else the device locale's country; the host's
// own location look-up isn't here), -Dcommon.watches (identifiers of the watches whose data is
// transferred, separated by ';'; else those the test data import listed) and -Dcommon.testdata (a
// folder whose CSV files the test data import first copies to the app's external files folder).
package host;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.DataTransferTestDataInfo;
import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.EXTDataTransferTempFileCreateObserver;
import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.EXTGdprConsentObserver;
import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.GdprConsentData;
import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.WatchInfo;
import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import mono.android.Runtime;
import peldetro.AndroidCountryCheck_RequestCountryCodeObserver;
import peldetro.AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver;
import peldetro.AndroidPrivacy_GdprConsentObserver;

final class CommonHost {
    private static HostActivity shown;
    private static List<WatchInfo> testDataWatches = new ArrayList<>();

    private CommonHost() {
    }

    static final class CountryCodeObserver implements EXTRequestCountryCodeObserver {
        private final String countryCode;

        CountryCodeObserver(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCodeSync() {
            return countryCode;
        }

        public String getCountryCodeSync(double latitude, double longitude) {
            return countryCode;
        }

        public void getCountryCode(EXTCountryCodeListener listener) {
            listener.setCountryCode(countryCode);
        }

        public void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener) {
            listener.setCountryCode(countryCode);
        }
    }

    private static void show(String text) {
        if (shown != null) shown.showStatus(text);
    }

    static void initialise(Context context) {
        WatchIFReceptor.libraryInitialize(new AndroidCountryCheck_RequestCountryCodeObserver());
        gdpr().libraryInitialize(new AndroidPrivacy_GdprConsentObserver(), context);
        gdpr().dataTransferInitialize(context, new AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver());
    }

    /** The host's code for the managed observer types whose Java peers it hands to the modules. */
    static void addTypes() {
        Runtime.types.put("PT_EXTRA_Lib.Droid.Common.AndroidCountryCheck+RequestCountryCodeObserver, PT_EXTRA_Lib.Droid", (peer, args) ->
                new CountryCodeObserver(System.getProperty("country", Locale.getDefault().getCountry())));
        Runtime.types.put("PT_EXTRA_Lib.Droid.Common.AndroidPrivacy+GdprConsentObserver, PT_EXTRA_Lib.Droid", (peer, args) ->
                (EXTGdprConsentObserver) isSuccess -> show("database cleared: " + isSuccess));
        Runtime.types.put("PT_EXTRA_Lib.Droid.Common.AndroidDataMigration+NativeEXTDataTransferTempFileCreateObserver, PT_EXTRA_Lib.Droid",
                (peer, args) -> new EXTDataTransferTempFileCreateObserver() {
            public void onTempFileCreateStart(String uniqueId, String deviceModelInfo, String transferDataCreateDate) {
                show("transfer " + uniqueId + " from " + deviceModelInfo + " at " + transferDataCreateDate);
            }

            public void onTempFileCreating(long totalCount, long remainingCount, long completionsCount) {
                show("transfer: " + completionsCount + " of " + totalCount + " records");
            }

            public void onTempFileCreateEnd(boolean isStopped) {
                show(isStopped ? "transfer stopped" : "transfer files written");
            }

            public void onCreateTempFileError(String fileName, String message) {
                show("transfer file " + fileName + " failed: " + message);
            }
        });
    }

    private static com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor gdpr() {
        return com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.getInstance();
    }

    /** The watches given at start (-Dcommon.watches), else those of the last test data import. */
    private static List<WatchInfo> watches() {
        List<WatchInfo> watches = new ArrayList<>();
        for (String identifier : System.getProperty("common.watches", "").split(";")) {
            if (!identifier.isEmpty()) {
                WatchInfo watch = new WatchInfo();
                watch.Identifier = identifier;
                watches.add(watch);
            }
        }
        return watches.isEmpty() ? testDataWatches : watches;
    }

    static void addEntries(List<HostEntries.Entry> entries) {
        entries.add(new HostEntries.Entry("Consent wipe", host -> {
            shown = host;
            gdpr().sendGdprConsent(new GdprConsentData());
        }));
        entries.add(new HostEntries.Entry("Data transfer test data", host -> {
            shown = host;
            // the CSV files of the folder given at start (-Dcommon.testdata) go to the app's external files folder
            java.io.File[] csvFiles = new java.io.File(System.getProperty("common.testdata", "")).listFiles((folder, name) -> name.endsWith(".csv"));
            for (java.io.File csv : csvFiles == null ? new java.io.File[0] : csvFiles) {
                try {
                    java.nio.file.Files.copy(csv.toPath(), new java.io.File(host.getExternalFilesDir(null), csv.getName()).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    show("not copied: " + csv + ": " + e);
                }
            }
            DataTransferTestDataInfo info = gdpr().importDataTransferTestData(host);
            testDataWatches = info.mWatchInfo;
            show("test data imported, watches: " + info.mWatchInfo.size());
        }));
        entries.add(new HostEntries.Entry("Data transfer", host -> {
            shown = host;
            gdpr().createDataTransferTempFile(host, watches());
        }));
    }
}
