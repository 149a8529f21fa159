package com.esri.arcgisruntime.internal.sketch;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;

/**
 * Delivers navigation events to the listener, moving them onto the thread that created the handler
 * when needed.
 */
public final class NavigationChangedHandler extends NavigationChangedDispatcher {

  public NavigationChangedHandler(NavigationChangedListener listener) {
    super(listener);
    // A Handler is created only on the main thread. Anywhere else mHandler stays null, and every
    // event is delivered directly.
    if (ThreadUtils.isMainThread()) {
      // if we are on the main thread
      mHandler = new Handler();
    }
  }

  private Handler mHandler;

  @Override
  public void dispatchNavigationChanged(NavigationChangedEvent e) {
    // Calls the listener directly when there is no handler or the caller is already on the main
    // thread.
    if (mHandler == null || ThreadUtils.isMainThread()) {
      listener.navigationChanged(e);
    } else {
      // called from another thread: deliver on the thread that created the handler
      mHandler.post(new NavigationEventRunnable(this, e));
    }
  }
}
