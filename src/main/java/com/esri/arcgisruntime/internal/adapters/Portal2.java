/*
 * Loads a portal by reporting its load status and then handing a new pending request to the
 * request-required listener. It also keeps extra done-loading listeners that are each called once:
 * every done notification passes them the current error, clears them, and then notifies the base
 * listener.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class Portal2 extends AbstractLoadable {

	/**
	 * Raw list guarded by synchronizing on itself; a listener stays here only until the next
	 * done-loading notification.
	 */
	private final List mPortalChildDoneListeners = new ArrayList<CoreDoneLoadingCallbackListener>();

	@Override
	protected void doLoad(boolean forceReload) {
		notifyLoadStatusChanged();
		requestPendingRequest();
	}

	public void addDoneLoadingListener(CoreDoneLoadingCallbackListener listener) {
		if (listener == null) {
			throw new NullPointerException("listener must not be null");
		}
		synchronized (mPortalChildDoneListeners) {
			mPortalChildDoneListeners.add(listener);
		}
	}

	@Override
	protected void notifyDoneLoading() {
		// Copies and clears under the lock, so each listener runs at most once per registration
		// and callbacks run without holding the lock.
		final List listeners = new ArrayList<CoreDoneLoadingCallbackListener>();
		synchronized (mPortalChildDoneListeners) {
			listeners.addAll(mPortalChildDoneListeners);
			mPortalChildDoneListeners.clear();
		}
		for (Object l : listeners) {
			CoreDoneLoadingCallbackListener listener = (CoreDoneLoadingCallbackListener) l;
			listener.onDoneLoading(getError());
		}
		// Added listeners hear the result before the base done-loading listener.
		super.notifyDoneLoading();
	}

	public void removeDoneLoadingListener(CoreDoneLoadingCallbackListener listener) {
		if (listener == null) {
			throw new NullPointerException("listener must not be null");
		}
		synchronized (mPortalChildDoneListeners) {
			mPortalChildDoneListeners.remove(listener);
		}
	}
}
