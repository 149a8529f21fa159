package com.dradania.casiomap;

/**
 * Scale reports Start and End only; taps arrive via TapNotifier.
 */
public interface OnMapGestureEventListener {
    void onDragged(GestureEventStatus status);

    void onTapped(CityInfo city);

    void onScaled(GestureEventStatus status, float scale);
}
