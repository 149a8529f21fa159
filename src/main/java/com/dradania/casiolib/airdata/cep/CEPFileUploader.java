/*
 * Downloads fresh CEP data from a server in two POST requests and installs it as the JSON file
 * CEPData reads. One shared instance runs each update on a single background thread, so updates
 * never overlap, and reports the result through a listener posted to a Handler of the calling
 * thread. update obtains an access ticket for a time-based id, downloads the text into a temporary
 * folder, and only then, under CEPData.DATA_LOCK, replaces the cep folder with the new file.
 * uploadAsync gates this on a preference and on a paired watch that uses CEP data, while
 * uploadForceAsync skips both checks.
 */
package com.dradania.casiolib.airdata.cep;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.ServerUtil;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * CEP information acquisition server access class.
 */
public final class CEPFileUploader {

    private static final String GET_ACCESS_TICKET_SERVER_URL = "https://assist-server.example/sngs/sv/api.getAccessTicketWatch";

    private static final String GET_ACCESS_TEXT_SERVER_URL = "https://assist-server.example/sngs/sv/api.getAssistTextWatch";

    /**
     * Sibling of the cep folder under airdata that holds the download until it completes.
     */
    private static final String OUTPUT_TEMP_FOLDER_NAME = "cep_tmp";
    private static final String KEY_WSD_ID = "wsdid";
    private static final String KEY_ACCESS_TICKET = "accessticket";
    /**
     * Connect and read timeout for the ticket request: 5 s, so 5000 ms.
     */
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);
    /**
     * One worker thread runs queued updates one after another, so two downloads never share the
     * temporary folder at once.
     */
    private final ExecutorService mExecutor;
    private final ServerUtil.Downloader mDownloader = new ServerUtil.Downloader();
    /**
     * Singleton that owns the executor used by both async entry points.
     */
    private static final CEPFileUploader INSTANCE = new CEPFileUploader();


    /**
     * CEP information acquisition server access finish event.
     */
    public interface IOnFileUploadedListener {

        /**
         * @param isSuccess true if success.
         */
        void onFileUploaded(boolean isSuccess);
    }

    private CEPFileUploader() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Server access to acquire access ticket.
     *
     * @return return - Access ticket information. null when the acquisition is failed.
     */
    private static String getAccessTicket(String wsdId) {
        // Sends wsdid=<id> as a form body and returns the response body only for status 200. Any
        // exception, including the IOException getInputStream throws for error statuses, returns
        // null, and the connection is disconnected in finally on every path.
        Log.d(Log.Tag.OTHER, "CEPFileUploader getAccessTicket()");
        HttpURLConnection conn = null;
        String responseData = null;
        try {
            URL url = new URL(CasioLib.getInstance().getConfig().getServerUrl(GET_ACCESS_TICKET_SERVER_URL));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            OutputStream outputStream = conn.getOutputStream();
            PrintStream printStream = new PrintStream(outputStream, true, "UTF-8");

            // The id built in update holds only digits and letters, so it is sent without form
            // encoding.
            String postData = String.format(Locale.ENGLISH, "%1$s=%2$s",
                    KEY_WSD_ID, wsdId);
            printStream.print(postData);
            // Closing the print stream flushes the body before getResponseCode waits for the
            // reply.
            printStream.close();
            outputStream.close();
            Log.d(Log.Tag.OTHER, "CEPFileUploader send: " + postData);
            int responseCode = conn.getResponseCode();
            responseData = ServerUtil.convertToString(conn.getInputStream());
            Log.d(Log.Tag.OTHER, "CEPFileUploader HttpStatusCode: " + responseCode);
            // The response is the access ticket, so only its presence is logged.
            Log.d(Log.Tag.OTHER, "CEPFileUploader ResponseData received: " + (responseData != null));

            // The body is read before the status check, so a non-200 reply that still has a
            // readable body is discarded here.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                responseData = null;
            }
            // Logged whenever the request ran without an exception, whatever the status code.
            insertCEPAccessLog();
        } catch (Exception e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseData;
    }

    /**
     * Insert CEP information acquisition server access time to log.
     */
    private static void insertCEPAccessLog() {
        // Uses the device-zone calendar, unlike the UTC times used for requests and file names.
        String log = DateFormat.format("yyyy/MM/dd kk:mm", TimeCorrectInfo.getInstance().currentCalendar())
                .toString();
        CasioLib.getInstance().getDBHelper().insertLog(1, log);
    }

    /**
     * Posts exactly one callback per call: if update throws, finally still posts false and the
     * exception then propagates on the worker thread. The listener runs on whichever thread's
     * Looper backs handler.
     */
    private void run(final Context context, final IOnFileUploadedListener listener, final Handler handler) {
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                boolean isSuccess = false;
                try {
                    isSuccess = update(context);
                    Log.d(Log.Tag.OTHER, "CEP JSON download " + (isSuccess ? "success" : "error"));
                } finally {
                    final boolean fIsSuccess = isSuccess;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFileUploaded(fIsSuccess);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Executed the update of the CEP information synchronously.
     *
     * @return true when success.
     */
    final boolean update(Context context) {
        Log.d(Log.Tag.OTHER, "CEPFileUploader update()");
        File cepDir = CEPData.getDir(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
        sdf.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
        // The id is the UTC minute plus a fixed suffix; 2017-04-25 13:05 UTC gives 201704251305AA.
        // The same id goes to both requests.
        String wsdId = sdf.format(TimeCorrectInfo.getInstance().currentCalendarUTC().getTime()) + "AA";
        // Without a ticket nothing is downloaded and the existing data is untouched.
        String accessTicket = getAccessTicket(wsdId);
        if (accessTicket == null) {
            return false;
        }
        // Create temporary folders.
        File outputTempFolder = new File(cepDir.getParentFile(), OUTPUT_TEMP_FOLDER_NAME);
        // Clears leftovers of an earlier run so the download starts in an empty folder.
        CasioLibUtil.deleteFile(outputTempFolder);
        if (!outputTempFolder.exists() && !outputTempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "filed make directory. directory=" + outputTempFolder);
            return false;
        }
        // Download to a temporary file.
        File jsonTmpFile = new File(outputTempFolder, CEPData.CEP_JSON_FILE_NAME);
        // The second request carries the id and the ticket as received, without encoding.
        String requestParam = String.format(Locale.ENGLISH, "%1$s=%2$s&%3$s=%4$s",
                KEY_WSD_ID, wsdId,
                KEY_ACCESS_TICKET, accessTicket
        );
        // A failed download returns before the lock, leaving the current cep data intact.
        if (!mDownloader.download(CasioLib.getInstance().getConfig().getServerUrl(GET_ACCESS_TEXT_SERVER_URL), jsonTmpFile, requestParam)) {
            return false;
        }
        // Delete and rename run under the lock so no CEPData reader runs between them.
        synchronized (CEPData.DATA_LOCK) {
            // Delete the files stored up to that point (including the subfolders).
            CasioLibUtil.deleteFile(cepDir);
            // Move the file.
            File jsonDataFile = CEPData.getCEPJsonFile(context);
            // Recreates the cep folder just deleted, since renameTo needs the target's parent to
            // exist.
            jsonDataFile.getParentFile().mkdirs();
            if (!jsonTmpFile.renameTo(jsonDataFile)) {
                Log.w(Log.Tag.OTHER, "failed rename file. file=" + jsonDataFile);
                // The old data is already deleted here, so this return leaves no CEP file.
                return false;
            }
        }
        // The temporary folder is removed only after a successful install.
        CasioLibUtil.deleteFile(outputTempFolder);
        return true;
    }

    /**
     * If the CEP data auto download is enabled,
     * Asynchronous update of CEP information.
     * If it is disabled called back immediately with the update failure.
     *
     * @param listener CEP information acquisition server access end event listener.
     */
    public static void uploadAsync(Context context, IOnFileUploadedListener listener) {
        // When auto download is off or no paired watch has a device type that uses CEP data, the
        // listener is called at once on the calling thread with false, so listener must be
        // non-null on those paths.
        if (CasioLibPrefs.isCEPDataAutoDownloadEnabled(context)) {
            boolean isPairingCEPDeviceExist = false;
            List<WatchInfo> watchList = CasioLib.getInstance().getDBHelper().getPairedWatchInfoList();
            for (WatchInfo watchInfo : watchList) {
                final CasioLibUtil.DeviceType type = watchInfo.getDeviceType();
                if (type != null && type.isUseCEPData()) {
                    isPairingCEPDeviceExist = true;
                    break;
                }
            }
            if (isPairingCEPDeviceExist) {
                // new Handler() binds to the current thread's Looper, so the caller must run on a
                // Looper thread such as the main thread.
                INSTANCE.run(context, listener, new Handler());
            } else {
                listener.onFileUploaded(false);
            }
        } else {
            listener.onFileUploaded(false);
        }
    }

    /**
     * Forced asynchronous update of CEP information.
     * Will not confirm the availability of automatic updates.
     */
    public static void uploadForceAsync(Context context, IOnFileUploadedListener listener) {
        // Same flow as uploadAsync without the preference and watch checks; a null listener is
        // tolerated here.
        INSTANCE.run(context, listener, new Handler());
    }

}
