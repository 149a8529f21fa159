// Stand-in for the mapping runtime's public API: a marker symbol drawn with an image.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.Loadable;

public final class PictureMarkerSymbol extends Loadable implements Symbol {
    private final BitmapDrawable mImage;
    private float mOffsetY;

    private PictureMarkerSymbol(BitmapDrawable image) {
        mImage = image;
    }

    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        return new CompletedFuture<>(new PictureMarkerSymbol(image));
    }

    /** The image's height in density-independent pixels. */
    public float getHeight() {
        return mImage.getIntrinsicHeight() / Resources.getSystem().getDisplayMetrics().density;
    }

    /** Moves the image up by this many density-independent pixels. */
    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }
}
