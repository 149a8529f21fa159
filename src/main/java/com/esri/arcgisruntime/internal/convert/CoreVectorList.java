/*
 * Presents a native CoreVector as a java.util.List, converting elements with CoreElementConverter
 * in both directions. A parallel cache holds one slot per vector element, with null meaning not
 * yet converted, so reads convert lazily and writes update the cache and the vector together. Size
 * always comes from the vector, and each mutation raises mUpdateDepth while it runs.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.security.InvalidParameterException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoreVectorList extends AbstractList {

  private final CoreVector mCoreVector;
  private final CoreDataType mCoreElementType;
  protected final List mCache = new ArrayList();

  //nesting depth of changes this list is currently making to the core vector
  protected int mUpdateDepth;

  public CoreVectorList(CoreVector vector) {
    if (vector == null) {
      throw new InvalidParameterException();
    }

    mCoreVector = vector;
    mCoreElementType = mCoreVector.getValueType();
    ensureCache();
  }

  /**
   * Pads an empty cache with one null per vector element, so a vector of 3 gives [null, null,
   * null]. A non-empty cache is left as is.
   */
  private void ensureCache() {
    if (mCache.size() == 0) {
      for (int i = 0; i < mCoreVector.size(); i++) {
        mCache.add(null);
      }
    }
  }

  public CoreVector getCoreVector() {
    return mCoreVector;
  }

  @Override
  public void add(int i, Object o) {
    if (i < 0 || i > size()) {
      throw new IndexOutOfBoundsException();
    }

    ensureCache();

    CoreElement toAdd = null;

    mUpdateDepth++;
    try {
      toAdd = CoreElementConverter.toCoreElementOfType(o, mCoreElementType);
      mCache.add(i, o);

      // size() still reads the unchanged vector, so i == size() means the end. With 2 elements, i
      // = 2 appends and i = 1 inserts.
      if (i == size()) {
        mCoreVector.add(toAdd);
      } else {
        mCoreVector.insert(i, toAdd);
      }

    } finally {
      // Decrementing in finally restores the depth even when conversion or the native call throws.
      mUpdateDepth--;

      if (toAdd != null) {
        toAdd.dispose();
      }

    }
  }

  @Override
  public boolean add(Object o) {
    ensureCache();

    CoreElement coreElement = CoreElementConverter.toCoreElementOfType(o, mCoreElementType);
    boolean result = mCache.add(o);

    try {
      mUpdateDepth++;
      mCoreVector.add(coreElement);
    } finally {
      mUpdateDepth--;

      if (coreElement != null) {
        coreElement.dispose();
      }
    }

    return result;
  }

  @Override
  public boolean addAll(Collection collection) {
    ensureCache();

    boolean result;

    if (collection instanceof CoreVectorList) {
      mCache.addAll(collection);

      try {
        mUpdateDepth++;
        // The vector copies the other vector natively, while the cache takes that list's converted
        // values. Any return above -1 counts as success.
        result = mCoreVector.addAll(((CoreVectorList) collection).getCoreVector()) > -1;
      } finally {
        mUpdateDepth--;
      }

    } else {
      // Falls back to adding one element at a time through add(Object).
      result = super.addAll(collection);
    }

    return result;
  }

  @Override
  public void clear() {
    mCache.clear();

    try {
      mUpdateDepth++;
      mCoreVector.removeAll();
    } finally {
      mUpdateDepth--;
    }

  }

  @Override
  public Object get(int i) {
    ensureCache();

    // An out-of-range index throws here, before the vector is touched. A null slot triggers
    // conversion, so a value that converts to null is fetched again on every call.
    Object result = mCache.get(i);

    if (result == null) {
      CoreElement coreElement = null;

      try {
        coreElement = mCoreVector.at(i);
        result = CoreElementConverter.toObject(coreElement);
        mCache.set(i, result);

      } finally {
        if (coreElement != null) {
          coreElement.dispose();
        }

      }

    }

    return result;
  }

  @Override
  public Object remove(int i) {
    ensureCache();

    Object cached;
    CoreElement coreElement = null;

    try {
      cached = mCache.remove(i);
      // The native element is read before removeAt so that an uncached value can still be
      // converted and returned.
      coreElement = mCoreVector.at(i);

      try {
        mUpdateDepth++;
        mCoreVector.removeAt(i);
      } finally {
        mUpdateDepth--;
      }

      if (cached == null) {
        cached = CoreElementConverter.toObject(coreElement);
      }

    } finally {
      if (coreElement != null) {
        coreElement.dispose();
      }

    }

    return cached;
  }

  @Override
  public Object set(int i, Object o) {
    if (i < 0 || i >= size()) {
      throw new IndexOutOfBoundsException();
    }

    // get supplies the previous value, converting it from the vector if it was not cached.
    Object existingValue = get(i);

    CoreElement coreElement = null;

    mUpdateDepth++;
    try {
      coreElement = CoreElementConverter.toCoreElementOfType(o, mCoreElementType);
      mCache.set(i, o);
      mCoreVector.removeAt(i);
      mCoreVector.insert(i, coreElement);

    } finally {
      mUpdateDepth--;

      if (coreElement != null) {
        coreElement.dispose();
      }

    }

    return existingValue;
  }

  @Override
  public int size() {
    return (int) mCoreVector.size();
  }
}
