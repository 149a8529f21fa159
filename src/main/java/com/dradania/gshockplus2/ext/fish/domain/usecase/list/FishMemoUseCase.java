/*
 * Loads a page of fish memos and turns each entity into a list model with its point locations and
 * photos, then passes the list and its page number to the callback. Each load makes a new
 * FishMemoSource with this object as its output. For each memo, FishPhotoSource.update runs with
 * the memo's time range before that memo's photos are read. Static helpers delete memos by id and
 * count them.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.list;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPhotoSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;

import java.util.ArrayList;
import java.util.List;

public class FishMemoUseCase implements FishMemoSourceOutput {

    FishMemoUseCaseOutput callback;

    public FishMemoUseCase(FishMemoUseCaseOutput callback) {
        this.callback = callback;
    }

    int nowPage;
    {
        nowPage = 0;
    }

    /**
     * Forwards the list and page to the callback; with a null callback the result is dropped.
     */
    public void setFishMemoModelList(List<FishMemoModel> modelList, int nowPage) {
        if (callback != null) {
            callback.setFishMemoModelList(modelList, nowPage);
        }
    }

    public void loadData(int nowPage) {
        _Log.d("loadData");
        // A new source is bound to this use case, and results arrive through setMemoEntityList.
        new FishMemoSource(this).loadData(nowPage);
    }

    public static boolean deleteData(List<Integer> deleteIds) {
        return FishMemoSource.delete(deleteIds);
    }

    public static int count() {
        return FishMemoSource.count();
    }

    @Override
    public void setMemoEntityList(List<FishMemoEntity> fishMemoEntityList, int nowPage) {
        _Log.d("setMemoEntityList size:" + fishMemoEntityList.size());
        List<FishMemoModel> modelList = new ArrayList<>();
        for (FishMemoEntity entity : fishMemoEntityList) {
            // Runs with the memo start in milliseconds and its derived end time, before
            // getPhotoEntityList below, so the photo lookup for this memo comes after the update.
            FishPhotoSource.update(entity.getDate().getTime(), FishDateFormat.getEndTime(entity.getDate()));
            FishMemoModel model = new FishMemoModel();
            model.setId(entity.getId());
            model.setTitle(entity.getTitle());
            model.setDate(entity.getDate());
            model.setCountryCode(entity.getCountryCode());

            List<FishDetailPointEntity> detailPointEntityList = FishMemoSource.getDetailPointEntityList(entity);
            _Log.d("setMemoEntityList detailPointEntityList size:" + detailPointEntityList.size());
            model.setLocations(getLocations(detailPointEntityList));

            List<FishPhotoEntity> photoEntityList = FishMemoSource.getPhotoEntityList(entity);
            _Log.d("setMemoEntityList photoEntityList size:" + photoEntityList.size());
            model.setPhotos(getPhotos(photoEntityList));
            modelList.add(model);
        }

        // The page number sent on is the one the source passed in, not the nowPage field.
        setFishMemoModelList(modelList, nowPage);
    }

    /**
     * Builds one PhotoModel per entity from its id, time and path, keeping list order.
     */
    public List<PhotoModel> getPhotos(List<FishPhotoEntity> photoEntities) {
        List<PhotoModel> photos = new ArrayList<>();
        for (FishPhotoEntity entity : photoEntities) {
            photos.add(new PhotoModel(entity.getId(), entity.getTime(), entity.getPath()));
        }
        return photos;
    }

    /**
     * Returns one Location per detail point in list order, including null locations as they are.
     */
    public List<Location> getLocations(List<FishDetailPointEntity> detailPointEntities) {
        List<Location> locations = new ArrayList<>();
        for (FishDetailPointEntity pointEntity : detailPointEntities) {
            locations.add(pointEntity.getLocation());
        }
        return locations;
    }
}
