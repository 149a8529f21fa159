// Stand-in for the mapping runtime's public API: a geometry with its symbol and attributes.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs a geometry with a symbol and its own copy of the attributes.
 */
public final class Graphic {
    private final Geometry mGeometry;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Symbol mSymbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        mGeometry = geometry;
        mSymbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
        this(geometry, symbol);
        mAttributes.putAll(attributes);
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public Map<String, Object> getAttributes() {
        return mAttributes;
    }
}
