/*
 * Loads and saves a single user spot for the detail screen. loadData creates a point detail source
 * with this object as output; the source answers through setMDWPointEntity, which wraps the entity
 * in a MyPointModel for the callback, or passes null when no entity came back. saveData forwards
 * the edits to the source and returns its result.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail.MDWMyPointDetailSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail.MDWMyPointDetailSourceOutput;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;

public class SpotDetailUseCase implements MDWMyPointDetailSourceOutput {

    /**
     * May be null; both calls on it check it first.
     */
    SpotDetailUseCaseOutput callback;

    public SpotDetailUseCase(SpotDetailUseCaseOutput c) {
        callback = c;
    }

    public static boolean deleteData(int id) {
        return true;
    }

    public static boolean saveData(int id, String spotName, String comment, double score) {
        return MDWMyPointDetailSource.save(id, spotName, comment, score);
    }

    public void loadData(int spotId) {

        MDWMyPointDetailSource source = new MDWMyPointDetailSource(this);
        source.loadData(spotId);

    }

    public void setMyPointModel(MyPointModel m) {
        if (callback != null) callback.setMyPointModel(m);
    }


    //MDWMyPointDetailSourceOutput
    @Override
    public void setMDWPointEntity(MDWPointEntity e) {

        MyPointModel m = null;

        if (e != null) {

            //ModelにEntityを入れる
            m = new MyPointModel(e);

        }

        if (callback != null) callback.setMyPointModel(m);

    }

}
