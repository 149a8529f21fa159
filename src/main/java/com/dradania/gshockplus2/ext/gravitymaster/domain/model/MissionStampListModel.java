/*
 * Holds a raw list of stamp models along with a separate total that stays 0 unless it is passed
 * in.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MissionStampListModel {

    @Getter
    @Setter
    private List models;

    @Getter
    @Setter
    private int total = 0;

    public MissionStampListModel(List models) {
        this.models = models;
    }

    public MissionStampListModel(List models, int total) {
        this.models = models;
        this.total = total;
    }

    public List get() {
        return models;
    }

    /**
     * Appends to the list given to the constructor, so that list must be mutable and non-null;
     * total is left unchanged.
     */
    public void add(MissionStampModel model) {
        models.add(model);
    }
}
