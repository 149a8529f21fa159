/*
 * Future for an asynchronous native task whose result element is turned into a Point;
 * SceneViewDelegate returns it from screenToLocationAsync.
 */
package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.convert.TypeConverter;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

class PointResultFuture extends CoreTaskFuture {

  final SceneViewDelegate owner;

  PointResultFuture(SceneViewDelegate sceneViewDelegate, CoreTask task) {
    super(task);
    this.owner = sceneViewDelegate;
  }

  @Override
  protected Object convertElement(CoreElement element) {
    return this.toPoint(element);
  }

  /**
   * The cast requires the element's geometry to be a point; any other geometry type throws
   * ClassCastException.
   */
  protected Point toPoint(CoreElement element) {
    return (Point) TypeConverter.toGeometry(element.getGeometry());
  }
}
