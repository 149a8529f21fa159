/*
 * Adapts a native CoreIterator to java.util.Iterator, turning each element into a public object:
 * features go through TypeConverter and statistic records through StatisticRecord. After close()
 * the instance is marked invalid, so any later hasNext or next call throws IllegalStateException.
 * Removal is never supported.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.data.StatisticRecord;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreIterator;

import java.util.Iterator;

public final class CoreIteratorWrapper implements Iterator{
  private final CoreIterator mCoreIterator;
  private boolean mIsInvalid = false;

  public CoreIteratorWrapper(CoreIterator coreIterator)
  {
    Preconditions.checkNotNull(coreIterator, "coreIterator");
    mCoreIterator = coreIterator;
  }

  private void ensureValid() {
    if (mIsInvalid) {
      throw new IllegalStateException(
          "This iterator cannot be used anymore because it has been replaced by a new iterator returned from a call to iterator()");
    }
  }

  /**
   * The native iterator is reset before it is disposed, and the invalid flag makes later calls
   * fail in ensureValid instead of reaching the disposed iterator.
   */
  public void close() {
    mCoreIterator.reset();
    mIsInvalid = true;
    mCoreIterator.dispose();
  }

  @Override
  public boolean hasNext() {
    ensureValid();
    return mCoreIterator.hasNext();
  }

  @Override
  public Object next() {
    ensureValid();

    Object result;
    CoreElement coreElement = mCoreIterator.next();

    // A null native element maps to null. Any data type other than FEATURE or STATISTICRECORD
    // throws UnsupportedOperationException naming that type.
    if (coreElement != null) {
      //map into the appropriate public class
      CoreDataType cdt = coreElement.getDataType();

      switch (cdt) {
        case FEATURE:
          result = TypeConverter.convertFeature(coreElement.getFeature());
          break;

        case STATISTICRECORD:
          result = StatisticRecord.createFromInternal(coreElement.getStatisticRecord());
          break;

        default:
          throw new UnsupportedOperationException(cdt + " is not supported yet.");
      }

    } else {
      result = null;
    }

    return result;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Not implemented");
  }
}
