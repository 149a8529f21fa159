package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.location.NmeaDataSource;

/**
 * Handles conversion of SatelliteInfo to and from CoreElements.
 */
public final class SatelliteInfoConverter {

    /**
     * Converts a core element to SatelliteInfo object.
     *
     * @param coreElement the core element to convert
     * @return a converted SatelliteInfo object or null if the element does not hold satellite info
     */
    public static Object fromCoreElement(CoreElement coreElement) {
        // Only NMEASATELLITEINFO elements convert. Every other data type falls through to null. A
        // null element is not accepted, since getDataType is called on it directly.
        switch (coreElement.getDataType()) {
            case NMEASATELLITEINFO:
                NmeaDataSource.Location.SatelliteInfo result = NmeaDataSource.Location.SatelliteInfo
                        .createFromInternal(coreElement.getNmeaSatelliteInfo());
                return result;
        }

        return null;
    }

    /**
     * Converts a list of SatelliteInfo objects to an equivalent CoreVector. Null entries are skipped.
     *
     * @param input an Iterable of SatelliteInfo objects to convert, may be null
     * @return a native CoreVector of SatelliteInfo objects
     */
    public static CoreVector toCoreVector(Iterable input) {
        // The vector is typed NMEASATELLITEINFO, so every non-null entry must be a SatelliteInfo.
        // Any other type fails with a ClassCastException on the cast below.
        CoreVector coreVector = new CoreVector(CoreDataType.NMEASATELLITEINFO);

        if (input != null) {
            for (Object element : input) {
                if (element != null) {
                    CoreElement coreElement = CoreElement.fromNmeaSatelliteInfo(((NmeaDataSource.Location.SatelliteInfo) element).getInternal());
                    coreVector.add(coreElement);
                    // Each temporary element is disposed right after it is added, so none is held
                    // past its loop pass.
                    coreElement.dispose();
                }
            }
        }
        // A null or empty input gives an empty vector, never null.
        return coreVector;
    }

    /**
     * Not a viable conversion.
     *
     * @param value not a viable input
     * @param dataType not used
     * @return null always
     */
    public static CoreElement toCoreElement(Object value, CoreDataType dataType) {
        return null;
    }

    /**
     * Not a viable conversion.
     *
     * @param value not a viable input
     * @return null always
     */
    public static CoreElement toCoreElement(Object value) {
        return null;
    }
}
