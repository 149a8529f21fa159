// Stand-in for the mapping runtime's public API: a view's new draw status.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class DrawStatusChangedEvent extends EventObject {
    private final DrawStatus mDrawStatus;

    public DrawStatusChangedEvent(Object source, DrawStatus drawStatus) {
        super(source);
        mDrawStatus = drawStatus;
    }

    public DrawStatus getDrawStatus() {
        return mDrawStatus;
    }
}
