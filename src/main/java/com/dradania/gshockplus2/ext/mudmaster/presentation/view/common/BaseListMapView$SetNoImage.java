package com.dradania.gshockplus2.ext.mudmaster.presentation.view.common;

/**
 * Receives true only when a list map has neither a usable cache nor a network connection, and
 * false whenever tiles are set.
 */
public interface BaseListMapView$SetNoImage {
    void setNoImage(boolean isImage);
}
