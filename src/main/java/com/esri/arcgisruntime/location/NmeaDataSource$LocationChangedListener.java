package com.esri.arcgisruntime.location;

/**
 * The interface that is implemented when a NmeaDataSource.LocationChangedEvent occurs.
 */
public interface NmeaDataSource$LocationChangedListener {
    /**
     * Called when the data source's location has changed.
     * @param locationChangedEvent contains details of the updated location
     */
    void onLocationChanged(NmeaDataSource$LocationChangedEvent locationChangedEvent);
}
