package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;

/**
 * Base class for classes that can dispatch ListChangedEvents.
 */
public abstract class BaseListChangedDispatcher {

  /**
   * The listener is not null-checked; subclasses call it directly in dispatch.
   */
  protected ListChangedListener mListener;

  /**
   * Create a new dispatcher that will listen for events sent by implementing classes.
   *
   * @param listener Listener for events
   */
  public BaseListChangedDispatcher(ListChangedListener listener) {
    mListener = listener;
  }

  /**
   * Returns the listener exactly as it was passed in, including null.
   */
  public ListChangedListener getListener() {
    return mListener;
  }

  /**
   * Dispatch a ListChangeEvent to its listener.
   *
   * @param lce Event to dispatch
   */
  public abstract void dispatch(ListChangedEvent lce);
}
