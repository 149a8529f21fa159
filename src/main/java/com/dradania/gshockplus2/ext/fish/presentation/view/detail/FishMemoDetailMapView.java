/*
 * Builds and refreshes an ArcGIS map for one fish memo: the memo's points become map coordinates,
 * the initial extent is fitted to them, and a graphics overlay with a numbered pin per point is
 * drawn on top. createMapView runs this whole sequence once and returns the map view, and
 * updateMapView recomputes the points and replaces the overlays on that same view. Both paths call
 * setPoints first, because the extent and the base map size depend on the freshly built point
 * list.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.presentation.view.common.BaseDetailMapView;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;

public class FishMemoDetailMapView extends BaseDetailMapView {

    private GraphicsOverlay photoGraphicsLayer;

    private List<Point> points;
    private List<PhotoPointModel> photoPointModelList;

    public FishMemoDetailMapView(Context context) {
        super(context);
    }

    /**
     * Creates the map view for the given memo.
     *
     * @param model
     * @param noImageArea
     */
    public MapView createMapView(final FishMemoDetailModel model, RelativeLayout noImageArea) {
        this.noImageArea = noImageArea;
        setPoints(model);
        // The second argument is true only when the device country code is exactly "TW"; the code
        // is looked up synchronously on every call.
        setMapView(getInitialMapExtent(points), "TW".equals(CountryCodeDataSource.getCountryCodeSync()));
        setGraphicsLayer(model);
        return mMapView;
    }

    /**
     * Redraws the map graphics for the given memo.
     *
     * @param model
     */
    public void updateMapView(FishMemoDetailModel model) {
        setPoints(model);
        // Clearing first stops repeated updates from stacking a second set of pins over the old
        // ones, since setGraphicsLayer always adds a new overlay.
        mMapView.getGraphicsOverlays().clear();
        setGraphicsLayer(model);
    }


    private void setPoints(FishMemoDetailModel model) {

        chinaMapMalti = 15;
        List<FishMemoDetailPointModel> detailPointModels = model.getDetailPointModels();

        points = new ArrayList<>();
        photoPointModelList = new ArrayList<>();
        Point mapPoint;

        // Disabled points are left out of both lists, so they do not affect the initial extent.
        // Each photo of a kept point is paired with that point's map location. Both lists are
        // rebuilt from scratch on every call, and the point list must be non-null because it is
        // iterated directly.
        for (FishMemoDetailPointModel detailPointModel : detailPointModels) {
            if (detailPointModel.isDisablePoint()) {
                continue;
            }

            // set Point
            mapPoint = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(
                    detailPointModel.getLocation().getLongitude(), detailPointModel.getLocation().getLatitude());
            points.add(mapPoint);
            // Add photo list
            if (detailPointModel.getPhotos() != null && 0 < detailPointModel.getPhotos().size()) {
                for (PhotoModel photoModel : detailPointModel.getPhotos()) {
                    photoPointModelList.add(new PhotoPointModel(mapPoint, photoModel));
                }
            }
        }
        _Log.d("points size:" + points.size());

        changeBaseMapSize(model.getCountryCode());
    }

    private void setGraphicsLayer(FishMemoDetailModel model) {
        setBaseRouteGraphicsLayer(model);
    }

    private void setBaseRouteGraphicsLayer(FishMemoDetailModel model) {
        // Overlay with a numbered pin for every point
        GraphicsOverlay photoGraphicsLayer = new GraphicsOverlay();

        List<FishMemoDetailPointModel> detailPointModels = model.getDetailPointModels();
        int pointNumber = 1;
        // Unlike setPoints, this loop does not skip disabled points, so pin labels follow list
        // position: with three points where the second is disabled, the pins still read 1, 2 and
        // 3.
        for (int i = 0; i < detailPointModels.size(); i++) {
            FishMemoDetailPointModel detailPointModel = detailPointModels.get(i);
            Point mapPoint = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(
                    detailPointModel.getLocation().getLongitude(), detailPointModel.getLocation().getLatitude());

            setPinImageInMapView2(photoGraphicsLayer, mapPoint, String.valueOf(pointNumber), null);
            pointNumber++;
        }
        mMapView.getGraphicsOverlays().add(photoGraphicsLayer);
    }
}
