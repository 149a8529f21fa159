// Stand-in for the mapping runtime's public API: the graphics found under a tap.
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

public final class IdentifyGraphicsOverlayResult {
    private final List<Graphic> mGraphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        mGraphics = graphics;
    }

    public List<Graphic> getGraphics() {
        return mGraphics;
    }

    /** Null: finding graphics here does not fail. */
    public RuntimeException getError() {
        return null;
    }
}
