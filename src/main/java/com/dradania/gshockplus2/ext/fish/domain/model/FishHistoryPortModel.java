/*
 * Read-only view of a stored FishPortEntity, with getters generated by Lombok. The constructor
 * copies the entity's values once, so later changes to the entity are not seen.
 */
package com.dradania.gshockplus2.ext.fish.domain.model;

import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;

import lombok.Getter;

/**
 * A stored port of the device: its port model and its bookkeeping (st 1 saved, 2 favourite;
 * transferred to the watch).
 */
@Getter
public class FishHistoryPortModel {
    private final FishPortModel portModel;
    private final int portId;
    private final int status;
    private final boolean transferred;

    public FishHistoryPortModel(FishPortEntity entity) {
        portId = entity.getPortId();
        status = entity.getSt();
        // transferred and updateDatetime are not passed on to portModel, whose pointByMe stays
        // false.
        transferred = entity.isTransferred();
        // The constructor stamps the current time as date; setDate below replaces it with the
        // stored datetime.
        portModel = new FishPortModel(entity.getPortId(), entity.getPortListId(), entity.getCityName(),
                entity.getCountryName(), entity.getAreaName(), entity.getLatitude(), entity.getLongitude());
        portModel.setTimeZoneDiff(entity.getTimeDiff());
        portModel.setDstDiff(entity.getDstDiff());
        portModel.setDstRule(entity.getDstRule());
        portModel.setDstStatus(entity.isDstStatus());
        portModel.setDate(entity.getDatetime());
        portModel.setTideHour(entity.getTideHour());
        portModel.setTideMinute(entity.getTideMinute());
        portModel.setTideDate(entity.getTideDate());
    }
}
