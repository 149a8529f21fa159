package com.esri.arcgisruntime.location;

/**
 * Represents the type of fix from which the location was determined.
 */
public enum NmeaDataSource$Location$FixType {
    /**
     * Invalid.
     */
    INVALID,
    /**
     * Standard.
     */
    STANDARD,
    /**
     * Differential.
     */
    DGPS,
    /**
     * Precise positioning system.
     */
    PPS,
    /**
     * Real Time Kinematic.
     */
    RTK,
    /**
     * Float Real Time Kinematic.
     */
    FRTK,
    /**
     * Estimated.
     */
    ESTIMATED,
    /**
     * Manual.
     */
    MANUAL,
    /**
     * Simulation.
     */
    SIMULATION
}
