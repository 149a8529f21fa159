package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.datatransfer.DataTransferCsvFileSource;
import com.dradania.gshockplus2.ext.common.datatransfer.DataTransferTempFileSource;
import com.dradania.gshockplus2.ext.common.gdpr.util.GdprApplication;
import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;

import io.realm.Realm;

import java.util.List;

public class WatchIFReceptor {
    static WatchIFReceptor self;

    /**
     * Set by dataTransferInitialize; the data transfer reports its start, progress, end and errors
     * to it.
     */
    public static EXTDataTransferTempFileCreateObserver eXTDataTransferTempFileCreateObserver;

    /**
     * Empties the stored data and reports the outcome to the registered observer on the calling
     * thread.
     */
    private void deleteTableAllData() {
        boolean isSuccess = false;
        // To initialize and obtain Realm Configuration settings.
        GdprApplication.getInstance();
        // The getInstance call above ensures the instance exists, so this call does not throw.
        CommonApplication.initialize(GdprApplication.getApplicationContext());
        isSuccess = GdprRealm.deleteData();
        // The reported value is false whenever the Realm transaction failed.
        EXTGdprConsentObserver observer = GdprApplication.getInstance().getEXTGdprConsentObserver();
        if (observer != null) {
            observer.sendDatabaseClearResults(isSuccess);
        }
    }

    public static synchronized WatchIFReceptor getInstance() {
        if (self == null) {
            self = new WatchIFReceptor();
        }
        return self;
    }

    /*************************************************************************
     * @brief WatchIFRecepter Notification Receiver
     *
     * @param gdprCallback observer notified of the database clearance result
     * @param context context used to initialize the library
     *
     *************************************************************************/
    public void libraryInitialize(EXTGdprConsentObserver gdprCallback, Context context) {
        _Log.d("libraryInitialize:");
        // The argument order here is the reverse of GdprApplication.libraryInitialize.
        GdprApplication.libraryInitialize(context, gdprCallback);
    }

    /*************************************************************************
     * @brief Logs the consent state and clears the database
     *
     * @param gdprConsentData GDPR consent state
     *
     *************************************************************************/
    public void sendGdprConsent(GdprConsentData gdprConsentData) {
        _Log.d("sendGdprConsent:"
                +"gdprConsent:"+ gdprConsentData.gdprConsent
                +" sendGoogleAnalytics:"+ gdprConsentData.sendGoogleAnalytics
                +" sendAdobeAnalytics:"+ gdprConsentData.sendAdobeAnalytics
        );
        // The clear runs for every consent value. The flags above are only logged.
        deleteTableAllData();
    }

    /*************************************************************************
     * @brief Prepares the data transfer: the observer to report to and the database to read
     *
     * @param context context used to open the database
     * @param observer observer of the temporary file creation
     *
     *************************************************************************/
    public void dataTransferInitialize(Context context, EXTDataTransferTempFileCreateObserver observer) {
        eXTDataTransferTempFileCreateObserver = observer;
        DataTransferTempFileSource.libraryInitialize(context);
    }

    /*************************************************************************
     * @brief Writes the temporary files of the given watches' data
     *
     * @param context context whose files folder receives the files
     * @param watchInfoList watches whose data is transferred
     *
     *************************************************************************/
    public void createDataTransferTempFile(Context context, List<WatchInfo> watchInfoList) {
        DataTransferTempFileSource.getInstance().createDataTransferTempFile(context, watchInfoList);
    }

    /*************************************************************************
     * @brief Stops a running temporary file creation
     *************************************************************************/
    public void stopDataTransferTempFile() {
        DataTransferTempFileSource.getInstance().setEndFlag(true);
    }

    public void setActivityMapDisplayFlag(boolean flag) {
        DataTransferTempFileSource.getInstance().setActivityMapDisplayFlag(flag);
    }

    /*************************************************************************
     * @brief Imports the test data CSV files of the external files folder
     *
     * @return the watches listed in the device CSV file
     *
     *************************************************************************/
    public DataTransferTestDataInfo importDataTransferTestData(Context context) {
        return DataTransferCsvFileSource.getInstance().importDataTransferTestData(context);
    }

    /**
     * Implemented by the host: told of each step of the temporary file creation.
     */
    public interface EXTDataTransferTempFileCreateObserver {
        void onTempFileCreateStart(String uniqueId, String deviceModelInfo, String transferDataCreateDate);

        void onTempFileCreating(long totalCount, long remainingCount, long completionsCount);

        void onTempFileCreateEnd(boolean isStopped);

        void onCreateTempFileError(String fileName, String message);
    }

    /**
     * A watch whose data is transferred; Identifier is its name in the database.
     */
    public static class WatchInfo {
        public int id;
        public String Identifier;
        public String NickName;
        public String QWCode;
    }

    public static class DataTransferTestDataInfo {
        public List<WatchInfo> mWatchInfo;
    }

    /**
     * Implemented by the host and called once after each attempt to clear the database.
     */
    public interface EXTGdprConsentObserver {
        /*************************************************************************
         * @brief Database clearance processing result
         *
         * @param isSuccess_ true..Success  false..fail
         *
         *************************************************************************/
        void sendDatabaseClearResults(boolean isSuccess_);
    }

    /**
     * Plain holder. Its flags are logged and never branched on.
     */
    public static class GdprConsentData {
        public boolean gdprConsent;
        public boolean sendGoogleAnalytics;
        public boolean sendAdobeAnalytics;
    }

    /**
     * Static helper only. The private constructor below keeps it from being instantiated.
     */
    private static class GdprRealm {

        private GdprRealm() {
        }

        static boolean deleteData() {
            boolean retValue = false;
            // Uses the default configuration, so that must be set up before this runs. The finally
            // block closes this instance on every path.
            Realm realm = Realm.getDefaultInstance();
            try {
                // Realm cancels the transaction if an exception is thrown, so either all eleven tables
                // are emptied or none are.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(MDWActivityEntity.class);
                        realm.delete(MDWAltitudeEntity.class);
                        realm.delete(MDWDeviceEntity.class);
                        realm.delete(MDWLocationTimeEntity.class);
                        realm.delete(MDWNodeEntity.class);
                        realm.delete(MDWPhotoEntity.class);
                        realm.delete(MDWPointEntity.class);
                        realm.delete(MDWProfileEntity.class);
                        realm.delete(MDWStepTrackerDailyEntity.class);
                        realm.delete(MDWStepTrackerEntity.class);
                        realm.delete(MDWUnitEntity.class);
                    }
                });
                // Reached only after the transaction commits. Any exception leaves the result false.
                retValue = true;
            } catch (Exception e){
            } finally {
                realm.close();
            }
            return retValue;
        }

    }
}
