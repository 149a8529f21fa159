/*
 * Receives stamp list results from StampListSource, either as a model or as one page with the
 * total row count.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;

import java.util.List;

public interface StampListSourceOutput {
    void setMissionStampListModel(MissionStampListModel model);

    void setMissionStampList(List results, int listCount);
}
