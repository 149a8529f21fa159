package com.dradania.gshockplus2.ext.fish.presentation.view.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradania.gshockplus2.ext.fish.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.util.BitmapUtil;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.Map;

/**
 * Fish memo list map: the mudmaster list map with numbered memo-point pins.
 */
public class BaseListMapView extends com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.BaseListMapView {

    public BaseListMapView(Context context) {
        super(context);
    }

    /** The numbered marker of a memo point, also used as the China map's marker icon. */
    public Bitmap getViewBitmap(String number) {
        return BitmapUtil.creatDetailBitmap(mContext, number);
    }

    protected void setPinImageInMapView(GraphicsOverlay graphicsOverlay, Point point, String number, Map attributes) {
        BaseMapViewUseCase.addPin(mContext, graphicsOverlay, point, getViewBitmap(number), attributes);
    }
}
