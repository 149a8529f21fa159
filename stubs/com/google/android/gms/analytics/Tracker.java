// Stand-in for play-services-analytics' Tracker (not served): keeps the hits sent, each with the
// screen name set at the time, and prints each hit it keeps; nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private String mScreenName;
    private boolean mAdvertisingIdCollection;
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("tid", mTrackingId);
        if (mScreenName != null) {
            copy.put("cd", mScreenName);
        }
        sentHits.add(copy);
        System.out.println("analytics tracker keeps " + new com.google.gson.Gson().toJson(copy));
    }
}
