// Stand-in for the mapping runtime's public API: a line symbol of one style, colour and width.
package com.esri.arcgisruntime.symbology;

public final class SimpleLineSymbol implements Symbol {
    public enum Style {
        SOLID
    }

    private final Style mStyle;
    private final int mColor;
    private final float mWidth;

    public SimpleLineSymbol(Style style, int color, float width) {
        mStyle = style;
        mColor = color;
        mWidth = width;
    }
}
