/*
 * Keeps a Java-side list in step with a native CoreVector and reports every change to listeners as
 * ListChangedEvents. Local mutators change the vector through the superclass and then fire ADDED
 * or REMOVED events. Elements that the core inserts on its own arrive through a registered
 * callback and are mirrored into the inherited item list. The inherited mUpdateDepth counter links
 * these paths: bulk operations raise it to silence per-item notifications, then fire one event for
 * the whole batch.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementAddedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedEvent$Action;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObservableCoreVectorList extends CoreVectorList implements ListenableList {

    /**
     * Passed as the source of every event in place of this list, so listeners see the wrapping
     * list rather than this internal one.
     */
    private final ListenableList mWrapper;
    private final CoreVector mCoreVector;
    /**
     * Copy-on-write, so dispatch iterates a snapshot and a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException.
     */
    private final List mListenerList = new CopyOnWriteArrayList();
    private final ListChangedListener mInternalListChangedListener;
    
    private final CoreElementAddedCallbackListener mCoreElementAddedCallbackListener = new CoreElementAddedCallbackListener()
    {
        @Override
		public void elementAdded(long index, CoreElement data)
        {
            // Elements added by the core outside of a local update are mirrored into the list
            if (mUpdateDepth == 0) {
                Object obj = CoreElementConverter.toObject(data);
                // Inserted at the core's index before firing, so listeners that read the list
                // during the event already see the element.
                mItems.add((int)index, obj);
                List addedList = new ArrayList();
                addedList.add(obj);
                fireAdded(index, addedList);
            }
        }
    };
    
    final void fireAdded(long index, List addedList) {
        // Skips building the unmodifiable view and the event when nobody is listening.
        if (mInternalListChangedListener == null && mListenerList.isEmpty()) {
            return;
        }
        dispatchEvent(new ListChangedEvent(this.mWrapper, (int) index, Collections.unmodifiableList(addedList), ListChangedEvent$Action.ADDED));
    }

    private void dispatchEvent(ListChangedEvent event) {
        // The internal listener, if any, hears each event before the public listeners.
        if(mInternalListChangedListener != null) {
            mInternalListChangedListener.listChanged(event);
        }
        if(!mListenerList.isEmpty()) {
            Iterator it = mListenerList.iterator();
            BaseListChangedDispatcher listener;
            while (it.hasNext()) {
                listener = (BaseListChangedDispatcher)it.next();
                listener.dispatch(event);
            }
        }
    }
    
    private void fireRemoved(long index, List items) {
        if (mInternalListChangedListener == null && mListenerList.isEmpty()) {
            return;
        }
        dispatchEvent(new ListChangedEvent(mWrapper, (int) index, Collections.unmodifiableList(items), ListChangedEvent$Action.REMOVED));
    }

    public ObservableCoreVectorList(ListenableList wrapper, CoreVector vector) {
        this(wrapper, vector, null);
    }

    public ObservableCoreVectorList(ListenableList wrapper, CoreVector vector, ListChangedListener internalListChangedListener) {
        super(vector);
        mWrapper = wrapper;
        mCoreVector = vector;
        mCoreVector.setElementAddedCallbackListener(mCoreElementAddedCallbackListener);
        mInternalListChangedListener = internalListChangedListener;
    }

    @Override
    public void add(int index, Object object) {
        super.add(index, object);
        if (mUpdateDepth == 0) {
            List list = new ArrayList();
            list.add(object);
            fireAdded(index, list);
        }
    }

    @Override
    public boolean add(Object object) {
        boolean result;
        // The index is taken before appending, so on a list of size 3 the new item is reported at
        // index 3.
        int index = size();
        result = super.add(object);
        if (mUpdateDepth == 0) {
            List list = new ArrayList();
            list.add(object);
            fireAdded(index, list);
        }
        return result;
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        boolean retVal;
        try {
            // Raising the depth silences per-item notifications during the bulk insert. The
            // finally block restores it even if the insert throws, and in that case no event
            // fires.
            mUpdateDepth++;
            /* Add the items to the target before notification dispatch */
            retVal = super.addAll(index, collection);
        } finally {
            mUpdateDepth--;
        }
        // One ADDED event covers the whole batch; it is built from a copy, so later changes to the
        // caller's collection do not alter it.
        fireAdded(index, new ArrayList(collection));
        return retVal;
    }

    @Override
    public boolean addAll(Collection collection) {
        boolean retVal = false;
        // The start index is the old size, so adding two items to a list of 4 reports index 4.
        int index = size();
        try {
            mUpdateDepth++;
            retVal = super.addAll(collection);
        } finally {
            mUpdateDepth--;
        }
        fireAdded(index, new ArrayList(collection));
        return retVal;
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        // Each call adds a new dispatcher, so registering the same listener twice delivers each
        // event twice.
        mListenerList.add(new HandlerListChangedDispatcher(listener));
    }

    @Override
    public void clear() {
        // Items are copied before clearing because they are gone afterwards; an empty list fires
        // no event.
        List oldItems = size() > 0 ? new ArrayList(this) : null;
        super.clear();
        if(oldItems != null) {
            fireRemoved(0, oldItems);
        }
    }

    @Override
    public Object remove(int index) {
        Object retVal = super.remove(index);
        if (mUpdateDepth == 0) {
            List list = new ArrayList();
            list.add(retVal);
            fireRemoved(index, list);
        }
        return retVal;
    }

    @Override
    public boolean removeAll(Collection collection) {
        boolean retVal = false;
        if(null == collection)
        {
            throw new NullPointerException();
        }
        if(collection.isEmpty()) {
            return retVal;
        }
        List removeList = new ArrayList();
        try {
            // The depth is raised so removals made through the iterator report nothing
            // individually; matches are gathered into one event instead.
            mUpdateDepth++;
            Iterator it = this.iterator();
            while(it.hasNext()) {
                Object elem = it.next();
                if (collection.contains(elem)) {
                    it.remove();
                    removeList.add(elem);
                    retVal = true;
                }
            }
        } finally {
            mUpdateDepth--;
        }
        if(retVal) {
            // Index -1 because the removed items need not be contiguous; for example, removing {b}
            // from [a, b, c, b] reports [b, b] in one event.
            fireRemoved(-1, removeList);
        }
        return retVal;
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        Iterator it = mListenerList.iterator();
        BaseListChangedDispatcher dispatcher;
        while (it.hasNext()) {
            dispatcher = (BaseListChangedDispatcher)it.next();
            // Listeners are matched by identity, and only the first dispatcher that wraps the
            // listener is removed.
            if(dispatcher.getListener() == listener) {
                return mListenerList.remove(dispatcher);
            }
        }
        return false;
    }
}
