/*
 * Shows an editable map for choosing a stamp's location. A single pin marks centerPt, and a long
 * press or a completed search moves it there. Searches and suggestions are delegated to a
 * StampDetailSearchMapViewSource, and each result it reports is passed on unchanged to the output
 * callback. centerPt is state shared by onLongPress, displaySearchResult and getCenterP, and
 * getCenterP returns it projected into changeSr. The source is created last in the constructor,
 * after mMapView is fully set up.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSearchMapViewSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSearchMapViewSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 
 * Class to manage Use Case
 * 
 */
public class StampDetailSearchMapViewUseCase extends BaseMapViewUseCase implements LoadStatusChangedListener,
															StampDetailSearchMapViewSourceOutput {

    /**
     * Never null-checked: every relayed source event dereferences it, so the constructor needs a
     * non-null callback.
     */
    private StampDetailSearchMapViewUseCaseOutput callback;
	private StampDetailSearchMapViewSource stampDetailSearchMapViewSource;

	private ImageView noImage;

	/**
	 * Held in the map's spatial reference. It becomes null if screenToLocation returns null on a
	 * long press.
	 */
	private Point centerPt;

	/**
	 * コンストラクター
	 * 
	 * @param context
	 *            コンテキスト
	 * @param model
	 *            地図サービス表示モデル
	 * @param noImage
	 *            NO IMAGE
	 */
	public StampDetailSearchMapViewUseCase(Context context, 
			MissionStampModel model, ImageView noImage,
			StampDetailSearchMapViewUseCaseOutput callback) {		
		
		stampId = model.getStampId();
		centerPt = getMapPointFromLongitudeAndLatitude(
				model.getLon(), model.getLat());
		mContext = context;
		this.noImage = noImage;
		this.callback = callback;
		correctMapArea(model);
		mMapView = new MapView(context);
		// The topographic basemap given here is replaced by the tiled basemap set just below.
		ArcGISMap map = new ArcGISMap(Basemap.createTopographic());
		Viewpoint vp = new Viewpoint(new Envelope(centerPt, baseMapWidth, baseMapHight));
		map.setInitialViewpoint(vp);
		mMapView.setMap(map);

		ImageTiledLayer tiledLayer; 
		// Unlike the read-only detail map, the choice uses the stamp's own country code, and
		// noImage is not hidden in this branch.
		if ("TW".equals(model.getCountryCode())){
			tiledLayer = new OpenStreetMapLayer();
		} else {
			tiledLayer = new ArcGISTiledLayer(mContext.getResources().getString(R.string.gravitymaster_arcgis_onlineServiceURL_Topo));
		}
		Basemap basemap = new Basemap(tiledLayer);
		mMapView.getMap().setBasemap(basemap);
		initListener();

		setGraphicsLayer(centerPt);
		// Also requests an explicit recentre on the pin after the initial viewpoint.
		mMapView.setViewpointCenterAsync(centerPt);
		// findLocation, findSearchLocation and getSuggestions all go through this source, which
		// reports back through the output methods below.
		stampDetailSearchMapViewSource = new StampDetailSearchMapViewSource(mMapView, this);
	}
	

	/**
	 * Adds nothing; it only runs the base class registration.
	 */
	@Override
	protected void initListener() {
		super.initListener();
	}

	

	/**
	 * マップビュー取得
	 * 
	 * @return マップビュー
	 */
	public MapView getMapView() {
		return mMapView;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// The float touch position is rounded to integer screen pixels, so x 120.6 becomes 121,
		// then converted to a map location.
		centerPt = mMapView.screenToLocation(new android.graphics.Point(
				Math.round(event.getX()), Math.round(event.getY())));
		Log.d("onLongPress", "___getX:" + event.getX());
		if (centerPt != null) {
			Log.d("onLongPress", "___centerPt is not null");
		}
		// Removing every overlay before redrawing keeps exactly one pin on the map.
		mMapView.getGraphicsOverlays().clear();
		setGraphicsLayer(centerPt);

	}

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
	 * @param centerPt
	 *            座標点
	 */
	public void setGraphicsLayer(final Point centerPt) {
		// create graphics overlay
		final GraphicsOverlay graphicsOverlay = new GraphicsOverlay();
		
		try {
			// get() blocks the calling thread until the symbol is created. On interruption or
			// failure, the stack trace is printed and no pin is added.
			PictureMarkerSymbol pin = PictureMarkerSymbol.createAsync(new BitmapDrawable(ObbUtil
							.getBitmapFromPath(mContext, "qx_sb1_point_icon"))).get();
			pin.loadAsync();
			// The overlay is attached to the map only inside this listener, after the symbol has
			// finished loading.
			pin.addDoneLoadingListener(new Runnable() {
				public void run() {
					// Uses the final parameter, not the field, so later changes to the field do
					// not move this pin.
					Graphic pinGraphic = new Graphic(centerPt, pin);
					graphicsOverlay.getGraphics().add(pinGraphic);
					mMapView.getGraphicsOverlays().add(graphicsOverlay);
				}
			});

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 地図画面検索を実行する
	 * 
	 * @param query
	 *            入力文字列
	 */
	public void findLocation(String query) {
		stampDetailSearchMapViewSource.findLocation(query);
	}
	
	/**
	 * サジェスト地名を検索します。
	 * 
	 * @param place サジェスト住所格納モデル
	 */
	public void findSearchLocation(SuggestResult place) {
		stampDetailSearchMapViewSource.findSuggestLocation(place);
	}

	/**
	 * 地図センタを取得します。
	 * 
	 * @return ポイント
	 */
	public Point getCenterP() {
		// Projects the current pin location into changeSr, the reference system callers receive.
		return (Point) GeometryEngine.project(centerPt, changeSr);
	}

	/**
	 * サジェスト地名一覧を検索します。
	 * 
	 * @param key キーワード
	 * @return サジェスト地名一覧
	 */
	public boolean getSuggestions(String key) {
		// Returns the source's boolean. The suggestion list itself arrives later through
		// setLocatorSuggestionResults.
		return stampDetailSearchMapViewSource.getSuggestions(key);
	}


	@Override
	public void onError(Throwable e) {
		// This and the three relays below forward source events to the callback without change.
		callback.onError(e);
	}

	@Override
	public void searchPreEcecute() {
		callback.searchPreEcecute();
		
	}

	@Override
	public void searchResult(boolean result, String message) {
		callback.searchResult(result, message);
	}


	@Override
	public void setLocatorSuggestionResults(List geo) {
		callback.setLocatorSuggestionResults(geo);
	}

	/***
	 * 検索結果の地点を地図に表示する
	 * @param longitude 経度
	 * @param latitude 緯度
	 * @param address 住所
	 */
	@Override
	public void displaySearchResult(double longitude, double latitude, String address) {
		// 経度・緯度から地点を生成
		centerPt = getMapPointFromLongitudeAndLatitude(longitude, latitude);

		// 地点マークをクリア、再表示
		mMapView.getGraphicsOverlays().clear();
		// The same clear-and-redraw as on a long press, so only the search result stays marked.
		setGraphicsLayer(centerPt);

		// 地図中心へ移動
		mMapView.setViewpointCenterAsync(centerPt);
		// Reports success with the address as the message right after the asynchronous recentre is
		// requested.
		callback.searchResult(true, address);
	}
}
