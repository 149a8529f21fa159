package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;

/**
 * Receives the point that MDWMyPointDetailSource loaded, or null.
 */
public interface MDWMyPointDetailSourceOutput {
    void setMDWPointEntity(MDWPointEntity entity);
}
