/*
 * Loads one group and its stamps through GroupDetailSource, converts them into a GroupDetailModel
 * and hands it to the callback, with static helpers for deleting, saving and removing the group's
 * exported tile cache file. loadData passes this object as the source's output, and the source
 * delivers the entity to setGroupRow. The stamps keep their order, and the first stamp's time is
 * formatted as the route date.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupDetailUseCase implements GroupDetailSourceOutput {

    /**
     * May be null, in which case setGroupRow builds the model but delivers it nowhere.
     */
    private GroupDetailUseCaseOutput callback;

    public GroupDetailUseCase(GroupDetailUseCaseOutput callback) {
        this.callback = callback;
    }

    public void loadData(int groupId) {
        // A new source is created on each call, with this object as the receiver of its result.
        new GroupDetailSource(this).loadData(groupId);
    }

    public static boolean delete(int groupId) {
        return GroupDetailSource.delete(groupId);
    }

    /**
     * Uses the same ExportTileCacheModel arguments as GroupListMapViewUseCase, and deletes the
     * file only when the cache exists; a failed delete is only logged.
     */
    public static void deleteMapCache(int groupId) {
        Log.d("___", "deleteMapCache:" + groupId);
        ExportTileCacheModel exportTileCacheModel = new ExportTileCacheModel(groupId, true);
        if (exportTileCacheModel.existCache()) {
            Log.d("___", "path:" + exportTileCacheModel.getCachePath());
            if (!new File(exportTileCacheModel.getCachePath()).delete()) {
                Log.d("error", "error");
            }
        }
    }

    public static boolean saveData(int groupId, String title, String memo) {
        return GroupDetailSource.save(groupId, title, memo);
    }

    @Override
    public void setGroupRow(GmGroupStampEntity entity) {
        int groupId = entity.getGroup().getGroupId();
        String title = entity.getGroup().getTitle();
        String memo = entity.getGroup().getMemo();
        GDateFormat dateformat = DateFormatManager.getInstance().getList();
        List<GmMissionStampEntity> stamps = entity.getStamps();
        Date date = null;
        List<GroupStampModel> stampModel = new ArrayList<>();
        // Stamp order is kept in the model list, and the route date comes from the stamp at index
        // 0.
        for (GmMissionStampEntity stamp : stamps) {
            // route date
            if (stamps.indexOf(stamp) == 0) {
                date = stamp.getTime();
            }
            stampModel.add(new GroupStampModel(stamp));
        }
        // The date is formatted once, after the loop, using the list format from
        // DateFormatManager.
        String dateText = dateformat.format(date);

        if (this.callback != null)
            this.callback.setGroupDetailModel(
                new GroupDetailModel(
                    groupId,
                    new GroupStampListModel(stampModel),
                    title,
                    memo,
                    dateText));
    }
}
