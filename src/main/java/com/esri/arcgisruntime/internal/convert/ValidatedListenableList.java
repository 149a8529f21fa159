/*
 * Guards a list backed by a native CoreVector against null and duplicate elements, then passes
 * every call on to an ObservableCoreVectorList delegate built around that vector. Only the add,
 * addAll and set paths run checks, and they run them before delegating, so a rejected call leaves
 * the list unchanged. Queries, removals, listener registration, iterators and views go straight to
 * the delegate. The delegate receives this object as its first constructor argument.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A ListenableList backed by a CoreVector that rejects null elements and duplicates.
 */
public final class ValidatedListenableList<E> implements ListenableList<E> {
    /**
     * Holds the elements and listeners; apart from the tag, this class keeps no state of its own.
     */
    private final ObservableCoreVectorList<E> mListenableListImpl;
    /**
     * Serves as the name in null checks and as the subject of duplicate errors; for example, tag
     * "Layer" gives "Layer is already in the list."
     */
    private final String mTag;

    /**
     * Creates a ValidatedListenableList, which is a ListenableList that forbids duplicates from being added.
     *
     * @param coreVector the CoreVector which backs this ListenableList
     * @param tag        a descriptive string used to describe the elements in error messages
     */
    public ValidatedListenableList(CoreVector coreVector, String tag) {
        mListenableListImpl = new ObservableCoreVectorList<>(this, coreVector);
        mTag = tag;
    }

    /**
     * Rejects null first, then any object that contains reports as already present, so equality
     * follows the delegate's contains.
     */
    private void checkNotDuplicate(Object object) {
        Preconditions.checkNotNull(object, mTag);

        if (contains(object)) {
            throw new IllegalArgumentException(mTag + " is already in the list.");
        }
    }

    /**
     * Checks every element against the current list and against earlier elements of the same
     * collection; the HashSet makes that second test follow equals and hashCode. Adding [a, b, a]
     * to an empty list fails on the second a even though no element is in the list yet.
     */
    private void checkNotDuplicates(Collection<?> collection) {
        Preconditions.checkNotNull(collection, mTag);

        Collection<Object> seen = new HashSet<>();
        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object nextObject = iterator.next();
            checkNotDuplicate(nextObject);
            if (!seen.add(nextObject)) {
                throw new IllegalArgumentException(mTag + " appears more than once in the collection.");
            }
        }
    }

    @Override
    public void add(int index, E object) {
        // The duplicate check runs before the delegate sees the index, so a duplicate inserted at
        // an out-of-range index reports the duplicate.
        checkNotDuplicate(object);

        mListenableListImpl.add(index, object);
    }

    @Override
    public boolean add(E object) {
        checkNotDuplicate(object);

        return mListenableListImpl.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        // The whole collection is validated before anything is inserted, so a single bad element
        // stops the entire addAll.
        checkNotDuplicates(collection);

        return mListenableListImpl.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        checkNotDuplicates(collection);

        return mListenableListImpl.addAll(collection);
    }

    @Override
    public void addListChangedListener(ListChangedListener<E> listener) {
        mListenableListImpl.addListChangedListener(listener);
    }

    @Override
    public void clear() {
        mListenableListImpl.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mListenableListImpl.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mListenableListImpl.containsAll(collection);
    }

    @Override
    public E get(int index) {
        return mListenableListImpl.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return mListenableListImpl.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mListenableListImpl.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return mListenableListImpl.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mListenableListImpl.lastIndexOf(object);
    }

    @Override
    public ListIterator<E> listIterator() {
        return mListenableListImpl.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return mListenableListImpl.listIterator(location);
    }

    @Override
    public E remove(int index) {
        // Removal cannot introduce a null or a duplicate, so it needs no check.
        return mListenableListImpl.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        return mListenableListImpl.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mListenableListImpl.removeAll(collection);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<E> listener) {
        return mListenableListImpl.removeListChangedListener(listener);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mListenableListImpl.retainAll(collection);
    }

    @Override
    public E set(int index, E object) {
        // The check also sees the element being replaced, so setting an index to any element
        // already in the list throws, even the element already at that index.
        checkNotDuplicate(object);

        return mListenableListImpl.set(index, object);
    }

    @Override
    public int size() {
        return mListenableListImpl.size();
    }

    @Override
    public List<E> subList(int start, int end) {
        // The returned view, like the iterators, comes from the delegate, so changes made through
        // it do not pass through these checks.
        return mListenableListImpl.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mListenableListImpl.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return mListenableListImpl.toArray(array);
    }
}
