package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.AbstractSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps calls to CoreDictionary to java.util.Map calls.
 */
public class CoreDictionaryMap extends AbstractMap {

  /**
   * Keeps track of the entries we access locally so we don't have to make
   * multiple requests to the JNI layer (and perform multiple possibly
   * expensive conversions).
   */
  final Map mElementsCache = new HashMap();
  /**
   * The entry set is created once and shared; every entry-set operation works on this map's
   * dictionary and cache, so the two views always agree.
   */
  private final CoreDictionaryEntrySet mSetWrapper = new CoreDictionaryEntrySet(this);
  /**
   * The key and value types are read once here, and every later conversion to a CoreElement uses
   * them.
   */
  final CoreDictionary mCoreDictionary;
  final CoreDataType mKeyCoreElementType;
  final CoreDataType mValueCoreElementType;

  /**
   * Wrap this CoreDictionary.
   *
   * @param coreDictionary CoreDictionary to wrap; cannot be null
   */
  public CoreDictionaryMap(CoreDictionary coreDictionary) {
    // Null is rejected before the types are read from the dictionary below.
    if (coreDictionary == null) {
      throw new IllegalArgumentException();
    }

    mCoreDictionary = coreDictionary;

    mKeyCoreElementType = mCoreDictionary.getKeyType();
    mValueCoreElementType = mCoreDictionary.getValueType();
  }

  /**
   * Clear any cached map values.
   */
  public void clearCache() {
    mElementsCache.clear();
  }

  @Override
  public boolean containsKey(Object key) {
    Preconditions.checkNotNull(key, "key");
    boolean result;

    //convert key to core element instance
    CoreElement coreKeyElement = null;

    // The converted key is a native element, so it is disposed in finally even if contains throws.
    // The cache is not consulted.
    try {
      coreKeyElement = CoreElementConverter.toCoreElementOfType(key, mKeyCoreElementType);
      result = mCoreDictionary.contains(coreKeyElement);

    } finally {
      if (coreKeyElement != null) {
        coreKeyElement.dispose();
      }

    }

    return result;
  }

  @Override
  public Set entrySet() {
    return mSetWrapper;
  }

  @Override
  public Object get(Object key) {
    Preconditions.checkNotNull(key, "key");

    // A cached null cannot be told apart from a miss, so a key whose value converts to null goes
    // back to the dictionary on every call.
    Object o = mElementsCache.get(key);

    if (o == null) {
      //convert and call into the method that takes an CoreElement key
      CoreElement coreElement = null;
      CoreElement coreKey = null;

      try {
        coreKey = CoreElementConverter.toCoreElementOfType(key, mKeyCoreElementType);

        // The contains check comes first so an absent key returns null and adds nothing to the
        // cache.
        if (mCoreDictionary.contains(coreKey)) {
          //get the existing entry
          coreElement = mCoreDictionary.at(coreKey);
          o = CoreElementConverter.toObject(coreElement);

          // The cache is keyed by the caller's Java key, so later lookups depend on that key's
          // equals and hashCode.
          mElementsCache.put(key, o);

        }

      } finally {
        if (coreKey != null) {
          coreKey.dispose();
        }

        if (coreElement != null) {
          coreElement.dispose();
        }

      }

    }

    return o;
  }

  @Override
  public Object put(Object key, Object value) {
    Preconditions.checkNotNull(key, "key");

    Object oldValue;

    CoreElement coreKey = null;
    CoreElement coreValue = null;
    CoreElement oldCoreElement = null;

    try {
      // Both key and value are converted before anything changes, so a conversion failure leaves
      // the cache and the dictionary untouched.
      coreKey = CoreElementConverter.toCoreElementOfType(key, mKeyCoreElementType);
      coreValue = CoreElementConverter.toCoreElementOfType(value, mValueCoreElementType);

      //get any existing value being replaced
      oldCoreElement = mCoreDictionary.at(coreKey);
      // The returned old value comes from the cache, so a key never read through this map returns
      // null even when the dictionary held a value.
      oldValue = mElementsCache.put(key, value);

      //now perform the actual update or add to the underlying dictionary
      if (oldCoreElement != null) {
        // A non-null result from at decides between replace and insert.
        mCoreDictionary.replace(coreKey, coreValue);
      } else {
        mCoreDictionary.insert(coreKey, coreValue);
      }

    } finally {
      if (coreKey != null) {
        coreKey.dispose();
      }

      if (coreValue != null) {
        coreValue.dispose();
      }

      if (oldCoreElement != null) {
        oldCoreElement.dispose();
      }

    }

    return oldValue;
  }

  @Override
  public Object remove(Object key) {
    Preconditions.checkNotNull(key, "key");

    Object oldValue;
    CoreElement coreElement = null;

    try {
      // As in put, the returned value is the cached one, so it is null for a key that was never
      // read.
      oldValue = mElementsCache.remove(key);

      coreElement = CoreElementConverter.toCoreElementOfType(key, mKeyCoreElementType);
      mCoreDictionary.remove(coreElement);

    } finally {
      if (coreElement != null) {
        coreElement.dispose();
      }

    }

    //return the old value
    return oldValue;
  }

