/*
 * Callbacks from a map photo window: an album-click flag, and centring the map on a given Marker.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail;

import com.amap.api.maps.model.Marker;

public interface PhotoWindowCallBack {
    public void goPhotoAlbumClicked(boolean isPhotoAlbumClicked);
    public void moveMarkerToCenter(Marker m);
}
