/*
 * Keeps one step summary row per device and measure date in the default Realm. Public methods look
 * up the active device and throw IllegalStateException when there is none. setStepTrackerDailyData
 * merges an incoming entity into any stored row for the same device and date, then upserts it.
 * Each read and each write opens its own Realm instance and closes it in finally.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;

import java.util.Date;

public class MDWStepTrackerDailyDataSource {

    private static final String DB_KEY_STEP_TRACKER_ID = "stepTrackerId";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_MEASURE_DATE = "measureDate";

    /**
     * Returns a new entity for the active device that is not yet stored. The caller fills in
     * measureDate and values before saving.
     */
    public static MDWStepTrackerDailyEntity createDefaultData() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return  createDefaultData(deviceId);
    }

    /**
     * The id is taken from getPrimaryNextId when the entity is built. created and updated share
     * one timestamp taken from the device clock.
     */
    private static MDWStepTrackerDailyEntity createDefaultData(int deviceId) {

        MDWStepTrackerDailyEntity stepTrackerDailyEntity = new MDWStepTrackerDailyEntity() ;

        stepTrackerDailyEntity.setStepTrackerId(MDWRealmUtils.getPrimaryNextId(MDWStepTrackerDailyEntity.class,
                DB_KEY_STEP_TRACKER_ID));
        stepTrackerDailyEntity.setDeviceId(deviceId);
        Date now = new Date() ;
        stepTrackerDailyEntity.setUpdated(now);
        stepTrackerDailyEntity.setCreated(now);

        return  stepTrackerDailyEntity ;
    }



    /**
     * Looks for the row matching both deviceId and the exact measureDate value. Any exception is
     * swallowed, and null is then returned.
     */
    private static MDWStepTrackerDailyEntity getStepTrackerDailyData(int deviceId, Date measureDate) {
        MDWStepTrackerDailyEntity stepTrackerDailyEntity = null ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            MDWStepTrackerDailyEntity results = realm.where(MDWStepTrackerDailyEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .equalTo(DB_KEY_MEASURE_DATE, measureDate)
                    .findFirst();
            stepTrackerDailyEntity = new MDWStepTrackerDailyEntity(results) ;
        } catch (Exception e){
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }
        return stepTrackerDailyEntity;
    }


    public static MDWStepTrackerDailyEntity getStepTrackerDailyData(Date measureDate) {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return getStepTrackerDailyData(deviceId, measureDate) ;
    }

    /**
     * The stored row for the same device and date is fetched first, so saving a date twice updates
     * one row instead of adding another.
     */
    public static boolean setStepTrackerDailyData(MDWStepTrackerDailyEntity stepTrackerDailyEntity) {

        MDWStepTrackerDailyEntity stepTrackerDailySourceEntity = getStepTrackerDailyData(stepTrackerDailyEntity.getDeviceId(),
                stepTrackerDailyEntity.getMeasureDate()) ;

        if (null != stepTrackerDailySourceEntity) {
            // Reusing the stored id makes copyToRealmOrUpdate overwrite that row. The stored
            // created time is kept as well.
            stepTrackerDailyEntity.setStepTrackerId(stepTrackerDailySourceEntity.getStepTrackerId());
            // A negative value means "leave unchanged". For example, incoming steps -1 with stored
            // steps 4200 saves 4200, while incoming 0 saves 0.
            if (stepTrackerDailyEntity.getSteps() < 0) {
                stepTrackerDailyEntity.setSteps(stepTrackerDailySourceEntity.getSteps());
            }
            if (stepTrackerDailyEntity.getExValue() < 0) {
                stepTrackerDailyEntity.setExValue(stepTrackerDailySourceEntity.getExValue());
            }
            stepTrackerDailyEntity.setCreated(stepTrackerDailySourceEntity.getCreated());
        }

        boolean result = true ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            Date now = new Date() ;
            // updated is refreshed on every save, whether the row is new or merged.
            stepTrackerDailyEntity.setUpdated(now);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(stepTrackerDailyEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            result = false ;
            // A null realm means opening failed before any transaction began.
            if (null != realm) {
                realm.cancelTransaction();
            }
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }
        return result ;
    }

}
