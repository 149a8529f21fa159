/*
 * Loads one point record by id for a listener, and updates a point's place name, event name and
 * value through MDWPointSource.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;

import java.util.List;

public class MDWMyPointDetailSource {



    MDWMyPointDetailSourceOutput callback;

    public MDWMyPointDetailSource(MDWMyPointDetailSourceOutput callback) {
        this.callback =  callback;
    }


    /**
     * Find
     * */
    public void loadData(int id) {
        _Log.d("loadData:page:" + id);
        MDWPointEntity entity = MDWPointSource.find(id);

        // A null callback still performs the lookup and discards the result.
        if (callback != null) {
            this.callback.setMDWPointEntity(entity);
        }
    }

    /**
     * Update
     * */
    public static boolean save(int id, String placeName, String eventName, double value) {
        // Returns MDWPointSource.update's result unchanged as the success flag.
        return MDWPointSource.update(id, placeName, eventName, value);
    }

    public static boolean deleteData(List<MDWPointEntity> data) {
        // Nothing is deleted; always reports success.
        return true;
    }


}
