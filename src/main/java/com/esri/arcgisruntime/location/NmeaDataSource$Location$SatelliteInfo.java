package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;

/**
 * Represents a satellite's data and whether it contributed to the fix.
 */
public final class NmeaDataSource$Location$SatelliteInfo {
    /**
     * Every getter reads from this core object; the wrapper stores no values of its own.
     */
    private final CoreNMEASatelliteInfo mCoreNmeaSatelliteInfo;

    /**
     * Constructs a SatelliteInfo with id, azimuth, elevation and a flag representing
     * whether or not this Satellite was used to determine the fix.
     *
     * @param id of the satellite
     * @param azimuth of the satellite in degrees
     * @param elevation of the satellite in degrees
     * @param isInUse whether or not this Satellite was used to determine the fix
     */
    public NmeaDataSource$Location$SatelliteInfo(int id, double azimuth, double elevation, boolean isInUse) {
        // Values are not range-checked here; azimuth and elevation go to the core as given.
        this(createCoreSatelliteInfo(id, azimuth, elevation, isInUse));
    }

    private NmeaDataSource$Location$SatelliteInfo(CoreNMEASatelliteInfo coreNmeaSatelliteInfo) {
        mCoreNmeaSatelliteInfo = coreNmeaSatelliteInfo;
    }

    /**
     * Static because it is called in the argument of this(...), before the object exists.
     */
    private static CoreNMEASatelliteInfo createCoreSatelliteInfo(
            int id, double azimuth, double elevation, boolean isInUse) {
        return new CoreNMEASatelliteInfo(id, azimuth, elevation, isInUse);
    }

    public static NmeaDataSource$Location$SatelliteInfo createFromInternal(CoreNMEASatelliteInfo coreNmeaSatelliteInfo) {
        // A null core object yields null rather than a wrapper.
        return coreNmeaSatelliteInfo != null
                ?new NmeaDataSource$Location$SatelliteInfo(coreNmeaSatelliteInfo)
                : null;
    }

    /**
     * Returns the azimuth of the satellite in degrees.
     *
     * @return azimuth of the satellite in degrees
     */
    public double getAzimuth() {
        return mCoreNmeaSatelliteInfo.getAzimuth();
    }

    /**
     * Returns the elevation of the satellite in degrees.
     *
     * @return the elevation of the satellite in degrees
     */
    public double getElevation() {
        return mCoreNmeaSatelliteInfo.getElevation();
    }

    /**
     * Returns the id of the satellite.
     *
     * @return the id of the satellite
     */
    public int getId() {
        return mCoreNmeaSatelliteInfo.getId();
    }

    public CoreNMEASatelliteInfo getInternal() {
        return mCoreNmeaSatelliteInfo;
    }

    /**
     * Returns a flag representing whether or not this satellite was used to determine the fix.
     *
     * @return whether or not this satellite was used to determine the fix
     */
    public boolean isInUse() {
        return mCoreNmeaSatelliteInfo.isInUse();
    }
}