  @Override
  public int size() {
    // The native size is narrowed to int by this cast.
    return (int) mCoreDictionary.size();
  }

  /**
   * Keeps track of a single entry in the dictionary. Note that a value
   * of null can mean that we just haven't retrieved a value yet from core
   * or that we set the value to null.
   */
  static class CoreDictionaryEntry implements Entry {
    /**
     * Each entry owns a native key element created in its constructor, which must be released
     * through dispose; the iterator does this when it moves on.
     */
    final CoreDictionaryMap mOwner;
    private final Object mKey;
    private final CoreElement mKeyElement;
    /**
     * compareAndSet makes dispose run the release at most once, even if it is called from two
     * threads.
     */
    private final AtomicBoolean mDisposed;

    /**
     * Create a new dictionary entry instance.
     *
     * @param owner dictionary
     * @param key   value of the key for this entry
     */
    CoreDictionaryEntry(CoreDictionaryMap owner, Object key) {
      mOwner = owner;
      mDisposed = new AtomicBoolean(false);

      mKey = key;
      // The key is converted once here and reused by getValue and setValue.
      mKeyElement = CoreElementConverter.toCoreElementOfType(key, mOwner.mKeyCoreElementType);
    }

    /**
     * Disposes the key element of this entry. This can be called multiple times without
     * hurting anything.
     */
    public void dispose() {
      //we don't want to free this memory more than once
      if (mDisposed.compareAndSet(false, true)) {
        mKeyElement.dispose();
      }
    }

    @Override
    public Object getKey() {
      return mKey;
    }

    @Override
    public Object getValue() {
      // A null in the cache means "not read yet", so the value is fetched from the dictionary
      // again.
      Object value = mOwner.mElementsCache.get(mKey);

      if (value == null) {
        //not cached yet; retrieve it from Core
        CoreElement ce = null;

        try {
          ce = mOwner.mCoreDictionary.at(mKeyElement);
          value = CoreElementConverter.toObject(ce);

          //add it to the cache
          mOwner.mElementsCache.put(mKey, value);

        } finally {
          if (ce != null) {
            ce.dispose();
          }

        }

      }

      return value;
    }

    @Override
    public Object setValue(Object value) {
      //update the cached value and set the value in C++ land

      CoreElement coreValue = null;

      try {
        //stash the current value before we overwrite it
        Object oldValue = getValue();

        //update the cache
        mOwner.mElementsCache.put(mKey, value);

        //now the underlying collection
        coreValue = CoreElementConverter.toCoreElementOfType(value, mOwner.mValueCoreElementType);

        // replace is used unconditionally, so this entry is expected to refer to a key already in
        // the dictionary.
        mOwner.mCoreDictionary.replace(mKeyElement, coreValue);
        return oldValue;

      } finally {
        if (coreValue != null) {
          coreValue.dispose();
        }

      }
    }
  }

  /**
   * Keeps track of a CoreDictionaryMap's entries and allows for adding, removing, etc.
   * entries. These methods all operate on the CoreDictionaryMap's backing CoreDictionary.
   */
  static class CoreDictionaryEntrySet extends AbstractSet {

    final CoreDictionaryMap mOwner;

    /**
     * Create a new instance owned by the passed in map.
     *
     * @param owner map that uses this set
     */
    CoreDictionaryEntrySet(CoreDictionaryMap owner) {
      mOwner = owner;
    }

    /**
     * Convenience method that performs an add operation
     *
     * @param entry entry with key and value to add
     * @return whether or not a new key was added
     */
    public boolean addEntry(Entry entry) {
      // A null entry changes nothing and reports that no key was added.
      if (entry == null) {
        return false;
      }

      CoreElement coreKey = null;
      CoreElement coreValue = null;
      boolean added = false;

      try {
        // getKey and getValue are each called twice in this method; for a CoreDictionaryEntry,
        // getValue may go to the dictionary.
        coreKey = CoreElementConverter.toCoreElementOfType(entry.getKey(), mOwner.mKeyCoreElementType);
        coreValue = CoreElementConverter.toCoreElementOfType(entry.getValue(), mOwner.mValueCoreElementType);

        //update the cache
        mOwner.mElementsCache.put(entry.getKey(), entry.getValue());

        //does the dictionary contain the key?
        if (!mOwner.mCoreDictionary.contains(coreKey)) {
          //no, add a new entry
          mOwner.mCoreDictionary.insert(coreKey, coreValue);
          added = true;

        } else {
          //yes, so we'll just overwrite its current value
          mOwner.mCoreDictionary.replace(coreKey, coreValue);

        }

      } finally {
        if (coreKey != null) {
          coreKey.dispose();
        }

        if (coreValue != null) {
          coreValue.dispose();
        }

      }

      return added;
    }

    /**
     * Adds the key and value of the given Map.Entry to the backing CoreDictionary.
     *
     * @param object Map.Entry to add
     * @return whether or not a new key was added
     */
    @Override
    public boolean add(Object object) {
      // Objects that are not a Map.Entry fail here with ClassCastException.
      return addEntry((Entry) object);
    }

