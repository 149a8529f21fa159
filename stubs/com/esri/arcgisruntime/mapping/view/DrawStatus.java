// Stand-in for the mapping runtime's public API: whether a view has finished drawing.
package com.esri.arcgisruntime.mapping.view;

public enum DrawStatus {
    COMPLETED
}
