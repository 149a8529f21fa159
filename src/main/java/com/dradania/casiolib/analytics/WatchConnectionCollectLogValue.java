/*
 * Holds log items and their count as a Firebase database payload; AddLog appends and resets count
 * to the list size, while unknown properties are ignored when the value is read back.
 */
package com.dradania.casiolib.analytics;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

@IgnoreExtraProperties
public class WatchConnectionCollectLogValue {
    public int count;

    public List<WatchConnectionCollectLogItem> logs = new ArrayList<>();

    public void AddLog(WatchConnectionCollectLogItem item) {
        logs.add(item);
        count = logs.size();
    }
}
