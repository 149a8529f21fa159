/*
 * Holds one map node with longitude, latitude, altitude and a time value, created either empty or
 * from an ArcGIS Point. The Point constructor projects into BaseMapViewUseCase.changeSr before
 * reading coordinates, so the stored values are in that spatial reference rather than the input
 * point's own.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;

import io.realm.RealmObject;

public class MDWNodeEntity extends RealmObject {

    public double getAlt() {
        return alt;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getTime() {
        return time;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private double lng;
    private double lat;
    private double alt;

    private long time;

    public MDWNodeEntity() {}

    public MDWNodeEntity(Point point) {
        // Store the point in the spatial reference used for saved courses
        Geometry project = GeometryEngine.project(point, BaseMapViewUseCase.changeSr);
        // Projecting a Point yields a Point geometry, which is what lets this cast hold.
        Point changedPoint = (Point) project;
        // X becomes lng and Y becomes lat; time is fixed at 0 and has to be set afterwards with
        // setTime if a real value is needed.
        this.lng = changedPoint.getX();
        this.lat = changedPoint.getY();
        this.alt = changedPoint.getZ();
        this.time = 0L;
    }
}
