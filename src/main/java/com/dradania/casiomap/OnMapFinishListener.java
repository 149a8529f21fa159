package com.dradania.casiomap;

/**
 * Called by FinishNotifier before it requests a garbage collection.
 */
public interface OnMapFinishListener {
    void onMapFinish();
}
