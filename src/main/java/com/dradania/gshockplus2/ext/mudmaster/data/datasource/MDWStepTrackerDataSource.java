/*
 * Stores raw step records per device, keyed by measure date, and reads them back for one day, by
 * exact date, or the latest one. Timestamps for created and updated are the system clock minus
 * MDWHomeSettingSource.getDiffTime(). Day boundaries use a time zone whose raw offset comes from
 * MDWHomeSettingSource.getTimeZoneMilliseconds(). Saving adds to the values of any stored record
 * with the same device and date instead of replacing them. Every method opens and closes its own
 * Realm instance.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MDWStepTrackerDataSource {

    private static final String DB_KEY_STEP_TRACKER_ID = "stepTrackerId";
    private static final String DB_KEY_DEVICE_ID = "deviceId";
    private static final String DB_KEY_MEASURE_DATE = "measureDate";
    private static final String DB_KEY_UPDATED = "updated";

    /**
     * Unsaved entity for the active device, or IllegalStateException when no device is active.
     */
    public static MDWStepTrackerEntity createDefaultData() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return createDefaultData(deviceId);
    }

    private static MDWStepTrackerEntity createDefaultData(int deviceId) {
        MDWStepTrackerEntity stepTrackerEntity = new MDWStepTrackerEntity() ;

        stepTrackerEntity.setStepTrackerId(MDWRealmUtils.getPrimaryNextId(MDWStepTrackerEntity.class, DB_KEY_STEP_TRACKER_ID));
        stepTrackerEntity.setDeviceId(deviceId);
        // The current time is shifted back by getDiffTime() milliseconds. With a diff of 0 it is
        // simply the system time.
        Date now = new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime()) ;
        stepTrackerEntity.setUpdated(now);
        stepTrackerEntity.setCreated(now);

        return  stepTrackerEntity ;
    }



    /**
     * Returns the records of one calendar day, in ascending measureDate order, as a raw List of
     * MDWStepTrackerEntity. On any exception the stack trace is printed and the list holds
     * whatever was added before the failure, possibly nothing.
     */
    private static List getDayStepTracker(int deviceId, Calendar calendar) {
        // The clone keeps the caller's Calendar unchanged.
        Calendar beginCalendar = (Calendar) calendar.clone() ;
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);

        // TimeZone.getTimeZone returns a new instance, so changing its raw offset affects only
        // this calendar.
        TimeZone timeZone = TimeZone.getTimeZone("UTC") ;
        timeZone.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
        // The zeroed fields are only resolved into an instant when getTime runs. Setting the zone
        // here therefore makes fromDate the midnight of that offset, not of the default zone.
        beginCalendar.setTimeZone(timeZone);

        Date fromDate = beginCalendar.getTime()  ;

        // One day minus one millisecond gives the last instant of the same day, for example
        // 00:00:00.000 to 23:59:59.999. Realm's between includes both ends, so next midnight is
        // left out.
        beginCalendar.add(Calendar.DATE,1);
        beginCalendar.add(Calendar.MILLISECOND,-1);
        Date toDate = beginCalendar.getTime()  ;

        List stepTrackerList = new ArrayList<>() ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;

            RealmResults<MDWStepTrackerEntity> results = realm.where(MDWStepTrackerEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .between(DB_KEY_MEASURE_DATE, fromDate , toDate)
                    .findAllSorted(DB_KEY_MEASURE_DATE) ;
            for (MDWStepTrackerEntity items :  results) {
                stepTrackerList.add(new MDWStepTrackerEntity(items)) ;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }
        return stepTrackerList ;
    }


    public static List getDayStepTracker(Calendar calendar) {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return getDayStepTracker(deviceId, calendar) ;
    }

    /**
     * Unlike the other public methods, this returns null instead of throwing when no device is
     * active. It also returns null when the device has no records.
     */
    public static MDWStepTrackerEntity getLastStepTracker() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            return null;
        }

        List stepTrackerList = getStepTrackerList(deviceId) ;
        if ( (null != stepTrackerList) ) {
            if ( stepTrackerList.size() > 0 ) {
                // The list is sorted ascending by measureDate, so the last element is the record
                // with the latest measure date.
                return (MDWStepTrackerEntity) stepTrackerList.get(stepTrackerList.size()-1) ;
            }
        }

        return null;
    }

    /**
     * Public and keyed by an explicit deviceId, not the active device. It returns null when no row
     * matches or the query throws.
     */
    public static MDWStepTrackerEntity getStepTrackerData(int deviceId, Date measureDate) {
        MDWStepTrackerEntity stepTrackerEntity = null ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;

            MDWStepTrackerEntity results = realm.where(MDWStepTrackerEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .equalTo(DB_KEY_MEASURE_DATE, measureDate)
                    .findFirst();
            if (null != results) {
                stepTrackerEntity = new MDWStepTrackerEntity(results) ;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }
        return stepTrackerEntity;
    }

    /**
     * Loads every record of the device sorted by measureDate, with no date limit.
     */
    private static List getStepTrackerList(int deviceId) {

        List stepTrackerList = new ArrayList<>() ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;

            RealmResults<MDWStepTrackerEntity> results = realm.where(MDWStepTrackerEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId)
                    .findAllSorted(DB_KEY_MEASURE_DATE);

            for (MDWStepTrackerEntity items : results) {
                stepTrackerList.add(new MDWStepTrackerEntity(items)) ;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }
        return  stepTrackerList ;
    }

    /**
     * When a record with the same device and measureDate exists, its id and created time are kept
     * and the values are added. For example, incoming step 30 onto stored 120 saves 150. Saving
     * the same entity twice therefore counts its steps twice.
     */
    public static boolean setStepTrackerData(MDWStepTrackerEntity stepTrackerEntity) {

        MDWStepTrackerEntity stepTrackerSourceEntity = getStepTrackerData(stepTrackerEntity.getDeviceId(),
                stepTrackerEntity.getMeasureDate()) ;

        if (null != stepTrackerSourceEntity) {
            stepTrackerEntity.setStepTrackerId(stepTrackerSourceEntity.getStepTrackerId());
            stepTrackerEntity.setStep(stepTrackerEntity.getStep() + stepTrackerSourceEntity.getStep());
            stepTrackerEntity.setExValue(stepTrackerEntity.getExValue() + stepTrackerSourceEntity.getExValue());
            stepTrackerEntity.setCreated(stepTrackerSourceEntity.getCreated());
        }

        boolean result = true ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;

            // updated uses the same shifted clock as createDefaultData, so both timestamps follow
            // the same clock.
            Date now = new Date(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime()) ;
            stepTrackerEntity.setUpdated(now);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(stepTrackerEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            result = false ;
            // A null realm means opening failed and there is no transaction to cancel.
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
