package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreLocationChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreNMEADataSource;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocation;
import com.esri.arcgisruntime.internal.sketch.EventDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads data from $NMEA GPS-sensor strings and converts it into a Location.
 */
public final class NmeaDataSource {

    private final CoreNMEADataSource mCoreNmeaDataSource;
    private final CoreLocationChangedCallbackListener mCoreLocationChangedCallbackListener;
    /**
     * Holds one EventDispatcher per registration. CopyOnWriteArrayList lets listeners be added or
     * removed while an event is being dispatched.
     */
    final List mLocationChangedListeners;

    /**
     * Constructs an instance of the data source.
     */
    public NmeaDataSource() {
        this(new CoreNMEADataSource());
    }

    private NmeaDataSource(CoreNMEADataSource coreNmeaDataSource) {
        // Assigned before the callback is created and registered, because the callback reads it.
        mLocationChangedListeners = new CopyOnWriteArrayList();
        mCoreLocationChangedCallbackListener = new CoreLocationChangedCallbackListener() {
            @Override
            public void locationChanged(CoreNMEALocation coreNmeaLocation) {
                // Skips wrapping the core location when no one is listening.
                if (mLocationChangedListeners.isEmpty()) {
                    return;
                }

                // One event and one Location are shared by all listeners. The location is null if
                // the core passes null.
                final NmeaDataSource$LocationChangedEvent event = new NmeaDataSource$LocationChangedEvent(
                        NmeaDataSource.this, NmeaDataSource$Location.createFromInternal(coreNmeaLocation)
                );

                for (EventDispatcher eventDispatcher : (List<EventDispatcher>) mLocationChangedListeners) {
                    eventDispatcher.dispatch(event);
                }
            }
        };

        mCoreNmeaDataSource = coreNmeaDataSource;
        mCoreNmeaDataSource.setOnLocationChangedListener(mCoreLocationChangedCallbackListener);
    }

    /**
     * Returns null for a null core source instead of wrapping it.
     */
    public static NmeaDataSource createFromInternal(CoreNMEADataSource coreNmeaDataSource) {
        return coreNmeaDataSource != null
                ?new NmeaDataSource(coreNmeaDataSource)
                : null;
    }


    /**
     * Adds a listener to be notified when the location has changed.
     *
     * @param locationChangedListener to be notified when the location is changed
     */
    public void addLocationChangedListener(final NmeaDataSource$LocationChangedListener locationChangedListener) {
        Preconditions.checkNotNull(locationChangedListener, "locationChangedListener");
        EventDispatcher<NmeaDataSource$LocationChangedEvent> eventDispatcher =
                new EventDispatcher<NmeaDataSource$LocationChangedEvent>(locationChangedListener) {
                    @Override
                    protected void notifyLocationChanged(NmeaDataSource$LocationChangedEvent locationChangedEvent) {
                        locationChangedListener.onLocationChanged(locationChangedEvent);
                    }
                };

        // Each call adds a new dispatcher, so a listener added twice is notified twice.
        mLocationChangedListeners.add(eventDispatcher);
    }

    /**
     * @return the internal NmeaDataSource
     */
    public CoreNMEADataSource getInternal() {
        return mCoreNmeaDataSource;
    }

    /**
     * Parses NMEA data.
     *
     * @param nmeaDataSentence NMEA data byte array
     */
    public void parseData(byte[] nmeaDataSentence) {
        mCoreNmeaDataSource.parseData(nmeaDataSentence);
    }

    /**
     * Unregisters the given {@link NmeaDataSource$LocationChangedListener} from this data source. The listener will no longer be
     * notified when the location has changed.
     *
     * @param locationChangedListener to unregister
     * @return true if the listener was successfully removed
     */
    public boolean removeLocationChangedListener(NmeaDataSource$LocationChangedListener locationChangedListener) {
        return EventDispatcher.removeListener(mLocationChangedListeners, locationChangedListener);
    }
}
