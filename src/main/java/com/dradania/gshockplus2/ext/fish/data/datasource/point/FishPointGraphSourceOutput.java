/*
 * Callback contract through which FishPointGraphSource.loadData delivers the current device's port
 * list.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.point;

import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;

import java.util.List;

public interface FishPointGraphSourceOutput {
    void setFMWPortEntityList(List<FishPortEntity> entities);
}
