package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;

/**
 * StampDetailSource → use case: the stamp row that was found.
 */
public interface StampDetailSourceOutput {
    void setMissionStampRow(GmMissionStampEntity entity);
}
