package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Read-only List view over a native CoreArray. Elements are converted on first access and cached.
 */
public class CoreArrayList<E> extends AbstractList<E> {
    private static final String UNMODIFIABLE_MSG = "This list cannot be modified.";
    private final CoreArray mCoreArray;
    // Cache of converted elements. Its length matches the core array length and it holds nulls until
    // an element is requested.
    protected final List<E> elements = new ArrayList<>();

    /**
     * The cache is filled with one null per core element, so positional get and set on it line up
     * with the array.
     */
    protected CoreArrayList(CoreArray coreArray) {
        Preconditions.checkNotNull(coreArray, "coreArray");

        mCoreArray = coreArray;

        for (int i = 0; i < mCoreArray.getSize(); i++) {
            elements.add(null);
        }
    }

    /**
     * Creates a CoreArrayList wrapping a provided CoreArray.
     *
     * @param coreArray the CoreArray to wrap; may be null
     * @return an unmodifiable list over the array, or an empty unmodifiable list if the array is null
     */
    public static <T> List<T> wrap(CoreArray coreArray) {
        if (coreArray != null) {
            return new CoreArrayList<>(coreArray);
        } else {
            // A null array yields a plain unmodifiable empty list, not a CoreArrayList.
            return Collections.unmodifiableList(new ArrayList<T>());
        }
    }

    @Override
    public boolean add(E object) {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public E get(int index) {
        // Try the element cache. Elements might be null initially.
        E coreObject = elements.get(index);

        // Not cached yet, so convert the element from the core array
        if (coreObject == null) {
            CoreElement coreElement = null;
            try {
                // An out-of-range index has already thrown IndexOutOfBoundsException from the
                // cache lookup, before the core array is touched.
                coreElement = mCoreArray.getElement(index);
                coreObject = (E) CoreElementConverter.toObject(coreElement);
                elements.set(index, coreObject);
            } finally {
                if (coreElement != null) {
                    coreElement.dispose();
                }
            }
        }

        return coreObject;
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException(UNMODIFIABLE_MSG);
    }

    @Override
    public int size() {
        // The size is read from the core array each time and narrowed from long to int.
        return (int) mCoreArray.getSize();
    }
}
