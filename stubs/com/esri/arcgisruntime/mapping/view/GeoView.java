// Stand-in for the mapping runtime's public API: base of the map views. It draws nothing of a map:
// it shows a plain placeholder colour, with whatever views are put on it (a callout).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GeoView extends FrameLayout {
    /** Pale green, so the map's place on a screen is seen. */
    private static final int PLACEHOLDER_COLOR = 0xFFD6E6C3;

    GeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    /** Nothing renders here, so there is nothing to pause, resume or release. */
    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }
}
