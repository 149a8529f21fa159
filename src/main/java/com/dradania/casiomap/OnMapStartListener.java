package com.dradania.casiomap;

/**
 * Invoked by StartCancelNotifier when it runs with started true.
 */
public interface OnMapStartListener {
    void onMapStart();
}
