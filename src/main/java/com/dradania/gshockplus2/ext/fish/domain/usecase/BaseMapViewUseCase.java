package com.dradania.gshockplus2.ext.fish.domain.usecase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.util.BitmapUtil;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Fish map screens' base: the gravitymaster map base, plus the memo's map area and the numbered
 * memo-point pins.
 */
public class BaseMapViewUseCase extends com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase {

    public void correctMapArea(FishMemoDetailModel model) {
        changeBaseMapSize(model.getCountryCode());
    }

    /**
     * Numbered pin of a memo point: the edit marker while the point is edited or selected, the
     * detail marker otherwise; without a number the marker is blank.
     */
    protected void setPinImageInMapView(GraphicsOverlay graphicsOverlay, Point point, int index, Map<String, Object> attributes,
                                        boolean isEdit, boolean isSelected, boolean isNumber) {
        String number = isNumber ? String.valueOf(index) : "";
        Bitmap bitmap = isEdit || isSelected ? BitmapUtil.creatEditBitmap(mContext, number) : BitmapUtil.creatDetailBitmap(mContext, number);
        addPin(mContext, graphicsOverlay, point, bitmap, attributes);
    }

    /**
     * Adds the bitmap as a marker at the point once its symbol has loaded; the attributes are
     * copied onto the graphic.
     */
    public static void addPin(Context context, GraphicsOverlay graphicsOverlay, Point point, Bitmap bitmap, Map<String, ?> attributes) {
        try {
            PictureMarkerSymbol symbol = PictureMarkerSymbol.createAsync(new BitmapDrawable(context.getResources(), bitmap)).get();
            symbol.loadAsync();
            symbol.addDoneLoadingListener(() -> {
                Graphic graphic = new Graphic(point, symbol);
                if (attributes != null) {
                    graphic.getAttributes().putAll(attributes);
                }
                graphicsOverlay.getGraphics().add(graphic);
            });
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
