/*
 * Loads and saves the profile of each device (height, weight, birthday, gender and step target) in
 * the default Realm. The public methods look up the active device through MDWDeviceDataSource and
 * throw IllegalStateException when there is none. They then pass that id to private per-device
 * overloads. Each call opens its own Realm instance and closes it in a finally block. Reads fall
 * back to an unsaved default profile, and only setProfile writes to the database.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;

public class MDWProfileDataSource {

    /**
     * Codes stored in the entity's gender field; new profiles start as male (0).
     */
    public static final int PROFILE_GENDER_TYPE_MALE = 0;
    public static final int PROFILE_GENDER_TYPE_FEMALE = 1;


    private static final String DB_KEY_PROFILE_ID = "profileId";
    private static final String DB_KEY_DEVICE_ID = "deviceId";

    /**
     * Height and weight are stored as decimal strings, not numbers, so defaults are string
     * literals too.
     */
    private static final String INIT_PROFILE_HEIGHT_CM = "170.0" ;
    private static final String INIT_PROFILE_WEIGHT_KG = "60.0" ;
    private static final String INIT_PROFILE_BIRTHDAY = "1990.01.01" ;
    private static final Integer INIT_PROFILE_GENDER = PROFILE_GENDER_TYPE_MALE ;
    /**
     * Default daily step goal given to every freshly created profile.
     */
    private static final int INIT_PROFILE_TARGET_STEPS = 10000;


    /**
     * Builds a profile for deviceId in memory only; nothing is written until it is passed to
     * setProfile. The primary key comes from MDWRealmUtils.getPrimaryNextId for the profileId
     * field, so it is chosen at build time, not at save time.
     */
    private static MDWProfileEntity createDefaultProfile(int deviceId) {
        MDWProfileEntity profileEntity = new MDWProfileEntity() ;

        profileEntity.setProfileId(MDWRealmUtils.getPrimaryNextId(MDWProfileEntity.class, DB_KEY_PROFILE_ID));
        profileEntity.setDeviceId(deviceId);
        profileEntity.setHeight(INIT_PROFILE_HEIGHT_CM);
        profileEntity.setWeight(INIT_PROFILE_WEIGHT_KG);
        profileEntity.setBirthday(INIT_PROFILE_BIRTHDAY);
        profileEntity.setGender(INIT_PROFILE_GENDER);
        profileEntity.setTargetSteps(INIT_PROFILE_TARGET_STEPS);

        return  profileEntity ;
    }


    public static MDWProfileEntity getProfile() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return getProfile(deviceId);
    }

    /**
     * Any exception from opening the Realm, querying or wrapping the result is swallowed, and
     * profileEntity stays null. The null check below then replaces it with a default profile, so
     * this method never returns null.
     */
    private static MDWProfileEntity getProfile(int deviceId) {

        MDWProfileEntity profileEntity = null ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            MDWProfileEntity results = realm.where(MDWProfileEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            profileEntity = new MDWProfileEntity(results) ;
        } catch (Exception e){
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }

        if (null == profileEntity) {
            profileEntity = MDWProfileDataSource.createDefaultProfile(deviceId) ;
        }

        return profileEntity;
    }

    public static boolean isEnableProfile() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return isEnableProfile(deviceId);
    }

    /**
     * Uses the same lookup as getProfile(int) but does not fall back to a default. It returns
     * false only when the lookup or the wrapping throws, because only then does profileEntity stay
     * null.
     */
    private static boolean isEnableProfile(int deviceId) {

        MDWProfileEntity profileEntity = null ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            MDWProfileEntity results = realm.where(MDWProfileEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            profileEntity = new MDWProfileEntity(results) ;
        } catch (Exception e){
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }

        return (null != profileEntity);
    }

    /**
     * copyToRealmOrUpdate inserts the entity or overwrites the stored row with the same primary
     * key. It returns false if any step fails, and the uncommitted write is then cancelled before
     * the Realm is closed.
     */
    public static boolean setProfile(MDWProfileEntity profileEntity) {
        boolean result = true ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(profileEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            result = false ;
            // The realm is null when getDefaultInstance itself failed, and then there is no
            // transaction to cancel.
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
