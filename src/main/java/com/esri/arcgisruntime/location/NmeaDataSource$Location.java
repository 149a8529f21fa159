package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.convert.CoreArrayList;
import com.esri.arcgisruntime.internal.convert.EnumConverter;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.SatelliteInfoConverter;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocation;

import java.util.Calendar;
import java.util.List;

/**
 * Represents location data.
 */
public final class NmeaDataSource$Location extends LocationDataSource$Location {
    /**
     * Kept with its NMEA type so the getters below reach NMEA-only fields without a cast.
     */
    private final CoreNMEALocation mCoreNmeaLocation;
    /**
     * Filled on the first call to getSatellites and reused afterwards.
     */
    private List mSatellites;

    /**
     * Constructs a location object.
     *
     * @param timestamp   The timestamp that was associated with the location.
     * @param position    The point that represents position of the location using the specified spatial reference.
     * @param dgpsAge     The age of differential GPS data. The number of seconds elapsed since the last DGPS update.
     * @param hdop        The dilution of precision in the horizontal direction.
     * @param pdop        The dilution of precision in both horizontal and vertical directions.
     * @param vdop        The dilution of precision in the vertical direction.
     * @param isValid     Indicates validity of the location data.
     * @param sep         The antenna's height above the geoid.
     * @param speed       The horizontal speed of the location.
     * @param course      The angle representing the direction of travel. If the previous position was lost this will
     *                    be NaN.
     * @param magVariance The difference between the true heading (0° = north) and the magnetic heading (0° = magnetic
     *                    north).
     * @param hstatus     The station ID for the differential reference station. 0 if not used.
     * @param fixType     The type of fix from which the location was determined.
     * @param satelliteList The visible satellites.
     * @param accuracyType The type of accuracy information included in the NMEA stream.
     * @param accuracy The horizontal accuracy of the location based on the error information in the accuracy type indicated by
     *             {@code accuracyType}.
     */
    public NmeaDataSource$Location(final Calendar timestamp,
                                   final Point position,
                                   final double dgpsAge,
                                   final double hdop,
                                   final double pdop,
                                   final double vdop,
                                   final boolean isValid,
                                   final double sep,
                                   final double speed,
                                   final double course,
                                   final double magVariance,
                                   final int hstatus,
                                   final NmeaDataSource$Location$FixType fixType,
                                   final Iterable<NmeaDataSource$Location$SatelliteInfo> satelliteList,
                                   final NmeaDataSource$Location$AccuracyType accuracyType,
                                   final double accuracy) {
        // Validation runs inside createCoreLocation because a this(...) call must come first in a
        // constructor. A null object argument is rejected before any core object is built.
        this(createCoreLocation(timestamp, position, dgpsAge, hdop, pdop, vdop, isValid, sep, speed, course, magVariance,
                hstatus, fixType, satelliteList, accuracyType, accuracy));
    }

    /**
     * Used by createFromInternal to wrap an existing core location without copying its values.
     */
    private NmeaDataSource$Location(CoreNMEALocation coreNmeaLocation) {
        super(coreNmeaLocation);
        mCoreNmeaLocation = coreNmeaLocation;
    }

    private static CoreNMEALocation createCoreLocation(
            Calendar timestamp,
            Point position,
            double dgpsAge,
            double hdop,
            double pdop,
            double vdop,
            boolean isValid,
            double sep,
            double speed,
            double course,
            double magVariance,
            int hstatus,
            NmeaDataSource$Location$FixType fixType,
            Iterable<NmeaDataSource$Location$SatelliteInfo> satelliteList,
            NmeaDataSource$Location$AccuracyType accuracyType,
            double accuracy) {
        // Only the object arguments are checked. The double and int values reach the core as
        // given, so NaN passes, as the course documentation expects.
        Preconditions.checkNotNull(timestamp, "timeStamp");
        Preconditions.checkNotNull(position, "position");
        Preconditions.checkNotNull(fixType, "fixType");
        Preconditions.checkNotNull((Object) satelliteList, "satelliteInfoList");
        Preconditions.checkNotNull(accuracyType, "accuracyType");

        // Timestamp, position, enums and satellites are converted to their core forms here. After
        // construction, the Calendar and the Iterable are no longer referenced.
        return new CoreNMEALocation(TypeConverter.toCoreDateTime(timestamp), position.getInternal(), dgpsAge, hdop, pdop, vdop,
                isValid, sep, speed, course, magVariance, hstatus, EnumConverter.toCoreFixType(fixType),
                SatelliteInfoConverter.toCoreVector(satelliteList), EnumConverter.toCoreAccuracyType(accuracyType), accuracy);
    }

    public static NmeaDataSource$Location createFromInternal(CoreNMEALocation coreNmeaLocation) {
        // A null core location yields null, which a LocationChangedEvent may then carry.
        return coreNmeaLocation != null
                ?new NmeaDataSource$Location(coreNmeaLocation)
                : null;
    }

    /**
     * Returns the type of accuracy information included in the NMEA stream.
     *
     * @return the type of accuracy information included in the NMEA stream
     */
    public NmeaDataSource$Location$AccuracyType getAccuracyType() {
        // Read from the core on each call and converted back to the public enum; nothing is
        // cached.
        return EnumConverter.toAccuracyType(mCoreNmeaLocation.getAccuracyType());
    }

    /**
     * Returns the age of differential GPS data. The number of seconds elapsed since the last DGPS update.
     *
     * @return age of differential GPS data.
     */
    public double getDgpsAge() {
        return mCoreNmeaLocation.getDgpsAge();
    }

    /**
     * Returns the type of fix from which the location was determined.
     *
     * @return type of fix from which the location was determined
     */
    public NmeaDataSource$Location$FixType getFixType() {
        // Same conversion as getAccuracyType, the reverse of the one done in createCoreLocation.
        return EnumConverter.toFixType(mCoreNmeaLocation.getFixType());
    }

    /**
     * Returns the antenna's height above the geoid.
     *
     * @return antenna's height above the geoid
     */
    public double getGeoidSeparation() {
        return mCoreNmeaLocation.getGeoidSeparation();
    }

    /**
     * Returns the dilution of precision in the horizontal direction.
     *
     * @return dilution of precision in the horizontal direction
     */
    public double getHdop() {
        return mCoreNmeaLocation.getHdop();
    }

    @Override
    public CoreLocation getInternal() {
        // Returned as CoreLocation to match the base class, but it is the same CoreNMEALocation
        // the getters read.
        return mCoreNmeaLocation;
    }

    /**
     * Returns the dilution of precision in both horizontal and vertical directions.
     *
     * @return dilution of precision in both horizontal and vertical directions
     */
    public double getPdop() {
        return mCoreNmeaLocation.getPdop();
    }

    /**
     * Returns the station ID for the differential reference station. 0 if not used.
     *
     * @return station ID for the differential reference station. 0 if not used
     */
    public int getReferenceStationId() {
        return mCoreNmeaLocation.getReferenceStationId();
    }

    /**
     * Returns a list of visible satellites.
     */
    public List<NmeaDataSource$Location$SatelliteInfo> getSatellites() {
        if (mSatellites == null) {
            // Wrapped once and cached, so every later call returns the same list object.
            mSatellites = CoreArrayList.wrap(mCoreNmeaLocation.getSatellites());
        }
        return mSatellites;
    }

    /**
     * Returns the dilution of precision in the vertical direction.
     *
     * @return the dilution of precision in the vertical direction
     */
    public double getVdop() {
        return mCoreNmeaLocation.getVdop();
    }

}
