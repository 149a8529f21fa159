/*
 * Extends the core-vector-backed list so that each successful add, addAll, clear, remove and set
 * calls the onListChanged hook after the change; a change that throws skips the hook.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.Collection;

public abstract class ChangeNotifyingCoreVectorList extends CoreVectorList {

  public ChangeNotifyingCoreVectorList(CoreVector vector) {
    super(vector);
  }

  @Override
  public void add(int i, Object o) {
    super.add(i, o);
    onListChanged();
  }

  @Override
  public boolean add(Object o) {
    boolean result = super.add(o);
    onListChanged();

    return result;
  }

  @Override
  public boolean addAll(Collection collection) {
    // For a collection that is not a CoreVectorList, the inherited addAll goes through the
    // overridden add(Object), so the hook fires once per element and once more here.
    boolean result = super.addAll(collection);
    onListChanged();

    return result;
  }

  /**
   * Called after each modification of this list.
   */
  public abstract void onListChanged();

  @Override
  public void clear() {
    super.clear();
    onListChanged();
  }

  @Override
  public Object remove(int i) {
    Object result = super.remove(i);
    onListChanged();

    return result;
  }

  @Override
  public Object set(int i, Object o) {
    Object result = super.set(i, o);
    onListChanged();

    return result;
  }
}
