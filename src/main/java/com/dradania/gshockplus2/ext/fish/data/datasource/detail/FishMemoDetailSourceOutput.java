/*
 * Receives the memo entity that FishMemoDetailSource.loadData looked up, which may be null.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.detail;

import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;

public interface FishMemoDetailSourceOutput {

    // データの読み込み完了
    void setFishMemoEntityDetail(FishMemoEntity fishMemoEntity);
}
