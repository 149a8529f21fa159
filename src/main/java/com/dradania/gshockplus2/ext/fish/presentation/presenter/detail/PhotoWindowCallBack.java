/*
 * Callbacks for a marker window that opens the photo album or centres a marker.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.detail;

import com.amap.api.maps.model.Marker;

public interface PhotoWindowCallBack {
    void goPhotoAlbumClicked(boolean hasPhoto);

    void moveMarkerToCenter(Marker targetMarker);
}
