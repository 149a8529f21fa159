/*
 * Builds a MapView centred on one stamp's stored coordinates and marks it with a pin. It uses
 * OpenStreetMap tiles when the country code is "TW" and the ArcGIS topographic service otherwise.
 * The noImage placeholder is hidden once the map reports LOADED, or at once in the "TW" case. The
 * constructor relies on fields inherited from BaseMapViewUseCase. mContext must be set before the
 * tile branch reads resources, and mMapView must exist before initListener and setGraphicsLayer
 * run.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * Class to manage Use Case
 * 
 */
public class StampDetailMapViewUseCase extends BaseMapViewUseCase{

	/**
	 * May be null for loadStatusChanged, which checks it, but the constructor's "TW" branch calls
	 * it without a check.
	 */
	ImageView noImage;

	/**
	 * コンストラクター
	 * 
	 * @param context
	 *            コンテキスト
	 * @param model
	 *            活動記録マップ表示モデル
	 * @param noImage
	 *            NO IMAGE
	 */
	public StampDetailMapViewUseCase(Context context,
			MissionStampModel model, ImageView noImage) {
		stampId = model.getStampId();
		// Longitude comes first, then latitude.
		Point destinationCenterPoint = getMapPointFromLongitudeAndLatitude(
				model.getLon(), model.getLat());

		mContext = context;
		this.noImage = noImage;
		// Runs before baseMapWidth and baseMapHight are read for the initial envelope.
		correctMapArea(model);
		mMapView = new MapView(context);
		ArcGISMap map = new ArcGISMap();
		// The initial view is an envelope of baseMapWidth by baseMapHight centred on the stamp.
		Viewpoint vp = new Viewpoint(new Envelope(destinationCenterPoint, baseMapWidth, baseMapHight));
		map.setInitialViewpoint(vp);
		mMapView.setMap(map);

		ImageTiledLayer tiledLayer;
		
		// "TW".equals tolerates a null code. The refreshing lookup is consulted only when the
		// synchronous code is not "TW".
		if ("TW".equals(CountryCodeDataSource.getCountryCodeSync()) || "TW".equals(CountryCodeDataSource.getAndRefreshCountryCode(false))){
			tiledLayer = new OpenStreetMapLayer();
			noImage.setVisibility(View.GONE);
		} else {
			tiledLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
		}
		Basemap basemap = new Basemap(tiledLayer);
		// Replaces the basemap on the map that was already attached, with its initial viewpoint
		// set.
		mMapView.getMap().setBasemap(basemap);
		initListener();

		// add a grapics overlay and a marker graphic
		setGraphicsLayer(destinationCenterPoint);

	}


	/**
	 * マップビュー取得
	 * 
	 * @return マップビュー
	 */
	public MapView getMapView() {
		return mMapView;
	}



	/**
	 * Reacts only to LOADED events whose source is this view's map; any other state or source is
	 * ignored.
	 */
	@Override
	public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
		if (loadStatusChangedEvent.getNewLoadStatus()
				.equals(LoadStatus.LOADED)) {
			if (loadStatusChangedEvent.getSource() == mMapView.getMap()) {
				Log.d("onStatusChanged", "INITIALIZED");
				if (noImage != null) {
					noImage.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 地図画面に座標をセットする
	 * 
	 * @param destinationCenterPoint
	 *            座標点
	 */
	public void setGraphicsLayer(Point destinationCenterPoint) {
		// create graphics overlay
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
		// The pin image is looked up by the name "qx_sb1_point_icon"; the overlay is attached
		// right after.
		setPinImageInMapView(graphicsOverlay, destinationCenterPoint, "qx_sb1_point_icon");
		mMapView.getGraphicsOverlays().add(graphicsOverlay);
		
		
	}

}
