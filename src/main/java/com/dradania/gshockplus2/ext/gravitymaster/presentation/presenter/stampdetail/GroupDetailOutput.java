package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;

import java.io.File;

/**
 * GroupDetailPresenter→View通知用インタフェース
 */
public interface GroupDetailOutput {
    /**
     * グループ詳細モデル設定
     */
    void setGroupDetailModel(GroupDetailModel model);

    /**
     * GPXファイル出力結果受信
     */
    void finishOutputGPXfile(boolean result, File file);

    /**
     * Activity終了指示
     */
    void closeInput();
}
