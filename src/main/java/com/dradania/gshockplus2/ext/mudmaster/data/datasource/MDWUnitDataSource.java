/*
 * Holds the display units each device uses for distance, pressure, temperature, height and weight,
 * stored as strings in the default Realm. getUnit resolves the active device, or throws
 * IllegalStateException when there is none. It returns the stored row, or an unsaved default when
 * the lookup fails. setUnit upserts the entity the caller passes in.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWRealmUtils;

import io.realm.Realm;

public class MDWUnitDataSource {

    /**
     * Values saved in the entity's unit fields; callers compare against these exact strings.
     */
    public static final String UNIT_MEASURE_KM = "Km";
    public static final String UNIT_MEASURE_MI = "Miles";

    public static final String UNIT_TEMPERATURE_C = "C";
    public static final String UNIT_TEMPERATURE_F = "F";

    public static final String UNIT_PRESSURE_HPA = "hPa";
    public static final String UNIT_PRESSURE_INHG = "inHg";

    public static final String UNIT_HEIGHT_CM = "cm";
    public static final String UNIT_HEIGHT_FT = "feet&inch";

    public static final String UNIT_WEIGHT_KG = "kg";
    public static final String UNIT_WEIGHT_LB = "lb";
    /**
     * Weight is the only setting with three possible values.
     */
    public static final String UNIT_WEIGHT_ST = "st";

    private static final String DB_KEY_UNIT_ID = "unitId";
    private static final String DB_KEY_DEVICE_ID = "deviceId";

    /**
     * Defaults are km, hPa, °C, cm and kg. The id is assigned from getPrimaryNextId now, but the
     * row is stored only if setUnit is called.
     */
    private static MDWUnitEntity createDefaultUnit(int deviceId) {

        MDWUnitEntity unitEntity = new MDWUnitEntity() ;

        unitEntity.setUnitId(MDWRealmUtils.getPrimaryNextId(MDWUnitEntity.class, DB_KEY_UNIT_ID));
        unitEntity.setDeviceId(deviceId);
        unitEntity.setMeasure(UNIT_MEASURE_KM);
        unitEntity.setPressure(UNIT_PRESSURE_HPA);
        unitEntity.setTemperature(UNIT_TEMPERATURE_C);
        unitEntity.setHeight(UNIT_HEIGHT_CM);
        unitEntity.setWeight(UNIT_WEIGHT_KG);

        return  unitEntity ;
    }


    public static MDWUnitEntity getUnit() {
        Integer deviceId = MDWDeviceDataSource.getActiveDeviceId() ;
        if (null == deviceId) {
            throw new IllegalStateException("Active device none.");
        }
        return getUnit(deviceId);
    }

    /**
     * Package-private, so other data sources can read units for a given device. Exceptions from
     * opening, querying or wrapping are swallowed and lead to the default unit set, so the result
     * is never null.
     */
    static MDWUnitEntity getUnit(int deviceId) {

        MDWUnitEntity unitEntity = null ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            MDWUnitEntity results = realm.where(MDWUnitEntity.class)
                    .equalTo(DB_KEY_DEVICE_ID, deviceId).findFirst();
            unitEntity = new MDWUnitEntity(results) ;
        } catch (Exception e){
        } finally {
            if ( null != realm ) {
                realm.close();
            }
        }

        if (null == unitEntity) {
            unitEntity = MDWUnitDataSource.createDefaultUnit(deviceId) ;
        }

        return unitEntity;
    }

    /**
     * copyToRealmOrUpdate overwrites the row with the same unitId or inserts a new one. It returns
     * false after cancelling the write when any step throws.
     */
    public static boolean setUnit(MDWUnitEntity unitEntity) {

        boolean result = true ;
        Realm realm = null ;
        try {
            realm = Realm.getDefaultInstance() ;
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(unitEntity);
            realm.commitTransaction();
        } catch (Exception e) {
            result = false ;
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
