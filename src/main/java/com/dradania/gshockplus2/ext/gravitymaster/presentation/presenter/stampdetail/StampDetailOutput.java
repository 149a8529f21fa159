package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;

import java.io.File;

/**
 * StampDetailPresenter→View通知用インタフェース
 */
public interface StampDetailOutput {
    /**
     * ミッションモデル設定
     *
     * @param missionStampModel ミッションモデル
     */
    void setMissionStampModel(MissionStampModel missionStampModel);

    /**
     * GPXファイル出力結果受信
     */
    void finishOutputGPXfile(boolean result, File file);

    /**
     * Activity終了指示
     */
    void closeInput();

}
