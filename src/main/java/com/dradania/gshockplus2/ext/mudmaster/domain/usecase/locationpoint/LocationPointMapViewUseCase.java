/*
 * Builds and refreshes an ArcGIS map that shows one pin at a location point. createMapView turns
 * the point's longitude and latitude into a map Point, builds the map view from an extent around
 * the stored points, then adds a pin overlay. updateMapView repeats the point step on the same
 * inherited mMapView, removes every graphics overlay and adds a fresh pin. The points list and
 * mMapView are the state these steps share, so updateMapView relies on createMapView having run
 * first.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.locationpoint;

import android.content.Context;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MDWLocationPointData;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common.BaseDetailMapViewUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common.BaseMapViewUseCase;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;

public class LocationPointMapViewUseCase extends BaseDetailMapViewUseCase {

    /**
     * Holds exactly one point once setPoints has run; setGraphicsLayer reads only index 0.
     */
    private List<Point> points;

    public LocationPointMapViewUseCase(Context context) {
        super(context);
    }

    private void setGraphicsLayer() {

        // Create place pointer.
        GraphicsOverlay pinGraphicsOverlay = new GraphicsOverlay();

        // Set pin pointer.
        setPinImageInMapView(pinGraphicsOverlay, this.points.get(0), "qx_vn8_point_icon", null, false);

        // Add pin graphics overlay to the map view
        mMapView.getGraphicsOverlays().add(pinGraphicsOverlay);
    }

    private void setPoints(MDWLocationPointData pointData) {

        chinaMapMalti = 15.0;

        // A new list replaces the previous one on each call, so an update never keeps an earlier
        // position.
        this.points = new ArrayList<>();

        Point centerPoint = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(pointData.getLongitude(), pointData.getLatitude());
        this.points.add(centerPoint);

        // Change base map size
        changeBaseMapSize("OTH");
    }

    /**
     * Create mapView
     *
     * @param pointData   The MDWLocationPointData
     * @param noInternet  No Data Image.
     * @return MapView
     */
    public MapView createMapView(MDWLocationPointData pointData, ImageView noInternet) {

        this.noImage = noInternet;
        setPoints(pointData);
        // setPoints must run before this call because the initial extent is computed from
        // this.points.
        setMapView(this.getInitialMapExtent(this.points), "TW".equals(CountryCodeDataSource.getCountryCodeSync()));
        setGraphicsLayer();

        return this.mMapView;
    }

    /**
     * Update mapview display
     *
     * @param pointData The MDWLocationPointData
     */
    public void updateMapView(MDWLocationPointData pointData) {

        this.setPoints(pointData);

        // Removing every overlay before re-adding keeps the map at a single pin however many
        // updates arrive.
        mMapView.getGraphicsOverlays().clear();

        // init pin image
        this.setGraphicsLayer();
    }
}
