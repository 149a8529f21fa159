package com.esri.arcgisruntime.location;

import java.util.EventObject;

/**
 * Event representing that the location data source's location has changed.
 */
public final class NmeaDataSource$LocationChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final NmeaDataSource$Location mLocation;
    /**
     * Kept typed so getSource can return NmeaDataSource without casting the inherited source.
     */
    private final NmeaDataSource mNmeaDataSource;

    /**
     * Constructs a LocationChangedEvent specifying the source and the location.
     * @param nmeaLocationDataSource the data source the event originates from
     * @param location containing the updated latitude, longitude, time, accuracy, and speed
     */
    public NmeaDataSource$LocationChangedEvent(NmeaDataSource nmeaLocationDataSource, NmeaDataSource$Location location) {
        // EventObject rejects a null source with IllegalArgumentException, so a data source is
        // required.
        super(nmeaLocationDataSource);
        this.mNmeaDataSource = nmeaLocationDataSource;
        this.mLocation = location;
    }

    /**
     * @return the location provided by the data source
     */
    public NmeaDataSource$Location getLocation() {
        return mLocation;
    }

    /**
     * @return the data source from which this event originated
     */
    @Override
    public NmeaDataSource getSource() {
        return mNmeaDataSource;
    }
}
