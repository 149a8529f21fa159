// Stand-in for MPAndroidChart 3.0.x: the text a chart shows in a corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
