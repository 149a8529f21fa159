/*
 * Shows a fishing memo's points as numbered markers on an ArcGIS topographic map and lets the user
 * move them, either all together through a place search or one at a time by tapping. The
 * constructor converts the points, sizes the first view around them and draws the markers.
 * Searches go to FishMemoDetailSearchMapViewSource, whose events return through the
 * FishMemoDetailSearchMapViewSourceOutput methods. Both ways of moving points edit
 * logModelForChange, which getLogModelForChange hands back. nowCanMovePointId holds the 1-based
 * number of the selected marker, with 0 meaning none, and each redraw replaces markerGraphicsLayer
 * with a fresh overlay.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.dradania.gshockplus2.ext.common.util.MapManager;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSearchMapViewSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSearchMapViewSourceOutput;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.util.BitmapUtil;
import com.dradania.gshockplus2.ext.fish.util.MapHelper;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class FishMemoDetailSearchMapViewUseCase extends BaseMapViewUseCase implements LoadStatusChangedListener,
        FishMemoDetailSearchMapViewSourceOutput {

    /**
     * Map points built once from the memo's starting locations and read only by
     * getInitialMapExtent; they are not updated when points move.
     */
    private List<Point> points;
    private ImageView noImage;
    private FishMemoDetailModel logModelForChange;
    /**
     * The overlay most recently added by setGraphicsLayer; taps are identified against it.
     */
    private GraphicsOverlay markerGraphicsLayer;
    private int nowCanMovePointId;
    private FishMemoDetailSearchMapViewUseCaseOutput callback;
    private FishMemoDetailSearchMapViewSource fishMemoDetailSearchMapViewSource;

    public FishMemoDetailSearchMapViewUseCase(Context context,FishMemoDetailModel logModelForChange,ImageView noImage,FishMemoDetailSearchMapViewUseCaseOutput callback) {
        super();
        mContext = context;
        this.noImage = noImage;
        this.callback=callback;
        this.logModelForChange=logModelForChange;
        // Starts with no marker selected.
        nowCanMovePointId=0;

        // Must run before getInitialMapExtent, which reads the points list it fills.
        setPoints(logModelForChange);
        mMapView = new MapView(context);
        //マップの位置を調整する
        correctMapArea(logModelForChange);

        // Null when the memo has no points. The map then keeps its default viewpoint.
        Envelope initialMapExtent = getInitialMapExtent(points);

        // The topographic basemap created here is replaced below by a tiled layer loaded from the
        // URL in a string resource.
        ArcGISMap map = new ArcGISMap(Basemap.createTopographic()); //ArcGISMap with Basemap instance with Topographical basemap

        // The initial viewpoint is set on the map before the map is given to the view.
        if (initialMapExtent != null) {
            map.setInitialViewpoint(new Viewpoint(initialMapExtent));
        }

        // set map on the map view
        mMapView.setMap(map);

        mMapView.setWrapAroundMode(WrapAroundMode.ENABLE_WHEN_SUPPORTED);

        ArcGISTiledLayer baseTopologyLayer = new ArcGISTiledLayer(context.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));

        Basemap topobasemap = new Basemap(baseTopologyLayer);

        // Relies on setMap having run above, since getMap reads back the map set there.
        mMapView.getMap().setBasemap(topobasemap);

        //初期化リスナー
        initListener();

        // selectNumber 0 matches no 1-based index, so every point starts with the plain pin.
        setGraphicsLayer(logModelForChange.getDetailPointModels(),0);

        // Built last, once the map view has its map and markers.
        fishMemoDetailSearchMapViewSource=new FishMemoDetailSearchMapViewSource(mMapView,this);



    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    public MapView getMapView(){
        return mMapView;
    }

    /**
     * Builds a new marker overlay for the points and adds it to the map view.
     * The point whose 1-based number equals selectNumber gets the selected marker.
     */
    public void setGraphicsLayer(List<FishMemoDetailPointModel> fishMemoDetailPointModels,int selectNumber){
        // Each call creates and adds a new overlay. Callers that redraw clear the view's overlays
        // first; otherwise the old markers would stay underneath.
        markerGraphicsLayer= new GraphicsOverlay();

        // Marker numbers and the id attribute start at 1, so the third point gets id 3.
        int pointIndex = 1;
        for (int i = 0; i < fishMemoDetailPointModels.size(); i++) {
            FishMemoDetailPointModel model=fishMemoDetailPointModels.get(i);
            //緯度経度からデフォルトクロール値へ
            Point mapPoint = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(model.getLocation().getLongitude(),model.getLocation().getLatitude());
            Map<String,Object> attrs = new HashMap<>();
            attrs.put("id",pointIndex);
            // The selected marker goes through setImageInMapView with selectNumber as iseditable;
            // selectNumber equals a 1-based index here, so the edit bitmap is chosen.
            if(pointIndex==selectNumber){
                setImageInMapView(markerGraphicsLayer,mapPoint,pointIndex++,attrs,selectNumber);
            }else{
                setPinImageInMapView(markerGraphicsLayer,mapPoint,pointIndex++,attrs,false,false,true);
            }
        }
        // The selected marker is added only after its symbol loads, so it can appear after this
        // method returns.
        mMapView.getGraphicsOverlays().add(markerGraphicsLayer);


    }

    /**
     * Returns null for no points. One point gets a base-size box centered on it. Two or more
     * points get their bounding box scaled 1.5 times about its center, so a 1000 by 200 extent
     * becomes 1500 by 300.
     */
    private Envelope getInitialMapExtent(List<Point> points) {
        if (points.isEmpty()) {
            return null;
        }
        // After the empty check, this means exactly one point.
        if (points.size() <= 1) {
            return new Envelope(points.get(0), baseMapWidth, baseMapHight);
        }
        Multipoint multipoint = new Multipoint(new PointCollection(points));
        Envelope envelope = multipoint.getExtent();
        Envelope ret = new Envelope(envelope.getCenter(), envelope.getWidth() * 1.5, envelope.getHeight() * 1.5);
        // keep at least the base map size
        if (ret.getHeight() < baseMapHight) {
            return new Envelope(ret.getCenter(), Math.max(ret.getWidth(), baseMapWidth), baseMapHight);
        }
        return ret;
    }

    /**
     * Converts the points in list order, so points.get(i) matches the i-th detail point.
     */
    private void setPoints(FishMemoDetailModel logModel) {

        chinaMapMalti=15.0;
        List<FishMemoDetailPointModel> fishMemoDetailPointModels = logModel.getDetailPointModels();

        points = new ArrayList<>();

        for (FishMemoDetailPointModel model:fishMemoDetailPointModels){
            Point point = BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(model.getLocation().getLongitude(),model.getLocation().getLatitude());
            points.add(point);
        }
        changeBaseMapSize(logModel.getCountryCode());

    }

    @Override
    public void loadStatusChanged(LoadStatusChangedEvent event) {
        // Only the map's own LOADED event hides the placeholder; other statuses and sources are
        // ignored, and a null noImage is tolerated.
        if (event.getNewLoadStatus() == LoadStatus.LOADED && event.getSource() == mMapView.getMap()) {
            if (noImage != null) {
                noImage.setVisibility(View.GONE);//ロード完了後は画像を非表示
            }
        }
    }

    /**
     * ユーザが選択した検索文字列によって、Locationを検索
     * @param suggestResult
     */
    public void findSearchLocation(SuggestResult suggestResult){
        fishMemoDetailSearchMapViewSource.findSuggestLocation(suggestResult);
    }

    public void findLocation(String str){
        fishMemoDetailSearchMapViewSource.findLocation(str);
    }



    /**
     * These four callbacks pass data source events unchanged to the use case callback.
     */
    @Override
    public void searchPreEcecute() {
        callback.searchPreEcecute();
    }

    @Override
    public void searchResult(boolean result, String msg) {
        callback.searchResult(result,msg);
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }

    @Override
    public void setLocatorSuggestionResults(List<SuggestResult> suggestResults) {
        callback.setLocatorSuggestionResults(suggestResults);
    }

    @Override
    public void displaySearchResult(double latitude, double longitude, String address) {

    }


    /**
     * Moves the memo's whole set of points so that the first point lands on the found place while
     * the other points keep their offsets from it. It then redraws with no selection, reports
     * success with the address and centers the view on the found place.
     */
    @Override
    public void displaySearchResult(Point point, String address) {
        Log.i("displaySearchResult","displaySearchResultx:"+point.getX()+" y:"+point.getY()+" address:"+address);
        // Clears every overlay on the view, not only the markers.
        mMapView.getGraphicsOverlays().clear();
        LatLng latLng=MapManager.getInstance().convertToLongAndLat(point);
        List<FishMemoDetailPointModel> fishMemoDetailPointModels=logModelForChange.getDetailPointModels();
        ArrayList<FishMemoDetailPointModel> pointModels=new ArrayList<>();
        // middleX takes the first point's original latitude and middleY its longitude; they are
        // the reference for the offsets.
        double middleX=0;
        double middleY=0;
        for(int i=0;i<fishMemoDetailPointModels.size();i++){
            FishMemoDetailPointModel model=fishMemoDetailPointModels.get(i);
            // Points at exactly (0,0) stay where they are. This check runs before the index-0
            // branch, so a first point at (0,0) leaves the reference at 0.
            if(model.getLocation().getLatitude()==0&&model.getLocation().getLongitude()==0){
                pointModels.add(model);
            }else if(i==0){
                // Example: first point at (35.0, 139.0), second at (35.1, 139.2), found place
                // (40.0, 140.0). The first point moves to (40.0, 140.0) and the second to about
                // (40.1, 140.2).
                middleX=model.getLocation().getLatitude();
                middleY=model.getLocation().getLongitude();
                Log.i("getGraphics","displaySearchResultx:"+latLng.latitude+"longitude:"+latLng.longitude);
                model.setLocation(MapHelper.getLocation(latLng.latitude,latLng.longitude));
                pointModels.add(model);
            }else{
                double x=fishMemoDetailPointModels.get(i).getLocation().getLatitude();
                double y=fishMemoDetailPointModels.get(i).getLocation().getLongitude();
                Log.i("getGraphics","displaySearchResultx22:"+fishMemoDetailPointModels.get(i).getLocation().getLatitude()+"longitude:"+middleX);
                Log.i("getGraphics","displaySearchResultx33:"+fishMemoDetailPointModels.get(i).getLocation().getLongitude()+"longitude:"+middleY);

                double x1=x-middleX;
                double y1=y-middleY;
                Log.i("getGraphics","displaySearchResultx11:"+x1+"longitude:"+y1);
                model.setLocation(MapHelper.getLocation(latLng.latitude+x1,latLng.longitude+y1));
                pointModels.add(model);
            }
        }
        // The models were changed in place; the new list keeps the same order, so marker numbers
        // do not change.
        logModelForChange.setDetailPointModels(pointModels);
        // nowCanMovePointId is not reset here, although no marker is drawn as selected.
        setGraphicsLayer(logModelForChange.getDetailPointModels(),0);
        callback.searchResult(true,address);
        centerAt(point);
    }

    private void centerAt(Point point){
        // A projection that yields null leaves the view where it is.
        Point project = (Point) GeometryEngine.project(point, BaseMapViewUseCase.originalSr);
        if (project != null){
            mMapView.setViewpointCenterAsync(project);
        }
    }

    public boolean getSuggestions(String searchStr){

        return fishMemoDetailSearchMapViewSource.getSuggestions(searchStr);

    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        super.onSingleTapConfirmed(e);
        // get the screen point where user tapped
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
        // identify graphics on the graphics overlay
        final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGarphics=mMapView.identifyGraphicsOverlayAsync(markerGraphicsLayer,screenPoint,20,false,1);
        // add done listener to perform further actions when result comes back
        identifyGarphics.addDoneListener(() -> {
            if (identifyGarphics.isDone()) {
                try {
                    if (identifyGarphics.isDone()) {
                        IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = identifyGarphics.get();

                        // An identify error is thrown into the catch below, where it is only
                        // logged.
                        if (identifyGraphicsOverlayResult.getError() != null)
                            throw identifyGraphicsOverlayResult.getError();
                        // get the first element in the click area
                        Graphic graphic=identifyGraphicsOverlayResult.getGraphics().size()>0?identifyGraphicsOverlayResult.getGraphics().get(0):null;

                        if(graphic!=null){
                            // The id is the 1-based index stored in setGraphicsLayer; tapping
                            // another marker switches the selection to it.
                            nowCanMovePointId=(Integer) graphic.getAttributes().get("id");
                            mMapView.getGraphicsOverlays().clear();
                            setGraphicsLayer(logModelForChange.getDetailPointModels(),nowCanMovePointId);
                            Log.i("getGraphics","getGraphicsIdentifying graphics:"+nowCanMovePointId);
                            return;
                        }else{
                            // A tap away from the markers moves the selected point to the tapped
                            // spot; with nothing selected it does nothing.
                            if(nowCanMovePointId!=0){
                                mMapView.getGraphicsOverlays().clear();
                                int index=1;
                                List<FishMemoDetailPointModel> fishMemoDetailPointModelCopy=new ArrayList<>();
                                for(FishMemoDetailPointModel fishMemoDetailPointModel:logModelForChange.getDetailPointModels()){
                                    // The new location is set on fresh copies, not on the models
                                    // held by the current list.
                                    FishMemoDetailPointModel pointCopy=new FishMemoDetailPointModel( fishMemoDetailPointModel.getId(),  fishMemoDetailPointModel.getHhmm(),  fishMemoDetailPointModel.getPointTitle(),
                                            fishMemoDetailPointModel.getPointMemo(),  fishMemoDetailPointModel.getPhotos(),  fishMemoDetailPointModel.getLocation(), fishMemoDetailPointModel.getTideGraphNumber(),
                                            fishMemoDetailPointModel.getFishGraphNumber(), fishMemoDetailPointModel.getAtmValueList(),  fishMemoDetailPointModel.getAtmMeasureInterval(), fishMemoDetailPointModel.getCountryCode(),
                                            fishMemoDetailPointModel.getDate(),fishMemoDetailPointModel.getDistance());
                                    fishMemoDetailPointModelCopy.add(pointCopy);
                                }
                                ArrayList<FishMemoDetailPointModel> fishMemoDetailPointModels=new ArrayList<>();
                                for(int i=0;i<fishMemoDetailPointModelCopy.size();i++){
                                    FishMemoDetailPointModel model=fishMemoDetailPointModelCopy.get(i);
                                    if(nowCanMovePointId==index){
                                        // move the selected point to the tapped location
                                        android.graphics.Point screenPoint2 = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));

                                        // Converts the same tap position used for the identify
                                        // step to a map location.
                                        Point point=mMapView.screenToLocation(screenPoint2);
                                        LatLng latLng=MapManager.getInstance().convertToLongAndLat(point);
                                        Log.i("getGraphics","getGraphicsIdentifying graphics:"+latLng.latitude+"longitude:"+latLng.longitude);
                                        model.setLocation(MapHelper.getLocation(latLng.latitude,latLng.longitude));
                                        fishMemoDetailPointModels.add(model);
                                    }else{
                                        fishMemoDetailPointModels.add(model);
                                    }
                                    index++;
                                }
                                logModelForChange.setDetailPointModels(fishMemoDetailPointModels);

                                // The selection stays highlighted, so later taps keep moving the
                                // same point until another marker is tapped.
                                setGraphicsLayer(fishMemoDetailPointModels,nowCanMovePointId);
                            }

                        }
                    }
                    } catch (Exception ex){
                    String error = "Error identifying graphics:" + ex.getLocalizedMessage();
                    Log.e("identifyGraphics", error, ex);
                }
            }
        });
        // Returns true at once, before identification finishes.
        return true;
    }

    public FishMemoDetailModel getLogModelForChange(){
        return logModelForChange;
    }

    /**
     * Draws one numbered marker whose image comes from BitmapUtil. A nonzero iseditable swaps the
     * detail bitmap for the edit bitmap with the same number.
     */
    protected void setImageInMapView(GraphicsOverlay graphicsOverlay,Point point,int index,Map<String,Object> map,int iseditable) {
        BitmapDrawable bitmapDrawable;
        try {
            Bitmap bitmap = BitmapUtil.creatDetailBitmap(mContext, index + "");
            // use the edit marker while a point is selected
            if (iseditable != 0) {
                bitmap = BitmapUtil.creatEditBitmap(mContext, index + "");
            }
            bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            // get() blocks until the symbol has been created.
            final PictureMarkerSymbol symbol = PictureMarkerSymbol.createAsync(bitmapDrawable).get();
            symbol.loadAsync();
            // The graphic is added only once the symbol has loaded, and it copies every attribute
            // so that tap identification can read the id.
            symbol.addDoneLoadingListener(() -> {
                Graphic graphic = new Graphic(point, symbol);

                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Object saveObj = entry.getValue();
                        graphic.getAttributes().put(key, saveObj);
                    }
                }
                graphicsOverlay.getGraphics().add(graphic);
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

}
