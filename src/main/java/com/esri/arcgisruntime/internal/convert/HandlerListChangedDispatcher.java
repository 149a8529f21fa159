/*
 * Delivers list change events to a listener, moving them onto the main thread when the dispatcher
 * was created on it.
 */
package com.esri.arcgisruntime.internal.convert;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;

public class HandlerListChangedDispatcher extends BaseListChangedDispatcher {

  private Handler mHandler;

  public HandlerListChangedDispatcher(ListChangedListener listener) {
    super(listener);

    // Handler() binds to the current thread's looper, so a handler exists only when the dispatcher
    // is built on the main thread. Otherwise events run on whatever thread dispatches them.
    if (ThreadUtils.isMainThread()) {
      mHandler = new Handler();
    }

  }

  @Override
  public void dispatch(final ListChangedEvent lce) {
    //dispatch the event on the main thread, posting it when called from another thread
    if ((mHandler == null) || ThreadUtils.isMainThread()) {
      mListener.listChanged(lce);
    } else {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          mListener.listChanged(lce);
        }
      });
    }
  }
}
