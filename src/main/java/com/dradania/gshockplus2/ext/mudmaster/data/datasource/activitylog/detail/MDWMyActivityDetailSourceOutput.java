package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;

/**
 * Receives the activity that MDWMyActivityDetailSource loaded, or null.
 */
public interface MDWMyActivityDetailSourceOutput {
    void setRMWActivityEntity(MDWActivityEntity entity);
}
