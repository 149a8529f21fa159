package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;

/**
 * GroupDetailSource → use case: the group row that was found.
 */
public interface GroupDetailSourceOutput {
    void setGroupRow(GmGroupStampEntity entity);
}
