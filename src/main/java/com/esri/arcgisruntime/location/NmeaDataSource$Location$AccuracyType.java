package com.esri.arcgisruntime.location;

/**
 * Represents the type of accuracy information included in the NMEA stream.
 */
public enum NmeaDataSource$Location$AccuracyType {
    /**
     * Base on GST standard deviation values of the semi-major axis and semi-minor axis.
     */
    GST,
    /**
     * Based on the GSA DOP values of PDOP, HDOP, and VDOP.
     */
    GSA,
    /**
     * Based on the GGA HDOP value.
     */
    GGA
}
