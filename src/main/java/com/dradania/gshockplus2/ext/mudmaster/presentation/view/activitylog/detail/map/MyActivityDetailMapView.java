/*
 * Draws one activity log on an ArcGIS map: the route as a polyline with start, goal,
 * current-position and event pins in one overlay, and camera pins for the attached photos in a
 * second overlay. Taps are tested only against the camera-pin overlay. createMapView builds the
 * map view once, and updateMapView rebuilds the overlays for a new log. Both first run setPoints,
 * which fills the points and photoPointModelList fields that the drawing steps and the photo
 * callout read afterwards. Tapping a camera pin reads the index stored on it and opens
 * MyActivityPhotoCalloutView at that photo.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.map;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.BaseDetailMapView;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActivityDetailMapView extends BaseDetailMapView {
    private MyActivityPhotoCalloutView myActivityPhotoCalloutView;
    /**
     * Holds only the camera pins, so tap identification ignores route pins; a new overlay replaces
     * it on every rebuild.
     */
    private GraphicsOverlay photoGraphicsLayer;
    /**
     * Map points of every location not flagged disabled, in log order; the route polyline runs
     * through them and the initial extent is fitted to them.
     */
    private List<Point> points;
    /**
     * One entry per photo, so a location with three photos adds three entries sharing one map
     * point; a camera pin's id is its position in this list.
     */
    private List<PhotoPointModel> photoPointModelList;

    public MyActivityDetailMapView(Context context) {
        super(context);
    }

    /**
     * setPoints must run before the callout and the map are built, since both read the lists it
     * fills.
     */
    public MapView createMapView(MyActivityDetailModel mLog, RelativeLayout noImageArea) {
        this.noImageArea = noImageArea;

        setPoints(mLog);

        myActivityPhotoCalloutView = new MyActivityPhotoCalloutView(mContext, photoPointModelList);

        String countryCode = CountryCodeDataSource.getCountryCodeSync();
        // tileFlag is true only for the exact code "TW"; a null code gives false because equals is
        // called on the literal.
        boolean tileFlag = "TW".equals(countryCode);
        setMapView(getInitialMapExtent(points), tileFlag);

        this.setGraphicsLayer(mLog);

        return mMapView;
    }

    /**
     * Reuses the existing map view: every overlay is removed and redrawn, and a new callout view
     * replaces the old one so its photo list and index match the new log.
     */
    public void updateMapView(MyActivityDetailModel mLog) {
        setPoints(mLog);

        myActivityPhotoCalloutView = new MyActivityPhotoCalloutView(mContext, photoPointModelList);

        mMapView.getGraphicsOverlays().clear();
        this.setGraphicsLayer(mLog);
    }

    private void setPoints(MyActivityDetailModel mLog) {
        chinaMapMalti = 15.0;
        List<ActivityDetailPointModel> mapPointModelList = mLog.getMapPointModelList();
        points = new ArrayList<>();
        photoPointModelList = new ArrayList<>();
        // Disabled points are skipped entirely, adding neither a route vertex nor photos; each
        // kept model gets its map point stored for the pin pass in setBaseRouteGraphicsLayer.
        for (ActivityDetailPointModel model : mapPointModelList) {
            if (model.isDisablePoint()) continue;

            Point point = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(model.getLocation().getLongitude(), model.getLocation().getLatitude());
            model.setMapPoint(point);
            points.add(point);

            if (model.getPhotos() != null && model.getPhotos().size() > 0) {
                for (PhotoModel photoModel : model.getPhotos()) {
                    photoPointModelList.add(new PhotoPointModel(point, photoModel));
                }
            }
        }

        changeBaseMapSize(mLog.getCountryCode());
    }

    /**
     * The index is stored under the "id" attribute, which onSingleTapConfirmed reads back as an
     * Integer to pick the photo.
     */
    private void setPhotoIcon(GraphicsOverlay graphicsOverlay, Point point, int index) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", index);
        setPinImageInMapView(graphicsOverlay, point, "qx_gx7_map_pin_cam", map, true);
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);

        _Log.d("onSingleTap");
        // Only the photo overlay is searched, within 20 pixels of the tap, returning at most one
        // graphic and no popups.
        final ListenableFuture<IdentifyGraphicsOverlayResult> identifyResults = mMapView.identifyGraphicsOverlayAsync(photoGraphicsLayer, new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())), 20.0, false, 1);
        identifyResults.addDoneListener(() -> {
            if (identifyResults.isDone()) {
                try {
                    if (identifyResults.isDone()) {
                        Callout callout = mMapView.getCallout();
                        IdentifyGraphicsOverlayResult res = identifyResults.get();
                        // An error in the result is rethrown so the catch below logs it instead of
                        // showing a callout.
                        if (res.getError() != null) {
                            throw res.getError();
                        }

                        Graphic editg = null;
                        if (res.getGraphics().size() > 0) {
                            editg = res.getGraphics().get(0);
                        }
                        // A hit on a camera pin opens the callout at that photo; a tap on empty
                        // map closes any open callout.
                        if (editg != null) {
                            Map<String, Object> map = editg.getAttributes();
                            int id = (Integer) (map.get("id"));
                            myActivityPhotoCalloutView.show(mMapView, id);
                            callout.getStyle().setBackgroundColor(Color.BLACK);

                        } else {
                            callout.dismiss();
                        }
                    }

                } catch (Exception ex) {
                    Log.e("identifyGraphics", "Error identifying graphics:" + ex.getLocalizedMessage(), ex);
                }
            }
        });
        return true;
    }

    /**
     * The route overlay is added first, so the camera pins are drawn above the route and its pins.
     */
    private void setGraphicsLayer(MyActivityDetailModel mLog) {
        setBaseRouteGraphicsLayer(mLog);
        addPhotoIconGraphicsLayer();
    }

    private void setBaseRouteGraphicsLayer(MyActivityDetailModel mLog) {
        GraphicsOverlay graphicsOverlay = new GraphicsOverlay();

        SimpleLineSymbol endPointSymbol =
                new SimpleLineSymbol(
                        SimpleLineSymbol.Style.SOLID,
                        mContext.getResources().getColor(R.color.mdw_activity_map_line_color),
                        2.0F);

        // The line joins the kept points in log order.
        PointCollection pointCollection = new PointCollection(points);

        Polyline polyline = new Polyline(pointCollection);

        Graphic graphic = new Graphic(polyline, endPointSymbol);
        graphicsOverlay.getGraphics().add(graphic);

        points.size();
        for (Point pointBuffer : points) {
            if (points.indexOf(pointBuffer) != 0) {
                points.indexOf(pointBuffer);
            }
        }

        // Indexes here count every model in the full list, so the start pin goes on the first
        // model and the goal pin on the last; a model at latitude and longitude 0,0 gets no pin.
        List<ActivityDetailPointModel> pointList = mLog.getMapPointModelList();
        for (int i = 0; i < pointList.size(); i++) {
            ActivityDetailPointModel model = pointList.get(i);
            if (model.getLocation().getLatitude() == 0 && model.getLocation().getLongitude() == 0)
                continue;
            _Log.d("setBaseRouteGraphicsLayer:ap getNowStatus:" + mLog.getNowStatus() + "getEvent:" + model.getEvent());
            // For example, with five models, i 0 gets the start pin, i 4 the goal or circle pin,
            // and i 1 to 3 a pin only when their event is 3.
            if (i == 0) {
                setPinImageInMapView(graphicsOverlay, model.getMapPoint(), "qx_vn8_pin_start", null, true);
            } else if (i == pointList.size() - 1) {
                // While the log status is START or CONTINUE, the last point gets the circle pin
                // instead of the goal pin.
                if (mLog.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || mLog.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                    setPinImageInMapView(graphicsOverlay, model.getMapPoint(), "qx_vn8_timeline_pin_circle", null, false);
                } else {
                    setPinImageInMapView(graphicsOverlay, model.getMapPoint(), "qx_vn8_pin_goal", null, true);
                }
            } else {
                if (model.getEvent() == 3 && model.getMapPoint() != null) {
                    setPinImageInMapView(graphicsOverlay, model.getMapPoint(), "qx_vn8_graph_pin", null, false);
                }
            }
        }
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
    }


    /**
     * Each photo gets its own pin even when several share one point, so those pins stack at that
     * location.
     */
    private void addPhotoIconGraphicsLayer() {
        _Log.d("setPhotoIconGraphicsLayer");

        this.photoGraphicsLayer = new GraphicsOverlay();
        for (PhotoPointModel model : photoPointModelList) {
            this.setPhotoIcon(photoGraphicsLayer, model.getMapPoint(), photoPointModelList.indexOf(model));
        }
        mMapView.getGraphicsOverlays().add(photoGraphicsLayer);
    }
}
