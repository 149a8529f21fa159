package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementAddedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreElementRemovedCallbackListener;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@link List} implementation over an {@link CoreArrayObservable}
 *
 * @param <E> the list's element type
 */
public final class ObservableCoreArrayList<E> extends CoreArrayList<E> implements ListenableList<E> {
    private final ListenableList<E> mWrapper;
    private final CoreArrayObservable mCoreArrayObservable;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a dispatch loop iterates,
     * without ConcurrentModificationException.
     */
    private final List<BaseListChangedDispatcher<E>> mListenerList = new CopyOnWriteArrayList<>();

    private final CoreElementAddedCallbackListener mElementAddedCallbackListener = new CoreElementAddedCallbackListener() {
        @Override
        public void elementAdded(long index, CoreElement coreElement) {
            E newValue = (E) CoreElementConverter.toObject(coreElement);
            // Inserted at the core index, so cache positions keep matching the core array after an
            // add.
            elements.add((int) index, newValue);

            List<E> added = new ArrayList<>();
            added.add(newValue);
            notifyAdded(index, added);
        }
    };

    private final CoreElementRemovedCallbackListener mElementRemovedCallbackListener = new CoreElementRemovedCallbackListener() {
        @Override
        public void elementRemoved(long index, CoreElement coreElement) {
            // toValue returns null, so the removed value is always rebuilt by converting the core
            // element.
            E oldValue = (E) toValue(coreElement);
            if (oldValue != null) {
                coreElement.dispose();
            } else {
                oldValue = (E) CoreElementConverter.toObject(coreElement);
            }
            elements.remove((int) index);

            List<E> removed = new ArrayList<>();
            removed.add(oldValue);
            notifyRemoved(index, removed);
        }
    };

    /**
     * Constructs a collection over the given coreArrayObservable
     *
     * @param wrapper the list reported as the source of change events, or null to report this list
     * @param coreArrayObservable the coreArrayObservable; should be non-null
     */
    public ObservableCoreArrayList(ListenableList<E> wrapper, CoreArrayObservable coreArrayObservable) {
        super(coreArrayObservable);
        mWrapper = wrapper;
        mCoreArrayObservable = coreArrayObservable;

        // Populate array
        for (long i = 0; i < mCoreArrayObservable.getSize(); i++) {
            // Every slot is converted eagerly here, unlike the lazy conversion in
            // CoreArrayList.get.
            elements.set((int)i, (E)CoreElementConverter.toObject(mCoreArrayObservable.getElement(i)));
        }

        // The callbacks are set only after the cache is filled, so their indexes refer to a fully
        // populated cache.
        mCoreArrayObservable.setElementAddedCallbackListener(mElementAddedCallbackListener);
        mCoreArrayObservable.setElementRemovedCallbackListener(mElementRemovedCallbackListener);
    }

    /*
     * Looks up an existing value for a removed core element; currently always returns null.
     *
     * @param element the core element
     * @return the existing value, or null
     */
    @SuppressWarnings("unchecked")
    private E toValue(CoreElement element) {
        E t = null;

        return t;
    }

    /**
     * Dispatches added events to the registered ListChangedListeners
     *
     * @param index callback argument of the core event
     * @param added list of positive changes
     */
    final void notifyAdded(long index, List<E> added) {
        // No event is built when nothing is listening.
        if (!mListenerList.isEmpty()) {
            // The event source is the wrapper when one was given, otherwise this list. The native
            // index is narrowed to int.
            final ListChangedEvent<E> event = new ListChangedEvent<>(mWrapper == null ? this : mWrapper,
                    (int)index, Collections.unmodifiableList(added), ListChangedEvent.Action.ADDED);
            for (BaseListChangedDispatcher<E> dispatcher : mListenerList) {
                dispatcher.dispatch(event);
            }
        }
    }

    /**
     * Dispatches removed events to the registered ListChangedListeners
     *
     * @param index callback argument of the core event
     * @param removed list of negative changes
     */
    final void notifyRemoved(long index, List<E> removed) {
        if (!mListenerList.isEmpty()) {
            final ListChangedEvent<E> event = new ListChangedEvent<>(mWrapper == null ? this : mWrapper,
                    (int)index, Collections.unmodifiableList(removed), ListChangedEvent.Action.REMOVED);
            for (BaseListChangedDispatcher<E> dispatcher : mListenerList) {
                dispatcher.dispatch(event);
            }
        }
    }

    @Override
    public void addListChangedListener(ListChangedListener<E> listChangedListener) {
        Preconditions.checkNotNull(listChangedListener, "listener");
        // Each registration adds a new dispatcher, so the same listener added twice is notified
        // twice.
        mListenerList.add(new HandlerListChangedDispatcher<>(listChangedListener));
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<E> listChangedListener) {
        Preconditions.checkNotNull(listChangedListener, "listener");
        // Matching is by identity, and only the first match is removed. A listener added twice
        // needs two removals.
        for (BaseListChangedDispatcher<E> dispatcher : mListenerList) {
            if (dispatcher.getListener() == listChangedListener) {
                return mListenerList.remove(dispatcher);
            }
        }
        return false;
    }
}
