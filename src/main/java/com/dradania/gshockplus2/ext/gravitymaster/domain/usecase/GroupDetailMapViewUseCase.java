/*
 * Builds an ArcGIS map of one group's stamp route and shows a callout with a stamp's details when
 * its pin is tapped. The constructor frames the view on the stamps' extent. It switches to an
 * OpenStreetMap basemap when Taiwan is detected and to the online topographic tile service
 * otherwise. The basemap, listeners and route overlay are set up only when the network is
 * connected. Each pin stores its index into gsModels under the "id" attribute.
 * onSingleTapConfirmed reads that index back and passes it to setCalloutView, which fills the
 * single inflated callout view; loadStatusChanged hides the noImage placeholder once the map has
 * loaded.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.util.NetworkStatus;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDetailMapViewUseCase extends BaseMapViewUseCase {

    /**
     * Inflated once in the constructor and reused for every tap; setCalloutView only rewrites the
     * three TextViews below.
     */
    private View calloutView;
    private TextView calloutTitle;
    private TextView calloutDatetime;
    private TextView calloutLocation;

    /**
     * Assigned only in setBaseRouteGraphicsLayer, which the constructor calls only when the
     * network is connected; it is also the overlay that taps are identified against.
     */
    private GraphicsOverlay graphicsLayer;
    /**
     * Stamps in route order: index 0 is the start, the last index is the goal, and each pin's "id"
     * attribute is an index into this list.
     */
    private List gsModels;

    /**
     * Placeholder image that is hidden once the map loads; it may be null.
     */
    private ImageView noImage;

    public GroupDetailMapViewUseCase(Context context,
                                     GroupStampListModel model,
                                     ImageView noImage) {
        this.mContext = context;
        this.noImage = noImage;

        this.gsModels = model.getModels();

        // Only the first and last stamps are checked, so a Taiwan stamp in the middle of the route
        // leaves this false; an empty list also leaves it false.
        boolean isTaiwan = false;
        if (gsModels.size() > 0) {
            if ("TW".equals(((GroupStampModel) gsModels.get(0)).getCountryCode())) {
                isTaiwan = true;
            } else if ("TW".equals(((GroupStampModel) gsModels.get(gsModels.size() - 1)).getCountryCode())) {
                isTaiwan = true;
            }
        }

        chinaMapMalti = 15d;

        // Called before the envelope below is sized, and that sizing reads baseMapHight and
        // baseMapWidth.
        changeBaseMapSize(null);

        ArrayList<Point> geoms = new ArrayList<>();
        for (int i = 0; i < gsModels.size(); i++) {
            geoms.add(((GroupStampModel) gsModels.get(i)).getPoint());
        }
        PointCollection points = new PointCollection(geoms);

        Multipoint multi = new Multipoint(points);

        Envelope envelope = multi.getExtent();

        // Same centre with 50% more width and height, for a margin around the route: an extent 2
        // wide and 1 high becomes 3 by 1.5.
        envelope = new Envelope(envelope.getCenter(), envelope.getWidth() * 1.5, envelope.getHeight() * 1.5);

        // never show less than the base map area
        if (envelope.getHeight() < baseMapHight) {
            // The width is kept when the scaled width is already larger than baseMapWidth.
            envelope = new Envelope(envelope.getCenter(), Math.max(envelope.getWidth(), baseMapWidth), baseMapHight);
        }

        mMapView = new MapView(context);
        // This topographic basemap stays in place when offline; when connected it is replaced at
        // the setBasemap call below.
        ArcGISMap map = new ArcGISMap(Basemap.createTopographic());
        map.setInitialViewpoint(new Viewpoint(envelope));
        mMapView.setMap(map);
        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

        // When offline, no listeners are registered and no route overlay or pins are drawn.
        if (NetworkStatus.getInstance().isConnected()) {
            Basemap basemap;
            // The device country code is only queried when neither end stamp is Taiwanese, because
            // of the short-circuit.
            if (isTaiwan || "TW".equals(CountryCodeDataSource.getAndRefreshCountryCode(false))) {
                basemap = new Basemap(new OpenStreetMapLayer());
            } else {
                basemap = new Basemap(new ArcGISTiledLayer(context.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo)));
            }

            mMapView.getMap().setBasemap(basemap);

            initListener();

            setBaseRouteGraphicsLayer();
        }

        // inflate Callout
        calloutView = View.inflate(context, R.layout.group_detail_callout, null);

        // The views are looked up once here, so setCalloutView can update them on every tap
        // without inflating again.
        calloutTitle = calloutView.findViewById(R.id.title);
        calloutDatetime = calloutView.findViewById(R.id.datetime);
        calloutLocation = calloutView.findViewById(R.id.location);

    }

    /**
     * Draws a red line of width 2 through every stamp in list order, then pins: via pins for
     * interior stamps, then the goal, then the start, so the start pin is added last. For a
     * one-stamp group goalIndex is 0, so the loop adds nothing and both the goal and start pins
     * sit on that point with id 0.
     */
    private void setBaseRouteGraphicsLayer() {
        graphicsLayer = new GraphicsOverlay();

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, mContext.getResources().getColor(R.color.lineRed), 2);

        ArrayList<Point> geoms = new ArrayList<>();
        for (int i = 0; i < gsModels.size(); i++) {
            geoms.add(((GroupStampModel) gsModels.get(i)).getPoint());
        }
        PointCollection points = new PointCollection(geoms);

        Polyline polyline = new Polyline(points);

        Graphic polylineGraphic = new Graphic(polyline, lineSymbol);

        graphicsLayer.getGraphics().add(polylineGraphic);

        int goalIndex = gsModels.size() - 1;
        for (GroupStampModel model : (List<GroupStampModel>) gsModels) {

            // Each interior stamp gets a via pin whose id is its position in the list.
            if (gsModels.indexOf(model) != 0 && gsModels.indexOf(model) != goalIndex) {
                setDetailPinImageInMapView(model.getPoint(), "qx_sb1_ms_icon_via", gsModels.indexOf(model));
            }
        }

        // Skips the goal and start pins when the list is empty (goalIndex -1).
        if (goalIndex >= 0) {
            setDetailPinImageInMapView(((GroupStampModel) gsModels.get(goalIndex)).getPoint(), "qx_sb1_ms_icon_goal", goalIndex);
            setDetailPinImageInMapView(((GroupStampModel) gsModels.get(0)).getPoint(), "qx_sb1_ms_icon_start", 0);
        }

        mMapView.getGraphicsOverlays().add(graphicsLayer);
    }

    /**
     * id is a list index taken from a pin's attribute. When a title is null or empty, the DMS
     * coordinate string is used instead, so the title and location lines then show the same text.
     */
    private void setCalloutView(int id) {

        String title = ((GroupStampModel) gsModels.get(id)).getTitle();
        if (title == null || title.length() == 0) {
            title = MapHelper.getDMSString(
                    ((GroupStampModel) gsModels.get(id)).getLat(),
                    ((GroupStampModel) gsModels.get(id)).getLon());
        }
        calloutTitle.setText(title);
        calloutDatetime.setText(((GroupStampModel) gsModels.get(id)).getDate());
        String location = MapHelper.getDMSString(
                ((GroupStampModel) gsModels.get(id)).getLat(),
                ((GroupStampModel) gsModels.get(id)).getLon());
        calloutLocation.setText(location);
    }

    /**
     * Puts the list index under the key "id", which onSingleTapConfirmed reads back to choose the
     * stamp.
     */
    private void setDetailPinImageInMapView(Point point, String iconName, int id) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("id", id);
        setPinImageInMapView(graphicsLayer, point, iconName, attributes);
    }

    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        // Only a LOADED event whose source is this view's map hides the placeholder; events from
        // other loadables are ignored.
        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED) && loadStatusChangedEvent.getSource() == mMapView.getMap()) {
            Log.d("onStatusChanged", "INITIALIZED");
            if (this.noImage != null) this.noImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        _Log.d("onSingleTap");

        if (closeInputCallback != null) closeInputCallback.closeInput();

        // Touch coordinates are rounded to the integer screen point that identify expects.
        final android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));

        // Searches only graphicsLayer, with a tolerance of 20, graphics rather than popups, and at
        // most one result.
        final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphics =
                mMapView.identifyGraphicsOverlayAsync(graphicsLayer, screenPoint, 20, false, 1);
        identifyGraphics.addDoneListener(() -> {
            if (identifyGraphics.isDone()) {
                try {
                    if (!identifyGraphics.isDone()) {
                        return;
                    }
                    Callout callout = mMapView.getCallout();
                    IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = identifyGraphics.get();
                    // The result's error is rethrown so that the catch below logs it.
                    if (identifyGraphicsOverlayResult.getError() != null) {
                        throw identifyGraphicsOverlayResult.getError();
                    }
                    Graphic graphic = null;
                    // get the list of graphics returned by identify graphic overlay
                    List<Graphic> graphics = identifyGraphicsOverlayResult.getGraphics();

                    if (graphics.size() > 0) {

                        // fetch the first graphic from list
                        graphic = graphics.get(0);
                    }
                    // The route polyline carries no "id" attribute, so a tap that hits only the
                    // line, or nothing, dismisses the callout.
                    if (graphic != null && graphic.getAttributes().get("id") != null) {
                        int id = (int) graphic.getAttributes().get("id");

                        // Pins are built from stamp points, so the geometry is a Point, and the
                        // callout is anchored to the pin rather than to the tap position.
                        Point clickPoint = (Point) graphic.getGeometry();

                        this.setCalloutView(id);

                        callout.setLocation(clickPoint);
                        callout.setStyle(new Callout.Style(mContext, R.xml.stamp_list_callout));
                        callout.setContent(calloutView);
                        callout.show();
                    }
                    // if no graphic is identified
                    else {
                        // dismiss the callout
                        callout.dismiss();
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and the callout is left as it was.
                    Log.e("identifyGraphics", "Error identifying graphics:" + e.getLocalizedMessage(), e);
                }
            }
        });

        // Returning true marks the tap as handled.
        return true;
    }
}
