package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.AbstractList;
import java.util.Collection;

/**
 * An immutable, always empty ListenableList. Any attempt to modify the List throws an
 * UnsupportedOperationException. Adding or removing a listener is accepted but has no effect; these methods are here
 * solely to satisfy the interface. A provided ListChangedListener is never invoked.
 *
 * @param <E> The element type.
 */
public final class EmptyListenableList<E> extends AbstractList<E> implements ListenableList<E> {
    private static final String UNMODIFIABLE_MSG = "This list cannot be modified.";

    @Override
    public boolean add(E object) {
        // Mutators inherited from AbstractList, such as add(int, E), set and remove(int), also
        // throw UnsupportedOperationException by default.
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public void addListChangedListener(ListChangedListener<E> listener) {
        // The list never changes, so the listener is ignored
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    /**
     * The list is empty, so every index is invalid and gives an IndexOutOfBoundsException. This
     * method never returns a value.
     *
     * @param index any index; always out of range since this list is empty.
     * @return never returns; always throws an exception.
     */
    @Override
    public E get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public boolean remove(Object object) {
        // Throws even when the object is absent, so callers cannot probe by removing.
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<E> listener) {
        // Always reports success, matching addListChangedListener, which accepts any listener.
        return true;
    }

    @Override
    public int size() {
        // Fixed at 0. AbstractList builds iteration, contains and indexOf on this, so they all see
        // an empty list.
        return 0;
    }
}
