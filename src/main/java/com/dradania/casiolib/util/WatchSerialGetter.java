/*
 * Looks up a watch's serial number, global model name and warranty data from a web service, and
 * asks that service to delete personal info, with every request run off the caller's thread.
 * Public entry points queue work on a single-thread executor, so requests run one at a time in
 * submission order. Each request encrypts the app's package name and the watch's module id,
 * URL-encodes them and POSTs them as a form. The JSON reply is decoded and decrypted, and on
 * success the result is written back into the WatchInfo held by the GattClientService. Results
 * always reach the caller through a Handler, even when a step fails.
 */
package com.dradania.casiolib.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.util.Log.Tag;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * シリアル番号取得クラス.
 */
public class WatchSerialGetter {

    /** status success. */
    private static final String VALUE_STATUS_SUCCESS = "1";

    /** status failed. */
    private static final String VALUE_STATUS_FAILED = "0";

    /** タイムアウト時間(ミリ秒). */
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);

    /** Web API URL(warranty). */
    private static final String SERVER_URL = "https://service.example/connect/app/get_warranty_api.php";

    /** Web API URL(delete). */
    private static final String SERVER_URL_DELETE = "https://service.example/connect/app/delete_personal_info_api.php";

    /** 文字コード指定. */
    private static final String ENCODE_CHARSET = "UTF-8";

    /** キー "AppID". */
    private static final String KEY_APP_ID = "AppID";

    /** キー "ModuleID". */
    private static final String KEY_MODULE_ID = "ModuleID";

    /** キー "status". */
    private static final String KEY_STATUS = "status";

    /** キー "serial". */
    private static final String KEY_SERIAL = "serial";

    /** キー "model_name_global". */
    private static final String KEY_MODEL_NAME_GLOBAL = "model_name_global";

    /** キー "warranty_start_date". */
    private static final String KEY_WARRANTY_START_DATE = "warranty_start_date";

    /** キー "warranty_period". */
    private static final String KEY_WARRANTY_PERIOD = "warranty_period";

    /**
     * Single worker thread, so a delete and a serial lookup never run at the same time and run in
     * the order they were queued.
     */
    private final ExecutorService mExecutor;
    /**
     * Built in the constructor with no Looper argument, so it posts to the constructing thread's
     * Looper; that thread must have one, and every callback runs there.
     */
    private final Handler mCallbackHandler;

    /**
     * Supplies the package name used as AppID and the WatchInfo store that lookups read from and
     * save to.
     */
    private final GattClientService mGattClientService;

    /** シリアル番号取得レスポンス用コールバック.  */
    public interface OnGetSerialCallback {
        /**
         * Called once per request, on the Handler's thread, including on every failure path.
         */
        void onFinish(final GetSerialResponse response);
    }

    /** シリアル番号取得レスポンス.  */
    public static class GetSerialResponse {
        /**
         * Value from the stored WatchInfo, replaced by the fetched serial when one is obtained
         * (which can be "NG").
         */
        public String mSavedSerial = null;
        /**
         * Serial from this server call only: null when none was fetched, "NG" when the server
         * reported status "0".
         */
        public String mGetSerial = null;
        /**
         * Starts as the stored value and is overwritten, possibly with null, only once a 200 reply
         * has been fully parsed.
         */
        public String mModelNameGlobal = null;
        public String mWarrantyStartDate = null;
        public String mWarrantyPeriod = null;
    }

    /**
     * Must be called on a thread with a Looper, because the Handler created here binds to it.
     */
    public WatchSerialGetter(final GattClientService service) {
        mGattClientService = service;
        mExecutor = Executors.newSingleThreadExecutor();
        mCallbackHandler = new Handler();
    }

    /**
     * Posting instead of calling directly keeps callbacks off the executor thread, even when a
     * request fails early.
     */
    private void callback(final IOnResultCallback callback, final boolean success) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success);
            }
        });
    }

    private void callback(final OnGetSerialCallback callback, final GetSerialResponse response) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(response);
            }
        });
    }

    /**
     * Returns true only when the URL-decoded "status" is exactly "1"; a missing key throws
     * JSONException, which the caller treats as failure.
     */
    private boolean parseDeletePersonalInfoResponse(final String resultData)
            throws UnsupportedEncodingException, JSONException {
        final JSONObject json = new JSONObject(resultData);

        final String status = URLDecoder.decode(json.getString(KEY_STATUS), ENCODE_CHARSET);
        Log.d(Tag.OTHER, "WatchSerialGetter status: " + status);
        return VALUE_STATUS_SUCCESS.equals(status);
    }

    /**
     * All four output fields are assigned only after every decode and decrypt has finished, so an
     * exception part-way leaves the response holding the stored values it started with.
     */
    private void parseResponseAndSave(final BluetoothDevice device, final String resultData,
                                      final GetSerialResponse response)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            JSONException {
        final JSONObject json = new JSONObject(resultData);

        // Any status other than "0" or "1" skips both branches, so all four results stay null and
        // the stored values in the response are overwritten with null.
        final String status = URLDecoder.decode(json.getString(KEY_STATUS), ENCODE_CHARSET);
        Log.d(Tag.OTHER, "WatchSerialGetter status: " + status);
        String serial = null;
        String modelNameGlobal = null;
        String warrantyStartDate = null;
        String warrantyPeriod = null;
        if (VALUE_STATUS_FAILED.equals(status)) {
            // The marker is treated as a real serial below: it is copied into mSavedSerial and,
            // for a paired watch, saved.
            serial = "NG";
        } else if (VALUE_STATUS_SUCCESS.equals(status)) {
            // getString throws if the key is absent, so a success reply missing any of the four
            // keys aborts the whole parse.
            final String encodedSerial = URLDecoder.decode(json.getString(KEY_SERIAL), ENCODE_CHARSET);
            serial = AWSEncryptionUtil.decrypt(encodedSerial);
            Log.d(Tag.OTHER, "WatchSerialGetter serial: " + encodedSerial + ", " + serial);
            // A decrypted empty string counts as absent, so every stored field is either null or
            // non-empty.
            if (TextUtils.isEmpty(serial)) {
                serial = null;
            }
            final String encodedModelNameGlroba =
                    URLDecoder.decode(json.getString(KEY_MODEL_NAME_GLOBAL), ENCODE_CHARSET);
            modelNameGlobal = AWSEncryptionUtil.decrypt(encodedModelNameGlroba);
            Log.d(Tag.OTHER, "WatchSerialGetter modelNameGlobal: " + encodedModelNameGlroba + ", "
                    + modelNameGlobal);
            if (TextUtils.isEmpty(modelNameGlobal)) {
                modelNameGlobal = null;
            }
            final String encodedWarrantyStartDate = 
                    URLDecoder.decode(json.getString(KEY_WARRANTY_START_DATE), ENCODE_CHARSET);
            warrantyStartDate = AWSEncryptionUtil.decrypt(encodedWarrantyStartDate);
            Log.d(Tag.OTHER, "WatchSerialGetter warrantyStartDate: " + encodedWarrantyStartDate + ", "
                    + warrantyStartDate);
            if (TextUtils.isEmpty(warrantyStartDate)) {
                warrantyStartDate = null;
            }
            final String encodedWarrantyPeriod = 
                    URLDecoder.decode(json.getString(KEY_WARRANTY_PERIOD), ENCODE_CHARSET);
            warrantyPeriod = AWSEncryptionUtil.decrypt(encodedWarrantyPeriod);
            Log.d(Tag.OTHER, "WatchSerialGetter warrantyStartDate: " + encodedWarrantyPeriod + ", "
                    + warrantyPeriod);
            if (TextUtils.isEmpty(warrantyPeriod)) {
                warrantyPeriod = null;
            }
        }

        // Overwrites the stored values taken in requestInternal, so a null here replaces an
        // earlier non-null value in the response.
        response.mGetSerial = serial;
        response.mModelNameGlobal = modelNameGlobal;
        response.mWarrantyStartDate = warrantyStartDate;
        response.mWarrantyPeriod = warrantyPeriod;
        // 取得できたシリアル番号保存
        if (serial != null) {
            // The watch record is persisted only when it is paired; an unpaired watch still gets
            // the fetched values in the response.
            response.mSavedSerial = serial;
            final WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
            if (watchInfo.isPaired()) {
                watchInfo.setSerial(serial);
                watchInfo.setModelNameGlobal(modelNameGlobal);
                watchInfo.setWarrantyStartDate(warrantyStartDate);
                watchInfo.setWarrantyPeriod(warrantyPeriod);
                mGattClientService.saveWatchInfo(watchInfo);
            }
        }
    }

    /**
     * Blocking work for requestDeletePersonalInfo; it runs on the executor thread and reports
     * exactly one boolean through the Handler.
     */
    final void requestDeletePersonalInfoInternal(final String moduleId, final IOnResultCallback callback) {
        if (null == moduleId) {
            // 必要な情報が得られなかった時は失敗にする
            Log.w(Tag.OTHER, "requestDeletePersonalInfo failed. ModuleId is null.");
            callback(callback, false);
            return;
        }

        // URL組み立て
        final String appId = mGattClientService.getPackageName();
        String encAppId = null;
        String encModuleId = null;

        try {
            // Both ids must encrypt; if the first call throws, the second never runs and
            // encModuleId stays null, which the check below catches.
            encAppId = AWSEncryptionUtil.encrypt(appId);
            encModuleId = AWSEncryptionUtil.encrypt(moduleId);
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
        }

        Log.d(Tag.OTHER, "WatchSerialGetter delete appId: " + appId + ", " + encAppId);
        Log.d(Tag.OTHER, "WatchSerialGetter delete moduleId: " + moduleId + ", " + encModuleId);

        if (encAppId == null || encModuleId == null) {
            // 必要な情報が得られなかった時は失敗にする
            Log.w(Tag.OTHER, "requestDeletePersonalInfo failed encrypt id.");
            callback(callback, false);
            return;
        }

        // 必要な情報が得られたらJSONから詳細情報を取得
        HttpURLConnection httpUrlConnection = null;
        // Stays false unless the server answers 200 and the body's status is "1", so network, JSON
        // and decode errors all report false.
        boolean isSuccess = false;
        try {
            final String id = URLEncoder.encode(encAppId, ENCODE_CHARSET);
            final String moduleid = URLEncoder.encode(encModuleId, ENCODE_CHARSET);
            // The configuration may replace the default endpoint, so the request can go to a
            // different host than the constant.
            final URL url = new URL(CasioLib.getInstance().getConfig().getServerUrl(SERVER_URL_DELETE));
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read each get 5000 ms (5 s), so a stalled server delays the queued next
            // request by up to about 10 s.
            httpUrlConnection.setConnectTimeout(TIMEOUT);
            httpUrlConnection.setReadTimeout(TIMEOUT);
            httpUrlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.connect();

            // application/x-www-form-urlencodedの形式で直接書き込む
            final OutputStream outputStream = httpUrlConnection.getOutputStream();
            // 文字列出力するのでPrintStreamでラップ
            final PrintStream printStream = new PrintStream(outputStream, true, ENCODE_CHARSET);
            // URLEncoder has already escaped the values, so any '+', '/' or '=' in the ciphertext
            // is sent as %2B, %2F or %3D and the body splits cleanly on '&' and '='.
            final String send = String.format(Locale.ENGLISH, //
                    "%1$s=%2$s&%3$s=%4$s", //
                    KEY_APP_ID, id, KEY_MODULE_ID, moduleid);
            printStream.print(send);
            // close
            printStream.close();
            outputStream.close();
            Log.d(Tag.OTHER, "WatchSerialGetter delete send: " + send);

            // The body is read before the status is checked; for error statuses getInputStream
            // throws, which ends in the catch below.
            final int status = httpUrlConnection.getResponseCode();
            final String resultData = ServerUtil.convertToString(httpUrlConnection.getInputStream());
            Log.d(Tag.OTHER, "WatchSerialGetter delete HttpStatusCode: " + status);
            Log.d(Tag.OTHER, "WatchSerialGetter delete ResponseData: " + resultData);
            if (status == HttpURLConnection.HTTP_OK) {
                isSuccess = parseDeletePersonalInfoResponse(resultData);
            }
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (null != httpUrlConnection) {
                httpUrlConnection.disconnect();
            }
        }

        // Reached on every path after the early returns, so the caller always gets one result.
        callback(callback, isSuccess);
    }

    /**
     * Same request flow as the delete call, but the response is filled first from the stored
     * WatchInfo, so failures still return the last known values.
     */
    final void requestInternal(final BluetoothDevice device, final OnGetSerialCallback callback) {
        final GetSerialResponse response = new GetSerialResponse();
        // Returns an all-null response; nothing is read or saved.
        if (device == null) {
            // 必要な情報が得られなかった時は空のレスポンスを返す
            Log.w(Tag.OTHER, "WatchSerialGetter failed. BluetoothDevice is null.");
            callback(callback, response);
            return;
        }
        // 現在の情報を取得
        final WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
        // Pre-filling here means an early return, a non-200 status or an exception all leave the
        // caller with the saved data and a null mGetSerial.
        response.mSavedSerial = watchInfo.getSerial();
        response.mModelNameGlobal = watchInfo.getModelNameGlobal();
        response.mWarrantyStartDate = watchInfo.getWarrantyStartDate();
        response.mWarrantyPeriod = watchInfo.getWarrantyPeriod();

        // URL組み立て
        final String moduleId = watchInfo.getModuleId();
        // The callback is posted before the log line; posting does not run it immediately, so the
        // order is harmless.
        if (null == moduleId) {
            // 必要な情報が得られなかった時は現在の情報を返す
            callback(callback, response);
            Log.w(Tag.OTHER, "WatchSerialGetter failed. ModuleId is null.");
            return;
        }

        final String appId = mGattClientService.getPackageName();
        String encAppId = null;
        String encModuleId = null;

        try {
            // If encryption throws, the ids stay null and the request is skipped below.
            encAppId = AWSEncryptionUtil.encrypt(appId);
            encModuleId = AWSEncryptionUtil.encrypt(moduleId);
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
        }

        Log.d(Tag.OTHER, "WatchSerialGetter appId: " + appId + ", " + encAppId);
        Log.d(Tag.OTHER, "WatchSerialGetter moduleId: " + moduleId + ", " + encModuleId);

        // Skips the network call and returns only the stored values.
        if (encAppId == null || encModuleId == null) {
            // 必要な情報が得られなかった時は現在の情報を返す
            Log.w(Tag.OTHER, "WatchSerialGetter failed encrypt id.");
            callback(callback, response);
            return;
        }

        // 必要な情報が得られたらJSONから詳細情報を取得
        HttpURLConnection httpUrlConnection = null;
        try {
            final String id = URLEncoder.encode(encAppId, ENCODE_CHARSET);
            final String moduleid = URLEncoder.encode(encModuleId, ENCODE_CHARSET);
            // Same endpoint override as the delete request, applied to the warranty endpoint.
            final URL url = new URL(CasioLib.getInstance().getConfig().getServerUrl(SERVER_URL));
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(TIMEOUT);
            httpUrlConnection.setReadTimeout(TIMEOUT);
            httpUrlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.connect();

            // application/x-www-form-urlencodedの形式で直接書き込む
            final OutputStream outputStream = httpUrlConnection.getOutputStream();
            // 文字列出力するのでPrintStreamでラップ
            final PrintStream printStream = new PrintStream(outputStream, true, ENCODE_CHARSET);
            // Builds a body of the form AppID=<encoded>&ModuleID=<encoded>, using the English
            // locale.
            final String send = String.format(Locale.ENGLISH, //
                    "%1$s=%2$s&%3$s=%4$s", //
                    KEY_APP_ID, id, KEY_MODULE_ID, moduleid);
            printStream.print(send);
            // close
            printStream.close();
            outputStream.close();
            Log.d(Tag.OTHER, "WatchSerialGetter send: " + send);

            final int status = httpUrlConnection.getResponseCode();
            final String resultData = ServerUtil.convertToString(httpUrlConnection.getInputStream());
            Log.d(Tag.OTHER, "WatchSerialGetter HttpStatusCode: " + status);
            Log.d(Tag.OTHER, "WatchSerialGetter ResponseData: " + resultData);
            // A status other than 200 leaves the response untouched, so the stored values are
            // returned and nothing is saved.
            if (status == HttpURLConnection.HTTP_OK) {
                parseResponseAndSave(device, resultData, response);
            }
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
        } finally {
            if (null != httpUrlConnection) {
                httpUrlConnection.disconnect();
            }
        }

        // Posted on every path that reaches here, including after a caught exception.
        callback(callback, response);
    }

    /** 破棄 */
    public void close() {
        // Queued requests still run and post their callbacks, but any request submitted after this
        // is rejected by the executor with an exception.
        mExecutor.shutdown();
    }

    /**
     * シリアル取得処理を実行.
     *
     * @param device
     *            BluetoothDevice
     * @param callback
     *            OnGetSerialCallback
     */
    public void request(final BluetoothDevice device, final OnGetSerialCallback callback) {
        // Returns at once; the lookup runs later on the worker thread, after any requests queued
        // before it.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestInternal(device, callback);
            }
        });
    }

    /**
     * 個人情報削除を実行.
     *
     * @param moduleId
     *            moduleID
     * @param callback
     *            IOnResultCallback
     */
    public void requestDeletePersonalInfo(final String moduleId, final IOnResultCallback callback) {
        // Shares the queue with request, so a delete queued after a lookup runs only once that
        // lookup finishes or times out.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestDeletePersonalInfoInternal(moduleId, callback);
            }
        });
    }
}
