/*
 * Counts and lists the saved points of the active device and hands the whole list, with no paging,
 * to a listener along with its size. setMyPointModelList passes a list supplied by the caller to
 * the same listener.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;

import java.util.List;

public class MDWMyPointListSource {

    MDWMyPointListSourceOutput callback;

    public MDWMyPointListSource(MDWMyPointListSourceOutput callback) {
        this.callback =  callback;
    }



    /**
     * List (Count)
     * */
    public static int count() {

        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();

        if(device != null) {
            _Log.d("device:"+device.getName());
            // Without an active device the count falls back to 0.
            return MDWPointSource.count(device);
        } else {
            _Log.d("device:null");
            return 0;
        }
    }

    /**
     * List
     * */
    public void loadData() {
        _Log.d("MDWMyPointListSource:loadData");

        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();
        // No active device means the listener is not called at all.
        if(device == null) { return; }

        List<MDWPointEntity> data = MDWPointSource.list(device);
        // Because nothing is paged, the total always equals the length of the list passed on.
        int total = data.size();

        if (callback != null) {
            this.callback.setMDWPointEntityList(data,total);
        }

    }

    /**
     * Passes the list and total on as given, without checking that the total matches the list
     * size.
     */
    public void setMyPointModelList(List data, int total) {
        if (callback != null) {
            this.callback.setMDWPointEntityList(data,total);
        }
    }

}
