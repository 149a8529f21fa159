/*
 * Links a memo detail view, reached through the FishMemoDetailOutput callback, to the use cases
 * that load, update, export and delete memo data. Each instance request builds a fresh
 * FishMemoDetailUseCase or MakeGPXfile and passes this presenter as its output. Results come back
 * through setFishMemoDetailModel and finishOutputGPXfile, which hand them on to the callback. The
 * static helpers need no instance: one starts the photo album screen and one deletes records by
 * date.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.commom.MakeGPXfile;
import com.dradania.gshockplus2.ext.fish.domain.usecase.commom.MakeGPXfileOutput;
import com.dradania.gshockplus2.ext.fish.domain.usecase.detail.FishMemoDetailUseCase;
import com.dradania.gshockplus2.ext.fish.domain.usecase.detail.FishMemoDetailUseCaseOutput;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishMemoDetailActivity;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishPhotoAlbumActivity;

import java.util.Date;
import java.util.List;

public class FishMemoDetailPresenter implements FishMemoDetailUseCaseOutput, MakeGPXfileOutput {
    FishMemoDetailOutput callback;

    public FishMemoDetailPresenter(FishMemoDetailOutput callback) {
        this.callback = callback;
    }

    public void loadData(int id) {
        FishMemoDetailUseCase usecase = new FishMemoDetailUseCase(this);
        usecase.loadData(id);
    }

    @Override
    public void setFishMemoDetailModel(FishMemoDetailModel model) {
        _Log.d("setFishMemoDetailModel");

        // A null callback makes the loaded model be dropped here.
        if (callback != null){
            callback.setFishMemoDetailModel(model);
        }
    }

    /**
     * The export result arrives later through finishOutputGPXfile, not as a return value.
     */
    public void outPutActivityLogModelGPXFile(FishMemoDetailModel fishMemoDetailModel, Context context, Uri outUri) {
        MakeGPXfile usecase = new MakeGPXfile(this);
        usecase.createGPXfile(fishMemoDetailModel, context, outUri);
    }

    public void saveLoggingGPS(FishMemoDetailModel fishMemoDetailModel) {
        FishMemoDetailUseCase.saveLoggingGPS(fishMemoDetailModel);
    }

    @Override
    public void finishOutputGPXfile(boolean result, Uri fileUri) {
        callback.finishOutputGPXfile(result, fileUri);
    }

    public static void goPhotoAlbum(Context context, String photoName, long recDateTime) {
        final Intent intent = new Intent(context, FishPhotoAlbumActivity.class);
        // The album screen gets the photo name and record time as extras under these two keys.
        intent.putExtra("file_path", photoName);
        intent.putExtra("file_time", recDateTime);
        // Needed because the given Context need not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void updateFishMemoTitle(int fishMemoId, String title) {
        FishMemoDetailUseCase usecase = new FishMemoDetailUseCase(this);
        usecase.updateFishMemoTitle(fishMemoId, title);
    }

    public void updateFishPointMemo(FishMemoDetailActivity context) {
        FishMemoDetailUseCase usecase = new FishMemoDetailUseCase(this);
        usecase.updateFishPointMemo(context);
    }

    /**
     * Returns the use case's result unchanged.
     */
    public static boolean deleteData(List<Date> arryDeleteDate) {
        return FishMemoDetailUseCase.deleteData(arryDeleteDate);
    }
}
