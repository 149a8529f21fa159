/*
 * Callback contract that receives one page of memos and the filtered total from
 * FishMemoSource.loadData.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.list;

import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;

import java.util.List;

public interface FishMemoSourceOutput {
    void setMemoEntityList(List<FishMemoEntity> entities, int count);
}
