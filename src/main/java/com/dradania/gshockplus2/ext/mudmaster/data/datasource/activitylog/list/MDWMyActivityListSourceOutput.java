/*
 * Listener that receives one page of activities plus the total activity count.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;

import java.util.List;

public interface MDWMyActivityListSourceOutput {

    /**
     * List
     * */
    void setRMWActivityEntityList(List<MDWActivityEntity> data, int total);
}