    @Override
    public void clear() {
      mOwner.mElementsCache.clear();
      // The cache is cleared too, so no stale values survive an emptied dictionary.
      mOwner.mCoreDictionary.removeAll();
    }

    /**
     * Return whether or not the specified object is a CoreDictionaryEntry whose key
     * exists in the underlying CoreDictionary. The value of the entry is ignored.
     *
     * @param o CoreDictionaryEntry to look for
     * @return true if the entry exists in the CoreDictionary, false otherwise
     */
    @Override
    public boolean contains(Object o) {
      boolean result = false;

      // Only CoreDictionaryEntry instances can match; any other Map.Entry returns false even if
      // its key is in the dictionary.
      if (o instanceof CoreDictionaryEntry) {
        CoreDictionaryEntry entry = (CoreDictionaryEntry) o;

        CoreElement keyElement = null;

        try {
          keyElement = CoreElementConverter.toCoreElementOfType(entry.getKey(), mOwner.mKeyCoreElementType);
          result = mOwner.mCoreDictionary.contains(keyElement);

        } finally {
          if (keyElement != null) {
            keyElement.dispose();
          }

        }

      }

      return result;
    }

    @Override
    public boolean isEmpty() {
      return mOwner.mCoreDictionary.isEmpty();
    }

    @Override
    public Iterator iterator() {
      return new CoreDictionaryIterator(mOwner);
    }

    /**
     * Return the size of the underlying CoreDictionary.
     *
     * @return size of the underlying CoreDictionary
     */
    @Override
    public int size() {
      return (int) mOwner.mCoreDictionary.size();
    }
  }

  /**
   * Provides the ability to iterate the set of keys from the underlying CoreDictionary.
   * The keys are taken once when the iterator is created, so they are only a snapshot
   * that can become out of date.
   */
  static class CoreDictionaryIterator implements Iterator {

    /**
     * The keys are a snapshot taken at construction. Keys added later are never visited, and keys
     * removed later are still yielded.
     */
    private CoreArray mKeys;
    final CoreDictionaryMap mOwner;
    private int mNextIndex;
    private Object mPreviousKey;
    private CoreDictionaryEntry mCurrentEntry;

    /**
     * Create a new instance based on the passed in CoreDictionaryMap.
     *
     * @param owner owner of this iterator
     */
    CoreDictionaryIterator(CoreDictionaryMap owner) {
      mOwner = owner;
      mNextIndex = 0;

      mKeys = mOwner.mCoreDictionary.getKeys();
    }

    /**
     * Return the next entry. A new CoreDictionaryEntry is created for each key and the
     * previous one is disposed.
     *
     * @return the CoreDictionaryEntry that holds the key pointed to by mNextIndex, or null
     * when there are no more keys
     */
    public Entry nextEntry() {
      // When no keys remain, hasNext has already disposed and cleared the current entry, so this
      // returns null instead of throwing NoSuchElementException.
      if (hasNext()) {
        //dispose of the previous entry
        if (mCurrentEntry != null) {
          // Entries handed out earlier lose their key element here, so use an entry only until the
          // next call.
          mCurrentEntry.dispose();
        }

        CoreElement coreKey = null;

        try {
          coreKey = mKeys.at(mNextIndex);
          // The key is remembered so that remove can delete it after the entry has been replaced.
          mPreviousKey = CoreElementConverter.toObject(coreKey);

          //create an entry for the new key
          mCurrentEntry = new CoreDictionaryEntry(mOwner, mPreviousKey);

        } finally {
          if (coreKey != null) {
            coreKey.dispose();
          }

        }

        mNextIndex++;
      }

      return mCurrentEntry;
    }

    @Override
    public boolean hasNext() {
      // A null key array is treated as empty.
      boolean result = (mKeys != null) && (mNextIndex < mKeys.size());

      // hasNext has a side effect: once it returns false, the last entry and the key array are
      // disposed.
      if (!result) {
        //dispose of the entry
        if (mCurrentEntry != null) {
          mCurrentEntry.dispose();
          mCurrentEntry = null;
        }

        if (mKeys != null) {
          mKeys.dispose();
          mKeys = null;
        }

      }

      return result;
    }

    @Override
    public Object next() {
      return nextEntry();
    }

    @Override
    public void remove() {
      // remove does nothing unless next has produced a key since the last remove; it never throws
      // IllegalStateException.
      if (mPreviousKey != null) {
        CoreElement coreKey = null;

        try {
          // The key snapshot and the index are not changed, so iteration continues with the
          // following key.
          mOwner.mElementsCache.remove(mPreviousKey);

          coreKey = CoreElementConverter.toCoreElementOfType(mPreviousKey, mOwner.mKeyCoreElementType);
          mOwner.mCoreDictionary.remove(coreKey);

        } finally {
          if (coreKey != null) {
            coreKey.dispose();
          }

        }

        mPreviousKey = null;
      }
    }
  }
}
