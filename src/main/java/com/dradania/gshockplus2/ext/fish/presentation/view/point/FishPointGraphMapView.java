/*
 * Shows an ArcGIS topographic map with the current location and tide port pins, and turns taps
 * into port choices reported through MapViewCallback. Every drawing method shares one graphics
 * overlay: updateGraphicsLayer clears it and redraws the current location plus the ports in view,
 * while showTopGraphicsLayer clears it and draws one port. A tap is identified against that
 * overlay: a port pin goes to onPortTapAction, any other spot goes to onNewPortTapAction, which
 * looks up the country on a worker thread and posts the result back. selectedPort connects taps
 * and redraws by deciding which pin gets the highlighted icon. The callback must be set before
 * taps arrive, because both tap handlers call it without a null check.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.point;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishLocationStoreSource;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.protrekconnected.R;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Map of tide ports outside China (the twin of FishPointGraphAMapView): every port pin carries its
 * FishPortModel as the "port" attribute, so a tap can get the port back. Port pins are drawn only
 * when modeType is 0.
 */
public class FishPointGraphMapView extends BaseMapViewUseCase {
    private static final String PORT = "port";

    private List<FishPortModel> fMWPortModelList;
    private int modeType = FishPointGraphActivity.MODEL_TYPE_COMMON;
    private FishPortModel selectedPort;
    /**
     * Static, so one instance's setCurrentLocation is seen by all instances and survives
     * recreating the view.
     */
    private static Point currentLocation;
    private MapViewCallback callback;
    private final GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
    private ImageView noImage;
    private LinearLayout topLayout;
    private View relativeLayout;
    private LinearLayout layoutTransferring;

    public FishPointGraphMapView(Context context) {
        mContext = context;
    }

