/*
 * Loads one activity record by id and passes it to a listener. It also offers static pass-throughs
 * that save an activity's title, GPS-logging flag and selected photos through MDWActivitySource,
 * returning its success flag unchanged.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;

import java.util.List;

public class MDWMyActivityDetailSource {



    MDWMyActivityDetailSourceOutput callback;

    public MDWMyActivityDetailSource(MDWMyActivityDetailSourceOutput callback) {
        this.callback =  callback;
    }



    /**
     * Find
     * */
    public void loadData(int id) {
        _Log.d("loadData:page:" + id);
        // The entity from find is handed on as is, with no check of its own.
        MDWActivityEntity entity = MDWActivitySource.find(id);

        // With a null callback the lookup still runs, but its result is dropped.
        if (callback != null) {
            this.callback.setRMWActivityEntity(entity);
        }
    }

    /**
     * Save
     * */
    public static boolean save(int id, String title) {
        return MDWActivitySource.save(id, title);
    }

    /**
     * SaveLoggingGPS
     * */
    public static boolean saveLoggingGPS(int id, boolean loggingGPS) {
        return MDWActivitySource.saveLoggingGPS(id, loggingGPS);
    }

    /**
     * SaveSelectedPhotos
     * */
    public static boolean saveSelectedPhotos(int id, List selectedPhotos) {
        return MDWActivitySource.saveSelectedPhotos(id, selectedPhotos);
    }


}
