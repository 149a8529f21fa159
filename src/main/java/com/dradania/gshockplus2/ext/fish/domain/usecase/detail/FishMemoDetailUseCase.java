/*
 * Turns a stored fish memo into a detail model and sends it to the screen's callback. Loading,
 * title updates and point-memo updates each make a fresh FishMemoDetailSource with this use case
 * as its output, and results come back through the FishMemoDetailSourceOutput methods implemented
 * here. setFishMemoEntityDetail copies the memo fields and builds one point model per detail
 * point. Each point model gets a running distance and the photos taken between that point and the
 * next one. Static helpers save the GPS flag and delete memos together with their photos by date.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.detail;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.FishPhotoSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.datasource.list.FishMemoSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishMemoEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPhotoEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.fish.presentation.view.detail.FishMemoDetailActivity;
import com.dradania.gshockplus2.ext.fish.util.FishDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FishMemoDetailUseCase implements FishMemoDetailSourceOutput {

    /**
     * May be null; every method that forwards a model checks it first and otherwise drops the
     * result.
     */
    FishMemoDetailUseCaseOutput callback;

    public FishMemoDetailUseCase(FishMemoDetailUseCaseOutput callback) {
        this.callback = callback;
    }

    /**
     * Passes an already built model straight to the callback, without any entity conversion.
     */
    public void setFishMemoModel(FishMemoDetailModel model) {
        _Log.d("setFishMemoModel FishMemoDetailUseCase");
        if (callback != null) {
            callback.setFishMemoDetailModel(model);
        }
    }

    /**
     * Each call builds a new source bound to this object, so no source state carries over between
     * calls.
     */
    public void loadData(int id) {
        new FishMemoDetailSource(this).loadData(id);
    }

    public void updateFishMemoTitle(int id, String title) {
        new FishMemoDetailSource(this).updateFishMemoTitle(id, title);
    }

    public void updateFishPointMemo(FishMemoDetailActivity activity) {
        new FishMemoDetailSource(this).updateFishPointMemo(activity);
    }

    @Override
    public void setFishMemoEntityDetail(FishMemoEntity memoEntity) {
        _Log.d("setFishMemoEntityDetail");
        FishMemoDetailModel model = new FishMemoDetailModel();
        // A null entity still produces a model, left with no fields set, and that empty model is
        // still sent to the callback below.
        if (memoEntity != null) {
            model.setId(memoEntity.getId());
            model.setTitle(memoEntity.getTitle());
            model.setCountryCode(memoEntity.getCountryCode());
            model.setDate(memoEntity.getDate());
            List<FishDetailPointEntity> detailPointEntityList = FishMemoSource.getDetailPointEntityList(memoEntity);
            _Log.d("setFishMemoEntityDetail detailPointEntityList size:" + detailPointEntityList.size());
            List<FishPhotoEntity> photoEntityList = FishMemoDetailSource.getDetailPhotoEntityList(memoEntity);
            _Log.d("setFishMemoEntityDetail photoEntityList size:" + photoEntityList.size());
            // The memo's end time, derived from its date, closes the photo window of the last
            // point, which has no next point to bound it.
            model.setDetailPointModels(getDetailPointModels(photoEntityList, detailPointEntityList, FishDateFormat.getEndTime(memoEntity.getDate())));
            model.setLocations(getLocations(detailPointEntityList));
        }
        if (callback != null) {
            callback.setFishMemoDetailModel(model);
        }
    }

    /**
     * Stores the model's gPSSaved value for its id and returns whatever the source reports.
     */
    public static boolean saveLoggingGPS(FishMemoDetailModel model) {
        return FishMemoDetailSource.saveLoggingGPS(model.getId(), model.gPSSaved);
    }

    /**
     * Returns one Location per point in list order; an empty list gives an empty result.
     */
    public List<Location> getLocations(List<FishDetailPointEntity> detailPointEntities) {
        List<Location> locations = new ArrayList<>();
        for (FishDetailPointEntity pointEntity : detailPointEntities) {
            locations.add(pointEntity.getLocation());
        }
        return locations;
    }

    /**
     * Walks the points in order, and the distance and photo windows depend on that order. A photo
     * is matched by time against the window from this point up to the next point, or up to endTime
     * for the last point. For example, with points at 10:00 and 10:30 and endTime 12:00, a photo
     * at 10:15 goes to the first point, one at 10:30 goes to the second, and one at 12:00 goes to
     * neither.
     */
    private List<FishMemoDetailPointModel> getDetailPointModels(List<FishPhotoEntity> photoEntities, List<FishDetailPointEntity> detailPointEntities, long endTime) {
        List<FishMemoDetailPointModel> detailPointModels = new ArrayList<>();
        long distance = 0;
        Location preLocation = null;
        for (int j=0;j<detailPointEntities.size();j++) {
            FishDetailPointEntity pointEntity = detailPointEntities.get(j);
            FishMemoDetailPointModel model = new FishMemoDetailPointModel();
            model.setId(pointEntity.getId());
            model.setDate(pointEntity.getDate());
            model.setHhmm(FishDateFormat.getHHmmStr(pointEntity.getDate()));
            model.setPointMemo(pointEntity.getMemo());
            model.setPointTitle(pointEntity.getTitle());
            model.setFishGraphNumber(pointEntity.getFishGraphNumber());
            model.setTideGraphNumber(pointEntity.getTideGraphNumber());
            // Appends eleven pressure values, index 10 first and index 0 last, so the list runs in
            // the reverse of the getter numbering.
            List<Integer> atmValueList = model.getAtmValueList();
            atmValueList.add(pointEntity.getAtmValue10());
            atmValueList.add(pointEntity.getAtmValue9());
            atmValueList.add(pointEntity.getAtmValue8());
            atmValueList.add(pointEntity.getAtmValue7());
            atmValueList.add(pointEntity.getAtmValue6());
            atmValueList.add(pointEntity.getAtmValue5());
            atmValueList.add(pointEntity.getAtmValue4());
            atmValueList.add(pointEntity.getAtmValue3());
            atmValueList.add(pointEntity.getAtmValue2());
            atmValueList.add(pointEntity.getAtmValue1());
            atmValueList.add(pointEntity.getAtmValue0());
            model.setLocation(pointEntity.getLocation());
            model.setCountryCode(pointEntity.getCountryCode());
            model.setAtmMeasureInterval(pointEntity.getAtmMeasureInterval());

            // The window starts at this point's time and ends at the next point's date in
            // milliseconds, or at endTime for the last point.
            long pointTime = pointEntity.getTime();
            long nextPointTime;
            if (j==detailPointEntities.size()-1) {
                nextPointTime = endTime;
            } else {
                FishDetailPointEntity nextPointEntity = detailPointEntities.get(j+1);
                nextPointTime = nextPointEntity.getDate().getTime();
            }
            // Disabled points neither add distance nor become the previous location, so for A,
            // disabled B, then C, C's distance is measured straight from A. Disabled points never
            // get a distance set.
            if (!model.isDisablePoint()) {
                if (preLocation != null) {
                    // The compound assignment casts each float sum back to long, so fractional
                    // metres are lost at each step; 0 + 120.7 gives 120, then + 50.6 gives 170.
                    distance += preLocation.distanceTo(pointEntity.getLocation());
                }
                preLocation = pointEntity.getLocation();
                _Log.d("distance:"+distance+","+pointEntity.getLocation().getLatitude());
                model.setDistance(distance);
            }
            // photos taken between this point and the next one belong to this point
            List<PhotoModel> photos = new ArrayList<>();
            for (FishPhotoEntity photoEntity : photoEntities) {
                // The lower bound is inclusive and the upper bound exclusive, so a photo taken
                // exactly at the next point's time goes to that next point. The whole photo list
                // is scanned again for every point.
                if (photoEntity.getTime()>=pointTime && photoEntity.getTime()<nextPointTime) {
                    photos.add(new PhotoModel(photoEntity.getId(), photoEntity.getTime(), photoEntity.getPath()));
                }
            }
            model.setPhotos(photos);
            detailPointModels.add(model);
        }
        return detailPointModels;
    }

    /**
     * Because && short-circuits, photos are deleted only if setting the delete flag succeeded. The
     * result is false if either step fails.
     */
    public static boolean deleteData(List<Date> dates) {
        return FishMemoDetailSource.setDeleteFlagTrue(dates) && FishPhotoSource.deleteByDate(dates);
    }
}