    /**
     * Centres on the cached location, else on (0, 0). The no-image placeholder is hidden once the
     * map has loaded.
     */
    public MapView createMapView(ImageView noImage) {
        this.noImage = noImage;
        Location location = FishLocationStoreSource.getInstance().getCacheLocation();
        // Falls back to longitude 0, latitude 0 when no location has been cached yet.
        Point center = location != null ? getMapPointFromLongitudeAndLatitude(location.getLongitude(), location.getLatitude())
                : getMapPointFromLongitudeAndLatitude(0, 0);
        mMapView = new MapView(mContext);
        ArcGISMap map = new ArcGISMap();
        // about the China map's zoom 8.5
        map.setInitialViewpoint(new Viewpoint(new Envelope(center, baseMapWidth * 100, baseMapHight * 100)));
        mMapView.setMap(map);
        loadMap(R.string.gravitymaster_arcgis_onlineServiceURL_Topo, false);
        // Added after the map is set so pins drawn later land on top of the basemap.
        mMapView.getGraphicsOverlays().add(graphicsOverlay);
        initListener();
        return mMapView;
    }

    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && noImage != null) {
            // post runs the change on the image view's thread, since the load event may arrive on
            // another one.
            noImage.post(() -> noImage.setVisibility(View.GONE));
        }
    }

    /** A tap on a port pin picks that port; a tap elsewhere may pick a new point there. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
        try {
            // Tolerance of 10 pixels, graphics rather than popups only, and at most one result;
            // get() blocks until the identify finishes.
            List<Graphic> graphics = mMapView.identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 10, false, 1).get().getGraphics();
            // Only graphics carrying a FishPortModel under the port key count as port pins; the
            // current-location pin has no such attribute and falls through.
            if (!graphics.isEmpty() && graphics.get(0).getAttributes().get(PORT) instanceof FishPortModel) {
                onPortTapAction(motionEvent, (FishPortModel) graphics.get(0).getAttributes().get(PORT));
            } else {
                // screenToLocation can yield null, which onNewPortTapAction treats as an ordinary
                // tap.
                onNewPortTapAction(motionEvent, mMapView.screenToLocation(screenPoint));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        // The tap is always reported as consumed, including when identify fails.
        return true;
    }

    public void moveCurrentLocation() {
        // Does nothing until a location has been set.
        if (currentLocation == null) {
            return;
        }
        centerAt(currentLocation);
        updateGraphicsLayer();
    }

    public void centerAt(Point mapPoint) {
        mMapView.setViewpointCenterAsync(mapPoint);
    }

    public void setFMWPortModelList(List<FishPortModel> portModelList) {
        this.fMWPortModelList = portModelList;
    }

    /** Centres on the port and shows only its pin; the others come back with updateGraphicsLayer. */
    public void showTopGraphicsLayer(final FishPortModel item) {
        graphicsOverlay.getGraphics().clear();
        // A port named Unknown with no country is never drawn, and it clears the selection.
        if ("Unknown".equals(item.getName()) && "".equals(item.getCountory())) {
            selectedPort = null;
            return;
        }
        selectedPort = item;
        Point point = getMapPointFromLongitudeAndLatitude(item.getLocation().getLongitude(), item.getLocation().getLatitude());
        centerAt(point);
        // Only this pin remains; the overlay was cleared above.
        setPortImage(item, point, "qx_vn9_tide_pointicon");
    }

    /**
     * Redraws the current location and, in mode 0, the ports inside the visible area; does nothing
     * until both the map view and the port list are set.
     */
    public void updateGraphicsLayer() {
        if (mMapView == null || fMWPortModelList == null) {
            return;
        }
        // Cleared before each redraw so pins from the previous extent do not pile up.
        graphicsOverlay.getGraphics().clear();
        if (currentLocation != null) {
            setPinImageInMapView(graphicsOverlay, currentLocation, "cmn_st_figure_locationpoint");
        }
        // In any other mode only the current location is drawn.
        if (modeType != FishPointGraphActivity.MODEL_TYPE_COMMON) {
            return;
        }
        // The extent of the current view in map coordinates, used to skip ports off screen.
        Envelope visible = mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY).getTargetGeometry().getExtent();
        for (FishPortModel item : fMWPortModelList) {
            if ("Unknown".equals(item.getName()) && "".equals(item.getCountory())) {
                continue;
            }
            Point point = getMapPointFromLongitudeAndLatitude(item.getLocation().getLongitude(), item.getLocation().getLatitude());
            // A port is drawn when it lies within half the width and half the height of the extent
            // centre, e.g. centre x 1000, width 400 keeps x from 800 to 1200.
            if (Math.abs(point.getX() - visible.getCenter().getX()) <= visible.getWidth() / 2
                    && Math.abs(point.getY() - visible.getCenter().getY()) <= visible.getHeight() / 2) {
                // The selected port gets a different icon from the rest, the same one
                // showTopGraphicsLayer uses.
                setPortImage(item, point, isSelectPort(item) ? "qx_vn9_tide_pointicon" : "qx_vn9_tide_minipointicon");
            }
        }
    }

    private void setPortImage(FishPortModel item, Point point, String imageName) {
        Map<String, Object> attributes = new HashMap<>();
        // Stored so onSingleTapConfirmed can read the port back from the identified graphic.
        attributes.put(PORT, item);
        setPinImageInMapView(graphicsOverlay, point, imageName, attributes);
    }

    /** The location in map coordinates; kept for every instance, like the China map's. */
    public void setCurrentLocation(Point currentLocation) {
        FishPointGraphMapView.currentLocation = currentLocation;
    }

    public void setMapViewCallback(MapViewCallback callback) {
        this.callback = callback;
    }

    public void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
    }

    public void setRelativeLayout(View relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    public void setLayoutTransferring(LinearLayout layoutTransferring) {
        this.layoutTransferring = layoutTransferring;
    }

    public interface MapViewCallback {

        boolean isPortProcess();

        boolean isNewPortProcess();

        void onPortTap(FishPortModel port);
    }

    private void onPortTapAction(MotionEvent motionEvent, FishPortModel item) {
        // When the callback declines port taps, the tap goes to the inherited handling instead.
        if (callback.isPortProcess()) {
            selectedPort = item;
            // Port id 0 is what onNewPortTapAction gives tapped points, so those are not recentred
            // or redrawn alone.
            if (item.getPortId() != 0) {
                showTopGraphicsLayer(selectedPort);
            }
            callback.onPortTap(item);
        } else {
            super.onSingleTapConfirmed(motionEvent);
        }
    }

    /** The country stays empty when the geocoder finds no address; a failure closes the input. */
    private void onNewPortTapAction(MotionEvent motionEvent, Point mapPoint) {
        // A null map point or a callback that is not taking new points falls back to the inherited
        // tap handling.
        if (mapPoint == null || !callback.isNewPortProcess()) {
            super.onSingleTapConfirmed(motionEvent);
            return;
        }
        // Projected into changeSr; its Y and X are then passed to the geocoder as latitude and
        // longitude.
        Point point = (Point) GeometryEngine.project(mapPoint, changeSr);
        // A copy of the event, because the original may be reused once dispatch returns; the copy
        // is recycled on the UI thread in both outcomes.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        MapView mapView = mMapView;
        // Geocoder lookups block, so they run off the main thread.
        new Thread(() -> {
            FishPortModel item = new FishPortModel(0, 0, "", "", "", point.getY(), point.getX());
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(point.getY(), point.getX(), 1);
                if (addresses != null && addresses.size() > 0) {
                    item.setCountory(addresses.get(0).getCountryName());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a lookup failure the tap is handed to the inherited handling on the map
                // view's thread and no port is reported.
                mapView.post(() -> {
                    super.onSingleTapConfirmed(event);
                    event.recycle();
                });
                return;
            }
            mapView.post(() -> {
                event.recycle();
                // Keeps the unprojected map point for later drawing.
                item.setMapPoint(mapPoint);
                selectedPort = item;
                callback.onPortTap(item);
            });
        }).start();
    }

    /** Removes the first port with the same id and exactly the same coordinates, and clears the selection. */
    protected void initDeletePoint(int portID, double latitude, double longitude) {
        for (FishPortModel item : fMWPortModelList) {
            // Coordinates must match exactly, so a port at the same id but a rounded position is
            // not removed.
            if (portID == item.getPortId() && latitude == item.getLocation().getLatitude() && longitude == item.getLocation().getLongitude()) {
                fMWPortModelList.remove(item);
                // Stops right after the removal so the loop does not carry on over the changed
                // list.
                break;
            }
        }
        selectedPort = null;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setSelectedPort(FishPortModel selectedPort) {
        this.selectedPort = selectedPort;
    }

    private boolean isSelectPort(FishPortModel item) {
        // Selection needs the same id and exactly equal latitude and longitude.
        return selectedPort != null && selectedPort.getPortId() == item.getPortId()
                && selectedPort.getLocation().getLatitude() == item.getLocation().getLatitude()
                && selectedPort.getLocation().getLongitude() == item.getLocation().getLongitude();
    }
}
