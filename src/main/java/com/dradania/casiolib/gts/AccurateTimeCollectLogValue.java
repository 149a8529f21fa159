package com.dradania.casiolib.gts;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The value of AccurateTimeCollectLog to be saved to the Firebase Database..
 */
@IgnoreExtraProperties
public class AccurateTimeCollectLogValue {

    public int count;

    public List logs = new ArrayList();

    public void AddLog(AccurateTimeCollectLogItem item){
        logs.add(item);
        // Keeps count equal to the number of logs; adding to logs directly leaves count stale.
        count = logs.size();
    }
}
