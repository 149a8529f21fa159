package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.internal.convert.ObservableCoreVectorList;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * This is an object used to track the collection of GraphicsOverlays of a GeoView.
 * Implement the list adapter methods by delegating to an observable list implementation
 * backed by a CoreVector.
 */
final class GraphicOverlayList implements ListenableList {

    // A reference to the parent GeoViewAdapter
    final GeoViewAdapter owner;

    // A listenable list backed by a CoreVector
    private final ObservableCoreVectorList mListenableListImpl;

    /**
     * All list operations are delegated to an observable list over the CoreVector of the core
     * view, so contents and list-changed events come from that backing list.
     */
    GraphicOverlayList(GeoViewAdapter owner, CoreVector vector) {

        this.owner = owner;

        // backing list defers to an observable CoreVectorList implementation
        this.mListenableListImpl = new ObservableCoreVectorList(this, vector);
    }

    // a helper method to ensure the GraphicsOverlay is not already in the list
    private void checkNotContained(GraphicsOverlay graphicsOverlay) {

        // make sure it's not null
        Preconditions.checkNotNull(graphicsOverlay, "graphicsOverlay");

        // check if the graphics overlay is already in the list
        if (this.contains(graphicsOverlay)) {
            // This rule keeps each overlay in the list at most once. A null overlay is rejected by
            // the check above before contains is called.
            throw new IllegalArgumentException("GraphicsOverlay is already in the list.");
        }
    }

    // a helper method to ensure no GraphicsOverlay of the collection is null, in the list, or repeated
    private void checkAllNotContained(Collection collection) {
        Set seen = new HashSet();
        for (Object o : collection) {
            GraphicsOverlay graphicsOverlay = (GraphicsOverlay) o;
            checkNotContained(graphicsOverlay);
            if (!seen.add(graphicsOverlay)) {
                throw new IllegalArgumentException("GraphicsOverlay is already in the list.");
            }
        }
    }

    /**
     * Returns the GraphicsOverlay at the given position.
     *
     * @param index the index of the GraphicsOverlay to return
     * @return the GraphicsOverlay at the specified position in this list
     */
    public GraphicsOverlay getOverlay(int index) {
        // just delegate to the backing list implementation
        return (GraphicsOverlay) mListenableListImpl.get(index);
    }

    /**
     * Inserts the specified GraphicsOverlay at the specified position in the List.
     * Shifts the GraphicsOverlay currently at that position, and any subsequent overlays,
     * to the right.
     * Note that the list cannot contain the same GraphicsOverlay more than once.
     *
     * @param index index at which the specified graphics overlay is to be inserted
     * @param graphicsOverlay the graphics overlay to insert in the list
     */
    public void insertOverlay(int index, GraphicsOverlay graphicsOverlay) {
        // A duplicate or null overlay throws before the backing list changes, so no list-changed
        // event is raised for it.
        checkNotContained(graphicsOverlay);
        // just delegate to the backing list implementation
        mListenableListImpl.add(index, graphicsOverlay);
    }

    /**
     * Appends the specified GraphicsOverlay to the end of the list.
     * Note that the list cannot contain the same GraphicsOverlay more than once.
     *
     * @param graphicsOverlay the graphics overlay to insert in the list
     */
    public boolean addOverlay(GraphicsOverlay graphicsOverlay) {
        // Same duplicate and null check as insertOverlay, applied before the append.
        checkNotContained(graphicsOverlay);
        // delegate to the backing list implementation
        return mListenableListImpl.add(graphicsOverlay);
    }

    @Override
    public void add(int i, Object graphicOverlay) {
        // The cast throws ClassCastException for anything that is not a GraphicsOverlay, before
        // any check runs.
        this.insertOverlay(i, (GraphicsOverlay) graphicOverlay);
    }

    @Override
    public boolean add(Object e) {
        // The cast throws ClassCastException for anything that is not a GraphicsOverlay.
        return this.addOverlay((GraphicsOverlay) e);
    }

    @Override
    public boolean addAll(int i, Collection collection) {
        checkAllNotContained(collection);
        return mListenableListImpl.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection collection) {
        checkAllNotContained(collection);
        return mListenableListImpl.addAll(collection);
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        mListenableListImpl.addListChangedListener(listener);
    }

    /**
     * Removes the GraphicsOverlay at the specified position from this list.
     * Shifts any subsequent overlay to the left (subtracts one from their indices).
     *
     * @param index the index at which the graphics overlay is to be removed
     * @return the graphics overlay at the given index in the list
     */
    public GraphicsOverlay removeOverlay(int index) {
        // just delegate to the backing list implementation
        return (GraphicsOverlay) mListenableListImpl.remove(index);
    }

    /**
     * Replaces the graphics overlay at the specified position in this list with the specified graphics overlay.
     * Note that the list cannot contain the same GraphicsOverlay more than once.
     *
     * @param index index of the graphic overlay to replace
     * @param graphicsOverlay graphics overlay to be stored at the specified position
     * @return the graphics overlay previously at given position
     */
    public GraphicsOverlay setOverlay(int index, GraphicsOverlay graphicsOverlay) {

        // The check covers the whole list, so putting an overlay back at its own index also throws
        // IllegalArgumentException.
        checkNotContained(graphicsOverlay);
        // just delegate to the backing list implementation
        return (GraphicsOverlay) mListenableListImpl.set(index, graphicsOverlay);
    }

    @Override
    public void clear() {
        mListenableListImpl.clear();
    }

    @Override
    public boolean contains(Object o) {
        return mListenableListImpl.contains(o);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return mListenableListImpl.containsAll(collection);
    }

    @Override
    public Object get(int i) {
        // Goes through getOverlay, so every element returned is cast to GraphicsOverlay.
        return this.getOverlay(i);
    }

    @Override
    public int indexOf(Object o) {
        return mListenableListImpl.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return mListenableListImpl.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return mListenableListImpl.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return mListenableListImpl.lastIndexOf(o);
    }

    @Override
    public ListIterator listIterator() {
        return mListenableListImpl.listIterator();
    }

    @Override
    public ListIterator listIterator(int i) {
        return mListenableListImpl.listIterator(i);
    }

    @Override
    public Object remove(int i) {
        // Index-based removal goes through removeOverlay and returns the removed overlay.
        return this.removeOverlay(i);
    }

    @Override
    public boolean remove(Object o) {
        return mListenableListImpl.remove(o);
    }

    @Override
    public boolean removeAll(Collection collection) {
        return mListenableListImpl.removeAll(collection);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener listener) {
        return mListenableListImpl.removeListChangedListener(listener);
    }

    @Override
    public boolean retainAll(Collection collection) {
        return mListenableListImpl.retainAll(collection);
    }

    @Override
    public Object set(int i, Object graphicOverlay) {
        // The cast throws ClassCastException for anything that is not a GraphicsOverlay, and
        // setOverlay then applies the duplicate check.
        return this.setOverlay(i, (GraphicsOverlay) graphicOverlay);
    }

    @Override
    public int size() {
        return mListenableListImpl.size();
    }

    @Override
    public List subList(int i, int i1) {
        return mListenableListImpl.subList(i, i1);
    }

    @Override
    public Object[] toArray() {
        return mListenableListImpl.toArray();
    }

    @Override
    public Object[] toArray(Object[] array) {
        return mListenableListImpl.toArray(array);
    }
}
