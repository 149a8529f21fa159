/*
 * Carries one navigation event to the owning handler's listener when run; NavigationChangedHandler
 * posts it when called off the main thread.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;

class NavigationEventRunnable implements Runnable {

  final NavigationChangedHandler owner;
  final NavigationChangedEvent event;

  NavigationEventRunnable(NavigationChangedHandler owner, NavigationChangedEvent event) {
    this.owner = owner;
    this.event = event;
  }

  @Override
  public void run() {
    owner.listener.navigationChanged(event);
  }
}
