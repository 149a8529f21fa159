// Stand-in for the managed app's (the host's) air-data manager: its call of the watch library's
// data-file download, with a listener peer whose managed code takes the result, which it shows with
// the installed DST-rule and leap-second versions on the launcher's status line (WatchHost's, one
// topic of its reports). Data given at start:
// -Dairdata.dir names a folder laid out as the air-data servers serve it (<server host>/<path>, see
// stubs/server/AirDataServer); the library is pointed at a local AirDataServer on that folder
// through its server_url setting.
package host;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.FileUploader;
import com.dradania.casiolib.airdata.dstinfo.DstInfo;
import com.dradania.casiolib.application.CasioLib;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import md5d0a04015aae7ff2abf80a42134126ca6.AndroidAirDataManager_OnFileUploadedListener;
import mono.android.Runtime;
import server.AirDataServer;

final class LibraryHost {
    private static AirDataServer airDataServer;
    /** The download's answer, once its listener has it. */
    private static AtomicReference<FileUploader.Result> answer;
    private static CountDownLatch done;

    private LibraryHost() {
    }

    /** The host's code for the managed listener type whose Java peer it hands to the download. */
    static void addTypes() {
        Runtime.types.put("CASIO_Lib.Droid.AndroidAirDataManager+OnFileUploadedListener, CASIO_Lib.Droid", (peer, args) ->
                (FileUploader.IOnFileUploadedListener) (result, isDstInfoUpdated) -> {
                    answer.set(result);
                    done.countDown();
                });
    }

    static void addEntries(List<HostEntries.Entry> entries) {
        entries.add(new HostEntries.Entry("Air data download", host -> {
            String folder = System.getProperty("airdata.dir", "");
            if (airDataServer == null && !folder.isEmpty()) {
                try {
                    airDataServer = new AirDataServer(new File(folder));
                    CasioLib.getInstance().getConfig().mServerUrl = airDataServer.getUrl();
                } catch (IOException e) {
                    WatchHost.show(host, "air-data download", "air-data server not started: " + e.getMessage());
                    return;
                }
            }
            // The managed app hears back on its own thread; the launcher waits for the answer and shows it.
            HandlerThread thread = new HandlerThread("airdata");
            thread.start();
            answer = new AtomicReference<>();
            done = new CountDownLatch(1);
            new Handler(thread.getLooper()).post(() -> FileUploader.uploadForceAsync(host, EnumSet.allOf(AirData.Type.class),
                    new AndroidAirDataManager_OnFileUploadedListener()));
            try {
                done.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread.quitSafely();
            DstInfo dstInfo = CasioLib.getInstance().getAirData().getDstInfo();
            WatchHost.show(host, "air-data download", "air data: " + answer.get()
                    + ", DST rules " + dstInfo.getDstVersion().getDisplayVersion()
                    + ", leap second " + dstInfo.getLeapSecondVersion().getDisplayVersion());
        }));
    }
}
