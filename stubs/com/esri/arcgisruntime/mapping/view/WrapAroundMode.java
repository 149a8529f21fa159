// Stand-in for the mapping runtime's public API: whether a map view repeats the world sideways.
package com.esri.arcgisruntime.mapping.view;

public enum WrapAroundMode {
    ENABLE_WHEN_SUPPORTED
}
