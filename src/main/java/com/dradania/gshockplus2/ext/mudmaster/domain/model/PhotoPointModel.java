/*
 * Pairs a photo with its map position, either a geometry Point or a map Marker; each constructor
 * sets one and leaves the other null, and Lombok @Data adds the accessors.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import com.amap.api.maps.model.Marker;
import com.esri.arcgisruntime.geometry.Point;

import lombok.Data;

@Data
public class PhotoPointModel {
    private Point mapPoint;
    private Marker marker;

    private PhotoModel photo;

    public PhotoPointModel(Marker marker, PhotoModel photo) {
        this.marker = marker;
        this.photo = photo;
    }

    public PhotoPointModel(Point mapPoint, PhotoModel photo) {
        this.mapPoint = mapPoint;
        this.photo = photo;
    }
}
