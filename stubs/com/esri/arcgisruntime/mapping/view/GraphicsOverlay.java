// Stand-in for the mapping runtime's public API: a layer of graphics over a map view.
package com.esri.arcgisruntime.mapping.view;

import java.util.ArrayList;
import java.util.List;

public final class GraphicsOverlay {
    private final List<Graphic> mGraphics = new ArrayList<>();

    public List<Graphic> getGraphics() {
        return mGraphics;
    }
}
