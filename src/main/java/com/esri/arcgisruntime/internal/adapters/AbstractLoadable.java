package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.convert.ErrorInfo;
import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorCode;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;

/**
 * Status runs NOTLOADED, LOADING, then LOADED or FAILEDTOLOAD; only retryLoad returns FAILEDTOLOAD
 * to NOTLOADED. Status and error change under mLock, while listeners are called outside it.
 */
public abstract class AbstractLoadable implements CoreLoadable {
	/**
	 * Replaced on every requestPendingRequest; cancelLoad reads it once into a local.
	 */
	private volatile PendingRequest mPendingRequest;

	/**
	 * Loadable status. It reflects the inner workings of the load and is not exposed to SDK users.
	 */
	private volatile CoreLoadStatus mCoreLoadStatus = CoreLoadStatus.NOTLOADED;

	/**
	 * Error of the last load, or null if there is none.
	 */
	private volatile ErrorInfo mCoreError = null;

	private volatile Throwable mLoadUserDefinedFailure;

	private final Object mLock = new Object();

	private CoreDoneLoadingCallbackListener mCoreDoneLoadingCallbackListener;
	private CoreLoadStatusChangedCallbackListener mCoreLoadStatusChangedCallbackListener;
	private CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener;

	/**
	 * Starts the load if the object is not loaded yet. If it is already loaded or failed to load, notifies that
	 * loading is done; if it is loading, does nothing.
	 *
	 * @param forceReload
	 * 		whether a reload was requested.
	 */
	private void tryStartLoad(boolean forceReload) {
		boolean needStart = false;
		boolean needNotify = true;
		synchronized (mLock) {
			// NOTLOADED falls through to LOADING on purpose: the caller that starts the load is
			// not told it is done, and callers during LOADING wait for onLoadFailed or cancelLoad
			// to notify.
			switch (mCoreLoadStatus) {
				case NOTLOADED:
					// The status is set to LOADING here so that further calls don't start the load again
					needStart = true;
					mCoreLoadStatus = CoreLoadStatus.LOADING;
				case LOADING:
					needNotify = false;
					break;

				case FAILEDTOLOAD:
				case LOADED:
					break;
				default:
					break;
			}
		}
		// Runs outside mLock so doLoad and listeners don't execute while holding it.
		if (needStart) {
			this.doLoad(forceReload);
		} else if (needNotify) {
			notifyDoneLoading();
		}
	}

	/**
	 * lets Java side know that the current loadable object is already loaded.
	 */
	public void setLoaded() {
		// Writes the status without mLock and notifies no listener.
		mCoreLoadStatus = CoreLoadStatus.LOADED;
	}

	@Override
	public void setDoneLoadingCallbackListener(CoreDoneLoadingCallbackListener cDoneLoadingCallbackListener) {
		this.mCoreDoneLoadingCallbackListener = cDoneLoadingCallbackListener;
	}

	@Override
	public void setLoadStatusChangedCallbackListener(CoreLoadStatusChangedCallbackListener cLoadStatusChangedCallbackListener) {
		this.mCoreLoadStatusChangedCallbackListener = cLoadStatusChangedCallbackListener;
	}

	@Override
	public void setRequestRequiredCallbackListener(CoreRequestRequiredCallbackListener cRequestRequiredCallbackListener) {
		this.mCoreRequestRequiredCallbackListener = cRequestRequiredCallbackListener;
	}

	/**
	 * Called when loading has finished. A null error marks the object as loaded, any other as failed to load.
	 *
	 * @param error
	 * 		that occured during the load, or null.
	 */
	public void onLoadFailed(Throwable error) {
		// Status and error are set together so readers never see FAILEDTOLOAD with a null error.
		// Status change is notified before done loading.
		synchronized (mLock) {
			mLoadUserDefinedFailure = error;
			final CoreLoadStatus coreLoadStatus;
			if (mLoadUserDefinedFailure != null) {
				coreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
				mCoreError = new ErrorInfo(mLoadUserDefinedFailure);
			} else {
				coreLoadStatus = CoreLoadStatus.LOADED;
				mCoreError = null;
			}
			mCoreLoadStatus = coreLoadStatus;
		}
		notifyLoadStatusChanged();
		notifyDoneLoading();
	}

	/**
	 * Loads this object.
	 *
	 * @param forceReload
	 * 		whether a reload was requested.
	 */
	protected abstract void doLoad(boolean forceReload);

	/**
	 * Notifies the load status changed listener of the current load status.
	 */
	protected final void notifyLoadStatusChanged() {
		// Throws if no listener was set, so the listeners must be set before the first load.
		this.mCoreLoadStatusChangedCallbackListener.onLoadStatusChanged(mCoreLoadStatus);
	}

	/**
	 * Notifies the done loading listener with the current error.
	 */
	protected void notifyDoneLoading() {
		this.mCoreDoneLoadingCallbackListener.onDoneLoading(mCoreError);
	}

	@Override
	public CoreError getError() {
		return mCoreError;
	}

	@Override
	public CoreLoadStatus getLoadStatus() {
		return mCoreLoadStatus;
	}

	@Override
	public void cancelLoad() {
		boolean needCancel = false;
		synchronized (mLock) {
			// Has effect only while LOADING; in other states the call does nothing.
			if (mCoreLoadStatus == CoreLoadStatus.LOADING) {
				mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
				mCoreError = new ErrorInfo(CoreErrorCode.COMMONUSERCANCELED.getValue(), CoreErrorDomain.ARCGISRUNTIME);
				needCancel = true;
			}
		}
		if (needCancel) {
			PendingRequest pendingRequest = mPendingRequest;
			if (pendingRequest != null) {
				pendingRequest.onCancelRequest();
			}
			notifyLoadStatusChanged();
			notifyDoneLoading();
		}
	}

	/**
	 * Creates a new pending request and passes it to the request required listener.
	 */
	protected final void requestPendingRequest() {
		// Overwrites any earlier request; only the latest one is cancelled by cancelLoad.
		mPendingRequest = new PendingRequest();
		mCoreRequestRequiredCallbackListener.requestRequired(mPendingRequest);
	}

	@Override
	public void load() {
		tryStartLoad(false);
	}

	@Override
	public void retryLoad() {
		synchronized (mLock) {
			// Only a failed load is reset. A LOADED object just reports done again, and a LOADING
			// one is left alone.
			if (mCoreLoadStatus == CoreLoadStatus.FAILEDTOLOAD) {
				mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
				mCoreError = null;
				mLoadUserDefinedFailure = null;
			}
		}
		// forceReload reaches doLoad only when the status is NOTLOADED at this point.
		tryStartLoad(true);
	}
}
