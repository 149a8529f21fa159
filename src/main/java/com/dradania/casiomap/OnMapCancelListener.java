package com.dradania.casiomap;

/**
 * Invoked by StartCancelNotifier when it runs with started false.
 */
public interface OnMapCancelListener {
    void onMapCancel();
}
