// Stand-in for the mapping runtime's public API: load states of a loadable resource.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    NOT_LOADED, LOADING, LOADED, FAILED_TO_LOAD
}
