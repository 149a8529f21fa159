/*
 * Loads only after its parent portal has loaded. doLoad registers a done listener on the parent
 * and starts the parent's load, or retries it on a forced reload. The listener then either
 * requests this object's pending request or fails its load. setParentPortal must come before load
 * or retryLoad.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PortalChild extends AbstractLoadable {

	private Portal2 mParentCorePortal;

	/**
	 * True from doLoad until the parent's done callback or cancelLoad claims it; getAndSet lets
	 * only one of them act.
	 */
	final AtomicBoolean mIsParentCorePortalLoadPending = new AtomicBoolean(false);

	private final CoreDoneLoadingCallbackListener mParentPortalDoneLoadingListener = new PortalChildDoneListener(this);

	final void onParentLoaded() {
		this.requestPendingRequest();
	}

	public void setParentPortal(Portal2 corePortal) {
		mParentCorePortal = corePortal;
	}

	@Override
	protected void doLoad(boolean forceReload) {
		notifyLoadStatusChanged();
		mIsParentCorePortalLoadPending.set(true);
		mParentCorePortal.addDoneLoadingListener(mParentPortalDoneLoadingListener);
		// forceReload is true only when reached through retryLoad, so retrying the child also
		// retries a failed parent.
		if (forceReload) {
			mParentCorePortal.retryLoad();
		} else {
			mParentCorePortal.load();
		}
	}

	@Override
	public void cancelLoad() {
		// Runs only while the parent's result is still awaited, so a late parent completion no
		// longer reaches this child.
		if (mIsParentCorePortalLoadPending.getAndSet(false)) {
			mParentCorePortal.removeDoneLoadingListener(mParentPortalDoneLoadingListener);
			mParentCorePortal.cancelLoad();
		}
		super.cancelLoad();
	}

	@Override
	public void load() {
		if (mParentCorePortal == null) {
			throw new IllegalStateException("Portal must be set");
		}
		super.load();
	}

	@Override
	public void retryLoad() {
		if (mParentCorePortal == null) {
			throw new IllegalStateException("Portal must be set");
		}
		super.retryLoad();
	}
}
