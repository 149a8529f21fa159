/*
 * Ties a pending request to its future. start adds the disposer to a shared collection, registers
 * it as the request's cancelable so cancelling the request cancels the future, and removes it
 * again once the future is done. start may run only once.
 */
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.Cancelable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.Collection;

/** Registers a pending {@link CoreRequest} for future cancellation and self-disposal.
 * 
 *  Sample usage: 
 *  <pre> 
 * 
 *  new RequestDisposer(pendingRequest, future, collection).start(); 
 * 
 *  </pre> 
 * 
 */
public final class RequestDisposer implements Cancelable {
	private final ListenableFuture mFuture;
	private final Collection mOwningCollection;
	private final CoreRequest mPendingRequest;

	/**
	 * Set by start so that a second call throws instead of adding and registering twice.
	 */
	private boolean mInitialized = false;

	private final Runnable mFutureDoneListener = new Runnable() {
		@Override
		public void run() {
			removeSelf();
		}
	};

	public RequestDisposer(CoreRequest pendingRequest, ListenableFuture future,Collection owningCollection) {
		if (pendingRequest == null || future == null|| owningCollection == null)
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "pendingRequest or future or owningCollection"));
		mPendingRequest = pendingRequest;
		mFuture = future;
		mOwningCollection = owningCollection;
	}

	final void removeSelf() {
		// The collection is locked on its own monitor, as in start, so other code reading it
		// should hold the same lock.
		synchronized (mOwningCollection) {
			mOwningCollection.remove(this);
		}
	}

	@Override
	public void cancel() {
		// Passing true lets the future interrupt a running task.
		mFuture.cancel(true);
	}

	public void start() {
		if (mInitialized)
			throw new IllegalStateException("RequestDisposer has already been initialized");
		mInitialized = true;
		synchronized (mOwningCollection) {
			mOwningCollection.add(this);
		}
		mPendingRequest.registerCancelable(this);
		mFuture.addDoneListener(mFutureDoneListener);
	}
}
