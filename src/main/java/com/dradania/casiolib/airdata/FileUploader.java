/*
 * Downloads airdata (DstRule, LeapSecond, and per-device-type DstId, WatchSoft, Map, SonyFirm,
 * CasioFirm and BleFirm files) from either an AWS S3 bucket or a plain server URL, checks it,
 * swaps it into local folders, and also deletes such data on request. The static entry points hand
 * work to one singleton, whose single-thread executor runs update() and posts the combined Result
 * back through a Handler. Each per-type update method follows one pattern: stage files in a tmp
 * subfolder, compare the remote version file with the local version, fetch and verify the setting
 * and data files, fetch the version file again, then delete the old files and rename the staged
 * ones into place. AWS downloads are asynchronous, so each step blocks on a CountDownLatch and
 * then reads one shared success flag that only the most recently created AWSTransferListener may
 * write.
 */
package com.dradania.casiolib.airdata;

import android.content.Context;
import android.os.Handler;

import com.dradania.casiolib.airdata.AirData.Type;
import com.dradania.casiolib.airdata.AirDataConfig.BleFirmwareDataFiles.BleFirm;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstId;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.LeapSecond;
import com.dradania.casiolib.airdata.AirDataConfig.GpsFirmwareDataFiles.CasioFirm;
import com.dradania.casiolib.airdata.AirDataConfig.GpsFirmwareDataFiles.SonyFirm;
import com.dradania.casiolib.airdata.AirDataConfig.GpsMapDataFiles;
import com.dradania.casiolib.airdata.AirDataConfig.WatchSoftFiles.WatchSoft;
import com.dradania.casiolib.airdata.blefirmware.BleFirmSetting;
import com.dradania.casiolib.airdata.blefirmware.BleFirmVersion;
import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.airdata.dstinfo.DstHistory;
import com.dradania.casiolib.airdata.dstinfo.DstIdSetting;
import com.dradania.casiolib.airdata.dstinfo.DstIdVersion;
import com.dradania.casiolib.airdata.dstinfo.DstInfo;
import com.dradania.casiolib.airdata.dstinfo.DstRamadan;
import com.dradania.casiolib.airdata.dstinfo.DstRules;
import com.dradania.casiolib.airdata.dstinfo.DstSelections;
import com.dradania.casiolib.airdata.dstinfo.DstVersion;
import com.dradania.casiolib.airdata.dstinfo.LeapSecondVersion;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmVersion;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmSetting;
import com.dradania.casiolib.airdata.gpsfirmware.SonyFirmVersion;
import com.dradania.casiolib.airdata.gpsmap.MapSetting;
import com.dradania.casiolib.airdata.gpsmap.MapVersion;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftSetting;
import com.dradania.casiolib.airdata.watchsoft.WatchSoftVersion;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.ServerUtil.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class FileUploader {

    /**
     * Name of the staging subfolder created inside each data folder. Every download lands here
     * first, so installed files are touched only after all checks of one update pass have
     * succeeded. Each update method deletes and recreates it at the start, which discards
     * leftovers from an earlier run that stopped partway.
     */
    private static final String OUTPUT_TEMP_FOLDER_NAME = "tmp";

    /**
     * Sole instance. All static entry points go through it, so every update shares one executor,
     * one Downloader and one AWS result flag.
     */
    private static final FileUploader INSTANCE = new FileUploader();

    /**
     * Upper bound that each AWS download step waits on its latch: 20 seconds, i.e. 20000 ms. It
     * applies per step, not per update. A BleFirm update that runs to the end over AWS has four
     * steps, so it can wait up to 80 seconds; SonyFirm has five steps, so up to 100 seconds. On
     * expiry the flag normally still holds the false written before the download, so the step
     * counts as failed.
     */
    private static final long TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(20);

    /**
     * Entry point that respects the user's auto-download preference. The listener is always called
     * exactly once on the shown paths: either later through the Handler, or right away on this
     * thread.
     */
    public static void uploadAsync(final Context context, final Set<AirData.Type> updateTypes,
            final IOnFileUploadedListener listener) {
        // Checked on every call, so turning the preference off stops new updates but does not
        // cancel one already queued on the executor.
        if (CasioLibPrefs.isAirDataAutoDownloadEnabled(context)) {
            // The Handler is created here, on the caller's thread, so the result is later
            // delivered back on that same thread; under Android's Handler rules that thread must
            // have a Looper.
            INSTANCE.run(context, updateTypes, listener, new Handler());
        }
        else {
            // Disabled case: the listener runs synchronously on the calling thread with FAILED and
            // false, before this method returns.
            listener.onFileUploaded(Result.FAILED, false);
        }
    }

    /**
     * Same as uploadAsync but ignores the auto-download preference, so the update is always queued
     * on the executor.
     */
    public static void uploadForceAsync(final Context context, final Set<AirData.Type> updateTypes,
            final IOnFileUploadedListener listener) {
        INSTANCE.run(context, updateTypes, listener, new Handler());
    }

    /**
     * Removes the whole local airdata directory, then reloads DstRule and LeapSecond data into the
     * shared DstInfo so its in-memory state follows what is now on disk.
     */
    public static void deleteAllData(final Context c) {
        Log.d(Log.Tag.OTHER, "FileUploader.deleteAllData()");
        CasioLibUtil.deleteFile(AirDataConfig.getLocalDir(c, false));
        DstInfo dstInfo = CasioLib.getInstance().getAirData().getDstInfo();
        // The reloads must come after the delete; calling them first would keep the removed data
        // in memory.
        dstInfo.loadDstRuleData(c);
        dstInfo.loadLeapSecondData(c);
    }

    /**
     * Deletes the downloaded files of one airdata type. DstRule and LeapSecond folders are not
     * keyed by device type, so they are deleted under the DstInfo file lock and then reloaded; for
     * DST_INFO the DstId folder of the given deviceType is removed too. Every other type removes
     * only folders of the given deviceType, and a type with no branch here removes nothing.
     */
    public static void deleteDownloadData(final Context c, final AirData.Type dataType,
            final DeviceType deviceType) {
        Log.d(Log.Tag.OTHER, "FileUploader.deleteDownloadData() start airdata-type=" + dataType
                + ", device-type=" + deviceType);

        if (dataType == AirData.Type.DST_INFO) {
            final CasioLib lib = CasioLib.getInstance();
            // Holding this lock keeps these deletes from interleaving with updateDstRule's
            // delete-and-rename, which locks the same object.
            synchronized (lib.getAirData().getDstInfo().getDstFileLockObject()) {
                for (final AirDataConfig.DstInfoFiles.DstRule file : AirDataConfig.DstInfoFiles.DstRule
                        .sortFiles()) {
                    // MAP_POINT is skipped here just as in updateDstRule, so this delete leaves it
                    // in place and the update in this class never replaces it.
                    if (file == AirDataConfig.DstInfoFiles.DstRule.MAP_POINT) {
                        continue;
                    }
                    CasioLibUtil.deleteFile(file.getLocalFile(c, false));
                }
            }
            // The reload runs after the lock is released, matching the order updateDstRule uses
            // after its renames.
            lib.getAirData().getDstInfo().loadDstRuleData(c);
            // Only this device type's DstId folder is removed; DstId files of other device types
            // stay.
            CasioLibUtil.deleteFile(DstId.getLocalDir(c, false, deviceType));
        }
        else if (dataType == AirData.Type.LEAP_SECOND) {
            final CasioLib lib = CasioLib.getInstance();
            synchronized (lib.getAirData().getDstInfo().getDstFileLockObject()) {
                // Deleting the folder also removes its tmp staging subfolder, since that lives
                // inside it.
                CasioLibUtil.deleteFile(LeapSecond.getLocalDir(c, false));
            }
            // Reloads after the lock, so DstInfo no longer holds the deleted leap second data.
            lib.getAirData().getDstInfo().loadLeapSecondData(c);
        }
        else {
            final List<File> deleteFolders = new ArrayList<>();
            if (dataType == AirData.Type.WATCH_SOFT) {
                // One folder per protect version that has stored data for this device type, so
                // every stored protect version of WatchSoft is removed, not just the one the watch
                // currently reports.
                final int[] versions = WatchSoft.getHasDataProtectVersions(c, deviceType);
                for (final int protectVersion : versions) {
                    deleteFolders.add(WatchSoft.getLocalDir(c, false, deviceType, protectVersion));
                }
            }
            else if (dataType == AirData.Type.MAP) {
                deleteFolders.add(GpsMapDataFiles.Map.getLocalDir(c, false, deviceType));
            }
            else if (dataType == AirData.Type.SONY_FIRM) {
                deleteFolders.add(SonyFirm.getLocalDir(c, false, deviceType));
            }
            else if (dataType == AirData.Type.CASIO_FIRM) {
                deleteFolders.add(CasioFirm.getLocalDir(c, false, deviceType));
            }
            else if (dataType == AirData.Type.BLE_FIRM) {
                deleteFolders.add(BleFirm.getLocalDir(c, false, deviceType));
            }
            // Each folder is removed together with its tmp subfolder and any data file named by
            // its old setting.
            for (final File folder : deleteFolders) {
                CasioLibUtil.deleteFile(folder);
            }
        }


        Log.d(Log.Tag.OTHER, "FileUploader.deleteDownloadData() end");
    }

    // ---------------------------------------------------------------------------------------------

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Used in two forms. The AWS form takes a key, bucket, target file and TransferListener, and
     * its outcome arrives only through the listener. The URL form returns a success flag that the
     * code uses directly. Only the executor thread calls it.
     */
    private final Downloader mDownloader = new Downloader();

    /**
     * Outcome of the current AWS download step. It is written by AWSTransferListener on whatever
     * thread the transfer library calls back on, and reset to false by each step on the executor
     * thread; volatile lets the executor see the callback thread's write.
     */
    private volatile boolean mIsAWSS3DownloadSuccessed = false;

    /** The listener of the transfer now being waited for; guarded by this instance. */
    private AWSTransferListener mCurrentListener = null;

    /**
     * Read right after a latch wait; true only if the listener registered for this step reported
     * COMPLETED before the read.
     */
    private boolean isAWSSS3DownloadSuccessed() {
        return mIsAWSS3DownloadSuccessed;
    }

    /**
     * Queues one update on the single-thread executor, so calls made back to back run one after
     * another and never overlap. That serial order is what lets all steps share
     * mIsAWSS3DownloadSuccessed and mCurrentListener. The result is posted to the given Handler
     * instead of being delivered on the worker thread.
     */
    private void run(final Context context, final Set<Type> updateTypes,
            final IOnFileUploadedListener listener, final Handler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and blocks it for all downloads of this update.
                final ResultInfo result = update(context, updateTypes);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If update throws, this post never happens and the listener is not
                        // called.
                        listener.onFileUploaded(result.mResult, result.mUpdateDstRule);
                    }
                });
            }
        });
    }

    /**
     * Runs every requested update and folds the outcomes into one ResultInfo. Shared DstRule and
     * LeapSecond data are updated at most once per call. Then each paired watch of a supported
     * device type gets its DstId update and, when the AWS or test server is selected, its
     * WatchSoft, Map, SonyFirm, CasioFirm and BleFirm updates. It is package-private and
     * synchronous.
     */
    final ResultInfo update(final Context c, final Set<Type> updateTypes) {
        // Read once here only to gate the per-watch updates. Each download step reads the AWS
        // preference again when it chooses between S3 and a server URL.
        final boolean useAWSS3 = CasioLibPrefs.isUseAirDataAWSServer(c);
        // Passed down so that keys, buckets and URLs come from the test or the production set.
        final boolean useTestServer = CasioLibPrefs.isUseAirDataTestServer(c);
        Log.d(Log.Tag.OTHER, "FileUploader - update() useAWSServer=" + useAWSS3 + ", useTestServer="
                + useTestServer + ", updateTypes=" + updateTypes);
        final List<Result> results = new ArrayList<>();
        // Stays SUCCESS_NO_UPDATE when DST_INFO is not requested, which makes the returned DST
        // flag false in that case.
        Result dstRuleUpdate = Result.SUCCESS_NO_UPDATE;
        // Set to true and not reassigned in this method, so the returned DST flag depends only on
        // dstRuleUpdate.
        boolean updateDstRule = true;
        if (updateTypes.contains(Type.DST_INFO)) {
            // The DstRule result is kept separately as well as added to results, because it alone
            // decides mUpdateDstRule.
            dstRuleUpdate = updateDstRule(c, useTestServer);
            results.add(dstRuleUpdate);
            Log.d(Log.Tag.OTHER, "update status DstRule=" + results.get(results.size() - 1));
        }
        if (updateTypes.contains(Type.LEAP_SECOND)) {
            // LeapSecond runs after DstRule; both lock the same DstInfo object, but only one at a
            // time since they run on this one thread.
            results.add(updateLeapSecond(c, useTestServer));
            Log.d(Log.Tag.OTHER, "update status LeapSecond=" + results.get(results.size() - 1));
        }

        {
            // Folders already handled in this call. Several paired watches can share a device
            // type, and each per-type update marks its folder here, so the second watch gets
            // SUCCESS_NO_UPDATE without any download. The first outcome is already in results, so
            // a FAILED first attempt still makes the whole update FAILED.
            Set<File> checked = new HashSet<>();
            final CasioLib lib = CasioLib.getInstance();
            // With no paired watches, only the DstRule and LeapSecond results count toward the
            // final result.
            for (final WatchInfo watch : lib.getDBHelper().getPairedWatchInfoList()) {
                // 対象機種かチェック
                final DeviceType deviceType = DeviceType.getDeviceType(watch.getDeviceName());
                // A device name that maps to no DeviceType gives null and is skipped the same way
                // as a type that does not use all airdata files.
                if ((deviceType == null) || !deviceType.isUseAirDataAllFile()) {
                    // 対象機種ではない
                    continue;
                }
                // 端末毎のチェック
                if (updateTypes.contains(Type.DST_INFO) &&
                        AirData.isEnableAirDataForDeviceType(Type.DST_INFO, deviceType)) {
                    // DstId is updated even when neither the AWS nor the test server is selected,
                    // unlike the types below.
                    results.add(updateDstId(c, useTestServer, deviceType, checked));
                    Log.d(Log.Tag.OTHER, "update status DstId=" + results.get(results.size() - 1));
                }
                // With both preferences off, the remaining per-device updates are skipped for this
                // watch and add nothing to results, so they cannot cause FAILED.
                if (!useAWSS3 && !useTestServer) {
                    continue;
                }
                if (updateTypes.contains(Type.WATCH_SOFT) &&
                        AirData.isEnableAirDataForDeviceType(Type.WATCH_SOFT, deviceType)) {
                    // The protect version comes from the cached value of the watch's version
                    // information characteristic, not from a new read over Bluetooth.
                    final byte[] value = watch.getRemoteValueCache().get(GattUuid.CASIO_WATCH_FEATURES_SERVICE,
                            GattUuid.CASIO_VERSION_INFORMATION);
                    final int protectVersion = RemoteCasioWatchFeaturesService.VersionInformation
                            .PROTECT_WATCH_SOFT.getVersion(value);
                    // A negative protect version skips WatchSoft and adds no result.
                    if (protectVersion >= 0) {
                        results.add(updateWatchSoft(c, useTestServer, deviceType, protectVersion, checked));
                        Log.d(Log.Tag.OTHER, "update status WatchSoft=" + results.get(results.size() - 1));
                    }
                }
                if (updateTypes.contains(Type.MAP) &&
                        AirData.isEnableAirDataForDeviceType(Type.MAP, deviceType)) {
                    // Each remaining type is added only when requested and enabled for this device
                    // type; the checks for each watch run in this fixed order: WatchSoft, Map,
                    // SonyFirm, CasioFirm, BleFirm.
                    results.add(updateMap(c, useTestServer, deviceType, checked));
                    Log.d(Log.Tag.OTHER, "update status Map=" + results.get(results.size() - 1));
                }
                if (updateTypes.contains(Type.SONY_FIRM) &&
                        AirData.isEnableAirDataForDeviceType(Type.SONY_FIRM, deviceType)) {
                    results.add(updateSonyFirm(c, useTestServer, deviceType, checked));
                    Log.d(Log.Tag.OTHER, "update status SonyFirm=" + results.get(results.size() - 1));
                }
                if (updateTypes.contains(Type.CASIO_FIRM) &&
                        AirData.isEnableAirDataForDeviceType(Type.CASIO_FIRM, deviceType)) {
                    results.add(updateCasioFirm(c, useTestServer, deviceType, checked));
                    Log.d(Log.Tag.OTHER, "update status CasioFirm=" + results.get(results.size() - 1));
                }
                if (updateTypes.contains(Type.BLE_FIRM) &&
                        AirData.isEnableAirDataForDeviceType(Type.BLE_FIRM, deviceType)) {
                    results.add(updateBleFirm(c, useTestServer, deviceType, checked));
                    Log.d(Log.Tag.OTHER, "update status BleFirm=" + results.get(results.size() - 1));
                }
            }
        }

        final ResultInfo info = new ResultInfo();
        // FAILED takes priority over SUCCESS_UPDATE, which takes priority over SUCCESS_NO_UPDATE.
        // Example: [SUCCESS_NO_UPDATE, SUCCESS_UPDATE] gives SUCCESS_UPDATE; adding one FAILED
        // gives FAILED; an empty list, when nothing ran, gives SUCCESS_NO_UPDATE.
        info.mResult = results.contains(Result.FAILED)? Result.FAILED :
                results.contains(Result.SUCCESS_UPDATE)? Result.SUCCESS_UPDATE : Result.SUCCESS_NO_UPDATE;
        // True only when this call actually replaced the DstRule files; an update of DstId or any
        // other type alone leaves it false.
        info.mUpdateDstRule = dstRuleUpdate == Result.SUCCESS_UPDATE && updateDstRule;
        Log.d(Log.Tag.OTHER, "FileUploader - update() return result=" + info.mResult
                + ", updateDstRule=" + info.mUpdateDstRule);
        return info;
    }

    /**
     * Brings the BleFirm files of one device type up to the remote copy. Steps: skip if the folder
     * was already handled, fetch the remote version file, compare with the local version, fetch
     * the setting, fetch the data file named by the setting and check its MD5, fetch the version
     * file again, then replace the old files with the staged ones. A failure before the deletes
     * leaves the installed files as they were.
     */
    private Result updateBleFirm(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateBleFirm() device-type=" + deviceType);
        // Logs the current corrected time in UTC with an ACCS tag; it does not affect the result.
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                        TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        final File folder = BleFirm.getLocalDir(c, false, deviceType);
        // Repeat visits return SUCCESS_NO_UPDATE. The folder is marked before any download, so a
        // failed first attempt is not retried within the same update.
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        // File.mkdirs returns false when the folder already exists, so a tmp folder that survived
        // this delete also ends in FAILED.
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final BleFirmVersion localVersion = BleFirmVersion.load(c, deviceType);
        final File tempVersion =
                new File(tempFolder, BleFirm.VERSION.getFileName(deviceType));
        // The preference is read again at each step, so it decides S3 or URL for this step alone.
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            // One-shot latch for this step; the listener counts it down on completion, failure,
            // cancel or error.
            final CountDownLatch latch = new CountDownLatch(1);
            // Creating the listener registers it as the current one, which stops callbacks from
            // earlier listeners from changing the flag.
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            // Reset after the listener is registered and before the transfer starts, so a true
            // left over from a previous step cannot leak into this one.
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update BlesFirm version check key=" +
                    BleFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    BleFirm.getAWSS3Bucket(useTestServer));
            // The AWS form returns at once; the outcome arrives only through the listener, so no
            // return value is used.
            mDownloader.download(c,
                    BleFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    BleFirm.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                // Waits at most TIMEOUT_TIME. A timeout returns without an exception and just
                // falls through, so the flag alone decides the outcome.
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                // An interrupt is only printed; the step then goes on to the flag check as after a
                // timeout.
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update BleFirm version check url=" +
                    BleFirm.VERSION.getServerUrl(useTestServer, deviceType));
            // The URL form is synchronous and reports success directly, so no latch is needed.
            if (!mDownloader
                    .download(BleFirm.VERSION.getServerUrl(useTestServer, deviceType), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            // checkFile returns the version number from the file, which is compared with
            // getAppVersion, or a negative value when the file is not valid.
            final int appVersion = BleFirmVersion.checkFile(tempVersion);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Only equality counts as up to date. Example: local 3 and cloud 3 give
            // SUCCESS_NO_UPDATE; cloud 4, or even cloud 2, goes on to a full update.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        // The version file is removed now and fetched again at the end, so the installed version
        // file is the one fetched after the setting and data.
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, BleFirm.SETTING.getFileName(deviceType));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update BleFirm setting key=" +
                    BleFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    BleFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    BleFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType),
                    BleFirm.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update BleFirm setting url=" +
                    BleFirm.SETTING.getServerUrl(useTestServer, deviceType));
            success = mDownloader.download(
                    BleFirm.SETTING.getServerUrl(useTestServer, deviceType), tempSetting);
        }
        // A reported download success is not enough; checkFile must also accept the content before
        // the setting is parsed.
        if (!success || !BleFirmSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        // The setting names the data file and carries its expected MD5, which drive the next two
        // steps.
        final BleFirmSetting cloudSetting = BleFirmSetting.load(tempSetting);
        // The staged data file keeps the name given by the setting, and it is installed under that
        // same name.
        final File tempData = new File(tempFolder, cloudSetting.getFileName());
        // データファイルをダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update BleFirm data key=" +
                    BleFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()) + ", bucket=" +
                    BleFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    BleFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()),
                    BleFirm.getAWSS3Bucket(useTestServer),
                    tempData, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update BleFirm data url=" +
                    BleFirm.getServerUrl(useTestServer, deviceType, cloudSetting.getFileName()));
            success = mDownloader
                    .download(BleFirm.getServerUrl(useTestServer, deviceType,
                            cloudSetting.getFileName()), tempData);
        }
        // A reported success without a file on disk still fails, since the checksum needs the
        // file.
        if (!success || !tempData.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempData);
            // Compares the MD5 of the staged file with the checksum in the setting; a mismatch
            // aborts before anything installed is touched.
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSum(), checksum)) {
                Log.d(Log.Tag.OTHER, "mismatch checksum. checksum1=" + cloudSetting.getCheckSum() +
                        ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion = new File(tempFolder, BleFirm.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update BleFirm version key=" +
                    BleFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    BleFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    BleFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    BleFirm.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update BleFirm version url=" +
                    BleFirm.VERSION.getServerUrl(useTestServer, deviceType));
            success = mDownloader
                    .download(BleFirm.VERSION.getServerUrl(useTestServer, deviceType), newVersion);
        }
        // Here the new version file only has to be valid; its number is not compared with the
        // first fetch.
        if (!success || (BleFirmVersion.checkFile(newVersion) < 0)) {
            return Result.FAILED;
        }


        final File orgSetting =
                BleFirm.SETTING.getLocalFile(c, false, deviceType);
        // Read while the old setting file still exists; it supplies the name of the currently
        // installed data file for the delete below.
        final BleFirmSetting local = BleFirmSetting.load(c, false, deviceType);
        final File orgVersion =
                BleFirm.VERSION.getLocalFile(c, false, deviceType);

        // From here the old files are gone. If a rename below fails, the folder holds only part of
        // the new set and FAILED is returned.
        CasioLibUtil.deleteFile(orgSetting);
        if (local != null) {
            // The old data file is found by the old setting's name; when no setting was installed,
            // no old data file is deleted.
            CasioLibUtil.deleteFile(new File(folder, local.getFileName()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        move.put(tempSetting, orgSetting);
        move.put(tempData, new File(folder, cloudSetting.getFileName()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            // File.renameTo reports failure by returning false instead of throwing; the first
            // false stops the loop with FAILED.
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        // Re-reads the installed version only for the log line; null is logged as -1.
        final BleFirmVersion nextVersion = BleFirmVersion.load(c, deviceType);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                (nextVersion == null ? -1 : nextVersion.getAppVersion()));
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Same pipeline as updateBleFirm, with CasioFirm keys, URLs and the CasioFirmVersion and
     * CasioFirmSetting parsers; the folder is keyed by device type only.
     */
    private Result updateCasioFirm(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateCasioFirm() device-type=" + deviceType);
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        final File folder = CasioFirm.getLocalDir(c, false, deviceType);
        // Two paired watches of one device type resolve to the same folder, so only the first
        // triggers downloads.
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        // Leftover staged files from a run that stopped after a failed check are removed here.
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final CasioFirmVersion localVersion = CasioFirmVersion.load(c, deviceType);
        final File tempVersion =
                new File(tempFolder, CasioFirm.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update CasioFirm version check key=" +
                    CasioFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    CasioFirm.getAWSS3Bucket(useTestServer));
            // Key and bucket both depend on useTestServer, so the test and production copies come
            // from separate places.
            mDownloader.download(c,
                    CasioFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    CasioFirm.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update CasioFirm version check url=" +
                    CasioFirm.VERSION.getServerUrl(useTestServer, deviceType));
            if (!mDownloader.download(
                    CasioFirm.VERSION.getServerUrl(useTestServer, deviceType), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            // A negative value marks the remote version file as unusable; the update ends as
            // FAILED with nothing replaced.
            final int appVersion = CasioFirmVersion.checkFile(tempVersion);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // With no local CasioFirm version installed, localVersion is null and the update goes
            // ahead whatever appVersion is.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, CasioFirm.SETTING.getFileName(deviceType));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update CasioFirm setting key=" +
                    CasioFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    CasioFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    CasioFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType),
                    CasioFirm.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update CasioFirm setting url=" +
                    CasioFirm.SETTING.getServerUrl(useTestServer, deviceType));
            success = mDownloader.download(
                    CasioFirm.SETTING.getServerUrl(useTestServer, deviceType), tempSetting);
        }
        // Short-circuit order: checkFile runs only when the download reported success.
        if (!success || !CasioFirmSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        // Parsed only after checkFile accepted the staged file, so getFileName and getCheckSum
        // below read a validated setting.
        final CasioFirmSetting cloudSetting = CasioFirmSetting.load(tempSetting);
        final File tempData = new File(tempFolder, cloudSetting.getFileName());
        // データファイルをダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update CasioFirm data key=" +
                    CasioFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()) + ", bucket=" +
                    CasioFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    CasioFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()),
                    CasioFirm.getAWSS3Bucket(useTestServer),
                    tempData, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update CasioFirm data url=" +
                    CasioFirm.getServerUrl(useTestServer, deviceType, cloudSetting.getFileName()));
            success = mDownloader
                    .download(CasioFirm.getServerUrl(useTestServer, deviceType,
                            cloudSetting.getFileName()), tempData);
        }
        if (!success || !tempData.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempData);
            // A mismatch leaves the staged files in tmp; they are removed at the start of the next
            // run.
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSum(), checksum)) {
                Log.d(Log.Tag.OTHER, "mismatch checksum. checksum1=" + cloudSetting.getCheckSum() +
                        ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion = new File(tempFolder, CasioFirm.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update CasioFirm version key=" +
                    CasioFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    CasioFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    CasioFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    CasioFirm.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update CasioFirm version url=" +
                    CasioFirm.VERSION.getServerUrl(useTestServer, deviceType));
            success = mDownloader
                    .download(CasioFirm.VERSION.getServerUrl(useTestServer, deviceType), newVersion);
        }
        // Any step reaching FAILED from here upward has not yet deleted an installed file.
        if (!success || (CasioFirmVersion.checkFile(newVersion) < 0)) {
            return Result.FAILED;
        }


        final File orgSetting =
                CasioFirm.SETTING.getLocalFile(c, false, deviceType);
        // Must be read before orgSetting is deleted below, because it holds the name of the data
        // file currently installed.
        final CasioFirmSetting local = CasioFirmSetting.load(c, false, deviceType);
        final File orgVersion =
                CasioFirm.VERSION.getLocalFile(c, false, deviceType);

        CasioLibUtil.deleteFile(orgSetting);
        if (local != null) {
            CasioLibUtil.deleteFile(new File(folder, local.getFileName()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        move.put(tempSetting, orgSetting);
        // The new data file may have a different name from the old one, which is why the old one
        // is deleted by its own name above.
        move.put(tempData, new File(folder, cloudSetting.getFileName()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        // Logged only; the return value does not depend on this reload.
        final CasioFirmVersion nextVersion = CasioFirmVersion.load(c, deviceType);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                (nextVersion == null ? -1 : nextVersion.getAppVersion()));
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Same pipeline for the DstId files of one device type. Unlike DstRule and LeapSecond, the
     * swap here runs without the DstInfo file lock, and nothing is reloaded into DstInfo
     * afterwards.
     */
    private Result updateDstId(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateDstId() device-type=" + deviceType);
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        // This folder is also the key in checked, and it is the same folder deleteDownloadData
        // removes for DST_INFO.
        final File folder = DstId.getLocalDir(c, false, deviceType);
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final DstIdVersion localVersion = DstIdVersion.load(c, deviceType);
        final File tempVersion =
                new File(tempFolder, DstId.VERSION.getFileName(deviceType));
        // The AWS and URL branches write the same staging file; only the way success is learned
        // differs.
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update DstId version check key=" +
                    DstId.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    DstId.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    DstId.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    DstId.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update DstId version check url=" +
                    DstId.VERSION.getServerUrl(useTestServer, deviceType));
            if (!mDownloader
                    .download(DstId.VERSION.getServerUrl(useTestServer, deviceType), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            final int appVersion = DstIdVersion.checkFile(tempVersion);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Example: local version 7 and remote 7 stop here with SUCCESS_NO_UPDATE; remote 8
            // continues to the setting download.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, DstId.SETTING.getFileName(deviceType));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update DstId setting key=" +
                    DstId.SETTING.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    DstId.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    DstId.SETTING.getAWSS3DownloadKey(useTestServer, deviceType),
                    DstId.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update DstId setting url=" +
                    DstId.SETTING.getServerUrl(useTestServer, deviceType));
            success = mDownloader.download(
                    DstId.SETTING.getServerUrl(useTestServer, deviceType), tempSetting);
        }
        // The setting must pass checkFile before load is called, so cloudSetting is never built
        // from a rejected file.
        if (!success || !DstIdSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        final DstIdSetting cloudSetting = DstIdSetting.load(tempSetting);
        final File tempData = new File(tempFolder, cloudSetting.getFileName());
        // データファイルをダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update DstId data key=" +
                    DstId.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()) + ", bucket=" +
                    DstId.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    DstId.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()),
                    DstId.getAWSS3Bucket(useTestServer),
                    tempData, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update DstId data url=" +
                    DstId.getServerUrl(useTestServer, deviceType, cloudSetting.getFileName()));
            success = mDownloader
                    .download(DstId.getServerUrl(useTestServer, deviceType,
                            cloudSetting.getFileName()), tempData);
        }
        if (!success || !tempData.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempData);
            // The expected checksum comes from the freshly downloaded setting, not from the
            // installed one.
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSum(), checksum)) {
                Log.d(Log.Tag.OTHER, "mismatch checksum. checksum1=" + cloudSetting.getCheckSum() +
                        ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion = new File(tempFolder, DstId.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update DstId version key=" +
                    DstId.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    DstId.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    DstId.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    DstId.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update DstId version url=" +
                    DstId.VERSION.getServerUrl(useTestServer, deviceType));
            success = mDownloader
                    .download(DstId.VERSION.getServerUrl(useTestServer, deviceType), newVersion);
        }
        if (!success || (DstIdVersion.checkFile(newVersion) < 0)) {
            return Result.FAILED;
        }


        final File orgSetting =
                DstId.SETTING.getLocalFile(c, false, deviceType);
        // Loaded from the installed location before it is deleted, to learn the old data file
        // name.
        final DstIdSetting local = DstIdSetting.load(c, false, deviceType);
        final File orgVersion =
                DstId.VERSION.getLocalFile(c, false, deviceType);

        // Old setting, old data and old version are deleted in that order, and then all three
        // staged files are renamed in.
        CasioLibUtil.deleteFile(orgSetting);
        if (local != null) {
            CasioLibUtil.deleteFile(new File(folder, local.getFileName()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        move.put(tempSetting, orgSetting);
        move.put(tempData, new File(folder, cloudSetting.getFileName()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        final DstIdVersion nextVersion = DstIdVersion.load(c, deviceType);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                (nextVersion == null ? -1 : nextVersion.getAppVersion()));
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Replaces the DstRule file set, which is not keyed by device type, and reloads it into
     * DstInfo. It compares the remote version with the version held in memory, downloads every
     * file of DstRule.sortFiles except MAP_POINT into tmp, validates each by content, cross-checks
     * the Ramadan periods against the rules, and only then deletes and renames under the DstInfo
     * file lock. It takes no checked set because update calls it at most once.
     */
    private Result updateDstRule(final Context c, final boolean useTestServer) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateDstRule()");
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        CasioLib lib = CasioLib.getInstance();
        final File folder = DstRule.getLocalDir(c, false);
        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);

        // The tmp folder is recreated on each run, so an old partial download cannot pass the
        // content checks.
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        DstVersion localVersion;
        {
            // The local version is taken from the DstInfo held in memory, not read from a file on
            // disk.
            localVersion = lib.getAirData().getDstInfo().getDstVersion();
        }
        final File temp = new File(tempFolder, DstRule.VERSION.getFileName());
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "updateDstRule version check key=" +
                    DstRule.VERSION.getAWSS3DownloadKey(useTestServer) + ", bucket=" +
                    DstRule.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    DstRule.VERSION.getAWSS3DownloadKey(useTestServer),
                    DstRule.getAWSS3Bucket(useTestServer),
                    temp, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "updateDstRule version check url=" +
                          DstRule.VERSION.getServerUrl(useTestServer));
            if (!mDownloader.download(DstRule.VERSION.getServerUrl(useTestServer), temp)) {
                return Result.FAILED;
            }
        }
        {
            // checkDstVersionFile returns the version number, or a negative value when the file is
            // invalid.
            final int appVersion = DstVersion.checkDstVersionFile(temp);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Example: loaded version 12 and remote 12 give SUCCESS_NO_UPDATE; remote 13 or 11
            // continues to the full download.
            if (appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        // Deleted so that, when sortFiles includes VERSION, the loop below fetches it afresh
        // together with the other files.
        CasioLibUtil.deleteFile(temp);

        // データファイルのダウンロード＆チェック
        for (final DstRule file : DstRule.sortFiles()) {
            // Inside this switch, continue goes to the next loop iteration while break only leaves
            // the switch, so MAP_POINT is never downloaded.
            switch (file) {
                case MAP_POINT:
                    continue;
                default:
                    break;
            }

            final File dst = new File(tempFolder, file.getFileName());
            // The flag is reset and the listener registered as in the other methods, but the flag
            // is not read in this loop.
            if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
                final CountDownLatch latch = new CountDownLatch(1);
                final AWSTransferListener listener = new AWSTransferListener(this, latch);
                setAWSSDownloadResult(false);
                Log.d(Log.Tag.OTHER, "updateDstRule file=" + file + ", key=" +
                        file.getAWSS3DownloadKey(useTestServer) + ", bucket=" +
                        DstRule.getAWSS3Bucket(useTestServer));
                mDownloader.download(c,
                        file.getAWSS3DownloadKey(useTestServer),
                        DstRule.getAWSS3Bucket(useTestServer),
                        dst, listener);
                try {
                    // The wait only paces the loop: the next file starts after this one finishes
                    // or after TIMEOUT_TIME.
                    latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.d(Log.Tag.OTHER, "updateDstRule file=" + file + ", url=" +
                        file.getServerUrl(useTestServer));
                // The URL form's result is also not used; a missing or partial file is caught by
                // the content check that follows.
                mDownloader.download(file.getServerUrl(useTestServer), dst);
            }

            // ダウンロード結果はファイルの内容チェックで判定
            if (file == DstRule.CITY_HT) {
                if (!CityInfo.Loader.checkCityHtFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.CITY_HTADD) {
                if (!CityInfo.Loader.checkCityHtAddFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.CITY_WT) {
                if (!CityInfo.Loader.checkCityWtFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if ((file == DstRule.RULE) || (file == DstRule.RULE_2)) {
                if (!DstRules.checkDstRuleFile(dst, file)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.SELECTION) {
                if (!DstSelections.checkDstSlectionFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.RAMADAN) {
                if (!DstRamadan.checkDstRamadanFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.HISTORY) {
                if (!DstHistory.checkDstHistoryFile(dst)) {
                    return Result.FAILED;
                }
            }
            else if (file == DstRule.VERSION) {
                // The version file fetched here is validated only; its number is not compared
                // again with the first fetch.
                if (DstVersion.checkDstVersionFile(dst) < 0) {
                    return Result.FAILED;
                }
            }
            else {
                // Any DstRule value that is not MAP_POINT and has no branch here throws, which
                // ends the executor task without posting a result; adding a DstRule constant needs
                // a matching check.
                throw new RuntimeException("uncheck file. file=" + file);
            }
        }

        // 日付の矛盾を回避
        {
            // Loads the staged RULE and RAMADAN files, not the installed ones, so the check covers
            // exactly what is about to be installed.
            DstRules rules = DstRules
                    .loadDstRulesFromFile(new File(tempFolder, DstRule.RULE.getFileName()));
            DstRamadan ramadan = DstRamadan
                    .loadDstRamadanFromFile(new File(tempFolder, DstRule.RAMADAN.getFileName()));
            // When checkDstRamadanPeriod rejects the staged rules, the whole DstRule update fails
            // before any installed file is removed.
            if (!ramadan.checkDstRamadanPeriod(rules)) {
                return Result.FAILED;
            }
        }


        // Deletion of every installed file and all renames happen inside one hold of the DstInfo
        // file lock, the same lock deleteDownloadData and updateLeapSecond take.
        synchronized (lib.getAirData().getDstInfo().getDstFileLockObject()) {
            for (final DstRule file : DstRule.sortFiles()) {
                if (file == DstRule.MAP_POINT) {
                    continue;
                }
                // All old files are deleted before the first rename, so a renamed file never meets
                // an old file of the same name.
                CasioLibUtil.deleteFile(file.getLocalFile(c, false));
            }

            // ファイルを移動
            for (final DstRule file : DstRule.sortFiles()) {
                if (file == DstRule.MAP_POINT) {
                    continue;
                }
                // A failed rename returns from inside the lock; the synchronized block releases
                // the lock on return.
                if (!new File(tempFolder, file.getFileName())
                        .renameTo(file.getLocalFile(c, false))) {
                    Log.w(Log.Tag.FILE, "failed to rename " + file.getFileName());
                    return Result.FAILED;
                }
            }
        }
        // Reloaded after the lock so DstInfo picks up the new files; the log line then reads the
        // new version from memory.
        lib.getAirData().getDstInfo().loadDstRuleData(c);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                lib.getAirData().getDstInfo().getDstVersion().getAppVersion());
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Same version-first pattern for the single LeapSecond data file, with the swap done under the
     * DstInfo file lock and the result reloaded into DstInfo. A failed data download or content
     * check falls through to the final FAILED instead of returning early.
     */
    private Result updateLeapSecond(final Context c, final boolean useTestServer) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateLeapSecond()");
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        CasioLib lib = CasioLib.getInstance();
        final File folder = LeapSecond.getLocalDir(c, false);
        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        LeapSecondVersion localVersion = lib.getAirData().getDstInfo().getLeapSecondVersion();
        final File temp = new File(tempFolder, LeapSecond.VERSION.getFileName());
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update LeapSecond version check key=" +
                    LeapSecond.VERSION.getAWSS3DownloadKey(useTestServer) + ", bucket=" +
                    LeapSecond.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    LeapSecond.VERSION.getAWSS3DownloadKey(useTestServer),
                    LeapSecond.getAWSS3Bucket(useTestServer),
                    temp, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update LeapSecond version check url=" +
                    LeapSecond.VERSION.getServerUrl(useTestServer));
            if (!mDownloader
                    .download(LeapSecond.VERSION.getServerUrl(useTestServer), temp)) {
                return Result.FAILED;
            }
        }
        {
            int appVersion = LeapSecondVersion.checkFile(temp);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Example: loaded 5 and remote 5 give SUCCESS_NO_UPDATE; remote 6 leads to the data
            // download.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(temp);

        // データファイルのダウンロード＆チェック
        final File leapSecondFile = new File(tempFolder, LeapSecond.LEAPSECOND.getFileName());
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update LeapSecond key=" +
                    LeapSecond.LEAPSECOND.getAWSS3DownloadKey(useTestServer) + ", bucket=" +
                    LeapSecond.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    LeapSecond.LEAPSECOND.getAWSS3DownloadKey(useTestServer),
                    LeapSecond.getAWSS3Bucket(useTestServer),
                    leapSecondFile, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Read after the wait; a timeout leaves false, which skips the block below and ends in
            // FAILED.
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update LeapSecond url=" +
                    LeapSecond.LEAPSECOND.getServerUrl(useTestServer));
            success = mDownloader
                    .download(LeapSecond.LEAPSECOND.getServerUrl(useTestServer), leapSecondFile);
        }
        // The fully qualified name picks the dstinfo LeapSecond class for the content check,
        // because the imported LeapSecond is the AirDataConfig file set.
        if (success && com.dradania.casiolib.airdata.dstinfo.LeapSecond.checkFile(leapSecondFile)) {
            // バージョンファイルをダウンロード＆チェック
            final File newVersion = new File(tempFolder, LeapSecond.VERSION.getFileName());
            if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
                final CountDownLatch latch = new CountDownLatch(1);
                final AWSTransferListener listener = new AWSTransferListener(this, latch);
                setAWSSDownloadResult(false);
                Log.d(Log.Tag.OTHER, "update LeapSecond version key=" +
                        LeapSecond.VERSION.getAWSS3DownloadKey(useTestServer) + ", bucket=" +
                        LeapSecond.getAWSS3Bucket(useTestServer));
                mDownloader.download(c,
                        LeapSecond.VERSION.getAWSS3DownloadKey(useTestServer),
                        LeapSecond.getAWSS3Bucket(useTestServer),
                        newVersion, listener);
                try {
                    latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                success = isAWSSS3DownloadSuccessed();
            }
            else {
                Log.d(Log.Tag.OTHER, "update LeapSecond version url=" +
                        LeapSecond.VERSION.getServerUrl(useTestServer));
                success = mDownloader
                        .download(LeapSecond.VERSION.getServerUrl(useTestServer), newVersion);
            }
            if (!success || (LeapSecondVersion.checkFile(newVersion) < 0)) {
                return Result.FAILED;
            }


            // Both files are deleted and renamed under the lock also used by deleteDownloadData
            // and updateDstRule.
            synchronized (lib.getAirData().getDstInfo().getDstFileLockObject()) {
                File orgLeapSecond = LeapSecond.LEAPSECOND.getLocalFile(c, false);
                File orgVersion = LeapSecond.VERSION.getLocalFile(c, false);
                CasioLibUtil.deleteFile(orgLeapSecond);
                CasioLibUtil.deleteFile(orgVersion);

                // ファイルを移動
                final Map<File, File> move = new HashMap<>();
                // Two renames in unspecified HashMap order; a failure after the deletes leaves at
                // most one of them installed.
                move.put(leapSecondFile, orgLeapSecond);
                move.put(newVersion, orgVersion);
                for (final Map.Entry<File, File> entry : move.entrySet()) {
                    if (!entry.getKey().renameTo(entry.getValue())) {
                        Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                        return Result.FAILED;
                    }
                }
            }
            // Reloaded outside the lock; the log line then reads the new version through DstInfo.
            lib.getAirData().getDstInfo().loadLeapSecondData(c);
            Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                    lib.getAirData().getDstInfo().getLeapSecondVersion().getAppVersion());
            return Result.SUCCESS_UPDATE;
        }

        // Reached when the data download failed or its content check rejected the file.
        return Result.FAILED;
    }

    /**
     * Same pipeline for the Map files of one device type, but the first version check has two
     * parts: MapVersion.checkFile only validates, and load parses the map and time zone table
     * versions that are compared.
     */
    private Result updateMap(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateMap() device-type=" + deviceType);
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        final File folder = GpsMapDataFiles.Map.getLocalDir(c, false, deviceType);
        // Repeat visits in the same update are skipped, as for the firmware types.
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final MapVersion localVersion = MapVersion.load(c, deviceType);
        final File tempVersion =
                new File(tempFolder, GpsMapDataFiles.Map.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles version check key=" +
                    GpsMapDataFiles.Map.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    GpsMapDataFiles.Map.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles version check url=" +
                    GpsMapDataFiles.Map.VERSION.getServerUrl(useTestServer, deviceType));
            if (!mDownloader
                    .download(GpsMapDataFiles.Map.VERSION.getServerUrl(useTestServer, deviceType), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            // checkFile and load are separate here; a file that passes checkFile but loads as null
            // still fails.
            if (!MapVersion.checkFile(tempVersion)) {
                return Result.FAILED;
            }
            final MapVersion version = MapVersion.load(tempVersion);
            if (version == null) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // No update only when both numbers match. Example: local map 5 with table 2 against
            // remote 5 with 2 gives SUCCESS_NO_UPDATE; remote 5 with 3 updates because the table
            // version differs.
            if (localVersion != null && (version.getMapVersion() == localVersion.getMapVersion()) &&
                    (version.getTzDstTblVersion() == localVersion.getTzDstTblVersion())) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app [map-ver=" + version.getMapVersion() +
                                ", tz-dst-tbl-ver=" + version.getTzDstTblVersion() +
                                "]," + " local-app [map-ver=" + localVersion.getMapVersion() +
                                ", tz-dst-tbl-ver=" + localVersion.getTzDstTblVersion() + "]");
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, GpsMapDataFiles.Map.SETTING.getFileName(deviceType));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles seting key=" +
                    GpsMapDataFiles.Map.SETTING.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    GpsMapDataFiles.Map.SETTING.getAWSS3DownloadKey(useTestServer, deviceType),
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles seting url=" +
                    GpsMapDataFiles.Map.SETTING.getServerUrl(useTestServer, deviceType));
            success = mDownloader.download(
                    GpsMapDataFiles.Map.SETTING.getServerUrl(useTestServer, deviceType), tempSetting);
        }
        if (!success || !MapSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        // The setting gives the map data file name and its MD5, as for the firmware types.
        final MapSetting cloudSetting = MapSetting.load(tempSetting);
        final File tempData = new File(tempFolder, cloudSetting.getFileName());
        // データファイルをダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles data key=" +
                    GpsMapDataFiles.Map.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()) + ", bucket=" +
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    GpsMapDataFiles.Map.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName()),
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer),
                    tempData, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles data url=" +
                    GpsMapDataFiles.Map.getServerUrl(useTestServer, deviceType, cloudSetting.getFileName()));
            success = mDownloader
                    .download(GpsMapDataFiles.Map.getServerUrl(useTestServer, deviceType,
                            cloudSetting.getFileName()), tempData);
        }
        if (!success || !tempData.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempData);
            // The same MD5 helper compares checksums here as in the other data types.
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSum(), checksum)) {
                Log.d(Log.Tag.OTHER, "mismatch checksum. checksum1=" + cloudSetting.getCheckSum() +
                        ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion = new File(tempFolder, GpsMapDataFiles.Map.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles version key=" +
                    GpsMapDataFiles.Map.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    GpsMapDataFiles.Map.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    GpsMapDataFiles.Map.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update GpsMapDataFiles version url=" +
                    GpsMapDataFiles.Map.VERSION.getServerUrl(useTestServer, deviceType));
            success = mDownloader
                    .download(GpsMapDataFiles.Map.VERSION.getServerUrl(useTestServer, deviceType), newVersion);
        }
        // The final version file is only validated with checkFile, not parsed or compared.
        if (!success || !MapVersion.checkFile(newVersion)) {
            return Result.FAILED;
        }


        final File orgSetting = GpsMapDataFiles.Map.SETTING.getLocalFile(c, false, deviceType);
        // Read before the delete below so the old map data file can still be found by name.
        final MapSetting local = MapSetting.load(c, false, deviceType);
        final File orgVersion = GpsMapDataFiles.Map.VERSION.getLocalFile(c, false, deviceType);

        CasioLibUtil.deleteFile(orgSetting);
        if (local != null) {
            CasioLibUtil.deleteFile(new File(folder, local.getFileName()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        move.put(tempSetting, orgSetting);
        move.put(tempData, new File(folder, cloudSetting.getFileName()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        // Reloaded only for logging; null is logged as -1 for both versions.
        final MapVersion nextVersion = MapVersion.load(c, deviceType);
        if (nextVersion == null) {
            Log.d(Log.Tag.OTHER, "[ADEF] new map-ver=-1, tz-dst-tbl-ver=-1");
        }
        else {
            Log.d(Log.Tag.OTHER,
                    "[ADEF] new map-ver=" + nextVersion.getMapVersion() + ", tz-dst-tbl-ver=" +
                            nextVersion.getTzDstTblVersion());
        }
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Same pipeline as updateBleFirm, except that the setting describes two data files, Area0 and
     * Area1, each downloaded and checked against its own MD5, so a full AWS update has five latch
     * waits.
     */
    private Result updateSonyFirm(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateSonyFirm() device-type=" + deviceType);
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        final File folder = SonyFirm.getLocalDir(c, false, deviceType);
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final SonyFirmVersion localVersion = SonyFirmVersion.load(c, deviceType);
        final File tempVersion =
                new File(tempFolder, SonyFirm.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update SonyFirm version check key=" +
                    SonyFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    SonyFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    SonyFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    SonyFirm.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update SonyFirm version check url=" +
                    SonyFirm.VERSION.getServerUrl(useTestServer, deviceType));
            if (!mDownloader
                    .download(SonyFirm.VERSION.getServerUrl(useTestServer, deviceType), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            final int appVersion = SonyFirmVersion.checkFile(tempVersion);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Example: local 9 and remote 9 stop with SUCCESS_NO_UPDATE; remote 10 downloads the
            // setting and both data files.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, SonyFirm.SETTING.getFileName(deviceType));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update SonyFirm setting key=" +
                    SonyFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    SonyFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    SonyFirm.SETTING.getAWSS3DownloadKey(useTestServer, deviceType),
                    SonyFirm.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update SonyFirm setting url=" +
                    SonyFirm.SETTING.getServerUrl(useTestServer, deviceType));
            success = mDownloader.download(
                    SonyFirm.SETTING.getServerUrl(useTestServer, deviceType), tempSetting);
        }
        if (!success || !SonyFirmSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        final SonyFirmSetting cloudSetting = SonyFirmSetting.load(tempSetting);

        // Area0 goes first; a failure here returns before Area1 is requested.
        final File tempDataArea0 = new File(tempFolder, cloudSetting.getFileNameArea0());
        // データファイルArea0をダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update SonyFirm data Area0 key=" +
                    SonyFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileNameArea0()) + ", bucket=" +
                    SonyFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    SonyFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileNameArea0()),
                    SonyFirm.getAWSS3Bucket(useTestServer),
                    tempDataArea0, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update SonyFirm data Area0 url=" +
                    SonyFirm
                            .getServerUrl(useTestServer, deviceType, cloudSetting.getFileNameArea0()));
            success = mDownloader.download(SonyFirm
                            .getServerUrl(useTestServer, deviceType, cloudSetting.getFileNameArea0()),
                    tempDataArea0);
        }
        if (!success || !tempDataArea0.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempDataArea0);
            // Area0 is compared only with getCheckSumArea0, and Area1 below only with
            // getCheckSumArea1.
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSumArea0(), checksum)) {
                Log.d(Log.Tag.OTHER,
                        "mismatch checksum Area0. checksum1=" + cloudSetting.getCheckSumArea0() +
                                ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // Area1 is requested only after Area0 has been downloaded and verified.
        final File tempDataArea1 = new File(tempFolder, cloudSetting.getFileNameArea1());
        // データファイルArea1をダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update SonyFirm data Area1 key=" +
                    SonyFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileNameArea1()) + ", bucket=" +
                    SonyFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    SonyFirm.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileNameArea1()),
                    SonyFirm.getAWSS3Bucket(useTestServer),
                    tempDataArea1, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update SonyFirm data Area1 url=" +
                    SonyFirm
                            .getServerUrl(useTestServer, deviceType, cloudSetting.getFileNameArea1()));
            success = mDownloader.download(SonyFirm
                            .getServerUrl(useTestServer, deviceType, cloudSetting.getFileNameArea1()),
                    tempDataArea1);
        }
        if (!success || !tempDataArea1.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempDataArea1);
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSumArea1(), checksum)) {
                Log.d(Log.Tag.OTHER,
                        "mismatch checksum Area1. checksum1=" + cloudSetting.getCheckSumArea1() +
                                ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion = new File(tempFolder, SonyFirm.VERSION.getFileName(deviceType));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update SonyFirm version key=" +
                    SonyFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType) + ", bucket=" +
                    SonyFirm.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    SonyFirm.VERSION.getAWSS3DownloadKey(useTestServer, deviceType),
                    SonyFirm.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update SonyFirm version url=" +
                    SonyFirm.VERSION.getServerUrl(useTestServer, deviceType));
            success = mDownloader
                    .download(SonyFirm.VERSION.getServerUrl(useTestServer, deviceType), newVersion);
        }

        // Both data files are already verified at this point; only the version file is left to
        // check.
        if (!success || (SonyFirmVersion.checkFile(newVersion) < 0)) {
            return Result.FAILED;
        }


        final File orgSetting = SonyFirm.SETTING.getLocalFile(c, false, deviceType);
        final SonyFirmSetting local = SonyFirmSetting.load(c, false, deviceType);
        final File orgVersion = SonyFirm.VERSION.getLocalFile(c, false, deviceType);

        CasioLibUtil.deleteFile(orgSetting);
        // Both old data files are deleted by the names in the old setting, read before orgSetting
        // was removed.
        if (local != null) {
            CasioLibUtil.deleteFile(new File(folder, local.getFileNameArea0()));
            CasioLibUtil.deleteFile(new File(folder, local.getFileNameArea1()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        // Four renames in unspecified HashMap order; Area0 and Area1 keep the names given by the
        // setting.
        move.put(tempSetting, orgSetting);
        move.put(tempDataArea0, new File(folder, cloudSetting.getFileNameArea0()));
        move.put(tempDataArea1, new File(folder, cloudSetting.getFileNameArea1()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        final SonyFirmVersion nextVersion = SonyFirmVersion.load(c, deviceType);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                (nextVersion == null ? -1 : nextVersion.getAppVersion()));
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Same pipeline for WatchSoft data, keyed by device type and protect version: folder, file
     * names, keys and URLs all take protectVersion, so each protect version has its own folder,
     * its own entry in checked and its own installed version.
     */
    private Result updateWatchSoft(final Context c, final boolean useTestServer,
            final DeviceType deviceType, final int protectVersion, final Set<File> checked) {
        Log.d(Log.Tag.OTHER, "FileUploader - updateWatchSoft() device-type=" + deviceType +
                ", protect-version=" + protectVersion);
        Log.d(Log.Tag.OTHER, "[ACCS] " + AirDataConfig.toTimeString(
                TimeCorrectInfo.getInstance().currentTimeMillis(), AirDataConfig.TIMEZONE_UTC));

        // Watches of one device type with different protect versions get different folders, and
        // each is checked.
        final File folder = WatchSoft.getLocalDir(c, false, deviceType, protectVersion);
        if (checked.contains(folder)) {
            Log.d(Log.Tag.OTHER, "already checked. dir=" + folder);
            return Result.SUCCESS_NO_UPDATE;
        }
        checked.add(folder);

        final File tempFolder = new File(folder, OUTPUT_TEMP_FOLDER_NAME);
        CasioLibUtil.deleteFile(tempFolder);
        if (!tempFolder.mkdirs()) {
            Log.w(Log.Tag.OTHER, "failed create tmp directory. dir=" + tempFolder);
            return Result.FAILED;
        }

        //ローカルのバージョンと、最新バージョンを比較
        final WatchSoftVersion localVersion = WatchSoftVersion.load(c, deviceType, protectVersion);
        final File tempVersion =
                new File(tempFolder, WatchSoft.VERSION.getFileName(deviceType, protectVersion));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update WatchSoft version check key=" +
                    WatchSoft.VERSION
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion) +
                    ", bucket=" + WatchSoft.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    WatchSoft.VERSION
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion),
                    WatchSoft.getAWSS3Bucket(useTestServer),
                    tempVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAWSSS3DownloadSuccessed()) {
                return Result.FAILED;
            }
        }
        else {
            Log.d(Log.Tag.OTHER, "update WatchSoft version check url=" +
                    WatchSoft.VERSION
                            .getServerUrl(useTestServer, deviceType, protectVersion));
            if (!mDownloader.download(WatchSoft.VERSION
                    .getServerUrl(useTestServer, deviceType, protectVersion), tempVersion)) {
                return Result.FAILED;
            }
        }
        {
            final int appVersion = WatchSoftVersion.checkFile(tempVersion);
            if (appVersion < 0) {
                // DL情報のバージョンが不正
                return Result.FAILED;
            }
            // Example: local 2 and remote 2 give SUCCESS_NO_UPDATE for this protect version only;
            // other protect versions are checked separately.
            if (localVersion != null && appVersion == localVersion.getAppVersion()) {
                // ローカルと差分がない
                Log.d(Log.Tag.OTHER,
                        "[VALD] no update cloud-app-ver=" + appVersion + ", local-app-ver=" +
                                localVersion.getAppVersion());
                return Result.SUCCESS_NO_UPDATE;
            }
        }
        CasioLibUtil.deleteFile(tempVersion);

        // 設定ファイルのダウンロード＆チェック
        final File tempSetting =
                new File(tempFolder, WatchSoft.SETTING.getFileName(deviceType, protectVersion));
        boolean success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update WatchSoft setting key=" +
                    WatchSoft.SETTING
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion) +
                    ", bucket=" + WatchSoft.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    WatchSoft.SETTING
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion),
                    WatchSoft.getAWSS3Bucket(useTestServer),
                    tempSetting, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update WatchSoft setting url=" +
                    WatchSoft.SETTING
                            .getServerUrl(useTestServer, deviceType, protectVersion));
            success = mDownloader.download(WatchSoft.SETTING
                    .getServerUrl(useTestServer, deviceType, protectVersion), tempSetting);
        }
        if (!success || !WatchSoftSetting.checkFile(tempSetting)) {
            return Result.FAILED;
        }
        final WatchSoftSetting cloudSetting = WatchSoftSetting.load(tempSetting);
        final File tempData = new File(tempFolder, cloudSetting.getFileName());
        // データファイルをダウンロード＆チェック
        success = false;
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update WatchSoft data key=" +
                    WatchSoft.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName(), protectVersion) + ", bucket=" +
                    WatchSoft.getAWSS3Bucket(useTestServer));
            // The data key takes the file name from the setting plus protectVersion, unlike the
            // firmware types whose data keys take only the file name.
            mDownloader.download(c,
                    WatchSoft.getAWSS3DownloadKey(useTestServer, deviceType,
                            cloudSetting.getFileName(), protectVersion),
                    WatchSoft.getAWSS3Bucket(useTestServer),
                    tempData, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update WatchSoft data url=" +
                    WatchSoft.getServerUrl(useTestServer, deviceType,
                            cloudSetting.getFileName(), protectVersion));
            success = mDownloader.download(WatchSoft.getServerUrl(useTestServer,
                    deviceType, cloudSetting.getFileName(), protectVersion)
                    , tempData);
        }
        if (!success || !tempData.exists()) {
            return Result.FAILED;
        }
        {
            final String checksum = CasioLibUtil.getMD5CheckSum(tempData);
            if (!CasioLibUtil.isEqualsMD5CheckSum(cloudSetting.getCheckSum(), checksum)) {
                Log.d(Log.Tag.OTHER, "mismatch checksum. checksum1=" + cloudSetting.getCheckSum() +
                        ", checksum2=" + checksum);
                return Result.FAILED;
            }
        }

        // バージョンファイルをダウンロード＆チェック
        final File newVersion =
                new File(tempFolder, WatchSoft.VERSION.getFileName(deviceType, protectVersion));
        if (CasioLibPrefs.isUseAirDataAWSServer(c)) {
            final CountDownLatch latch = new CountDownLatch(1);
            final AWSTransferListener listener = new AWSTransferListener(this, latch);
            setAWSSDownloadResult(false);
            Log.d(Log.Tag.OTHER, "update WatchSoft version key=" +
                    WatchSoft.VERSION
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion) +
                    ", bucket=" + WatchSoft.getAWSS3Bucket(useTestServer));
            mDownloader.download(c,
                    WatchSoft.VERSION
                            .getAWSS3DownloadKey(useTestServer, deviceType, protectVersion),
                    WatchSoft.getAWSS3Bucket(useTestServer),
                    newVersion, listener);
            try {
                latch.await(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = isAWSSS3DownloadSuccessed();
        }
        else {
            Log.d(Log.Tag.OTHER, "update WatchSoft version url=" +
                    WatchSoft.VERSION
                            .getServerUrl(useTestServer, deviceType, protectVersion));
            success = mDownloader.download(WatchSoft.VERSION
                    .getServerUrl(useTestServer, deviceType, protectVersion), newVersion);
        }

        if (!success || (WatchSoftVersion.checkFile(newVersion) < 0)) {
            return Result.FAILED;
        }


        final File orgSetting = WatchSoft.SETTING
                .getLocalFile(c, false, deviceType, protectVersion);
        // Loaded for the same protect version as the folder, so only that version's old data file
        // is deleted.
        final WatchSoftSetting local = WatchSoftSetting
                .load(c, false, deviceType, protectVersion);
        final File orgVersion = WatchSoft.VERSION
                .getLocalFile(c, false, deviceType, protectVersion);

        CasioLibUtil.deleteFile(orgSetting);
        if (local != null) {
            CasioLibUtil.deleteFile(new File(folder, local.getFileName()));
        }
        CasioLibUtil.deleteFile(orgVersion);

        // ファイルを移動
        final Map<File, File> move = new HashMap<>();
        move.put(tempSetting, orgSetting);
        move.put(tempData, new File(folder, cloudSetting.getFileName()));
        move.put(newVersion, orgVersion);
        for (final Map.Entry<File, File> entry : move.entrySet()) {
            if (!entry.getKey().renameTo(entry.getValue())) {
                Log.w(Log.Tag.FILE, "failed to rename " + entry.getKey().getName());
                return Result.FAILED;
            }
        }

        // Re-read only for the log line; null is logged as -1.
        final WatchSoftVersion nextVersion = WatchSoftVersion
                .load(c, deviceType, protectVersion);
        Log.d(Log.Tag.OTHER, "[ADEF] new app-ver=" +
                (nextVersion == null ? -1 : nextVersion.getAppVersion()));
        return Result.SUCCESS_UPDATE;
    }

    /**
     * Package-private. Update steps call it to reset the flag, and AWSTransferListener.setResult
     * calls it while holding this instance's monitor.
     */
    final void setAWSSDownloadResult(boolean result) {
        mIsAWSS3DownloadSuccessed = result;
    }

    /**
     * Private, so INSTANCE is the only object and the executor and flag are not duplicated.
     */
    private FileUploader() {
    }

    /**
     * 更新の結果.
     */
    public enum Result {
        /** 更新した. */
        SUCCESS_UPDATE,
        /** 更新はなかった. */
        SUCCESS_NO_UPDATE,
        /** 失敗. */
        FAILED
    }

    /**
     * 更新の終了を受け取るリスナー.
     */
    public interface IOnFileUploadedListener {
        /**
         * @param result        結果
         * @param updateDstRule DSTルールを更新したら true
         */
        void onFileUploaded(Result result, boolean updateDstRule);
    }

    /**
     * update() の結果.
     */
    static final class ResultInfo {
        /**
         * Combined result from update, with FAILED taking priority.
         */
        Result mResult;
        /**
         * Passed to the listener as its second argument; true only after a DstRule update that
         * replaced files in the same call.
         */
        boolean mUpdateDstRule;
    }

    /**
     * AWS S3 からの1回のダウンロードを待つリスナー. 完了か失敗で結果を書き, ラッチを下ろします.
     */
    static final class AWSTransferListener implements TransferListener {
        /**
         * Target of setResult, and also the monitor that guards mCurrentListener.
         */
        private final FileUploader mUploader;
        /**
         * Latch of the single download step this listener belongs to; its count is 1, so extra
         * countDown calls have no effect.
         */
        private final CountDownLatch mLatch;

        /**
         * Registers itself as the current listener under the uploader's monitor; from then on,
         * results from any older listener are dropped.
         */
        AWSTransferListener(final FileUploader uploader, final CountDownLatch latch) {
            mUploader = uploader;
            mLatch = latch;
            synchronized (uploader) {
                uploader.mCurrentListener = this;
            }
        }

        /**
         * Writes the flag only while this listener is still the current one. Example: a step times
         * out, the next step creates listener B, then the late COMPLETED of listener A arrives; A
         * is no longer current, so B's step keeps the false it set.
         */
        private void setResult(final boolean result) {
            synchronized (mUploader) {
                if (mUploader.mCurrentListener == this) {
                    mUploader.setAWSSDownloadResult(result);
                }
            }
        }

        /**
         * Only terminal states release the latch; other states leave it closed until a terminal
         * state, an error or the timeout.
         */
        @Override
        public void onStateChanged(final int id, final TransferState state) {
            Log.d(Log.Tag.OTHER, "AWSTransferListener onStateChanged id=" + id + ", state=" + state);
            // The flag is set before countDown, so the waiting thread sees the result once await
            // returns.
            if (state == TransferState.COMPLETED) {
                setResult(true);
                mLatch.countDown();
            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                setResult(false);
                mLatch.countDown();
            }
        }

        /**
         * Progress is not tracked; only the final state matters.
         */
        @Override
        public void onProgressChanged(final int id, final long bytesCurrent, final long bytesTotal) {
        }

        /**
         * An error counts as failure and releases the waiting step at once, so it does not run
         * into the timeout.
         */
        @Override
        public void onError(final int id, final Exception ex) {
            Log.w(Log.Tag.OTHER, "AWSTransferListener onError id=" + id, ex);
            setResult(false);
            mLatch.countDown();
        }
    }
}
