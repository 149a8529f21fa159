/*
 * Presenter between the activity detail screen and its use cases. Loading and photo saving each
 * build a fresh MyActivityDetailUseCase with this presenter as its output, so loaded models come
 * back through setMyActivityModel and are forwarded to the stored callback. GPX export reports
 * back the same way through finishOutputGPXfile. GPS logging settings are saved through a static
 * use-case call that returns nothing, and goPhotoAlbum opens the photo album screen.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.MyActivityDetailUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.MyActivityDetailUseCaseOutput;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common.MakeGPXfile;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common.MakeGPXfileOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.MDWPhotoAlbumActivity;

import android.net.Uri;

public class MyActivityDetailPresenter implements MyActivityDetailUseCaseOutput, MakeGPXfileOutput{

	/**
	 * Set once in the constructor and may be null, in which case setMyActivityModel drops the
	 * loaded model.
	 */
	MyActivityDetailOutput callback;

	public MyActivityDetailPresenter(MyActivityDetailOutput callback) {
		this.callback = callback;
	}

	/**
	 * Activityについて読込み処理
	 * @param activityId 対象Activity ID
	 */
	public void loadData(int activityId) {
		MyActivityDetailUseCase useCase = new MyActivityDetailUseCase(this);
		useCase.loadData(activityId);
	}

	@Override
	public void setMyActivityModel(MyActivityDetailModel model) {
		if (callback != null) {
			callback.setMyActivityModel(model);
		}
	}

    /**
     * 選択した写真を保存
     * @param model モデル
     */
    public void saveSelectedPhotos(MyActivityDetailModel model) {
        MyActivityDetailUseCase useCase = new MyActivityDetailUseCase(this);
        useCase.saveSelectedPhotos(model);
    }

    /**
     * GPXファイルを作成します
     */
    public void outPutActivityLogModelGPXFile(MyActivityDetailModel model, Context context, Uri uri) {
        // MakeGPXfile reports back to this presenter, which passes the result on through
        // finishOutputGPXfile.
        new MakeGPXfile(this).createGPXfile(model, context, uri);
    }

	@Override
	public void finishOutputGPXfile(boolean isSuccess, Uri uri) {
        callback.finishOutputGPXfile(isSuccess, uri);
    }

    /**
     * GPSロギング設定を保存
     * @param model 設定モデル
     */
    public void saveLoggingGPS(MyActivityDetailModel model) {
        MyActivityDetailUseCase.saveLoggingGPS(model);
    }

    public static void goPhotoAlbum(Context context, String filename, long time) {
        Intent intent = new Intent(context, MDWPhotoAlbumActivity.class);
        intent.putExtra("file_path", filename);
        intent.putExtra("file_time", time);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a Context that is not an Activity,
        // such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
