/*
 * Sets up a map view for showing a set of points in detail. getInitialMapExtent computes a padded
 * envelope around the points. Either setMapView overload then builds mMapView: Taiwan gets an
 * OpenStreetMap basemap and everything else gets an ArcGIS topographic tiled layer, and
 * initListener is called last. When the map reports LOADED, the optional noImageArea placeholder
 * is hidden, and a confirmed single tap calls the close-input callback if one is set.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

import java.util.List;

public class BaseDetailMapView extends BaseMapViewUseCase {

    protected RelativeLayout noImageArea;
    protected GraphicsOverlay graphicsLayer;
    protected BaseMapViewUseCase.CloseInputCallback closeInputCallback;
    /**
     * Only stores the context; mMapView does not exist until one of the setMapView overloads runs.
     */
    public BaseDetailMapView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * noImageArea is the placeholder that is hidden once the map reports LOADED; it can also be
     * supplied later through setNoImage.
     */
    public BaseDetailMapView(Context mContext,RelativeLayout noImageArea) {
        this(mContext);
        this.noImageArea = noImageArea;

    }

    /**
     * The list needs at least one point, because an empty list reaches get(0) and throws
     * IndexOutOfBoundsException. One point gives a box of baseMapWidth by baseMapHight centred on
     * it. Several points get their bounding box scaled by 1.5 about its centre, so a 100 by 40
     * extent becomes 150 by 60.
     */
    protected Envelope getInitialMapExtent(List<Point> selectedPoints) {

        Envelope envelope;
        if(selectedPoints.size() <= 1){
            envelope = new Envelope(selectedPoints.get(0), baseMapWidth, baseMapHight);
        }
        else{
            PointCollection points = new PointCollection(selectedPoints);
            Multipoint multipoint = new Multipoint(points);
            Envelope ex = multipoint.getExtent();

            envelope = new Envelope(ex.getCenter(),ex.getWidth() * 1.5, ex.getHeight() * 1.5);

            // Only the height is compared. An envelope shorter than baseMapHight takes the base
            // height and at least the base width, so points close together are not zoomed in too
            // far.
            if(envelope.getHeight() < baseMapHight){
                // With baseMapWidth 300 and baseMapHight 200, a 150 by 60 box becomes 300 by 200,
                // while a 400 by 60 box keeps its width and becomes 400 by 200.
                envelope = new Envelope(envelope.getCenter(), Math.max(envelope.getWidth(), baseMapWidth), baseMapHight);
            }
        }

        return envelope;
    }
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

        // Only the LOADED status hides the placeholder; any other status, such as a failed load,
        // leaves it as it is.
        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED)) {
            Log.d("onStatusChanged", "INITIALIZED");
            if (noImageArea != null) {
                Log.d("___", "noImage is not null");
                noImageArea.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        _Log.d("onSingleTap");
        // The callback is optional; even without one, the tap is reported as handled by returning
        // true.
        if(closeInputCallback != null) {
            closeInputCallback.closeInput();
        }
        return true;

    }

    /**
     * Replaces any earlier callback; passing null turns off the close-input action on tap.
     */
    @Override
    public void setCloseInputCallback(BaseMapViewUseCase.CloseInputCallback callback) {
        this.closeInputCallback = callback;
    }

    // mapView 생성
    protected void setMapView() {
        // Each call builds a fresh MapView and assigns it to mMapView, replacing any view held
        // before.
        mMapView = new MapView(mContext);
        ArcGISMap map = new ArcGISMap();

        mMapView.setMap(map);



        // WrapAround 모드 설정
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

        Basemap basemap;
        // The country code is read on every call. TW gets an OpenStreetMap basemap; any other
        // code, or null, gets the topographic tiled service whose address is held in a string
        // resource.
        if("TW".equals(CountryCodeDataSource.getAndRefreshCountryCode(false)))  {

            OpenStreetMapLayer openStreetMapLayer =
                    new OpenStreetMapLayer();

            basemap = new Basemap(openStreetMapLayer);
        }
        else {
            ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(
                    mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));

            basemap = new Basemap(arcGISTiledLayer);
        }

        mMapView.getMap().setBasemap(basemap);

        // initListener is called last, after mMapView refers to the newly built view and its
        // basemap.
        initListener();
    }

  /**
   * Unlike setMapView(), the Taiwan choice comes from the caller rather than from the country code
   * lookup, and envelope is set as the map's initial viewpoint before the map is attached.
   */
  protected void setMapView(Envelope envelope, boolean isTaiwan) {
      _Log.d("setMapView");
        mMapView = new MapView(mContext);
        ArcGISMap map = new ArcGISMap(Basemap.createTopographic());
        Viewpoint initialViewpoint = new Viewpoint(envelope);
        map.setInitialViewpoint(initialViewpoint);
        mMapView.setMap(map);
        // WrapAround 모드 설정
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

       Basemap basemap;

      // The topographic basemap passed to the ArcGISMap constructor is replaced here by the chosen
      // layer.
      if(isTaiwan) {
         OpenStreetMapLayer openStreetMapLayer = new OpenStreetMapLayer();
         basemap = new Basemap(openStreetMapLayer);
      }
     else {
         ArcGISTiledLayer arcGISTiledLayer = new ArcGISTiledLayer(
                 mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));

         basemap = new Basemap(arcGISTiledLayer);
      }
        mMapView.getMap().setBasemap(basemap);

        initListener();
    }

    /**
     * Lets the placeholder be set or swapped after construction; it is read only when a LOADED
     * status arrives.
     */
    public void setNoImage(RelativeLayout noImageArea) {
        this.noImageArea = noImageArea;
    }

}
